package com.evsaria.bingo;

import com.evsaria.swing.SwingUtils;
import com.evsaria.swing.image.ScalingImage;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Random;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Bingo card creator.
 * 
 * You must use the static {@link #makeCard(BingoCardMaker, boolean)} method to create a new instance.
 * Certain settings are taken from a passed-in {@link BingoCardMaker} object, which are cached and
 * used until {@link #makeCard(BingoCardMaker, boolean)} is called again with fromScratch = true.
 */
public class BingoCard extends JPanel {
	/** Pixels between the card title label and the squares panel. */
	public static final int TITLE_PADDING = 5;
	/**
	 * Shown on two stacked lines in the free space square.
	 */
	public static final String FREESPACE_TEXT_1 = "FREE";
	public static final String FREESPACE_TEXT_2 = "SPACE";
	
	/** RNG for shuffling the ArrayList of card squares. */
	private static Random generator = new Random();
	
	/** Non-image {@link JPanel} for the free space square. */
	private static final JPanel freeSpace = layoutFreeSpacePanel();
	
	/**
	 * Cached settings, replaced on every makeCard call with fromScratch = true. No card is ever
	 * built from these initial values, because cardSquareImages stays null until such a call.
	 */
	private static int cardGridSize = BingoCardMaker.SIZE_DEFAULT;
	private static int cardSquareSpacing = BingoCardMaker.SPACING_DEFAULT;
	private static boolean hasFreeSpace = BingoCardMaker.FREESPACE_DEFAULT;
	private static String cardTitle = BingoCardMaker.TITLE_DEFAULT;
	private static int cardTitleSize = BingoCardMaker.TITLE_SIZE_DEFAULT;
	private static Color cardTextColour = BingoCardMaker.COLOUR_TEXT_DEFAULT;
	private static Color cardBgColour = BingoCardMaker.COLOUR_BG_DEFAULT;
	private static int cardOutputWidth = BingoCardMaker.WIDTH_DEFAULT;
	private static int cardOutputHeight = BingoCardMaker.HEIGHT_DEFAULT;
	
	/** List of {@link ScalingImage} images that will be used to fill all the grid squares. */
	private static ArrayList<ScalingImage> cardSquareImages = null;
	
	/** Card title label component. */
	private static JLabel title = new JLabel();
	
	/** Card graphics component width. */
	private static int width = 0;
	
	/** Card graphics component height. */
	private static int height = 0;
	
	/** Instances are only instantiable via {@link #makeCard(BingoCardMaker, boolean)}. */
	private BingoCard() {
		this.setLayout(new BorderLayout(0, TITLE_PADDING)); // Vertical gap = TITLE_PADDING between title and squares
		this.add(title, BorderLayout.NORTH);
		this.add(layoutBingoSquares(), BorderLayout.CENTER);
		// Uses the static width and height last computed by updateSize(), which every card shares.
		this.setSize();
		// Must run after both children are added so the recursive colouring reaches the title and
		// every square.
		this.setColours();
	}

	/***
	 * This is the only way to create a new {@link BingoCard} object.
	 * 
	 * You MUST call this method with parameter fromScratch = true at least once to initialise the settings.
	 * Subsequently, call this method with fromScratch = true to use changed settings in the {@link BingoCardMaker} object.
	 * Calling with fromScratch = false will use cached copies of the settings in this class (set from the last
	 * call to this method with fromScratch = true) and input the same settings to the returned {@link BingoCard} object.
	 * 
	 * @param parent The parent {@link BingoCardMaker} object.
	 * @param fromScratch Set to false to use cached settings from this class or true to read the current settings on the {@link BingoCardMaker} object.
	 * @return A new {@link BingoCard} object with the specified settings, or null if no images are loaded.
	 */
	public static BingoCard makeCard(BingoCardMaker parent, boolean fromScratch) {
		// Need to (re)populate all the static data from the GUI
		if (fromScratch) {
			cardGridSize = parent.getCardGridSize();
			cardSquareSpacing = parent.getCardSquareSpacing();
			hasFreeSpace = parent.hasFreeSpace();
			cardTitle = parent.getCardTitle();
			cardTitleSize = parent.getCardTitleSize();
			cardTextColour = parent.getCardTextColour();
			cardBgColour = parent.getCardBgColour();
			cardOutputWidth = parent.getCardOutputWidth();
			cardOutputHeight = parent.getCardOutputHeight();
			DefaultListModel model = parent.getCardSquareImages();
			// Collections.list copies into a new ArrayList, so the shuffle in layoutBingoSquares()
			// does not reorder the GUI's model.
			cardSquareImages = Collections.list(model.elements());
			// updateTitle() must run before updateSize(), which measures the title's preferred
			// height at its new text and point size.
			updateTitle();
			updateSize();
		}
		
		// User tried to render before loading images
		if (cardSquareImages == null || cardSquareImages.isEmpty()) {
        	// Callers receive null here and must check for it.
        	return null;
        }
		
		return new BingoCard();
	}
	
	/**
	 * Create the {@link JPanel} object that will be rendered in place of one bingo square image.
	 * This panel is static, i.e.: only one will ever be created, in this class' static constructor.
	 * This panel is reused every time it is displayed on a bingo card.
	 * 
	 * @return A panel with appropriate text to be used for the free space square.
	 */
	private static JPanel layoutFreeSpacePanel() {
        JLabel freeSpaceLabel1 = new JLabel(FREESPACE_TEXT_1);
        JLabel freeSpaceLabel2 = new JLabel(FREESPACE_TEXT_2);
        // Centres each label horizontally within the vertical BoxLayout.
        freeSpaceLabel1.setAlignmentX(Component.CENTER_ALIGNMENT);
        freeSpaceLabel2.setAlignmentX(Component.CENTER_ALIGNMENT);
        
        JPanel freeSpacePanel = new JPanel();
        freeSpacePanel.setLayout(new BoxLayout(freeSpacePanel, BoxLayout.Y_AXIS));
        // Equal glue above, between and below spreads the two labels evenly over the square's
        // height.
        freeSpacePanel.add(Box.createVerticalGlue());
        freeSpacePanel.add(freeSpaceLabel1);
        freeSpacePanel.add(Box.createVerticalGlue());
        freeSpacePanel.add(freeSpaceLabel2);
        freeSpacePanel.add(Box.createVerticalGlue());
        
        return freeSpacePanel;
	}
	
	/**
	 * Update the title label with the last read title text, size, and alignment.
	 */
	private static void updateTitle() {
		title.setText(cardTitle);
		title.setHorizontalAlignment(SwingConstants.CENTER);
		SwingUtils.makeLabelBold(title);
		SwingUtils.setLabelPointSize(title, cardTitleSize);
	}
	
	/**
	 * All the grid squares and horizontal title gap must be equally spaced.
	 * Recalculate the final component width and height to match the requested output width and height,
	 * and adjusted as required to ensure each square is the same integral number of pixels across.
	 */
	private static void updateSize() {
		int titleHeight = TITLE_PADDING + (int) title.getPreferredSize().getHeight();
		// Trims the width so that what is left after the gaps divides evenly by the grid size.
		// Example: 1024 wide, spacing 5, grid 5 gives 1024 - 20 = 1004 and 1004 % 5 = 4, so width
		// = 1020 and each square is 200 px.
		width = cardOutputWidth - ((cardOutputWidth - (cardSquareSpacing * (cardGridSize - 1))) % cardGridSize);
		// Same rule after also removing the title and its padding. Example: 768 high, title height
		// 40, spacing 5, grid 5 gives 768 - 40 - 20 = 708 and 708 % 5 = 3, so height = 765 and
		// each square is 141 px.
		height = cardOutputHeight - ((cardOutputHeight - (titleHeight) - (cardSquareSpacing * (cardGridSize - 1))) % cardGridSize);
	}
	
	/**
	 * Lays out the bingo grid card. Shuffles the cardSquareImages list
	 * and sets up the free space.
	 * @return A {@link JPanel} with a {@link GridLayout} and all the square components set up.
	 */
	private static JPanel layoutBingoSquares() {
		// Reshuffle every time, so that every card is different
		Collections.shuffle(cardSquareImages, generator);
		
		// Track where the free square will be inserted
		Iterator<ScalingImage> imageIterator = cardSquareImages.iterator();
		// -1 never matches a grid position, so no free space is placed.
		int freeRow = -1;  // Defaults, overwritten below with a random point IF there is free space
		int freeCol = -1;
		if (hasFreeSpace) {
			// Each index is in 0..cardGridSize-1. nextInt throws if cardGridSize is not positive.
			freeRow = generator.nextInt(cardGridSize);
			freeCol = generator.nextInt(cardGridSize);
		}
		
		JPanel bingoSquares = new JPanel(new GridLayout(cardGridSize, cardGridSize,
				cardSquareSpacing, cardSquareSpacing));
		// GridLayout fills row by row, matching this loop order. This needs at least cardGridSize²
		// images, or one fewer with a free space. With fewer, imageIterator.next() throws
		// NoSuchElementException. Extra images are left off this card.
		for (int row = 0; row < cardGridSize; row++) {
			for (int col = 0; col < cardGridSize; col++) {
				// freeSpace is one shared panel, and a component has only one parent. Adding it to
				// this grid removes it from any earlier card's grid.
				if (row == freeRow && col == freeCol) {
					// We're on the free space square
					bingoSquares.add(freeSpace);
				} else {
					// We're not on the free space square
					bingoSquares.add(imageIterator.next());
				}
			}
		}
		return bingoSquares;
	}
	
	/**
	 * Sets the minimum, maximum, preferred, and current sizes of this {@link JPanel}.
	 */
	private void setSize() {
		Dimension size = new Dimension(width, height);
		// Minimum, maximum and preferred are all pinned so pack() and the layout keep the card at
		// the computed size.
		this.setMinimumSize(size);
		this.setMaximumSize(size);
		this.setPreferredSize(size);
		this.setSize(size);
	}
	
	/**
	 * Sets the text and background colour for every component on this {@link JPanel}.
	 */
	private void setColours() {
		SwingUtils.setForegroundColourRecursive(this, cardTextColour);
        SwingUtils.setBackgroundColourRecursive(this, cardBgColour);
	}
	
	/**
	 * Reports the computed size rather than the laid-out size, so it is valid before layout, and
	 * CardCreator sizes its image from it. The value is static, so every card returns the latest
	 * one.
	 */
	@Override
	public int getWidth() {
		return width;
	}
	
	@Override
	public int getHeight() {
		return height;
	}
	
}
