package com.jalmedex.uddi.registry;

import com.jalmedex.logger.LogControl;
import com.jalmedex.logger.Logger;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.List;

/**
 * This module represents an Offline ResultSet.  This is a memory resident (Offline) view of a
 * @see java.sql.ResultSet operation.
 */
public class OfflineResultSet {
    private static final Logger logger = LogControl.getLogger(OfflineResultSet.class);

    /**
     * Stays null when the ResultSet is null, or when reading metadata fails before the array is
     * built.
     */
    private String[]    columnNames;    //The column names.
    private Row[]       rows;           //The actual table data.

    /**
     * Constructor. Take a ResultSet and create an offline version.
     * @param rs The result set from which the data needs to be copied.
     */
    public OfflineResultSet(ResultSet rs) {
        // A null ResultSet leaves both arrays null, and the count methods then report 0.
        processResultSet(rs);
    }


    /**
     * Get the column names.
     * @return The column names.
     */
     public String[] getColumnNames() {
        return columnNames;
     }

    /**
     * Get the number of columns.
     * @return The column count.
     */
     public int getColumnCount() {
        if (columnNames == null) {
            return 0;
        }
        return columnNames.length;
     }

    /**
     * Get the number of rows in the result set.
     * @return The row count.
     */
     public int getRowCount() {
        if (rows == null) {
            return 0;
        }
        return rows.length;
     }

    /**
     * Get the row at the given index.  The columns are kept in order of query!
     * @param index The index of the row to fetch.
     * @return The contents of the row as a java.lang.String[].
     */
     public String[] getRowAt(int index) {
        // An index out of range returns null rather than throwing.
        if ((index >= 0) && (index < getRowCount())) {
            return rows[index].getRow();
        }
        return null;
     }

    /**
     * Get the value at the given column/row index as a string.
     * @param columnName The name of the column.
     * @param rowIndex The index of the row to fetch.
     * @return The contents of the cell as a java.lang.String.
     */
     public String getValueAt(String columnName, int rowIndex) {
        // Matching is exact and case-sensitive, and the first matching column wins. An unknown
        // name gives null.
        for (int i=0; i < getColumnCount(); i++) {
            if (columnName.equals(columnNames[i])) {
                return getValueAt(i, rowIndex);
            }
        }
        return null;
     }

    /**
     * Get the value at the given column/row index as a string.
     * @param columnIndex The index of the column.
     * @param rowIndex The index of the row to fetch.
     * @return The contents of the cell as a java.lang.String.
     */
     public String getValueAt(int columnIndex, int rowIndex) {
        if ((rowIndex < 0) || (rowIndex >= getRowCount())) {
            return null;
        }
        if ((columnIndex < 0) || (columnIndex >= getColumnCount())) {
            return null;
        }
        // A SQL NULL cell also comes back as null, so null does not tell a missing cell from an
        // empty one.
        return rows[rowIndex].getRow()[columnIndex];
     }

    /**
     * Process a result set.
     * @param rs The result set to process.
     */
     private void processResultSet(ResultSet rs) {
        if (rs == null)
            return;
        try {
            final ResultSetMetaData metaData = rs.getMetaData();

            //Get the column names.
            populateColumnNames(metaData);

            //Get the rows.
            populateRows(rs);

        } catch (Exception ex) {
            logger.error("Unable to process result set.", ex);
        }
     } //END processResultSet


   /**
     * Extract the column names from the meta-data structure.
     * @param meta The meta data used to fetch the column names.
     */
     private void populateColumnNames(ResultSetMetaData meta) {

        try {
            final int colCount = meta.getColumnCount();
            columnNames = new String[colCount];
            // JDBC columns are numbered from 1 and are shifted here to array slots from 0.
            for (int i=1; i < colCount+1 ; i++ ) {
                columnNames[i-1] = meta.getColumnName(i);
            }

         } catch (Exception ex) {
            logger.error("Unable to populate column names.", ex);
         }
     } //END populateColumnNames

   /**
     * Move through the result set storing the information received from the result set.  Treat all values
     * as strings.
     * @param rs The ResultSet to manipulate.
     */
     private void populateRows(ResultSet rs) {

        try {
            final List rows = new ArrayList();
            // Reads the cursor to its end. The ResultSet is not closed here, so the caller still
            // owns it.
            while (rs.next()) {
                // Depends on populateColumnNames having already run; processResultSet calls the
                // two in that order.
                final String[] cells = new String[columnNames.length];
                for (int i=1; i <= columnNames.length; i++) {
                    final Object obj = rs.getObject(i);
                    if (obj != null) {
                        // Each value becomes its object's toString text, whatever its SQL type.
                        cells[i-1] = obj.toString();
                    }
                }
                rows.add(cells);
            }

            //Convert the rows from a List to a Row[].
            this.rows = new Row[rows.size()];
            for (int i=0; i < rows.size(); i++) {
                this.rows[i] = new Row((String[]) rows.get(i));
            }
        } catch (Exception ex) {
            logger.error("Unable to populate rows.", ex);
        }
     } //END populateRows

} //END OfflineResultSet
