/*
 * Stand-in for the host platform's logger (com.jalmedex.logger): debug, info and error
 * go to java.util.logging as FINE, INFO and SEVERE.
 */
package com.jalmedex.logger;

import java.util.logging.Level;

public class Logger
{
  private final java.util.logging.Logger delegate;

  Logger(java.util.logging.Logger delegate)
  {
    this.delegate = delegate;
  }

  public boolean isDebugEnabled()
  {
    return delegate.isLoggable(Level.FINE);
  }

  public void debug(String message)
  {
    delegate.logp(Level.FINE, delegate.getName(), null, message);
  }

  public void info(String message)
  {
    delegate.logp(Level.INFO, delegate.getName(), null, message);
  }

  public void error(String message)
  {
    delegate.logp(Level.SEVERE, delegate.getName(), null, message);
  }

  public void error(String message, Throwable cause)
  {
    delegate.logp(Level.SEVERE, delegate.getName(), null, message, cause);
  }
}
