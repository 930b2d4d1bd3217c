/*
 * Drives UDDIDatabase.main against the registry started by TestRegistry and captures what it logs
 * through a handler on the UDDIDatabase logger. The tests run in @Order sequence and share the
 * registry's stored data. The first must find no tModel whose name starts with "uddi-"; the second
 * then publishes them and expects a second run to publish nothing more.
 */
package com.jalmedex.uddi.setup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jalmedex.uddi.registry.TestRegistry;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.uddi4j.client.UDDIProxy;
import org.uddi4j.datatype.tmodel.TModel;
import org.uddi4j.util.KeyedReference;

/**
 * The setup program against the running registry: a wrong password publishes nothing, the
 * first run publishes the built-in tModels, the second publishes nothing more.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class UDDIDatabaseTest {

    /**
     * Its presence and absence in the log tell the publishing run from the run that follows.
     */
    private static final String PUBLISHING = "Publishing UDDI tModels to database...";

    @Test
    @Order(1)
    void aWrongPasswordLeavesTheDatabaseUninitialised() throws Exception {
        // Calling proxy first makes sure the registry is running before the setup program
        // connects.
        UDDIProxy proxy = TestRegistry.proxy();
        InputStream in = System.in;
        List<String> log;
        try {
            // The program reads its password from standard input, so feeding "wrong" makes the
            // sign-in fail.
            System.setIn(new ByteArrayInputStream("wrong\n".getBytes()));
            log = run();
        } finally {
            // Restoring the original stream keeps later tests from reading this one.
            System.setIn(in);
        }
        assertTrue(log.stream().anyMatch(m -> m.startsWith("Login failed")));
        assertTrue(log.stream().anyMatch(m -> m.contains("Database not initialised")));
        // No name starting with "uddi-" exists, so the failed run published nothing.
        assertEquals(0, proxy.find_tModel("uddi-", null, 0).getTModelInfos().size());
    }

    @Test
    @Order(2)
    void runOncePublishesTheBuiltInTModelsOnce() throws Exception {
        UDDIProxy proxy = TestRegistry.proxy();
        assertTrue(run("run-once").contains(PUBLISHING));
        // After the first run, 11 tModels have names starting with "uddi-".
        assertEquals(11, proxy.find_tModel("uddi-", null, 0).getTModelInfos().size());
        TModel types = (TModel) proxy.get_tModelDetail("uuid:c1acf26d-9672-4404-9d70-39b756e62ab4")
            .getTModelVector().get(0);
        assertEquals("uddi-org:types", types.getNameString());
        // The stored tModel carries the name of the publisher that signed in.
        assertEquals("capeconnect", types.getAuthorizedName());
        KeyedReference category = types.getCategoryBag().get(0);
        assertEquals("categorization", category.getKeyValue());

        // The same argument a second time must not log the publishing message.
        assertFalse(run("run-once").contains(PUBLISHING));
    }

    /** Runs the setup program and gives the messages it logged. */
    private static List<String> run(String... args) {
        List<String> messages = new ArrayList<String>();
        // Only each record's raw message is kept, so assertions match the text before any
        // formatting.
        Handler handler = new Handler() {
            public void publish(LogRecord record) {
                messages.add(record.getMessage());
            }

            public void flush() {
            }

            public void close() {
            }
        };
        Logger logger = Logger.getLogger("UDDIDatabase");
        logger.addHandler(handler);
        try {
            UDDIDatabase.main(args);
        } finally {
            // Removing the handler in finally keeps handlers from piling up on the shared logger
            // and feeding lists from earlier runs.
            logger.removeHandler(handler);
        }
        return messages;
    }
}
