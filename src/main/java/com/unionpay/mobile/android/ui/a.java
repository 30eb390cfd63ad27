/*
 * Builds and controls a tip popup: a coloured panel with scrollable text on the left and a close
 * button on the right. The constructor measures the text height of the given string, sizes the
 * close button from it and hands that height and a b built from this instance to the d kept in
 * popup. buildContent creates the views and stores the text view that a(View, String) fills before
 * it passes the anchor view to popup, while a() and b() dismiss and query what popup.a() returns.
 */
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
    Context context = null;
    d popup = null;
    TextView textView = null;

    /** Size of the close button: twice the text height. */
    int closeButtonSize;

    public a(Context context, String str) {
        this.context = context;
        // closeButtonSize must be set before buildContent runs, because buildContent sizes the
        // button from it; if the field were still 0, the button would be 0 by 0.
        closeButtonSize = textHeight(str) * 2;

        b content = new b(this);

        int h = textHeight(str);

        popup = new d(h, content);
    }

    /**
     * Measures with a fresh text view styled like the shown text, so the height matches the
     * 14-size text. A null text gives 0, which also makes the close button 0 wide; for example, a
     * 17 px bounds box gives a 34 px square button.
     */
    private int textHeight(String text) {

        TextView tv = createTextView();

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
    static View buildContent(a owner, int drawableId) {
        RelativeLayout layout = new RelativeLayout(owner.context);
        layout.setBackgroundColor(0xE1FBE9B8);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Drawable drawable = com.unionpay.mobile.android.resource.c.a(owner.context).a(drawableId);
        ImageView closeButton = new ImageView(owner.context);
        // The hash code gives the button an id so that the scroll view can be placed LEFT_OF it,
        // because RelativeLayout rules refer to siblings by id.
        closeButton.setId(closeButton.hashCode());
        if (drawable != null) {
            closeButton.setBackgroundDrawable(drawable);
        } else {
            closeButton.setBackgroundResource(android.R.drawable.ic_delete);
        }
        closeButton.setOnClickListener(new c(owner));
        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(owner.closeButtonSize, owner.closeButtonSize);
        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        buttonParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        layout.addView(closeButton, buttonParams);
        // Replaces textView, so later calls to a(View, String) write into the text view of the
        // newest content.
        owner.textView = owner.createTextView();
        ScrollView scrollView = new ScrollView(owner.context);
        scrollView.addView(owner.textView);
        RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        scrollParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        scrollParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        scrollParams.addRule(RelativeLayout.LEFT_OF, closeButton.getId());
        scrollParams.leftMargin = com.unionpay.mobile.android.global.a.TIP_TEXT_LEFT_MARGIN;
        layout.addView(scrollView, scrollParams);
        return layout;
    }

    final TextView createTextView() {
        TextView tv = new TextView(context);
        tv.setTextColor(0xFF604A0F);
        tv.setTextSize(14f);
        return tv;
    }

    public final void a() {
        if (popup == null || popup.a() == null) {
            return;
        }
        if (popup.a().isShowing()) {
            popup.a().dismiss();
        }
    }

    /**
     * Until buildContent has set textView, str is ignored and the popup shows without new text; a
     * null str keeps the previous text.
     */
    public final void a(View fatherView, String str) {
        if (str != null) {
            if (textView != null) {
                textView.setText(str);
            }
        }
        popup.a(fatherView);
    }

    public final boolean b() {
        if (popup == null || popup.a() == null) {
            return false;
        }
        return popup.a().isShowing();
    }
    
}
