package com.evsaria.bingo;

import com.evsaria.swing.MessageArea;
import com.evsaria.swing.SwingUtils;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.imageio.IIOImage;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.FileImageOutputStream;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JWindow;
import javax.swing.SwingWorker;

/**
 * Creates bingo card image files on a background thread.
 * 
 * The {@link #doInBackground()} method uses {@link BingoCard#makeCard(BingoCardMaker, boolean)
 * BingoCard.makeCard(parent, fromScratch)} to create {@link BingoCard} objects then renders them to specified files. The {@link #done()}
 * method outputs some summary info and updates the {@link BingoCardMaker} GUI.
 * 
 * The {@link #doInBackground()} method publishes new progress regularly. The {@link #propertyChange(PropertyChangeEvent)}
 * method catches progress updates and updates the progress bar.
 */
public class CardCreator extends SwingWorker<ArrayList<File>, File> implements
		PropertyChangeListener {
	/**
	 * Evaluated once when the class loads, so every CardCreator thread gets the same timestamped
	 * name.
	 */
	public static final String THREAD_NAME = String.format("CardCreator %1$tF %1$tT", new Date());
	public static final String PROPERTY_PROGRESS = "progress";
	
	/** Reference to the parent window, which holds the card settings. */
	private BingoCardMaker parent = null;
	
	/** Card rendering is done in the same order as the names in this list. */
	private ArrayList<String> cardFilenames = null;
	
	/** List of {@link File} objects, each representing one card that has been created. */
	private ArrayList<File> createdCards = new ArrayList<File>();
	
	/** The progress bar, duh! */
	private JProgressBar progressBar = null;
	
	/** The panel to send card creating message to. */
	private MessageArea messageArea = null;
	
	/** Number of cards successfully created, used for the finishing message. */
	private int numCreated = 0;
	
	/** Number of errors experienced, used for the finishing message. */
	private int numErrors = 0;
	
	/** Number of warnings experienced, used for the finishing message. */
	private int numWarnings = 0;
	
	/**
	 * Constructor which stores the references needed for card creation.
	 * 
	 * @param bingoCardMaker The instance holding the card settings.
	 * @param filenames The ArrayList of cards to create.
	 * @param bar The progress bar to update as this thread works.
	 * @param creationMessageArea The message area to write messages to.
	 */
	public CardCreator(BingoCardMaker bingoCardMaker, ArrayList<String> filenames, JProgressBar bar,
			MessageArea creationMessageArea) {
		this.parent = bingoCardMaker;
		this.cardFilenames = filenames;
		this.progressBar = bar;
		this.messageArea = creationMessageArea;
		// SwingWorker notifies property listeners on the event dispatch thread, so
		// propertyChange() may update the progress bar.
		this.addPropertyChangeListener(this);
	}
	
    /**
     * The actual card generating code, which renders each card and writes it to its file.
     */
	@Override
	protected ArrayList<File> doInBackground() {
		Thread.currentThread().setName(THREAD_NAME);
		ImageWriter imageWriter = this.parent.getCardOutputWriter();
		ImageWriteParam writeParam = imageWriter.getDefaultWriteParam();
		String cardCompressionType = this.parent.getCardOutputCompression();
		float cardOutputQuality = this.parent.getCardOutputQuality();
		// Compression is set only when a type is given; otherwise the writer's defaults apply.
		// These calls sit outside the per-card try, so an exception here ends the whole run.
		if (cardCompressionType != null) {
			writeParam.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
			writeParam.setCompressionType(cardCompressionType);
			writeParam.setCompressionQuality(cardOutputQuality);
		}
		BingoCard card;
		BufferedImage image;
		File cardDestDir = new File(this.parent.getCardDestDir());
		boolean replaceFiles = this.parent.isReplaceFiles();
		this.createdCards = new ArrayList<File>(cardFilenames.size());

		for (int i = 0; i < cardFilenames.size(); i++) {
			File cardFile;
			String nextFilename = cardFilenames.get(i);
			try {
				// Settings and images are read from the GUI only for the first card. Later cards
				// reuse the cached ones, reshuffled. With no images loaded, makeCard returns null
				// and the next line throws, which the catch below reports for each file.
				card = BingoCard.makeCard(this.parent, (i == 0));
				int imageWidth = card.getWidth();
				int imageHeight = card.getHeight();
				image = SwingUtils.getScreen().getDefaultConfiguration().createCompatibleImage(imageWidth, imageHeight);
				Graphics2D paintingSurface = image.createGraphics();
				// Clears to the context's background colour before the card is printed over it.
				paintingSurface.clearRect(0, 0, imageWidth, imageHeight);

				// The card is put in a packed window so it and its children are laid out at their
				// sizes before printing. The window is never shown and is disposed afterwards.
				JWindow packer = new JWindow();
				packer.setContentPane(card);
				packer.pack();
				card.print(paintingSurface);
				packer.dispose();
				
				cardFile = new File(cardDestDir, nextFilename);
				if (cardFile.exists()) {
					// An existing file is deleted only when replacing is allowed. If replacing is
					// off or the delete fails, the file remains and the write below is skipped.
					if (replaceFiles && cardFile.delete()) {
						numWarnings++;
						this.messageArea.appendMessage(BingoCardMaker.WARNING_TITLE, String.format(BingoCardMaker.WARNING_REPLACE, cardFile.getAbsolutePath()));
					} else {
						numErrors++;
						this.messageArea.appendMessage(BingoCardMaker.ERROR_TITLE, String.format(BingoCardMaker.ERROR_REPLACE, cardFile.getAbsolutePath()));
					}
				}
				if (!cardFile.exists()) {
					cardFile.createNewFile();
					FileImageOutputStream outputStream = new FileImageOutputStream(cardFile);
					try {
						imageWriter.setOutput(outputStream);
						imageWriter.write(null, new IIOImage(image, null, null), writeParam);
						// Detaches the stream so the same writer can be pointed at the next card's
						// file.
						imageWriter.setOutput(null);
					} finally {
						outputStream.close();
					}
					numCreated++;
					// Hands the file to process() on the event dispatch thread.
					publish(cardFile);
				} // IF !exists after replace attempt
			}
			catch (Exception e) {
				numErrors++;
				this.messageArea.appendMessage(BingoCardMaker.ERROR_TITLE, String.format(BingoCardMaker.ERROR_CREATE, nextFilename));
				this.messageArea.appendMessage(BingoCardMaker.ERROR_CAUSE, e.toString());
			}
			catch (OutOfMemoryError oome) {
				numErrors++;
				this.messageArea.appendMessage(BingoCardMaker.ERROR_TITLE, String.format(BingoCardMaker.ERROR_CREATE, nextFilename));
				this.messageArea.appendMessage(BingoCardMaker.ERROR_CAUSE, String.format(BingoCardMaker.ERROR_MEMORY, oome.toString()));
				this.messageArea.appendMessage(BingoCardMaker.ERROR_REMEDY, BingoCardMaker.ERROR_REMEDY_MEMORY);
			}
			// Integer percent from 0 to 100. Example with 3 files: 33, 66, then 100.
			setProgress(100 * (i + 1) / cardFilenames.size());
		} // FOR each card
		return createdCards;
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.SwingWorker#process(java.util.List)
	 */
	@Override
	protected void process(List<File> chunks) {
		// Just collect the list of created files for later
		this.createdCards.addAll(chunks);
		
		// chunks is never empty, so the list has a first element. The preview path runs only when
		// exactly one file has been created in total and it has the preview name.
		File firstFile = createdCards.get(0);
		if (createdCards.size() == 1 && firstFile.getName().equals(BingoCardMaker.FILE_NAME_PREVIEW)) {
			//	The result IS purely a preview, so show a big preview then delete the file
			try {
				ImageIcon previewCard = new ImageIcon(firstFile.toURI().toURL());
				JOptionPane pane = new JOptionPane(new JScrollPane(new JLabel(previewCard)), JOptionPane.PLAIN_MESSAGE, JOptionPane.CLOSED_OPTION);
				JDialog dialog = pane.createDialog(this.parent, BingoCardMaker.LABEL_CREATION_PREVIEW);
				dialog.setSize(SwingUtils.getScreenWidth(), SwingUtils.getScreenHeight());
				// The option pane dialog is modal, so this blocks until the user closes it; the
				// size estimate and delete follow.
				dialog.setVisible(true);
				// Flushing makes a later preview at the same URL be reconstructed from the file
				// instead of reusing these pixels.
				previewCard.getImage().flush();
			} catch (Exception e) {
				// Report the failure, then still show the size estimate
				this.messageArea.appendMessage(BingoCardMaker.ERROR_TITLE, BingoCardMaker.ERROR_PREVIEW);
				this.messageArea.appendMessage(BingoCardMaker.ERROR_CAUSE, e.toString());
			}
			int cardCopies = this.parent.getCardCopies();
			// Decimal megabytes: a 2,500,000-byte preview gives 2.500 MB, and 30 copies give
			// 75.000 MB.
			float sizeOne = firstFile.length() / 1000000.0f;
			float sizeAll = sizeOne * cardCopies;
			this.messageArea.appendLine(String.format(BingoCardMaker.LABEL_CREATION_SIZE, sizeOne, cardCopies, sizeAll));
			firstFile.delete();
		}	
	}

	/* (non-Javadoc)
	 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
	 */
	@Override
	public void propertyChange(PropertyChangeEvent pe) {
		if (PROPERTY_PROGRESS.equals(pe.getPropertyName())) {
			// Drops any custom text so the bar shows its default percentage string.
			if (this.progressBar.getString() != null) {
				this.progressBar.setString(null);
			}
			this.progressBar.setValue((Integer) pe.getNewValue());
		}
	}

	/* (non-Javadoc)
	 * @see javax.swing.SwingWorker#done()
	 */
	@Override
	public void done() {
		try {
			get();
		} catch (Exception e) {
			// doInBackground() stopped on an exception that no card's catch handled.
			numErrors++;
			this.messageArea.appendMessage(BingoCardMaker.ERROR_TITLE, "Card creation stopped early.");
			this.messageArea.appendMessage(BingoCardMaker.ERROR_CAUSE, String.valueOf(e.getCause()));
		}
		this.messageArea.appendLine(String.format(BingoCardMaker.LABEL_CREATION_RESULT_MESSAGE,
				numCreated, cardFilenames.size(), numErrors, numWarnings));
		// createdCards is still the empty initial list if doInBackground() failed before creating its own.
		this.parent.cardCreationFinished(this.createdCards);
	}
}
