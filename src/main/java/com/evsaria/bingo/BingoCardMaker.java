package com.evsaria.bingo;

import com.evsaria.swing.ColourPreviewPanel;
import com.evsaria.swing.ExtensionFileFilter;
import com.evsaria.swing.MessageArea;
import com.evsaria.swing.MultilineLabel;
import com.evsaria.swing.SwingUtils;
import com.evsaria.swing.about.StyledGPLAboutBox;
import com.evsaria.swing.image.DecodableImagesFileFilter;
import com.evsaria.swing.image.ImageUtils;
import com.evsaria.util.DefaultUncaughtExceptionHandler;
import com.evsaria.util.GreerUtils;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Locale;

import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.spi.ImageWriterSpi;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

/**
 * A program that creates an arbitrary number of random bingo cards.
 */
@SuppressWarnings("serial")
public class BingoCardMaker extends JFrame implements ActionListener
{
    //=====================
    //Constants
    //=====================
    public static final String LABEL_DESIGN =
        "Bingo Card Design";
    public static final String LABEL_DESIGN_SIZE =
        "rows/columns in each bingo card.";
    public static final String LABEL_DESIGN_SPACING =
        "pixels between each bingo square.";
    public static final String LABEL_DESIGN_FREESPACE =
        "Include a randomly placed free space on each card.";
    public static final String LABEL_DESIGN_TITLE =
        "Title each bingo card with";
    public static final String LABEL_DESIGN_TITLE_SIZE_1 =
        "Make the title size";
    public static final String LABEL_DESIGN_TITLE_SIZE_2 =
        "pts.";
    public static final String LABEL_DESIGN_COLOUR_SCHEME_1 =
        "Use";
    public static final String LABEL_DESIGN_COLOUR_EXAMPLE =
        "this colour scheme";
    public static final String LABEL_DESIGN_COLOUR_SCHEME_2 =
        "for each bingo card.";
    public static final String LABEL_DESIGN_COPIES_1 =
        "Create";
    public static final String LABEL_DESIGN_COPIES_2 =
        "bingo cards.";

    //Add Images label strings
    public static final String LABEL_IMAGE =
        "Bingo Square Image Selection";
    public static final String LABEL_IMAGE_ADD =
        "Add Images";
    public static final String LABEL_IMAGE_LOAD_PROGRESS =
        "Image Loading Progress";
    public static final String LABEL_IMAGE_LOAD_COMPLETE =
        "Image Loading Complete";
    public static final String LABEL_IMAGE_MESSAGES =
        "Messages";
    public static final String LABEL_IMAGE_LIST =
        "Images Loaded for Use in Bingo Squares";
    /**
     * The arguments, in order, are the count loaded, the total count, errors and warnings; %n
     * gives platform line breaks.
     */
    public static final String LABEL_IMAGE_RESULT_MESSAGE =
        "Result:%n\t%d/%d image(s) loaded successfully.%n\t%d error(s) and %d warning(s) were generated.";

    //Image Output Panel label strings
    public static final String LABEL_OUTPUT =
        "Output Options";
    public static final String LABEL_OUTPUT_SIZE_1 =
        "Make each bingo card";
    public static final String LABEL_OUTPUT_SIZE_2 =
        "pixels wide by";
    public static final String LABEL_OUTPUT_SIZE_3 =
        "pixels high.";
    public static final String LABEL_OUTPUT_SIZE_NOTE =
        "NOTE: Actual size may differ slightly due to calculation rounding.";
    public static final String LABEL_OUTPUT_FORMAT =
        "Make each bingo card an image of the following format:";
    public static final String LABEL_OUTPUT_COMPRESSION =
        "Image Compression: Applies only if selected image format is not lossless";
    public static final String LABEL_OUTPUT_TYPE =
        "Use this type of compression on bingo card image files:";
    public static final String LABEL_OUTPUT_TYPE_NA =
        "N/A";
    public static final String LABEL_OUTPUT_QUALITY =
        "Make bingo card image files of the following quality:";
    public static final String LABEL_OUTPUT_QUALITY_MIN_1 =
        "Small Files";
    public static final String LABEL_OUTPUT_QUALITY_MIN_2 =
        "(Low Quality)";
    public static final String LABEL_OUTPUT_QUALITY_MAX_1 =
        "High Quality";
    public static final String LABEL_OUTPUT_QUALITY_MAX_2 =
        "(Large Files)";

    //File Generation Panel label strings
    public static final String LABEL_FILE =
        "File Options";
    public static final String LABEL_FILE_DEST_DIR =
        "Destination directory for the bingo card files:";
    public static final String LABEL_FILE_NAMING =
        "File Naming";
    public static final String LABEL_FILE_NAME_FORMAT =
        "Files are named in the format  ";
    public static final String LABEL_FILE_PREFIX =
        "Prefix filenames with";
    public static final String LABEL_FILE_PREFIX_NOTE =
        "NOTE: Use only characters which are allowed in filenames.";
    public static final String LABEL_FILE_NUMBERING =
        "Start numbering files at";
    public static final String LABEL_FILE_SUFFIX_1 =
        "Suffix filenames with";
    public static final String LABEL_FILE_SUFFIX_2 =
        "in";
    public static final String LABEL_FILE_LOWERCASE =
        "lowercase";
    public static final String LABEL_FILE_UPPERCASE =
        "UPPERCASE";
    /**
     * The case combo box is filled from this array, and the case checks compare against the same
     * constants, so the two stay consistent.
     */
    public static final String[] LABEL_FILE_CASE_ARRAY =
        {LABEL_FILE_LOWERCASE, LABEL_FILE_UPPERCASE};
    public static final String LABEL_FILE_REPLACE =
        "Replace files that have the same names.";
    public static final String LABEL_FILE_PREVIEW =
        "Filename Preview";

    //Card Generation Panel label strings
    public static final String LABEL_CREATION =
        "Bingo Card Creation";
    public static final String LABEL_CREATION_PROGRESS =
        "Card Creation Progress";
    public static final String LABEL_CREATION_INITIALIZING =
        "Initializing; Please Wait...";
    public static final String LABEL_CREATION_COMPLETE =
        "Card Creation Complete";
    public static final String LABEL_CREATION_MESSAGES =
        "Messages";
    /**
     * The arguments are the size of one card in MB, the card count and the total size in MB.
     */
    public static final String LABEL_CREATION_SIZE =
        "Preview:%n\tEach card will be about %.3f megabytes (MB).%n\tTogether, all %d cards will be about %.3f MB.";
    public static final String LABEL_CREATION_PREVIEW =
        "Bingo Card Preview";
    /**
     * The arguments, in order, are cards created, cards requested, errors and warnings.
     */
    public static final String LABEL_CREATION_RESULT_MESSAGE =
        "Result:%n\t%d/%d bingo card(s) were created successfully.%n\t%d error(s) and %d warning(s) were generated.";

    //Advanced Options label strings
    public static final String LABEL_ADVANCED_OPTIONS =
        "Show Advanced Options";

    //Global Button label strings
    public static final String BUTTON_EXIT =
        "Exit";
    public static final String BUTTON_ABOUT =
        "About";
    public static final String BUTTON_PREVIOUS =
        "< Previous";
    public static final String BUTTON_NEXT =
        "Next >";

    //Design Panel Button label strings
    public static final String BUTTON_TEXT_COLOUR =
        "Text";
    public static final String BUTTON_BG_COLOUR =
        "Background";

    //Add Images Panel Button label strings
    public static final String BUTTON_ADD =
        "Add";

    //Image Selection Panel Button label strings
    public static final String BUTTON_REMOVE_SELECTED =
        "Remove Selected";
    public static final String BUTTON_REMOVE_ALL =
        "Remove All";

    //Image Output Panel Button label strings
    public static final String BUTTON_DETAILS =
        "View Format Details";

    //Filename Generation Panel Button label strings
    public static final String BUTTON_BROWSE =
        "Browse";
    public static final String BUTTON_PREVIEW_FILENAMES =
        "Preview Filenames";

    //Card Generation Panel Button label strings
    public static final String BUTTON_PREVIEW_CARDS =
        "Preview";
    public static final String BUTTON_CREATE_CARDS =
        "Create";

    //Warning message strings
    public static final String WARNING_TITLE =
        "Warning";
    public static final String WARNING_IMAGE =
        "\"%s\" is already loaded, so it will be updated.";
    public static final String WARNING_REPLACE =
        "Replacing existing file \"%s\"";

    //Error message strings
    public static final String ERROR_TITLE =
        "Error";
    public static final String ERROR_CAUSE =
        "\tCause";
    public static final String ERROR_REMEDY =
        "\tRemedy";

    public static final String ERROR_IMAGE =
        "Could not load image \"%s\"";
    public static final String ERROR_PREVIEW =
        "Could not load preview card.";
    public static final String ERROR_MEMORY =
        "Out of memory (%s)";
    public static final String ERROR_REMEDY_MEMORY =
        "Reduce the size and/or number of images then try again.";
    public static final String ERROR_IMAGE_COUNT =
        "There are not enough valid images to create the bingo cards.";
    public static final String ERROR_DEST_DIR =
        "The destination directory is invalid.";
    public static final String ERROR_FORMAT =
        "The output format you selected will not initialize.";
    public static final String ERROR_CORRECT =
        "Please correct the above error(s) and then try again.";

    public static final String ERROR_CREATE =
        "Failed to create \"%s\"";
    public static final String ERROR_REPLACE =
        "Could not replace file \"%s\"";

    //Default values
    public static final boolean DEFAULT_ADVANCED_OPTIONS =
        true;

    public static final int DEFAULT_TEXT_COLS =
        20;
    public static final int DEFAULT_TEXT_ROWS =
        4;
    public static final int DEFAULT_TAB_SIZE =
        3;

    public static final String CHOOSER_TITLE_TEXT =
        "Choose Text Colour";
    public static final String CHOOSER_TITLE_BG =
        "Choose Background Colour";

    public static final String EXIT_CONFIRM =
        "Are you sure you want to exit?";

    // Spinner values
    public static final int SIZE_DEFAULT =
        5;
    public static final int SIZE_MIN =
        1;
    public static final int SIZE_MAX =
        10;
    public static final int SIZE_STEP =
        1;

    public static final int SPACING_DEFAULT =
        5;
    public static final int SPACING_MIN =
        0;
    public static final int SPACING_MAX =
        20;
    public static final int SPACING_STEP =
        1;

    public static final boolean FREESPACE_DEFAULT =
        true;

    public static final String TITLE_DEFAULT =
        "Bingo";

    public static final int TITLE_SIZE_DEFAULT =
        30;
    public static final int TITLE_SIZE_MIN =
        12;
    public static final int TITLE_SIZE_MAX =
        72;
    public static final int TITLE_SIZE_STEP =
        1;

    public static final Color COLOUR_TEXT_DEFAULT =
        Color.BLACK;
    public static final Color COLOUR_BG_DEFAULT =
        Color.WHITE;

    public static final int COPIES_DEFAULT =
        20;
    public static final int COPIES_MIN =
        1;
    public static final int COPIES_MAX =
        100;
    public static final int COPIES_STEP =
        1;

    public static final int WIDTH_DEFAULT =
        1024;
    public static final int WIDTH_MIN =
        1;
    public static final int WIDTH_MAX =
        10000;
    public static final int WIDTH_STEP =
        10;

    public static final int HEIGHT_DEFAULT =
        768;
    public static final int HEIGHT_MIN =
        1;
    public static final int HEIGHT_MAX =
        10000;
    public static final int HEIGHT_STEP =
        10;

    /**
     * Passed to ImageUtils.makeModelFromSPIs() together with the writer SPIs when the format combo
     * box is built.
     */
    public static final String[] OUTPUT_FORMAT_IDENTIFIERS_DEFAULT =
        {"JPEG", "JPG"};

    /**
     * Maps to 0.8 in getCardOutputQuality(), and is applied only when a lossy format is selected.
     */
    public static final int QUALITY_DEFAULT =
        80;
    public static final int QUALITY_MIN =
        0;
    public static final int QUALITY_MAX =
        100;

    public static final String FILE_PREFIX_DEFAULT =
        "Bingo Card";
    /**
     * The arguments are prefix, zero-padded number and suffix, for example "Bingo Card 07.jpg".
     */
    public static final String FILE_NAME_BASIS =
        "%s %s.%s";
    public static final String FILE_NAME_PREFIX =
        "<PREFIX>";
    public static final String FILE_NAME_NUMBER =
        "<NUMBER>";
    public static final String FILE_NAME_SUFFIX =
        "<SUFFIX>";
    /**
     * Renders as "<PREFIX> <NUMBER>.<SUFFIX>" in quotes, and is shown as the naming pattern on the
     * file panel.
     */
    public static final String FILE_NAME_EXAMPLE =
        "\"" +String.format(FILE_NAME_BASIS,
                            FILE_NAME_PREFIX,
                            FILE_NAME_NUMBER,
                            FILE_NAME_SUFFIX) +"\"";
    /**
     * Evaluates to "Bingo Card PREVIEW.TMP". cardCreationFinished() compares created file names
     * against this to detect a preview run.
     */
    public static final String FILE_NAME_PREVIEW =
        String.format(FILE_NAME_BASIS,
                      FILE_PREFIX_DEFAULT,
                      "PREVIEW",
                      "TMP");

    public static final int FILE_NUMBERING_DEFAULT =
        1;
    public static final int FILE_NUMBERING_MIN =
        1;
    /**
     * Evaluates to 101. With up to COPIES_MAX copies, the last number can reach 101 + 100 - 1 =
     * 200.
     */
    public static final int FILE_NUMBERING_MAX =
        FILE_NUMBERING_MIN + 100;
    public static final int FILE_NUMBERING_STEP =
        1;

    public static final boolean REPLACE_FILES_DEFAULT =
        true;

    //=====================
    //Attributes
    //=====================

    //The cards in this app's user-interface.
    private JPanel swingCardPanel;

        //Design Panel widgets
        private JSpinner bingoCardGridSize;
        private JSpinner bingoSquareSpacing;
        private JCheckBox createFreeSpace;
        private JTextField bingoCardTitle;
        private JSpinner bingoCardTitleSize;
        private ColourPreviewPanel bingoCardColourScheme;
        private JButton textColourButton;
        private JButton bgColourButton;
        private JSpinner bingoCardCopies;

        //Image Selection Panel widgets
        private JButton addImagesButton;
        private JFileChooser imageChooser;
        private JProgressBar imageLoadingProgressBar;
        private MessageArea imageLoadingMessageArea;
        private JLabel loadedImagesCountLabel;
        private JList bingoSquareImages;
        private JButton removeSelectedImagesButton;
        private JButton removeAllImagesButton;

        //Output Panel widgets
        private JSpinner cardOutputWidth;
        private JSpinner cardOutputHeight;
        private JComboBox cardOutputFormat;
        private JButton outputFormatDetailsButton;
        private JComboBox cardOutputCompression;
        private JSlider cardOutputQuality;
        private JPanel outputCompressionPanel;
        private JPanel outputCompressionOptions;

        //File Generation Panel widgets
        private JTextField bingoCardDestDir;
        private JButton browseButton;
        private JFileChooser directoryChooser;
        private JCheckBox replaceFiles;
        private JTextField bingoCardFilePrefix;
        private JSpinner bingoCardFileNumbering;
        private JComboBox bingoCardFileSuffix;
        private JComboBox bingoCardFileSuffixCase;
        private JButton previewFilenamesButton;

        //Card Generation Panel widgets
        private JButton previewCardsButton;
        private JButton createCardsButton;
        private JProgressBar creationProgressBar;
        private MessageArea creationMessageArea;

    //The exit and about buttons are global to all cards.
    private JButton exitButton;
    private JButton aboutButton;

    //The (global) checkbox for showing advanced options.
    private JCheckBox showAdvancedOptions;

    //The (global) previous and next buttons.
    private JButton previousButton;
    private JButton nextButton;

    //This app's about box.
    private StyledGPLAboutBox aboutBox;

    //Values used to keep track of current card.
    private int currentSwingCard;
    /**
     * currentSwingCard runs from 1 to numSwingCards. Both are set in layoutUI() and kept in step
     * with the CardLayout by actionPerformed().
     */
    private int numSwingCards;

    //List of GUI components for <B>Show Advanced Options</B> checkbox.
    private LinkedList<JComponent> advancedOptions =
        new LinkedList<JComponent>();

    private BCMPackageInfo pkgInfo =
        new BCMPackageInfo(this);

    /**
     * Null until setImageFormat() first runs, and whenever the selected format's writer cannot be
     * created; verifyData() treats null as a format error. It is disposed and replaced on every
     * format change.
     */
    private ImageWriter cardOutputWriter =
        null;

    //=====================
    //Constructor
    //=====================
    /**
     * Creates a new instance of this application.
     */
    public BingoCardMaker()
    {
        //Configure and lay out the user-interface.
        layoutUI();
    }

    //=====================
    //Private Methods
    //=====================

    /**An error message and extra information for a failed
       <B>Output Options</B> panel initialization.*/
    private JPanel layoutOutputFormatInitError
    (
        String errorDetails
    )
    {
        StringBuilder errorMessage =
            new StringBuilder()
                .append(ERROR_TITLE).append(": ").append(ERROR_FORMAT).append("%n")
                .append(ERROR_CAUSE).append(": ").append(errorDetails)          .append("%n")
                .append(ERROR_REMEDY).append(": Please select a different output format or try reinstalling Java.");
        // The %n markers appended above become line separators only through this String.format
        // call.
        MultilineLabel errorLabel = new MultilineLabel(String.format(errorMessage.toString()));
        errorLabel.setForeground(Color.RED);

        JPanel errorPanel = new JPanel(new BorderLayout());
        errorPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
        errorPanel.add(errorLabel, BorderLayout.NORTH);

        return errorPanel;
    }

    /**A border for use when creating any of the cards in the UI.*/
    private Border createCardPanelBorder
    (
        String title
    )
    {
        // The outer empty border gives 5 px around the titled frame except below it, and the inner
        // one gives 5 px inside the frame except above.
        return BorderFactory.createCompoundBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5), BorderFactory.createTitledBorder(title)), BorderFactory.createEmptyBorder(0, 5, 5, 5));
    }

    /**A panel for altering various grahical design options (e.g., border spacing).*/
    private JPanel layoutDesignPanel()
    {
        //Control for panel squares in bingo cards.
        bingoCardGridSize = new JSpinner(new SpinnerNumberModel(SIZE_DEFAULT, SIZE_MIN, SIZE_MAX, SIZE_STEP));
        JPanel sizePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        sizePanel.add(bingoCardGridSize);
        sizePanel.add(new JLabel(LABEL_DESIGN_SIZE));

        //Control for spacing of bingo card squares.
        bingoSquareSpacing = new JSpinner(new SpinnerNumberModel(SPACING_DEFAULT, SPACING_MIN, SPACING_MAX, SPACING_STEP));
        JPanel spacingPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        spacingPanel.add(bingoSquareSpacing);
        spacingPanel.add(new JLabel(LABEL_DESIGN_SPACING));
        advancedOptions.add(spacingPanel);

        //Checkbox for controlling whether each card has a free space.
        createFreeSpace = new JCheckBox(LABEL_DESIGN_FREESPACE, FREESPACE_DEFAULT);
        JPanel freeSpacePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        freeSpacePanel.add(createFreeSpace);

        //Control for typing in customized card titles.
        bingoCardTitle = new JTextField(TITLE_DEFAULT, DEFAULT_TEXT_COLS);
        JPanel titlePanel = new JPanel(new BorderLayout(5, 0));
        titlePanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 10));
        titlePanel.add(new JLabel(LABEL_DESIGN_TITLE), BorderLayout.WEST);
        titlePanel.add(bingoCardTitle, BorderLayout.CENTER);

        //Control for font-size of card titles.
        bingoCardTitleSize = new JSpinner(new SpinnerNumberModel(TITLE_SIZE_DEFAULT, TITLE_SIZE_MIN, TITLE_SIZE_MAX,TITLE_SIZE_STEP));
        JPanel titleSizePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        titleSizePanel.add(new JLabel(LABEL_DESIGN_TITLE_SIZE_1));
        titleSizePanel.add(bingoCardTitleSize);
        titleSizePanel.add(new JLabel(LABEL_DESIGN_TITLE_SIZE_2));

        //Controls for choosing card colour scheme.
        bingoCardColourScheme = new ColourPreviewPanel(LABEL_DESIGN_COLOUR_EXAMPLE, COLOUR_TEXT_DEFAULT, COLOUR_BG_DEFAULT);
        textColourButton = new JButton(BUTTON_TEXT_COLOUR);
        textColourButton.addActionListener(this);
        bgColourButton = new JButton(BUTTON_BG_COLOUR);
        bgColourButton.addActionListener(this);
        JPanel colourSchemeButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        colourSchemeButtonPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
        colourSchemeButtonPanel.add(textColourButton);
        colourSchemeButtonPanel.add(bgColourButton);

        JPanel colourSchemePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        colourSchemePanel.add(new JLabel(LABEL_DESIGN_COLOUR_SCHEME_1));
        colourSchemePanel.add(bingoCardColourScheme);
        colourSchemePanel.add(new JLabel(LABEL_DESIGN_COLOUR_SCHEME_2));
        colourSchemePanel.add(colourSchemeButtonPanel);

        //Control for number of bingo cards to make.
        bingoCardCopies = new JSpinner(new SpinnerNumberModel(COPIES_DEFAULT, COPIES_MIN, COPIES_MAX, COPIES_STEP));
        JPanel copiesPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        copiesPanel.add(new JLabel(LABEL_DESIGN_COPIES_1));
        copiesPanel.add(bingoCardCopies);
        copiesPanel.add(new JLabel(LABEL_DESIGN_COPIES_2));

        JPanel actualContent = new JPanel();
        actualContent.setLayout(new BoxLayout(actualContent, BoxLayout.Y_AXIS)); //Vertical layout
        actualContent.add(sizePanel);
        actualContent.add(spacingPanel);
        actualContent.add(freeSpacePanel);
        actualContent.add(titlePanel);
        actualContent.add(titleSizePanel);
        actualContent.add(colourSchemePanel);
        actualContent.add(Box.createVerticalStrut(10));
        actualContent.add(copiesPanel);

        JPanel designPanel = new JPanel(new BorderLayout());
        designPanel.setBorder(createCardPanelBorder(LABEL_DESIGN));
        designPanel.add(actualContent, BorderLayout.NORTH); //Need this to prevent vertical stretching

        return designPanel;
    }

    /**The component of the <B>Bingo Square Image Selection</B> panel for adding images.*/
    private JPanel layoutAddImagesPanel()
    {
        //Add button.
        addImagesButton = new JButton(BUTTON_ADD);
        addImagesButton.addActionListener(this);
        JPanel addImagesButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        addImagesButtonPanel.add(addImagesButton);

        //Progress bar.
        imageLoadingProgressBar = new JProgressBar();
        imageLoadingProgressBar.setString(LABEL_IMAGE_LOAD_PROGRESS);
        imageLoadingProgressBar.setStringPainted(true);
        imageLoadingProgressBar.setMinimum(0);
        imageLoadingProgressBar.setMaximum(100);
        imageLoadingProgressBar.setValue(0);
        imageLoadingProgressBar.setEnabled(false);

        JPanel topPanel = new JPanel(new BorderLayout());
        topPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 5));
        topPanel.add(addImagesButtonPanel, BorderLayout.WEST);
        topPanel.add(imageLoadingProgressBar, BorderLayout.CENTER);

        //Message Area.
        imageLoadingMessageArea = new MessageArea(DEFAULT_TEXT_ROWS - 1, DEFAULT_TEXT_COLS);
        imageLoadingMessageArea.getTextArea().setTabSize(DEFAULT_TAB_SIZE);

        JPanel bottomPanel = new JPanel(new BorderLayout());
        bottomPanel.add(new JLabel(LABEL_IMAGE_MESSAGES), BorderLayout.NORTH);
        bottomPanel.add(new JScrollPane(imageLoadingMessageArea.getTextArea()), BorderLayout.CENTER);

        //Entire panel.
        JPanel addImagesPanel = new JPanel(new BorderLayout());
        addImagesPanel.setBorder(SwingUtils.createPaddedTitledBorder(LABEL_IMAGE_ADD, 1, 5, 5, 5));
        addImagesPanel.add(topPanel, BorderLayout.NORTH);//Needs to be in the North, so it doesn't try and stretch
        addImagesPanel.add(bottomPanel, BorderLayout.CENTER);

        return addImagesPanel;
    }

    /**The component of the <B>Bingo Square Image Selection</B> panel for removing images.*/
    private JPanel layoutRemoveImagesPanel()
    {
        //Labels for list of loaded images.
        loadedImagesCountLabel = new JLabel("0");

        JPanel imageListLabelsPanel = new JPanel(new BorderLayout());
        imageListLabelsPanel.add(new JLabel(LABEL_IMAGE_LIST), BorderLayout.WEST);
        imageListLabelsPanel.add(loadedImagesCountLabel, BorderLayout.EAST);

        //Buttons for removing images.
        removeSelectedImagesButton = new JButton(BUTTON_REMOVE_SELECTED);
        removeSelectedImagesButton.addActionListener(this);
        removeAllImagesButton = new JButton(BUTTON_REMOVE_ALL);
        removeAllImagesButton.addActionListener(this);

        JPanel removeImagesButtonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 0));
        removeImagesButtonPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
        removeImagesButtonPanel.add(removeSelectedImagesButton);
        removeImagesButtonPanel.add(removeAllImagesButton);

        //The actual list.
        bingoSquareImages = new JList(new DefaultListModel());
        bingoSquareImages.setVisibleRowCount(5);

        JPanel removeImagesPanel = new JPanel(new BorderLayout());
        removeImagesPanel.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
        removeImagesPanel.add(imageListLabelsPanel, BorderLayout.NORTH); //North used to prevent stretching
        removeImagesPanel.add(new JScrollPane(bingoSquareImages), BorderLayout.CENTER);
        removeImagesPanel.add(removeImagesButtonPanel, BorderLayout.SOUTH);

        return removeImagesPanel;
    }

    /**A panel for adding and removing images to/from a list
       that is used to construct bingo cards.*/
    private JPanel layoutImageSelectionPanel()
    {
        JPanel imageSelectionPanel = new JPanel();
        imageSelectionPanel.setLayout(new BoxLayout(imageSelectionPanel, BoxLayout.Y_AXIS));
        imageSelectionPanel.setBorder(createCardPanelBorder(LABEL_IMAGE));
        imageSelectionPanel.add(layoutAddImagesPanel());
        imageSelectionPanel.add(layoutRemoveImagesPanel());

        return imageSelectionPanel;
    }

    /**A slider and some labels which enable or disable compressive quality
       options for the output images, depending on the selected format.*/
    private JPanel layoutQualityPanel()
    {
        //Label for compression quality.
        JPanel sliderLabelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        sliderLabelPanel.add(new JLabel(LABEL_OUTPUT_QUALITY));

        //Slider.
        cardOutputQuality = new JSlider(JSlider.HORIZONTAL, QUALITY_MIN, QUALITY_MAX, QUALITY_MAX);
        cardOutputQuality.setMajorTickSpacing(10);
        cardOutputQuality.setMinorTickSpacing(5);
        cardOutputQuality.setPaintTicks(true);
        cardOutputQuality.setPaintLabels(false);

        //Labels for both ends of the slider.
        JPanel sliderTickLabelPanel1 = new JPanel(new BorderLayout());
        sliderTickLabelPanel1.add(new JLabel(LABEL_OUTPUT_QUALITY_MIN_1), BorderLayout.WEST);
        sliderTickLabelPanel1.add(new JLabel(LABEL_OUTPUT_QUALITY_MAX_1), BorderLayout.EAST);

        JPanel sliderTickLabelPanel2 = new JPanel(new BorderLayout());
        sliderTickLabelPanel2.add(new JLabel(LABEL_OUTPUT_QUALITY_MIN_2), BorderLayout.WEST);
        sliderTickLabelPanel2.add(new JLabel(LABEL_OUTPUT_QUALITY_MAX_2), BorderLayout.EAST);

        JPanel actualContent = new JPanel();
        actualContent.setLayout(new BoxLayout(actualContent, BoxLayout.Y_AXIS)); //Vertical layout
        actualContent.add(sliderLabelPanel);
        actualContent.add(cardOutputQuality);
        actualContent.add(sliderTickLabelPanel1);
        actualContent.add(sliderTickLabelPanel2);

        JPanel qualityPanel = new JPanel(new BorderLayout());
        qualityPanel.add(actualContent, BorderLayout.NORTH); //Needed to prevent horizontal stretching (compensates for BoxLayout width haandling weirdness)

        return qualityPanel;
    }

    /**A compression extension of the output panel.*/
    private JPanel layoutCompressionOptions()
    {
        //Selection of compression type.
        cardOutputCompression = new JComboBox();
        cardOutputCompression.setEditable(false);
        cardOutputCompression.addItem(LABEL_OUTPUT_TYPE_NA);

        JPanel compressionTypePanel = new JPanel();
        compressionTypePanel.setLayout(new BoxLayout(compressionTypePanel, BoxLayout.X_AXIS));
        compressionTypePanel.add(new JLabel(LABEL_OUTPUT_TYPE));
        compressionTypePanel.add(Box.createHorizontalStrut(5));
        compressionTypePanel.add(cardOutputCompression);

        //Contains all of the above sub-components.
        outputCompressionOptions = new JPanel();
        outputCompressionOptions.setBorder(SwingUtils.createPaddedTitledBorder(LABEL_OUTPUT_COMPRESSION, 5));
        outputCompressionOptions.setLayout(new BoxLayout(outputCompressionOptions, BoxLayout.Y_AXIS)); //Vertical layout
        outputCompressionOptions.add(compressionTypePanel);
        outputCompressionOptions.add(Box.createVerticalStrut(5));
        outputCompressionOptions.add(layoutQualityPanel());
        // Starts disabled, holding only the "N/A" item. The first setImageFormat() call enables it
        // only because it finds it disabled.
        SwingUtils.setEnabledRecursive(outputCompressionOptions, false);
        // Visibility follows the advanced options checkbox, but the accessors read these settings
        // whether the panel is shown or not.
        advancedOptions.add(outputCompressionOptions);

        return outputCompressionOptions;
    }

    /**A panel for providing image output options (e.g., dimensions, format,
        compression types)*/
    private JPanel layoutOutputPanel()
    {
        //Output size controls.
        cardOutputWidth = new JSpinner(new SpinnerNumberModel(WIDTH_DEFAULT, WIDTH_MIN, WIDTH_MAX, WIDTH_STEP));
        cardOutputHeight = new JSpinner(new SpinnerNumberModel(HEIGHT_DEFAULT, HEIGHT_MIN, HEIGHT_MAX, HEIGHT_STEP));

        JPanel outputSizePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        outputSizePanel.add(new JLabel(LABEL_OUTPUT_SIZE_1));
        outputSizePanel.add(cardOutputWidth);
        outputSizePanel.add(new JLabel(LABEL_OUTPUT_SIZE_2));
        outputSizePanel.add(cardOutputHeight);
        outputSizePanel.add(new JLabel(LABEL_OUTPUT_SIZE_3));

        JPanel outputSizeNotePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        outputSizeNotePanel.add(new JLabel(LABEL_OUTPUT_SIZE_NOTE));

        //Choice of bingo card image format.
        JPanel outputFormatLabelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        outputFormatLabelPanel.add(new JLabel(LABEL_OUTPUT_FORMAT));
        // This model must stay the SPI model built here, because getCardOutputFormat() casts to
        // it. Each selection fires actionPerformed(), which calls setImageFormat().
        cardOutputFormat = new JComboBox(ImageUtils.makeModelFromSPIs(ImageUtils.getImageWriterSPIs(),
                                                                      OUTPUT_FORMAT_IDENTIFIERS_DEFAULT));
        cardOutputFormat.addActionListener(this);
        cardOutputFormat.setEditable(false);

        outputFormatDetailsButton = new JButton(BUTTON_DETAILS);
        outputFormatDetailsButton.addActionListener(this);

        JPanel outputFormatPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        outputFormatPanel.add(cardOutputFormat);
        outputFormatPanel.add(outputFormatDetailsButton);

        //Contains compression options.
        outputCompressionPanel = new JPanel(new BorderLayout());
        outputCompressionPanel.add(layoutCompressionOptions(), BorderLayout.CENTER);

        JPanel actualContent = new JPanel();
        actualContent.setLayout(new BoxLayout(actualContent, BoxLayout.Y_AXIS)); //Vertical layout
        actualContent.add(outputSizePanel);
        actualContent.add(outputSizeNotePanel);
        actualContent.add(Box.createVerticalStrut(20));
        actualContent.add(outputFormatLabelPanel);
        actualContent.add(outputFormatPanel);
        actualContent.add(Box.createVerticalStrut(5));
        actualContent.add(outputCompressionPanel);

        JPanel outputPanel = new JPanel(new BorderLayout());
        outputPanel.setBorder(createCardPanelBorder(LABEL_OUTPUT));
        outputPanel.add(actualContent, BorderLayout.NORTH); //Needed to prevent vertical stretching (compensatest for BoxLayout height handling weirdness)

        return outputPanel;
    }

    /**A panel for configuring file settings for saved bingo card images.*/
    private JPanel layoutFilenamePanel()
    {
        //Example of file naming declaration.
        JPanel formatPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
        formatPanel.add(new JLabel(LABEL_FILE_NAME_FORMAT));
        formatPanel.add(new JLabel(FILE_NAME_EXAMPLE));

        //File name panel (prefix).
        bingoCardFilePrefix = new JTextField(FILE_PREFIX_DEFAULT, DEFAULT_TEXT_COLS);
        JPanel prefixPanel = new JPanel(new BorderLayout(5, 0));
        prefixPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
        prefixPanel.add(new JLabel(LABEL_FILE_PREFIX), BorderLayout.WEST);
        prefixPanel.add(bingoCardFilePrefix, BorderLayout.CENTER);

        JPanel prefixNotePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        prefixNotePanel.add(new JLabel(LABEL_FILE_PREFIX_NOTE));

        //File name panel (numbering).
        bingoCardFileNumbering = new JSpinner(new SpinnerNumberModel(FILE_NUMBERING_DEFAULT, FILE_NUMBERING_MIN, FILE_NUMBERING_MAX, FILE_NUMBERING_STEP));
        JPanel numberingPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
        numberingPanel.add(new JLabel(LABEL_FILE_NUMBERING));
        numberingPanel.add(bingoCardFileNumbering);
        advancedOptions.add(numberingPanel);

        //File name panel (suffix and case).
        bingoCardFileSuffix = new JComboBox();
        bingoCardFileSuffix.setEditable(false);

        bingoCardFileSuffixCase = new JComboBox(LABEL_FILE_CASE_ARRAY);
        bingoCardFileSuffixCase.setEditable(false);

        JPanel suffixPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
        suffixPanel.add(new JLabel(LABEL_FILE_SUFFIX_1));
        suffixPanel.add(bingoCardFileSuffix);
        suffixPanel.add(new JLabel(LABEL_FILE_SUFFIX_2));
        suffixPanel.add(bingoCardFileSuffixCase);
        advancedOptions.add(suffixPanel);

        //File name panel (epilogue).
        replaceFiles = new JCheckBox(LABEL_FILE_REPLACE, REPLACE_FILES_DEFAULT);
        JPanel replaceFilesPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        replaceFilesPanel.add(replaceFiles);

        previewFilenamesButton = new JButton(BUTTON_PREVIEW_FILENAMES);
        previewFilenamesButton.addActionListener(this);
        JPanel previewButtonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
        previewButtonPanel.add(previewFilenamesButton);

        JPanel actualContent = new JPanel();
        actualContent.setLayout(new BoxLayout(actualContent, BoxLayout.Y_AXIS)); //Vertical layout
        actualContent.add(formatPanel);
        actualContent.add(Box.createVerticalStrut(10));
        actualContent.add(prefixPanel);
        actualContent.add(prefixNotePanel);
        actualContent.add(Box.createVerticalStrut(5));
        actualContent.add(numberingPanel);
        actualContent.add(suffixPanel);
        actualContent.add(replaceFilesPanel);
        actualContent.add(Box.createVerticalStrut(10));
        actualContent.add(previewButtonPanel);

        JPanel filenamePanel = new JPanel(new BorderLayout()); //Needed to prevent horizontal stretching
        filenamePanel.setBorder(BorderFactory.createTitledBorder(LABEL_FILE_NAMING));
        filenamePanel.add(actualContent, BorderLayout.NORTH); //Needed to prevent vertical stretching

        return filenamePanel;
    }

    /**A panel for choosing a directory where to save bingo card files and
       specifying the naming convention for the each card's file.*/
    private JPanel layoutFilePanel()
    {
        //Output directory panel (destination for image files).
        bingoCardDestDir = new JTextField(DEFAULT_TEXT_COLS);
        browseButton = new JButton(BUTTON_BROWSE);
        browseButton.addActionListener(this);

        JPanel directoryPanel = new JPanel(new BorderLayout());
        directoryPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        directoryPanel.add(new JLabel(LABEL_FILE_DEST_DIR), BorderLayout.NORTH);
        directoryPanel.add(bingoCardDestDir, BorderLayout.CENTER);
        directoryPanel.add(browseButton, BorderLayout.EAST);

        JPanel actualContent = new JPanel();
        actualContent.setLayout(new BoxLayout(actualContent, BoxLayout.Y_AXIS)); //Vertical layout
        actualContent.add(directoryPanel);
        actualContent.add(Box.createVerticalStrut(15));
        actualContent.add(layoutFilenamePanel());

        JPanel filePanel = new JPanel(new BorderLayout()); //Needed to prevent horizontal stretching
        filePanel.setBorder(createCardPanelBorder(LABEL_FILE));
        filePanel.add(actualContent, BorderLayout.NORTH); //Needed to prevent vertical stretching

        return filePanel;
    }

    /**A panel for previewing and creating bingo cards.*/
    private JPanel layoutCreationPanel()
    {
        //Buttons.
        previewCardsButton = new JButton(BUTTON_PREVIEW_CARDS);
        previewCardsButton.addActionListener(this);
        createCardsButton = new JButton(BUTTON_CREATE_CARDS);
        createCardsButton.addActionListener(this);

        JPanel creationButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        creationButtonPanel.add(previewCardsButton);
        creationButtonPanel.add(createCardsButton);

        //Progress bar.
        creationProgressBar = new JProgressBar();
        creationProgressBar.setString(LABEL_CREATION_PROGRESS);
        creationProgressBar.setStringPainted(true);
        creationProgressBar.setMinimum(0);
        creationProgressBar.setMaximum(100);
        creationProgressBar.setValue(0);

        JPanel creationControlsPanel = new JPanel(new BorderLayout());
        creationControlsPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
        creationControlsPanel.add(creationButtonPanel, BorderLayout.WEST);
        creationControlsPanel.add(creationProgressBar, BorderLayout.CENTER);

        //Message area.
        creationMessageArea = new MessageArea(DEFAULT_TEXT_ROWS, DEFAULT_TEXT_COLS);
        creationMessageArea.getTextArea().setTabSize(DEFAULT_TAB_SIZE);

        JPanel creationMessagePanel = new JPanel(new BorderLayout());
        creationMessagePanel.add(new JLabel(LABEL_CREATION_MESSAGES), BorderLayout.NORTH);
        creationMessagePanel.add(new JScrollPane(creationMessageArea.getTextArea()), BorderLayout.CENTER);

        //Entire panel.
        JPanel creationPanel = new JPanel(new BorderLayout());
        creationPanel.setBorder(createCardPanelBorder(LABEL_CREATION));
        creationPanel.add(creationControlsPanel, BorderLayout.NORTH);
        creationPanel.add(creationMessagePanel, BorderLayout.CENTER);

        return creationPanel;
    }

    /**A panel for the general controls (e.g., card navigation, the about
       box, and exiting).*/
    private JPanel layoutControlButtonPanel()
    {
        //Exit and about buttons.
        exitButton = new JButton(BUTTON_EXIT);
        exitButton.addActionListener(this);
        aboutButton = new JButton(BUTTON_ABOUT);
        aboutButton.addActionListener(this);

        //Navigation buttons.
        previousButton = new JButton(BUTTON_PREVIOUS);
        previousButton.addActionListener(this);
        previousButton.setEnabled(false); //Disabled initially
        nextButton = new JButton(BUTTON_NEXT);
        nextButton.addActionListener(this);
        // Pressing Enter anywhere in the frame activates Next.
        getRootPane().setDefaultButton(nextButton);

        //Checkbox for viewing the advanced widgets.
        showAdvancedOptions = new JCheckBox(LABEL_ADVANCED_OPTIONS, DEFAULT_ADVANCED_OPTIONS);
        showAdvancedOptions.addActionListener(this);

        JPanel controlButtonPanel = new JPanel();
        controlButtonPanel.setLayout(new BoxLayout(controlButtonPanel, BoxLayout.X_AXIS)); //Horizontal layout
        controlButtonPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        controlButtonPanel.add(exitButton);
        controlButtonPanel.add(Box.createHorizontalStrut(5));
        controlButtonPanel.add(aboutButton);
        controlButtonPanel.add(Box.createHorizontalStrut(5));
        controlButtonPanel.add(showAdvancedOptions);
        controlButtonPanel.add(Box.createHorizontalGlue());
        controlButtonPanel.add(previousButton);
        controlButtonPanel.add(Box.createHorizontalStrut(5));
        controlButtonPanel.add(nextButton);

        return controlButtonPanel;
    }

    /**One time initializations for the file choosers.*/
    private void configureFileChoosers()
    {
        imageChooser = new JFileChooser();
        imageChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        imageChooser.setMultiSelectionEnabled(true);
        imageChooser.setFileFilter(new DecodableImagesFileFilter());

        directoryChooser = new JFileChooser();
        directoryChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        directoryChooser.setMultiSelectionEnabled(false);
        directoryChooser.setFileFilter(ExtensionFileFilter.createDirectoryFilter());
    }

    /**Generates the user interface and places its panels in the content
       pane.*/
    private void layoutUI()
    {
        //Try to synchronize L&F with the user's platform.
        SwingUtils.synchLAF(true, this);

        //Configure how this application's user-interface should be perceived
        //by the window manager; e.g., its title and application icon.  Specify
        //the window-closing policy.
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        // With DO_NOTHING_ON_CLOSE set, closing the window goes through the same confirmation as
        // the Exit button, and declining leaves the window open.
        addWindowListener(new WindowAdapter()
            {
                //Closing of this window should be passed to (and handled by)
                //the exit button.
                @Override
                public void windowClosing
                (
                    WindowEvent we
                )
                {
                    exit();
                }
            });
        setTitle(pkgInfo.getName());
        setIconImages(pkgInfo.getIconImages());

        //Construct multiple pages of card content using CardLayout.
        CardLayout cardLayout = new CardLayout();
        // The order in which panels are added is the order next() and previous() walk, and
        // currentSwingCard indexes it from 1: design 1, images 2, output 3, files 4, creation 5.
        // actionPerformed() verifies data when leaving card numSwingCards - 1, so the file
        // settings must stay directly before creation. Each panel's title constant doubles as its
        // card name.
        swingCardPanel = new JPanel(cardLayout);
        //Note the order here!
        swingCardPanel.add(layoutDesignPanel(), LABEL_DESIGN);
        swingCardPanel.add(layoutImageSelectionPanel(), LABEL_IMAGE);
        swingCardPanel.add(layoutOutputPanel(), LABEL_OUTPUT);
        swingCardPanel.add(layoutFilePanel(), LABEL_FILE);
        swingCardPanel.add(layoutCreationPanel(), LABEL_CREATION);
        cardLayout.first(swingCardPanel);

        //Keep track of status in swing card (i.e., page) navigation.
        currentSwingCard = 1;
        // Must equal the number of panels added above; it is not derived from them.
        numSwingCards = 5;

        //Place the cards and the control buttons in the content pane.
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(swingCardPanel, BorderLayout.CENTER);
        getContentPane().add(layoutControlButtonPanel(), BorderLayout.SOUTH);

        //Initialize various components.
        setImageFormat();
        // The setImageFormat() call above reads bingoCardFileSuffix, outputCompressionPanel and
        // outputCompressionOptions, so it must follow construction of every panel.
        configureFileChoosers();

        //Create an about box.
        aboutBox = new StyledGPLAboutBox(this,
                                         pkgInfo.getName(),
                                         pkgInfo.getVersion(),
                                         pkgInfo.getCopyrightYear(),
                                         pkgInfo.getAuthor(),
                                         pkgInfo.getLinks(),
                                         pkgInfo.getIconURL(StyledGPLAboutBox.SIZE_ICON),
                                         pkgInfo.getLicenseURL());
        aboutBox.setBuildDetails(pkgInfo.getBuildInfo());

        //Finalize the frame configuration.
        pack();
        // Hiding comes after pack(), so the frame is sized with every advanced option showing and
        // still has room when they are switched back on.
        setAdvancedOptionsVisibile(showAdvancedOptions.isSelected());
        nextButton.grabFocus();
    }

    /**Launches an about box dialog.*/
    private void displayAboutBox()
    {
        aboutBox.setVisible(true);
    }

    /**A simple convenience wrapper.*/
    private void previewFilenames()
    {
        // Shows the same names generateFilenames() hands to createCards(), inside a scroll pane
        // because up to COPIES_MAX (100) entries can appear.
        JOptionPane.showMessageDialog(this,
                                      new JScrollPane(new JList(generateFilenames().toArray())),
                                      LABEL_FILE_PREVIEW,
                                      JOptionPane.PLAIN_MESSAGE,
                                      null);
    }

    /**Disables or enable all {@code JButton}s within the control button
       panel.*/
    private void setControlButtonsEnabled
    (
        boolean enabled
    )
    {
        // Every button is set first, and then the first-card and last-card rules are reapplied.
        // Re-enabling after a background task therefore never enables Previous on card 1 or Next
        // on the last card.
        exitButton.setEnabled(enabled);
        aboutButton.setEnabled(enabled);
        previousButton.setEnabled(enabled);
        nextButton.setEnabled(enabled);

        //Special adjustment for when the first card is shown.
        if (currentSwingCard == 1)
            previousButton.setEnabled(false);

        //Special adjustment for when the last card is shown.
        if (currentSwingCard == numSwingCards)
            nextButton.setEnabled(false);
    }

    /**Disables or enables all {@code JButton}s within the <B>Image
       Selection</B> panel.*/
    private void setImageButtonsEnabled
    (
        boolean enabled
    )
    {
        addImagesButton.setEnabled(enabled);
        removeSelectedImagesButton.setEnabled(enabled);
        removeAllImagesButton.setEnabled(enabled);
    }

    /**Disables or enables all {@code JButton}s within the <B>Card
       Creation</B> panel.*/
    private void setCreateButtonsEnabled
    (
        boolean enabled
    )
    {
        previewCardsButton.setEnabled(enabled);
        createCardsButton.setEnabled(enabled);
    }

    /**Use to show or hide the advanced options.*/
    private void setAdvancedOptionsVisibile
    (
        boolean visible
    )
    {
        // Only visibility changes. Hidden spacing, numbering, suffix and compression settings keep
        // their values and are still returned by the accessors.
        for (JComponent advancedOption : advancedOptions)
            advancedOption.setVisible(visible);
    }

    /**Allows the user to change the relevant portion of the design scheme.*/
    private void setTextColour()
    {
        //Displays a colour chooser.
        Color textColour = JColorChooser.showDialog(this,
                                                    CHOOSER_TITLE_TEXT,
                                                    bingoCardColourScheme.getTextColour());
        //The chooser returns null if the user selects 'cancel'.
        if (textColour != null)
            bingoCardColourScheme.setTextColour(textColour);
    }

    /**Allows the user to change the relevant portion of the design scheme.*/
    private void setBgColour()
    {
        //Displays a colour chooser.
        Color bgColour = JColorChooser.showDialog(this,
                                                  CHOOSER_TITLE_BG,
                                                  bingoCardColourScheme.getBgColour());
        //The chooser returns null if the user selects 'cancel'.
        if (bgColour != null)
            bingoCardColourScheme.setBgColour(bgColour);
    }

    /**This method is called when the user selects one or more images to be
       loaded.*/
    private void addImages()
    {
        // Cancelling the chooser returns before any control is disabled.
        if (imageChooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION)
            return;
        File[] files = imageChooser.getSelectedFiles();

        //Disable interactive controls to prevent interference.
        setControlButtonsEnabled(false);
        setImageButtonsEnabled(false);

        //Initialize the progress bar.
        imageLoadingMessageArea.reset();
        imageLoadingProgressBar.setEnabled(true);
        imageLoadingProgressBar.setValue(0);
        // A null string makes the bar paint its percentage instead of a label, until
        // imageLoadingFinished() sets LABEL_IMAGE_LOAD_COMPLETE.
        imageLoadingProgressBar.setString(null);

        //Execute the background processing.
        ImageLoader imageLoader = new ImageLoader(this,
                                                  files,
                                                  getCardSquareImages(),
                                                  imageLoadingProgressBar,
                                                  imageLoadingMessageArea,
                                                  loadedImagesCountLabel);
        // The wait cursor and disabled buttons stay until imageLoadingFinished() restores them.
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        imageLoader.execute();
    }

    /**This method is called when the user wants to remove some images
       from the image list.  It removes all of the entries which the
       user had selected.*/
    private void removeSelectedImages()
    {
        int[]         selectedImages      = bingoSquareImages.getSelectedIndices();
        DefaultListModel imageFileListData = getCardSquareImages();

        //Remove items in reverse order, so that the index values stay
        //constant while removing.
        for (int i = selectedImages.length - 1; i >= 0; i--)
            imageFileListData.removeElementAt(selectedImages[i]);

        //Update the display.
        loadedImagesCountLabel.setText(String.valueOf(imageFileListData.size()));
    }

    /**This method is called when the user wants to remove all
       images from the image list.*/
    private void removeAllImages()
    {
        DefaultListModel imageFileListData = getCardSquareImages();

        imageFileListData.clear();
        loadedImagesCountLabel.setText("0");
    }

    /**Convenience returns the {@code ImageWriterSPI} corresponding
       to the item currently selected in the UI's card output format
       combo box.*/
    private ImageWriterSpi getCardOutputFormat()
    {
        // The cast relies on the model built in layoutOutputPanel() by
        // ImageUtils.makeModelFromSPIs(). Any other model set on the combo box would fail here.
        ImageUtils.SPIComboBoxModel model = (ImageUtils.SPIComboBoxModel)cardOutputFormat.getModel();
        return (ImageWriterSpi)model.getSPI(model.getSelectedItem());
    }

    /**Called when the user changes the output format selection to ensure our
       fields, added data structures, and internal state are self-consistent.*/
    private void setImageFormat()
    {
        //See what the recently changed widget has chosen.
        ImageWriterSpi        imageFormat  = getCardOutputFormat();

        //Offer the file suffixes of the new format.  If the format has no
        //suffixes, clear the list and let the user type one in.
        String[] fileSuffixes = GreerUtils.removeDuplicates(imageFormat.getFileSuffixes());
        // A non-empty model starts with its first suffix selected, and generateFilenames() uses
        // that suffix unless the user picks another.
        if ((fileSuffixes == null) || (fileSuffixes.length == 0))
        {
            bingoCardFileSuffix.setModel(new DefaultComboBoxModel());
            bingoCardFileSuffix.setEditable(true);
        }
        else
        {
            bingoCardFileSuffix.setModel(new DefaultComboBoxModel(fileSuffixes));
            bingoCardFileSuffix.setEditable(false);
        }

        //Initialize the output compression options as soon as we know them to
        //be sure at every instant that the compression settings are defined,
        //as good as they may be, during any tasks / threads that operate on
        //them.
        ImageWriteParam writeParam;
        try
        {
            // The previous writer is disposed before a new one replaces it, so repeated format
            // changes hold at most one writer at a time.
            if (cardOutputWriter != null)
                cardOutputWriter.dispose();
            // If this throws, the catch below leaves cardOutputWriter null, which verifyData()
            // reports as ERROR_FORMAT.
            cardOutputWriter = imageFormat.createWriterInstance();

            //Restore the writer parameters' panel, in case it was removed (see
            //the block below) when this function has been called previously.
            outputCompressionPanel.removeAll();
            outputCompressionPanel.add(outputCompressionOptions, BorderLayout.CENTER);
        }
        catch(IOException ioe)
        {
            cardOutputWriter = null;

            //Replace the writer parameters' panel with an error message.
            outputCompressionPanel.removeAll();
            outputCompressionPanel.add(layoutOutputFormatInitError(ioe.toString()), BorderLayout.CENTER);
            // Returns before the compression widgets are touched, so they keep whatever state the
            // previous format left.
            return;
        }
        // The two branches below act only when the format switches between lossless and lossy; the
        // panel's enabled state records which kind was last applied. On the first call the panel
        // is still disabled from layoutCompressionOptions(), so the default lossy format enables
        // it.
        writeParam = cardOutputWriter.getDefaultWriteParam();

        //If the new format is lossless but we have not disabled the
        //compression-options widgets:
        if (imageFormat.isFormatLossless() && outputCompressionOptions.isEnabled())
        {
            //Compression options do not apply to lossless formats, so disable them.
            cardOutputQuality.setValue(QUALITY_MAX);
            // For a lossless format the slider is parked at QUALITY_MAX and the list is reduced to
            // the single "N/A" item before the panel is disabled. getCardOutputQuality() then
            // returns -1 and getCardOutputCompression() returns null.
            cardOutputCompression.removeAllItems();
            cardOutputCompression.addItem(LABEL_OUTPUT_TYPE_NA);
            SwingUtils.setEnabledRecursive(outputCompressionOptions, false);
        }
        //Else if the new format is not lossless but we still have the compression-
        //options widgets disabled:
        else if (!imageFormat.isFormatLossless() && !outputCompressionOptions.isEnabled())
        {
            //Re-enable and adjust compression options.
            cardOutputQuality.setValue(QUALITY_DEFAULT);
            // For a lossy format the list is replaced with this writer's compression types and the
            // first is selected. Quality returns to QUALITY_DEFAULT, which getCardOutputQuality()
            // reports as 0.8.
            cardOutputCompression.setModel(new DefaultComboBoxModel(writeParam.getCompressionTypes()));
            cardOutputCompression.setSelectedIndex(0);
            SwingUtils.setEnabledRecursive(outputCompressionOptions, true);
        }
    }

    /**Generates a dialog which outlines some important documentation
       concerning the new {@code ImageWriterSPI}.*/
    private void displayImageFormatDetails()
    {
        ImageWriterSpi    imageFormat = getCardOutputFormat();

            // The details are HTML so the dialog renders the bold labels and line breaks.
            StringBuilder details =
                    new StringBuilder()
                .append("<HTML>")
                .append(String.format("<B>Lossless:</B> %s<BR>",                  imageFormat.isFormatLossless()                ? "yes" : "no"))
                .append(String.format("<B>Informal Name(s):</B> %s<BR>",          GreerUtils.arrayToString(imageFormat.getFormatNames(),  "none")))
                .append(String.format("<B>MIME Type(s):</B> %s<BR>",              GreerUtils.arrayToString(imageFormat.getMIMETypes(),    "none")))
                .append(String.format("<B>File Suffix(es):</B> %s<BR>",           GreerUtils.arrayToString(imageFormat.getFileSuffixes(), "none")))
                .append(String.format("<B>Providing Vendor's Name:</B> %s<BR>",   imageFormat.getVendorName()))
                .append(String.format("<B>Version:</B> %s",                       imageFormat.getVersion()))
                .append("</HTML>");
        //Use the format's description as the dialog title.
        String title = imageFormat.getDescription(Locale.getDefault());

        JOptionPane.showMessageDialog(this, details.toString(), title, JOptionPane.INFORMATION_MESSAGE);
    }

    /**Called when the user selects the browse button in order to choose a
        location to save the bingo card files.*/
    private void browseForDestDir()
    {
        if (directoryChooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION)
            return;

        // Stores the absolute path; verifyData() later checks that it names a directory.
        bingoCardDestDir.setText(directoryChooser.getSelectedFile().getAbsolutePath());
    }

    /**Used to construct filenames for all card copies.*/
    private ArrayList<String> generateFilenames()
    {
        String                prefix            = getCardFilePrefix();
        // Numbers run from the first file number through first + copies - 1, so exactly
        // getCardCopies() names are produced. Starting at 1 with 20 copies gives 1..20; starting
        // at 95 with 10 copies gives 95..104.
        int                   lastFileNumber    = getLastCardFileNumber();
        // The width of the last number sets the zero padding for all of them. For 95..104 the
        // width is 3, so the first name carries "095"; for 1..20 it is 2, giving "01".
        int                   lastFileNumberLength = String.valueOf(lastFileNumber).length();
        String                suffix            = getCardFileSuffix();
        // Locale.ENGLISH keeps the case conversion independent of the user's default locale. When
        // neither case item is selected, the suffix is used exactly as the format supplies it.
        if (isCardFileSuffixLowerCase())
            suffix = suffix.toLowerCase(Locale.ENGLISH);
        else if (isCardFileSuffixUpperCase())
            suffix = suffix.toUpperCase(Locale.ENGLISH);

        // The capacity matches the number of names the loop adds.
        ArrayList<String>     filenameList      = new ArrayList<String>(getCardCopies());

        String fileNumberString;
        String filename;
        for (int fileNumber = getFirstCardFileNumber(); fileNumber <= lastFileNumber; fileNumber++)
        {
            //Pad with leading zeros so all numbers have the same width.
            fileNumberString = String.valueOf(fileNumber);
            while (fileNumberString.length() < lastFileNumberLength)
                fileNumberString = "0" + fileNumberString;
            // For example, prefix "Bingo Card", number "07" and suffix "jpg" give "Bingo Card
            // 07.jpg".
            filename = String.format(FILE_NAME_BASIS,
                                     prefix,
                                     fileNumberString,
                                     suffix);
            filenameList.add(filename);
        }

        return filenameList;
    }

    /**If any of the key data fields is somehow invalid then return {@code false}
       and display an error message that describes the issue.*/
    private boolean verifyData()
    {
        StringBuilder errorMessage = new StringBuilder();

        // A null writer means setImageFormat() could not create one for the selected format.
        if (cardOutputWriter == null)
            errorMessage.append(ERROR_FORMAT).append(GreerUtils.ENDL);

        // The card needs one image per square, less one when a square is the free space. A 5-by-5
        // card with a free space needs 25 - 1 = 24 images. A 1-by-1 card with a free space needs
        // none, which is why an empty list is rejected separately below.
        int numNeeded = getCardGridSize() * getCardGridSize();
        if (hasFreeSpace())
            numNeeded--;

        int numImages = getCardSquareImages().getSize();

        // An empty image list always fails, even when numNeeded works out to zero.
        if ((numImages == 0) || (numImages < numNeeded))
            errorMessage.append(ERROR_IMAGE_COUNT).append(GreerUtils.ENDL);

        // The destination must already exist as a directory; nothing here creates it.
        File dir = new File(bingoCardDestDir.getText());
        if (!dir.isDirectory())
            errorMessage.append(ERROR_DEST_DIR).append(GreerUtils.ENDL);

        // All problems found are reported together in one dialog, one per line, followed by
        // ERROR_CORRECT. Returning false keeps the user on the current card.
        if (errorMessage.length() != 0)
        {
            errorMessage.append(ERROR_CORRECT);
            JOptionPane.showMessageDialog(this,
                                          errorMessage.toString(),
                                          ERROR_TITLE,
                                          JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }

    /**This method is called when the user wants to create some bingo cards.*/
    private void createCards
    (
        boolean preview
    )
    {
        // Initialize the progress bar.
        creationMessageArea.reset();
        creationProgressBar.setValue(0);
        creationProgressBar.setString(LABEL_CREATION_INITIALIZING);

        //Disable interactive controls to prevent interference.
        setControlButtonsEnabled(false);
        setCreateButtonsEnabled(false);

        //Generate filenames.
        ArrayList<String> cardFilenames = null;
        // A preview writes one card under the fixed FILE_NAME_PREVIEW name, and
        // cardCreationFinished() uses that name to tell a preview from a full run.
        if (preview)
        {
            cardFilenames = new ArrayList<String>(1);
            cardFilenames.add(FILE_NAME_PREVIEW);
        }
        else
            cardFilenames = generateFilenames();

        //Execute the background processing
        CardCreator cardCreator = new CardCreator(this,
                                                  cardFilenames,
                                                  creationProgressBar,
                                                  creationMessageArea);
        // The wait cursor and disabled buttons remain until cardCreationFinished() restores them.
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        cardCreator.execute();
    }

    /**Displays an inquiry dialog and then exits the application if
       the user confirms.*/
    private void exit()
    {
        if (SwingUtils.showConfirmDialog(this, EXIT_CONFIRM))
        {
            // The writer is disposed only once the user confirms; declining keeps it for later
            // runs.
            if (cardOutputWriter != null)
                cardOutputWriter.dispose();
            System.exit(0);
        }
    }

    //=====================
    //Accessors
    //=====================
    /**Controls the number of bingo squares along each edge of each card.*/
    public int getCardGridSize()
    {
        // A SpinnerNumberModel built from int values holds Integer values, so this cast holds; the
        // same applies to the other spinner accessors.
        return ((Integer)bingoCardGridSize.getValue()).intValue();
    }

    /**Controls the amount of space between each bingo square, in pixels.*/
    public int getCardSquareSpacing()
    {
        return ((Integer)bingoSquareSpacing.getValue()).intValue();
    }

    /**A card is allowed to have a free space somewhere.*/
    public boolean hasFreeSpace()
    {
        // When this is true, verifyData() lowers the required image count by one.
        return createFreeSpace.isSelected();
    }

    /**The text to use as the card's title.*/
    public String getCardTitle()
    {
        return bingoCardTitle.getText();
    }

    /**The font size to use for the card's title.*/
    public int getCardTitleSize()
    {
        return ((Integer)bingoCardTitleSize.getValue()).intValue();
    }

    /**A colour to be used for the text of the card.*/
    public Color getCardTextColour()
    {
        return bingoCardColourScheme.getTextColour();
    }

    /**A colour to be used for the background of the card.*/
    public Color getCardBgColour()
    {
        return bingoCardColourScheme.getBgColour();
    }

    /**The number of bingo cards to create.*/
    public int getCardCopies()
    {
        return ((Integer)bingoCardCopies.getValue()).intValue();
    }

    /**The list of images to use when creating cards.*/
    public DefaultListModel getCardSquareImages()
    {
        // This is the JList's live model, so changes appear in the list at once; callers update
        // the count label themselves.
        return (DefaultListModel)bingoSquareImages.getModel();
    }

    /**The width of each card image, in pixels.*/
    public int getCardOutputWidth()
    {
        return ((Integer)cardOutputWidth.getValue()).intValue();
    }

    /**The height of each card image, in pixels.*/
    public int getCardOutputHeight()
    {
        return ((Integer)cardOutputHeight.getValue()).intValue();
    }

    /**The {@code ImageWriter} to be used when saving images; see
       {@link #setImageFormat()}.*/
    public ImageWriter getCardOutputWriter()
    {
        // Null if the selected format could not create a writer.
        return cardOutputWriter;
    }

    /**The kind of compression to use when saving card image files that
       support compression; {@code null} if not applicable.*/
    public String getCardOutputCompression()
    {
        // The combo box is disabled only for lossless formats, where its sole item is "N/A".
        // Returning null keeps that label from being taken as a compression type.
        if (!cardOutputCompression.isEnabled())
            return null;
        return (String)cardOutputCompression.getSelectedItem();
    }

    /**The compressive quality of the bingo card, from 0 to 1; -1.0F if configurable quality is not applicable to the selected output format.*/
    public float getCardOutputQuality()
    {
        // -1 is returned exactly when the slider is disabled, which setImageFormat() arranges for
        // lossless formats.
        if (!cardOutputQuality.isEnabled())
            return -1.0F;
        // Maps the slider linearly onto 0..1: a value of 80 gives (80 - 0) / (100 - 0) = 0.8. The
        // float cast keeps the division from truncating to 0.
        return (cardOutputQuality.getValue() - QUALITY_MIN)
               / (float)(QUALITY_MAX - QUALITY_MIN);
    }

    /**The destination directory for the bingo card files.*/
    public String getCardDestDir()
    {
        // Not checked here; verifyData() tests it before the last card can be reached.
        return bingoCardDestDir.getText();
    }

    /**A string prepended to each bingo card file name.*/
    public String getCardFilePrefix()
    {
        return bingoCardFilePrefix.getText();
    }

    /**The number associated with the first bingo card file.*/
    public int getFirstCardFileNumber()
    {
        return ((Integer)bingoCardFileNumbering.getValue()).intValue();
    }

    /**The number associated with the last bingo card file.*/
    public int getLastCardFileNumber()
    {
        // This is the inclusive end of the range: a first number of 1 with 20 copies gives 20.
        return getFirstCardFileNumber() + getCardCopies() - 1;
    }

    /**A string appended to each bingo card file name as file extension.*/
    public String getCardFileSuffix()
    {
        // When the format lists no suffixes, this may be text the user typed into the editable
        // combo box.
        return (String)bingoCardFileSuffix.getSelectedItem();
    }

    public boolean isCardFileSuffixLowerCase()
    {
        // Compares against the same constants that fill the case combo box, so renaming a label
        // changes both sides together.
        return LABEL_FILE_LOWERCASE.equals(bingoCardFileSuffixCase.getSelectedItem());
    }

    public boolean isCardFileSuffixUpperCase()
    {
        return LABEL_FILE_UPPERCASE.equals(bingoCardFileSuffixCase.getSelectedItem());
    }

    /**Specifies whether bingo card files that already exist should
        be replaced.*/
    public boolean isReplaceFiles()
    {
        return replaceFiles.isSelected();
    }

    //=====================
    //Operations
    //=====================
    /**Set the processing cursor back to normal; notify the user
       about the outcome of the image loading; and re-enable the
       controls that were disabled by {@code addImages()}.*/
    public void imageLoadingFinished()
    {
        //Restore the default cursor.
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        imageLoadingProgressBar.setString(LABEL_IMAGE_LOAD_COMPLETE);

        //Re-enable interactive controls.
        setControlButtonsEnabled(true);
        setImageButtonsEnabled(true);
        nextButton.grabFocus();
    }

    /**Set the processing cursor back to normal; notify the user
       about the outcome of the card creation; and re-enable the
       controls that were disabled by {@code createCards()}.*/
    public void cardCreationFinished
    (
        ArrayList<File> createdCards
    )
    {
        //Restore the default cursor.
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        creationProgressBar.setString(LABEL_CREATION_COMPLETE);

        //Re-enable interactive controls.
        setControlButtonsEnabled(true);
        setCreateButtonsEnabled(true);
        // A preview run is recognised by its single output file named FILE_NAME_PREVIEW; focus
        // then goes to Create, otherwise to Exit. The size check comes first, so an empty list
        // never reaches get(0).
        if ((createdCards.size() == 1) && createdCards.get(0).getName().equals(FILE_NAME_PREVIEW))
            createCardsButton.grabFocus();
        else
            exitButton.grabFocus();
    }

    /**General UI control -- a collective response for button events.*/
    @Override
    public void actionPerformed
    (
        ActionEvent ae
    )
    {
        //For convenience, need access to the card layout object.
        CardLayout cards = (CardLayout)swingCardPanel.getLayout();

        // Data is verified only when stepping from the card before the last onto the last, which
        // is the card that starts creation. A failure keeps the user in place and moves focus to
        // Previous. Earlier steps are never checked.
        if (ae.getSource() == nextButton)
        {
            //Check for data errors if we are going from the card before the
            //last one.
            if ((currentSwingCard == (numSwingCards - 1)) && !verifyData())
            {
                previousButton.grabFocus();
                return;
            }
            cards.next(swingCardPanel);
            // currentSwingCard counts from 1 and must move in step with cards.next(). The
            // CardLayout does not report its own position.
            currentSwingCard++;
            if (currentSwingCard == numSwingCards)
                previewCardsButton.grabFocus();

            //Manage enabling / disabling of navigation buttons.
            if (!previousButton.isEnabled())
                previousButton.setEnabled(true);
            if (currentSwingCard == numSwingCards)
                nextButton.setEnabled(false);
        }
        else if (ae.getSource() == previousButton)
        {
            // Kept in step with cards.previous(). The buttons' enabled states are the only guard
            // against stepping past either end.
            cards.previous(swingCardPanel);
            currentSwingCard--;

            //Manage enabling / disabling of navigation buttons.
            if (!nextButton.isEnabled())
                nextButton.setEnabled(true);
            if (currentSwingCard == 1)
                previousButton.setEnabled(false);
        }
        else if (ae.getSource() == textColourButton)
            setTextColour();
        else if (ae.getSource() == bgColourButton)
            setBgColour();
        else if (ae.getSource() == addImagesButton)
            addImages();
        else if (ae.getSource() == removeSelectedImagesButton)
            removeSelectedImages();
        else if (ae.getSource() == removeAllImagesButton)
            removeAllImages();
        else if (ae.getSource() == cardOutputFormat)
            setImageFormat();
        else if (ae.getSource() == outputFormatDetailsButton)
            displayImageFormatDetails();
        else if (ae.getSource() == browseButton)
            browseForDestDir();
        else if (ae.getSource() == previewFilenamesButton)
            previewFilenames();
        else if (ae.getSource() == previewCardsButton)
            createCards(true);
        else if (ae.getSource() == createCardsButton)
            createCards(false);
        else if (ae.getSource() == showAdvancedOptions)
            setAdvancedOptionsVisibile(showAdvancedOptions.isSelected());
        else if (ae.getSource() == aboutButton)
            displayAboutBox();
        else if (ae.getSource() == exitButton)
            exit();

        //Request focus for the next button in cases where it was possibly
        //needlessly relinquished when the user clicks one of the numerous
        //interactive components that trigger this method.
        if (nextButton.isEnabled())
            nextButton.grabFocus();
    }

    //=====================
    //Execution
    //=====================
    /**Executes this application's main window.*/
    public static void main(String[] args)
    {
        //Install a custom handler for runtime exceptions that may arise in
        //this application.
        DefaultUncaughtExceptionHandler.installOnSystem();

        //Load the program on the event dispatch thread.
        SwingUtilities.invokeLater(new Runnable()
            {
                @Override
                public void run()
                {
                    BingoCardMaker maker = new BingoCardMaker();

                    maker.setVisible(true);
                }
            });
    }
}
