/*
 * Exercises the running registry through uddi4j proxies from TestRegistry, which starts the server
 * once per JVM, and checks that each failure reaches the client as a UDDIException carrying a
 * DispositionReport. One test covers signing in, a wrong password and a token used after it is
 * discarded. The other covers an unknown key, an unsupported inquiry, a save by upload register
 * and a contact the database rejects.
 */
package com.jalmedex.uddi.registry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.uddi4j.UDDIException;
import org.uddi4j.client.UDDIProxy;
import org.uddi4j.datatype.business.BusinessEntity;
import org.uddi4j.datatype.business.Contact;
import org.uddi4j.datatype.business.Contacts;
import org.uddi4j.datatype.tmodel.TModel;
import org.uddi4j.response.DispositionReport;
import org.uddi4j.util.UploadRegister;

/**
 * The start, sign-in and registry errors, through RegistryServer and a uddi4j client.
 */
class RegistryServerTest {

    @Test
    void signsInAndOut() throws Exception {
        UDDIProxy proxy = TestRegistry.proxy();
        // The test user's password is its own name, as in TestRegistry.login.
        String token = proxy.get_authToken("capeconnect", "capeconnect").getAuthInfoString();
        assertNotNull(token);

        // A wrong password comes back as a fault with E_unknownUser, not as a null token.
        UDDIException wrong = assertThrows(UDDIException.class,
            () -> proxy.get_authToken("capeconnect", "wrong"));
        assertEquals("E_unknownUser", wrong.getDispositionReport().getErrCode());

        DispositionReport discarded = proxy.discard_authToken(token);
        assertTrue(discarded.success());
        Vector tModels = new Vector();
        tModels.add(new TModel("", "after-discard"));
        // The token was discarded just before, so this save must be refused as expired rather than
        // as an unknown user.
        UDDIException expired = assertThrows(UDDIException.class,
            () -> proxy.save_tModel(token, tModels));
        assertEquals("E_authTokenExpired", expired.getDispositionReport().getErrCode());
    }

    @Test
    void registryErrorsReachTheClientAsFaults() throws Exception {
        UDDIProxy proxy = TestRegistry.proxy();
        UDDIException invalidKey = assertThrows(UDDIException.class,
            () -> proxy.get_businessDetail("no-such-key"));
        // The fault code puts the blame on the client's request, and the report carries both the
        // number and the code.
        assertEquals("SOAP-ENV:Client", invalidKey.getFaultCode());
        assertEquals(10210, invalidKey.getDispositionReport().getErrno());
        assertEquals("E_invalidKeyPassed", invalidKey.getDispositionReport().getErrCode());

        // The extended business detail inquiry is answered with E_unsupported.
        UDDIException ext = assertThrows(UDDIException.class,
            () -> proxy.get_businessDetailExt("no-such-key"));
        assertEquals("E_unsupported", ext.getDispositionReport().getErrCode());

        // Publishing calls need a live token, so the test signs in before the saves.
        String token = TestRegistry.login(proxy, "capeconnect");
        // A save that names tModels by upload register URL is refused as unsupported with errno
        // 10050.
        UDDIException upload = assertThrows(UDDIException.class,
            () -> proxy.save_tModel(token, new UploadRegister[] {
                new UploadRegister("http://localhost/tmodels.xml") }));
        assertEquals(10050, upload.getDispositionReport().getErrno());
        assertEquals("E_unsupported", upload.getDispositionReport().getErrCode());

        // a person name longer than its column: the database refuses the contact
        BusinessEntity entity = new BusinessEntity("", "Refused Contact Widgets");
        entity.setContacts(new Contacts());
        entity.getContacts().add(new Contact("Jane Alexandra Montgomery-Fitzgerald"));
        Vector entities = new Vector();
        entities.add(entity);
        // A database refusal reaches the client as E_fatalError rather than as a validation code.
        UDDIException refused = assertThrows(UDDIException.class,
            () -> proxy.save_business(token, entities));
        assertEquals("E_fatalError", refused.getDispositionReport().getErrCode());
    }
}
