/*
 * Stand-in for the host platform's configuration store (com.jalmedex.capeconnect.configstore):
 * reads an XML file whose root holds one element per bean; each child element of a bean sets
 * the String property of the same name (inquiryURL -> setInquiryURL).
 */
package com.jalmedex.capeconnect.configstore;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ConfigStore
{
  private final Document document;

  private ConfigStore(Document document)
  {
    this.document = document;
  }

  public static ConfigStore getConfigStore(URL url) throws Exception
  {
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    factory.setNamespaceAware(true);
    try (InputStream in = url.openStream())
    {
      return new ConfigStore(factory.newDocumentBuilder().parse(in));
    }
  }

  /**
   * Creates the bean of the given class from the element named id under the root, or returns
   * null when there is no such element.
   */
  public Object getObject(String id, Class beanClass) throws Exception
  {
    Element bean = child(document.getDocumentElement(), id);
    if (bean == null)
    {
      return null;
    }
    Object object = beanClass.getDeclaredConstructor().newInstance();
    for (Node n = bean.getFirstChild(); n != null; n = n.getNextSibling())
    {
      if (n instanceof Element)
      {
        String name = n.getLocalName();
        Method setter = beanClass.getMethod(
          "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1), String.class);
        setter.invoke(object, n.getTextContent().trim());
      }
    }
    return object;
  }

  private static Element child(Element parent, String name)
  {
    for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
    {
      if (n instanceof Element && name.equals(n.getLocalName()))
      {
        return (Element) n;
      }
    }
    return null;
  }
}
