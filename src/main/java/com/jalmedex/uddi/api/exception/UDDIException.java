/*
 * Base exception holding UDDI error data (number, code, message, operator) alongside SOAP fault
 * data (code, actor, string). Subclasses pass their own ERRNO and ERRCODE constants through the
 * four- or seven-argument constructor. Which constructor runs decides which fields are filled, and
 * the getters return them unchanged.
 */
package com.jalmedex.uddi.api.exception;

import com.jalmedex.capestudio.uddi.server.DispositionReport;

/**
 * UDDI Exception class
 *
 */
public class UDDIException extends Exception {

   /**
     * The error number. 
     */
    protected int errNo;
    
    /**
     * The error code. 
     */
    protected String errCode;
    
    /**
     * The detail message string. 
     */
    protected String message;
    
    /**
     * The operator. 
     */
    protected String operator;
    
    /** 
     * SOAP Fault Code
     */
    protected String faultcode;

    /** 
     * SOAP Fault Actor
     */
    protected String faultactor;

    /** 
     * SOAP Fault String
     */
    protected String faultstring;
    
    /**
     * Fills only the fault fields: errNo stays 0, errCode, message and operator stay null, and
     * getMessage returns faultstring.
     */
    public UDDIException(String faultcode, String faultactor, 
                         String faultstring) {
        super(faultstring);
        this.faultcode = faultcode;
        this.faultactor = faultactor;
        this.faultstring = faultstring;
    }
    
    public UDDIException(int errNo, String errCode, String message, 
                         String operator) {
        super(message);
        this.errNo = errNo;
        this.errCode = errCode;
        this.message = message;
        this.operator = operator;        
        // Without explicit fault data the fault code defaults to a client fault and the fault
        // string mirrors the message; faultactor stays null.
        this.faultcode = "SOAP-ENV:Client";
        this.faultstring = message;
    }

    public UDDIException(String faultcode, 
                         String faultactor, 
                         String faultstring,
                         int errNo, 
                         String errCode, 
                         String message, 
                         String operator) {
        // No defaults here: null fault arguments stay null, and getMessage returns message rather
        // than faultstring.
        super(message);
        this.faultcode = faultcode;
        this.faultactor = faultactor;
        this.faultstring = faultstring;
        this.errNo = errNo;
        this.errCode = errCode;
        this.message = message;
        this.operator = operator;        
    }    

    public String getSOAPFaultCode() {
        return faultcode;
    }

    public String getSOAPFaultActor() {
        return faultactor;
    }

    public String getSOAPFaultString() {
        return faultstring;
    }
    
    public DispositionReport getDispositionReport() {
        // Always null in this class.
        return null;
    }

    public String getErrCode() {
        return errCode;
    }

    public int getErrNo() {
        return errNo;
    }
    
    public String getOperator() {
        return operator;
    }
}
