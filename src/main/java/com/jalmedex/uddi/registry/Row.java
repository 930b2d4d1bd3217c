package com.jalmedex.uddi.registry;

import com.jalmedex.logger.LogControl;
import com.jalmedex.logger.Logger;

/**
 * This module represents an Row in an OfflineResultSet.
 *
 * @see com.jalmedex.uddi.registry.OfflineResultSet
 */
public class Row {
    private static final Logger logger = LogControl.getLogger(Row.class);

    private String[] row;

    /**
     * Constructor.
     */
    public Row(String[] row) {
        // Stores the caller's array itself with no copy, so later changes to it show through
        // getRow.
        this.row = row;
    }

    /**
     * Get the stored row.
     * @return The row as a java.lang.String[] object.
     */
     public String[] getRow() {
         return row;
     }

}
