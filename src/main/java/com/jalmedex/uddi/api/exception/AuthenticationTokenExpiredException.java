package com.jalmedex.uddi.api.exception;

/**
 * UDDI AuthenticationTokenExpiredException class
 *
 */
public class AuthenticationTokenExpiredException extends UDDIException {

    /**
     * The error number. 
     */
    public static final int ERRNO = 10110;
    
    /**
     * The error code.
     */
    public static final String ERRCODE = "E_authTokenExpired";
    
    /**
     * Constructs a new exception with the specified detail message
     * and operator. 
     *
     * @param message The detail message string.
     * @param operator The operator.
     */
    public AuthenticationTokenExpiredException(String message, String operator) {
        // No fault values are taken here. The base constructor sets faultcode to SOAP-ENV:Client,
        // uses message as faultstring and leaves faultactor null.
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
    public AuthenticationTokenExpiredException(String faultcode,
                                               String faultactor,
                                               String faultstring,
                                               String message,
                                               String operator) {
        // faultstring and message are stored separately, so getMessage() returns message, not
        // faultstring. errNo is always 10110 and errCode is always E_authTokenExpired.
        super(faultcode, faultactor, faultstring, ERRNO, ERRCODE, message,
              operator);
    }
}
