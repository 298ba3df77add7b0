// Stand-in for the mobile-ads SDK internal pw1.
package com.google.android.gms.internal.ads;

public interface pw1 {
  Object a_6();
}
