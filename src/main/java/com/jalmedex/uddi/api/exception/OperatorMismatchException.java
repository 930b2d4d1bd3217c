package com.jalmedex.uddi.api.exception;

/**
 * UDDI OperatorMismatchException class
 *
 */
public class OperatorMismatchException extends UDDIException {

    /**
     * The error number. 
     */
    public static final int ERRNO = 10130;
    
    /**
     * The error code.
     */
    public static final String ERRCODE = "E_operatorMismatch";
    
    /**
     * Constructs a new exception with the specified detail message
     * and operator. 
     *
     * @param message The detail message string.
     * @param operator The operator.
     */
    public OperatorMismatchException(String message, String operator) {
        // faultcode becomes SOAP-ENV:Client and faultstring repeats message. faultactor stays
        // null.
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
    public OperatorMismatchException(String faultcode,
                                     String faultactor,
                                     String faultstring, 
                                     String message,
                                     String operator) {
        // The operator argument is stored as-is alongside the caller's fault values. errNo 10130
        // and E_operatorMismatch cannot be changed by callers.
        super(faultcode, faultactor, faultstring, ERRNO, ERRCODE, message, 
              operator);
    }
}
