package com.jalmedex.uddi.api.exception;

/**
 * UDDI LanguageErrorException class
 *
 */
public class LanguageErrorException extends UDDIException {

    /**
     * The error number. 
     */
    public static final int ERRNO = 10060;
    
    /**
     * The error code.
     */
    public static final String ERRCODE = "E_languageError";
    
    /**
     * Constructs a new exception with the specified detail message
     * and operator. 
     *
     * @param message The detail message string.
     * @param operator The operator.
     */
    public LanguageErrorException(String message, String operator) {
        // Base defaults apply: faultcode SOAP-ENV:Client, faultstring equal to message, and
        // faultactor null.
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
    public LanguageErrorException(String faultcode, 
                                  String faultactor,
                                  String faultstring,
                                  String message, 
                                  String operator) {
        // Nothing is defaulted on this path, so a null faultcode or faultstring is kept as null.
        // errNo is always 10060 and errCode is always E_languageError.
        super(faultcode, faultactor, faultstring, ERRNO, ERRCODE,
              message, operator);
    }
}
