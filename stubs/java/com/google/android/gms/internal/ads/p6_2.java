// Stand-in for the mobile-ads SDK internal p6_2.
package com.google.android.gms.internal.ads;

public class p6_2 extends Exception {
  private static final long serialVersionUID = 1L;

  public p6_2(String message) {
    super(message);
  }
}
