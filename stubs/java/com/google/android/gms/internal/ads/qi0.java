// Stand-in for the mobile-ads SDK internal qi0.
package com.google.android.gms.internal.ads;

public class qi0 {
  public qi0(int type) {
  }
}
