/*
 * Finds the jar manifest that belongs to the class of a given object and exposes its main
 * attributes and four named sections. createParser builds the manifest URL from the class's own
 * resource URL. It returns null when the class or the manifest cannot be reached, so callers must
 * check for null before using a parser. Section lookups return null when a section is absent.
 */
package com.evsaria.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.TreeMap;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

public class ManifestParser {
    public static final String MANKEY_PKG = "Package-Info";
    public static final String MANKEY_LIB = "Library-Info";
    public static final String MANKEY_RES = "Resource-Info";
    public static final String MANKEY_BLD = "Build-Info";
    public static final String FILENAME_MANIFEST = "META-INF/MANIFEST.MF";

    private Manifest packageManifest = null;
    private Attributes mainAttributes = null;
    private Attributes packageAttributes = null;
    private Attributes libraryAttributes = null;
    private Attributes resourceAttributes = null;
    private Attributes buildAttributes = null;

    private ManifestParser(Manifest manifest) {
        packageManifest = manifest;

        mainAttributes = manifest.getMainAttributes();
        // getAttributes returns null for a section the manifest lacks; the accessors below check
        // for that.
        packageAttributes = manifest.getAttributes(MANKEY_PKG);
        libraryAttributes = manifest.getAttributes(MANKEY_LIB);
        resourceAttributes = manifest.getAttributes(MANKEY_RES);
        buildAttributes = manifest.getAttributes(MANKEY_BLD);
    }

    public static ManifestParser createParser(Object source) {
        Manifest manifest = getManifestForObject(source);

        if (manifest == null) {
            return null;
        }

        return new ManifestParser(manifest);
    }

    private static Manifest getManifestForObject(Object source) {
        String className = source.getClass().getName();
        // Example: com.x.Foo becomes com/x/Foo.class, which the leading slash makes getResource
        // look up from the classpath root.
        String classPathRelative = className.replace(GreerUtils.DELIMITER_PACKAGE,
                            GreerUtils.DELIMITER_PATH_JAVA) + GreerUtils.DELIMITER_EXTENSION + GreerUtils.EXTENSION_CLASS;
        URL classPathAbsoluteURL = source.getClass().getResource(GreerUtils.DELIMITER_PATH_JAVA + classPathRelative);

        if (classPathAbsoluteURL == null) {
            return null;
        }

        String classPathAbsoluteString = classPathAbsoluteURL.toString();
        // Keeps everything up to and including the last '!', so jar:file:/app.jar!/com/x/Foo.class
        // gives jar:file:/app.jar! and the manifest path jar:file:/app.jar!/META-INF/MANIFEST.MF.
        // A class outside a jar has no '!', so the prefix is empty and the bare path fails as a
        // URL.
        String jarPath = classPathAbsoluteString.substring(0, classPathAbsoluteString.lastIndexOf(GreerUtils.DELIMITER_PATH_JAR) + 1);
        String manifestPath = jarPath + GreerUtils.DELIMITER_PATH_JAVA + FILENAME_MANIFEST;

        Manifest manifest = null;

        try (InputStream manifestStream = new URL(manifestPath).openStream()) {
            manifest = new Manifest(manifestStream);
        } catch (IOException ioe) {
            // MalformedURLException is an IOException, so an unusable path also ends here;
            // try-with-resources closes the stream either way.
            manifest = null;
        }

        return manifest;
    }

    public String getImplementationTitle() {
        // Main attributes are always present, so these getters return null only when the key
        // itself is missing.
        return mainAttributes.getValue(Attributes.Name.IMPLEMENTATION_TITLE);
    }

    public String getImplementationVersion() {
        return mainAttributes.getValue(Attributes.Name.IMPLEMENTATION_VERSION);
    }

    public String getImplementationVendor() {
        return mainAttributes.getValue(Attributes.Name.IMPLEMENTATION_VENDOR);
    }

    public String getImplementationURL() {
        return mainAttributes.getValue(Attributes.Name.IMPLEMENTATION_URL);
    }

    private Map<String, String> getSectionInfo(Attributes sectionAttributes) {
        if (sectionAttributes == null) {
            return null;
        }

        Map<String, String> sectionInfo = new TreeMap<String, String>();

        // Keys are attribute names; their string form serves both as the map key and for the value
        // lookup, and the TreeMap keeps them sorted.
        for (Object nextKey : sectionAttributes.keySet()) {
            String nextKeyString = nextKey.toString();
            sectionInfo.put(nextKeyString, sectionAttributes.getValue(nextKeyString));
        }

        return sectionInfo;
    }

    public String getPackageInfo(String key) {
        if (packageAttributes == null) {
            return null;
        }

        return packageAttributes.getValue(key);
    }

    public String getResourceInfo(String resourceName) {
        if (resourceAttributes == null) {
            return null;
        }

        return resourceAttributes.getValue(resourceName);
    }

    public Map<String, String> getLibraryInfo() {
        return getSectionInfo(libraryAttributes);
    }

    public Map<String, String> getBuildInfo() {
        return getSectionInfo(buildAttributes);
    }
}
