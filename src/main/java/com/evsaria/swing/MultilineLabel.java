package com.evsaria.swing;

import javax.swing.JLabel;
import javax.swing.JTextArea;

/**
 * MultilineLabel
 * This is slightly more than an uneditable JTextArea to have the look and feel of a JLabel which can wrap
 * onto multiple lines at the same time.
 */
@SuppressWarnings("serial")
public class MultilineLabel
	extends JTextArea
{
	public static final boolean DEFAULT_SELECTABLE	= false;
	public static final boolean DEFAULT_LINE_WRAP	= false;
	public static final int	DEFAULT_TAB_SIZE	= 3;

	public MultilineLabel(String text)
	{
		this(text, DEFAULT_SELECTABLE);
	}

	public MultilineLabel(String text, boolean selectable)
	{
		this(text, selectable, DEFAULT_LINE_WRAP);
	}

	public MultilineLabel(String text, boolean selectable, boolean line_wrap)
	{
		this(text, selectable, line_wrap, DEFAULT_TAB_SIZE);
	}

	public MultilineLabel(String text, boolean selectable, boolean line_wrap, int tab_size)
	{
		super(text);
		setEditable(false);
		// Non-opaque so the parent's background shows through, as it does with a JLabel.
		setOpaque(false);
		JLabel fontSource = new JLabel();
		// A fresh JLabel supplies the current Look & Feel's label font.
		setFont(fontSource.getFont());
		// Word wrapping is not turned on, so wrapped lines break at any character.
		setLineWrap(line_wrap);
		setTabSize(tab_size);
		// Without a highlighter, selected text is not drawn as selected.
		if (! selectable)
			setHighlighter(null);
	}
}
