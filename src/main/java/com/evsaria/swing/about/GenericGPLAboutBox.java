package com.evsaria.swing.about;

import com.evsaria.swing.GTable;
import com.evsaria.swing.HyperlinkLauncher;
import com.evsaria.swing.MapTableModel;
import com.evsaria.swing.SwingUtils;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.URL;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;
import javax.swing.text.BadLocationException;

/**
 * A modal dialog implementing a standard GNU General Public License "About" box.
 */
public class GenericGPLAboutBox extends JDialog implements ActionListener {
	// Aboutbox buttons
	public static final String BUTTON_ENVIRONMENT       = "Environment Info";
	public static final String BUTTON_BUILD             = "Build Details";
	public static final String BUTTON_LIBRARIES         = "Library Details";
	public static final String BUTTON_VIEW_GPL          = "View License";
	public static final String BUTTON_CLOSE             = "Close";
	
	// Aboutbox titles
	public static final String TITLE_ABOUT              = "About %s";
	public static final String TITLE_ENVIRONMENT_INFO   = "Environment Information";
	public static final String TITLE_BUILD_DETAILS      = "Build Details";
	public static final String TITLE_LIBRARY_DETAILS    = "Imported Library Details";
	public static final String TITLE_GPL                = "GNU General Public License (GPL) Version 3";
	
	// Error message displayed when the GPL cannot be loaded
	public static final String ERROR_GPL_LOAD           = "<HTML><BODY>" +
	"This software is released under the <B>GNU General Public License (GPL) Version 3</B> which you should be viewing right now.<BR>" +
	"Unfortunately, the following error occurred while attempting to load the GPL's text:<PRE>   %s</PRE>" +
	"However, you can still view the GPL manually. A copy is included with this package in the file:<PRE>   %s</PRE>" +
	"If you cannot find the GPL in this package, it is available on the internet at:<PRE>   <A HREF=\"http://www.gnu.org/licenses/gpl.html\">http://www.gnu.org/licenses/gpl.html</A></PRE>" +
	"If you do not have internet access, the GPL is available by writing to:<PRE>   The Free Software Foundation, Inc.%n   " +
	"51 Franklin Street, Fifth Floor, Boston, MA  02110-1301, USA.</PRE>" +
	"</BODY></HTML>";
	
	// Name of the local copy of the GPL, reported when no location was given
	public static final String DEFAULT_GPL_FILENAME     = "COPYING";
	
	// The GNU GPL, loaded into an editor pane at construction-time. Its document is copied
	// into the GPL dialog whenever that dialog is shown.
	private JEditorPane gplText = null;
	
	// The user's system environment information, stored as a JTable to be displayed later
	private GTable environmentInfo = null;
	
	// Other details fields. Shown as needed.
	private GTable buildDetails   = new GTable();
	/**
	 * Both tables exist from the start so setDetails can call setModel on them without a null
	 * check.
	 */
	private GTable libraryDetails = new GTable();
	
	// Components necessary for the "About" box
	private JPanel aboutBoxContents = null;
	private JButton environmentInfoButton = null, buildDetailsButton = null, libraryDetailsButton = null, openGPLDialogButton = null, closeAboutBoxButton = null;
	
	// Components necessary for the "View GPL" dialog
	private JDialog gplDialog = null;
	private JEditorPane gplDialogPane = null;
	private JButton closeGPLDialogButton = null;
	
	/**
	 * Creates a new GenericGPLAboutBox.
	 * 
	 * @param parent The frame to which this dialog is modal
	 * @param appName The name of the application. Used for the title of the dialog
	 * @param gplLocation A URL pointing to where the text of the GNU GPL can be found
	 */
	public GenericGPLAboutBox(JFrame parent, String appName, URL gplLocation) {
		// Modal to the parent, so the about box blocks input to that frame while shown. A null
		// appName becomes the title "About null".
		super(parent, String.format(TITLE_ABOUT, appName), true);
		
		layoutAboutBox();
		
		// Must run before layoutGPLDialog, which reads gplText's content type and document.
		gplText = loadGPLText(gplLocation);
		layoutGPLDialog();
		
		populateEnvironmentInfo();
	}
	
	/**
	 * Sets up the basic about box dialog that can be customized for each specific application.
	 */
	private void layoutAboutBox() {
		// Prevent the user from resizing this dialog
		setResizable(false);
		
		// Hides the dialog upon closing
		setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
		
		// A panel to hold all of the dialog's contents
		aboutBoxContents = new JPanel(new BorderLayout());

		// Build the button panel
		environmentInfoButton = new JButton(BUTTON_ENVIRONMENT);
		environmentInfoButton.addActionListener(this);
		buildDetailsButton = new JButton(BUTTON_BUILD);
		buildDetailsButton.addActionListener(this);
		// Hidden until setBuildDetails gets a non-empty map, so an application without build
		// details shows no dead button.
		buildDetailsButton.setVisible(false);
		libraryDetailsButton = new JButton(BUTTON_LIBRARIES);
		libraryDetailsButton.addActionListener(this);
		libraryDetailsButton.setVisible(false);
		closeAboutBoxButton = new JButton(BUTTON_CLOSE);
		closeAboutBoxButton.addActionListener(this);
		openGPLDialogButton = new JButton(BUTTON_VIEW_GPL);
		openGPLDialogButton.addActionListener(this);

		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(10, 5, 5, 5));
		buttonPanel.add(environmentInfoButton);
		buttonPanel.add(Box.createHorizontalStrut(5));
		buttonPanel.add(buildDetailsButton);
		buttonPanel.add(Box.createHorizontalStrut(5));
		buttonPanel.add(libraryDetailsButton);
		// Glue pushes View License and Close to the right edge, away from the optional detail
		// buttons.
		buttonPanel.add(Box.createHorizontalGlue());
		buttonPanel.add(openGPLDialogButton);
		buttonPanel.add(Box.createHorizontalStrut(5));
		buttonPanel.add(closeAboutBoxButton);
		
		aboutBoxContents.add(buttonPanel, BorderLayout.SOUTH);
		
		setContentPane(aboutBoxContents);
		// Enter closes the about box.
		getRootPane().setDefaultButton(closeAboutBoxButton);
		
		// Lay out all the widgets
		pack();
	}
	
	/**
	 * Queries the Java runtime environment for information about the user's system.
	 */
	private void populateEnvironmentInfo() {
		MapTableModel environmentInfoData = new MapTableModel(System.getProperties());
		environmentInfo = new GTable(environmentInfoData); // We "display" this at an appropriate time
	}
	
	/**
	 * Shows the system environment information in a simple dialog.
	 */
	private void showEnvironmentInfo() {
		// The same table instance is wrapped in a new scroll pane each time the dialog opens.
		JOptionPane.showMessageDialog(this, new JScrollPane(environmentInfo), TITLE_ENVIRONMENT_INFO, JOptionPane.PLAIN_MESSAGE);
	}
	
	/**
	 * Displays a JTable in a simple dialog.
	 * 
	 * @param title The title for the dialog
	 * @param details The JTable holding the details to be displayed
	 */
	private void showDetailsPane(String title, GTable details) {
		JOptionPane.showMessageDialog(this, new JScrollPane(details), title, JOptionPane.PLAIN_MESSAGE);
	}
	
	/**
	 * Displays the build details table in a simple dialog.
	 */
	private void showBuildDetails() {
		showDetailsPane(TITLE_BUILD_DETAILS, buildDetails);
	}
	
	/**
	 * Displays the library details table in a simple dialog.
	 */
	private void showLibraryDetails() {
		showDetailsPane(TITLE_LIBRARY_DETAILS, libraryDetails);
	}
	
	/**
	 * Accessor method for a message component to be added to the center of the dialog, above the buttons.
	 * 
	 * @param aboutBoxMessage The message component to be added
	 */
	protected void setAboutBoxMessage(JComponent aboutBoxMessage) {
		// Subclasses call this from their constructors. The dialog is not resizable, so pack is
		// the only thing that makes room for the message.
		aboutBoxContents.add(aboutBoxMessage, BorderLayout.CENTER);
		
		// Lay out all the widgets (again)
		pack();
	}
	
	/**
	 * Takes details and an associated button in order to conditionally display the details
	 * as necessary. If the details are not present or are empty, nothing is changed.
	 * 
	 * @param button The button associated with the details (made visible upon details != null and != empty)
	 * @param map The details to be displayed
	 * @param table The JTable to hold the details when the button is clicked
	 */
	private void setDetails(JButton button, Map<String, String> map, GTable table) {
		// If the desired table is present and not empty
		if (map != null && !map.isEmpty()) {
			// Update the details data and make the button visible
			MapTableModel data = new MapTableModel(map);
			// A later non-empty map replaces the earlier model. A null or empty map never hides a
			// button already shown or clears its table.
			table.setModel(data);
			button.setVisible(true);
		}
	}

	/**
	 * Updates the (optional) build details button with the given details. If the details are null or empty,
	 * nothing is changed.
	 * 
	 * @param detailsMap The details to display
	 */
	public void setBuildDetails(Map<String, String> detailsMap) {
		setDetails(buildDetailsButton, detailsMap, buildDetails);
	}
	
	/**
	 * Updates the (optional) library details button with the given details. If the details are null or empty,
	 * nothing is changed.
	 * 
	 * @param detailsMap The details to display
	 */
	public void setLibraryDetails(Map<String, String> detailsMap) {
		setDetails(libraryDetailsButton, detailsMap, libraryDetails);
	}
	
	/**
	 * Loads the GNU GPL text from a supplied location.
	 * 
	 * @param gplLocation A URL pointing to the text of the GNU GPL. If loading fails, an editor
	 *                    pane holding an error message is returned instead, naming this location
	 *                    or DEFAULT_GPL_FILENAME if none was given.
	 */
	private JEditorPane loadGPLText(URL gplLocation) {
		// A null location also ends up in the catch block, which is why the catch handles null.
		// Example: a missing file yields an error page showing the exception text and the URL
		// string.
		try {
			// Use a JEditorPane in order to automatically interpet the text as HTML viewer
			return new JEditorPane(gplLocation);
		} catch (IOException ioe) {
			// See if we can get a string representation of the URL
			String gplLocationString = (gplLocation == null) ? DEFAULT_GPL_FILENAME : gplLocation.toString();
			
			// Loading from the given location failed, so report the error to the user in HTML
			return new JEditorPane(SwingUtils.CONTENT_HTML, String.format(ERROR_GPL_LOAD, ioe.toString(), gplLocationString));
		}
	}
	
	/**
	 * Resets the text of the GPL displayer to its original state (position at the beginning of the GPL).
	 */
	private void resetGPLDialogPane() {
		// Make sure the editorPane has the most current GPL text
		gplDialogPane.setDocument(gplText.getDocument());
		
		try {
			// Scroll to the start of the GPL
			int modelPosition = gplDialogPane.getDocument().getStartPosition().getOffset();
			// modelToView can return null before the pane has been laid out and sized, for example
			// on the first call during construction.
			Rectangle viewPosition = gplDialogPane.modelToView(modelPosition);
			
			// Silently ignore a missing view position rather than throwing an error
			if (viewPosition == null) return;
			
			// Completely visible is top, so scroll top
			gplDialogPane.scrollRectToVisible(viewPosition);
		} catch (BadLocationException ble) {
			// Silently allow scrolling to be done manually
		}
	}

	/**
	 * Sets up the GNU GPL text dialog, which displays either the contents of the GPL or an error
	 * message explaining why the GPL could not be loaded and how to view it manually.
	 */
	private void layoutGPLDialog() {
		// The content type must be set before the document: setContentType installs a new editor
		// kit and a fresh empty document, so the reverse order would discard the copied GPL.
		gplDialogPane = new JEditorPane();
		// Use the same content-type as the gplText so that its document can be copied
		// into the gplDialogPane and displayed properly.
		gplDialogPane.setContentType(gplText.getContentType());
		// Set the document *after* setting the content-type.
		resetGPLDialogPane();
		// The GPL pane and gplText share one Document object, so the viewer is read-only and can
		// never alter the loaded text.
		gplDialogPane.setEditable(false);
		
		// Add the hyperlink listener so users can click on hyperlinks
		gplDialogPane.addHyperlinkListener(new HyperlinkLauncher());
		
		// Place scrollbars around the "text" view
		JScrollPane gplDialogPaneScroller = new JScrollPane(gplDialogPane);
		gplDialogPaneScroller.setBorder(BorderFactory.createCompoundBorder(
			BorderFactory.createEmptyBorder(5, 5, 0, 5), BorderFactory.createEtchedBorder()
		));
		
		// Create a "Close" button to hide the gplDialog
		closeGPLDialogButton = new JButton(BUTTON_CLOSE);
		// Both Close buttons use the label BUTTON_CLOSE and report to this listener.
		// actionPerformed tells them apart by source object, not by action command.
		closeGPLDialogButton.addActionListener(this);
		
		// Add the close button
		JPanel gplDialogButtonPanel = new JPanel(new FlowLayout());
		gplDialogButtonPanel.add(closeGPLDialogButton);
		
		// Create the GPL viewing pane and add the text and close button
		JPanel gplDialogContents = new JPanel(new BorderLayout());
		gplDialogContents.add(gplDialogPaneScroller, BorderLayout.CENTER);
		gplDialogContents.add(gplDialogButtonPanel, BorderLayout.SOUTH);
		
		// Build the dialog and assign the contents
		gplDialog = new JDialog(this, TITLE_GPL, true);
		gplDialog.setContentPane(gplDialogContents);
		// Sized to the whole screen and not resizable, so the full GPL width is visible without
		// any user adjustment.
		gplDialog.setSize(SwingUtils.getScreenWidth(), SwingUtils.getScreenHeight());
		gplDialog.setResizable(false);
		gplDialog.getRootPane().setDefaultButton(closeGPLDialogButton);
	}
	
	/**
	 * Fires an event handler for the openGPLDialog button to update the gplDialog's contents and display it.
	 * Expects that the GPL has already been loaded.
	 */
	private void showGPLDialog() {
		// Reset the GPL's text pane to the beginning of the document (to reset any scrolling done manually between openings)
		resetGPLDialogPane();
		
		// Show the gplDialog (this instance blocks, though, so this method will not return until the GPL has been dismissed)
		gplDialog.setVisible(true);
	}
	
	/**
	 * Processes action passed from the buttons in the dialog.
	 * 
	 * @param ae The action to process
	 */
	@Override
	public void actionPerformed(ActionEvent ae) {
		// Dispatch compares button identity because the two Close buttons carry the same text.
		if (ae.getSource() == environmentInfoButton) {
			showEnvironmentInfo();
		} else if (ae.getSource() == buildDetailsButton) {
			showBuildDetails();
		} else if (ae.getSource() == libraryDetailsButton) {
			showLibraryDetails();
		} else if (ae.getSource() == closeAboutBoxButton) {
			// Cancel the about box (hide it)
			setVisible(false);
		} else if (ae.getSource() == openGPLDialogButton) {
			// Open the GPL dialog
			showGPLDialog();
		} else if (ae.getSource() == closeGPLDialogButton) {
			// Close the GPL dialog
			gplDialog.setVisible(false);
		}
	}
}
