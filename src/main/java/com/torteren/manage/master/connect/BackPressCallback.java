/*
 * An always-enabled back-press callback with an empty handler, so registering it turns the back
 * button into a no-op.
 */
package com.torteren.manage.master.connect;

import androidx.activity.OnBackPressedCallback;

public final class BackPressCallback extends OnBackPressedCallback {
    public BackPressCallback() {
        super(true);
    }

    @Override
    public final void handleOnBackPressed() {

    }
}
