package com.jalmedex.uddi.registry;

import com.jalmedex.logger.LogControl;
import com.jalmedex.logger.Logger;
import com.jalmedex.uddi.api.exception.InvalidKeyPassedException;
import com.jalmedex.uddi.api.util.FieldLengths;
import com.jalmedex.uddi.config.RegistryConfig;
import com.jalmedex.utils.uid.UUIDGenerator;

/**
 * A collection of static helper methods that are used
 * to help access the UDDI registry.
 *
 */
public final class RegistryHelper {
    private static final String MODULE = "UDDIRegistryHelper";
    private static final Logger logger = LogControl.getLogger(MODULE);

     //Categorization definition constants.
    /** The categoryBag constant for this version of the UDDI specification. */
     public static final String CATEGORIZATION = "categorization";
    /** The identifierBag constant for this version of the UDDI specification. */
     public static final String IDENTIFIER = "identifier";

    //Uid generation for keys.
    private static final String UUID = "uuid:";

    /**
     * Create the UUID key.
     * @return The UUID key.
     */
    public static final String getUUID() {
        return new StringBuffer()
            .append(UUID)
            .append(UUIDGenerator.getDefaultInstance().newUUID().toString()).toString();
    } //END getUUID


    /**
     * Check and adjust a key for the appropriate data length.
     * @param key The key to check.
     * @param type The type of key to adjust.
     * @return The adjust string key.
     */
    public static final String checkKey(String key, String type)
        throws InvalidKeyPassedException
    {
        // key and type must not be null. Every key is lowercased, including those of types that
        // are not listed below.
        String newkey = key.toLowerCase();
        // Type names are compared with exact case.
        if (type.equals("bindingKey")) {
            //41 digit keys.
            if(newkey.length() > FieldLengths.BINDING_KEY){
                // Keeps 41 characters: a 45-character key is cut to 41.
                newkey = newkey.substring(0, FieldLengths.BINDING_KEY);
            }
        }
        else if (type.equals("serviceKey")) {
            //41 digit keys.
            if(newkey.length() > FieldLengths.SERVICE_KEY){
                newkey = newkey.substring(0, FieldLengths.SERVICE_KEY);
            }
        }
        else if (type.equals("businessKey")) {
            //41 digit keys.
            if(newkey.length() > FieldLengths.BUSINESS_KEY){
                newkey = newkey.substring(0, FieldLengths.BUSINESS_KEY);
            }
        }
        else if (type.equals("tModelKey")) {
            //Check that it at least contains "uuid:".
            if(newkey.indexOf("uuid:") == -1){
                throw new InvalidKeyPassedException("Invalid tModelKey " + key,
                                                    RegistryConfig.getHandle().getOperator());
            }
            //255 digit keys.
            if(newkey.length() > FieldLengths.TMODEL_KEY){
                // Keeps 255 characters, so a 300-character key becomes 255.
                newkey = newkey.substring(0, FieldLengths.TMODEL_KEY);
            }
        }
        return newkey;
    }


}
