package com.jalmedex.uddi.config;

/**
 * A Java Bean to hold configuration data from the JDBC Config file uddijdbc.xml
 *
 */
public final class JDBCConfig
{

  /**
   * Each field stays null until its setter is called.
   */
  private String driverClass;
  private String databaseUrl;
  private String username;
  private String password;

  /**
   * Get the JDBC driver class name
   *
   * @return The driver class name
   */
  public String getDriverClass()
  {
    return driverClass;
  }

  /**
   * Set the JDBC driver class name
   *
   * @param driverClass The driver class name
   */
  public void setDriverClass(String driverClass)
  {
    this.driverClass = driverClass;
  }

  /**
   * Get the JDBC URL of the database
   *
   * @return The database url string
   */
  public String getDatabaseUrl()
  {
    return databaseUrl;
  }

  /**
   * Set the JDBC URL of the database
   *
   * @param databaseUrl The database url string
   */
  public void setDatabaseUrl(String databaseUrl)
  {
    this.databaseUrl = databaseUrl;
  }

  /**
   * Get the database user name
   *
   * @return The user name
   */
  public String getUsername()
  {
    return username;
  }

  /**
   * Set the database user name
   *
   * @param username The user name
   */
  public void setUsername(String username)
  {
    this.username = username;
  }

  /**
   * Get the database password
   *
   * @return The password
   */
  public String getPassword()
  {
    return password;
  }

  /**
   * Set the database password
   *
   * @param password The password
   */
  public void setPassword(String password)
  {
    this.password = password;
  }
}
