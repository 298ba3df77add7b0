// Stand-in for the mobile-ads SDK internal hd2.
package com.google.android.gms.internal.ads;

public class hd2 {
}
