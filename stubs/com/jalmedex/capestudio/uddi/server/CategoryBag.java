/*
 * Stand-in for a UDDI v2 data type of another product of the maker
 * (com.jalmedex.capestudio.uddi.server), with the members this registry calls and its
 * UDDI v2 XML mapping.
 */
package com.jalmedex.capestudio.uddi.server;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class CategoryBag
{
  private KeyedReference[] keyedReference;

  public void setKeyedReference(KeyedReference[] keyedReference)
  {
    this.keyedReference = keyedReference;
  }
}
