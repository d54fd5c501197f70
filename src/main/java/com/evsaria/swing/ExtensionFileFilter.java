package com.evsaria.swing;

import com.evsaria.util.GreerUtils;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;

import javax.swing.filechooser.FileFilter;

/**
 * A file filter that accepts files with the specified extensions.
 */
public class ExtensionFileFilter
	extends FileFilter
{
	/** The initial size of the accept-set. */
	public static final int		INITIAL_FILTER_SET_SIZE		= 10;
	/** The string that prefixes each extension in the description. */
	public static final String	EXTENSION_PREFIX			= "*.";
	/** The string used to separate extensions in the description. */
	public static final String	EXTENSION_SEPARATER			= ", ";
	/** The marker that starts the list of extentions in the description */
	public static final String	EXTENSION_LIST_START		= " (";
	/** The marker that ends the list of extentions in the description */
	public static final String	EXTENSION_LIST_END			= ")";
	/** The string used as the description when no extensions are accepted. */
	public static final String	DESCRIPTION_DEFAULT			= "All Files";
	/** The string used as the description when just directories are accepted. */
	public static final String	DESCRIPTION_DIRECTORIES		= "Directories Only";
	
	
	/** The set of accepted filters. */
	private HashSet<String>	filterSet			= null;
	/** The description of this filter. */
	private String			description			= null;
	/** The prefix for the description. */
	private String			descriptionPrefix	= null;
	
	
	/**
	 * Constructor.
	 */
	public ExtensionFileFilter()
	{
		// Holds lowercased extensions without a leading dot. getDescription() puts "*." in front
		// of each, so passing ".txt" would show as "*..txt".
		filterSet	= new HashSet<String>(INITIAL_FILTER_SET_SIZE);
	}

	/**
	 * Used to create a filter that just accepts directories.
	 * @return	the filter.
	 */
	public static ExtensionFileFilter createDirectoryFilter()
	{
		ExtensionFileFilter	filter	= new ExtensionFileFilter()
		{
			public boolean accept(File file)
			{
				return (file != null) && file.isDirectory();
			}
		};
		
		// The set stays empty, so the prefix alone makes the description text.
		filter.setDescriptionPrefix(DESCRIPTION_DIRECTORIES);
		
		return filter;
	}
	
	/**
	 * Adds the given extension to the list of accepted extensions.
	 *
	 * NOTE: The supplied extension is converted to a lowercase string (using the <code>English</code> locale)
	 * so that case-insensitive extension matching can be implemented properly.
	 *
	 * @param	extension	the extension to accept.
	 */
	public void	addAcceptedExtension(String extension)
	{
		// A fixed locale keeps lowercasing independent of the default locale; under Turkish rules,
		// for example, "I" lowercases to a dotless i. Duplicates collapse in the set, and a null
		// extension throws NullPointerException.
		filterSet.add(extension.toLowerCase(Locale.ENGLISH));
		// Clears the cached description so that getDescription() rebuilds it with the new
		// extension.
		description	= null;
	}

	/**
	 * Adds the given extensions to the list of accepted extensions.
	 *
	 * NOTE: The supplied extensions are converted to lowercase strings (using the <code>English</code> locale)
	 * so that case-insensitive extension matching can be implemented properly.
	 *
	 * @param	extensions	the extensions to accept.
	 */
	public void addAcceptedExtensions(String[] extensions)
	{
		for (String extension : extensions)
			addAcceptedExtension(extension);
	}
	
	/**
	 * Indicates if the specified file is accepted.
	 * @param	file	the file to check.
	 * @return	<code>true</code> if the file is accepted, <code>false</code> if not.
	 */
	public boolean accept(File file)
	{
		// An empty set accepts everything, which matches the "All Files" description.
		if (filterSet.size() == 0)
			return true;
		
		// Directories always pass so the user can navigate into them. A null file falls through to
		// false.
		if (file != null)
			if (file.isDirectory())
				return true;
			else
			{
				String	extension	= GreerUtils.getExtensionFromFilename(file);
				
				// A file without an extension is rejected whenever any extension is registered.
				if (extension == null)
					return false;
				else
					if (filterSet.contains(extension))
						return true;
			}
		
		return false;
	}
	
	/**
	 * Returns the description of this file filter.
	 * @return	the description of this file filter.
	 */
	public String getDescription()
	{
		if (description == null)
		{
			StringBuilder	builder	= new StringBuilder();
				
			// The order follows HashSet iteration, not insertion. With "txt" and "log" and the
			// prefix "Text", the result is "Text (*.txt, *.log)" or the same with the two swapped.
			// Without a prefix it is just the list.
			for (Iterator<String> iter = filterSet.iterator(); iter.hasNext(); )
			{
				builder.append(EXTENSION_PREFIX).append(iter.next());
				if (iter.hasNext())
					builder.append(EXTENSION_SEPARATER);
			}
			if (descriptionPrefix != null)
			{
				if (builder.length() > 0)
				{
					builder.insert(0, EXTENSION_LIST_START);
					builder.append(EXTENSION_LIST_END);
				}
				builder.insert(0, descriptionPrefix);
			}

			// An empty set gives just the prefix when one is set, such as "Directories Only", and
			// otherwise "All Files".
			description	= (builder.length() == 0) ? DESCRIPTION_DEFAULT : builder.toString();
		}
		
		return description;
	}
	
	/**
	 * Sets the prefix to use in the description for this filter.
	 * @param	newDescriptionPrefix	the prefix for the description.
	 */
	public void setDescriptionPrefix(String newDescriptionPrefix)
	{
		// A null prefix throws NullPointerException here.
		descriptionPrefix	= newDescriptionPrefix.trim();
		
		description	= null;
	}
}
