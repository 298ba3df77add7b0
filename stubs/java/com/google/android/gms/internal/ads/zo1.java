// Stand-in for the mobile-ads SDK internal zo1.
package com.google.android.gms.internal.ads;

public interface zo1 {
  Object e_5(Object o);
}
