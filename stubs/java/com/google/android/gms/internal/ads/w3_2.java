// Stand-in for the mobile-ads SDK internal w3_2.
package com.google.android.gms.internal.ads;

public class w3_2 implements hw2 {
}
