package net.renvedex.ikey.views;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

/**
 * A dialog that shows a message while work is under way; the user cannot cancel it.
 */
public class FlippingLoadingDialog extends Dialog {

    public FlippingLoadingDialog(Context context, String message) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        TextView text = new TextView(context);
        text.setPadding(48, 48, 48, 48);
        text.setText(message);
        setContentView(text);
        setCancelable(false);
    }
}
