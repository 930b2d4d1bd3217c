/*
 * Stand-in for a UDDI v2 data type of another product of the maker
 * (com.jalmedex.capestudio.uddi.server), with the members this registry calls and its
 * UDDI v2 XML mapping.
 */
package com.jalmedex.capestudio.uddi.server;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;

@XmlEnum
public enum Truncated
{
  @XmlEnumValue("true") TRUE,
  @XmlEnumValue("false") FALSE;

  public static Truncated fromString(String value)
  {
    return valueOf(value.toUpperCase());
  }
}
