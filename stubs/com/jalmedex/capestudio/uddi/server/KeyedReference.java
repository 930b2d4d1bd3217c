/*
 * Stand-in for a UDDI v2 data type of another product of the maker
 * (com.jalmedex.capestudio.uddi.server), with the members this registry calls and its
 * UDDI v2 XML mapping.
 */
package com.jalmedex.capestudio.uddi.server;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;

@XmlAccessorType(XmlAccessType.FIELD)
public class KeyedReference
{
  @XmlAttribute
  private String tModelKey;

  @XmlAttribute
  private String keyName;

  @XmlAttribute
  private String keyValue;

  public void setTModelKey(String tModelKey)
  {
    this.tModelKey = tModelKey;
  }

  public void setKeyName(String keyName)
  {
    this.keyName = keyName;
  }

  public void setKeyValue(String keyValue)
  {
    this.keyValue = keyValue;
  }
}
