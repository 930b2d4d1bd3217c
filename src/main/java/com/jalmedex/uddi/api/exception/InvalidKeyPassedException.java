package com.jalmedex.uddi.api.exception;

/**
 * UDDI InvalidKeyPassedException class
 *
 */
public class InvalidKeyPassedException extends UDDIException {

    /**
     * The error number. 
     */
    public static final int ERRNO = 10210;
    
    /**
     * The error code.
     */
    public static final String ERRCODE = "E_invalidKeyPassed";
    
    /**
     * Constructs a new exception with the specified detail message
     * and operator. 
     *
     * @param message The detail message string.
     * @param operator The operator.
     */
    public InvalidKeyPassedException(String message, String operator) {
        // Fault values come from the base defaults: SOAP-ENV:Client as faultcode, faultstring
        // equal to message, and a null faultactor.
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
    public InvalidKeyPassedException(String faultcode,
                                     String faultactor,
                                     String faultstring,
                                     String message, 
                                     String operator) {
        // No SOAP-ENV:Client default applies here, so pass a faultcode if callers read
        // getSOAPFaultCode(). errNo 10210 and E_invalidKeyPassed are fixed.
        super(faultcode, faultactor, faultstring, ERRNO, ERRCODE, 
              message, operator);
    }
}
