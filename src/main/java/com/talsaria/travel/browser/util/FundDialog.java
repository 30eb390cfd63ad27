/*
 * Titleless dialog base class. Its setContentView override finds btn_right in whatever layout is
 * set and routes that button's clicks through onClick to a DialogInterface.OnClickListener,
 * passing RIGHT_BUTTON as which. setRightButtonText works only after setContentView has run.
 */
package com.talsaria.travel.browser.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.talsaria.travel.browser.R;

public class FundDialog extends Dialog implements View.OnClickListener {

    public static final int RIGHT_BUTTON = 2;

    protected Context context;

    protected Button rightButton;

    DialogInterface.OnClickListener listener;

    public FundDialog(Context context) {
        super(context);
        this.context = context;
        // requestWindowFeature must run before any content is set, so it runs in the constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public FundDialog(Context context, int style) {
        super(context, style);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        rightButton = findViewById(R.id.btn_right);
        // Every layout passed here must contain btn_right; otherwise findViewById returns null and
        // this call throws.
        rightButton.setOnClickListener(this);
    }

    public void setRightButtonText(String text) {
        rightButton.setText(text);
    }

    public void setOnClickListener(DialogInterface.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_right:
                if (listener != null) {
                    // With no listener set the click does nothing, and the dialog is never
                    // dismissed here.
                    listener.onClick(this, RIGHT_BUTTON);
                }
                break;
        }
    }

}
