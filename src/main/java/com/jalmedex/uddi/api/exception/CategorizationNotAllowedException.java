package com.jalmedex.uddi.api.exception;

/**
 * UDDI CategorizationNotAllowedException class
 *
 */
public class CategorizationNotAllowedException extends UDDIException {

    /**
     * The error number. 
     */
    public static final int ERRNO = 20100;
    
    /**
     * The error code.
     */
    public static final String ERRCODE = "E_categorizationNotAllowed";
    
    /**
     * Constructs a new exception with the specified detail message
     * and operator. 
     *
     * @param message The detail message string.
     * @param operator The operator.
     */
    public CategorizationNotAllowedException(String message, String operator) {
        // The base class defaults faultcode to SOAP-ENV:Client and copies message into
        // faultstring. faultactor remains null.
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
    public 
    CategorizationNotAllowedException(String faultcode, 
                                      String faultactor,
                                      String faultstring,
                                      String message, 
                                      String operator) {
        // Use this form to set the SOAP fault values explicitly; they are stored as given. errNo
        // 20100 and E_categorizationNotAllowed are always attached.
        super(faultcode, faultactor, faultstring, ERRNO, ERRCODE, message, 
              operator);
    }
}
