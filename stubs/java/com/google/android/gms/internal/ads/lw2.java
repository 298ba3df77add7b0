// Stand-in for the mobile-ads SDK internal lw2.
package com.google.android.gms.internal.ads;

import android.net.Uri;

import java.util.Map;

public interface lw2 {
  hw2[] d(Uri uri, Map<?, ?> map);
}
