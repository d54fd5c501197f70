package com.evsaria.bingo;

import com.evsaria.swing.MessageArea;
import com.evsaria.swing.image.ScalingImage;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingWorker;

/**
 * Loads and configures images on a background thread.
 * 
 * The {@link #doInBackground()} method uses {@link ScalingImage#ScalingImage(File)} to create {@link ScalingImage} objects,
 * then send them to the {@link #process(List)} method which adds them to the appropriate {@link DefaultListModel}.
 * Any exceptions are sent to the appropriate {@link MessageArea}. The {@link #done()} method outputs some summary
 * info and updates the {@link BingoCardMaker} GUI.
 * 
 * The {@link #doInBackground()} method publishes new progress regularly. The {@link #propertyChange(PropertyChangeEvent)}
 * method catches progress updates and updates the progress bar.
 * 
 * For each newly loaded image, these settings are applied:
 * <ul>
 * <li>{@link ScalingImage#setImageCaching(boolean)}</li>
 * <li>{@link ScalingImage#setScaleAlgorithm(ScalingImage.ScaleAlgorithm)}</li>
 * </ul>
 */
public class ImageLoader extends SwingWorker<DefaultListModel, ScalingImage>
		implements PropertyChangeListener {
	/**
	 * Evaluated once when the class loads, so every ImageLoader thread gets the same timestamped
	 * name.
	 */
	public static final String THREAD_NAME = String.format("ImageLoader %1$tF %1$tT", new Date());
	public static final String PROPERTY_PROGRESS = "progress";
	
	/** Reference to the parent window, which is told when loading is finished. */
	private BingoCardMaker parent = null;
	
	/** Array of {@link File} objects, each which will be loaded in sequence. */
	private File[] imageFiles = null;
	
	/** Where to add successfully loaded images into. */
	private DefaultListModel loadedImages = null;
	
	/** The progress bar, duh! */
	private JProgressBar progressBar = null;
	
	/** The panel to send image loading message to. */
	private MessageArea messageArea = null;
	
	/** Where to send the image count to. */
	private JLabel loadedImagesCountLabel = null;
	
	/** Number of images successfully loaded, used for the finishing message. */
	private int numLoaded = 0;
	
	/** Number of errors experienced, used for the finishing message. */
	private int numErrors = 0;
	
	/** Number of warnings experienced, used for the finishing message. */
	private int numWarnings = 0;
	
	/**
	 * Constructor which stores the references needed for image loading.
	 * 
	 * @param bingoCardMaker The instance to notify when loading is finished.
	 * @param files The array of files to load into ScalingImages then add to loadedImages.
	 * @param loadedImagesList The list to add resultant images into.
	 * @param bar The progress bar to update as this thread works.
	 * @param imageLoadingMessageArea The message area to write exception messages to.
	 * @param countLabel The label showing the total number of images loaded.
	 */
	public ImageLoader(BingoCardMaker bingoCardMaker, File[] files, DefaultListModel loadedImagesList,
			JProgressBar bar, MessageArea imageLoadingMessageArea, JLabel countLabel) {
		this.parent = bingoCardMaker;
		this.imageFiles = files;
		this.loadedImages = loadedImagesList;
		this.progressBar = bar;
		this.messageArea = imageLoadingMessageArea;
		this.loadedImagesCountLabel = countLabel;
		// SwingWorker notifies property listeners on the event dispatch thread, so
		// propertyChange() may update the progress bar.
		this.addPropertyChangeListener(this);
	}
	
	/**
	 * Applies the fixed caching and scaling settings used for loaded images.
	 * 
	 * @param image The newly loaded image.
	 */
	private void configureImage(ScalingImage image) {
		// Both calls are static calls on ScalingImage and do not read the image argument, so they
		// set the same values however often they run.
		ScalingImage.setImageCaching(true);
		ScalingImage.setScaleAlgorithm(ScalingImage.ScaleAlgorithm.SMOOTH);
	}
	
    /**
     * The actual image loading code, which loads each file and publishes the resulting image.
     */
	@Override
	protected DefaultListModel doInBackground() {
		Thread.currentThread().setName(THREAD_NAME);
		ScalingImage nextImage;
		for (int i = 0; i < imageFiles.length; i++) {
			File nextImageFile = imageFiles[i];
			try {
				// A failure for one file is reported and counted, and the loop continues with the
				// next file.
				nextImage = new ScalingImage(nextImageFile);
				publish(nextImage);
			}
			catch (Exception e) {
				this.messageArea.appendMessage(BingoCardMaker.ERROR_TITLE, String.format(BingoCardMaker.ERROR_IMAGE, nextImageFile.getAbsolutePath()));
				this.messageArea.appendMessage(BingoCardMaker.ERROR_CAUSE, e.toString());
				numErrors++;
			}
			catch (OutOfMemoryError oome) {
				// OutOfMemoryError is not an Exception, so it has its own catch.
				this.messageArea.appendMessage(BingoCardMaker.ERROR_TITLE, String.format(BingoCardMaker.ERROR_IMAGE, nextImageFile.getAbsolutePath()));
				this.messageArea.appendMessage(BingoCardMaker.ERROR_CAUSE, String.format(BingoCardMaker.ERROR_MEMORY, oome.toString()));
				this.messageArea.appendMessage(BingoCardMaker.ERROR_REMEDY, BingoCardMaker.ERROR_REMEDY_MEMORY);
				numErrors++;
			}
			// Integer percent, and the last file always gives 100. An empty array runs no
			// iterations and sets no progress.
			setProgress(100 * (i + 1) / imageFiles.length);
		} // FOR each image
		// Returns the same model that process() fills on the event dispatch thread.
		return this.loadedImages;
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.SwingWorker#process(java.util.List)
	 */
	@Override
	protected void process(List<ScalingImage> chunks) {
		// SwingWorker runs process() on the event dispatch thread, so the list model and label are
		// changed here rather than in doInBackground().
		ScalingImage image;
		for (Iterator<ScalingImage> iterator = chunks.iterator(); iterator.hasNext();) {
			image = iterator.next();
			// Replacements of already loaded images are counted too, so numLoaded can exceed the
			// number of new list entries.
			this.numLoaded++;
			configureImage(image); // Set cached status and scale algorithm
			// Duplicate detection relies on ScalingImage.equals. A match is removed so the new
			// copy takes its place.
			if (this.loadedImages.removeElement(image)) {
				// Image already in loaded images list, so let's update it and tell the user all about it
				this.messageArea.appendMessage(BingoCardMaker.WARNING_TITLE, String.format(BingoCardMaker.WARNING_IMAGE, image.getImageFilename()));
				this.numWarnings++;
			}
			// Newest images go to the top of the list.
			this.loadedImages.add(0, image);
			// Shows the list size, not numLoaded, so replaced duplicates are not counted twice.
			this.loadedImagesCountLabel.setText(String.valueOf(this.loadedImages.size()));
		}	
	}

	/* (non-Javadoc)
	 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
	 */
	@Override
	public void propertyChange(PropertyChangeEvent pe) {
		if (PROPERTY_PROGRESS.equals(pe.getPropertyName())) {
			this.progressBar.setValue(((Integer) pe.getNewValue()).intValue());
		}
	}

	/* (non-Javadoc)
	 * @see javax.swing.SwingWorker#done()
	 */
	@Override
	public void done() {
		this.messageArea.appendLine(String.format(BingoCardMaker.LABEL_IMAGE_RESULT_MESSAGE,
				numLoaded, imageFiles.length, numErrors, numWarnings));
		// Runs on the event dispatch thread after the summary is written.
		this.parent.imageLoadingFinished();
	}
}
