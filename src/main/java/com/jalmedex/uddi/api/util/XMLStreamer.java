package com.jalmedex.uddi.api.util;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBException;
import jakarta.xml.bind.Marshaller;

import java.io.StringWriter;

/**
 * Writes the UDDI v2 data types as XML
 *
 */
public final class XMLStreamer
{
  private XMLStreamer()
  {
  }

  /**
   * Append the UDDI v2 XML of an object, without an XML declaration, to a buffer
   *
   * @param buf the buffer to append to
   * @param object a data type that carries its XML mapping
   * @exception JAXBException When the object can not be written as XML
   */
  public static void toXML(StringBuffer buf, Object object) throws JAXBException
  {
    Marshaller marshaller = JAXBContext.newInstance(object.getClass()).createMarshaller();
    marshaller.setProperty(Marshaller.JAXB_FRAGMENT, Boolean.TRUE);
    StringWriter writer = new StringWriter();
    marshaller.marshal(object, writer);
    buf.append(writer);
  }
}
