/*
 * Creates the tip PopupWindow around the view that b supplies, and shows it as a drop-down below
 * an anchor view, lowered by a fixed gap.
 */
package com.unionpay.mobile.android.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Holds the tip's PopupWindow; its content is built once, when the window is made.
 */
final class d {
    private final PopupWindow popupWindow;

    /** Gap in pixels between the anchor view and the popup. */
    private final int gap;

    d(int gap, b content) {
        this.gap = gap;
        // The popup is as wide as its window allows and as tall as its content. content.a() runs
        // only here, so a changed view needs a new d.
        this.popupWindow = new PopupWindow(content.a(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public final PopupWindow a() {
        return popupWindow;
    }

    /** Shows the popup under the given view. */
    public final void a(View view) {
        // The x offset of 0 aligns the popup with the view's left edge, and gap is the vertical
        // offset.
        popupWindow.showAsDropDown(view, 0, gap);
    }
}
