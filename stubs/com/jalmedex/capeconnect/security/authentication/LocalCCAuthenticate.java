/*
 * Stand-in for the host platform's sign-in service: checks passwords against users.properties
 * beside this class, hands out a fresh ticket per login and remembers the live tickets in memory.
 */
package com.jalmedex.capeconnect.security.authentication;

import java.io.InputStream;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

public class LocalCCAuthenticate implements CCAuthenticate
{
  private final Properties users = new Properties();

  /** Live tickets, each mapped to its user. */
  private final Map<String, String> tickets = new HashMap<String, String>();

  public LocalCCAuthenticate() throws Exception
  {
    try (InputStream in = LocalCCAuthenticate.class.getResourceAsStream("users.properties"))
    {
      users.load(in);
    }
  }

  public synchronized String login(String userName, String password)
  {
    if (password == null || !password.equals(users.getProperty(userName)))
    {
      return null;
    }
    String ticket = UUID.randomUUID().toString();
    tickets.put(ticket, userName);
    return ticket;
  }

  public synchronized void logout(String userName)
  {
    tickets.values().removeIf(user -> user.equals(userName));
  }

  public synchronized boolean sessionIsValid(String ticket, InetAddress address)
  {
    return tickets.containsKey(ticket);
  }
}
