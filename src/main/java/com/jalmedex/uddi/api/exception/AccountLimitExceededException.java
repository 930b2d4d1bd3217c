package com.jalmedex.uddi.api.exception;

/**
 * UDDI AccountLimitExceededException class
 *
 */
public class AccountLimitExceededException extends UDDIException {

    /**
     * The error number. 
     */
    public static final int ERRNO = 10160;
    
    /**
     * The error code.
     */
    public static final String ERRCODE = "E_accountLimitExceeded";
    
    /**
     * Constructs a new exception with the specified detail message
     * and operator. 
     *
     * @param message The detail message string.
     * @param operator The operator.
     */
    public AccountLimitExceededException(String message, String operator) {
        // Fault fields are filled by the base class: faultcode becomes SOAP-ENV:Client,
        // faultstring copies message, and faultactor stays null.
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
    public AccountLimitExceededException(String faultcode, 
                                         String faultactor, 
                                         String faultstring, 
                                         String message, 
                                         String operator) {
        // The caller's fault values pass through unchanged with no defaulting, so a null faultcode
        // stays null. errNo 10160 and E_accountLimitExceeded are fixed by this class.
        super(faultcode, faultactor, faultstring, ERRNO, ERRCODE, message, 
              operator);
    }
}
