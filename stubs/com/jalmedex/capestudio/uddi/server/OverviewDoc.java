/*
 * Stand-in for a UDDI v2 data type of another product of the maker
 * (com.jalmedex.capestudio.uddi.server), with the members this registry calls and its
 * UDDI v2 XML mapping.
 */
package com.jalmedex.capestudio.uddi.server;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(propOrder = { "description", "overviewURL" })
public class OverviewDoc
{
  private Description[] description;

  private String overviewURL;

  public void setDescription(Description[] description)
  {
    this.description = description;
  }

  public void setOverviewURL(String overviewURL)
  {
    this.overviewURL = overviewURL;
  }
}
