/*
 * Holds one custom permission name as a compile-time string constant.
 */
package com.torrero;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.torrero.permission.JPUSH_MESSAGE";
  }
}
