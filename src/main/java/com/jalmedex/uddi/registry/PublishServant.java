/*
 * Implements the publishing side of a UDDI registry on top of a JDBC store: it issues and discards
 * auth tokens, saves and deletes business entities, services, binding templates and tModels, and
 * lists what a user has registered. Most operations first turn the auth token into a user name
 * through checkAuthToken. They then validate each key or object and check ownership against stored
 * rows, and for entities and tModels the operator as well, before writing through static
 * JDBCRegistryHelper calls. The delete methods report failures as DispositionReports, while the
 * save methods throw UDDIException. Saves cascade from parent to child: parent keys are stamped
 * onto nested children, everything is validated, stored copies are deleted by key, and then
 * parents are stored before children.
 */
package com.jalmedex.uddi.registry;

import com.jalmedex.logger.LogControl;
import com.jalmedex.logger.Logger;
import com.jalmedex.uddi.api.exception.AuthenticationTokenExpiredException;
import com.jalmedex.uddi.api.exception.AuthenticationTokenRequiredException;
import com.jalmedex.uddi.api.exception.InvalidKeyPassedException;
import com.jalmedex.uddi.api.exception.OperatorMismatchException;
import com.jalmedex.uddi.api.exception.UnsupportedException;
import com.jalmedex.uddi.api.exception.UserMismatchException;
import com.jalmedex.uddi.config.RegistryConfig;
import com.jalmedex.uddi.security.UDDIAuthenticationManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.uddi4j.UDDIException;
import org.uddi4j.datatype.binding.BindingTemplate;
import org.uddi4j.datatype.binding.BindingTemplates;
import org.uddi4j.datatype.business.BusinessEntity;
import org.uddi4j.datatype.service.BusinessService;
import org.uddi4j.datatype.service.BusinessServices;
import org.uddi4j.datatype.tmodel.TModel;
import org.uddi4j.response.AuthToken;
import org.uddi4j.response.BindingDetail;
import org.uddi4j.response.BusinessDetail;
import org.uddi4j.response.BusinessInfos;
import org.uddi4j.response.DispositionReport;
import org.uddi4j.response.RegisteredInfo;
import org.uddi4j.response.ServiceDetail;
import org.uddi4j.response.TModelDetail;
import org.uddi4j.response.TModelInfos;
import org.uddi4j.util.DiscoveryURL;
import org.uddi4j.util.DiscoveryURLs;
import org.uddi4j.util.UploadRegister;

/**
 * Holds no per-instance state. Persistence goes through static JDBCRegistryHelper methods, and the
 * save paths reuse the public delete methods to replace stored records.
 */
public class PublishServant implements DBObjectNames {

    private static final String MODULE = "UDDIPublish";
    private static final Logger logger = LogControl.getLogger(MODULE);

    /**
     * Read from RegistryConfig once, when the class is initialised. It is stamped on every entity
     * and tModel saved here, compared with a stored record's operator to decide whether that
     * record may be changed here, and put into every response and exception.
     */
    private static final String OPERATOR =
        RegistryConfig.getHandle().getOperator();
    /**
     * Base of the discovery URL given to new businesses. With base B and generated key k1,
     * createBusinessesToSave builds B + "?businessKey=k1".
     */
    private static final String DISCOVERY_URL =
        RegistryConfig.getHandle().getDiscoveryURL();

    /**
     * Message of the UserMismatchException thrown when a save targets a stored business or tModel
     * owned by another user.
     */
    private static final String NOT_ALLOWED_USER =
        "Data not owned by user.";

    /**
     * Message of the OperatorMismatchException thrown when a save targets a stored business or
     * tModel whose operator differs from OPERATOR.
     */
    private static final String NOT_ALLOWED_OPERATOR =
        "Data not mastered on this registry - ";

    /**
     * Shared by all instances and created by the first constructor call that finds it null.
     */
    private static JDBCRegistryHelper helper;
    
    public PublishServant() {
        if (helper==null) {
            helper = new JDBCRegistryHelper();            
        }        
    }

    /**
     * Resolves the token to a user id through the authentication manager. An expired or missing
     * token becomes a UDDIException built by UDDIExceptionBuilder. The delete methods turn it into
     * a DispositionReport, and the save methods let it propagate. The returned name is later
     * compared with stored authorizedName values using String.equals.
     */
    private static final String checkAuthToken(AuthToken authInfo)
        throws UDDIException {

        if (logger.isDebugEnabled()) {
            logger.debug("checkAuthToken(" + authInfo + ")");
            // Checked so that getAuthInfoString is not called when there is no token or the token
            // holds no auth info.
            if (authInfo != null && authInfo.getAuthInfo() != null) {
                logger.debug("checkingAuthToken for "
                    + authInfo.getAuthInfoString());
            } else {
                logger.debug("No AuthToken!");
            }
        }

        String userName = null;

        // Only these two authentication exception types are translated here.
        try {
            userName = UDDIAuthenticationManager.getInstance().
                getUserId(authInfo);
        } catch (AuthenticationTokenExpiredException ex) {
            throw UDDIExceptionBuilder.createException(ex);
        } catch (AuthenticationTokenRequiredException ex) {
            throw UDDIExceptionBuilder.createException(ex);
        }

        if (logger.isDebugEnabled()) {
            logger.debug("userName=" + userName);
        }

        return userName;
    }

    /**
     * Reports whether any stored row still refers to the tModel key: first a keyed reference, then
     * a TModelInstanceInfo row of some binding. deleteTModel uses the result to choose between
     * hiding the tModel and deleting it. For example, a key used by one binding but by no keyed
     * reference finds zero rows in the first query and one in the second, so the method returns
     * true.
     */
    private boolean checkTModelReferences(String key) {

        // quotes are doubled so the key stays a single SQL literal
        String escapedKey = key.replace("'", "''");

//      keyed references
        OfflineResultSet resultSet = JDBCRegistryHelper.executeQuery("SELECT * FROM TModel_KeyedReference WHERE TMO_TModelKey = \'"+escapedKey+"\'");

        // Returns at the first match, so the second query runs only when no keyed reference
        // exists.
        if (resultSet.getRowCount() > 0) {
            return true;
        }

//      bindingTemplates 
        resultSet = JDBCRegistryHelper.executeQuery("SELECT * FROM TModelInstanceInfo WHERE TModelKey = \'"+escapedKey+"\'");

        if (resultSet.getRowCount() > 0) {
            return true;
        }

        return false;
    }

    /**
     * Confirms that the business exists and that its stored authorizedName equals the caller. A
     * missing business raises InvalidKeyPassed and another owner raises UserMismatch. It does not
     * look at the operator. The binding and service paths use it to prove that the caller owns the
     * parent business.
     */
    private static final void checkBusinessKey(String userName,
        String businessKey) throws UDDIException {

            
        BusinessEntity be = JDBCRegistryHelper.findBusinessByPrimaryKey(businessKey);
        
        if (be == null) {
            throw UDDIExceptionBuilder.createException(
                (new InvalidKeyPassedException("The Business Key Passed is invalid : "
                + businessKey, OPERATOR)));
        }
        
        String actualOwner = be.getAuthorizedName();
        
        // The stored owner is compared case-sensitively with the name resolved from the token.
        if (!actualOwner.equals(userName)) {
            throw UDDIExceptionBuilder.createException(
                new UserMismatchException("User is not the owner : "
                + userName, OPERATOR));
        }
    }

    /**
     * Checks and deletes one key at a time. For each key it checks the key's form and that the
     * binding exists, loads the binding's service, and checks that the caller owns that service's
     * business, then deletes the binding. Because checking and deleting alternate, an error report
     * for key i comes after keys 0 to i-1 were already deleted.
     */
    public DispositionReport deleteBinding(AuthToken authInfo,
        Vector bindingKeys) {

        boolean debugEnabled = logger.isDebugEnabled();

        String authorizedName = null;
        try {
            authorizedName = checkAuthToken(authInfo);
        } catch (UDDIException ex) {
            return ex.getDispositionReport();
        }

        // A null or empty list succeeds with nothing deleted. The token is checked first, so a bad
        // token still fails on an empty list.
        if (bindingKeys == null || bindingKeys.size() == 0) {
            return UDDIExceptionBuilder.createSuccess(OPERATOR);
        }

        if (debugEnabled) {
            logger.debug("delete_binding(" + bindingKeys.size() + ")");
            for (int i = 0; i < bindingKeys.size(); i++) {
                logger.debug("delete_binding ("+i+") key ("+bindingKeys.get(i)+")");
            }
        }

        Object key = null;
        BindingTemplate bt = null;
        BusinessService bs = null;
        int keysLength = bindingKeys.size();

        for (int i = 0; i < keysLength; i++) {
            key = bindingKeys.get(i);

            // A usable key is a non-empty String other than the literal "null". An Integer 5, an
            // empty string and "null" each produce an InvalidKeyPassed report.
            if (key == null || ! (key instanceof String) ||
                "".equals(key) || "null".equals(key)) {
                return UDDIExceptionBuilder.createException(
                    new InvalidKeyPassedException("Invalid key passed: "
                        + key, OPERATOR)).getDispositionReport();
            }

            OfflineResultSet btRS = JDBCRegistryHelper.findByPrimaryKey((String) key, "BindingTemplate", "BindingKey");
            // Zero rows for the primary key means that no binding has this key.
            if (btRS.getRowCount() == 0) {
                return UDDIExceptionBuilder.createException(
                    new InvalidKeyPassedException("Invalid key passed: "
                        + key, OPERATOR)).getDispositionReport();
            }
            // The lookup is by primary key, so only the first mapped template is used.
            bt = (BindingTemplate) JDBCRegistryHelper.mapRSToBTVector(btRS).get(0);
            
            // The parent service is loaded only to reach its business key for the ownership check.
            // get(0) presumes that the binding's service row exists.
            OfflineResultSet bsRS = JDBCRegistryHelper.findByPrimaryKey(bt.getServiceKey(), "BusinessService", "ServiceKey");
            bs = (BusinessService) JDBCRegistryHelper.mapRSToBSVector(bsRS).get(0);
            
            try  {
                checkBusinessKey(authorizedName, bs.getBusinessKey());
            } catch (UDDIException ex) {
                return ex.getDispositionReport();
            }

            if (debugEnabled) {
                logger.debug("removing bindingTemplate " + key);
            }

            // The binding's TModelInstanceInfo rows are removed first, then the BindingTemplate
            // row they refer to by BindingKey.
            JDBCRegistryHelper.executeDelete((String)key, "TModelInstanceInfo", "BindingKey");
            JDBCRegistryHelper.executeDelete((String)key, "BindingTemplate", "BindingKey");
        }

        return UDDIExceptionBuilder.createSuccess(OPERATOR);
    }

    /**
     * Works in two passes. The first checks every key for form, existence and ownership through
     * the parent business, and returns a report at the first failure with nothing deleted. Only
     * when all keys pass does the second pass delete. deleteServices also calls this method to
     * clear stored services before a save.
     */
    public DispositionReport deleteService(AuthToken authInfo,
        Vector serviceKeys) {

        boolean debugEnabled = logger.isDebugEnabled();

        String authorizedName = null;

        try {
            authorizedName = checkAuthToken(authInfo);
        } catch (UDDIException ex) {
            return ex.getDispositionReport();
        }

        if (serviceKeys == null || serviceKeys.size() == 0) {
            return UDDIExceptionBuilder.createSuccess(OPERATOR);
        }

        if (debugEnabled) {
            for (int i = 0; i < serviceKeys.size(); i++) {
                logger.debug("delete_service(" + serviceKeys.size() + ")");
            }
        }

        Object serviceKey = null;
        
        int keysLength = serviceKeys.size();

        BusinessService bs = null;

        for (int i = 0; i < keysLength; i++) {
            serviceKey = serviceKeys.get(i);

            // Same key rule as the other deletes: a non-empty String that is not "null".
            if (serviceKey == null || ! (serviceKey instanceof String) ||
                "".equals(serviceKey) || "null".equals(serviceKey)) {
                return UDDIExceptionBuilder.createException(
                    new InvalidKeyPassedException("Invalid key passed: "
                        + serviceKey, OPERATOR)).getDispositionReport();
            }

            bs = JDBCRegistryHelper.findServiceByPrimaryKey((String) serviceKey);

            if (bs == null) {
                return UDDIExceptionBuilder.createException(
                    new InvalidKeyPassedException("Invalid key passed: "
                        + serviceKey, OPERATOR)).getDispositionReport();
            }

            try {
                // A service is owned through its business, so the caller must own the business
                // that the stored service names.
                checkBusinessKey(authorizedName, bs.getBusinessKey());
            } catch (UDDIException ex) {
                return ex.getDispositionReport();
            }
        }

        if (debugEnabled) {
            logger.debug("Removing all BusinessServices as all are valid.");
        }

        Iterator bindingsIterator = null;
        String bindingKey = null;

        // For each service this deletes the service row, its keyed references, the
        // TModelInstanceInfo rows of each of its bindings, and then its binding rows.
        for (int i = 0; i < keysLength; i++) {
            serviceKey = serviceKeys.get(i);

            if (debugEnabled) {
                logger.debug("removing businessService " + serviceKey);
            }

            JDBCRegistryHelper.executeDelete((String)serviceKey, "BusinessService", "ServiceKey");            
            JDBCRegistryHelper.executeDelete((String)serviceKey, "Service_KeyedReference", "ServiceKey");

            // The bindings are still found here because their BindingTemplate rows are removed
            // only after this loop, by service key.
            bindingsIterator = JDBCRegistryHelper.getBindingTemplatesVector((String)serviceKey).iterator();
            while (bindingsIterator.hasNext()) {
                bindingKey = ((BindingTemplate)bindingsIterator.next()).getBindingKey();
                JDBCRegistryHelper.executeDelete(bindingKey, "TModelInstanceInfo", "BindingKey");
            }

            JDBCRegistryHelper.executeDelete((String)serviceKey, "BindingTemplate", "ServiceKey");
        }        

        return UDDIExceptionBuilder.createSuccess(OPERATOR);
    }

    /**
     * Works in two passes, like deleteService. Every key is first checked for form, existence,
     * operator and owner, and nothing is deleted unless all keys pass. saveBusiness also calls
     * this method, one key at a time, to clear a stored business before storing its replacement.
     */
    public DispositionReport deleteBusiness(AuthToken authInfo,
        Vector businessKeys) {

        boolean debugEnabled = logger.isDebugEnabled();

        String authorizedName = null;
        
        try {
            authorizedName = checkAuthToken(authInfo);
        } catch (UDDIException ex) {
            return ex.getDispositionReport();
        }

        if (businessKeys == null || businessKeys.size() == 0) {
            return UDDIExceptionBuilder.createSuccess(OPERATOR);
        }

        if (debugEnabled) {
            logger.debug("delete_business(" + businessKeys.size() + ")");
        }

        Object key = null;
        
        int keysLength = businessKeys.size();

        BusinessEntity be = null;

        for (int i = 0; i < keysLength; i++) {
            key = businessKeys.get(i);

            if (key == null || ! (key instanceof String) || "".equals(key) || "null".equals(key)) {
                return UDDIExceptionBuilder.createException(
                    new InvalidKeyPassedException("Invalid key passed: "
                        + key, OPERATOR)).getDispositionReport();
            }

            be = JDBCRegistryHelper.findBusinessByPrimaryKey((String) key);

            if (be == null) {
                return UDDIExceptionBuilder.createException(
                    new InvalidKeyPassedException("Invalid key passed: "
                        + key, OPERATOR)).getDispositionReport();
            }

            String beOperator = be.getOperator();

            // The operator is checked before the owner. A record from another operator that also
            // has another owner is therefore reported as an OperatorMismatch.
            if (! OPERATOR.equals(beOperator)) {
                return UDDIExceptionBuilder.createException(
                    new OperatorMismatchException("Operator mismatch error: "
                        + beOperator, OPERATOR)).getDispositionReport();
            }

            String beAuthorizedName = be.getAuthorizedName();

            if (! authorizedName.equals(beAuthorizedName)) {
                return UDDIExceptionBuilder.createException(
                    new UserMismatchException("User mismatch error: "
                        + beAuthorizedName, OPERATOR)).getDispositionReport();
            }

        }

        if (debugEnabled) {
            logger.debug("Removing all BusinessEntities as all are valid.");
        }


        String stringKey = null;

        for (int i = 0; i < keysLength; i++) {
            // This cast cannot fail, because the first pass returned early on any key that was not
            // a String.
            stringKey = (String) businessKeys.get(i);

            if (debugEnabled) {
                logger.debug("removing businessEntity " + stringKey);
            }

            // Cascade order: entity row, keyed references, contact detail rows, contact rows,
            // discovery URLs, then for each service its keyed references, binding instance infos
            // and bindings, and finally the service rows.
            JDBCRegistryHelper.executeDelete(stringKey, "BusinessEntity", "BusinessKey");
            JDBCRegistryHelper.executeDelete(stringKey, "Business_KeyedReference", "BusinessKey");

            // Contact keys are read before the Contact rows are deleted, because the address,
            // email and phone rows are keyed by contact key, not by business key.
            Iterator contactsIterator = JDBCRegistryHelper.getBusinessContactKeysVector(stringKey).iterator();
            String contactKey = null;
            while (contactsIterator.hasNext()) {
                contactKey = (String)contactsIterator.next();
                JDBCRegistryHelper.executeDelete(contactKey, "Contact_Address", "ContactKey");
                JDBCRegistryHelper.executeDelete(contactKey, "Contact_Email", "ContactKey");
                JDBCRegistryHelper.executeDelete(contactKey, "Contact_Phone", "ContactKey");
            }
            JDBCRegistryHelper.executeDelete(stringKey, "Contact", "BusinessKey");

            JDBCRegistryHelper.executeDelete(stringKey, "DiscoveryURL", "BusinessKey");

            // Services are listed before the BusinessService rows are deleted at the end of this
            // iteration, since their keys are needed to reach keyed references and bindings.
            Iterator servicesIterator = JDBCRegistryHelper.getBusinessServicesVector(stringKey).iterator();
            Iterator bindingsIterator = null;

            String serviceKey = null;
            String bindingKey = null;

            while (servicesIterator.hasNext()) {
                serviceKey = ((BusinessService)servicesIterator.next()).getServiceKey();

                JDBCRegistryHelper.executeDelete(serviceKey, "Service_KeyedReference", "ServiceKey");

                bindingsIterator = JDBCRegistryHelper.getBindingTemplatesVector(serviceKey).iterator();
                while (bindingsIterator.hasNext()) {
                    bindingKey = ((BindingTemplate)bindingsIterator.next()).getBindingKey();
                    JDBCRegistryHelper.executeDelete(bindingKey, "TModelInstanceInfo", "BindingKey");
                }
                JDBCRegistryHelper.executeDelete(serviceKey, "BindingTemplate", "ServiceKey");
            }            

            JDBCRegistryHelper.executeDelete(stringKey, "BusinessService", "BusinessKey");
        }

        return UDDIExceptionBuilder.createSuccess(OPERATOR);
    }

    /**
     * Checks and acts on one key at a time. A failure at key i returns a report after keys 0 to
     * i-1 have already been hidden or deleted. The owner is checked before the operator, the
     * reverse of deleteBusiness.
     */
    public DispositionReport deleteTModel(AuthToken authInfo,
        Vector tModelKeys) {

        boolean debugEnabled = logger.isDebugEnabled();

        String authorizedName = null;
        try {
            authorizedName = checkAuthToken(authInfo);
        } catch (UDDIException ex) {
            return ex.getDispositionReport();
        }

        if (tModelKeys == null || tModelKeys.size() == 0) {
            return UDDIExceptionBuilder.createSuccess(OPERATOR);
        }

        if (debugEnabled) {
            logger.debug("delete_tModel(" + tModelKeys.size() + ")");
        }

        Object key = null;

        int keysLength = tModelKeys.size();

        for (int i = 0; i < keysLength; i++) {
            key = tModelKeys.get(i);
            if (key == null || ! (key instanceof String) || "".equals(key) ||
                "null".equals(key)) {

                return UDDIExceptionBuilder.createException(
                    new InvalidKeyPassedException("Invalid key passed: "
                        + key, OPERATOR)).getDispositionReport();
            }

            TModel tm = JDBCRegistryHelper.findTModelByPrimaryKey((String) key);

            if (tm == null) {
                return UDDIExceptionBuilder.createException(
                    new InvalidKeyPassedException("Invalid key passed: "
                        + key, OPERATOR)).getDispositionReport();
            }
            
            String tmAuthorizedName = tm.getAuthorizedName();

            if (! authorizedName.equals(tmAuthorizedName)) {
                return UDDIExceptionBuilder.createException(
                    new UserMismatchException("User "
                        + tmAuthorizedName + " is not authorized",
                            OPERATOR)).getDispositionReport();
            }

            String tmOperator = tm.getOperator();

            if (! OPERATOR.equals(tmOperator)) {
                return UDDIExceptionBuilder.createException(
                    new OperatorMismatchException("Operator "
                        + tmOperator + " is not authorized",
                        OPERATOR)).getDispositionReport();
            }

            // A tModel that is still referenced is kept and marked hidden, so rows holding its key
            // do not point at a missing tModel. An unreferenced one is removed.
            boolean isReferenced = checkTModelReferences((String) key);

            if (isReferenced) {
                // Sets Status to "hidden" in TModel rows where TModelKey equals the key. The row
                // and its owner stay in place.
                HashMap valueMap = new HashMap();
                valueMap.put("Status", "hidden");
                HashMap qualifierMap = new HashMap();
                qualifierMap.put("TModelKey", key);
                JDBCRegistryHelper.executeUpdate("TModel", qualifierMap, valueMap);
                if (debugEnabled) {
                    logger.debug("set tModel " + key + " status to 'hidden'");
                }
            }
            else {
                if (debugEnabled) {
                    logger.debug("removed tModel " + key);
                }
                JDBCRegistryHelper.executeDelete((String)key, "TModel", "TModelKey");                
            }
        }

        return UDDIExceptionBuilder.createSuccess(OPERATOR);
    }

    /**
     * Always answers with a DispositionReport and never throws. A missing-token error is reported
     * as it is, and any other failure during logout becomes an AuthenticationTokenRequired report
     * that carries the failure's message.
     */
    public DispositionReport discardAuthToken(AuthToken authToken) {

        if (logger.isDebugEnabled()) {
            logger.debug("discard_authToken(" + authToken + ")");
        }

        try {
            UDDIAuthenticationManager.getInstance().logout(authToken);
        } catch (AuthenticationTokenRequiredException ex) {
            return UDDIExceptionBuilder.createException(ex).getDispositionReport();
        } catch (Exception ex) {
            return UDDIExceptionBuilder.createException(
                new AuthenticationTokenRequiredException(
                    "Unable to discard auth token : " + ex.getMessage(), OPERATOR)).
                getDispositionReport();
        }
        return UDDIExceptionBuilder.createSuccess(OPERATOR);
    }

    /**
     * Any exception from login, including a bad credential, is converted by UDDIExceptionBuilder
     * and thrown as a UDDIException.
     */
    public AuthToken getAuthToken(String userId, String credential)
        throws UDDIException {

        if (logger.isDebugEnabled()) {
            logger.debug("get_authToken(" + userId + ")");
        }

        try {
            return UDDIAuthenticationManager.getInstance().
                login(userId, credential);
        } catch (Exception ex) {
            throw UDDIExceptionBuilder.createException(ex);
        }
    }

    /**
     * Lists the businesses and tModels whose AuthorizedName equals the caller. Each summary is
     * built by a separate helper call per key. The result is always marked as not truncated.
     */
    public RegisteredInfo getRegisteredInfo(AuthToken authInfo)
        throws UDDIException {

        if (logger.isDebugEnabled()) {
            logger.debug("get_registeredInfo(" + authInfo + ")");
        }

        String authorizedName = checkAuthToken(authInfo);

        Vector becol = JDBCRegistryHelper.mapRSToBEVector(JDBCRegistryHelper.findByAuthorizedName(authorizedName, "BusinessEntity", "AuthorizedName"));
        Iterator beiter = becol.iterator();

        BusinessInfos binfos = new BusinessInfos();
            while (beiter.hasNext()) {
                // Entries are added to the vector returned by binfos, so this relies on that
                // vector being the one binfos holds.
                Vector businessInfoVector = binfos.getBusinessInfoVector();
                businessInfoVector.add(JDBCRegistryHelper.getBusinessInfo(((BusinessEntity)beiter.next()).getBusinessKey()));
        }

        Vector tmcol = JDBCRegistryHelper.mapRSToTMVector(JDBCRegistryHelper.findByAuthorizedName(authorizedName, "TModel", "AuthorizedName"));
        Iterator tmiter = tmcol.iterator();

        TModelInfos tminfos = new TModelInfos();

        while (tmiter.hasNext()) {
            Vector tModelInfoVector = tminfos.getTModelInfoVector();
            tModelInfoVector.add(JDBCRegistryHelper.getTModelInfo(((TModel)tmiter.next()).getTModelKey()));
        }
        
        RegisteredInfo ri = new RegisteredInfo();
        ri.setBusinessInfos(binfos);
        ri.setTModelInfos(tminfos);
        ri.setOperator(OPERATOR);
        ri.setTruncated(false);
        return ri;
    }

    /**
     * Checks all templates and assigns their keys before any write, then stores them in one call.
     * The returned detail carries the final keys, so callers can read keys generated for new
     * bindings.
     */
    public BindingDetail saveBinding(AuthToken authInfo,
        Vector templates) throws UDDIException {

        boolean debugEnabled = logger.isDebugEnabled();

        if (debugEnabled) {
            logger.debug("save_binding()");
        }

        // Throws at the first invalid template, so nothing is stored unless every template passes.
        Vector templatesVector = createBindingsToSave(authInfo, templates);
        
        JDBCRegistryHelper.storeBindingTemplates(templatesVector);

        BindingDetail bd = new BindingDetail();

        bd.setOperator(OPERATOR);
        bd.setTruncated(false);
        bd.setBindingTemplateVector(templatesVector);

        return bd;
    }

    /**
     * Checks and prepares templates without writing anything, changing the passed objects in
     * place. Each one must be a BindingTemplate that names a service key. If that service is
     * stored, the caller must own its business. A blank key gets a new UUID, and a given key is
     * normalised by checkKey. If a binding with the normalised key is stored, the caller must also
     * own the business of the service it belongs to.
     */
    private Vector createBindingsToSave(AuthToken authInfo, Vector templates)
        throws UDDIException {

        boolean debugEnabled = logger.isDebugEnabled();

        String authorizedName = checkAuthToken(authInfo);

        if (templates == null || templates.size() == 0) {
            return new Vector();
        }

        if (debugEnabled) {
            logger.debug("createBindingsToSave(" + templates.size() + ")");
        }

        String bindingKey = null;
        String serviceKey = null;

        BindingTemplate template = null;
        
        int templatesLength = templates.size();

        Vector templateVector = new Vector();

        Object temp = null;

        for (int i = 0; i < templatesLength; i++) {
            temp = templates.get(i);

            if (temp == null || ! (temp instanceof BindingTemplate)) {
                throw UDDIExceptionBuilder.createException(
                    new InvalidKeyPassedException("Invalid Binding Template " +
                    "passed at position [" + i + "]", OPERATOR));
            }

            template = (BindingTemplate) temp;

            bindingKey = template.getBindingKey();
            
            serviceKey = template.getServiceKey();

            // The service key is required. saveService and saveBusiness stamp it onto nested
            // bindings before calling this method.
            if (serviceKey == null || "".equals(serviceKey) ||
                "null".equals(serviceKey)) {

                throw UDDIExceptionBuilder.createException(
                    new InvalidKeyPassedException(
                        "Invalid service key [" + serviceKey + "]"
                            + "referenced by binding template at position "
                            + i + " with key [" + bindingKey + "]", OPERATOR));
            }

            // a service saved before must be the caller's; one saved in this call is not stored yet
            BusinessService referenced = JDBCRegistryHelper.findServiceByPrimaryKey(serviceKey);
            if (referenced != null) {
                checkBusinessKey(authorizedName, referenced.getBusinessKey());
            }

            // A null, empty or "null" key means a new binding, which gets a generated UUID.
            if (bindingKey == null || "".equals(bindingKey) || "null".equals(bindingKey)) {
                template.setBindingKey(RegistryHelper.getUUID());                
            } else {                
                try {
                    // A key rejected by checkKey is reported with the key text as the client sent
                    // it.
                    template.setBindingKey(RegistryHelper.checkKey(bindingKey, "bindingKey"));
                } catch (InvalidKeyPassedException e) {
                    throw UDDIExceptionBuilder.createException(
                        (new InvalidKeyPassedException("Invalid key passed: " + bindingKey, OPERATOR)));
                }
                BindingTemplate tempTemplate = JDBCRegistryHelper.findBindingTemplateByPrimaryKey(template.getBindingKey());
                if (tempTemplate != null) {
                    // Ownership is also checked through the service that the stored binding
                    // belongs to. A caller who owns the target service still cannot take over a
                    // binding that sits under another user's service.
                    serviceKey = tempTemplate.getServiceKey();

                    if (serviceKey == null || "".equals(serviceKey) ||
                        "null".equals(serviceKey)) {

                        throw UDDIExceptionBuilder.createException(
                            new InvalidKeyPassedException(
                                "Invalid service key [" + serviceKey
                                    + "] referenced by binding template "
                                    + "at position " + i
                                    + " with key [" + bindingKey + "]",
                                OPERATOR));
                    }

                    BusinessService bs = JDBCRegistryHelper.findServiceByPrimaryKey(serviceKey);

                        
                    if (bs != null) {
                        checkBusinessKey(authorizedName, bs.getBusinessKey());
                    }
                    // the existing BindingTemplate with this key is replaced when this one is stored
                }
            }

            templateVector.add(template);

            if (debugEnabled) {
                logger.debug("saved bindingTemplate " + template.getBindingKey());
            }
        }

        return templateVector;
    }

    /**
     * Prepares entities without writing anything. Every entity gets the caller's name and this
     * operator, replacing whatever the client sent. A blank key gets a UUID and a discovery URL. A
     * given key that is already stored must belong to the caller and to this operator. A given key
     * that is not stored is kept and saved as a new business.
     */
    private Vector createBusinessesToSave(AuthToken authInfo, Vector entities)
            throws UDDIException {
        String userName = checkAuthToken(authInfo);

        if (entities == null || entities.size() == 0 ) {
            return new Vector();
        }

        Vector entityVector = new Vector();
        int entitiesLength = entities.size();
        String businessKey = null;
        Object tempEntity = null;
        BusinessEntity entity = null;
        BusinessEntity inquiryEntity = null;

        for (int i = 0; i < entitiesLength; i++) {
            tempEntity = entities.get(i);

            if (tempEntity == null
                    || !(tempEntity instanceof BusinessEntity)) {

                throw UDDIExceptionBuilder.createException(
                        new InvalidKeyPassedException(
                                "Invalid BusinessEntity Key Passed", OPERATOR));
            }

            entity = (BusinessEntity) tempEntity;
            businessKey = entity.getBusinessKey();

            // These are overwritten before the stored record is checked. The checks below
            // therefore read the stored values, not the submitted ones.
            entity.setAuthorizedName(userName);
            entity.setOperator(OPERATOR);

            if (businessKey == null || "".equals(businessKey)
                    || "null".equals(businessKey)) {

                entity.setBusinessKey(RegistryHelper.getUUID());
                // For generated key k1 this builds DISCOVERY_URL + "?businessKey=k1" with use type
                // "businessEntity".
                DiscoveryURL discurl = new DiscoveryURL(DISCOVERY_URL
                                + "?businessKey="
                                + entity.getBusinessKey(), "businessEntity");
                DiscoveryURLs durls = entity.getDiscoveryURLs();

                // The URL is added only when the entity already has a DiscoveryURLs container, and
                // only when an equal URL is not already in it.
                if (durls != null) {
                    boolean found = false;
                    Vector durlVector = durls.getDiscoveryURLVector();

                    for (int j = 0; j < durlVector.size(); j++) {
                        if (discurl.equals(durlVector.get(j))) {
                            found = true;
                            break;
                        }
                    }

                    if (! found) {
                        durlVector.add(discurl);
                    }
                }
            } else {
                inquiryEntity = JDBCRegistryHelper.findBusinessByPrimaryKey(businessKey);

                if (inquiryEntity != null) {
                    logger.debug("found existing pk");

                    String beAuthorizedName = inquiryEntity.getAuthorizedName();

                    if (! userName.equals(beAuthorizedName)) {
                        throw UDDIExceptionBuilder.createException(
                                new UserMismatchException(NOT_ALLOWED_USER,
                                OPERATOR));
                    }

                    String beOperator = inquiryEntity.getOperator();

                    if (! OPERATOR.equals(beOperator)) {
                        throw UDDIExceptionBuilder.createException(
                                new OperatorMismatchException(
                                NOT_ALLOWED_OPERATOR, OPERATOR));
                    }
                }
            }

            // Guarantees a services container, so saveBusiness can read getBusinessServices()
            // without a null check.
            if (entity.getBusinessServices() == null) {
                entity.setBusinessServices(new BusinessServices());
            }

            entityVector.add(entity);
        }

        return entityVector;
    }

    /**
     * Prepares services without writing anything. Each one must name a business key. If that
     * business is stored, the caller must own it. A blank service key gets a UUID. A given key is
     * normalised, and if a service with that key is stored, the caller must own that service's
     * business, so a service cannot be taken from another user's business.
     */
    private Vector createServicesToSave(AuthToken authInfo, Vector services)
            throws UDDIException {
        boolean debugEnabled = logger.isDebugEnabled();

        String authorizedName = checkAuthToken(authInfo);

        if (services == null || services.size() == 0) {
            return new Vector();
        }

        if (debugEnabled) {
            logger.debug("createServicesToSave(" + services.size() + ")");
        }

        int servicesLength = services.size();

        String serviceKey = null;
        String businessKey = null;

        Vector servicesToSave = new Vector();

        BusinessService bs = null;
        BusinessService inquiryBS = null;
        Object tempBS = null;
        
        for (int i = 0; i < servicesLength; i++) {
            tempBS = services.get(i);

            if (tempBS == null || ! (tempBS instanceof BusinessService)) {
                throw UDDIExceptionBuilder.createException(
                    new InvalidKeyPassedException(
                        "Invalid BusinessService Key Passed", OPERATOR));
            }

            bs = (BusinessService) tempBS;

            serviceKey = bs.getServiceKey();
            businessKey = bs.getBusinessKey();

            // The business key is required. saveBusiness stamps it from the parent entity before
            // calling this method.
            if (businessKey == null || "".equals(businessKey)
                    || "null".equals(businessKey)) {
                throw UDDIExceptionBuilder.createException(
                    new InvalidKeyPassedException("Invalid business key " +
                    "passed: " + businessKey, OPERATOR));
            }

            // a business saved before must be the caller's; one saved in this call is not stored yet
            if (JDBCRegistryHelper.findBusinessByPrimaryKey(businessKey) != null) {
                checkBusinessKey(authorizedName, businessKey);
            }

            if (serviceKey == null || "".equals(serviceKey)
                    || "null".equals(serviceKey)) {            
                bs.setServiceKey(RegistryHelper.getUUID());            
            }
            else {
                try {
                    bs.setServiceKey(RegistryHelper.checkKey(serviceKey, "serviceKey"));
                    inquiryBS = JDBCRegistryHelper.findServiceByPrimaryKey(serviceKey);
                    if (inquiryBS != null) {
                        if (debugEnabled) {
                            logger.debug("found existing service with this pk");
                        }
                        checkBusinessKey(authorizedName, inquiryBS.getBusinessKey());
                    }                                    
                } catch (InvalidKeyPassedException e) {
                    throw UDDIExceptionBuilder.createException(e);
                }
            }

            // Guarantees a bindings container, so saveService and saveBusiness can read
            // getBindingTemplates() without a null check.
            if (bs.getBindingTemplates() == null) {
                bs.setBindingTemplates(new BindingTemplates());
            }

            servicesToSave.add(bs);

            if (debugEnabled) {
                logger.debug("saved businessService " + bs.getDefaultNameString() + 
                        ", serviceKey=" + bs.getServiceKey() + ", businessKey=" + bs.getBusinessKey());
            }
        }
        return servicesToSave;
    }

    /**
     * Order of steps: check services and assign their keys, stamp each service key onto its
     * bindings, check the bindings, delete stored services with the same keys, then store services
     * and their bindings. Any check failure throws before the delete and the stores.
     */
    public ServiceDetail saveService(AuthToken authInfo, Vector services)
        throws UDDIException {

        boolean debugEnabled = logger.isDebugEnabled();

        if (debugEnabled) {
            logger.debug("saveService()");
        }

        // Returns the same service objects that were passed in, now carrying their final service
        // keys.
        Vector servicesToSave = createServicesToSave(authInfo, services);

        Vector allBindingTemplates = new Vector();

        Iterator it = servicesToSave.iterator();

        BusinessService service = null;
        Vector templates = null;
        Iterator itTemplates = null;
        BindingTemplate bt = null;
        
        while (it.hasNext()) {
            service = (BusinessService)it.next();
            templates = service.getBindingTemplates().getBindingTemplateVector();

            itTemplates = templates.iterator();
            while(itTemplates.hasNext()) {
                bt = (BindingTemplate)itTemplates.next();
                // This must come before createBindingsToSave, which rejects templates without a
                // service key. A new service's key was generated only in the step above.
                bt.setServiceKey(service.getServiceKey());
            }

            allBindingTemplates.addAll(createBindingsToSave(authInfo, templates));
        }
        // Deleting by key clears the stored service with its keyed references, bindings and
        // instance infos, so the stores below replace the service instead of adding to it.
        deleteServices(authInfo, servicesToSave);
        JDBCRegistryHelper.storeBusinessServices(servicesToSave);
        // Bindings are stored after their services.
        JDBCRegistryHelper.storeBindingTemplates(allBindingTemplates);

        ServiceDetail sd = new ServiceDetail();

        sd.setOperator(OPERATOR);
        sd.setTruncated(false);
        sd.setBusinessServiceVector(servicesToSave);

        return sd;
    }

    /**
     * By default replace the existing BusinessService with each key, once all that is saved
     * with it is valid. Each key is deleted alone, since a new key is not found.
     */
    private void deleteServices(AuthToken authInfo, Vector services) {
        Iterator it = services.iterator();

        while (it.hasNext()) {
            Vector keyVector = new Vector();
            keyVector.add(((BusinessService) it.next()).getServiceKey());
            // The returned report is not read. A key that is not stored yet, or that fails any
            // check in deleteService, is left alone here. Ownership of stored services was already
            // checked when the services were prepared.
            deleteService(authInfo, keyVector);
        }
    }

    /**
     * Collects the keys in order, after createBusinessesToSave has filled in any generated keys.
     */
    private Vector getBusinessKeys(Vector entities) {
        Vector keys = new Vector();

        Iterator it = entities.iterator();

        while (it.hasNext()) {
            keys.add(((BusinessEntity) it.next()).getBusinessKey());
        }

        return keys;
    }

    /**
     * Sets the business key on each service in place and returns a new vector holding the same
     * objects. For example, a new entity with generated key k and two services leaves both
     * services with business key k, which createServicesToSave requires.
     */
    private Vector updateBusinessKeyInServices(String businessKey, Vector services) {
        Vector newServices = new Vector();

        Iterator it = services.iterator();

        BusinessService bs = null;

        while (it.hasNext()) {
            bs = (BusinessService)it.next();
            bs.setBusinessKey(businessKey);
            newServices.add(bs);
        }
        return newServices;
    }

    /**
     * Same as updateBusinessKeyInServices, one level down: each binding gets its service's key,
     * which createBindingsToSave requires.
     */
    private Vector updateServiceKeyInBindings(String serviceKey, Vector bindingTemplates) {
        Vector newBindingTemplates = new Vector();

        Iterator it = bindingTemplates.iterator();

        BindingTemplate bt = null;

        while (it.hasNext()) {
            bt = (BindingTemplate)it.next();
            bt.setServiceKey(serviceKey);
            newBindingTemplates.add(bt);
        }
        return newBindingTemplates;
    }

    /**
     * Checks every entity, service and binding, and assigns all missing keys, before any write. It
     * then deletes the stored businesses and services with those keys and stores entities,
     * services and bindings in that order. Every check failure throws before the first delete.
     */
    public BusinessDetail saveBusiness(AuthToken authInfo, Vector entities)
        throws UDDIException {

        Vector entitiesToSave = createBusinessesToSave(authInfo, entities);

        Vector allServices = new Vector();
        Vector allBindingTemplates = new Vector();

        BusinessEntity entity = null;
        Iterator itServices = null;
        BusinessService bs = null;

        Iterator it = entitiesToSave.iterator();
        
        while (it.hasNext()) {
            entity = (BusinessEntity) it.next();
            
            // Runs before createServicesToSave, because the services of a new entity get its
            // business key only now.
            entity.getBusinessServices().setBusinessServiceVector(
                updateBusinessKeyInServices(entity.getBusinessKey(), 
                    entity.getBusinessServices().getBusinessServiceVector()));

            // createServicesToSave changes the entity's own service objects, so the loop below
            // sees their final service keys.
            allServices.addAll(createServicesToSave(authInfo, entity.getBusinessServices().getBusinessServiceVector()));

            itServices = entity.getBusinessServices().getBusinessServiceVector().iterator();
            while (itServices.hasNext()) {
                bs = (BusinessService)itServices.next();
                
                // Stamps each service key that was generated or normalised in the step above onto
                // the service's bindings.
                bs.getBindingTemplates().setBindingTemplateVector(
                    updateServiceKeyInBindings(bs.getServiceKey(),
                        bs.getBindingTemplates().getBindingTemplateVector()));

                allBindingTemplates.addAll(
                    createBindingsToSave(authInfo, 
                        bs.getBindingTemplates().getBindingTemplateVector()));
            }
        }

        // each key is deleted alone, since a new key is not found
        Iterator itKeys = getBusinessKeys(entitiesToSave).iterator();
        while (itKeys.hasNext()) {
            Vector keyVector = new Vector();
            keyVector.add(itKeys.next());
            // deleteBusiness cascades through the stored contacts, discovery URLs, services and
            // bindings of this key. Its report is not read, so a key that is not stored yet leaves
            // nothing deleted.
            deleteBusiness(authInfo, keyVector);
        }
        // This also clears services that are stored under these keys but were not reached by the
        // business cascade, such as one that was stored under a different business of the same
        // user.
        deleteServices(authInfo, allServices);

        // Parents are stored before children: entities, then services, then bindings.
        JDBCRegistryHelper.storeBusinessEntities(entitiesToSave);
        JDBCRegistryHelper.storeBusinessServices(allServices);
        JDBCRegistryHelper.storeBindingTemplates(allBindingTemplates);

        BusinessDetail bd = new BusinessDetail();

        bd.setOperator(OPERATOR);
        bd.setTruncated(false);
        bd.setBusinessEntityVector(entitiesToSave);
        return bd;
    }

    /**
     * Always throws UnsupportedException, without looking at the token.
     */
    public BusinessDetail saveBusinessByUpload(AuthToken authInfo,
        UploadRegister[] uploadRegisters)
        throws UDDIException {
        throw UDDIExceptionBuilder.createException(
            new UnsupportedException("save_business by upload not supported!",
            OPERATOR));
    }

    /**
     * Checks and prepares each tModel, and stores them all only after the loop, so a failure at
     * any position throws before anything is written. An empty or null list returns an empty
     * detail rather than an error.
     */
    public TModelDetail saveTModel(AuthToken authInfo, Vector tModels)
        throws UDDIException {

        boolean debugEnabled = logger.isDebugEnabled();

        String userName = checkAuthToken(authInfo);

        if (tModels == null || tModels.size() == 0) {
            TModelDetail bd = new TModelDetail();

            bd.setOperator(OPERATOR);
            bd.setTruncated(false);
            bd.setTModelVector(new Vector());

            return bd;
        }

        if (debugEnabled) {
            logger.debug("save_tModel(" + tModels.size() + ")");
        }
        
        int tModelsLength = tModels.size();

        String tModelKey = null;

        Vector tModelVector = new Vector();

        TModel tModel = null;
        
        for (int i = 0; i < tModelsLength; i++) {
            TModel tm = (TModel) tModels.get(i);
            tModelKey = tm.getTModelKey();

            if (tModelKey == null || "".equals(tModelKey)
                    || "null".equals(tModelKey)) {

                if (debugEnabled) {
                    logger.debug("inserting new tModel");
                }
                
                // A new tModel gets a UUID and is stamped with this operator and the caller as
                // owner.
                tm.setTModelKey(RegistryHelper.getUUID());
                tm.setOperator(OPERATOR);
                tm.setAuthorizedName(userName);
                
                tModel = tm;
            }
            else {
                try {                
                    tm.setTModelKey(RegistryHelper.checkKey(tModelKey, "tModelKey"));
                    if (debugEnabled) {
                        logger.debug("updating tModel with specified key.");
                    }
                    
                    TModel storedTModel = JDBCRegistryHelper.findTModelByPrimaryKey(tm.getTModelKey());
                    // If no tModel with this key is stored, ownership is read from the submitted
                    // tModel itself. For example, an unstored key with no authorizedName compares
                    // the caller with null and raises UserMismatch. The client must then send
                    // matching owner and operator values.
                    TModel ownerSource = (storedTModel != null) ? storedTModel : tm;

                    String tmAuthorizedName = ownerSource.getAuthorizedName();
        
                    if (! userName.equals(tmAuthorizedName)) {
                        // Thrown inside the try so the catch blocks below convert it into a
                        // UDDIException, like the key and operator errors.
                        throw new UserMismatchException(NOT_ALLOWED_USER, OPERATOR);
                    }
        
                    String tmOperator = ownerSource.getOperator();
        
                    if (! OPERATOR.equals(tmOperator)) {
                        throw new OperatorMismatchException(
                                NOT_ALLOWED_OPERATOR, OPERATOR);
                    }

                    // Stamped only after the checks pass, so the checks always read the stored or
                    // submitted values.
                    tm.setAuthorizedName(userName);
                    tm.setOperator(OPERATOR);
                    
                    tModel = tm;                    
                } catch (InvalidKeyPassedException e) {
                    throw UDDIExceptionBuilder.createException(e);
                } catch (UserMismatchException e) {
                    throw UDDIExceptionBuilder.createException(e);                    
                } catch (OperatorMismatchException e) {
                    throw UDDIExceptionBuilder.createException(e);                    
                }
            }

            tModelVector.add(tModel);

            if (debugEnabled) {
                logger.debug("saved tModel " + tModel.getNameString() + " " +
                    tModel.getTModelKey());
            }
            
        }

        // The one write in this method. It is reached only when every tModel has passed its
        // checks.
        JDBCRegistryHelper.storeTModels(tModelVector);

        TModelDetail tmd = new TModelDetail();

        tmd.setOperator(OPERATOR);
        tmd.setTruncated(false);
        tmd.setTModelVector(tModelVector);

        return tmd;
    }

    /**
     * Always throws UnsupportedException, without looking at the token.
     */
    public TModelDetail saveTModelByUpload(AuthToken authInfo,
        UploadRegister[] uploadRegisters)
        throws UDDIException {
        throw UDDIExceptionBuilder.createException(
            new UnsupportedException("save_tModel by upload not supported!",
            OPERATOR));
    }
}
