/*
 * Holds one fixed pixel margin for the UI's tip popup; the private constructor keeps the class
 * from being instantiated.
 */
package com.unionpay.mobile.android.global;

/**
 * Layout sizes shared by the UI.
 */
public final class a {
    /** Left margin of the tip popup's text, in pixels. */
    public static final int TIP_TEXT_LEFT_MARGIN = 10;

    private a() {
    }
}
