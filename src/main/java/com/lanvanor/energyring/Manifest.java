/*
 * Holds the app's custom permission name as a string constant that other code can reference.
 */
package com.lanvanor.energyring;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.lanvanor.energyring.permission.JPUSH_MESSAGE";
  }
}
