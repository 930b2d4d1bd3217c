/*
 * Stand-in for the host platform's SOAP proxy factory (com.jalmedex.capeconnect.soap.proxy).
 * There is no remote service here, so it hands back the local stand-in of the interface.
 */
package com.jalmedex.capeconnect.soap.proxy;

import com.jalmedex.capeconnect.security.authentication.CCAuthenticate;
import com.jalmedex.capeconnect.security.authentication.LocalCCAuthenticate;

import java.net.URL;

public final class ConcreteProxyFactory
{
  private ConcreteProxyFactory()
  {
  }

  public static Object createProxy(Class interfaceClass, String serviceName, URL wsdlURL,
                                   URL descURL, String serviceURL) throws Exception
  {
    if (interfaceClass == CCAuthenticate.class)
    {
      return new LocalCCAuthenticate();
    }
    throw new IllegalArgumentException("No local service for " + interfaceClass.getName());
  }
}
