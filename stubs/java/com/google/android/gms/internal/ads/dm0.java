// Stand-in for the mobile-ads SDK internal dm0.
package com.google.android.gms.internal.ads;

public class dm0 {
  public dm0(int type) {
  }
}
