package com.torteren.manage.master.connect;

import androidx.activity.OnBackPressedCallback;

public final class BackPressCallback extends OnBackPressedCallback {
    public BackPressCallback() {
        // Enabled from creation, so every back press reaches the empty handler.
        super(true);
    }

    // Back presses are ignored while this screen is shown
    @Override
    public final void handleOnBackPressed() {
    }
}
