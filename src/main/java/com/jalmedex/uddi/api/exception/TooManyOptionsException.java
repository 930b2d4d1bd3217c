package com.jalmedex.uddi.api.exception;

/**
 * UDDI TooManyOptionsException class
 *
 */
public class TooManyOptionsException extends UDDIException {

    /**
     * The error number. 
     */
    public static final int ERRNO = 10030;
    
    /**
     * The error code.
     */
    public static final String ERRCODE = "E_tooManyOptions";
    
    /**
     * Constructs a new exception with the specified detail message
     * and operator. 
     *
     * @param message The detail message string.
     * @param operator The operator.
     */
    public TooManyOptionsException(String message, String operator) {
        // Defaults come from the base class: a SOAP-ENV:Client fault code, message reused as fault
        // string, and a null fault actor.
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
    public TooManyOptionsException(String faultcode,
                                   String faultactor,
                                   String faultstring, 
                                   String message,
                                   String operator) {
        // All three fault values are taken from the caller without defaulting. errNo is fixed at
        // 10030 and errCode at E_tooManyOptions.
        super(faultcode, faultactor, faultstring, ERRNO, ERRCODE, 
              message, operator);
    }
}
