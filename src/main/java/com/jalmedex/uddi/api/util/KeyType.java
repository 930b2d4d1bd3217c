package com.jalmedex.uddi.api.util;

/**
 * An interface that declares the key type constants for UDDI v2
 * 
 */
public interface KeyType
{
  public static final String BINDING_KEY = "bindingKey";
  public static final String BUSINESS_KEY = "businessKey";
  public static final String SERVICE_KEY = "serviceKey";
  public static final String TMODEL_KEY = "tModelKey";
  /**
   * Holds every key type constant above; add any new constant here as well.
   */
  public static final String[] TYPES =
  {
    BINDING_KEY, BUSINESS_KEY, SERVICE_KEY, TMODEL_KEY
  };
}
