/*
 * Checks the image helpers: a combo box model listing image writer providers by description, and a
 * component that scales an image file while keeping its shape. The PNG files are drawn into a
 * temporary folder by Gui.png with a given size and colour.
 */
package com.evsaria.swing.image;

import static org.junit.jupiter.api.Assertions.*;

import com.evsaria.bingo.Gui;

import java.awt.Color;
import java.awt.Dimension;
import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import javax.imageio.spi.ImageWriterSpi;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ImageComponentsTest {
    @TempDir
    File dir;

    @Test
    void spiModelSelectsTheFirstDescriptionNamingAnIdentifier() {
        ImageUtils.SPIComboBoxModel model =
            new ImageUtils.SPIComboBoxModel(ImageUtils.getImageWriterSPIs(), new String[] {"png"});
        String selected = (String) model.getSelectedItem();
        assertTrue(selected.toUpperCase().contains("PNG"), selected);
        ImageWriterSpi spi = (ImageWriterSpi) model.getSPI(selected);
        assertTrue(Arrays.asList(spi.getFormatNames()).contains("png"));

        // An unknown identifier returns false and leaves the earlier selection unchanged.
        assertFalse(model.setSelectedItem(new String[] {"no-such-format"}));
        assertEquals(selected, model.getSelectedItem());
        assertNull(model.getSPI("no such description"));
    }

    @Test
    void scalingImageKeepsTheAspectRatioInItsPreferredSize() throws Exception {
        ScalingImage wide = new ScalingImage(Gui.png(dir, "wide.png", 200, 100, Color.RED));
        // By default the preferred size is a quarter of the image in each dimension: 200×100 gives
        // 50×25.
        assertEquals(new Dimension(50, 25), wide.getPreferredSize());
        ScalingImage tall = new ScalingImage(Gui.png(dir, "tall.png", 100, 200, Color.BLUE));
        assertEquals(new Dimension(25, 50), tall.getPreferredSize());
        // For a 1:2 image asked to fit 90×30, the height of 30 limits it and the width becomes 15,
        // keeping the ratio.
        tall.setPreferredSize(new Dimension(90, 30));
        assertEquals(new Dimension(15, 30), tall.getPreferredSize());
    }

    @Test
    void scalingImagesOfOneFileAreOneKey() throws Exception {
        File file = Gui.png(dir, "same.png", 20, 20, Color.RED);
        // Two components made from the same file are equal with the same hash, so the set keeps
        // one.
        assertEquals(1, new HashSet<>(Arrays.asList(new ScalingImage(file), new ScalingImage(file))).size());
    }
}
