package com.evsaria.swing;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URI;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * A {@link HyperlinkListener} that will launch links in the system's default browser.
 * If the browser can't be launched, a dialog is diplayed that provides the user with the error message
 * as well as the URL that they can copy to the clipboard, etc, away in their browser.
 */
public class HyperlinkLauncher
	implements HyperlinkListener
{
	/** An appropriate message to display when desktop operations are not supported. */
	public static final String ERROR_SUPPORT	= "Browser launching is not supported by Java on your system.";
	
	/** An instance of <code>Desktop</code> used to perform desktop tasks. */
	private static Desktop desktop	= null;
	
	/** Constructor. */
	public HyperlinkLauncher()
	{
		super();

		// The field is static, so every instance shares the result of the latest construction.
		// Null means that browsing is unavailable.
		if (Desktop.isDesktopSupported())
		{
			desktop	= Desktop.getDesktop();
		
			if (desktop.isSupported(Desktop.Action.BROWSE) == false)
				desktop	= null;
		}
	}

	/* (non-Javadoc)
	 * @see javax.swing.event.HyperlinkListener#hyperlinkUpdate(javax.swing.event.HyperlinkEvent)
	 */
	public void hyperlinkUpdate(HyperlinkEvent he)
	{
		// Only clicks are handled; hover events are ignored.
		if (he.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
		{
			JEditorPane	editorPane	= (JEditorPane)he.getSource();
			URL	currentURL	= editorPane.getPage(); // May be null.
			URL	newURL	= he.getURL();

			// If the new URL and old URL are for the same file then the editor pane follows the link itself.
			if ((currentURL != null) && (newURL != null) && (currentURL.sameFile(newURL)))
			{
				// sameFile() ignores the fragment, so clicking "page.html#intro" while on
				// "page.html" stays in the pane, while other pages go to the browser.
				HyperlinkFollower	follower	= new HyperlinkFollower();

				follower.hyperlinkUpdate(he);

				return;
			}
			
			// Launch default browser on the hyperlink.
			try
			{
				// toURI() throws URISyntaxException for URLs that are not valid URIs, and the
				// broad catch turns that into the error dialog too.
				URI	newURI	= newURL.toURI();
				
				// Missing desktop support is thrown as an exception so it reaches the same dialog
				// as other failures.
				if (desktop == null)
					throw new Exception(ERROR_SUPPORT);
				
				desktop.browse(newURI);
			}
			catch (Exception e)
			{
				// The dialog is modal and is shown from its constructor, so this call returns only
				// after the user closes it.
				new LaunchErrorDialog((newURL != null) ? newURL.toString() : he.getDescription(), e);
			}
		}
	}

	/**
	 * A modal dialog used to report errors in launching the user's default browser and to provide them with the
	 * URL so that they can copy it away to their browser, etc.
	 */
	public class LaunchErrorDialog
		extends JDialog
		implements ActionListener
	{
		public static final String	ERROR_TITLE	= "Error Launching Default Browser";
		public static final String	ERROR_MESSAGE	= 
			"<HTML><BODY>" +
			"An error ocurred while trying to launch the URL below in your default browser.<BR>" +
			"You can now copy the URL to the clipboard so that you can manually paste it into your browser." +
			"</BODY></HTML>";
		public static final String	PREFIX_ERROR	= "Error: ";
		public static final String	PREFIX_URL		= "URL: ";
		public static final String	BUTTON_COPY	= "Copy URL to Clipboard";
		public static final String	BUTTON_CLOSE	= "Close";

		/** The contains the URL that the user can copy into the clipboard. */
		private JTextField	urlTextField	= null;
		/** Copies the URL to the clipboard. */
		private JButton	copyToClipboardButton	= null;
		/** Closes the dialog. */
		private JButton	closeButton	= null;

		/**
		 * Constructor.
		 * @param	url	the URL that could not be launched.
		 * @param	e	the exception that was thrown.
		 */
		public LaunchErrorDialog(String url, Exception e)
		{
			super();

			setTitle(ERROR_TITLE);
			// The dialog must be modal before layoutUI() calls setVisible(true). The constructor
			// then blocks until the dialog is disposed.
			setModal(true);

			layoutUI(url, e);
		}

		/**
		 * Formats and displays the UI.
		 * @param	url	the URL that could not be launched.
		 * @param	e	the exception that was thrown.
		 */
		private void layoutUI(String url, Exception e)
		{
			// Display the error message.

			JLabel	errorMessage	= new JLabel(ERROR_MESSAGE);

			// The icon comes from the current Look & Feel and may be null, which leaves the label
			// text-only.
			errorMessage.setIcon(SwingUtils.getErrorIcon());
			errorMessage.setHorizontalTextPosition(SwingConstants.RIGHT);
			errorMessage.setVerticalTextPosition(SwingConstants.CENTER);
			errorMessage.setIconTextGap(10);
			
			// Display the error.

			JLabel	error	= new JLabel(PREFIX_ERROR + e);
			
			JPanel	errorPanel	= new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 2));
			
			// The label shows the exception's toString(), so the exception class appears along
			// with its message.
			errorPanel.add(error);
			
			// Display the URL that could not be launched.

			urlTextField	= new JTextField(url);

			// The text field takes the remaining width, so long URLs stay selectable and copyable.
			JPanel	urlPanel	= new JPanel(new BorderLayout());
			
			urlPanel.add(new JLabel(PREFIX_URL), BorderLayout.WEST);
			urlPanel.add(urlTextField, BorderLayout.CENTER);
			
			// Group the error messages and URL.

			JPanel	middlePanel	= new JPanel();

			middlePanel.setLayout(new BoxLayout(middlePanel, BoxLayout.Y_AXIS));
			
			middlePanel.add(errorPanel);
			middlePanel.add(urlPanel);

			// Display buttons.

			copyToClipboardButton	= new JButton(BUTTON_COPY);

			copyToClipboardButton.addActionListener(this);

			closeButton	= new JButton(BUTTON_CLOSE);

			closeButton.addActionListener(this);

			JPanel	buttonPanel	= new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 5));

			buttonPanel.add(copyToClipboardButton);
			buttonPanel.add(closeButton);

			// Create and apply the grouping of the contents of the dialog.
			
			JPanel	actualContents	= new JPanel(new BorderLayout(0, 5));
			
			actualContents.add(errorMessage, BorderLayout.NORTH);
			actualContents.add(middlePanel, BorderLayout.CENTER);
			actualContents.add(buttonPanel, BorderLayout.SOUTH);
			actualContents.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
			this.setContentPane(actualContents);
			
			// Display the dialog.
			
			this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			// Pressing Enter in the dialog presses Close.
			this.getRootPane().setDefaultButton(closeButton);
			this.pack();
			this.setVisible(true);
			closeButton.grabFocus();
		}
		
		/* (non-Javadoc)
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		public void actionPerformed(ActionEvent ae)
		{
			if (ae.getSource() == copyToClipboardButton)
			{
				urlTextField.selectAll();
				// copy() puts the selected text on the system clipboard, and selecting all first
				// makes it copy the whole URL.
				urlTextField.copy();
				// Focus returns to Close so that Enter closes the dialog afterwards.
				closeButton.grabFocus();
			}
			else if (ae.getSource() == closeButton)
				dispose();
		}
	}
}
