package com.jalmedex.uddi.api.exception;

/**
 * UDDI UserMismatchException class
 *
 */
public class UserMismatchException extends UDDIException {

    /**
     * The error number. 
     */
    public static final int ERRNO = 10140;
    
    /**
     * The error code.
     */
    public static final String ERRCODE = "E_userMismatch";
    
    /**
     * Constructs a new exception with the specified detail message
     * and operator. 
     *
     * @param message The detail message string.
     * @param operator The operator.
     */
    public UserMismatchException(String message,
                                 String operator) {
        // Defaults apply: SOAP-ENV:Client as fault code, message as fault string, and no fault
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
    public UserMismatchException(String faultcode,
                                 String faultactor,
                                 String faultstring,
                                 String message,
                                 String operator) {
        // Fault values pass through as given and may differ from message. errNo 10140 and
        // E_userMismatch are fixed by this class.
        super(faultcode, faultactor, faultstring, ERRNO, ERRCODE, 
              message, operator);
    }
}
