/*
 * Stand-in for the host platform's UUID generator (com.jalmedex.utils.uid): hands out
 * random java.util.UUIDs, whose toString is the UUID's text.
 */
package com.jalmedex.utils.uid;

import java.util.UUID;

public final class UUIDGenerator
{
  private static final UUIDGenerator DEFAULT = new UUIDGenerator();

  public static UUIDGenerator getDefaultInstance()
  {
    return DEFAULT;
  }

  public UUID newUUID()
  {
    return UUID.randomUUID();
  }
}
