/*
 * Declares int constants, one per field, which the Javadoc gives as database field lengths. As
 * static final primitives they are compile-time constants copied into any class that reads them,
 * so changing a value takes effect only once those classes are recompiled.
 */
package com.jalmedex.uddi.api.util;

/**
 * An interface for the field lengths of the database
 * 
 */
public interface FieldLengths
{
  /**
   * The key lengths here and at BINDING_KEY and HOSTING_REDIRECTOR are separate constants that
   * share the value 41, so editing one leaves the others unchanged.
   */
  public static final int SERVICE_KEY = 41;
  public static final int BUSINESS_KEY = 41;
  public static final int AUTH_INFO = 4096;
  public static final int AUTHORIZED_NAME = 64;
  public static final int TMODEL_KEY = 255;
  public static final int KEY_NAME = 128;
  public static final int KEY_VALUE = 128;
  public static final int URL_TYPE = 16;
  public static final int KEY_TYPE = 16;
  public static final int UPLOAD_REGISTER = 255;
  public static final int USE_TYPE = 32;
  public static final int PERSON_NAME = 32;
  public static final int PHONE = 50;
  public static final int EMAIL = 128;
  public static final int ADDRESS_LINE = 40;
  public static final int OVERVIEW_URL = 255;
  public static final int DISCOVERY_URL = 255;
  public static final int BINDING_KEY = 41;
  public static final int INSTANCE_PARAMS = 255;
  public static final int HOSTING_REDIRECTOR = 41;
  public static final int DESCRIPTION = 255;
  public static final int ACCESS_POINT = 255;
  public static final int NAME = 128;
  public static final int SORT_CODE = 10;
}
