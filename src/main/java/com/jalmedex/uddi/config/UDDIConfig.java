package com.jalmedex.uddi.config;

import java.util.Objects;

import javax.xml.namespace.QName;

/**
 * A Java Bean to hold configuration data from the UDDI Config file uddi.xml
 *
 */
public final class UDDIConfig
{

  // The store ID and root key used to access the UDDI configuration
  public static final String STORE_ID = "uddi";
  public static final QName STORE_ROOT = new QName("http://www.jalmedex.com/capeconnect/40/config", "CapeConnect");

  /**
   * Each field stays null until its setter is called.
   */
  private String authenticationURL;
  private String authenticationService;
  private String defaultLanguageCode;
  private String discoveryURL;
  private String generic;
  private String inquiryURL;
  private String publishURL;
  private String operator;
  /**
   * Kept as text; RegistryConfig parses it into an int when asked.
   */
  private String truncationLimit;
  private String serverPageFile;

  /**
   * Get the authentication url string
   *
   * @return The authentication url string
   */
  public String getAuthenticationURL() 
  {
    return authenticationURL;
  }

  /**
   * Set the authentication url string
   *
   * @param authenticationURL The authentication url string
   */
  public void setAuthenticationURL(String authenticationURL) 
  {
    this.authenticationURL = authenticationURL;
  }

  /**
   * Get the authentication service string
   *
   * @return The authentication service string
   */
  public String getAuthenticationService()
  {
    return authenticationService;
  }

  /**
   * Set the authentication service string
   *
   * @param authenticationService The authentication service string
   */
  public void setAuthenticationService(String authenticationService)
  {
    this.authenticationService = authenticationService;
  }
  
  /**
   * Get the operator string
   *
   * @return The operator string
   */
  public String getOperator()
  {
    return operator;
  }

  /**
   * Set the operator string
   *
   * @param operator The operator string
   */
  public void setOperator(String operator) 
  {
    this.operator = operator;
  }

  /**
   * Get the server page file string
   *
   * @return The server page file string
   */
  public String getServerPageFile()
  {
    return serverPageFile;
  }

  /**
   * Set the server page file string
   *
   * @param serverPageFile The server page file string
   */
  public void setServerPageFile(String serverPageFile) 
  {
    this.serverPageFile = serverPageFile;
  }

  /**
   * Get the discovery url string
   *
   * @return The discovery url string
   */
  public String getDiscoveryURL() 
  {
    return discoveryURL;
  }

  /**
   * Set the discovery url string
   *
   * @param discoveryURL The discovery url string
   */
  public void setDiscoveryURL(String discoveryURL) 
  {
    this.discoveryURL = discoveryURL;
  }

  /**
   * Get the generic string
   *
   * @return The generic string
   */
  public String getGeneric()
  {
    return generic;
  }

  /**
   * Set the generic string
   *
   * @param generic The generic string
   */
  public void setGeneric(String generic) 
  {
    this.generic = generic;
  }

  /**
   * Get the inquiry url string
   *
   * @return The inquiry url string
   */
  public String getInquiryURL() 
  {
    return inquiryURL;
  }

  /**
   * Set the inquiry url string
   *
   * @param inquiryURL The inquiry url string
   */
  public void setInquiryURL(String inquiryURL) 
  {
    this.inquiryURL = inquiryURL;
  }

  /**
   * Get the publish url string
   *
   * @return The publish url string
   */
  public String getPublishURL() 
  {
    return publishURL;
  }

  /**
   * Set the publish url string
   *
   * @param publishURL The publish url string
   */
  public void setPublishURL(String publishURL) 
  {
    this.publishURL = publishURL;
  }

  /**
   * Get the truncation limit value
   *
   * @return The truncation limit value
   */
  public String getTruncationLimit() 
  {
    return truncationLimit;
  }

  /**
   * Set the truncation limit value
   *
   * @param truncationLimit The truncation limit value
   */
  public void setTruncationLimit(String truncationLimit) 
  {
    this.truncationLimit = truncationLimit;
  }

  /**
   * Get the default language code
   *
   * @return The default language code
   */
  public String getDefaultLanguageCode() 
  {
    return defaultLanguageCode;
  }

  /**
   * Set the default language code
   *
   * @param defaultLanguageCode The default language code
   */
  public void setDefaultLanguageCode(String defaultLanguageCode) 
  {
    this.defaultLanguageCode = defaultLanguageCode;
  }

  /**
   * Compare the UDDIConfig for equality with another UDDIConfig
   *
   * @return true if property values are the same, false if not
   */
  public boolean equals(Object obj)
  {
    // Only operator, inquiry URL, publish URL, truncation limit and default language code are
    // compared. Configs differing only in authentication, discovery, generic or server page
    // settings count as equal.
    if (obj instanceof UDDIConfig)
    {
      UDDIConfig other = (UDDIConfig)obj;
      // Fields that are not set are equal to each other alone. The truncation limit is compared
      // as text, so "500" and "0500" differ.
      return (Objects.equals(operator, other.getOperator()) &&
              Objects.equals(inquiryURL, other.getInquiryURL()) &&
              Objects.equals(publishURL, other.getPublishURL()) &&
              Objects.equals(truncationLimit, other.getTruncationLimit()) &&
              Objects.equals(defaultLanguageCode, other.getDefaultLanguageCode()));
    }
    else
    {
      return false;
    }
  }

  /**
   * A hash code of the fields that equals compares
   */
  public int hashCode()
  {
    return Objects.hash(operator, inquiryURL, publishURL, truncationLimit, defaultLanguageCode);
  }
}
