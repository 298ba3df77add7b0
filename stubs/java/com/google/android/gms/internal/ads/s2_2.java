// Stand-in for the mobile-ads SDK internal s2_2.
package com.google.android.gms.internal.ads;

public class s2_2 implements hw2 {
}
