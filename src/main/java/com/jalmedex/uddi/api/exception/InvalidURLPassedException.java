package com.jalmedex.uddi.api.exception;

/**
 * UDDI InvalidURLPassedException class
 *
 */
public class InvalidURLPassedException extends UDDIException {

    /**
     * The error number. 
     */
    public static final int ERRNO = 10220;
    
    /**
     * The error code.
     */
    public static final String ERRCODE = "E_invalidURLPassed";
    
    /**
     * Constructs a new exception with the specified detail message
     * and operator. 
     *
     * @param message The detail message string.
     * @param operator The operator.
     */
    public InvalidURLPassedException(String message, String operator) {
        // faultcode defaults to SOAP-ENV:Client, faultstring takes the message text, and
        // faultactor is not set.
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
    public InvalidURLPassedException(String faultcode, 
                                     String faultactor,
                                     String faultstring,
                                     String message,
                                     String operator) {
        // faultstring and message are independent here, and getMessage() returns message. Every
        // instance carries errNo 10220 and E_invalidURLPassed.
        super(faultcode, faultactor, faultstring, ERRNO, ERRCODE, 
              message, operator);
    }
}
