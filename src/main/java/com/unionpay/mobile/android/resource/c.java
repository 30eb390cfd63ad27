/*
 * Wraps a Context to look up drawables by resource id and turns a missing resource into null, so
 * callers can choose a fallback.
 */
package com.unionpay.mobile.android.resource;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 * Loads drawables by id.
 */
public final class c {
    private final Context context;

    private c(Context context) {
        this.context = context;
    }

    /**
     * Makes a new wrapper on every call; nothing is cached.
     */
    public static c a(Context context) {
        return new c(context);
    }

    /** The drawable with this id, or null where there is none. */
    public final Drawable a(int id) {
        // The drawable is resolved against the context's own theme. Only NotFoundException is
        // caught, so any other failure still propagates.
        try {
            return context.getResources().getDrawable(id, context.getTheme());
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }
}
