package com.jalmedex.uddi.api.exception;

/**
 * UDDI UnsupportedException class
 *
 */
public class UnsupportedException extends UDDIException {

   /**
     * The error number. 
     */
    public static final int ERRNO = 10050;
    
    /**
     * The error code.
     */
    public static final String ERRCODE = "E_unsupported";
    
    /**
     * Constructs a new exception with the specified detail message
     * and operator. 
     *
     * @param message The detail message string.
     * @param operator The operator.
     */
    public UnsupportedException(String message, String operator) {
        // faultcode defaults to SOAP-ENV:Client, faultstring copies message, and faultactor is
        // null.
        super(ERRNO, ERRCODE, message, operator);
    }

    /**
     * Constructs a new exception with the specified detail message
     * and operator. 
     *
     * @param message The detail message string.
     * @param operator The operator.
     */
    public UnsupportedException(String faultcode,
                                String faultactor,
                                String faultstring,
                                String message, 
                                String operator) {
        // The first three arguments are the SOAP fault code, actor and string, stored unchanged.
        // errNo is always 10050 and errCode is always E_unsupported.
        super(faultcode, faultactor, faultstring, ERRNO, ERRCODE, 
              message, operator);
    }
}
