package com.jalmedex.uddi.api.exception;

/**
 * UDDI BusyException class
 *
 */
public class BusyException extends UDDIException {

    /**
     * The error number. 
     */
    public static final int ERRNO = 10400;
    
    /**
     * The error code.
     */
    public static final String ERRCODE = "E_busy";
    
    /**
     * Constructs a new exception with the specified detail message
     * and operator. 
     *
     * @param message The detail message string.
     * @param operator The operator.
     */
    public BusyException(String message, String operator) {
        // The fault is reported with faultcode SOAP-ENV:Client and message as faultstring. No
        // faultactor is set, so it stays null.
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
    public BusyException(String faultcode,
                         String faultactor,
                         String faultstring,
                         String message,
                         String operator) {
        // The caller's faultcode takes the place of the SOAP-ENV:Client default. errNo 10400 and
        // E_busy cannot be overridden.
        super(faultcode, faultactor, faultstring, ERRNO, ERRCODE, message, 
              operator);
    }
}
