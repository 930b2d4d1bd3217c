/*
 * Answers UDDI inquiry calls (find_binding, find_business, find_service, find_tModel and the
 * get-detail calls) by building SQL text, running it through one shared JDBCRegistryHelper and
 * turning the rows into uddi4j response objects. Each find method validates its bag, replaces
 * missing find qualifiers with an empty set, and queries. It then caps the matches with
 * evaluateMaxResults and sets the truncated flag with evaluateTruncation. The get-detail methods
 * look up keys one at a time up to the configured truncation limit, and the first malformed or
 * unknown key raises a wrapped InvalidKeyPassedException. Values placed inside quoted SQL literals
 * here go through escapeSql, and most responses carry the configured operator name.
 */
package com.jalmedex.uddi.registry;

import com.jalmedex.logger.LogControl;
import com.jalmedex.logger.Logger;
import com.jalmedex.uddi.api.exception.FatalErrorException;
import com.jalmedex.uddi.api.exception.InvalidKeyPassedException;
import com.jalmedex.uddi.api.exception.UnsupportedException;
import com.jalmedex.uddi.config.RegistryConfig;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.uddi4j.UDDIException;
import org.uddi4j.datatype.Name;
import org.uddi4j.datatype.binding.BindingTemplate;
import org.uddi4j.datatype.binding.BindingTemplates;
import org.uddi4j.datatype.business.BusinessEntity;
import org.uddi4j.datatype.business.Contacts;
import org.uddi4j.datatype.service.BusinessService;
import org.uddi4j.datatype.service.BusinessServices;
import org.uddi4j.datatype.tmodel.TModel;
import org.uddi4j.response.BindingDetail;
import org.uddi4j.response.BusinessDetail;
import org.uddi4j.response.BusinessDetailExt;
import org.uddi4j.response.BusinessInfo;
import org.uddi4j.response.BusinessInfos;
import org.uddi4j.response.BusinessList;
import org.uddi4j.response.ServiceDetail;
import org.uddi4j.response.ServiceInfo;
import org.uddi4j.response.ServiceInfos;
import org.uddi4j.response.ServiceList;
import org.uddi4j.response.TModelDetail;
import org.uddi4j.response.TModelInfo;
import org.uddi4j.response.TModelInfos;
import org.uddi4j.response.TModelList;
import org.uddi4j.util.CategoryBag;
import org.uddi4j.util.DiscoveryURL;
import org.uddi4j.util.DiscoveryURLs;
import org.uddi4j.util.FindQualifiers;
import org.uddi4j.util.IdentifierBag;
import org.uddi4j.util.KeyedReference;
import org.uddi4j.util.TModelBag;
import org.uddi4j.util.TModelKey;

/**
 * Keeps no per-instance state: every method works only from its arguments, the static
 * configuration values and the static helper, so any constructed instance behaves the same as any
 * other.
 */
public class InquiryServant implements DBObjectNames {

    private static final String MODULE = "UDDIInquiry";
    private static final Logger logger =
        LogControl.getLogger(MODULE);

    /**
     * Read once when the class is initialised. It caps how many keys each get-detail method
     * processes, independently of any maxRows a caller sends to the find methods.
     */
    private static final int TRUNCATION_LIMIT =
        RegistryConfig.getHandle().getTruncationLimit();
    /**
     * Also read once at class initialisation. It is copied into the operator field of the
     * responses built here and into every UDDI exception raised, so configuration changes made
     * after class load are not seen.
     */
    private static final String OPERATOR =
        RegistryConfig.getHandle().getOperator();

    /**
     * Static, so one helper is shared by all instances. It is null until the first constructor
     * runs, and every query method dereferences it, which is safe because only instance methods
     * use it.
     */
    private static JDBCRegistryHelper helper = null;

    /**
     * Creates the shared helper on the first construction; each later construction finds it set
     * and reuses that same helper.
     */
    public InquiryServant() {

        if (helper == null) {
            // shared helper is created on first use
            helper = new JDBCRegistryHelper();
        }
    }

    /**
     * Returns the binding templates of one service, capped at maxRows when maxRows is positive.
     * The tModel bag must hold at least one key and is logged, but the candidates come from
     * helper.getBindingTemplatesVector(serviceKey) alone. Example: a service with 5 templates and
     * maxRows 3 yields 3 templates with truncated true; maxRows 0 yields all 5 with truncated
     * false.
     */
    public BindingDetail findBinding(
        String serviceKey,
        FindQualifiers findQualifiers,
        TModelBag tModelBag,
        int maxRows) throws UDDIException {

        boolean debugEnabled = logger.isDebugEnabled();

        // The bag check comes first, so an empty or null bag fails with FatalErrorException even
        // when the service key is also invalid.
        if ((tModelBag == null) ||
            (tModelBag.getTModelKeyVector().size() == 0)) {
            throw UDDIExceptionBuilder.createException(
                new FatalErrorException(
                    "TModel bag contains no tModel references.",
                    OPERATOR));
        }

        Vector tModelKeyVector = tModelBag.getTModelKeyVector();

        // Guarding on debugEnabled means the StringBuffer building and the per-key loop cost
        // nothing when debug output is off.
        if (debugEnabled) {
            logger.debug(
                new StringBuffer()
                    .append("find_binding(")
                    .append(serviceKey)
                    .append(", ")
                    .append(tModelKeyVector.size())
                    .append(", ")
                    .append(maxRows)
                    .append(")")
                    .toString());

            for (int i = 0; i < tModelKeyVector.size(); i++) {
                logger.debug(
                    new StringBuffer()
                        .append("tModelKey[")
                        .append(i)
                        .append("]=")
                        .append(tModelBag.getTModelKeyVector().get(i))
                        .toString());
            }
        }

        // ensure that the service key is valid
        if ((serviceKey == null)
            || ("".equals(serviceKey))
            || ("null".equals(serviceKey))) {
            // A rejected key is echoed into the exception message and no database query is made
            // for it; UDDIExceptionBuilder wraps the registry exception into the UDDIException
            // that is thrown.
            throw UDDIExceptionBuilder.createException(
                new InvalidKeyPassedException(
                    new StringBuffer()
                        .append("Invalid Service Key Passed : ")
                        .append(serviceKey)
                        .toString(),
                    OPERATOR));
        }

        // In no find qualifiers passed - set default
        if (findQualifiers == null) {
            // Replacing null with an empty FindQualifiers lets the log call that follows use it
            // without a null check.
            findQualifiers = new FindQualifiers();
        }

        // Repeats the first entry with the find qualifiers included, now that they are known to be
        // non-null.
        if (debugEnabled) {
            logger.debug(
                new StringBuffer()
                    .append("find_binding(")
                    .append(serviceKey)
                    .append(",")
                    .append(findQualifiers)
                    .append(", ")
                    .append(tModelKeyVector.size())
                    .append(", ")
                    .append(maxRows)
                    .append(")")
                    .toString());
        }

        // Get back ALL binding templates for a service.
        Vector bindingTemplateVector =
            helper.getBindingTemplatesVector(serviceKey);

        BindingDetail bd = new BindingDetail();

        // Limit the results to maxRows.
        boolean hasTruncated = false;
        // Only a positive maxRows limits the result, so 0 or a negative value returns every
        // template. Example: 8 templates with maxRows 5 enters this branch and keeps the first 5.
        if ((maxRows > 0) && (bindingTemplateVector.size() > maxRows)) {

            // Vector.setSize with a smaller size discards the trailing elements in place, changing
            // the vector the helper returned; trimToSize then shrinks its capacity to match.
            bindingTemplateVector.setSize(maxRows);
            bindingTemplateVector.trimToSize();
            hasTruncated = true;
        }

        // truncated is true only when templates were actually dropped, so a service with exactly
        // maxRows templates is reported untruncated.
        bd.setBindingTemplateVector(bindingTemplateVector);
        bd.setOperator(OPERATOR);
        bd.setTruncated(hasTruncated);

        return bd;

    }

    /**
     * Finds businesses by name. The SQL ends at the Name column; the helper completes the name
     * comparison from the qualifiers and then adds any date-based clauses. The row count drives
     * the cap, and each kept entity is reduced to a BusinessInfo carrying its service summaries.
     * name must be non-null because its text is read for the query whether or not debug is on.
     */
    public BusinessList findBusiness(
        Name name,
        FindQualifiers findQualifiers,
        int maxRows) throws UDDIException {

        boolean debugEnabled = logger.isDebugEnabled();

        if (findQualifiers == null) {
            // No findQualifiers passed - use default
            findQualifiers = new FindQualifiers();
        }

        if (debugEnabled) {
            logger.info(
                new StringBuffer()
                    .append("find_business(")
                    .append(name.getText())
                    .append(",")
                    .append(findQualifiers.toString())
                    .append(",")
                    .append(maxRows)
                    .append(") ")
                    .toString());
        }

        String sql =
            new StringBuffer()
                .append("SELECT * FROM BusinessEntity WHERE ")
                .append("Name")
                .toString();

        // The raw name text goes to the helper, which builds the comparison that follows the Name
        // column.
        String sName = name.getText();

        Vector fqVector = findQualifiers.getFindQualifierVector();

        // Now append the approriate search string based on the find qualifiers
        sql = helper.appendCaseFindQualifiers(fqVector, sql, sName);
        // appendDateFindQualifiers receives the SQL with the name comparison already completed, so
        // its output is appended after it.
        sql = helper.appendDateFindQualifiers(fqVector, sql);

        OfflineResultSet rs = helper.executeQuery(sql);

        int rows = rs.getRowCount();

        // Example: maxRows 10 with 25 matching rows gives maxResults 10 and truncated true;
        // maxRows 0 with 25 rows gives 25 and truncated false.
        int maxResults = evaluateMaxResults(maxRows, rows);

        boolean truncated = evaluateTruncation(maxRows, maxResults, rows);

        Vector biVector = new Vector();

        // Every row is mapped to an entity, even though only the first maxResults are turned into
        // infos below.
        Vector beVector = helper.mapRSToBEVector(rs);

        // Indexes beVector by position, so it relies on the mapper returning at least maxResults
        // entities; maxResults never exceeds the row count.
        for (int i = 0; i < maxResults; i++) {
            BusinessInfo info = new BusinessInfo();

            BusinessEntity be = (BusinessEntity) beVector.get(i);

            info.setBusinessKey(be.getBusinessKey());
            info.setName(be.getName());
            info.setDefaultDescriptionString(
                be.getDefaultDescriptionString());
            // One extra helper query per kept business fetches its service summaries.
            info.setServiceInfos(
                helper.getServiceInfos(be.getBusinessKey()));

            biVector.add(info);
        }

        BusinessInfos binfos = new BusinessInfos();
        binfos.setBusinessInfoVector(biVector);

        BusinessList blist = new BusinessList();
        blist.setBusinessInfos(binfos);
        blist.setOperator(OPERATOR);
        blist.setTruncated(truncated);

        return blist;
    }

    /**
     * Category-bag variant: validates the bag, defaults the qualifiers, then hands the references
     * to findBusinessByKeyedReferenceVector, which the identifier-bag variant also uses.
     */
    public BusinessList findBusiness(
        CategoryBag categoryBag,
        FindQualifiers findQualifiers,
        int maxRows) throws UDDIException {

        // A null or empty bag is reported as a FatalErrorException rather than answered with an
        // empty list.
        if ((categoryBag == null)
            || (categoryBag.getKeyedReferenceVector().size() == 0)) {
            throw UDDIExceptionBuilder.createException(
                new FatalErrorException(
                    "Category bag contains no keyedReferences.",
                    OPERATOR));
        }

        if (findQualifiers == null) {
            // No findQualifiers passed - use default
            findQualifiers = new FindQualifiers();
        }

        Vector fqVector = findQualifiers.getFindQualifierVector();

        // Only the keyed references and the qualifier vector are passed on; the bag itself is not
        // used after this.
        Vector krVector = categoryBag.getKeyedReferenceVector();

        return findBusinessByKeyedReferenceVector(
            krVector,
            fqVector,
            maxRows);
    }

    /**
     * Identifier-bag variant. Both bag kinds are matched by the shared method against the same
     * Business_KeyedReference table; only the error message differs.
     */
    public BusinessList findBusiness(
        IdentifierBag identifierBag,
        FindQualifiers findQualifiers,
        int maxRows) throws UDDIException {

        if ((identifierBag == null)
            || (identifierBag.getKeyedReferenceVector().size() == 0)) {
            throw UDDIExceptionBuilder.createException(
                new FatalErrorException(
                    "Identifier bag contains no keyedReferences.",
                    OPERATOR));
        }

        if (findQualifiers == null) {
            // No findQualifiers passed - use default
            findQualifiers = new FindQualifiers();
        }

        Vector fqVector = findQualifiers.getFindQualifierVector();

        Vector krVector = identifierBag.getKeyedReferenceVector();

        return findBusinessByKeyedReferenceVector(
            krVector,
            fqVector,
            maxRows);
    }

    /**
     * Matches businesses holding any one of the given keyed references. For each reference it
     * selects BusinessKey rows from Business_KeyedReference, with the tModelKey compared exactly
     * and the key name and value compared by the qualifiers, then loads each business. A map keyed
     * by business key keeps each business once however many references or rows hit it. The cap
     * applies to that distinct count, and because HashMap value order is unspecified, which
     * businesses survive a cap is not fixed.
     */
    private BusinessList findBusinessByKeyedReferenceVector(
        Vector krVector,
        Vector fqVector,
        int maxRows) {

        boolean truncated = false;

        // Results are stored as a map 
        // using the business key to keep duplicates out
        HashMap beMap = new HashMap();

        for (int i = 0; i < krVector.size(); i++) {

            KeyedReference keyRefToCompare =
                (KeyedReference) krVector.get(i);

            // The tModelKey must match exactly
            String tModelKey = keyRefToCompare.getTModelKey();

            // After both helper calls the query has the shape SELECT BusinessKey FROM
            // Business_KeyedReference WHERE TModelKey='...' AND KeyName<comparison> AND
            // KeyValue<comparison>.
            String sql =
                new StringBuffer()
                    .append("SELECT BusinessKey FROM ")
                    .append("Business_KeyedReference WHERE ")
                    .append("TModelKey")
                    .append("='")
                    .append(escapeSql(tModelKey))
                    .append("' AND ")
                    .append("KeyName")
                    .toString();

            // The helper must be called right after the column name is appended, because its
            // output completes that column's comparison.
            sql =
                helper.appendCaseFindQualifiers(
                    fqVector,
                    sql,
                    keyRefToCompare.getKeyName());

            sql =
                new StringBuffer()
                    .append(sql)
                    .append(" AND KeyValue")
                    .toString();

            sql =
                helper.appendCaseFindQualifiers(
                    fqVector,
                    sql,
                    keyRefToCompare.getKeyValue());

            OfflineResultSet krRS = helper.executeQuery(sql);

            // Issues one BusinessEntity query per matching keyed-reference row, so cost grows with
            // the total number of hits, including duplicates.
            for (int j = 0; j < krRS.getRowCount(); j++) {

                String busKey = krRS.getValueAt("BusinessKey", j);

                // Get the businesses matching the business keys now
                String beSQL =
                    new StringBuffer()
                        .append("SELECT * FROM ")
                        .append("BusinessEntity WHERE ")
                        .append("BusinessKey='")
                        .append(escapeSql(busKey))
                        .append("'")
                        .toString();

                OfflineResultSet beRS = helper.executeQuery(beSQL);
                Vector tempVector = helper.mapRSToBEVector(beRS);

                for (int k = 0; k < tempVector.size(); k++) {
                    // put replaces any existing entry for busKey, so a business reached again
                    // keeps only the last entity loaded for it.
                    beMap.put(busKey, tempVector.get(k));
                }
            } // iterate through krRS 
        } // iterate through keyRefs

        // the limit applies to all the businesses matched
        int rows = beMap.size();

        // Example: references matching 3 distinct businesses with maxRows 2 give maxResults 2 and
        // truncated true.
        int maxResults = evaluateMaxResults(maxRows, rows);

        truncated = evaluateTruncation(maxRows, maxResults, rows);

        Vector biVector = new Vector();

        Iterator it = beMap.values().iterator();

        int count = 0;

        // Stops after maxResults entries; count doubles as the insert position, so add(count, ...)
        // appends in iteration order.
        while (it.hasNext() && count < maxResults) {
            BusinessEntity be = (BusinessEntity) it.next();

            BusinessInfo binfo = new BusinessInfo();

            binfo.setBusinessKey(be.getBusinessKey());
            binfo.setDefaultDescriptionString(
                be.getDefaultDescriptionString());
            binfo.setName(be.getName());
            binfo.setServiceInfos(
                helper.getServiceInfos(be.getBusinessKey()));
            biVector.add(count, binfo);
            count++;
        }

        BusinessInfos binfos = new BusinessInfos();
        binfos.setBusinessInfoVector(biVector);

        BusinessList blist = new BusinessList();
        blist.setBusinessInfos(binfos);
        blist.setTruncated(truncated);

        return blist;
    }

    /**
     * Discovery-URL variant. Each URL is matched exactly on both its text and its use type in the
     * DiscoveryURL table, and every hit is expanded into a BusinessInfo with services. Entries are
     * collected per matching row with no duplicate check. The cap is applied at the end by
     * shrinking the vector.
     */
    public BusinessList findBusiness(
        DiscoveryURLs urls,
        FindQualifiers findQualifiers,
        int maxRows) throws UDDIException {

        // This initial value is overwritten by evaluateTruncation before it is used.
        boolean truncated = false;
        if (findQualifiers == null) {
            // No findQualifiers passed - use default
            findQualifiers = new FindQualifiers();
        }

        // The qualifiers are defaulted before this check runs, and a null or empty URL list fails
        // with FatalErrorException.
        if ((urls == null)
            || (urls.getDiscoveryURLVector().size() == 0)) {
            throw UDDIExceptionBuilder.createException(
                new FatalErrorException(
                    "Discovery URL list is empty.",
                    OPERATOR));
        }

        boolean debugEnabled = logger.isDebugEnabled();

        if (debugEnabled) {
            logger.debug(
                new StringBuffer()
                    .append("find_business(")
                    .append(urls.getDiscoveryURLVector().size())
                    .append(",")
                    .append(findQualifiers.toString())
                    .append(",")
                    .append(maxRows)
                    .append(")")
                    .toString());
        }

        Vector discURLVector = urls.getDiscoveryURLVector();

        // The business info vector for the BusinessList to be returned.
        Vector biVector = new Vector();

        Iterator it = discURLVector.iterator();

        DiscoveryURL url = null;

        while (it.hasNext()) {
            // Elements are cast to DiscoveryURL, so a list holding other objects fails here with
            // ClassCastException.
            url = (DiscoveryURL) it.next();

            String duSQL =
                new StringBuffer()
                    .append("SELECT BusinessKey FROM ")
                    .append("DiscoveryURL WHERE ")
                    .append("DiscoveryUrl")
                    .append("='")
                    .append(escapeSql(url.getText()))
                    .append("' AND ")
                    .append("UseType")
                    .append("='")
                    .append(escapeSql(url.getUseType()))
                    .append("'")
                    .toString();

            // Both the URL text and its use type must equal the stored values; escapeSql returns
            // null for a null use type, and StringBuffer.append renders that as the four letters
            // null.
            OfflineResultSet duRS = helper.executeQuery(duSQL);

            // Each DiscoveryURL row triggers one BusinessEntity lookup by its business key, and
            // the mapper may return any number of entities for it.
            for (int i = 0; i < duRS.getRowCount(); i++) {
                // Retrieve the Business Information from the business
                // key extracted from the discovery URL search
                String beSQL =
                    new StringBuffer()
                        .append("SELECT * FROM ")
                        .append("BusinessEntity WHERE ")
                        .append("BusinessKey='")
                        .append(escapeSql(duRS.getValueAt("BusinessKey", i)))
                        .append("'")
                        .toString();

                OfflineResultSet beRS = helper.executeQuery(beSQL);

                Vector tempBEVector = helper.mapRSToBEVector(beRS);

                for (int j = 0; j < tempBEVector.size(); j++) {
                    BusinessEntity entity =
                        (BusinessEntity) tempBEVector.get(j);

                    // Fill in the vector required
                    BusinessInfo info = new BusinessInfo();

                    info.setBusinessKey(entity.getBusinessKey());
                    info.setDefaultDescriptionString(
                        entity.getDefaultDescriptionString());
                    info.setName(entity.getName());

                    // Add services as well.
                    info.setServiceInfos(
                        helper.getServiceInfos(
                            entity.getBusinessKey()));

                    // Appended in match order, which is the order setSize relies on when it keeps
                    // the leading entries.
                    biVector.add(info);
                }
            }
        }

        // the limit applies to all the businesses matched
        int rows = biVector.size();

        int maxResults = evaluateMaxResults(maxRows, rows);

        truncated = evaluateTruncation(maxRows, maxResults, rows);

        // Keeps the first maxResults entries in match order and leaves the vector unchanged when
        // nothing needs dropping. Example: 7 entries with maxRows 4 keep 4 and report truncated.
        biVector.setSize(maxResults);

        // Setup the return list.
        BusinessInfos binfos = new BusinessInfos();
        binfos.setBusinessInfoVector(biVector);

        BusinessList blist = new BusinessList();
        blist.setBusinessInfos(binfos);
        blist.setOperator(OPERATOR);
        blist.setTruncated(truncated);

        return blist;
    }

    /**
     * tModel-bag variant. Each tModel key is followed from TModelInstanceInfo to binding keys,
     * from BindingTemplate to a service key, and from BusinessService to a business key. The
     * business row is then loaded as BusinessInfo values. matchedKeys limits each business to one
     * appearance, in order of first match, however many bindings or tModels lead to it.
     */
    public BusinessList findBusiness(
        TModelBag tModelBag,
        FindQualifiers findQualifiers,
        int maxRows) throws UDDIException {

        if ((tModelBag == null)
            || (tModelBag.getTModelKeyVector().size() == 0)) {
            throw UDDIExceptionBuilder.createException(
                new FatalErrorException(
                    "TModel bag contains no tModel references.",
                    OPERATOR));
        }

        boolean debugEnabled = logger.isDebugEnabled();

        if (findQualifiers == null) {
            // No findQualifiers passed - use default 
            findQualifiers = new FindQualifiers();
        }

        if (debugEnabled) {
            logger.debug(
                new StringBuffer()
                    .append("find_business(")
                    .append(tModelBag.getTModelKeyVector().size())
                    .append(",")
                    .append(findQualifiers.toString())
                    .append(",")
                    .append(maxRows)
                    .append(")")
                    .toString());
        }

        // The tModel keys to search for
        Vector tModelVector = tModelBag.getTModelKeyVector();

        // What we eventually return
        Vector biVector = new Vector();

        // The keys of the businesses matched so far
        Vector matchedKeys = new Vector();

        Iterator itTModel = tModelVector.iterator();

        while (itTModel.hasNext()) {
            // Elements are cast to TModelKey, so a bag holding other objects fails here with
            // ClassCastException.
            TModelKey tModelQuery = (TModelKey) itTModel.next();

            // Find instances of this tModel
            String tmiSQL =
                new StringBuffer()
                    .append("SELECT BindingKey FROM ")
                    .append("TModelInstanceInfo WHERE ")
                    .append("TModelKey")
                    .append("='")
                    .append(escapeSql(tModelQuery.getText()))
                    .append("'")
                    .toString();

            // Returns one row per binding that carries this tModel, from zero upwards.
            OfflineResultSet tmiRS = helper.executeQuery(tmiSQL);

            // Find the service associated with the binding key
            for (int i = 0; i < tmiRS.getRowCount(); i++) {

                // Per binding key, only row 0 of the BindingTemplate result is read to get the
                // owning service key.
                String btSQL =
                    new StringBuffer()
                        .append("SELECT ServiceKey FROM ")
                        .append("BindingTemplate WHERE ")
                        .append("BindingKey='")
                        .append(escapeSql(tmiRS.getValueAt("BindingKey", i)))
                        .append("'")
                        .toString();

                // Expensive queries - but hey what can I do - hand over fist!    
                OfflineResultSet btRS = helper.executeQuery(btSQL);

                // Now get the business key from the associated service key
                String bsSQL =
                    new StringBuffer()
                        .append("SELECT BusinessKey FROM ")
                        .append("BusinessService WHERE ")
                        .append("ServiceKey")
                        .append("='")
                        .append(escapeSql(btRS.getValueAt("ServiceKey", 0)))
                        .append("'")
                        .toString();

                // Likewise only row 0 of the BusinessService result supplies the owning business
                // key.
                OfflineResultSet bsRS = helper.executeQuery(bsSQL);

                // Re-use the business entity table to get the
                // business information
                String businessKey = bsRS.getValueAt("BusinessKey", 0);

                // a business is listed once, however many of its bindings match
                if (matchedKeys.contains(businessKey)) {
                    continue;
                }
                // The key is recorded before its entity is loaded, so a later path to the same key
                // is skipped even if this lookup returned nothing; contains on a Vector is a
                // linear scan.
                matchedKeys.add(businessKey);

                String beSQL =
                    new StringBuffer()
                        .append("SELECT * FROM ")
                        .append("BusinessEntity WHERE ")
                        .append("BusinessKey='")
                        .append(escapeSql(businessKey))
                        .append("'")
                        .toString();

                OfflineResultSet beRS = helper.executeQuery(beSQL);

                // mapRSToBIVector builds BusinessInfo objects directly from the rows; service
                // summaries come from the helper rather than from the getServiceInfos calls the
                // other finders make.
                Vector matchedBIVector = helper.mapRSToBIVector(beRS);

                Iterator matchedIt = matchedBIVector.iterator();

                while (matchedIt.hasNext()) {
                    BusinessInfo bi = (BusinessInfo) matchedIt.next();
                    biVector.add(bi);
                    if (logger.isDebugEnabled()){
                      logger.debug("Matched BI:"+bi.getDefaultDescriptionString());
                    }

                }
            }
        }

        int rows = biVector.size();

        int maxResults = evaluateMaxResults(maxRows, rows);

        boolean truncated = evaluateTruncation(maxRows, maxResults, rows);

        // The same trimming as the discovery-URL variant: Vector.setSize keeps the first
        // maxResults matches.
        biVector.setSize(maxResults);

        // Setup the return list.
        BusinessInfos binfos = new BusinessInfos();
        binfos.setBusinessInfoVector(biVector);

        BusinessList blist = new BusinessList();
        blist.setBusinessInfos(binfos);
        blist.setOperator(OPERATOR);
        blist.setTruncated(truncated);

        return blist;
    }

    /**
     * Finds services of one business that carry any one of the category bag's keyed references.
     * Each reference selects ServiceKey rows from Service_KeyedReference, and each key is then
     * loaded only if the service belongs to businessKey. A map keyed by service key removes
     * duplicates, and the cap applies to the distinct count.
     */
    public ServiceList findService(
        String businessKey,
        CategoryBag categoryBag,
        FindQualifiers findQualifiers,
        int maxRows) throws UDDIException {

        if ((categoryBag == null)
            || (categoryBag.getKeyedReferenceVector().size() == 0)) {
            throw UDDIExceptionBuilder.createException(
                new FatalErrorException(
                    "Category bag contains no keyedReferences.",
                    OPERATOR));
        }

        if (findQualifiers == null) {
            // No findQualifiers passed - use default
            findQualifiers = new FindQualifiers();
        }

        // Reads the first reference's key name, which the bag check above guarantees exists; the
        // message is assembled whether or not debug output is enabled.
        logger.debug(
            new StringBuffer()
                .append("find_service(")
                .append(businessKey)
                .append(", ")
                .append(
                    ((KeyedReference) categoryBag
                        .getKeyedReferenceVector()
                        .get(0))
                        .getKeyName())
                .append(",")
                .append(findQualifiers.toString())
                .append(",")
                .append(maxRows)
                .append(")")
                .toString());

        Vector fqVector = findQualifiers.getFindQualifierVector();

        // Get a vector of KeyedReference objects
        Vector krVector = categoryBag.getKeyedReferenceVector();

        // What we eventually return
        HashMap bsMap = new HashMap();

        // Loop round each key ref in the category bag
        for (int i = 0; i < krVector.size(); i++) {

            KeyedReference keyRefToCompare =
                (KeyedReference) krVector.get(i);

            // The tModelKey must match exactly
            String tModelKey = keyRefToCompare.getTModelKey();

            // The same query shape as the business keyed-reference search, but against
            // Service_KeyedReference and returning ServiceKey.
            String sql =
                new StringBuffer()
                    .append("SELECT ServiceKey FROM ")
                    .append("Service_KeyedReference WHERE ")
                    .append("TModelKey")
                    .append("='")
                    .append(escapeSql(tModelKey))
                    .append("' AND ")
                    .append("KeyName")
                    .toString();

            sql =
                helper.appendCaseFindQualifiers(
                    fqVector,
                    sql,
                    keyRefToCompare.getKeyName());

            sql =
                new StringBuffer()
                    .append(sql)
                    .append(" AND KeyValue")
                    .toString();

            sql =
                helper.appendCaseFindQualifiers(
                    fqVector,
                    sql,
                    keyRefToCompare.getKeyValue());

            OfflineResultSet krRS = helper.executeQuery(sql);

            for (int j = 0; j < krRS.getRowCount(); j++) {

                //Create a service info object from the key values returned.
                String serviceKey = krRS.getValueAt("ServiceKey", j);

                // Get the services matching the service key now
                String bsSQL =
                    new StringBuffer()
                        .append("SELECT * FROM ")
                        .append("BusinessService WHERE ")
                        .append("ServiceKey")
                        .append("='")
                        .append(escapeSql(serviceKey))
                        .append("' AND BusinessKey='")
                        .append(escapeSql(businessKey))
                        .append("'")
                        .toString();

                // The BusinessKey clause drops services owned by other businesses; a null
                // businessKey is written as the text null and matches only a row holding that
                // text.
                OfflineResultSet bsRS = helper.executeQuery(bsSQL);

                Vector tempVector = helper.mapRSToBSVector(bsRS);

                for (int k = 0; k < tempVector.size(); k++) {
                    BusinessService tempBS =
                        (BusinessService) tempVector.get(k);

                    // The info takes the key read from the keyed-reference row and the service's
                    // name string, and then the owning business key.
                    ServiceInfo sinfo =
                        new ServiceInfo(serviceKey, tempBS.getNameString());

                    sinfo.setBusinessKey(tempBS.getBusinessKey());

                    // Keyed by the service's own key, so a service hit by several references or
                    // rows appears once.
                    bsMap.put(tempBS.getServiceKey(), sinfo);
                }

            } // iterate through krRS 
        } // iterate through keyRefs

        int rows = bsMap.size();

        int maxResults = evaluateMaxResults(maxRows, rows);

        // Example: 6 distinct services with maxRows 0 give maxResults 6 and truncated false.
        boolean truncated = evaluateTruncation(maxRows, maxResults, rows);

        Vector siVector = new Vector();
        Iterator it = bsMap.values().iterator();

        int count = 0;

        // Order follows HashMap iteration, not the order in which services matched.
        while (it.hasNext() && count < maxResults) {

            // Add them all.
            siVector.add(count, it.next());
            count++;
        }

        ServiceInfos sinfos = new ServiceInfos();
        sinfos.setServiceInfoVector(siVector);

        ServiceList slist = new ServiceList();
        slist.setServiceInfos(sinfos);
        slist.setTruncated(truncated);
        slist.setOperator(OPERATOR);

        return slist;

    }

    /**
     * Finds services of one business by name. The predicates run in this order: the Name
     * comparison, the BusinessKey restriction, then any date clauses. The helper must complete the
     * Name comparison before anything else is appended. name must be non-null because its text
     * feeds the query.
     */
    public ServiceList findService(
        String businessKey,
        Name name,
        FindQualifiers findQualifiers,
        int maxRows) throws UDDIException {

        boolean debugEnabled = logger.isDebugEnabled();

        if (findQualifiers == null) {
            // No findQualifiers passed - use default
            findQualifiers = new FindQualifiers();
        }

        if (debugEnabled) {
            logger.debug(
                new StringBuffer()
                    .append("find_service(")
                    .append(businessKey)
                    .append(",")
                    .append(name.getText())
                    .append(",")
                    .append(findQualifiers)
                    .append(",")
                    .append(maxRows)
                    .append(") ")
                    .toString());
        }

        String sql =
            new StringBuffer()
                .append("SELECT * FROM ")
                .append("BusinessService WHERE ")
                .append("Name")
                .toString();

        Vector fqVector = findQualifiers.getFindQualifierVector();

        // Now append the appropriate search string based on the find qualifiers
        sql =
            helper.appendCaseFindQualifiers(
                fqVector,
                sql,
                name.getText());
        // Appended after the helper's output, so the Name comparison is already complete when AND
        // joins the business restriction.
        sql =
            new StringBuffer()
                .append(sql)
                .append(" AND BusinessKey='")
                .append(escapeSql(businessKey))
                .append("'")
                .toString();
        sql = helper.appendDateFindQualifiers(fqVector, sql);

        OfflineResultSet rs = helper.executeQuery(sql);

        int rows = rs.getRowCount();

        int maxResults = evaluateMaxResults(maxRows, rows);

        boolean truncated = evaluateTruncation(maxRows, maxResults, rows);

        // Create the list that we will return
        Vector siVector = new Vector();

        // Rows are mapped straight to ServiceInfo objects, and only the first maxResults are
        // copied into the result.
        Vector infos = helper.mapRSToSIVector(rs);

        for (int i = 0; i < maxResults; i++) {

            siVector.add(infos.get(i));
        }

        ServiceInfos sinfos = new ServiceInfos();
        sinfos.setServiceInfoVector(siVector);

        ServiceList slist = new ServiceList();
        slist.setServiceInfos(sinfos);
        slist.setTruncated(truncated);
        slist.setOperator(OPERATOR);

        return slist;

    }

    /**
     * Finds services of one business through a tModel bag. Each tModel key leads to binding keys,
     * each binding key to a service key from the first BindingTemplate row, and that service is
     * loaded only if it belongs to businessKey. matchedKeys ensures each service key is queried
     * once, and the results keep match order before being capped.
     */
    public ServiceList findService(
        String businessKey,
        TModelBag tModelBag,
        FindQualifiers findQualifiers,
        int maxRows) throws UDDIException {

        if (findQualifiers == null) {
            // No findQualifiers passed - use default
            findQualifiers = new FindQualifiers();
        }

        // This runs after the qualifiers are defaulted, so an empty bag fails only after that
        // small step.
        if ((tModelBag == null)
            || (tModelBag.getTModelKeyVector().size() == 0)) {
            throw UDDIExceptionBuilder.createException(
                new FatalErrorException(
                    "TModel bag contains no tModel references.",
                    OPERATOR));
        }

        boolean debugEnabled = logger.isDebugEnabled();

        if (debugEnabled) {
            logger.debug(
                new StringBuffer()
                    .append("find_service(")
                    .append(businessKey)
                    .append(", ")
                    .append(tModelBag.getTModelKeyVector().size())
                    .append(",")
                    .append(findQualifiers.toString())
                    .append(",")
                    .append(maxRows)
                    .append(")")
                    .toString());

        }

        // The tModel keys to search for
        Vector tModelVector = tModelBag.getTModelKeyVector();

        // What we eventually return
        Vector siVector = new Vector();

        Iterator itTModel = tModelVector.iterator();

        // Keeps a track of matched service info items
        // as we iterate through each tModelKey in the vector
        Vector finalMatchedSIVector = new Vector();

        // The keys of the services matched so far
        Vector matchedKeys = new Vector();

        while (itTModel.hasNext()) {
            TModelKey tModelQuery = (TModelKey) itTModel.next();

            String tmiSQL =
                new StringBuffer()
                    .append("SELECT BindingKey FROM ")
                    .append("TModelInstanceInfo WHERE ")
                    .append("TModelKey")
                    .append("='")
                    .append(escapeSql(tModelQuery.getText()))
                    .append("'")
                    .toString();

            OfflineResultSet tmiRS = helper.executeQuery(tmiSQL);

            // Between 0 -n Binding templates

            for (int i = 0; i < tmiRS.getRowCount(); i++) {

                String btSQL =
                    new StringBuffer()
                        .append("SELECT ServiceKey FROM ")
                        .append("BindingTemplate WHERE ")
                        .append("BindingKey='")
                        .append(escapeSql(tmiRS.getValueAt("BindingKey", i)))
                        .append("'")
                        .toString();

                OfflineResultSet btRS = helper.executeQuery(btSQL);

                // Always called, outside any debug guard; it logs the number of BindingTemplate
                // rows found for the binding key, preceded by blank lines.
                logger.debug(
                    new StringBuffer()
                        .append("\n\n\n\n\n2 Found: ")
                        .append(btRS.getRowCount())
                        .toString());

                // Only row 0 supplies the service key.
                String serviceKey = btRS.getValueAt("ServiceKey", 0);

                // a service is listed once, however many of its bindings match
                if (matchedKeys.contains(serviceKey)) {
                    continue;
                }
                // The key is recorded before the business filter applies, so a service of another
                // business is also marked and not queried again when a later binding leads to it.
                matchedKeys.add(serviceKey);

                // Get the services matching the service key now
                String bsSQL =
                    new StringBuffer()
                        .append("SELECT * FROM ")
                        .append("BusinessService WHERE ")
                        .append("ServiceKey")
                        .append("='")
                        .append(escapeSql(serviceKey))
                        .append("' AND BusinessKey='")
                        .append(escapeSql(businessKey))
                        .append("'")
                        .toString();

                OfflineResultSet bsRS = helper.executeQuery(bsSQL);

                Vector tempMatchedSIVector =
                    helper.mapRSToSIVector(bsRS);

                Iterator matchedIt = tempMatchedSIVector.iterator();

                while (matchedIt.hasNext()) {
                    // Collected in match order; the cap below then keeps the earliest matches.
                    finalMatchedSIVector.add(matchedIt.next());
                }
            }
        }

        int rows = finalMatchedSIVector.size();

        int maxResults = evaluateMaxResults(maxRows, rows);

        boolean truncated = evaluateTruncation(maxRows, maxResults, rows);

        // Setup the return service info vector, determining how many
        // we are allowed to set in the object, based on maxRows 

        for (int i = 0; i < maxResults; i++) {
            // Elements are ServiceInfo objects from mapRSToSIVector, and the loop reads only the
            // first maxResults of them.
            ServiceInfo si = (ServiceInfo) finalMatchedSIVector.get(i);
            siVector.add(si);
            if (logger.isDebugEnabled()){
              logger.debug("Matched SI:"+si.getNameString());
            }
        }

        ServiceInfos sinfos = new ServiceInfos();
        sinfos.setServiceInfoVector(siVector);

        ServiceList slist = new ServiceList();
        slist.setServiceInfos(sinfos);
        slist.setTruncated(truncated);
        slist.setOperator(OPERATOR);

        return slist;
    }

    /**
     * Finds tModels by name through the same pattern as the business name search. Each kept model
     * is reduced to a TModelInfo holding only its name and key. name must be non-null because its
     * text feeds the query.
     */
    public TModelList findTModel(
        Name name,
        FindQualifiers findQualifiers,
        int maxRows) throws UDDIException {

        boolean debugEnabled = logger.isDebugEnabled();

        if (findQualifiers == null) {
            // No findQualifiers passed - use default
            findQualifiers = new FindQualifiers();
        }

        if (debugEnabled) {
            logger.debug(
                new StringBuffer()
                    .append("find_tModel(")
                    .append(name.getText())
                    .append(",")
                    .append(findQualifiers)
                    .append(",")
                    .append(maxRows)
                    .append(") ")
                    .toString());
        }

        String sql =
            new StringBuffer()
                .append("SELECT * FROM ")
                .append("TModel WHERE ")
                .append("Name")
                .toString();

        Vector fqVector = findQualifiers.getFindQualifierVector();

        // Now append the approriate search string based on the find qualifiers
        sql =
            helper.appendCaseFindQualifiers(
                fqVector,
                sql,
                name.getText());
        // Date clauses follow the completed name comparison.
        sql = helper.appendDateFindQualifiers(fqVector, sql);

        OfflineResultSet rs = helper.executeQuery(sql);

        int rows = rs.getRowCount();

        int maxResults = evaluateMaxResults(maxRows, rows);

        boolean truncated = evaluateTruncation(maxRows, maxResults, rows);

        Vector tmVector = helper.mapRSToTMVector(rs);
        Vector tmInfoVector = new Vector();

        Iterator it = tmVector.iterator();
        // Stops at whichever comes first: the mapped models run out, or maxResults infos have been
        // built.
        while (it.hasNext() && tmInfoVector.size() < maxResults) {
            TModel tm = (TModel) it.next();
            TModelInfo tmInfo = new TModelInfo();
            tmInfo.setName(tm.getName());
            tmInfo.setTModelKey(tm.getTModelKey());
            tmInfoVector.add(tmInfo);
        }

        TModelInfos tminfos = new TModelInfos();
        tminfos.setTModelInfoVector(tmInfoVector);

        TModelList list = new TModelList();
        list.setTModelInfos(tminfos);
        list.setTruncated(truncated);
        list.setOperator(OPERATOR);

        return list;

    }

    /**
     * Finds tModels matching every reference in a category bag. Each reference adds a TModelKey IN
     * (subquery over TModel_KeyedReference) condition, and the conditions are joined by AND. This
     * differs from the business and service category searches, where any single reference is
     * enough.
     */
    public TModelList findTModel(
        CategoryBag categoryBag,
        FindQualifiers findQualifiers,
        int maxRows) throws UDDIException {

        if ((categoryBag == null)
            || (categoryBag.getKeyedReferenceVector().size() == 0)) {
            throw UDDIExceptionBuilder.createException(
                new FatalErrorException(
                    "Category bag contains no keyedReferences.",
                    OPERATOR));
        }

        if (findQualifiers == null) {
            // No findQualifiers passed - use default
            findQualifiers = new FindQualifiers();
        }

        boolean debugEnabled = logger.isDebugEnabled();

        if (debugEnabled) {
            logger.debug(
                new StringBuffer()
                    .append("find_tModel(")
                    .append(categoryBag.getKeyedReferenceVector().size())
                    .append(",")
                    .append(findQualifiers.toString())
                    .append(",")
                    .append(maxRows)
                    .append(")")
                    .toString());
        }

        // The trailing space before the first condition matters; the bag check guarantees the loop
        // appends at least one condition, so the WHERE is never left empty.
        String sql = "SELECT * FROM TModel WHERE ";

        Vector fqVector = findQualifiers.getFindQualifierVector();

        // Get a vector of KeyedReference objects
        Vector krVector = categoryBag.getKeyedReferenceVector();

        // Loop round each key ref in the category bag
        Iterator it = krVector.iterator();
        // first suppresses the joining AND before the first subquery; every later reference is
        // prefixed with AND.
        boolean first = true;
        // Example with two references: SELECT * FROM TModel WHERE TModelKey IN (SELECT TModelKey
        // FROM TModel_KeyedReference WHERE KeyName<cmp> AND KeyValue<cmp> AND TMO_TModelKey='a')
        // AND TModelKey IN (... TMO_TModelKey='b').
        while (it.hasNext()) {
            KeyedReference ref = (KeyedReference) it.next();

            if (!first) {
                sql = new StringBuffer().append(sql).append(" AND ").toString();
            } else {
                first = false;
            }

            // Append approriate key values from iteration

            // KeyName
            sql = new StringBuffer().append(sql)
                .append("TModelKey IN (SELECT TModelKey FROM TModel_KeyedReference WHERE KeyName")
                .toString();
            // The helper completes the KeyName comparison inside the subquery that was just
            // opened.
            sql = helper.appendCaseFindQualifiers(fqVector, sql, ref.getKeyName());

            // KeyValue
            sql = new StringBuffer().append(sql).append(" AND KeyValue").toString();
            // Completes the KeyValue comparison; the statement after it adds the exact
            // TMO_TModelKey match and the closing parenthesis that ends this reference's subquery.
            sql = helper.appendCaseFindQualifiers(fqVector, sql, ref.getKeyValue());

            // The tModelKey of the reference must match exactly
            sql = new StringBuffer().append(sql).append(" AND TMO_TModelKey='")
                .append(escapeSql(ref.getTModelKey())).append("')").toString();

        }

        // Append datefindqualfiers
        sql = helper.appendDateFindQualifiers(fqVector, sql);

        // Date clauses are appended after all subqueries, so they apply to the TModel row as a
        // whole.
        OfflineResultSet rs = helper.executeQuery(sql);

        int rows = rs.getRowCount();

        int maxResults = evaluateMaxResults(maxRows, rows);

        boolean truncated = evaluateTruncation(maxRows, maxResults, rows);

        Vector tmVector = helper.mapRSToTMVector(rs);
        Vector tmInfoVector = new Vector();

        Iterator tmit = tmVector.iterator();
        while (tmit.hasNext() && tmInfoVector.size() < maxResults) {
            TModel tm = (TModel) tmit.next();
            TModelInfo tmInfo = new TModelInfo();
            tmInfo.setName(tm.getName());
            tmInfo.setTModelKey(tm.getTModelKey());
            tmInfoVector.add(tmInfo);
        }

        TModelInfos tminfos = new TModelInfos();
        tminfos.setTModelInfoVector(tmInfoVector);

        TModelList list = new TModelList();
        list.setTModelInfos(tminfos);
        list.setTruncated(truncated);
        list.setOperator(OPERATOR);

        return list;

    }

    /**
     * Identifier-bag variant. It builds exactly the same AND-joined subqueries against
     * TModel_KeyedReference as the category variant; only the error message differs.
     */
    public TModelList findTModel(
        IdentifierBag identifiers,
        FindQualifiers findQualifiers,
        int maxRows) throws UDDIException {

        if ((identifiers == null)
            || (identifiers.getKeyedReferenceVector().size() == 0)) {
            throw UDDIExceptionBuilder.createException(
                new FatalErrorException(
                    "Identifier bag contains no keyedReferences.",
                    OPERATOR));
        }

        if (findQualifiers == null) {
            // No findQualifiers passed - use default
            findQualifiers = new FindQualifiers();
        }

        boolean debugEnabled = logger.isDebugEnabled();

        if (debugEnabled) {
            logger.debug(
                new StringBuffer()
                    .append("find_tModel(")
                    .append(identifiers.getKeyedReferenceVector().size())
                    .append(",")
                    .append(findQualifiers.toString())
                    .append(",")
                    .append(maxRows)
                    .append(")")
                    .toString());
        }

        String sql = "SELECT * FROM TModel WHERE ";

        Vector fqVector = findQualifiers.getFindQualifierVector();

        // Get a vector of KeyedReference objects
        Vector krVector = identifiers.getKeyedReferenceVector();

        // Loop round each key ref in the identifier bag
        Iterator it = krVector.iterator();
        boolean first = true;
        while (it.hasNext()) {
            KeyedReference ref = (KeyedReference) it.next();

            if (!first) {
                sql = new StringBuffer().append(sql).append(" AND ").toString();
            } else {
                first = false;
            }

            // Append approriate key values from iteration

            // KeyName
            sql = new StringBuffer().append(sql)
                .append("TModelKey IN (SELECT TModelKey FROM TModel_KeyedReference WHERE KeyName")
                .toString();
            sql = helper.appendCaseFindQualifiers(fqVector, sql, ref.getKeyName());

            // KeyValue
            sql = new StringBuffer().append(sql).append(" AND KeyValue").toString();
            // As in the category variant, the KeyValue comparison comes next and the following
            // statement closes the subquery with the exact tModelKey match.
            sql = helper.appendCaseFindQualifiers(fqVector, sql, ref.getKeyValue());

            // The tModelKey of the reference must match exactly
            sql = new StringBuffer().append(sql).append(" AND TMO_TModelKey='")
                .append(escapeSql(ref.getTModelKey())).append("')").toString();
        }

        // Append datefindqualfiers
        sql = helper.appendDateFindQualifiers(fqVector, sql);

        OfflineResultSet rs = helper.executeQuery(sql);

        int rows = rs.getRowCount();

        int maxResults = evaluateMaxResults(maxRows, rows);

        boolean truncated = evaluateTruncation(maxRows, maxResults, rows);

        Vector tmVector = helper.mapRSToTMVector(rs);
        Vector tmInfoVector = new Vector();

        Iterator tmit = tmVector.iterator();
        while (tmit.hasNext() && tmInfoVector.size() < maxResults) {
            TModel tm = (TModel) tmit.next();
            TModelInfo tmInfo = new TModelInfo();
            tmInfo.setName(tm.getName());
            tmInfo.setTModelKey(tm.getTModelKey());
            tmInfoVector.add(tmInfo);
        }

        TModelInfos tminfos = new TModelInfos();
        tminfos.setTModelInfoVector(tmInfoVector);

        TModelList list = new TModelList();
        list.setTModelInfos(tminfos);
        list.setTruncated(truncated);
        list.setOperator(OPERATOR);

        return list;

    }

    /**
     * Looks up binding templates by key, in request order. A null or empty vector returns an
     * empty, untruncated detail. Otherwise at most TRUNCATION_LIMIT keys are processed, and any
     * malformed or unknown key among them aborts the whole call.
     */
    public BindingDetail getBindingDetail(Vector bindingKeys)
        throws UDDIException {

        // If passed nothing, don't report an error, just return nothing
        if ((bindingKeys == null) || (bindingKeys.size() == 0)) {
            BindingDetail bd = new BindingDetail();
            bd.setOperator(OPERATOR);
            bd.setTruncated(false);
            bd.setBindingTemplateVector(new Vector());
            return bd;
        }

        if (logger.isDebugEnabled()) {
            logger.debug(
                new StringBuffer()
                    .append("get_binding(")
                    .append(bindingKeys.size())
                    .append(")")
                    .toString());
        }

        // Create the vector to send back to the user
        int length = bindingKeys.size();

        boolean truncated = false;
        // Example: with a limit of 100 and 250 keys, the first 100 are processed and truncated is
        // true; keys past the limit are never validated.
        if (length > TRUNCATION_LIMIT) {

            length = TRUNCATION_LIMIT;
            truncated = true;
        }

        BindingTemplates bts = new BindingTemplates();
        BindingTemplate bt = null;
        Object key = null;

        for (int i = 0; i < length; i++) {
            key = bindingKeys.get(i);

            // Is the key object actually a key?
            if ((key == null)
                || (!(key instanceof String))
                || ("".equals(key))
                || ("null".equals(key))) {
                // Non-String elements are rejected here as well; the message shows the key through
                // its toString.
                throw UDDIExceptionBuilder.createException(
                    new InvalidKeyPassedException(
                        new StringBuffer()
                            .append("Invalid Key passed getting BindingDetail : ")
                            .append(key)
                            .toString(),
                        OPERATOR));
            }

            // Get the binding template for the key
            bt =
                helper.findBindingTemplateByPrimaryKey(
                    (String) bindingKeys.get(i));

            // Was an entry found?
            if (bt == null) {
                // An unknown key is reported as InvalidKeyPassedException, just like a malformed
                // one, so no partial detail is returned.
                throw UDDIExceptionBuilder.createException(
                    new InvalidKeyPassedException(
                        new StringBuffer()
                            .append("Invalid Key passed getting ServiceDetail : ")
                            .append(key)
                            .toString(),
                        OPERATOR));
            }

            // OK add the binding template to the vector
            bts.getBindingTemplateVector().add(bt);

        } // end for

        BindingDetail bd = new BindingDetail();
        // bts only collects the templates in request order before they are handed to the detail.
        bd.setBindingTemplateVector(bts.getBindingTemplateVector());
        bd.setOperator(OPERATOR);
        bd.setTruncated(truncated);

        return bd;
    }

    /**
     * Looks up businesses by key, in request order, and fills in the parts each entity lacks.
     * Contacts, category and identifier bags, services and discovery URLs are each loaded through
     * a separate helper call. Empty input gives an empty detail, and malformed or unknown keys
     * abort the call.
     */
    public BusinessDetail getBusinessDetail(Vector businessKeys)
        throws UDDIException {
            
        // If passed nothing, don't report an error, just return nothing
        if ((businessKeys == null) || (businessKeys.size() == 0)) {
            BusinessDetail bd = new BusinessDetail();
            bd.setOperator(OPERATOR);
            bd.setTruncated(false);
            bd.setBusinessEntityVector(new Vector());
            return bd;
        }

        if (logger.isDebugEnabled()) {
            logger.debug(
                new StringBuffer()
                    .append("get_businessDetail(")
                    .append(businessKeys.size())
                    .append(")")
                    .toString());
        }

        // Create the vector to send back to the user
        int length = businessKeys.size();

        boolean truncated = false;
        // Example: 150 keys with a limit of 100 return the first 100 with truncated true.
        if (length > TRUNCATION_LIMIT) {
            length = TRUNCATION_LIMIT;
            truncated = true;
        }

        BusinessEntity be = null;
        Object key = null;

        // Store all the business entities here in the order requested.
        Vector entityVector = new Vector();

        for (int i = 0; i < length; i++) {
            key = businessKeys.get(i);

            // Validate key
            if ((key == null)
                || (!(key instanceof String))
                || ("".equals(key))
                || ("null".equals(key))) {
                throw UDDIExceptionBuilder.createException(
                    new InvalidKeyPassedException(
                        new StringBuffer()
                            .append("Invalid Key passed getting BusinessDetail : ")
                            .append(key)
                            .toString(),
                        OPERATOR));
            }

            // Get the business entity
            be =
                helper.findBusinessByPrimaryKey((String) businessKeys.get(i));

            // A well-formed key with no matching business fails the whole request, with the same
            // message as a malformed key.
            if (be == null) {
                // no match
                throw UDDIExceptionBuilder.createException(
                    new InvalidKeyPassedException(
                        new StringBuffer()
                            .append("Invalid Key passed getting BusinessDetail : ")
                            .append(key)
                            .toString(),
                        OPERATOR));
            }

            // Add information to the entity

            // Contacts
            Vector contactVector = helper.findContactVector(be);
            // Contacts are looked up from the loaded entity itself, while the other parts below
            // are looked up by the key string.
            Contacts contacts = new Contacts();
            contacts.setContactVector(contactVector);

            be.setContacts(contacts);

            // CategoryBag
            CategoryBag catBag = new CategoryBag();

            // The second argument selects which keyed references the helper returns; the same
            // method fills the identifier bag with "identifier".
            catBag.setKeyedReferenceVector(
                helper.getBusinessKeyedReferenceVector(
                    (String) key,
                    "categorization"));

            be.setCategoryBag(catBag);

            // IdentifierBag
            IdentifierBag idBag = new IdentifierBag();

            idBag.setKeyedReferenceVector(
                helper.getBusinessKeyedReferenceVector(
                    (String) key,
                    "identifier"));

            be.setIdentifierBag(idBag);

            // Services
            BusinessServices services = new BusinessServices();

            services.setBusinessServiceVector(
                helper.getBusinessServicesVector((String) key));

            be.setBusinessServices(services);

            // Discovery URLs
            DiscoveryURLs discURLs = new DiscoveryURLs();

            discURLs.setDiscoveryURLVector(
                helper.getDiscoveryURLVector((String) key));

            be.setDiscoveryURLs(discURLs);

            // Each entity is added only after it has been fully filled in, so request order is
            // preserved.
            entityVector.add(be);
        }

        // Only create and init if we have any entities to populate!
        BusinessDetail bd = null;
        // When the loop runs at least once without throwing, entityVector is non-empty; bd stays
        // null only when length is zero or less, which with non-empty input requires
        // TRUNCATION_LIMIT of zero or less.
        if (entityVector.size() > 0) {
            bd = new BusinessDetail();
            bd.setBusinessEntityVector(entityVector);
            bd.setOperator(OPERATOR);
            bd.setTruncated(truncated);
        }

        return bd;
    }

    /**
     * A null or empty vector returns an empty, untruncated extended detail; any non-empty request
     * throws a wrapped UnsupportedException without its keys being examined.
     */
    public BusinessDetailExt getBusinessDetailExt(Vector businessKeys)
        throws UDDIException {

        // If passed nothing, we don't really want to do anything - just 
        // returned an empty BDE vector
        if ((businessKeys == null) || (businessKeys.size() == 0)) {
            BusinessDetailExt bd = new BusinessDetailExt();
            bd.setOperator(OPERATOR);
            bd.setTruncated(false);
            bd.setBusinessEntityExtVector(new Vector());
            return bd;
        }

        throw UDDIExceptionBuilder.createException(
            new UnsupportedException(
                "get_businessDetailExt not supported",
                OPERATOR));
    }

    /**
     * Looks up business services by key, following the same cap, validation and abort rules as
     * getBindingDetail; each service is returned as the helper produced it, with nothing added
     * here.
     */
    public ServiceDetail getServiceDetail(Vector serviceKeys)
        throws UDDIException {

        // If passed nothing, don't report an error, just return nothing
        if ((serviceKeys == null) || (serviceKeys.size() == 0)) {
            ServiceDetail bd = new ServiceDetail();
            bd.setOperator(OPERATOR);
            bd.setTruncated(false);
            bd.setBusinessServiceVector(new Vector());
            return bd;
        }

        if (logger.isDebugEnabled()) {

            logger.debug(
                new StringBuffer()
                    .append("get_serviceDetail(")
                    .append(serviceKeys.size())
                    .append(")")
                    .toString());
        }

        // Create the vector to send back to the user
        int length = serviceKeys.size();

        boolean truncated = false;
        // Example: 120 keys with a limit of 100 return 100 services and report truncated.
        if (length > TRUNCATION_LIMIT) {
            length = TRUNCATION_LIMIT;
            truncated = true;
        }

        BusinessServices services = new BusinessServices();
        BusinessService bs = null;
        Object key = null;

        for (int i = 0; i < length; i++) {
            key = serviceKeys.get(i);

            // Is the key object actually a key?
            if ((key == null)
                || (!(key instanceof String))
                || ("".equals(key))
                || ("null".equals(key))) {
                throw UDDIExceptionBuilder.createException(
                    new InvalidKeyPassedException(
                        new StringBuffer()
                            .append("Invalid Key passed getting ServiceDetail : ")
                            .append(key)
                            .toString(),
                        OPERATOR));
            }

            bs =
                helper.findServiceByPrimaryKey((String) serviceKeys.get(i));

            if (bs == null) {
                throw UDDIExceptionBuilder.createException(
                    new InvalidKeyPassedException(
                        new StringBuffer()
                            .append("Invalid Key passed getting ServiceDetail : ")
                            .append(key)
                            .toString(),
                        OPERATOR));
            }

            // Collected in request order through the BusinessServices wrapper, whose vector
            // becomes the detail's content.
            services.getBusinessServiceVector().add(bs);
        }

        ServiceDetail sd = new ServiceDetail();
        sd.setBusinessServiceVector(services.getBusinessServiceVector());
        sd.setOperator(OPERATOR);
        sd.setTruncated(truncated);

        return sd;
    }

    /**
     * Looks up tModels by key under the same cap and abort rules, then attaches category and
     * identifier bags loaded from the tModel's keyed references.
     */
    public TModelDetail getTModelDetail(Vector tModelKeys)
        throws UDDIException {

        // If passed nothing, don't report an error, just return nothing
        if ((tModelKeys == null) || (tModelKeys.size() == 0)) {
            TModelDetail bd = new TModelDetail();
            bd.setOperator(OPERATOR);
            bd.setTruncated(false);
            bd.setTModelVector(new Vector());
            return bd;
        }

        if (logger.isDebugEnabled()) {

            logger.debug(
                new StringBuffer()
                    .append("get_tModelDetail(")
                    .append(tModelKeys.size())
                    .append(")")
                    .toString());
        }

        // Create the vector to send back to the user
        int length = tModelKeys.size();

        boolean truncated = false;
        if (length > TRUNCATION_LIMIT) {
            length = TRUNCATION_LIMIT;
            truncated = true;
        }

        Vector tModels = new Vector();
        TModel tmodel = null;
        Object key = null;

        for (int i = 0; i < length; i++) {

            key = tModelKeys.get(i);

            // Is the key object actually a key?
            if ((key == null)
                || (!(key instanceof String))
                || ("".equals(key))
                || ("null".equals(key))) {
                throw UDDIExceptionBuilder.createException(
                    new InvalidKeyPassedException(
                        new StringBuffer()
                            .append("Invalid Key passed getting TModelDetail : ")
                            .append(key)
                            .toString(),
                        OPERATOR));
            }

            // Get the tModel for the key
            tmodel =
                helper.findTModelByPrimaryKey((String) tModelKeys.get(i));
            // A well-formed key with no matching tModel fails the whole request.
            if (tmodel == null) {
                throw UDDIExceptionBuilder.createException(
                    new InvalidKeyPassedException(
                        new StringBuffer()
                            .append("Invalid Key passed getting TModelDetail : ")
                            .append(key)
                            .toString(),
                        OPERATOR));
            }

            // Update the categorization and identifier information
            CategoryBag catBag = new CategoryBag();
            // "categorization" and "identifier" select which keyed references
            // getTModelKeyedReferenceVector returns for each bag.
            catBag.setKeyedReferenceVector(
                helper.getTModelKeyedReferenceVector(
                    (String) key,
                    "categorization"));
            tmodel.setCategoryBag(catBag);

            IdentifierBag idBag = new IdentifierBag();
            idBag.setKeyedReferenceVector(
                helper.getTModelKeyedReferenceVector(
                    (String) key,
                    "identifier"));
            tmodel.setIdentifierBag(idBag);

            // Added only after both bags are attached, keeping request order.
            tModels.add(tmodel);
        }

        TModelDetail tmd = new TModelDetail();

        tmd.setTModelVector(tModels);
        tmd.setOperator(OPERATOR);
        tmd.setTruncated(truncated);

        return tmd;
    }

    /**
     * This method returns the number of max results that this method will
     * process based on the number available and those requested.
     * </P><P>
     * @param   maxRows         int - the number of requested rows
     * @param   rows            int - the number of results available form a query
     * @return  int             the number of results to process
     */
    private int evaluateMaxResults(int maxRows, int rows) {
        // Max rows of zero means go for it!
        if (maxRows == 0) {
            // No cap requested: 7 available rows give 7.
            return rows;
        }

        // we can process ALL of the results requested
        if (rows < maxRows) {
            // Fewer rows than requested: maxRows 10 with 4 rows gives 4.
            return rows;
        }

        // Reached when rows are at least maxRows: maxRows 5 with 9 rows gives 5, and 5 with 5 rows
        // also gives 5.
        return maxRows;
    }

    /**
     * This method contains the truncation logic for the find_??? methods.
     * </P><P>
     * @param   maxRows         int - the number of requested rows
     * @param   maxResults      int - the number that we will actually try to process
     * @param   rows            int - the number of results available from the query
     * @return                  boolean - are we truncating ?
     */
    private boolean evaluateTruncation(int maxRows, int maxResults, int rows) {
        // When maxResults comes from evaluateMaxResults and maxRows is 0, it equals rows, so this
        // branch returns false.
        if (maxRows == 0) {
            // maxRows is 0 - returned all results - no truncation needed.
            if (rows == maxResults) {
                return false;
            }
        } else {
            // Example: maxRows 10 with 4 rows gives maxResults 4, which is below 10, so nothing
            // was held back.
            if (maxResults < maxRows) {
                // we didn't give out all the results requested - no truncation needed.
                return false;
            } else if (maxResults == maxRows) {
                // Example: maxRows 5 with 5 rows returns false here; maxRows 5 with 9 rows falls
                // through to true.
                if (maxRows == rows) {
                    // we gave out all the results whilst not breaking rules - no truncaton needed.
                    return false;
                }
            }
        }

        // Reached when the cap dropped rows, as with 9 available and maxRows 5, and for any
        // combination the branches above do not match.
        return true;
    }

    /**
     * Doubles single quotes so a value can be embedded in a quoted SQL literal.
     */
    private static String escapeSql(String value) {
        // Example: O'Neil becomes O''Neil, which SQL reads as one quote inside the literal; null
        // comes back as null, which StringBuffer.append writes as the text null.
        return (value == null) ? null : value.replace("'", "''");
    }
}
