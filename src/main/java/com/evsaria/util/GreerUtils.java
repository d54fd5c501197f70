package com.evsaria.util;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Locale;

/**
 * <code>GreerUtils</code> contains constants and static utility methods used
 * by a variety of classes throughout the program.
 */
public class GreerUtils {
    /**
     * Cross platform-compatible method of newline generation for text output.
     */
    public static final String ENDL = String.format("%n");
    /**
     * A notice that the program is meant to be free of charge.
     */
    public static final String FREE_SOFTWARE =
            String.format("This software is intended for use free of charge.%n"
                        + "If you paid for it you were cheated.");
    public static final String DELIMITER_PACKAGE = ".";
    public static final String DELIMITER_EXTENSION = ".";
    public static final String DELIMITER_LOCALE = "_";
    public static final String DELIMITER_PATH_JAVA = "/";
    /**
     * Taken from the running platform, unlike DELIMITER_PATH_JAVA, which class-path resource paths
     * use.
     */
    public static final String DELIMITER_PATH_OS =
            System.getProperty("file.separator");
    /**
     * Separates the archive from the entry path in jar: URLs.
     */
    public static final String DELIMITER_PATH_JAR = "!";
    public static final String EXTENSION_CLASS = "class";
    public static final String DEFAULT_STRING_NULL = "null";

    public static final String getAuthorName() {
        StringBuilder name = new StringBuilder(11);
        name.append('A').append('l').append('e').append('x');
        name.append(' ');
        name.append('M').append('o').append('r').append('g').append('a').append('n');
        return name.toString();
    }

    /**
     * Returns candidate names from most to least specific. Example: "strings.txt" with en_US gives
     * strings_en_US.txt, strings_en.txt, strings.txt.
     */
    public static LinkedList<String> getLocaleDataFilenames(String baseFilename, Locale locale) {
        LinkedList<String> names = new LinkedList<String>();
        String language = locale.getLanguage();
        String country = locale.getCountry();
        String variant = locale.getVariant();
        boolean hasLng = language.length() != 0;
        boolean hasCnt = country.length() != 0;
        boolean hasVar = variant.length() != 0;
        String nextName = null;

        names.addFirst(baseFilename);
        if (!hasLng && !hasCnt && !hasVar) {
            return names;
        }

        //insert index is equal to filename length if no extension delimiter
        nextName = injectStringIntoFilename(baseFilename, DELIMITER_LOCALE + language);
        // An empty language still leaves its delimiter in nextName, so no language with country US
        // yields strings__US.txt. Only parts that are present add a name of their own.
        if (hasLng) {
            names.addFirst(nextName);
        }

        if (!(hasCnt || hasVar)) {
            return names;
        }
        
        nextName = injectStringIntoFilename(nextName, DELIMITER_LOCALE + country);
        if (hasCnt) {
            names.addFirst(nextName);
        }

        if (!hasVar) {
            return names;
        }
        
        nextName = injectStringIntoFilename(nextName, DELIMITER_LOCALE + variant);
        // A variant always adds a name, even when language and country are empty.
        names.addFirst(nextName);
        return names;
    }

    /**
     * Only the last path component changes; the parent directory is kept.
     */
    public static File injectStringIntoFilename(File file, String string) {
        String newFilename = injectStringIntoFilename(file.getName(), string);
        return new File(file.getParentFile(), newFilename);
    }

    /**
     * Inserts before the last period, or appends when there is none. Example: "a.tar.gz" with
     * "_en" gives "a.tar_en.gz".
     */
    public static String injectStringIntoFilename(String filename, String string) {
        StringBuilder newFilename = new StringBuilder(filename);
        int insertIndex = newFilename.lastIndexOf(DELIMITER_EXTENSION);

        if (insertIndex == -1) {
            insertIndex = newFilename.length();
        }
        newFilename.insert(insertIndex, string);

        return newFilename.toString();
    }

    /**
     * Generic method used to return the extension from the last portion of a
     * filename.
     *
     * The extension is considered to be everything after the last period (.)
     * character. If no period is found, or the only period is the first
     * character in the filename or the last, null is returned.
     *
     * @param file - the file to remove the extension from
     *
     * @return a string containing the File's extension, or null if no extension
     *         was found.
     */
    public static String getExtensionFromFilename(File file) {
        int extPos;
        String filename;

        if (file != null) {
            filename = file.getName();
            extPos = filename.lastIndexOf(DELIMITER_EXTENSION);

            /* Return null if no extension found, or if only . was at beginning
             * or end.
             */
            if ((extPos <= 0) || (extPos >= (filename.length() - 1))) {
                return null;
            }

            // Lower-cased with Locale.ENGLISH so the result does not depend on the default locale.
            return filename.substring(extPos + 1).toLowerCase(Locale.ENGLISH);
        }

        return null;
    }

    /**
     * Converts the array to a string with the elements separated by commas.
     *
     * This operation strips off the prepended '[' and appended ']' which is
     * added to string representations of array objects.
     *
     * If and only if the array is null, nullString is returned instead.
     *
     * If the array exists but encloses no elements, an empty string is returned.
     *
     * @param array - the array to convert to a string.
     * @param nullString - the string to use if array is null.
     *
     * @return A string containing the array's constituents.
     */
    public static String arrayToString(Object[] array, String nullString) {
        if (array == null) {
            return nullString;
        }

        String string = Arrays.toString(array);
        // Arrays.toString joins elements with ", " and writes null elements as "null"; an empty
        // array gives "[]", hence an empty string.
        return string.substring(1, string.length() - 1);
    }

    /**
     * Converts the array to a string with the constituent string representations
     * of the objects separated by commas.
     *
     * If the array is null, the default string representing a null array
     * will be supplied instead (null by default).
     *
     * If the array exists but encloses no elements, an empty string is returned.
     *
     * @param array - the array to convert to a string.
     *
     * @return a string containing array's constituents.
     * @see #arrayToString(java.lang.Object[], java.lang.String)
     */
    public static String arrayToString(Object[] array) {
        return arrayToString(array, DEFAULT_STRING_NULL);
    }

    /**
     * Filters the array to remove duplicate entries.
     *
     * This method is not case-sensitive.
     *
     * @param array - string array to filter
     * @return a filtered string array, or null if the input array was null
     */

    public static final String[] removeDuplicates(String[] array) {
        HashSet<String> set;

        if (array == null) {
            return null;
        }

        // Entries come back lower-cased and in no particular order because they pass through a
        // HashSet; a null element throws NullPointerException.
        set = new HashSet<String>(array.length);
        for (String string : array) {
            set.add(string.toLowerCase(Locale.ENGLISH));
        }

        return set.toArray(new String[set.size()]);
    }
    
}
