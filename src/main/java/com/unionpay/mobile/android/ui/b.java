package com.unionpay.mobile.android.ui;

import android.view.View;

/**
 * Supplies the tip popup's content for its owner.
 */
final class b {
    /** Image id of the close button; with no such drawable the owner falls back to android's ic_delete. */
    static final int a_3 = 1008;

    private final a b;

    b(a owner) {
        this.b = owner;
    }

    final View a() {
        return a.access$000(b, a_3);
    }
}
