// Stand-in for the mobile-ads SDK internal rp0.
package com.google.android.gms.internal.ads;

public interface rp0 {
  void a();
}
