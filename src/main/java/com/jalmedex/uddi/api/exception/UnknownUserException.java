package com.jalmedex.uddi.api.exception;

/**
 * UDDI UnknownUserException class
 *
 */
public class UnknownUserException extends UDDIException {

    /**
     * The error number. 
     */
    public static final int ERRNO = 10150;
    
    /**
     * The error code.
     */
    public static final String ERRCODE = "E_unknownUser";
    
    /**
     * Constructs a new exception with the specified detail message
     * and operator. 
     *
     * @param message The detail message string.
     * @param operator The operator.
     */
    public UnknownUserException(String message, 
                                String operator) {
        // The base class sets faultcode to SOAP-ENV:Client, copies message into faultstring and
        // leaves faultactor null.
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
    public UnknownUserException(String faultcode, 
                                String faultactor, 
                                String faultstring,
                                String message, 
                                String operator) {
        // The caller's fault values are stored unchanged, including nulls. errNo 10150 and
        // E_unknownUser are always used.
        super(faultcode, faultactor, faultstring, ERRNO, ERRCODE, message, 
              operator);
    }
}
