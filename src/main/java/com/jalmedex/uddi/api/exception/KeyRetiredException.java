package com.jalmedex.uddi.api.exception;

/**
 * UDDI KeyRetiredException class
 *
 */
public class KeyRetiredException extends UDDIException {

    /**
     * The error number. 
     */
    public static final int ERRNO = 10310;
    
    /**
     * The error code.
     */
    public static final String ERRCODE = "E_keyRetired";
    
    /**
     * Constructs a new exception with the specified detail message
     * and operator. 
     *
     * @param message The detail message string.
     * @param operator The operator.
     */
    public KeyRetiredException(String message, String operator) {
        // Fault fields default to SOAP-ENV:Client as code, the message as faultstring, and a null
        // actor.
        super(ERRNO, ERRCODE, message, operator);
    }

    /**
     * Constructs a new exception with the specified detail message
     * and operator. 
     *
     * @param faultcode A trusted party error code.
     * @param faultactor The SOAPActor value.
     * @param faultstring A human readable version of the error.
     * @param message The detail message string.
     * @param operator The operator.
     */
    public KeyRetiredException(String faultcode, 
                               String faultactor, 
                               String faultstring,
                               String message, 
                               String operator) {
        // The fault values are stored exactly as passed. errNo 10310 and E_keyRetired come from
        // this class, not the caller.
        super(faultcode, faultactor, faultstring, ERRNO, ERRCODE, message, 
              operator);
    }
}
