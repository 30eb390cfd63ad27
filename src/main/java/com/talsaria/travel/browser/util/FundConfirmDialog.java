/*
 * Confirmation dialog that loads the dialog_quit layout and puts the given text into its tip_msg
 * view. Its nested OnClickListener is the callback DialogUtils uses to hand back the confirmed
 * dialog.
 */
package com.talsaria.travel.browser.util;

import android.content.Context;
import android.widget.TextView;

import com.talsaria.travel.browser.R;

public class FundConfirmDialog extends FundDialog {

    TextView tipMsgView;

    public FundConfirmDialog(Context context) {
        super(context);
        // The override in FundDialog also wires the right button, so this layout must contain
        // btn_right.
        setContentView(R.layout.dialog_quit);
        tipMsgView = findViewById(R.id.tip_msg);
    }

    public FundConfirmDialog(Context context, String msg) {
        this(context);
        tipMsgView.setText(msg);
    }
    
    public interface OnClickListener {
        public void confirm(FundDialog dialog);
    }
    
    
}
