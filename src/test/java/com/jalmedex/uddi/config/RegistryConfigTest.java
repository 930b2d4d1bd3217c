/*
 * Compares each setting with the values in the test home's configuration, then writes one row
 * through JDBCRegistryHelper and reads it back.
 */
package com.jalmedex.uddi.config;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.jalmedex.uddi.registry.DBObjectNames;
import com.jalmedex.uddi.registry.JDBCRegistryHelper;
import com.jalmedex.uddi.registry.OfflineResultSet;

import org.junit.jupiter.api.Test;

/**
 * The settings of the test home reach RegistryConfig, and its database takes and gives back
 * rows under the column names of DBObjectNames.
 */
class RegistryConfigTest {

    @Test
    void readsTheSettingsAndReachesTheDatabase() {
        RegistryConfig config = RegistryConfig.getHandle();
        assertEquals("test-operator", config.getOperator());
        assertEquals("http://localhost:19090/uddi/publish", config.getPublishURL());
        assertEquals(50, config.getTruncationLimit());
        assertEquals("org.h2.Driver", config.getJDBCConfig().getDriverClass());

        // executeUpdate returns the number of rows the insert changed, so 1 means exactly the one
        // row was written.
        assertEquals(1, JDBCRegistryHelper.executeUpdate(
            "INSERT INTO Contact_Phone (ContactPhoneKey, ContactKey, UseType, PhoneNumber)"
            + " VALUES ('config-phone', 'config-contact', 'work', '555-0100')"));
        OfflineResultSet rows = JDBCRegistryHelper.executeQuery(
            "SELECT * FROM Contact_Phone WHERE ContactPhoneKey='config-phone'");
        // Columns are read at row 0 by the DBObjectNames constants, which checks that these
        // constants match the table's real column names.
        assertEquals("555-0100", rows.getValueAt(DBObjectNames.PHONE_NUMBER, 0));
        assertEquals("config-contact", rows.getValueAt(DBObjectNames.PHONE_CONTACT_KEY, 0));
    }
}
