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

@XmlRootElement(name = "tModelDetail")
@XmlAccessorType(XmlAccessType.FIELD)
public class TModelDetail
{
  @XmlAttribute
  private String operator;

  @XmlAttribute
  private Truncated truncated;

  private TModel[] tModel;

  public void setOperator(String operator)
  {
    this.operator = operator;
  }

  public void setTruncated(Truncated truncated)
  {
    this.truncated = truncated;
  }

  public void setTModel(TModel[] tModel)
  {
    this.tModel = tModel;
  }
}
