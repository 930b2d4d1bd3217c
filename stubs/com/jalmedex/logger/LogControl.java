/*
 * Stand-in for the host platform's logging control (com.jalmedex.logger), which is not
 * available: it hands out Loggers that write through java.util.logging.
 */
package com.jalmedex.logger;

public final class LogControl
{
  private LogControl()
  {
  }

  public static Logger getLogger(String name)
  {
    return new Logger(java.util.logging.Logger.getLogger(name));
  }

  public static Logger getLogger(Class cls)
  {
    return getLogger(cls.getName());
  }
}
