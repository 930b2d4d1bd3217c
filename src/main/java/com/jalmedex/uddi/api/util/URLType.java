package com.jalmedex.uddi.api.util;

/**
 * An interface that declares the URL types constants for UDDI v2
 * 
 */
public interface URLType
{
  public static final String MAILTO = "mailto";
  public static final String HTTP = "http";
  public static final String HTTPS = "https";
  public static final String FTP = "ftp";
  public static final String FAX = "fax";
  public static final String PHONE = "phone";
  public static final String OTHER = "other";

  /**
   * Holds every URL type constant above; add any new constant here as well.
   */
  public static final String[] TYPES =
  {
    MAILTO, HTTP, HTTPS, FTP, FAX, PHONE, OTHER
  };
}
