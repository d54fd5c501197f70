package com.evsaria.swing.image;

import com.evsaria.swing.ExtensionFileFilter;

import java.util.ArrayList;

import javax.imageio.spi.ImageReaderSpi;

/**
 * <code>DecodableImagesFileFilter</code> is a class which extends the
 * functionality of <code>com.evsaria.swing.ExtensionFileFilter</code>
 *
 * It is designed to use the <code>javax.imageio</code> API to return the
 * list of all possible filename suffixes which can be decoded by the
 * registered image readers.
 * Consequently, this filter displays all possible image files which can be
 * displayed on this system. 
 *
 * @see com.evsaria.swing.ExtensionFileFilter
 * @see javax.imageio
 */
public class DecodableImagesFileFilter extends ExtensionFileFilter {
    public static final String DESCRIPTION_IMAGES = "Supported Images";
        
    /**
     * Collects the suffixes of every ImageIO reader registered when this constructor runs, so
     * readers registered afterwards are not reflected in an existing filter.
     */
    public DecodableImagesFileFilter() {
        ArrayList<ImageReaderSpi> readableImageTypes;
        
        // The list holds each distinct provider once, so no reader's suffixes are added twice
        // through the same provider.
        readableImageTypes = ImageUtils.getImageReaderSPIs();
        for (ImageReaderSpi nextImageType : readableImageTypes) {
            String[] typeSuffixes = nextImageType.getFileSuffixes();
            addAcceptedExtensions(typeSuffixes);
        }
        
        setDescriptionPrefix(DESCRIPTION_IMAGES);
    }
}
