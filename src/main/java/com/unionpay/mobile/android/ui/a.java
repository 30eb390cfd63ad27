package com.unionpay.mobile.android.ui;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public final class a {
    Context a_3 = null;
    d b = null;
    TextView c_3 = null;

    /** Size of the close button: twice the text height. */
    int d;

    public a(Context context, String str) {
        this.a_3 = context;
        d = a(str) * 2;

        b m = new b(this);

        int l = 0;
        
        TextView tv = c();

        TextPaint tp = tv.getPaint();
        if (tp != null && str != null) {
            
            Rect rect = new Rect();
            tp.getTextBounds(str, 0, str.length(), rect);
            l = rect.width();
            
        }

        int h = a(str);

        b = new d(h, m);
    }

    private int a(String text) {

        TextView tv = c();

        int h = 0;

        TextPaint tp = tv.getPaint();
        if (tp != null && text != null) {
            Rect rect = new Rect();
            tp.getTextBounds(text, 0, text.length(), rect);
            h = rect.height();
        }

        return h;

    }

    // Builds the popup content: a scrollable text area with a close button on the right.
    static View access$000(a owner, int drawableId) {
        RelativeLayout layout = new RelativeLayout(owner.a_3);
        layout.setBackgroundColor(-503584328);
        layout.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        Drawable drawable = com.unionpay.mobile.android.resource.c.a(owner.a_3).a(drawableId);
        ImageView closeButton = new ImageView(owner.a_3);
        closeButton.setId(closeButton.hashCode());
        if (drawable != null) {
            closeButton.setBackgroundDrawable(drawable);
        } else {
            closeButton.setBackgroundResource(android.R.drawable.ic_delete);
        }
        closeButton.setOnClickListener(new c(owner));
        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(owner.d, owner.d);
        buttonParams.addRule(11, -1);
        buttonParams.addRule(15, -1);
        layout.addView(closeButton, buttonParams);
        owner.c_3 = owner.c();
        ScrollView scrollView = new ScrollView(owner.a_3);
        scrollView.addView(owner.c_3);
        RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams(-2, -2);
        scrollParams.addRule(9, -1);
        scrollParams.addRule(15, -1);
        scrollParams.addRule(0, closeButton.getId());
        scrollParams.leftMargin = com.unionpay.mobile.android.global.a.c_3;
        layout.addView(scrollView, scrollParams);
        return layout;
    }

    final TextView c() {
        TextView tv = new TextView(a_3);
        tv.setTextColor(0xFF604A0F);
        tv.setTextSize(14f);
        return tv;
    }

    public final void a() {
        if (b == null || b.a() == null) {
            return;
        }
        if (b.a().isShowing()) {
            b.a().dismiss();
        }
        return;
    }

    public final void a(View fatherView, String str) {
        if (str != null) {
            if (c_3 != null) {
                c_3.setText(str);
            }
        }
        b.a(fatherView);
    }

    public final boolean b() {
        if (b == null || b.a() == null) {
            return false;
        }
        return b.a().isShowing();
    }
    
}
