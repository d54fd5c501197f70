package com.evsaria.swing;

import com.evsaria.util.GreerUtils;

import java.awt.Rectangle;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;

/**
 * A text area used to display ongoing status messages.
 */
public class MessageArea
{
      /** The default string to display in the text area initially. */
      public static final String DEFAULT_INITIAL_CONTENTS	= "None";
      /** The string separating a message type from the message. */
      public static final String DELIMITER_MESSAGE_TYPE	= ": ";
      
      /** The GUI component used to display the messages. */
      private JTextArea e_text_area	= null;

      /** The initial contents of the text area set at construction. */
      private String m_initial_contents	= null;
  
      /**
       * Constructor. Initializes the text area to the default contents.
       * @param numrows the number of rows for the text area.
       * @param numcols the number of columns for the text area.
       */
      public MessageArea(int numrows, int numcols)
      {
            this(numrows, numcols, DEFAULT_INITIAL_CONTENTS);
      }
      
      /**
       * Constructor. Initializes the text area.
       * @param numrows the number of rows for the text area.
       * @param numcols the number of columns for the text area.
       * @param initial_contents the initial contents of the text area.
       */
      public MessageArea(int numrows, int numcols, String initial_contents)
      {
    	  e_text_area	= new JTextArea(initial_contents, numrows, numcols);
          // reset() reads this field, so it has to be assigned first.
          m_initial_contents	= initial_contents;
    	  reset();
      }
      
      /**
       * Updates the text area with the given text. The text area is forced to scroll down.
       * @param textline the next text line to be added to the text area.
       */
      private void updateTextArea(String textline)
      {
            // The disabled state marks that the initial contents are showing. Enabling the area
            // from outside makes the next message append after them instead of replacing them.
            if (e_text_area.isEnabled() == false) // the initial contents are still shown - replace them
            {
            	  e_text_area.setText("");
            	  e_text_area.setEnabled(true);
            }
            else // messages are already shown - start a new line
            	  e_text_area.append(GreerUtils.ENDL);
            
            e_text_area.append(textline);
            
            // this forces the text area to be positioned where the new text ends
      	try
      	{
	      	// The end of the text is always a valid offset, so once laid out the view rectangle is the caret box
	      	// just after the new line.
	      	int pos = e_text_area.getText().length();
	  		Rectangle view = e_text_area.modelToView(pos);
	  		
			// An area not yet laid out has no view, and so nothing to scroll.
			if (view != null)
			{
				// Moving the rectangle to x 0 also scrolls back to the left edge.
				view.setLocation(0, view.y);
				e_text_area.scrollRectToVisible(view);
			}
      	}
      	catch (BadLocationException ble) // this should NEVER happen
      	{}
      }
      
      /**
       * Returns the component for placing in a layout. Its enabled state belongs to this class.
       */
      public JTextArea getTextArea()
      {
    	  return e_text_area;
      }
      
      /**
       * Re-initializes the text area to its initial state (disabled with default contents, given in construction).
       */
      public void reset()
      {
    	  // Restores the construction-time text. Being disabled here means the next message will
    	  // replace it.
    	  e_text_area.setText(m_initial_contents);
    	  e_text_area.setEnabled(false);
      }
      
      /**
       * Displays a status message of a given type in the text area.
       * @param msg_type the message type to display.
       * @param message the message to display.
       */
      public void appendMessage(String msg_type, String message)
      {
    	  appendLine(msg_type + DELIMITER_MESSAGE_TYPE + message);
      }
      
      /**
       * Displays the next line of text on the text area, directly when called on the event dispatch thread,
       * otherwise asynchronously on the event dispatch thread.
       * @param textline the next text line to be added to the text area.
       */
      public void appendLine(final String textline)
      {
            // Lines from a single thread keep their order, since invokeLater() runs tasks first
            // in, first out. A line added directly on the event dispatch thread can still appear
            // before lines queued earlier from other threads.
            if (SwingUtilities.isEventDispatchThread()) // on the event dispatch thread: update the text area directly
            	updateTextArea(textline);
            else // otherwise hand the update over to the event dispatch thread
            {
	            Runnable updateAsynch = new Runnable()
		        {
					 public void run()
					 {
						  updateTextArea(textline);
					 }
		        }; 
				// This returns at once, and the line appears when the event dispatch thread runs
				// the task.
				SwingUtilities.invokeLater(updateAsynch);
            }
      }
}
