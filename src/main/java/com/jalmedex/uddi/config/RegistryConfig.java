package com.jalmedex.uddi.config;

import com.jalmedex.capeconnect.configstore.ConfigStore;
import com.jalmedex.logger.LogControl;
import com.jalmedex.logger.Logger;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Provides access to the system configuration information.
 *
 */
public class RegistryConfig
{

  /**
   * Logger name for every message from this class, including UDDI config failures.
   */
  private static final String MODULE = "JDBCConfig";
  private static final Logger logger = LogControl.getLogger(MODULE);

  /**
   * Base directory for the config files, falling back to the working directory when the property
   * is unset.
   */
  private static final String CC_HOME = "cc.home";
  private static final String CC_HOME_DEFAULT = ".";

  private static final String CONFIG_DIRECTORY = "/uddi/conf/";

  private static final String JDBC_CONFIG_FILENAME = "uddijdbc.xml";
  private static final String UDDI_CONFIG_FILENAME = "uddi.xml";

  private ConfigStore jdbcConfigStore;
  private ConfigStore uddiConfigStore;

  private JDBCConfig jdbcConfig;
  private UDDIConfig uddiConfig;

  /**
   * Built eagerly when the class loads, so both files are read once. The UDDI config is read
   * before the JDBC config.
   */
  private static RegistryConfig registryConfig = new RegistryConfig();

  private RegistryConfig()
  {
    createUDDIConfig();
    createJDBCConfig();
  }

  /**
   * Initialise the JDBCConfig.
   *
   */
  private void createJDBCConfig()
  {
    if (jdbcConfigStore != null)
    {
      return;
    }

    try
    {
      // With cc.home unset this gives ./uddi/conf/uddijdbc.xml.
      String jdbcFilename =
        System.getProperty(CC_HOME, CC_HOME_DEFAULT) +
          CONFIG_DIRECTORY + JDBC_CONFIG_FILENAME;

      ConfigStore config = ConfigStore.getConfigStore(toURL(jdbcFilename));
      jdbcConfig= (JDBCConfig)config.getObject("jdbc", JDBCConfig.class);
    }
    catch (Exception e)
    {
      // Failure is only logged, so jdbcConfig stays null and getJDBCConfig returns null.
      logger.error("Unable to create JDBC Config : " + e);
    }
  }

  /**
   * Initialise the UDDIConfig.
   *
   */
  private void createUDDIConfig()
  {
    if (uddiConfigStore != null)
    {
      return;
    }

    try
    {
      String uddiFilename =
        System.getProperty(CC_HOME, CC_HOME_DEFAULT) +
          CONFIG_DIRECTORY + UDDI_CONFIG_FILENAME;

      ConfigStore config = ConfigStore.getConfigStore(toURL(uddiFilename));
      uddiConfig= (UDDIConfig)config.getObject(UDDIConfig.STORE_ID, UDDIConfig.class);
      // If getObject returned null, this call throws inside the try, so that case is logged below.
      uddiConfig.getInquiryURL();
    }
    catch (Exception e)
    {
      // After a failure uddiConfig may be null, and every UDDI getter below would then throw
      // NullPointerException.
      logger.error("Unable to create UDDI Config : " + e);
    }
  }

  /**
   * Convert the filename to a URL.
   *
   * @return The URL created from the filename.
   * @exception MalformedURLException If the filename could not be turned into a URL.
   */
  private URL toURL(String filename) throws MalformedURLException
  {
    try
    {
      // A relative filename is made absolute against the working directory.
      return new File(filename).toURL();
    }
    catch (Exception ex)
    {
      logger.error("Unable to create URL : " + ex);
      // Every failure becomes MalformedURLException. The original cause is only logged, not
      // chained.
      throw new MalformedURLException("Unable to create URL for '" + filename + "'");
    }
  }

  /**
   * Access to the single handle to the registry configuration.
   *
   * @return The shared RegistryConfig instance.
   */
  public static RegistryConfig getHandle()
  {

    return registryConfig;
  }

  /**
   * Get the JDBCConfig configuration
   *
   * @return the JDBCConfig information
   */
  public JDBCConfig getJDBCConfig()
  {

    return jdbcConfig;
  }

  /**
   * Get the AuthenticationURL configuration
   *
   * @return The AuthenticationURL information
   */
  public String getAuthenticationURL()
  {
    return uddiConfig.getAuthenticationURL();
  }
  
  /**
   * Get the Authentication service configuration
   *
   * @return The Authentication Service information
   */
  public String getAuthenticationService()
  {
    return uddiConfig.getAuthenticationService();
  }

  /**
   * Get the DiscoveryURL configuration
   *
   * @return The DiscoveryURL information
   */
  public String getDiscoveryURL()
  {
    return uddiConfig.getDiscoveryURL();
  }

  /**
   * Get the Generic configuration
   *
   * @return The Generic information
   */
  public String getGeneric()
  {
    return uddiConfig.getGeneric();
  }

  /**
   * Get the InquiryURL configuration
   *
   * @return The InquiryURL information
   */
  public String getInquiryURL()
  {
    return uddiConfig.getInquiryURL();
  }

  /**
   * Get the Operator configuration
   *
   * @return The Operator information
   */
  public String getOperator()
  {
    return uddiConfig.getOperator();
  }

  /**
   * Get the PublishURL configuration
   *
   * @return The PublishURL information
   */
  public String getPublishURL()
  {
    return uddiConfig.getPublishURL();
  }

  /**
   * Get the TruncationLimit configuration
   *
   * @return The TruncationLimit information
   */
  public int getTruncationLimit()
  {
    // The limit is stored as text and parsed on every call. "500" gives 500, while a null or
    // non-numeric value throws NumberFormatException.
    return new Integer(uddiConfig.getTruncationLimit()).intValue();
  }

  /**
   * Get the default language code
   *
   * @return The LangCode information
   */
  public String getDefaultLanguageCode()
  {
    return uddiConfig.getDefaultLanguageCode();
  }

}
