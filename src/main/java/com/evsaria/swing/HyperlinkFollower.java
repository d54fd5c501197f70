package com.evsaria.swing;

import java.io.IOException;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * A {@link HyperlinkListener} that follows activated hyperlinks within the {@link JEditorPane} itself.
 * The linked page is loaded with {@link JEditorPane#setPage(URL)}.
 * If the page cannot be loaded, then the pane is updated to an error message.
 */
public class HyperlinkFollower
	implements HyperlinkListener
{
   // Constants used for displaying load errors.

   /**
    * When displaying an error message because it was not possible to display a page, this will be displayed.
    * It is HTML: &#37;1$s will have substituted into it the error message, &#37;2$s the address of the page
    * that could not be loaded and &#37;3$s the link back to the previous page (if any).
    */
   public static final String ERROR_URL_LOAD	= 
		 "<HTML><BODY><H1>I'm sorry Dave...</H1>" + 
		 "The following error ocurred while trying to load <B>%2$s</B>:" + 
		 "<PRE>   %1$s</PRE>" + 
		 "%3$s" + 
		 "</BODY></HTML>";
   /** If a previous page is available, it can be displayed in this format, otherwise it is displayed as an empty string. */
   public static final String ERROR_GOTO_PREVIOUS	= 
		 "Please return to the <A HREF=\"%s\">previous page</A>.";

	/**
	 * Constructor.
	 */
	public HyperlinkFollower()
	{
		super();
	}

	/* (non-Javadoc)
	 * @see javax.swing.event.HyperlinkListener#hyperlinkUpdate(javax.swing.event.HyperlinkEvent)
	 */
	public void hyperlinkUpdate(HyperlinkEvent he)
	{
		// Only clicks are handled; ENTERED and EXITED hover events are ignored.
		if (he.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
		{
			// The event source must be a JEditorPane; any other source throws ClassCastException.
			JEditorPane editorPane	= (JEditorPane)he.getSource();
			// This is captured before setPage() so the error page can link back to the page that
			// was showing.
			URL	currentURL	= editorPane.getPage(); // May be null.
			URL	newURL	= he.getURL();
			
			try
			{
				// Load failures that raise IOException are shown inside the pane instead of
				// propagating.
				editorPane.setPage(newURL);
			}
			catch (IOException ioe)
			{
				// A link whose address could not be resolved has no URL, only its description.
				displayError(editorPane, ioe, currentURL, (newURL != null) ? newURL.toString() : he.getDescription());
			}
		}
	}
	
	/**
	 * Sets the text on the editor pane to an error message.
	 * @param	editorPane	the editorPane to display the error in.
	 * @param	error	the exception to that occurred.
	 * @param	currentURL	the URL of the page currently occupying the pane. This <b>can</b> be <code>null</code>!
	 * @param	newURL	the URL that was attempted.
	 */
	public static void displayError(JEditorPane editorPane, Exception error, URL currentURL, URL newURL)
	{
		// newURL must not be null here, since it is turned into text with toString().
		displayError(editorPane, error, currentURL, newURL.toString());
	}

	/**
	 * Sets the text on the editor pane to an error message.
	 * @param	editorPane	the editorPane to display the error in.
	 * @param	error	the exception to that occurred.
	 * @param	currentURL	the URL of the page currently occupying the pane. This <b>can</b> be <code>null</code>!
	 * @param	newURL	a string representing the URL that was attempted.
	 */
	public static void displayError(JEditorPane editorPane, Exception error, URL currentURL, String newURL)
	{
		// A fresh document from the pane's editor kit receives the error text, leaving the
		// previous page's document behind.
		editorPane.setDocument(editorPane.getEditorKit().createDefaultDocument());
		
		String	previousPage	= "";
		
		// Without a current page, %3$s becomes an empty string and no back link is shown.
		if (currentURL != null)
			previousPage	= String.format(
				ERROR_GOTO_PREVIOUS,
				currentURL.toString()
			);
		
		editorPane.setText(
			String.format(
				ERROR_URL_LOAD,
				error.toString(),
				newURL,
				previousPage
			)
		);
		
	}
}
