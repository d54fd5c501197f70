package com.evsaria.swing.about;

import com.evsaria.swing.MultilineLabel;
import com.evsaria.swing.SwingUtils;

import java.awt.BorderLayout;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * A modal dialog containing a plain text message.
 */
@SuppressWarnings("serial")
public class PlainGPLAboutBox extends GenericGPLAboutBox {
	// Message displayed above the buttons on the "About" box
	public static final String MESSAGE = "%s %s Copyright (C) %s %s%n" +
			"%1$s comes with ABSOLUTELY NO WARRANTY; for details click the View License button below.%n%n" +
			"This is free software, licensed under the GNU General Public License (GPL) Version 3.%n" +
			"As such, you are free to use it and to redistribute it (under certain conditions).%n" +
			"For details click the View License button below.";
	
	/**
	 * Displays a GNU GPL "About" box with a specified message.
	 *
	 * @param parent The frame to which this dialog is modal
	 * @param appName The name of the application. Used for the title of the dialog
	 * @param version The version of the application
	 * @param copyrightYear The most recent copyright year
	 * @param authorName The name of the author to be displayed in the copyright message
	 * @param gplLocation A URL pointing to where the text of the GNU GPL can be found
	 */
	public PlainGPLAboutBox(JFrame parent, String appName, String version, String copyrightYear, String authorName, URL gplLocation) {
		// Create the "about" dialog with the parent frame given.
		super(parent, appName, gplLocation);

		// Layout the dialog contents
		layoutAboutBoxMessage(appName, version, copyrightYear, authorName);
	}
	
	/**
	 * Lays out area above the buttons for the about box. Takes care
	 * of adding necessary details to the display message and formatting the text.
	 * 
	 * @param appName The name of the application. Used for the title of the dialog
	 * @param version The version of the application
	 * @param copyrightYear The most recent copyright year
	 * @param authorName The name of the author to be displayed in the copyright message
	 */
	private void layoutAboutBoxMessage(String appName, String version, String copyrightYear, String authorName) {
		// Build the about box message string
		String aboutBoxMessageString = String.format(MESSAGE, appName, version, copyrightYear, authorName);
		
		// Add in a stylized version of the label and place it on the entire frame
		MultilineLabel aboutBoxMessageLabel = new MultilineLabel(aboutBoxMessageString, true);
		
		// Add the information icon to the left of the message
		JLabel icon = new JLabel(SwingUtils.getInformationIcon());
		// Top alignment keeps the icon beside the first line when the message wraps onto several
		// lines.
		icon.setVerticalAlignment(SwingConstants.TOP);
		
		// Add the message and an icon to a panel to display
		JPanel aboutBoxMessagePanel = new JPanel(new BorderLayout(10,5));
		// The bottom inset is 0 because the button panel below already adds a 10-pixel top border.
		// The 10-pixel sides match the styled box's indents.
		aboutBoxMessagePanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		aboutBoxMessagePanel.add(icon, BorderLayout.WEST);
		aboutBoxMessagePanel.add(aboutBoxMessageLabel, BorderLayout.CENTER);
		
		// Assign this message
		setAboutBoxMessage(aboutBoxMessagePanel);
	}
}
