package com.evsaria.util;

import java.awt.Image;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;

public class PackageInfo {
    public static final String MANKEY_PKG_NAME = "Package-Name";
    public static final String MANKEY_PKG_AUTHOR = "Package-Author";
    public static final String MANKEY_PKG_VERSION = "Package-Version";
    public static final String MANKEY_PKG_COPYRIGHT_YEAR = "Package-Copyright-Year";
    public static final String MANKEY_RES_LICENSE_LOCATION = "License-Location";
    public static final String MANKEY_RES_LICENSE_FILENAME = "License-Filename";
    public static final String MANKEY_RES_ICON_LOCATION = "Icon-Location";
    public static final String MANKEY_RES_ICON_FILENAMES = "Icon-Filenames";
    public static final String MANKEY_RES_ICON_SIZES = "Icon-Sizes";
   
    public static final String DEFAULT_PKG_AUTHOR = GreerUtils.getAuthorName();
    public static final String DEFAULT_PKG_VERSION = "Version Unknown";
    /**
     * Taken once, when the class is initialised, from the current calendar year.
     */
    public static final String DEFAULT_PKG_COPYRIGHT_YEAR =
            String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
    public static final String DATA_UNAVAILABLE = "DATA UNAVAILABLE";
    
    protected Object parent = null;
    protected ManifestParser manifest = null;
    /**
     * Maps Package-Info keys to fallback values; filled before the manifest is read.
     */
    protected HashMap<String, String> defaults = new HashMap<String, String>();
   
    public PackageInfo(Object parentObject) {
        this.parent = parentObject;
        // Defaults are set first; populateDefaults is protected, so a subclass can add its own
        // entries.
        populateDefaults();
        manifest = ManifestParser.createParser(parent);
    }

    protected void populateDefaults() {
        defaults.put(MANKEY_PKG_AUTHOR, DEFAULT_PKG_AUTHOR);
        defaults.put(MANKEY_PKG_VERSION, DEFAULT_PKG_VERSION);
        defaults.put(MANKEY_PKG_COPYRIGHT_YEAR, DEFAULT_PKG_COPYRIGHT_YEAR);
    }

    protected static String createPath(String location, String filename) {
        StringBuilder path = new StringBuilder();

        if (location != null) {
            path.append(location);
            
            // Example: location res/icons and filename app.png give /res/icons/app.png, and a null
            // location gives /app.png. The leading slash makes getResource resolve from the
            // classpath root.
            if (!path.substring(0, 1).equals(GreerUtils.DELIMITER_PATH_JAVA)) {
                path.insert(0, GreerUtils.DELIMITER_PATH_JAVA);
            }
        }

        path.append(GreerUtils.DELIMITER_PATH_JAVA);
        path.append(filename);

        return path.toString();
    }

    public String getName() {
        return getInfo(MANKEY_PKG_NAME);
    }
    
    public String getAuthor() {
        return getInfo(MANKEY_PKG_AUTHOR);
    }
    
    public String getVersion() {
        return getInfo(MANKEY_PKG_VERSION);
    }
    
    public String getCopyrightYear() {
        return getInfo(MANKEY_PKG_COPYRIGHT_YEAR);
    }

    public URL getLicenseURL() {
        String licenseLocation = getResourceInfo(MANKEY_RES_LICENSE_LOCATION);
        String licenseFilename = getResourceInfo(MANKEY_RES_LICENSE_FILENAME);

        // Both entries come from the Resource-Info section.
        return parent.getClass().getResource(createPath(licenseLocation, licenseFilename));
    }

    public String getInfo(String infoKey) {
        String defaultValue = defaults.get(infoKey);

        // The order of preference is the manifest value, then the default, then DATA_UNAVAILABLE.
        // Package-Name has no default, so it yields DATA_UNAVAILABLE when the manifest lacks it.
        if (defaultValue == null) {
            defaultValue = DATA_UNAVAILABLE;
        }
        
        if (manifest == null) {
            return defaultValue;
        }

        String infoValue = manifest.getPackageInfo(infoKey);
        
        if (infoValue != null) {
            return infoValue;
        } else {
            return defaultValue;
        }
    }

    public Map<String, String> getLibraryInfo() {
        // Null when no manifest was found, just as for a missing section.
        if (manifest == null) {
            return null;
        }

        return manifest.getLibraryInfo();
    }

    public Map<String, String> getBuildInfo() {
        if (manifest == null) {
            return null;
        }

        return manifest.getBuildInfo();
    }

    public String getResourceInfo(String resourceName) {
        if (manifest == null) {
            return null;
        } else {
            return manifest.getResourceInfo(resourceName);
        }
    }

    public URL getIconURL(int size) {
        String iconLocation = getResourceInfo(MANKEY_RES_ICON_LOCATION);
        String iconFilename = getResourceInfo(MANKEY_RES_ICON_FILENAMES);

        if (iconFilename != null) {
            // Icon-Filenames is a format pattern: icon%d.png with size 32 gives icon32.png.
            iconFilename = String.format(iconFilename, size);
        }

        return parent.getClass().getResource(createPath(iconLocation, iconFilename));
    }

    public Image getIconImage(int size) {
        URL iconURL = getIconURL(size);

        if (iconURL == null) {
            return null;
        }

        // ImageIcon loads the image from the URL before getImage hands it back.
        return new ImageIcon(iconURL).getImage();
    }

    public ArrayList<Image> getIconImages() {
        String iconSizes = getResourceInfo(MANKEY_RES_ICON_SIZES);

        if (iconSizes == null) {
            return null;
        }
        
        // Icon-Sizes is split on whitespace. With 16 x 48, the NumberFormatException catch skips
        // the x, and any size whose icon is not found is left out, so the list may be empty.
        StringTokenizer tokenizer = new StringTokenizer(iconSizes);
        ArrayList<Image> iconImages = new ArrayList<Image>(tokenizer.countTokens());

        while (tokenizer.hasMoreTokens()) {
            try {
                int nextIconSize = Integer.parseInt(tokenizer.nextToken());
                Image nextIconImage = getIconImage(nextIconSize);

                if (nextIconImage != null) {
                    iconImages.add(nextIconImage);
                }
            } catch (NumberFormatException nfe) {
            }
        }

        return iconImages;
    }
}
