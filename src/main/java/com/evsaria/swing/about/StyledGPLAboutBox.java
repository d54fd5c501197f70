package com.evsaria.swing.about;

import com.evsaria.swing.HyperlinkLauncher;
import com.evsaria.swing.SwingUtils;

import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.JEditorPane;
import javax.swing.JFrame;

/**
 * A modal dialog containing a modern HTML message.
 */
@SuppressWarnings("serial")
public class StyledGPLAboutBox extends GenericGPLAboutBox {
	// Size of the icon image in pixels
	public static final int    SIZE_ICON  = 32;
	// Message displayed above the buttons on the "About" box
	public static final String MESSAGE    = "<HTML><BODY><TABLE BORDER=\"0\" CELLSPACING=\"5\" CELLPADDING=\"0\"><TR>" +
			"<TD VALIGN=\"middle\"><IMG SRC=\"%s\" ALT=\"Icon\"></TD><TD VALIGN=\"middle\"><FONT SIZE=\"+1\">" +
			"%s %s<BR>Copyright &#169; %s %s</FONT></TD></TR></TABLE>" +
			"%2$s comes with ABSOLUTELY NO WARRANTY; for details click the View License button below.<P>" +
			"%s<U>Use & Redistribution</U><BR>This is free software, licensed under the GNU General Public " +
			"License (GPL) Version 3.<BR>As such, you are free to use it and to redistribute it (under " +
			"certain conditions).<BR>For details click the View License button below.</BODY></HTML>";
	
	/**
	 * Displays a custom-formatted GNU GPL "About" box with a specified message.
	 *
	 * @param parent The frame to which this dialog is modal
	 * @param appName The name of the application. Used for the title of the dialog
	 * @param version The version of the application
	 * @param copyrightYear The most recent copyright year
	 * @param authorName The name of the author to be displayed in the copyright message
	 * @param links HTML code for links to display below the copyright message. Should be in paragraph form
	 * @param icon A URL pointing to where an icon for the program can be found
	 * @param gplLocation A URL pointing to where the text of the GNU GPL can be found
	 */
	public StyledGPLAboutBox(JFrame parent, String appName, String version, String copyrightYear, String authorName, String links, URL icon, URL gplLocation) {
		// Create the about dialog with the parent frame given.
		super(parent, appName, gplLocation);

		// Layout the dialog contents
		layoutAboutBoxMessage(appName, version, copyrightYear, authorName, links, icon);
	}
	
	/**
	 * Lays out area above the buttons for the about box. Takes care
	 * of adding necessary details to the display message and formatting the text.
	 * 
	 * @param appName The name of the application. Used for the title of the dialog
	 * @param version The version of the application
	 * @param copyrightYear The most recent copyright year
	 * @param authorName The name of the author to be displayed in the copyright message
	 * @param links HTML code for links to display below the copyright message. Should be in paragraph form
	 * @param icon A URL pointing to where an icon for the program can be found
	 */
	private void layoutAboutBoxMessage(String appName, String version, String copyrightYear, String authorName, String links, URL icon) {
		// Build the about box message string
		String aboutBoxMessageString = String.format(MESSAGE, icon, appName, version, copyrightYear, authorName, links);
		
		// Display the HTML message in an editor pane
		JEditorPane aboutBoxMessagePane = new JEditorPane(SwingUtils.CONTENT_HTML, aboutBoxMessageString);
		
		// Add the hyperlink listener so users can click on hyperlinks
		aboutBoxMessagePane.addHyperlinkListener(new HyperlinkLauncher());

		// Add in a stylized version of the label and place it on the entire frame.
		SwingUtils.makeJEditorPaneMimicJLabel(aboutBoxMessagePane, true);
		aboutBoxMessagePane.setBorder(BorderFactory.createEmptyBorder(3, 10, 3, 10)); // Left/right indents
		
		// Assign this message
		setAboutBoxMessage(aboutBoxMessagePane);
	}
}
