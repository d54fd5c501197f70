package com.evsaria.swing;

import java.util.Map;

import javax.swing.table.AbstractTableModel;

/**
 * A <code>TableModel</code> that is backed by a map.
 * <p>
 * <code>MapTableModel</code> uses two columns (0 and 1) to display keys and values that are
 * retrieved from a map. The rows are displayed in the order presented by the map's
 * <code>keySet</code> and <code>values</code> collections.
 * </p>
 *
 * @see Map
 */
public class MapTableModel
	extends AbstractTableModel
{
	/** The number of columns in a <code>MapTableModel</code>. */
	public static final int	COLUMN_RANGE	= 2;
	/**
	 * COLUMN_NAMES is indexed by these values, so the two must stay in step.
	 */
	public static final int	COLUMN_KEYS	= 0;
	public static final int	COLUMN_VALUES	= COLUMN_KEYS + 1;
	/** The name of each column. */
	public static final String[] COLUMN_NAMES	= {
		"Key",			// COLUMN_KEYS
		"Value"			// COLUMN_VALUES
	};
	/** An error message used when an invalid column is accessed. */
	public static final String	ERROR_COLUMN_RANGE	= "Invalid column (%d) accessed in MapTableModel";

    /** An array of keys obtained from the map's keyset. */
    private Object[]	dataKeys	= null;
    /** An array of values obtained from the map's values. */
    private Object[]	dataValues	= null;

	/**
	 * Constructor.
	 * @param	map	the map whose key-value pairs are to be displayed.
	 */
	public MapTableModel(Map<?, ?> map)
	{
		super();
		
		// This approach to creating the key and value arrays requires the implementation to guarantee that the ordering
		// is the same for different collection views of the same underlying map.
		dataKeys	= map.keySet().toArray();
		// The arrays are snapshots: later changes to the map are not shown and fire no table
		// events. Row i pairs dataKeys[i] with dataValues[i].
		dataValues	= map.values().toArray();
	}

	/**
	 * Returns the number of rows in the table.
	 * @return	the number of rows in the table.
	 * @see AbstractTableModel#getRowCount()
	 */
	public int getRowCount()
	{
		// Both arrays have the map's size, so either one gives the row count.
		return dataKeys.length;
	}

	/**
	 * Returns the number of columns in the table.
	 * @return	the number of columns in the table.
	 * @see AbstractTableModel#getColumnCount()
	 */
	public int getColumnCount()
	{
		return COLUMN_RANGE;
	}
    
	/**
	 * Returns the value associated with an individual cell.
	 * @param	row	the row index.
	 * @param	column	the column index.
	 * @return	the value at the specified row and column.
	 * @see AbstractTableModel#getValueAt(int, int)
	 */
	public Object getValueAt(int row, int column)
	{
		// A row outside 0 to getRowCount()-1 throws ArrayIndexOutOfBoundsException. A column other
		// than 0 or 1 throws AssertionError.
		if (column == COLUMN_KEYS)
			return dataKeys[row];
        else if (column == COLUMN_VALUES)
			return dataValues[row];
        else
			throw new AssertionError(String.format(ERROR_COLUMN_RANGE, column));
	}

	/**
	 * Returns a name for a column.
	 * @param	column	the column index.
	 * @return	the name of the column at the specified index.
	 * @see AbstractTableModel#getColumnName(int)
	 */
	public String getColumnName(int column)
	{
		// An invalid column throws ArrayIndexOutOfBoundsException here rather than the
		// AssertionError thrown by getValueAt().
		return COLUMN_NAMES[column];
	}

	/**
	 * Returns the class used to represent values in a column.
	 * @param	column	the column for which the class is being identified.
	 * @return	the class corresponding to the specified column.
	 * @see AbstractTableModel#getColumnClass(int)
	 */
	@Override
	public Class<?> getColumnClass(int column)
	{
		// An empty map has no first row to inspect.
		if (getRowCount() == 0)
			return Object.class;

		/* The class is determined from the value in the first row.
		 * The value has to be checked for null before getClass() is called on it.
		 */
		return ((this.getValueAt(0, column) == null) ? Object.class : this.getValueAt(0, column).getClass());
	}
}
