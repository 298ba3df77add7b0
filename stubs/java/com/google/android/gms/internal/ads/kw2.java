// Stand-in for the mobile-ads SDK internal kw2.
package com.google.android.gms.internal.ads;

public class kw2 {
  public static final int a = 0;
}
