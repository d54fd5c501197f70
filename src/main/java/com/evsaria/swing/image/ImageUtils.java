/*
 * Looks up the Image I/O reader and writer service providers and wraps a collection of them in a
 * combo box model. getImageIOSPIs asks the default registry for one provider category and returns
 * a fresh list without duplicates. SPIComboBoxModel keeps the provider objects but shows each one
 * by its default-locale description. Lookup and selection therefore work on description strings,
 * and getSPI maps a description back to its provider.
 */
package com.evsaria.swing.image;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Locale;

import javax.imageio.spi.IIORegistry;
import javax.imageio.spi.IIOServiceProvider;
import javax.imageio.spi.ImageReaderSpi;
import javax.imageio.spi.ImageWriterSpi;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

public class ImageUtils {
    public static final Class<ImageReaderSpi> IMAGE_READER_SPI_CLASS =
            ImageReaderSpi.class;
    public static final Class<ImageWriterSpi> IMAGE_WRITER_SPI_CLASS =
            ImageWriterSpi.class;

    public static ArrayList<ImageReaderSpi> getImageReaderSPIs() {
        return getImageIOSPIs(IMAGE_READER_SPI_CLASS);
    }
    
    public static ArrayList<ImageWriterSpi> getImageWriterSPIs() {
        return getImageIOSPIs(IMAGE_WRITER_SPI_CLASS);
    }

    /**
     * Returns a list of all the ImageIO SPIs (Service Provider Interfaces)
     * available of the specified type.  This will identify all of the
     * image reading/writing capabilities available on this system.
     *
     * @see javax.imageio.spi.ImageReaderSpi
     * @see javax.imageio.spi.ImageWriterSpi
     * @see javax.imageio.spi.IIOServiceProvider
     * @return an ArrayList of the SPIs requested.
     */
    public static <T extends IIOServiceProvider>
    ArrayList<T> getImageIOSPIs(Class<T> category) {
        ArrayList<T> imageIOSPIList = new ArrayList<T>();
        Iterator<T> spiCategoryIterator;
        IIORegistry imageIORegistry = IIORegistry.getDefaultInstance();

        // With false the registry applies no ordering between providers, so the list order is not
        // fixed.
        spiCategoryIterator = imageIORegistry.getServiceProviders(category,
                false);
        while (spiCategoryIterator.hasNext()) {
            T nextImageIOSPI = spiCategoryIterator.next();
            // Drops a provider that is already listed, as judged by its equals method.
            if (!imageIOSPIList.contains(nextImageIOSPI)) {
                imageIOSPIList.add(nextImageIOSPI);
            }
        }

        return imageIOSPIList;
    }
   
    public static ComboBoxModel makeModelFromSPIs(Collection<? extends IIOServiceProvider> spiCollection,
            String[] defaultIdentifiers) {
        return new SPIComboBoxModel(spiCollection, defaultIdentifiers);
    }

    public static class SPIComboBoxModel extends DefaultComboBoxModel {
        public SPIComboBoxModel(Collection<? extends IIOServiceProvider> spiCollection,
                String[] defaultIdentifiers) {
            
            // Stores the provider objects; only the overridden getElementAt turns them into
            // descriptions.
            super(spiCollection.toArray());
            setSelectedItem(defaultIdentifiers);
        }

        @Override
        public Object getElementAt(int index) {
            IIOServiceProvider spi = (IIOServiceProvider)super.getElementAt(index);
            return spi.getDescription(Locale.getDefault());
        }

        public IIOServiceProvider getSPI(Object spiDescription) {
            // An unknown description gives index -1, for which the superclass getElementAt returns
            // null.
            return (IIOServiceProvider)super.getElementAt(getIndexOf(spiDescription));
        }
        
        @Override
        public int getIndexOf(Object spiDescription) {
            
            if (spiDescription == null) {
                return -1;
            }

            for (int i = 0; i < getSize(); ++i) {
                // Compares against descriptions rather than provider objects, because getElementAt
                // is overridden.
                if (spiDescription.equals(getElementAt(i))) {
                    return i;
                }
            }
            
            return -1;
        }
        
        public boolean setSelectedItem(String[] identifiers) {
            for (int i = 0; i < identifiers.length; ++i) {
                // Uppercases the caller's array in place, so matching ignores case; the array and
                // each of its entries must be non-null.
                identifiers[i] = identifiers[i].toUpperCase(Locale.ENGLISH);
            }
            
            for (int descIndex = 0; descIndex < getSize(); descIndex++) {
                String nextDesc = (String)getElementAt(descIndex);
                nextDesc = nextDesc.toUpperCase(Locale.ENGLISH);
 
                for (String nextIdent : identifiers) {
                    if (nextDesc.indexOf(nextIdent) != -1) {
                        // Selects the description string itself through the Object overload.
                        // Example: identifiers {"png"} become {"PNG"}, and a description such as
                        // "Standard PNG image reader" matches because its uppercased form contains
                        // "PNG". The first matching description in model order wins.
                        setSelectedItem(getElementAt(descIndex));
                        return true;
                    }
                }
            }
            
            return false;
        }
    }
}
