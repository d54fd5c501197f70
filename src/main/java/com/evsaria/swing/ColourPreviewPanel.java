package com.evsaria.swing;

import java.awt.Color;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A panel that displays a sample of text in both text colour and background colour.
 */
@SuppressWarnings("serial")
public class ColourPreviewPanel
	extends JPanel
{
	/** The label containing the preview string. */
	private JLabel	previewLabel	= null;

	/**
	 * Constructor.
	 * @param	previewString	the string to display as the preview.
	 * @param	textColour		the text colour to use.
	 * @param	bgColour		the background colour to use.
	 */
	public ColourPreviewPanel(String previewString, Color textColour, Color bgColour)
	{
		this.setLayout(new FlowLayout(FlowLayout.CENTER));
		this.setBorder(BorderFactory.createLineBorder(Color.BLACK));
		// The label is non-opaque by default, so the panel's background shows behind the text. The
		// label must exist before setTextColour() is called below.
		previewLabel = new JLabel(previewString);
		this.add(previewLabel);
		setTextColour(textColour);
		setBgColour(bgColour);
	}
	
	/**
	 * Sets the text colour.
	 * @param	textColour	the text colour to use.
	 */
	public void setTextColour(Color textColour)
	{
		// The text colour is held by the label, not by the panel, so getTextColour() reads it back
		// from the label.
		previewLabel.setForeground(textColour);
	}

	/**
	 * Sets the background colour.
	 * @param	bgColour	the background colour to use.
	 */
	public void setBgColour(Color bgColour)
	{
		this.setBackground(bgColour);
	}

	/**
	 * Returns the text colour.
	 * @return	the text colour.
	 */
	public Color getTextColour()
	{
		return previewLabel.getForeground();
	}
	
	/**
	 * Returns the background colour.
	 * @return	the background colour.
	 */
	public Color getBgColour()
	{
		return this.getBackground();
	}
}
