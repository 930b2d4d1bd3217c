package com.jalmedex.uddi.api.exception;

/**
 * UDDI NameTooLongException class
 *
 */
public class NameTooLongException extends UDDIException {

    /**
     * The error number. 
     */
    public static final int ERRNO = 10020;
    
    /**
     * The error code.
     */
    public static final String ERRCODE = "E_nameTooLong";
    
    /**
     * Constructs a new exception with the specified detail message
     * and operator. 
     *
     * @param message The detail message string.
     * @param operator The operator.
     */
    public NameTooLongException(String message, String operator) {
        // The SOAP fault is built from defaults: SOAP-ENV:Client as code and message as string,
        // with no actor.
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
    public NameTooLongException(String faultcode, 
                                String faultactor, 
                                String faultstring,
                                String message, 
                                String operator) {
        // Caller fault values are kept unchanged and may differ from message. errNo 10020 and
        // E_nameTooLong are always attached.
        super(faultcode, faultactor, faultstring, ERRNO, ERRCODE,
              message, operator);
    }
}
