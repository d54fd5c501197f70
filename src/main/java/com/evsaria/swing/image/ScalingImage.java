package com.evsaria.swing.image;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.IIOException;
import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * <code>ScalingImage</code> is a class which is designed to serve as a
 * standard component to display images with an automatically determined size.
 * 
 * It extends the capabilities of <code>javax.swing.JLabel</code> to include
 * an automatically adjusted ImageIcon, as well as a set of static utility methods
 * which allow the user to control parameters of the images as well as the 
 * algorithm used to scale the images when content is displayed.
 * 
 * As a subclass of JLabel, this component allows the use of the standard control
 * set to place this component in other components such as a JFrame, or JDialog.
 *
 * @see javax.swing.JLabel
 * @see javax.swing.ImageIcon
 * @see java.awt.Image
 */
public class ScalingImage extends JLabel implements HierarchyListener {
    public static enum ScaleAlgorithm {
        /**
         * Method of image scaling which is documented as being fast. The result
         * of the scale is usually fairly ugly.
         *
         * @see Image#SCALE_FAST
         */
        FAST {
            int getAlg() { return Image.SCALE_FAST; }
            String getDesc() { return "Fast but Ugly"; }
        },
        
        /**
         * Method of image scaling which gives smoother results, but takes
         * more time.
         *
         * @see Image#SCALE_SMOOTH
         */
        SMOOTH {
            int getAlg() { return Image.SCALE_SMOOTH; }
            String getDesc() { return "Beautiful but Slow"; }
        };
        
        abstract int getAlg();
        abstract String getDesc();
    }
    
    public static final ScaleAlgorithm DEFAULT_SCALE_ALGORITHM = ScaleAlgorithm.FAST;
    public static final boolean DEFAULT_IMAGE_CACHING = false;
    
    public static final int DEFAULT_PREF_WIDTH = 50;
    public static final int DEFAULT_PREF_HEIGHT = 50;
    public static final Dimension DEFAULT_PREF_SIZE = new Dimension(DEFAULT_PREF_WIDTH, DEFAULT_PREF_HEIGHT);
    public static final int DEFAULT_HORIZONTAL_ALIGNMENT = SwingConstants.CENTER;
    public static final int DEFAULT_VERTICAL_ALIGNMENT = SwingConstants.CENTER;
    
    public static final String ERROR_LOAD_FAILED = "Image %s failed to load.";
    
    /**
     * Shared by every instance; a change applies only when an image is next rescaled.
     */
    private static ScaleAlgorithm scaleAlgorithm = DEFAULT_SCALE_ALGORITHM;
    private static boolean imageCaching = DEFAULT_IMAGE_CACHING;

    private File imageFile = null;
    private Image originalImage = null;
    private String description = null;
    
    /**
     * ImageIO.read returns null when no registered reader can decode the file; that becomes an
     * IIOException naming the absolute path.
     */
    private Image loadImage(File imageFile) throws IOException, IIOException {
        BufferedImage image;
        
        image = ImageIO.read(imageFile);
        if (image == null) {
            throw new IIOException(String.format(ERROR_LOAD_FAILED, getImageFilename()));
        }
    
        return image;
    }
    
    /**
     * The image must be loaded before setPreferredSize, which this class overrides to rescale
     * originalImage; the preferred size then shrinks to fit the scaled image.
     */
    public ScalingImage(File imageFile) throws IOException, IIOException {
        this.imageFile = imageFile;
        originalImage = loadImage(this.imageFile);
        addHierarchyListener(this);

        setHorizontalAlignment(DEFAULT_HORIZONTAL_ALIGNMENT);
        setVerticalAlignment(DEFAULT_VERTICAL_ALIGNMENT);
        setPreferredSize(DEFAULT_PREF_SIZE);
    }
    
    private Image getCurrentImage() {
        ImageIcon icon = (ImageIcon)getIcon();
        if (icon != null) {
            return icon.getImage();
        }
        
        return null;   
     }
    
    private void setCurrentImage(Image newImage) {
        setIcon(new ImageIcon(newImage));
        // getScaledInstance produces pixels lazily; prepareImage starts that work with this label
        // as observer so it repaints when they arrive.
        prepareImage(newImage, this);
    }
    
    private void clearCurrentImage() {
        Image currentImage = getCurrentImage();
        
        if (currentImage != null) {
            // Frees the scaled copy's resources; originalImage is kept so a new copy can be made.
            currentImage.flush();
            setIcon(null);
        }
    }
    
    /**
     * The current scaled copy is always discarded first, so a zero or negative width or height
     * leaves the label with no icon.
     */
    private void resizeCurrentImage(int availableWidth, int availableHeight) {
        if (getCurrentImage() != null) {
            clearCurrentImage();
        }

        if (availableWidth <= 0 || availableHeight <= 0) {
            return;
        }
        
        // Example: a 200x100 image in 50x50 gives ratios 0.25 and 0.5, so it is scaled to width 50
        // and height 25.
        float widthRatio = (float)availableWidth / originalImage.getWidth(null);
        float heightRatio = (float)availableHeight / originalImage.getHeight(null);
        
        // Scale along the tighter dimension; -1 keeps the aspect ratio
        if (widthRatio < heightRatio) {
            setCurrentImage(originalImage.getScaledInstance(availableWidth, -1, scaleAlgorithm.getAlg()));
        } else {
            setCurrentImage(originalImage.getScaledInstance(-1, availableHeight, scaleAlgorithm.getAlg()));
        }
    }
    
    private void updateCurrentImage() {
        Dimension size = getSize();
        Insets insets = getInsets();
        // Border insets are excluded so the image fits inside the border.
        int newWidth = (int)size.getWidth() - insets.left - insets.right;
        int newHeight = (int)size.getHeight() - insets.top - insets.bottom;
            
        resizeCurrentImage(newWidth, newHeight);
    }
    
    public static void setScaleAlgorithm(ScaleAlgorithm newScaleAlgorithm) {
        scaleAlgorithm = newScaleAlgorithm;
    }
    
    public static void setImageCaching(boolean newImageCaching) {
        imageCaching = newImageCaching;
    }
    
    public String getDescription() {
        return description;
    }
    
    public void setDescription(String newDescription) {
        description = newDescription;
    }
    
    public File getImageFile() {
        return imageFile;
    }
    
    public String getImageFilename() {
        return imageFile.getAbsolutePath();
    }
    
    /**
     * A zero minimum and unbounded maximum let layout managers shrink or stretch the label freely.
     */
    public Dimension getMinimumSize() {
        return new Dimension(0, 0);
    }
    
    public Dimension getMaximumSize() {
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }
    
    /**
     * Example: asking for 50x50 with a 200x100 image gives a preferred size of 50x25. With no
     * icon, the requested size is kept.
     */
    public void setPreferredSize(Dimension preferredSize) {
        resizeCurrentImage((int)preferredSize.getWidth(), (int)preferredSize.getHeight());
        
        if (getCurrentImage() != null) {
            super.setPreferredSize(new Dimension(getCurrentImage().getWidth(null), getCurrentImage().getHeight(null)));
        } else {
            super.setPreferredSize(preferredSize);
        }
    }

    /**
     * With caching off, the scaled copy is released when the label stops being displayable and is
     * rebuilt from its current size when it becomes displayable again. With caching on, nothing
     * happens here.
     */
    public void hierarchyChanged(HierarchyEvent event) {
        if ((HierarchyEvent.DISPLAYABILITY_CHANGED & event.getChangeFlags()) != 0) {
            if (!imageCaching && !isDisplayable()) {
                clearCurrentImage();
            } else if (!imageCaching && isDisplayable()) {
                updateCurrentImage();
            }
        }
    }
    
    public void setBounds(int x, int y, int width, int height) {
        boolean sizeChanged = false;
        
        // Compared before super.setBounds, after which getSize already returns the new size; a
        // move without a resize does not rescale.
        if (!getSize().equals(new Dimension(width, height))) {
            sizeChanged = true;
        }

        super.setBounds(x, y, width, height);
        
        if (sizeChanged) {
            if (isVisible()) {
                updateCurrentImage();
            }
        }

    }
    
    public String toString() {
        if (description != null) {
            return description;
        }
        
        return getImageFilename();
    }
    
    /**
     * Equal when both show the same file; description is ignored.
     */
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        
        try {
            ScalingImage otherScalingImage = (ScalingImage)other;
            return (getImageFile().equals(otherScalingImage.getImageFile()));
        } catch (ClassCastException cce) {
            return false;
        }
    }
    
    /**
     * Matches equals(): labels showing the same file have the same hash code.
     */
    public int hashCode() {
        return getImageFile().hashCode();
    }
    
}
