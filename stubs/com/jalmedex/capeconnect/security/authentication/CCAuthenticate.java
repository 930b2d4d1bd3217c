/*
 * The host platform's sign-in service interface (com.jalmedex.capeconnect.security.authentication),
 * as UDDIAuthenticationManager calls it. LocalCCAuthenticate is its stand-in.
 */
package com.jalmedex.capeconnect.security.authentication;

import java.net.InetAddress;

public interface CCAuthenticate
{
  /**
   * @return a ticket for the session, or null when the user or password is wrong
   */
  String login(String userName, String password);

  /**
   * Ends every session of the user.
   */
  void logout(String userName);

  boolean sessionIsValid(String ticket, InetAddress address);
}
