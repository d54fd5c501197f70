/*
 * Checks the file name helpers: the extension file filter used by file choosers and the GreerUtils
 * routines that build locale file names, insert text into a name and read its extension. Every
 * case is a pure call on names or on the temporary folder, with no window.
 */
package com.evsaria.util;

import static org.junit.jupiter.api.Assertions.*;

import com.evsaria.swing.ExtensionFileFilter;

import java.io.File;
import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileNameHelpersTest {
    @TempDir
    File dir;

    @Test
    void extensionFilterAcceptsItsExtensionsAndFoldersAndDescribesThem() {
        ExtensionFileFilter text = new ExtensionFileFilter();
        // An extension given in upper case is kept in lower case, and the description prefix is
        // trimmed before the extension list is added: " Text " gives "Text (*.txt)".
        text.addAcceptedExtensions(new String[] {"TXT"});
        text.setDescriptionPrefix(" Text ");
        assertEquals("Text (*.txt)", text.getDescription());
        // Matching ignores case, so Txt passes.
        assertTrue(text.accept(new File("notes.Txt")));
        // Folders always pass, so a file chooser can still open them.
        assertTrue(text.accept(dir));
        assertFalse(text.accept(new File("notes.log")));
        // A name with no extension fails once any extension is set.
        assertFalse(text.accept(new File("README")));

        // A filter with no extensions accepts every file and calls itself All Files.
        assertEquals("All Files", new ExtensionFileFilter().getDescription());
        assertTrue(new ExtensionFileFilter().accept(new File("README")));
        assertEquals("Directories Only", ExtensionFileFilter.createDirectoryFilter().getDescription());
    }

    @Test
    void localeNamesAndExtensionsComeFromTheFilename() {
        // Names run from most to least specific, each locale part joined by an underscore, and end
        // with the plain name.
        assertEquals(List.of("strings_en_US.txt", "strings_en.txt", "strings.txt"),
            GreerUtils.getLocaleDataFilenames("strings.txt", Locale.US));
        assertEquals(List.of("strings.txt"), GreerUtils.getLocaleDataFilenames("strings.txt", Locale.ROOT));
        // An empty language still gets its underscore, giving a double underscore before the
        // country.
        assertEquals(List.of("strings__US.txt", "strings.txt"),
            GreerUtils.getLocaleDataFilenames("strings.txt", new Locale("", "US")));

        // Text is inserted before the last dot only, so the earlier dot in a.tar stays put.
        assertEquals("a.tar_en.gz", GreerUtils.injectStringIntoFilename("a.tar.gz", "_en"));
        // A name with no dot gets the text appended at its end.
        assertEquals("README_en", GreerUtils.injectStringIntoFilename("README", "_en"));
        assertEquals(new File(dir, "b_fr.txt"), GreerUtils.injectStringIntoFilename(new File(dir, "b.txt"), "_fr"));

        assertEquals("png", GreerUtils.getExtensionFromFilename(new File(dir, "X.PNG")));
        // A name whose only dot is the first character, a name ending in a dot, and null all give
        // null.
        assertNull(GreerUtils.getExtensionFromFilename(new File(".bashrc")));
        assertNull(GreerUtils.getExtensionFromFilename(new File("name.")));
        assertNull(GreerUtils.getExtensionFromFilename(null));
    }
}
