package com.jalmedex.uddi.api.exception;

/**
 * UDDI UnrecognizedVersionException class
 *
 */
public class UnrecognizedVersionException extends UDDIException {

    /**
     * The error number. 
     */
    public static final int ERRNO = 10040;
    
    /**
     * The error code.
     */
    public static final String ERRCODE = "E_unrecognizedVersion";
    
    /**
     * Constructs a new exception with the specified detail message
     * and operator. 
     *
     * @param message The detail message string.
     * @param operator The operator.
     */
    public UnrecognizedVersionException(String message, String operator) {
        // Fault defaults apply: SOAP-ENV:Client as faultcode, message as faultstring, and no
        // faultactor.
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
    public UnrecognizedVersionException(String faultcode, 
                                        String faultactor,
                                        String faultstring, 
                                        String message,
                                        String operator) {
        // There is no default fault code here, so supply one when getSOAPFaultCode() is read.
        // errNo 10040 and E_unrecognizedVersion are fixed.
        super(faultcode, faultactor, faultstring, ERRNO, ERRCODE, 
              message, operator);
    }
}
