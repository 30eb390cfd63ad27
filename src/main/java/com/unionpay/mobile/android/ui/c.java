/*
 * Forwards a click on the tip popup's close button to its owner's a() method and keeps no state
 * besides that owner.
 */
package com.unionpay.mobile.android.ui;

import android.view.View;

/**
 * Click listener of the tip popup's close button.
 */
final class c implements View.OnClickListener {
    private final a owner;

    c(a owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.a();
    }
}
