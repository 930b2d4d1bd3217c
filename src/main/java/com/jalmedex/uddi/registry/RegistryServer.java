/*
 * Runs the UDDI registry as an HTTP server that takes SOAP requests for the Inquiry and Publish
 * APIs. start registers one context for each configured URL, sharing a single HttpServer when both
 * URLs name the same host and port, and then starts every server. Each request goes through
 * handle, which parses the envelope, takes the first element of the Body and passes it to inquire
 * or publish. These pick a uddi4j request class and a servant method by the element's local name.
 * The servant's answer, or a SOAP Fault in its place, is written into a fresh response envelope
 * and sent back as text/xml.
 */
package com.jalmedex.uddi.registry;

import com.jalmedex.logger.LogControl;
import com.jalmedex.logger.Logger;
import com.jalmedex.uddi.api.exception.FatalErrorException;
import com.jalmedex.uddi.api.exception.UnsupportedException;
import com.jalmedex.uddi.config.RegistryConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.uddi4j.UDDIElement;
import org.uddi4j.UDDIException;
import org.uddi4j.request.DeleteBinding;
import org.uddi4j.request.DeleteBusiness;
import org.uddi4j.request.DeleteService;
import org.uddi4j.request.DeleteTModel;
import org.uddi4j.request.DiscardAuthToken;
import org.uddi4j.request.FindBinding;
import org.uddi4j.request.FindBusiness;
import org.uddi4j.request.FindService;
import org.uddi4j.request.FindTModel;
import org.uddi4j.request.GetAuthToken;
import org.uddi4j.request.GetBindingDetail;
import org.uddi4j.request.GetBusinessDetail;
import org.uddi4j.request.GetBusinessDetailExt;
import org.uddi4j.request.GetRegisteredInfo;
import org.uddi4j.request.GetServiceDetail;
import org.uddi4j.request.GetTModelDetail;
import org.uddi4j.request.SaveBinding;
import org.uddi4j.request.SaveBusiness;
import org.uddi4j.request.SaveService;
import org.uddi4j.request.SaveTModel;
import org.uddi4j.response.AuthToken;
import org.uddi4j.util.UploadRegister;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The start of the registry: serves the Inquiry API at the configured inquiryURL and the
 * Publish API at the publishURL, as SOAP 1.1 over HTTP, through one InquiryServant and one
 * PublishServant.
 */
public class RegistryServer {

    private static final String MODULE = "UDDIRegistryServer";
    private static final Logger logger = LogControl.getLogger(MODULE);

    /**
     * Namespace of the SOAP 1.1 envelope, used both to build the response and to find the Body of
     * the request.
     */
    private static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";
    /**
     * Local names that unprefixReport looks for and gives back unprefixed.
     */
    private static final String DISPOSITION_REPORT = "dispositionReport";
    private static final String RESULT = "result";

    /**
     * Read once when the class loads; every token and every exception built in this class carries
     * this operator name.
     */
    private static final String OPERATOR =
        RegistryConfig.getHandle().getOperator();

    /**
     * One servant of each kind serves every request of its API, so any state a servant keeps is
     * shared by all requests.
     */
    private final InquiryServant inquiry = new InquiryServant();
    private final PublishServant publish = new PublishServant();

    // one HTTP server for each host:port of the two URLs
    private final Map servers = new HashMap();

    public static void main(String[] args) throws Exception {
        // The URLs are printed only after start returns, by which time every server has been
        // started.
        new RegistryServer().start();
        System.out.println("UDDI registry listening: inquiry at "
            + RegistryConfig.getHandle().getInquiryURL() + ", publish at "
            + RegistryConfig.getHandle().getPublishURL());
    }

    public void start() throws IOException {
        // Both contexts are registered before any server starts, so no server takes requests while
        // only one of its contexts is in place.
        serve(new URL(RegistryConfig.getHandle().getInquiryURL()), true);
        serve(new URL(RegistryConfig.getHandle().getPublishURL()), false);
        for (Iterator it = servers.values().iterator(); it.hasNext();) {
            ((HttpServer) it.next()).start();
        }
    }

    private void serve(URL url, final boolean inquiryApi) throws IOException {
        // A URL with no explicit port reports -1, so the scheme's default is used; an http URL
        // without a port gives 80.
        int port = (url.getPort() == -1) ? url.getDefaultPort() : url.getPort();
        // This host:port string is the map key, so two URLs that differ only in path become two
        // contexts on one server.
        String address = url.getHost() + ":" + port;
        HttpServer server = (HttpServer) servers.get(address);
        if (server == null) {
            // A backlog of 0 leaves the queue length to the system default.
            server = HttpServer.create(new InetSocketAddress(url.getHost(), port), 0);
            servers.put(address, server);
        }
        // Each context captures its API flag in the lambda, so handle knows which dispatcher to
        // use without looking at the path.
        server.createContext(url.getPath(), exchange -> handle(exchange, inquiryApi));
    }

    /**
     * Answers one SOAP request: the first element of the Body goes to the servant method of
     * its name, and the servant's answer, or its Fault, goes back in the response Body.
     */
    private void handle(HttpExchange exchange, boolean inquiryApi) throws IOException {
        // Stays 200 unless a Fault is written; a Fault is sent with status 500.
        int status = 200;
        byte[] answer;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Namespace awareness is needed because firstElement and unprefixReport compare local
            // names and namespace URIs, which DOM leaves null on a parser that is not namespace
            // aware.
            factory.setNamespaceAware(true);
            DocumentBuilder builder = factory.newDocumentBuilder();
            // The response envelope is built before the request is parsed, so any failure below
            // still has a Body to put its Fault in.
            Document response = builder.newDocument();
            Element envelope = response.createElementNS(SOAP_NS, "SOAP-ENV:Envelope");
            Element body = response.createElementNS(SOAP_NS, "SOAP-ENV:Body");
            response.appendChild(envelope);
            envelope.appendChild(body);
            try {
                Document request = builder.parse(exchange.getRequestBody());
                // The inner call finds the SOAP Body in the envelope namespace; the outer one
                // takes its first child element, whatever its name, as the UDDI message. A missing
                // or empty Body throws a UDDIException and so ends as a Fault.
                Element message = firstElement(
                    firstElement(request.getDocumentElement(), SOAP_NS, "Body"), null, null);
                UDDIElement result =
                    inquiryApi ? inquire(message) : publish(message);
                // saveToXML appends the answer's element under the response Body, and that element
                // is then the first one unprefixReport receives.
                result.saveToXML(body);
                unprefixReport(firstElement(body, null, null));
            } catch (UDDIException ex) {
                // Faults raised by the servants are returned as they are, without logging.
                status = 500;
                // The Fault belongs to another document, so it is deep-copied into the response
                // before it is appended.
                body.appendChild(response.importNode(fault(ex), true));
            } catch (Exception ex) {
                // Any other failure, such as a parse error or a maxRows that is not a number, is
                // logged and sent as a fatal-error Fault carrying the exception's text.
                logger.error("Unable to answer the request", ex);
                status = 500;
                body.appendChild(response.importNode(fault(
                    UDDIExceptionBuilder.createException(
                        new FatalErrorException(ex.toString(), OPERATOR))), true));
            }
            // Serialising the whole document first gives the exact byte count that
            // sendResponseHeaders needs.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            TransformerFactory.newInstance().newTransformer().transform(
                new DOMSource(response), new StreamResult(out));
            answer = out.toByteArray();
        } catch (Exception ex) {
            // Only failures in building or serialising the response get here; wrapping them as
            // IOException means no headers are sent for that request.
            throw new IOException(ex);
        }
        // Headers must be set before sendResponseHeaders, after which they can no longer change.
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, answer.length);
        // Closing the body stream ends the exchange.
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private UDDIElement inquire(Element message) throws UDDIException {
        // Each branch builds the uddi4j request object from the DOM element and then calls the
        // servant with its parts; an unknown name falls through to an unsupported Fault.
        String name = message.getLocalName();
        if ("find_binding".equals(name)) {
            FindBinding find = new FindBinding(message);
            return inquiry.findBinding(find.getServiceKey(), find.getFindQualifiers(),
                find.getTModelBag(), maxRows(find.getMaxRows()));
        }
        if ("find_business".equals(name)) {
            FindBusiness find = new FindBusiness(message);
            // find_business takes one kind of search per request, tried in this order: name,
            // identifier bag, category bag, tModel bag, then discovery URLs. A request carrying
            // both a name and a bag is searched by name only.
            int maxRows = maxRows(find.getMaxRows());
            if (find.getName() != null) {
                return inquiry.findBusiness(find.getName(), find.getFindQualifiers(), maxRows);
            }
            if (find.getIdentifierBag() != null) {
                return inquiry.findBusiness(find.getIdentifierBag(), find.getFindQualifiers(), maxRows);
            }
            if (find.getCategoryBag() != null) {
                return inquiry.findBusiness(find.getCategoryBag(), find.getFindQualifiers(), maxRows);
            }
            if (find.getTModelBag() != null) {
                return inquiry.findBusiness(find.getTModelBag(), find.getFindQualifiers(), maxRows);
            }
            return inquiry.findBusiness(find.getDiscoveryURLs(), find.getFindQualifiers(), maxRows);
        }
        if ("find_service".equals(name)) {
            FindService find = new FindService(message);
            // For find_service the order is name, tModel bag, then category bag, always scoped to
            // the request's business key.
            int maxRows = maxRows(find.getMaxRows());
            if (find.getName() != null) {
                return inquiry.findService(find.getBusinessKey(), find.getName(),
                    find.getFindQualifiers(), maxRows);
            }
            if (find.getTModelBag() != null) {
                return inquiry.findService(find.getBusinessKey(), find.getTModelBag(),
                    find.getFindQualifiers(), maxRows);
            }
            return inquiry.findService(find.getBusinessKey(), find.getCategoryBag(),
                find.getFindQualifiers(), maxRows);
        }
        if ("find_tModel".equals(name)) {
            FindTModel find = new FindTModel(message);
            // For find_tModel the order is name, identifier bag, then category bag.
            int maxRows = maxRows(find.getMaxRows());
            if (find.getName() != null) {
                return inquiry.findTModel(find.getName(), find.getFindQualifiers(), maxRows);
            }
            if (find.getIdentifierBag() != null) {
                return inquiry.findTModel(find.getIdentifierBag(), find.getFindQualifiers(), maxRows);
            }
            return inquiry.findTModel(find.getCategoryBag(), find.getFindQualifiers(), maxRows);
        }
        if ("get_bindingDetail".equals(name)) {
            return inquiry.getBindingDetail(new GetBindingDetail(message).getBindingKeyStrings());
        }
        if ("get_businessDetail".equals(name)) {
            return inquiry.getBusinessDetail(new GetBusinessDetail(message).getBusinessKeyStrings());
        }
        if ("get_businessDetailExt".equals(name)) {
            return inquiry.getBusinessDetailExt(
                new GetBusinessDetailExt(message).getBusinessKeyStrings());
        }
        if ("get_serviceDetail".equals(name)) {
            return inquiry.getServiceDetail(new GetServiceDetail(message).getServiceKeyStrings());
        }
        if ("get_tModelDetail".equals(name)) {
            return inquiry.getTModelDetail(new GetTModelDetail(message).getTModelKeyStrings());
        }
        throw unsupported(name);
    }

    private UDDIElement publish(Element message) throws UDDIException {
        // Every branch except get_authToken turns the request's authInfo into a token through
        // token before calling the servant.
        String name = message.getLocalName();
        if ("get_authToken".equals(name)) {
            GetAuthToken get = new GetAuthToken(message);
            return publish.getAuthToken(get.getUserID(), get.getCred());
        }
        if ("discard_authToken".equals(name)) {
            return publish.discardAuthToken(
                token(new DiscardAuthToken(message).getAuthInfoString()));
        }
        if ("get_registeredInfo".equals(name)) {
            return publish.getRegisteredInfo(
                token(new GetRegisteredInfo(message).getAuthInfoString()));
        }
        if ("save_business".equals(name)) {
            SaveBusiness save = new SaveBusiness(message);
            // A save_business that carries upload registers is served from them and its business
            // entities are not passed on; otherwise the entities are saved.
            if (save.getUploadRegisterVector().size() > 0) {
                return publish.saveBusinessByUpload(token(save.getAuthInfoString()),
                    (UploadRegister[]) save.getUploadRegisterVector().toArray(new UploadRegister[0]));
            }
            return publish.saveBusiness(token(save.getAuthInfoString()),
                save.getBusinessEntityVector());
        }
        if ("save_service".equals(name)) {
            SaveService save = new SaveService(message);
            return publish.saveService(token(save.getAuthInfoString()),
                save.getBusinessServiceVector());
        }
        if ("save_binding".equals(name)) {
            SaveBinding save = new SaveBinding(message);
            return publish.saveBinding(token(save.getAuthInfoString()),
                save.getBindingTemplateVector());
        }
        if ("save_tModel".equals(name)) {
            SaveTModel save = new SaveTModel(message);
            // Same choice as save_business: upload registers, when present, take the place of the
            // tModels.
            if (save.getUploadRegisterVector().size() > 0) {
                return publish.saveTModelByUpload(token(save.getAuthInfoString()),
                    (UploadRegister[]) save.getUploadRegisterVector().toArray(new UploadRegister[0]));
            }
            return publish.saveTModel(token(save.getAuthInfoString()), save.getTModelVector());
        }
        if ("delete_business".equals(name)) {
            DeleteBusiness delete = new DeleteBusiness(message);
            return publish.deleteBusiness(token(delete.getAuthInfoString()),
                delete.getBusinessKeyStrings());
        }
        if ("delete_service".equals(name)) {
            DeleteService delete = new DeleteService(message);
            return publish.deleteService(token(delete.getAuthInfoString()),
                delete.getServiceKeyStrings());
        }
        if ("delete_binding".equals(name)) {
            DeleteBinding delete = new DeleteBinding(message);
            return publish.deleteBinding(token(delete.getAuthInfoString()),
                delete.getBindingKeyStrings());
        }
        if ("delete_tModel".equals(name)) {
            DeleteTModel delete = new DeleteTModel(message);
            return publish.deleteTModel(token(delete.getAuthInfoString()),
                delete.getTModelKeyStrings());
        }
        throw unsupported(name);
    }

    /**
     * The authInfo of a request as the token UDDIAuthenticationManager issued for it.
     */
    private static AuthToken token(String authInfo) {
        // The token is built without any check here.
        return new AuthToken(OPERATOR, authInfo);
    }

    /**
     * A request without maxRows gets the configured truncation limit.
     */
    private static int maxRows(String maxRows) {
        // An absent maxRows arrives as an empty string; with a configured limit of 50 it becomes
        // 50. An explicit "0" is parsed and passed on as 0, and a non-numeric value throws
        // NumberFormatException, which handle turns into a fatal-error Fault.
        if ("".equals(maxRows)) {
            return RegistryConfig.getHandle().getTruncationLimit();
        }
        return Integer.parseInt(maxRows);
    }

    /**
     * Returned rather than thrown, so callers write throw unsupported(name) and the compiler sees
     * the method end there.
     */
    private static UDDIException unsupported(String name) {
        return UDDIExceptionBuilder.createException(
            new UnsupportedException(name + " not supported", OPERATOR));
    }

    /**
     * The SOAP Fault of a servant's exception; one without a Fault becomes an E_fatalError.
     */
    private static Element fault(UDDIException ex) {
        // An exception without a detail element has no Fault to return, so a fatal-error one is
        // built from its message; String.valueOf turns a null message into the text "null".
        if (ex.getDetailElement() == null) {
            ex = UDDIExceptionBuilder.createException(
                new FatalErrorException(String.valueOf(ex.getMessage()), OPERATOR));
        }
        // The detail element sits inside the Fault, so its parent is the Fault element itself.
        return (Element) ex.getDetailElement().getParentNode();
    }

    /**
     * uddi4j reads a dispositionReport and its results back by unprefixed tag names only, so
     * they are written without the prefix that saveToXML gives them.
     */
    private static void unprefixReport(Element answer) {
        // Any other answer keeps its prefix.
        if (!DISPOSITION_REPORT.equals(answer.getLocalName())) {
            return;
        }
        Document doc = answer.getOwnerDocument();
        // Only result elements in the report's own namespace are found and renamed.
        NodeList results = answer.getElementsByTagNameNS(answer.getNamespaceURI(), RESULT);
        for (int i = 0; i < results.getLength(); i++) {
            // Renaming with the same namespace and an unprefixed name keeps each element in its
            // namespace but drops the prefix when it is written.
            doc.renameNode(results.item(i), answer.getNamespaceURI(), RESULT);
        }
        doc.renameNode(answer, answer.getNamespaceURI(), DISPOSITION_REPORT);
    }

    /**
     * The first child element of parent, or the first one of the given namespace and name.
     */
    private static Element firstElement(Element parent, String namespace, String localName)
        throws UDDIException {
        // Only direct children are walked, skipping text and comments. When localName is null the
        // namespace is not looked at, so (null, null) matches the first element of any name;
        // whenever localName is given, namespace must not be null.
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (localName == null
                || (localName.equals(n.getLocalName()) && namespace.equals(n.getNamespaceURI())))) {
                return (Element) n;
            }
        }
        // Throwing a UDDIException instead of returning null lets handle answer a malformed
        // envelope with a Fault.
        throw UDDIExceptionBuilder.createException(
            new FatalErrorException("Missing SOAP element in " + parent.getNodeName(), OPERATOR));
    }
}
