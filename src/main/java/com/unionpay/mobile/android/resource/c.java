package com.unionpay.mobile.android.resource;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 * Loads drawables by id.
 */
public final class c {
    private final Context a;

    private c(Context context) {
        this.a = context;
    }

    public static c a(Context context) {
        return new c(context);
    }

    /** The drawable with this id, or null where there is none. */
    public final Drawable a(int id) {
        try {
            return a.getResources().getDrawable(id, a.getTheme());
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }
}
