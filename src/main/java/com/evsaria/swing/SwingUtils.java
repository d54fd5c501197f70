package com.evsaria.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.text.Document;
import javax.swing.text.html.HTMLDocument;

/**
 * General group of Swing (and other) utility methods.
 */
public class SwingUtils
{
   // Constants used to display warnings.

   /** A title to bracket the warning messages displayed */
   public static final String WARNING_TITLE = "Warning";
   /** A warning message displayed if the Look & Feel cannot be synchronized with the user's host. */
   public static final String WARNING_LAF = "Failed to synchronize Look & Feel to host system.%nCause: %s";

   // Constants used to obtain user confirmation.

   /** The default title for confirmation dialogs. */
   public static final String CONFIRM_TITLE = "Please Confirm";
   /** The default question asked in confirmation dialogs. */
   public static final String CONFIRM_MESSAGE = "Are you sure?";

   // Constants used in for the basic font styling in HTML documents.

   /** The MIME type for the contents of an <code>HTMLDocument</code>. */
   public static final String CONTENT_HTML = "text/html";
   /** The CSS1 font style for a normal font. */
   public static final String CSS1_FONT_STYLE_NORMAL = "normal";
   /** The CSS1 font weight for a bold font. */
   public static final String CSS1_FONT_STYLE_BOLD = "bold";
   /** The CSS1 font style for an italic font. */
   public static final String CSS1_FONT_STYLE_ITALIC = "italic";

   /**
    * Obtain the default GraphicsDevice for the local environment.
    * @return	the default GraphicsDevice for the local environment.
    */
   public static GraphicsDevice getScreen()
   {
      // Throws HeadlessException when no display is available.
      return GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
   }

   /**
    * Obtain the width of the default GraphicsDevice for the local environment.
    * @return	the width of the default GraphicsDevice for the local environment.
    */
   public static int getScreenWidth()
   {
      // The display mode gives the full screen resolution in pixels, including areas covered by
      // things such as taskbars.
      return getScreen().getDisplayMode().getWidth();
   }
   /** Obtain the height of the default GraphicsDevice for the local environment.
    * @return	the height of the default GraphicsDevice for the local environment.
    */
   public static int getScreenHeight()
   {
      return getScreen().getDisplayMode().getHeight();
   }

   /** Obtain the icon used by the {@link JOptionPane} for a given message type.
    * Only the error, information, warning, and question {@link JOptionPane} message type constants are
    * currently supported.
    * @param	messageType the error, information, warning, or question message type used to display a typical
    * icon for the message.
    * @return	the icon used by the {@link JOptionPane} for a given message type.
    */
   public static Icon getIconForMessageType(int messageType)
   {
      // Icons come from the current Look & Feel defaults and may be null. Other types, such as
      // PLAIN_MESSAGE, return null.
      switch (messageType)
      {
         case JOptionPane.ERROR_MESSAGE :
            return UIManager.getIcon("OptionPane.errorIcon");
         case JOptionPane.INFORMATION_MESSAGE :
            return UIManager.getIcon("OptionPane.informationIcon");
         case JOptionPane.WARNING_MESSAGE :
            return UIManager.getIcon("OptionPane.warningIcon");
         case JOptionPane.QUESTION_MESSAGE :
            return UIManager.getIcon("OptionPane.questionIcon");
         default :
            return null;
      }
   }

   /** Obtain the error icon used by the {@link JOptionPane}.
    * @return	the error icon used by the {@link JOptionPane}.
    */
   public static Icon getErrorIcon()
   {
      return getIconForMessageType(JOptionPane.ERROR_MESSAGE);
   }

   /** Obtain the information icon used by the {@link JOptionPane}.
    * @return	the information icon used by the {@link JOptionPane}.
    */
   public static Icon getInformationIcon()
   {
      return getIconForMessageType(JOptionPane.INFORMATION_MESSAGE);
   }

   /**
    * Returns the <code>JTextField</code> used to display spinner contents.
    * This can be used to change columns or make other miscellaneous adjustments.
    * @param spinner the <code>JSpinner</code> whose text field is required.
    * @return the <code>JTextField</code> used to display spinner contents.
    */
   public static JTextField getJTextFieldFromJSpinner(JSpinner spinner)
   {
      // This works only for editors derived from JSpinner.DefaultEditor; a custom editor throws
      // ClassCastException.
      return ((JSpinner.DefaultEditor)spinner.getEditor()).getTextField();
   }

   /**
    * Changes the default <code>LookAndFeel</code> to the system Look & Feel of the host.
    * Exceptions are hidden; a warning can be optionally displayed on an exception.
    * @param show_warning if <code>true</code>, then a warning dialog will be displayed if
    * an exception is encountered.
    * @param parent the parent <code>Component</code> to use for modal warning dialogs.
    * @return if the host's <code>LookAndFeel</code> was obtained, then <code>true</code>,
    * otherwise <code>false</code>.
    */
   public static boolean synchLAF(boolean show_warning, Component parent)
   {
      try
      {
         // Components created before this call keep the previous Look & Feel unless their tree is
         // updated, so this belongs before any UI is built.
         UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
         return true;
      }
      catch (Exception e) // whatever - we don't care why
      {
         // The %n in WARNING_LAF puts the cause on its own line.
         if (show_warning)
            JOptionPane.showMessageDialog(
               parent,
               String.format(WARNING_LAF, e),
               WARNING_TITLE,
               JOptionPane.WARNING_MESSAGE
            );
         return false;
      }
   }

   /** Displays a simple dialog to confirm an action with a default message.
    * @param	parent	the parent <code>Component</code> to use for the modal dialog.
    * @return <code>true</code> when the user confirms the action, <code>false</code> otherwise.
    */
   public static boolean showConfirmDialog(Component parent)
   {
      return showConfirmDialog(parent, CONFIRM_MESSAGE);
   }

   /** Displays a simple dialog to confirm an action with a specified message.
    * @param	parent	the parent <code>Component</code> to use for the modal dialog.
    * @param	message the question to ask the user to confirm.
    * @return <code>true</code> when the user confirms the action, <code>false</code> otherwise.
    */
   public static boolean showConfirmDialog(Component parent, String message)
   {
      // Closing the dialog gives CLOSED_OPTION, so only an explicit Yes counts as confirmation.
      int chosen = JOptionPane.showConfirmDialog(parent, message, CONFIRM_TITLE, JOptionPane.YES_NO_OPTION);
      return (chosen == JOptionPane.YES_OPTION);
   }

   /**
    * Convenience method to create a compound border with a titled border containing another "padded" border.
    * The top padding is 0; the given padding is used for the left, bottom, and right insets of the empty border.
    * @param title the title string to display in the border.
    * @param padding the insets for the padding of the inner empty border.
    * @return the result of <code>createPaddedTitledBorder(title, 0, padding, padding, padding)</code>.
    */
   public static Border createPaddedTitledBorder(String title, int padding)
   {
      // A padding of 5 gives inner insets of top 0, left 5, bottom 5 and right 5.
      return createPaddedTitledBorder(title, 0, padding, padding, padding);
   }

   /**
    * Convenience method to create a compound border with a titled border containing another "padded" border.
    * The padding is specified as insets for the inner empty border.
    * @param title the title string to display in the border.
    * @param top the top inset for the padding of the inner empty border.
    * @param left the left inset for the padding of the inner empty border.
    * @param bottom the bottom inset for the padding of the inner empty border.
    * @param right the right inset for the padding of the inner empty border.
    * @return a compound border with a titled border containing an empty border.
    */
   public static Border createPaddedTitledBorder(String title, int top, int left, int bottom, int right)
   {
      // The titled border is the outer one and the empty border the inner one, so the padding lies
      // inside the title frame.
      return BorderFactory.createCompoundBorder(
         BorderFactory.createTitledBorder(title),
         BorderFactory.createEmptyBorder(top, left, bottom, right)
      );
   }

   /**
    * Modifies a label in place to make the label's font bold. All other styles are preserved.
    * @param label the <code>JLabel</code> whose text is to be bolded.
    * @return the <code>JLabel</code>.
    */
   public static JLabel makeLabelBold(JLabel label)
   {
      Font old_font = label.getFont();
      // OR-ing with the old style keeps italic: ITALIC (2) | BOLD (1) gives 3, which is bold
      // italic, while PLAIN (0) gives BOLD.
      label.setFont(old_font.deriveFont(Font.BOLD | old_font.getStyle()));
      return label;
   }
   
   /**
    * Modifies a label in place to set the point size of the label's font.
    * @param label the <code>JLabel</code> whose font size is to be set.
    * @param point_size the new point size.
    * @return the <code>JLabel</code>.
    */
   public static JLabel setLabelPointSize(JLabel label, int point_size)
   {
      // The float cast is required, because deriveFont(int) would set the style while
      // deriveFont(float) sets the size.
      label.setFont(label.getFont().deriveFont((float)point_size));
      return label;
   }

   /**
    * Sets the base font for a <code>JEditorPane</code>.
    * The font of the pane is set and, if the pane contains an HTML {@link Document}, a CSS1 rule setting the
    * font-family, font-size, font-style, and font-weight of the <code>BODY</code> is added to the document's style sheet.
    *
    * @param pane the <code>JEditorPane</code> whose base font is to be set.
    * @param font the {@link Font} to use for the <code>JEditorPane</code>.
    */
    public static void setJEditorPaneBaseFont(JEditorPane pane, Font font)
    {
          // setFont() alone does not change how HTML text is drawn, since that follows the
          // document's style sheet. That is why a body rule is added.
          pane.setFont(font);
          Document document = pane.getDocument();
          // Only the HTML document installed at the time of the call gets the rule, so call this
          // after the HTML content is set.
          if (document != null && document instanceof HTMLDocument) 
          {
          	String font_style = CSS1_FONT_STYLE_NORMAL;
      	  	String font_weight = CSS1_FONT_STYLE_NORMAL;
          	if ((font.getStyle() & Font.ITALIC) != 0)
          		font_style = CSS1_FONT_STYLE_ITALIC;
          	if ((font.getStyle() & Font.BOLD) != 0)
          		font_weight = CSS1_FONT_STYLE_BOLD;
			StringBuilder new_body_font_css1_code	= new StringBuilder();
			// A bold 12-point Serif font yields "body { font-family: Serif; font-size: 12pt;
			// font-style: normal; font-weight: bold; }", spread over several lines. getSize()
			// supplies whole points.
			new_body_font_css1_code.append(String.format("body%n{%n")).append(
			String.format("font-family: %s;%n", font.getFamily())).append(
			String.format("font-size: %dpt;%n", font.getSize())).append(
			String.format("font-style: %s;%n", font_style)).append(
			String.format("font-weight: %s;%n", font_weight)).append(
			"}");
			((HTMLDocument)document).getStyleSheet().addRule(new_body_font_css1_code.toString());
          }
    }
    
    /**
     * Modifies a <code>JEditorPane</code> in place to <i>shallowly</i> mimic the
     * appearance of a <code>JLabel</code>.
     * The pane is made non-editable and non-opaque, its insets are zeroed, its
     * highlighter is optionally removed and its base font is set to that of a
     * <code>JLabel</code>.
     * 
     * @param pane the <code>JEditorPane</code> that is to appear like a
     * <code>JLabel</code>.
     * @param selectable whether or not the text of the pane can be selected.
     */
    public static void makeJEditorPaneMimicJLabel(JEditorPane pane, boolean selectable)
    {
        pane.setEditable(false);
        // Non-opaque so the parent's background shows, as it does with a JLabel.
        pane.setOpaque(false);
        
        // Mimicing the lack of borders of JLabel.
        pane.setBorder(null);
           
        /* Mimicing highlighting of JLabel.
         * JLabels don't support text selection and consequently don't have
         * a highlighter.
         */
        if (!selectable)
        	  pane.setHighlighter(null);
        
        // Mimicing the font of a label.
        JLabel label = new JLabel();
       	// This runs last, and the font rule reaches the pane only if it already holds an HTML
       	// document.
       	setJEditorPaneBaseFont(pane, label.getFont());
    }
    
    /**
     * Convenience method for making two instances of JComponent be the same
     * size by explicitly setting the minimum, maximum, and preferred sizes.
     * 
     * @param basis the JComponent whose size is to be reported.
     * @param mimic the JComponent whose size is to mimic that of the
     * basis JComponent.
     */
  	public static void makeJComponentsSameSize(JComponent basis, JComponent mimic)
  	{
	  	// The sizes are copied once, and later changes to basis are not followed. Each explicitly
	  	// set size also stops mimic from computing its own.
	  	mimic.setMinimumSize(basis.getMinimumSize());
	  	mimic.setMaximumSize(basis.getMaximumSize());
	  	mimic.setPreferredSize(basis.getPreferredSize());
  	}
    
	/**
	 * Enables or disables a component and all of its descendants.
	 * This method can be compared to <code>JComponent</code>'s <code>setEnabled()</code> method.
	 *
	 * @param parent the <code>Component</code> that is to be enabled/disabled.
	 * @param enabled <code>true</code> if the component and its descendants are to be enabled.
	 */
	public static void setEnabledRecursive(Component parent, boolean enabled)
	{
		// Disabling a Swing container does not disable its children, hence the walk over the whole
		// tree. Every JComponent is a Container, so Swing trees are visited fully.
		parent.setEnabled(enabled);
		if (parent instanceof Container)
		{
			// The recursion depth equals the nesting depth of the component tree.
			Component[] child = ((Container)parent).getComponents();
			for (int i = 0; i < child.length; i++)
				setEnabledRecursive(child[i], enabled);
		}
	}
	
	/**
	 * Sets the foreground colour of a component and all of its descendants.
	 * This method can be compared to <code>JComponent</code>'s <code>setForeground()</code> method.
	 *
	 * @param component
	 * the <code>Component</code> that is to change its foreground {@link Color}.
	 * 
	 * @param colour
	 * the {@link Color} to use as the foreground {@link Color} of 
	 * <code>component</code> and all of its descendants.
	 */
	public static void setForegroundColourRecursive(Component component, Color colour)
	{
		// This is the same walk as setEnabledRecursive(). Every descendant gets the colour,
		// including those that had their own.
		component.setForeground(colour);
		if (component instanceof Container)
		{
			Component[] child = ((Container)component).getComponents();
			
			for (int i = 0; i < child.length; i++)
				setForegroundColourRecursive(child[i], colour);
		}
	}
	
	/**
	 * Sets the background colour of a component and all of its descendants.
	 * This method can be compared to <code>JComponent</code>'s <code>setBackground()</code> method.
	 *
	 * @param component
	 * the <code>Component</code> that is to change its background {@link Color}.
	 * 
	 * @param colour
	 * the {@link Color} to use as the background {@link Color} of 
	 * <code>component</code> and all of its descendants.
	 */
	public static void setBackgroundColourRecursive(Component component, Color colour)
	{
		// Components that are not opaque usually do not paint their background, so the colour
		// shows mainly on opaque ones.
		component.setBackground(colour);
		if (component instanceof Container)
		{
			Component[] child = ((Container)component).getComponents();
			
			for (int i = 0; i < child.length; i++)
				setBackgroundColourRecursive(child[i], colour);
		}
	}
}
