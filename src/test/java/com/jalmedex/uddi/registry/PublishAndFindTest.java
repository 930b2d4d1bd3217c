/*
 * Drives the registry through a uddi4j proxy from TestRegistry, logging in either as the owning
 * user or as a second user who has no rights over the owner's entries. A tModel and a business
 * that references it are saved once before all tests and shared through static fields. Other tests
 * save their own entries under distinct names such as Sort, Scope or Truncate, so that name
 * searches count only their own entries. Most checks compare result counts, keys, truncation flags
 * or the error codes of disposition reports.
 */
package com.jalmedex.uddi.registry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Vector;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.uddi4j.UDDIException;
import org.uddi4j.client.UDDIProxy;
import org.uddi4j.datatype.binding.AccessPoint;
import org.uddi4j.datatype.binding.BindingTemplate;
import org.uddi4j.datatype.binding.BindingTemplates;
import org.uddi4j.datatype.binding.TModelInstanceDetails;
import org.uddi4j.datatype.binding.TModelInstanceInfo;
import org.uddi4j.datatype.business.Address;
import org.uddi4j.datatype.business.AddressLine;
import org.uddi4j.datatype.business.BusinessEntity;
import org.uddi4j.datatype.business.Contact;
import org.uddi4j.datatype.business.Contacts;
import org.uddi4j.datatype.business.Email;
import org.uddi4j.datatype.business.Phone;
import org.uddi4j.datatype.service.BusinessService;
import org.uddi4j.datatype.service.BusinessServices;
import org.uddi4j.datatype.tmodel.TModel;
import org.uddi4j.request.FindBinding;
import org.uddi4j.response.BindingDetail;
import org.uddi4j.response.BusinessInfo;
import org.uddi4j.response.BusinessList;
import org.uddi4j.response.DispositionReport;
import org.uddi4j.response.RegisteredInfo;
import org.uddi4j.response.ServiceList;
import org.uddi4j.response.TModelInfo;
import org.uddi4j.response.TModelList;
import org.uddi4j.util.CategoryBag;
import org.uddi4j.util.DiscoveryURL;
import org.uddi4j.util.DiscoveryURLs;
import org.uddi4j.util.FindQualifier;
import org.uddi4j.util.FindQualifiers;
import org.uddi4j.util.IdentifierBag;
import org.uddi4j.util.KeyedReference;
import org.uddi4j.util.TModelBag;
import org.uddi4j.util.TModelKey;

/**
 * Save, find, get details, delete and get_registeredInfo, and the rules they rest on,
 * through RegistryServer and a uddi4j client.
 */
class PublishAndFindTest {

    /**
     * tModel keys for the keyed references: TYPES in tModel and service category bags, DUNS in
     * identifier bags, NAICS in business category bags.
     */
    private static final String TYPES = "uuid:c1acf26d-9672-4404-9d70-39b756e62ab4";
    private static final String DUNS = "uuid:8609c81e-ee1f-4d5a-b202-3eb13ad01823";
    private static final String NAICS = "uuid:c0b9fe13-179f-413d-8a5b-5004db8e5bb2";

    /**
     * Set once in saveTModelAndBusiness and read by the tests; business holds the entity as read
     * back, so its service and binding keys are filled in.
     */
    private static UDDIProxy proxy;
    private static String tModelKey;
    private static String otherTModelKey;
    private static BusinessEntity business;

    @BeforeAll
    static void saveTModelAndBusiness() throws Exception {
        proxy = TestRegistry.proxy();
        String token = TestRegistry.login(proxy, "capeconnect");
        // The tModel is saved before the business because the business's binding references its
        // key; otherTModelKey is a second tModel that later tests use for businesses of their own.
        tModelKey = saveTModel(token, "find-tModel", "specification", "42");
        business = saveBusiness(token, "Find Widgets", tModelKey);
        otherTModelKey = saveTModel(token, "other-tModel", "xmlSpec", "43");
    }

    @Test
    void findsWhatWasSaved() throws Exception {
        // find-t is a prefix of find-tModel; the bag and identifier searches use the category
        // value and identifier value the tModel was saved with.
        assertEquals(1, proxy.find_tModel("find-t", null, 0).getTModelInfos().size());
        assertEquals(1, proxy.find_tModel(bag("specification"), null, 0).getTModelInfos().size());
        assertEquals(1, proxy.find_tModel(ids("42"), null, 0).getTModelInfos().size());

        String businessKey = business.getBusinessKey();
        TModelBag tModelBag = new TModelBag();
        tModelBag.add(new TModelKey(tModelKey));
        // "find wid" matches Find Widgets because names match by prefix without regard to case.
        assertKeys(businessKey, proxy.find_business("find wid", null, 0));
        assertKeys(businessKey, proxy.find_business(business.getCategoryBag(), null, 0));
        assertKeys(businessKey, proxy.find_business(business.getIdentifierBag(), null, 0));
        // The tModel bag finds the business through the tModel its binding references.
        assertKeys(businessKey, proxy.find_business(tModelBag, null, 0));
        DiscoveryURLs homepage = new DiscoveryURLs();
        // Rebuilds the discovery URL that saveBusiness derived from the name, with spaces replaced
        // by hyphens.
        homepage.add(new DiscoveryURL("http://widgets.example/Find-Widgets", "homepage"));
        assertKeys(businessKey, proxy.find_business(homepage, null, 0));

        BusinessService service = business.getBusinessServices().get(0);
        // "find widget" matches the service name Find Widget Service, which saveBusiness built
        // from the business name's first word.
        assertEquals(1, proxy.find_service(businessKey, "find widget", null, 0).getServiceInfos().size());
        assertEquals(1, proxy.find_service(businessKey, service.getCategoryBag(), null, 0)
            .getServiceInfos().size());
        assertEquals(service.getServiceKey(), proxy.find_service(businessKey, tModelBag, null, 0)
            .getServiceInfos().get(0).getServiceKey());
        // Scoped to the service key, this finds the service's one binding that references the
        // tModel.
        assertEquals(1, proxy.find_binding(null, service.getServiceKey(), tModelBag, 0)
            .getBindingTemplateVector().size());
    }

    @Test
    void getsDetailsAsSaved() throws Exception {
        // Each part of the saved data is read back: tModel name, category and identifier values,
        // then the business's contact, bags and discovery URL, then the service name and the
        // binding's access point and tModel reference.
        TModel tModel = (TModel) proxy.get_tModelDetail(tModelKey).getTModelVector().get(0);
        assertEquals("find-tModel", tModel.getNameString());
        KeyedReference category = tModel.getCategoryBag().get(0);
        assertEquals(TYPES, category.getTModelKey());
        assertEquals("specification", category.getKeyValue());
        assertEquals("42", tModel.getIdentifierBag().get(0).getKeyValue());

        BusinessEntity entity = (BusinessEntity) proxy.get_businessDetail(business.getBusinessKey())
            .getBusinessEntityVector().get(0);
        assertEquals("Find Widgets", entity.getDefaultNameString());
        // No description was saved, so the default description reads back as an empty string.
        assertEquals("", entity.getDefaultDescriptionString());
        Contact contact = entity.getContacts().get(0);
        assertEquals("Jane Doe", contact.getPersonNameString());
        assertEquals("1 Main St", ((Address) contact.getAddressVector().get(0)).getAddressLineStrings().get(0));
        assertEquals("jane@widgets.example", ((Email) contact.getEmailVector().get(0)).getText());
        assertEquals("555-1234", ((Phone) contact.getPhoneVector().get(0)).getText());
        assertEquals(NAICS, entity.getCategoryBag().get(0).getTModelKey());
        assertEquals("Find Widgets", entity.getIdentifierBag().get(0).getKeyValue());
        // Using contains instead of an index keeps the check independent of any other discovery
        // URLs in the list.
        assertTrue(entity.getDiscoveryURLs().getDiscoveryURLVector().contains(
            new DiscoveryURL("http://widgets.example/Find-Widgets", "homepage")));

        BusinessService service = entity.getBusinessServices().get(0);
        assertEquals("Find Widget Service", ((BusinessService) proxy.get_serviceDetail(
            service.getServiceKey()).getBusinessServiceVector().get(0)).getDefaultNameString());
        BindingTemplate binding = service.getBindingTemplates().get(0);
        BindingTemplate read = (BindingTemplate) proxy.get_bindingDetail(binding.getBindingKey())
            .getBindingTemplateVector().get(0);
        assertEquals("http://widgets.example/ws", read.getAccessPoint().getText());
        assertEquals(tModelKey, read.getTModelInstanceDetails().get(0).getTModelKey());
    }

    @Test
    void saveServiceAndSaveBindingAddToABusiness() throws Exception {
        String token = TestRegistry.login(proxy, "capeconnect");
        BusinessEntity entity = saveBusiness(token, "Save Widgets", otherTModelKey);

        // An empty key makes save_service create a new service, and the business key attaches it
        // to the business saved above.
        BusinessService service = new BusinessService("", "Second Service", new BindingTemplates());
        service.setBusinessKey(entity.getBusinessKey());
        Vector services = new Vector();
        services.add(service);
        String serviceKey = ((BusinessService) proxy.save_service(token, services)
            .getBusinessServiceVector().get(0)).getServiceKey();

        // A binding with no tModel references and a mailto access point, placed under the new
        // service by its service key.
        BindingTemplate binding = new BindingTemplate("", new TModelInstanceDetails(),
            new AccessPoint("mailto:orders@widgets.example", "mailto"));
        binding.setServiceKey(serviceKey);
        Vector bindings = new Vector();
        bindings.add(binding);
        proxy.save_binding(token, bindings);

        BusinessEntity read = (BusinessEntity) proxy.get_businessDetail(entity.getBusinessKey())
            .getBusinessEntityVector().get(0);
        // Two services: the one saveBusiness created and the one added by save_service.
        assertEquals(2, read.getBusinessServices().size());
        BusinessService second = (BusinessService) proxy.get_serviceDetail(serviceKey)
            .getBusinessServiceVector().get(0);
        assertEquals("mailto:orders@widgets.example",
            second.getBindingTemplates().get(0).getAccessPoint().getText());
    }

    @Test
    void deletesWhatTheyName() throws Exception {
        String token = TestRegistry.login(proxy, "capeconnect");
        // The referenced tModel is used by the business's binding below; the unreferenced one is
        // used by nothing.
        String referenced = saveTModel(token, "delete-referenced", "specification", "1");
        String unreferenced = saveTModel(token, "delete-unreferenced", "specification", "2");
        BusinessEntity entity = saveBusiness(token, "Delete Widgets", referenced);
        BusinessService service = entity.getBusinessServices().get(0);
        String bindingKey = service.getBindingTemplates().get(0).getBindingKey();

        // A user who does not own the business gets back a disposition report with E_userMismatch
        // here, not an exception.
        DispositionReport refused = proxy.delete_business(
            TestRegistry.login(proxy, "publisher"), entity.getBusinessKey());
        assertFalse(refused.success());
        assertEquals("E_userMismatch", refused.getErrCode());

        // Deleting a tModel that a binding still references leaves its row in the TModel table
        // with Status hidden, and get_tModelDetail still returns it; an unreferenced tModel is no
        // longer returned after deletion.
        assertTrue(proxy.delete_tModel(token, referenced).success());
        assertEquals("hidden", JDBCRegistryHelper.findByPrimaryKey(referenced, "TModel", "TModelKey")
            .getValueAt("Status", 0));
        assertEquals(1, proxy.get_tModelDetail(referenced).getTModelVector().size());
        assertTrue(proxy.delete_tModel(token, unreferenced).success());
        assertInvalidKey(() -> proxy.get_tModelDetail(unreferenced));

        assertTrue(proxy.delete_binding(token, bindingKey).success());
        assertInvalidKey(() -> proxy.get_bindingDetail(bindingKey));
        // Deleting a key that is already gone reports E_invalidKeyPassed instead of success.
        assertEquals("E_invalidKeyPassed", proxy.delete_binding(token, bindingKey).getErrCode());
        assertEquals("E_invalidKeyPassed", proxy.delete_tModel(token, unreferenced).getErrCode());
        // Deleting the service also removes every Service_KeyedReference row under its key.
        assertTrue(proxy.delete_service(token, service.getServiceKey()).success());
        assertInvalidKey(() -> proxy.get_serviceDetail(service.getServiceKey()));
        assertEquals(0, JDBCRegistryHelper.findByPrimaryKey(service.getServiceKey(),
            "Service_KeyedReference", "ServiceKey").getRowCount());
        // The business is deleted last, after its binding and service.
        assertTrue(proxy.delete_business(token, entity.getBusinessKey()).success());
        assertInvalidKey(() -> proxy.get_businessDetail(entity.getBusinessKey()));
    }

    @Test
    void registeredInfoListsTheCallersBusinessesAndTModels() throws Exception {
        // The owner's registered info includes the shared business and tModel among whatever else
        // it saved. Every save the second user tries in these tests is refused, so its business
        // list is empty.
        RegisteredInfo mine = proxy.get_registeredInfo(TestRegistry.login(proxy, "capeconnect"));
        assertTrue(mine.getBusinessInfos().getBusinessInfoVector().stream()
            .anyMatch(info -> business.getBusinessKey().equals(((BusinessInfo) info).getBusinessKey())));
        assertTrue(mine.getTModelInfos().getTModelInfoVector().stream()
            .anyMatch(info -> tModelKey.equals(((TModelInfo) info).getTModelKey())));
        RegisteredInfo theirs = proxy.get_registeredInfo(TestRegistry.login(proxy, "publisher"));
        assertEquals(0, theirs.getBusinessInfos().size());
    }

    @Test
    void namesMatchByPrefixIgnoringCaseUnlessQualified() throws Exception {
        // Without qualifiers, FIND-T matches find-tModel. caseSensitiveMatch makes case count, and
        // exactNameMatch needs the whole name, still without regard to case.
        assertEquals(1, proxy.find_tModel("FIND-T", null, 0).getTModelInfos().size());
        assertEquals(0, proxy.find_tModel("FIND-T", qualifiers("caseSensitiveMatch"), 0)
            .getTModelInfos().size());
        assertEquals(1, proxy.find_tModel("find-t", qualifiers("caseSensitiveMatch"), 0)
            .getTModelInfos().size());
        assertEquals(0, proxy.find_business("find wid", qualifiers("exactNameMatch"), 0)
            .getBusinessInfos().size());
        assertEquals(1, proxy.find_business("FIND WIDGETS", qualifiers("exactNameMatch"), 0)
            .getBusinessInfos().size());
    }

    @Test
    void findsAreTruncatedToMaxRows() throws Exception {
        String token = TestRegistry.login(proxy, "capeconnect");
        saveTModel(token, "truncate-a", "specification", "3");
        saveTModel(token, "truncate-b", "specification", "4");
        // Two tModels and two businesses whose names start with truncate; both businesses
        // reference otherTModelKey.
        saveBusiness(token, "Truncate A", otherTModelKey);
        saveBusiness(token, "Truncate B", otherTModelKey);

        // With maxRows 1 and two matches the list holds one entry and truncated reads true; with
        // maxRows 2 both fit and it reads false.
        TModelList tModels = proxy.find_tModel("truncate-", null, 1);
        assertEquals(1, tModels.getTModelInfos().size());
        assertEquals("true", tModels.getTruncated());
        BusinessList businesses = proxy.find_business("truncate", null, 1);
        assertEquals(1, businesses.getBusinessInfos().size());
        assertEquals("true", businesses.getTruncated());
        assertEquals("false", proxy.find_business("truncate", null, 2).getTruncated());

        CategoryBag naics = new CategoryBag();
        // The NAICS values of Truncate A and Truncate B both begin with Truncate; the expected
        // truncation at maxRows 1 needs more than one of them to match.
        naics.add(new KeyedReference("naics", "Truncate", NAICS));
        assertTruncatedToOne(proxy.find_business(naics, null, 1));
        DiscoveryURLs urls = new DiscoveryURLs();
        urls.add(new DiscoveryURL("http://widgets.example/Truncate-A", "homepage"));
        // Each discovery URL matches one business, so two matches give one row and truncated true.
        urls.add(new DiscoveryURL("http://widgets.example/Truncate-B", "homepage"));
        assertTruncatedToOne(proxy.find_business(urls, null, 1));
        TModelBag tModelBag = new TModelBag();
        tModelBag.add(new TModelKey(otherTModelKey));
        // At least Truncate A and Truncate B reference otherTModelKey, so the tModel bag search is
        // truncated too.
        assertTruncatedToOne(proxy.find_business(tModelBag, null, 1));
        // Several tModels carry the category value specification.
        tModels = proxy.find_tModel(bag("specification"), null, 1);
        assertEquals(1, tModels.getTModelInfos().size());
        assertEquals("true", tModels.getTruncated());

        BusinessEntity entity = saveBusiness(token, "Truncate Services", otherTModelKey);
        // A second service on the same business, with a category value that also begins with
        // Truncate; the first service's value is the business name, Truncate Services.
        BusinessService second = new BusinessService("", "Second", new BindingTemplates());
        second.setBusinessKey(entity.getBusinessKey());
        second.setCategoryBag(bag("Truncate Services 2"));
        Vector services = new Vector();
        services.add(second);
        proxy.save_service(token, services);
        // The bag value Truncate is a prefix of both services' values, so maxRows 1 truncates.
        ServiceList found = proxy.find_service(entity.getBusinessKey(), bag("Truncate"), null, 1);
        assertEquals(1, found.getServiceInfos().size());
        assertEquals("true", found.getTruncated());

        // maxRows 0 asks for every match
        FindBinding findBinding = new FindBinding();
        // The request is built by hand so that maxRows goes out as the explicit string "0", which
        // the server parses to 0 instead of using the configured limit; tModelBag still holds
        // otherTModelKey, which this service's binding references.
        findBinding.setServiceKey(entity.getBusinessServices().get(0).getServiceKey());
        findBinding.setTModelBag(tModelBag);
        findBinding.setMaxRows("0");
        // send returns the raw response element, which is wrapped here as a BindingDetail; true
        // sends the request to the inquiry URL.
        BindingDetail bindings = new BindingDetail(proxy.send(findBinding, true));
        assertEquals(1, bindings.getBindingTemplateVector().size());
        assertEquals("false", bindings.getTruncated());
    }

    @Test
    void aServiceAndItsBusinessAreFoundOnceForAllTheirMatchingBindings() throws Exception {
        String token = TestRegistry.login(proxy, "capeconnect");
        String key = saveTModel(token, "twice-tModel", "specification", "6");
        BusinessEntity entity = saveBusiness(token, "Twice Widgets", key);
        // A second binding on the same service that references the same tModel, so two bindings
        // match the bag below.
        BindingTemplate binding = new BindingTemplate("", new TModelInstanceDetails(),
            new AccessPoint("mailto:twice@widgets.example", "mailto"));
        binding.getTModelInstanceDetails().add(new TModelInstanceInfo(key));
        binding.setServiceKey(entity.getBusinessServices().get(0).getServiceKey());
        Vector bindings = new Vector();
        bindings.add(binding);
        proxy.save_binding(token, bindings);

        TModelBag tModelBag = new TModelBag();
        tModelBag.add(new TModelKey(key));
        // The business and the service each appear once, although two of their bindings match.
        assertKeys(entity.getBusinessKey(), proxy.find_business(tModelBag, null, 0));
        assertEquals(1, proxy.find_service(entity.getBusinessKey(), tModelBag, null, 0)
            .getServiceInfos().size());
    }

    @Test
    void onlyTheOwnerUpdatesABusiness() throws Exception {
        // The second user tries to overwrite the shared business under its existing key.
        BusinessEntity update = new BusinessEntity(business.getBusinessKey(), "Taken Widgets");
        update.setBusinessServices(new BusinessServices());
        Vector entities = new Vector();
        entities.add(update);
        String token = TestRegistry.login(proxy, "publisher");
        UDDIException refused = assertThrows(UDDIException.class,
            () -> proxy.save_business(token, entities));
        assertEquals("E_userMismatch", refused.getDispositionReport().getErrCode());
        // Nothing from the refused save was written, so the new name is not found.
        assertEquals(0, proxy.find_business("Taken", null, 0).getBusinessInfos().size());

        BusinessEntity owned = saveBusiness(TestRegistry.login(proxy, "capeconnect"),
            "Owned Widgets", otherTModelKey);
        BusinessService ownedService = owned.getBusinessServices().get(0);
        BindingTemplate binding = new BindingTemplate("", new TModelInstanceDetails(),
            new AccessPoint("http://taken.example/ws", "http"));
        binding.setServiceKey(ownedService.getServiceKey());
        Vector bindings = new Vector();
        bindings.add(binding);
        // Adding a binding to the owner's service, or a service under the owner's business, is
        // refused for the second user too.
        assertUserMismatch(() -> proxy.save_binding(token, bindings));
        BusinessService service = new BusinessService("", "Taken Service", new BindingTemplates());
        service.setBusinessKey(owned.getBusinessKey());
        Vector services = new Vector();
        services.add(service);
        assertUserMismatch(() -> proxy.save_service(token, services));

        // a refused service leaves the services saved with it as they were
        ownedService.setDefaultNameString("Renamed Owned Service", null);
        // The vector now holds the owner's renamed service followed by a service with no business
        // key, which makes the whole batch fail with E_invalidKeyPassed.
        services.set(0, ownedService);
        services.add(new BusinessService("", "No Business", new BindingTemplates()));
        assertInvalidKey(() -> proxy.save_service(TestRegistry.login(proxy, "capeconnect"), services));

        BusinessEntity read = (BusinessEntity) proxy.get_businessDetail(owned.getBusinessKey())
            .getBusinessEntityVector().get(0);
        // One service, its old name and one binding: neither the rename nor any refused addition
        // was stored.
        assertEquals(1, read.getBusinessServices().size());
        assertEquals("Owned Widget Service", read.getBusinessServices().get(0).getDefaultNameString());
        assertEquals(1, read.getBusinessServices().get(0).getBindingTemplates().size());
    }

    @Test
    void savingAgainUnderItsKeyUpdatesForTheOwnerOnly() throws Exception {
        String token = TestRegistry.login(proxy, "capeconnect");
        String other = TestRegistry.login(proxy, "publisher");
        String key = saveTModel(token, "update-tModel-v1", "specification", "5");
        Vector tModels = new Vector();
        // A TModel with the existing key and a new name is an update, so the same key comes back.
        tModels.add(new TModel(key, "update-tModel-v2"));
        assertEquals(key, ((TModel) proxy.save_tModel(token, tModels).getTModelVector().get(0))
            .getTModelKey());
        assertUserMismatch(() -> proxy.save_tModel(other, tModels));
        assertEquals("update-tModel-v2", ((TModel) proxy.get_tModelDetail(key).getTModelVector()
            .get(0)).getNameString());
        // Both names start with update-t, so a single match shows the update replaced the old
        // entry instead of adding another.
        assertEquals(1, proxy.find_tModel("update-t", null, 0).getTModelInfos().size());

        Vector entities = new Vector();
        // A batch with a new business and a read-back one that carries its key; the find shows the
        // saved one was updated, not duplicated.
        entities.add(new BusinessEntity("", "Update Batch New"));
        entities.add(saveBusiness(token, "Update Batch Saved", key));
        proxy.save_business(token, entities);
        assertEquals(1, proxy.find_business("Update Batch Saved", null, 0).getBusinessInfos().size());

        BusinessService service = saveBusiness(token, "Update Widgets", key).getBusinessServices().get(0);
        String serviceKey = service.getServiceKey();
        // Renaming a service keeps its key; the second user's save of the same vector is refused,
        // and the owner's new name stays.
        service.setDefaultNameString("Renamed Service", null);
        Vector services = new Vector();
        services.add(service);
        assertEquals(serviceKey, ((BusinessService) proxy.save_service(token, services)
            .getBusinessServiceVector().get(0)).getServiceKey());
        assertUserMismatch(() -> proxy.save_service(other, services));
        assertEquals("Renamed Service", ((BusinessService) proxy.get_serviceDetail(serviceKey)
            .getBusinessServiceVector().get(0)).getDefaultNameString());

        BindingTemplate binding = service.getBindingTemplates().get(0);
        binding.setAccessPoint(new AccessPoint("http://x.test/b", "http"));
        Vector bindings = new Vector();
        bindings.add(binding);
        assertEquals(binding.getBindingKey(), ((BindingTemplate) proxy.save_binding(token, bindings)
            .getBindingTemplateVector().get(0)).getBindingKey());
        // Changed locally to c, but the refused save leaves b stored.
        binding.setAccessPoint(new AccessPoint("http://x.test/c", "http"));
        assertUserMismatch(() -> proxy.save_binding(other, bindings));
        assertEquals("http://x.test/b", ((BindingTemplate) proxy.get_bindingDetail(
            binding.getBindingKey()).getBindingTemplateVector().get(0)).getAccessPoint().getText());
        TModelBag tModelBag = new TModelBag();
        tModelBag.add(new TModelKey(key));
        // After its update the binding is still found through the tModel it references.
        assertEquals(1, proxy.find_binding(null, serviceKey, tModelBag, 0)
            .getBindingTemplateVector().size());
    }

    @Test
    void savesWithoutServicesOrBindings() throws Exception {
        String token = TestRegistry.login(proxy, "capeconnect");
        Vector entities = new Vector();
        // A business saved with no services reads back with zero services, and a service saved
        // with no binding templates reads back with zero bindings.
        entities.add(new BusinessEntity("", "Lone Widgets"));
        String businessKey = ((BusinessEntity) proxy.save_business(token, entities)
            .getBusinessEntityVector().get(0)).getBusinessKey();
        assertEquals(0, ((BusinessEntity) proxy.get_businessDetail(businessKey)
            .getBusinessEntityVector().get(0)).getBusinessServices().size());

        BusinessService service = new BusinessService("");
        service.setDefaultNameString("Lone Service", null);
        service.setBusinessKey(businessKey);
        Vector services = new Vector();
        services.add(service);
        String serviceKey = ((BusinessService) proxy.save_service(token, services)
            .getBusinessServiceVector().get(0)).getServiceKey();
        assertEquals(0, ((BusinessService) proxy.get_serviceDetail(serviceKey)
            .getBusinessServiceVector().get(0)).getBindingTemplates().size());
        assertKeys(businessKey, proxy.find_business("Lone W", null, 0));
        assertEquals(1, proxy.find_service(businessKey, "Lone S", null, 0).getServiceInfos().size());

        // The nameless service is saved while the logger named JDBCRegistryHelper logs at FINE;
        // the finally block sets the level back to null, so the logger again inherits its parent's
        // level even if the save fails.
        java.util.logging.Logger log = java.util.logging.Logger.getLogger("JDBCRegistryHelper");
        log.setLevel(java.util.logging.Level.FINE);
        try {
            services.set(0, new BusinessService(""));
            ((BusinessService) services.get(0)).setBusinessKey(businessKey);
            assertEquals(1, proxy.save_service(token, services).getBusinessServiceVector().size());
        } finally {
            log.setLevel(null);
        }

        BusinessEntity withService = new BusinessEntity("", "Lone Service Widgets");
        withService.setBusinessServices(new BusinessServices());
        // A service with null binding templates inside a new business is still saved as one
        // service.
        withService.getBusinessServices().add(new BusinessService("", "Lone Bindings", null));
        entities.set(0, withService);
        assertEquals(1, ((BusinessEntity) proxy.save_business(token, entities)
            .getBusinessEntityVector().get(0)).getBusinessServices().size());
    }

    @Test
    void sortByQualifiersOrderNameFindsAndKeepBagFindsWorking() throws Exception {
        String token = TestRegistry.login(proxy, "capeconnect");
        // Saved in the order b, c, a, so that name order and save order differ.
        BusinessEntity b = saveBusiness(token, "Sort b", otherTModelKey);
        saveBusiness(token, "Sort c", otherTModelKey);
        saveBusiness(token, "Sort a", otherTModelKey);

        // Without a qualifier, results follow save order; sortByDateDesc reverses it, and
        // sortByNameDesc with sortByDateAsc sorts by name first, giving c, b, a.
        assertEquals("[Sort b, Sort c, Sort a]", names(proxy.find_business("sort", null, 0)));
        assertEquals("[Sort a, Sort b, Sort c]",
            names(proxy.find_business("sort", qualifiers("sortByNameAsc"), 0)));
        assertEquals("[Sort a, Sort c, Sort b]",
            names(proxy.find_business("sort", qualifiers("sortByDateDesc"), 0)));
        FindQualifiers nameAndDate = qualifiers("sortByNameDesc");
        nameAndDate.add(new FindQualifier("sortByDateAsc"));
        assertEquals("[Sort c, Sort b, Sort a]", names(proxy.find_business("sort", nameAndDate, 0)));

        // Sort qualifiers leave category bag searches working for businesses and services.
        assertKeys(b.getBusinessKey(),
            proxy.find_business(b.getCategoryBag(), qualifiers("sortByNameAsc"), 0));
        assertEquals(1, proxy.find_service(b.getBusinessKey(), b.getBusinessServices().get(0)
            .getCategoryBag(), qualifiers("sortByDateAsc"), 0).getServiceInfos().size());
    }

    @Test
    void findServiceKeepsToTheBusinessAndTheCategoryValue() throws Exception {
        String token = TestRegistry.login(proxy, "capeconnect");
        // Both businesses get a service named Scope Widget Service, but every search here is
        // scoped to the first business.
        String one = saveBusiness(token, "Scope One", otherTModelKey).getBusinessKey();
        saveBusiness(token, "Scope Two", otherTModelKey);

        assertEquals(1, proxy.find_service(one, "Scope", null, 0).getServiceInfos().size());
        TModelBag tModelBag = new TModelBag();
        tModelBag.add(new TModelKey(otherTModelKey));
        assertEquals(1, proxy.find_service(one, tModelBag, null, 0).getServiceInfos().size());
        CategoryBag bag = new CategoryBag();
        // The service category value is the business name, so Scope One matches the first
        // business's service, while Scope Two matches only the other business's service, which is
        // outside the scope.
        bag.add(new KeyedReference("types", "Scope One", TYPES));
        assertEquals(1, proxy.find_service(one, bag, null, 0).getServiceInfos().size());
        bag.get(0).setKeyValue("Scope Two");
        assertEquals(0, proxy.find_service(one, bag, null, 0).getServiceInfos().size());
    }

    private static String saveTModel(String token, String name, String type, String id)
        throws Exception {
        // Saves one tModel with a TYPES category of type and a DUNS identifier of id, and returns
        // the key the registry assigned.
        TModel tModel = new TModel("", name);
        tModel.setCategoryBag(bag(type));
        tModel.setIdentifierBag(ids(id));
        Vector tModels = new Vector();
        tModels.add(tModel);
        return ((TModel) proxy.save_tModel(token, tModels).getTModelVector().get(0)).getTModelKey();
    }

    /**
     * A business with a contact, a category bag, an identifier bag, a discovery URL and a
     * service whose binding references the tModel.
     */
    private static BusinessEntity saveBusiness(String token, String name, String tModelKey)
        throws Exception {
        BusinessEntity entity = new BusinessEntity("", name);
        Contact contact = new Contact("Jane Doe");
        Address address = new Address();
        Vector lines = new Vector();
        lines.add(new AddressLine("1 Main St"));
        address.setAddressLineVector(lines);
        contact.getAddressVector().add(address);
        contact.getEmailVector().add(new Email("jane@widgets.example"));
        contact.getPhoneVector().add(new Phone("555-1234"));
        Contacts contacts = new Contacts();
        contacts.add(contact);
        entity.setContacts(contacts);
        CategoryBag categories = new CategoryBag();
        categories.add(new KeyedReference("naics", name, NAICS));
        entity.setCategoryBag(categories);
        IdentifierBag identifiers = new IdentifierBag();
        identifiers.add(new KeyedReference("duns", name, DUNS));
        entity.setIdentifierBag(identifiers);
        DiscoveryURLs urls = new DiscoveryURLs();
        // Spaces become hyphens, so Find Widgets gives the path segment Find-Widgets.
        urls.add(new DiscoveryURL("http://widgets.example/" + name.replace(' ', '-'), "homepage"));
        entity.setDiscoveryURLs(urls);

        // The service name takes the business name's first word: Find Widgets gives Find Widget
        // Service.
        BusinessService service = new BusinessService("", name.split(" ")[0] + " Widget Service",
            new BindingTemplates());
        CategoryBag serviceCategories = new CategoryBag();
        serviceCategories.add(new KeyedReference("types", name, TYPES));
        service.setCategoryBag(serviceCategories);
        TModelInstanceDetails instances = new TModelInstanceDetails();
        instances.add(new TModelInstanceInfo(tModelKey));
        // The empty binding key leaves the key to the registry.
        service.getBindingTemplates().add(new BindingTemplate("", instances,
            new AccessPoint("http://widgets.example/ws", "http")));
        BusinessServices services = new BusinessServices();
        services.add(service);
        entity.setBusinessServices(services);

        Vector entities = new Vector();
        entities.add(entity);
        String businessKey = ((BusinessEntity) proxy.save_business(token, entities)
            .getBusinessEntityVector().get(0)).getBusinessKey();
        // Reads the business back, so the caller gets the keys the registry assigned to the
        // business, its service and its binding.
        return (BusinessEntity) proxy.get_businessDetail(businessKey).getBusinessEntityVector().get(0);
    }

    /**
     * A category bag with one TYPES reference whose key value is type.
     */
    private static CategoryBag bag(String type) {
        CategoryBag bag = new CategoryBag();
        bag.add(new KeyedReference("types", type, TYPES));
        return bag;
    }

    private static IdentifierBag ids(String id) {
        IdentifierBag bag = new IdentifierBag();
        bag.add(new KeyedReference("id", id, DUNS));
        return bag;
    }

    /**
     * A uddi4j qualifier list holding one qualifier of the given name.
     */
    private static FindQualifiers qualifiers(String name) {
        FindQualifiers qualifiers = new FindQualifiers();
        qualifiers.add(new FindQualifier(name));
        return qualifiers;
    }

    /**
     * Names in the order the registry returned them, as a list string such as [Sort a, Sort b,
     * Sort c].
     */
    private static String names(BusinessList list) {
        return list.getBusinessInfos().getBusinessInfoVector().stream()
            .map(info -> ((BusinessInfo) info).getNameString()).toList().toString();
    }

    private static void assertTruncatedToOne(BusinessList list) {
        assertEquals(1, list.getBusinessInfos().size());
        assertEquals("true", list.getTruncated());
    }

    /**
     * Requires exactly one business, carrying the given key.
     */
    private static void assertKeys(String businessKey, BusinessList list) {
        assertEquals(1, list.getBusinessInfos().size());
        assertEquals(businessKey, list.getBusinessInfos().get(0).getBusinessKey());
    }

    private static void assertUserMismatch(org.junit.jupiter.api.function.Executable call) {
        // The proxy throws for these refusals, and the error code is read from the disposition
        // report inside the exception.
        UDDIException ex = assertThrows(UDDIException.class, call);
        assertEquals("E_userMismatch", ex.getDispositionReport().getErrCode());
    }

    private static void assertInvalidKey(org.junit.jupiter.api.function.Executable call) {
        UDDIException ex = assertThrows(UDDIException.class, call);
        assertEquals("E_invalidKeyPassed", ex.getDispositionReport().getErrCode());
    }
}
