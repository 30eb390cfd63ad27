/*
 * Produces the tip popup's content view when asked, by passing its owner and CLOSE_IMAGE_ID to the
 * static buildContent of the owner's class. d calls it once, when it creates the window.
 */
package com.unionpay.mobile.android.ui;

import android.view.View;

/**
 * Supplies the tip popup's content for its owner.
 */
final class b {
    /** Image id of the close button; with no such drawable the owner falls back to android's ic_delete. */
    static final int CLOSE_IMAGE_ID = 1008;

    private final a owner;

    b(a owner) {
        this.owner = owner;
    }

    final View a() {
        return a.buildContent(owner, CLOSE_IMAGE_ID);
    }
}
