package com.jalmedex.uddi.registry;

import com.jalmedex.uddi.config.RegistryConfig;

import java.net.URL;

import org.uddi4j.client.UDDIProxy;

/**
 * Starts the registry once for all the tests of the JVM, in the test home, and hands out
 * uddi4j clients of it.
 */
public final class TestRegistry {

    private static boolean started;

    private TestRegistry() {
    }

    public static synchronized UDDIProxy proxy() throws Exception {
        if (!started) {
            new RegistryServer().start();
            started = true;
        }
        return new UDDIProxy(new URL(RegistryConfig.getHandle().getInquiryURL()),
            new URL(RegistryConfig.getHandle().getPublishURL()));
    }

    /** Signs in a user of the stand-in sign-in service, whose password is its name. */
    public static String login(UDDIProxy proxy, String user) throws Exception {
        return proxy.get_authToken(user, user).getAuthInfoString();
    }
}
