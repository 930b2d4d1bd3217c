package com.jalmedex.uddi.api.exception;

/**
 * UDDI FatalErrorException class
 *
 */
public class FatalErrorException extends UDDIException {

    /**
     * The error number. 
     */
    public static final int ERRNO = 10500;
    
    /**
     * The error code.
     */
    public static final String ERRCODE = "E_fatalError";
    
    /**
     * Constructs a new exception with the specified detail message
     * and operator. 
     *
     * @param message The detail message string.
     * @param operator The operator.
     */
    public FatalErrorException(String message, String operator) {
        // As with the other two-argument forms, faultcode is SOAP-ENV:Client, faultstring equals
        // message and faultactor is null.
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
    public FatalErrorException(String faultcode,
                               String faultactor,
                               String faultstring,
                               String message,
                               String operator) {
        // Fault values are stored unchanged, so faultstring may differ from getMessage(). errNo
        // 10500 and E_fatalError are fixed.
        super(faultcode, faultactor, faultstring, ERRNO, ERRCODE, message, 
              operator);
    }
}
