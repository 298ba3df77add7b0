// Stand-in for the mobile-ads SDK internal wk0.
package com.google.android.gms.internal.ads;

public class wk0 {
  public wk0(int type) {
  }
}
