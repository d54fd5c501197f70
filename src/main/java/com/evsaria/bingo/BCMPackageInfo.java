package com.evsaria.bingo;

import com.evsaria.util.PackageInfo;

/**
 * Custom version of {@link com.evsaria.util.PackageInfo}, which provides extra info specific this package.
 * 
 * Includes custom fields for {@link #LINKS_TEXT}.
 */
public class BCMPackageInfo extends PackageInfo {
	/**
	 * Manifest key for the home page attribute.
	 */
	public static final String MANKEY_PKG_HOME_PAGE = "Package-Home-Page";
	
	/**
	 * Manifest key for the project page attribute.
	 */
	public static final String MANKEY_PKG_PROJECT_PAGE = "Package-Project-Page";
	
	/**
	 * Package name manifest entry default value.
	 */
	public static final String DEFAULT_PKG_NAME = "BingoCardMaker";
	
	/**
	 * Home page manifest entry default value.
	 */
	public static final String DEFAULT_PKG_HOME_PAGE = "http://home-page.example/";
	
	/**
	 * Project page manifest entry default value.
	 */
	public static final String DEFAULT_PKG_PROJECT_PAGE = "http://project-page.example/";
	
	/**
	 * Links text for the help dialog.
	 */
	public static final String LINKS_TEXT = """
<U>Information about BingoCardMaker</U><BR>\
Home page (tips, help, and new versions): <A HREF="%s">%1$s</A><BR>\
Project page (project status and information): <A HREF="%s">%2$s</A><BR>\
<BR>\
<U>Places to Get Free Images</U><BR>\
Microsoft Office Clipart Website: <A HREF="http://office.microsoft.com/clipart">http://office.microsoft.com/clipart</A><BR>\
Google Image Search: <A HREF="http://images.google.com/">http://images.google.com/</A><P>\
""";
	
	/**
	 * Creates an object and loads the manifest.
	 * 
	 * @param parent Parent window for error messages.
	 */
	public BCMPackageInfo(BingoCardMaker parent) {
		super(parent);
	}
	
	/* (non-Javadoc)
	 * @see com.evsaria.util.PackageInfo#populateDefaults()
	 */
	@Override
	protected void populateDefaults() {
		// Superclass defaults go in first, so an entry below with the same key replaces the
		// inherited value.
		super.populateDefaults();
		defaults.put(MANKEY_PKG_NAME, DEFAULT_PKG_NAME);
		defaults.put(MANKEY_PKG_HOME_PAGE, DEFAULT_PKG_HOME_PAGE);
		defaults.put(MANKEY_PKG_PROJECT_PAGE, DEFAULT_PKG_PROJECT_PAGE);
	}
	
	/**
	 * Gets the BingoCardMaker home page from the manifest.
	 * 
	 * @return Easy-to-remember and type package home page URL, or {@link #DEFAULT_PKG_HOME_PAGE}.
	 */
	public String getHomePage() {
		return getInfo(MANKEY_PKG_HOME_PAGE);
	}
	
	/**
	 * Gets the BingoCardMaker project page from the manifest.
	 * 
	 * @return Package project page URL, or {@link #DEFAULT_PKG_PROJECT_PAGE}.
	 */
	public String getProjectPage() {
		return getInfo(MANKEY_PKG_PROJECT_PAGE);
	}
	
	/**
	 * Gets the hyperlink page text for the help dialog.
	 * 
	 * @return Text block about related community resources.
	 */
	public String getLinks() {
		// Argument order matters: the first plain %s takes the home page and %1$s repeats it, then
		// the second plain %s takes the project page and %2$s repeats it. Indexed specifiers do
		// not advance the plain argument count. A literal percent sign added to LINKS_TEXT must be
		// written as %%.
		return String.format(LINKS_TEXT, getHomePage(), getProjectPage());
	}
}
