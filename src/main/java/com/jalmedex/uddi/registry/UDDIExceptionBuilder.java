package com.jalmedex.uddi.registry;

import com.jalmedex.logger.LogControl;
import com.jalmedex.logger.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.uddi4j.UDDIException;
import org.uddi4j.response.DispositionReport;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Assists in the creation of UDDI Exceptions for use by the external web service interface.
 */
public class UDDIExceptionBuilder {
    private static final String MODULE = "UDDIAuthentication";   //The unique ID for this module.
    private static final Logger logger = LogControl.getLogger(MODULE);

    private static final String    DISPOSITION_REPORT = "dispositionReport";
    private static final String    DETAIL = "detail";
    private static final String    ERROR_CODE = "errCode";
    private static final String    ERROR_INFO = "errInfo";
    private static final String    ERROR_NUMBER = "errno";
    private static final String    ERROR_SUCCESS = "E_success";
    private static final String    FAULT = "Fault";
    private static final String    FAULT_ACTOR = "faultactor";
    private static final String    FAULT_CODE = "faultcode";
    private static final String    FAULT_STRING = "faultstring";
    private static final String    GENERIC = "generic";
    private static final String    ERROR_NUMBER_ZERO = "0";
    private static final String    NS_BLANK = "";
    private static final String    NS_SOAP = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final String    NS_UDDI = "urn:uddi-org:api_v2";
    private static final String    SOAP_PREFIX = "SOAP-ENV:";
    private static final String    OPERATOR = "operator";
    private static final String    RESULT = "result";
    private static final String    UNKNOWN = "Unknown";
    private static final String    VERSION_1_0 = "1.0";



    /**
     * Create an Xml document.
     *
     * @return The document object.
     */
     public static Document createDocument() {
        // Returns null on any failure. create and success then fail inside their own try blocks
        // and return null in turn.
        try {
            final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            final DocumentBuilder aBuilder = factory.newDocumentBuilder();
            return aBuilder.newDocument();
        } catch (Exception ex) {
            logger.error("Unable to create document.", ex);
            return null;
        }
     } //END createDocument.


    /**
     * Create the element below.
     *
     * <dispositionReport xmlns="urn:uddi-org:api_v2" generic="1.0" operator="Example Registry">
     * <result errno="0">
     * <errInfo errCode="E_success"/>
     * </result>
     * </dispositionReport>
     *
     * @param operator The operation operator to return.
     * @return The success message in a form that can be appended to the external interface.
     */
     public static DispositionReport createSuccess(String operator) {
        try {
            // Any failure while building the report returns null instead of a report.
            return new DispositionReport(success(operator));
        } catch (Exception ex) {
            logger.error("Unable to create disposition report : " + ex.getMessage(), ex);
        }
        return null;
     } //END createSuccess


    /**
     * Create the exception object from a UDDIException.
     * @param ex The UDDIException to use.
     * @return The newly created exception.
     */
     public static UDDIException createException(Exception ex) {
        // Only the registry's own exception type carries fault details. The full name is needed
        // because org.uddi4j.UDDIException is imported.
        if (ex instanceof com.jalmedex.uddi.api.exception.UDDIException) {
            return new UDDIException(create((com.jalmedex.uddi.api.exception.UDDIException) ex), true);
        } else {
            // The cause is logged here, and the caller gets a UDDIException with no details.
            logger.error("Creating a UDDI Exception for an unknown exception : " + ex, ex);
        }
        return new UDDIException();
     } //END createException

     //Helper to append the childs to the root.
     private static void appendChild(Document doc, String name, String value) {
        // A null value leaves the element out entirely rather than writing an empty tag.
        if (value != null) {
            final Element child = doc.createElementNS(NS_BLANK, name);
            // Appends to the document element, so the root must already be attached.
            doc.getDocumentElement().appendChild(child);
            child.appendChild(doc.createTextNode(value));
        }
     }


    /**
     * Create an error message from the UDDIException as an Element for programmatic use.
     *
     * <SOAP-ENV:Fault xmlns:SOAP-ENV="http://schemas.xmlsoap.org/soap/envelope/">
     *  <faultactor>tag:registry.example</faultactor>
     *  <faultcode>E_invalidKeyPassed</faultcode>
     *  <faultstring>condition existed resulting from keys passed</faultstring>
     *  <detail>
     *  <dispositionReport xmlns="urn:uddi-org:api_v2" generic="1.0" operator="Example Registry">
     *  <result errno="20000">
     *      <errInfo errCode="E_invalidKeyPassed">Invalid key passed : name = sample owner = [sampleuser]</errInfo>
     *  </result>
     *  </dispositionReport>
     *  </detail>
     * </SOAP-ENV:Fault>
     *
     * @param ex The exception to create from.
     * @return The message rendered as a newly created element used to construct a UDDI Response.
     */
     private static Element create(com.jalmedex.uddi.api.exception.UDDIException ex) {
        try {
            //Root document for the error message.
            final Document doc = createDocument();
            final Element el = doc.createElementNS(NS_SOAP, SOAP_PREFIX + FAULT);
            // The root has to be in place before appendChild is called, since that helper adds to
            // the document element.
            doc.appendChild(el);
            //Add the message elements to the root.
            appendChild(doc, FAULT_ACTOR, ex.getSOAPFaultActor());
            appendChild(doc, FAULT_CODE, ex.getSOAPFaultCode());
            appendChild(doc, FAULT_STRING, ex.getSOAPFaultString());

            //DETAILS.
            final Element detail = doc.createElementNS(NS_BLANK, DETAIL);
            doc.getDocumentElement().appendChild(detail);

            //Disposition report.
            final Element report = doc.createElementNS(NS_UDDI, DISPOSITION_REPORT);
            report.setAttributeNS(NS_BLANK, GENERIC, VERSION_1_0);
            report.setAttributeNS(NS_BLANK, OPERATOR, ex.getOperator());
            detail.appendChild(report);

            //Results.
            final Element result = doc.createElementNS(NS_UDDI, RESULT);
            // Turns the int error number into attribute text, so 20000 becomes "20000".
            result.setAttributeNS(NS_BLANK, ERROR_NUMBER, "" + ex.getErrNo());

            //Error info.
            final Element errorInfo = doc.createElementNS(NS_UDDI, ERROR_INFO);
            errorInfo.setAttributeNS(NS_BLANK, ERROR_CODE, ex.getErrCode());

            //Add the text message.
            errorInfo.appendChild(doc.createTextNode(ex.getMessage()));

            result.appendChild(errorInfo);
            report.appendChild(result);
            // Returns the Fault root. Its owner document is the one built in this method.
            return doc.getDocumentElement();

        } catch (Exception ex2) {
            logger.error("Unable to create element : " + ex2.getMessage(), ex2);
            // A null here goes straight into the UDDIException built by createException.
            return null;
        }
     } //END create


    /**
     * Create the element below.
     *
     * <dispositionReport xmlns="urn:uddi-org:api_v2" generic="1.0" operator="Example Registry">
     * <result errno="0">
     * <errInfo errCode="E_success"/>
     * </result>
     * </dispositionReport>
     *
     * @param operator The operation operator to return.
     * @return The success message in a form that can be appended to the external interface.
     */
     private static Element success(String operator) {
        try {
            //The document to use to build up the XML
            final Document doc = createDocument();

            //Root attributes.
            final Element report = doc.createElementNS(NS_UDDI, DISPOSITION_REPORT);
            report.setAttributeNS(NS_BLANK, GENERIC, VERSION_1_0);
            report.setAttributeNS(NS_BLANK, OPERATOR, operator);
            doc.appendChild(report);

            //Results.
            final Element result = doc.createElementNS(NS_UDDI, RESULT);
            // A success report always carries errno "0" and E_success, with no message text.
            result.setAttributeNS(NS_BLANK, ERROR_NUMBER, ERROR_NUMBER_ZERO);

            //Error info.
            final Element errorInfo = doc.createElementNS(NS_UDDI, ERROR_INFO);
            errorInfo.setAttributeNS(NS_BLANK, ERROR_CODE, ERROR_SUCCESS);
            result.appendChild(errorInfo);
            report.appendChild(result);

            return doc.getDocumentElement();
        } catch (Exception ex) {
            logger.error("Unable to create success : " + ex.getMessage(), ex);
            return null;
        }
     } //END success

}
