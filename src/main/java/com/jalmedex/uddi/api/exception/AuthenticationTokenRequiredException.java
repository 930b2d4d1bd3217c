package com.jalmedex.uddi.api.exception;

/**
 * UDDI AuthenticationTokenRequiredException class
 *
 */
public class AuthenticationTokenRequiredException extends UDDIException {

    /**
     * The error number. 
     */
    public static final int ERRNO = 10120;
    
    /**
     * The error code.
     */
    public static final String ERRCODE = "E_authTokenRequired";
    
    /**
     * Constructs a new exception with the specified detail message
     * and operator. 
     *
     * @param message The detail message string.
     * @param operator The operator.
     */
    public AuthenticationTokenRequiredException(String message, 
                                                String operator) {
        // The fault code defaults to SOAP-ENV:Client and the fault string repeats message.
        // faultactor is left null, so getSOAPFaultActor() returns null.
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
    public AuthenticationTokenRequiredException(String faultcode,
                                                String faultactor,
                                                String faultstring,
                                                String message,
                                                String operator) {
        // Nothing is defaulted on this path: all three fault values come from the caller as given.
        // errNo 10120 and E_authTokenRequired are fixed.
        super(faultcode, faultactor, faultstring, ERRNO, ERRCODE,
              message, operator);
    }
}
