// Stand-in for the mobile-ads SDK internal yd0.
package com.google.android.gms.internal.ads;

public class yd0 {
  public static final int P = 0;
}
