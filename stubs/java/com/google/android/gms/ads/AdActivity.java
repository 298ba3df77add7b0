// Stand-in for the mobile-ads SDK's full-screen ad activity (the ad service is not rebuilt).
package com.google.android.gms.ads;

import android.app.Activity;

public class AdActivity extends Activity {
}
