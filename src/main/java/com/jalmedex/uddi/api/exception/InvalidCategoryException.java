package com.jalmedex.uddi.api.exception;

/**
 * UDDI InvalidCategoryException class
 *
 */
public class InvalidCategoryException extends UDDIException {

    /**
     * The error number. 
     */
    public static final int ERRNO = 20000;
    
    /**
     * The error code.
     */
    public static final String ERRCODE = "E_invalidCategory";
    
    /**
     * Constructs a new exception with the specified detail message
     * and operator. 
     *
     * @param message The detail message string.
     * @param operator The operator.
     */
    public InvalidCategoryException(String message, String operator) {
        // The resulting fault has code SOAP-ENV:Client and faultstring set to message. No fault
        // actor is recorded.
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
    public InvalidCategoryException(String faultcode, 
                                    String faultactor,
                                    String faultstring, 
                                    String message, 
                                    String operator) {
        // All caller-supplied fault fields are kept as given, including nulls. errNo is always
        // 20000 and errCode is always E_invalidCategory.
        super(faultcode, faultactor, faultstring, ERRNO, ERRCODE, message, 
              operator);
    }
}
