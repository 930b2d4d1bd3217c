/*
 * Stand-in for a UDDI v2 data type of another product of the maker
 * (com.jalmedex.capestudio.uddi.server), with the members this registry calls and its
 * UDDI v2 XML mapping.
 */
package com.jalmedex.capestudio.uddi.server;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlRootElement(name = "tModel")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(propOrder = { "name", "description", "overviewDoc", "categoryBag" })
public class TModel
{
  @XmlAttribute
  private String tModelKey;

  @XmlAttribute
  private String operator;

  @XmlAttribute
  private String authorizedName;

  private Name name;

  private Description[] description;

  private OverviewDoc overviewDoc;

  private CategoryBag categoryBag;

  public String getTModelKey()
  {
    return tModelKey;
  }

  public void setTModelKey(String tModelKey)
  {
    this.tModelKey = tModelKey;
  }

  public void setOperator(String operator)
  {
    this.operator = operator;
  }

  public void setAuthorizedName(String authorizedName)
  {
    this.authorizedName = authorizedName;
  }

  public Name getName()
  {
    return name;
  }

  public void setName(Name name)
  {
    this.name = name;
  }

  public void setDescription(Description[] description)
  {
    this.description = description;
  }

  public void setOverviewDoc(OverviewDoc overviewDoc)
  {
    this.overviewDoc = overviewDoc;
  }

  public void setCategoryBag(CategoryBag categoryBag)
  {
    this.categoryBag = categoryBag;
  }
}
