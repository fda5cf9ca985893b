/*
 * Holds one custom permission name as a constant inside a nested permission class.
 */
package com.bramevia.zsan;

public final class Manifest {
  public static final class permission {
    public static final String zsan = "getui.permission.GetuiService.com.ane56.zsan";
  }
}
