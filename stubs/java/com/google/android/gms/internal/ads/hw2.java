// Stand-in for the mobile-ads SDK internal hw2.
package com.google.android.gms.internal.ads;

public interface hw2 {
}
