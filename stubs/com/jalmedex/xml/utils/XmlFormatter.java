/*
 * Stand-in for the host platform's XML formatter (com.jalmedex.xml.utils): re-indents a
 * document through javax.xml.transform.
 */
package com.jalmedex.xml.utils;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

public class XmlFormatter
{
  public String formatXmlText(String xml) throws Exception
  {
    Transformer transformer = TransformerFactory.newInstance().newTransformer();
    transformer.setOutputProperty(OutputKeys.INDENT, "yes");
    transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
    StringWriter out = new StringWriter();
    transformer.transform(new StreamSource(new StringReader(xml)), new StreamResult(out));
    return out.toString();
  }
}
