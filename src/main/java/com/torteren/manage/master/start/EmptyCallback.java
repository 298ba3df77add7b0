/*
 * A b_2 whose a() does nothing, passed to t2_2 in StartActivity.
 */
package com.torteren.manage.master.start;

import v4.b_2;

public final class EmptyCallback implements b_2 {
    @Override
    public final void a() {

    }
}
