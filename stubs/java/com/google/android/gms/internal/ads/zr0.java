// Stand-in for the mobile-ads SDK internal zr0.
package com.google.android.gms.internal.ads;

public interface zr0 {
  void e(Object o);
}
