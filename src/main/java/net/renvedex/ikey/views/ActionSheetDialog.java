/*
 * Builds a bottom-anchored dialog by hand. builder() must be called first, because it creates the
 * dialog and the vertical layout that setTitle, the cancel setters and addSheetItem all use. Rows
 * are plain centred TextViews appended in call order, so the title sits on top only when it is set
 * before any item. Each item keeps its index among the items, not counting the title, and passes
 * it to its listener.
 */
package net.renvedex.ikey.views;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A sheet of items at the bottom of the screen; tapping an item closes the sheet and calls its
 * listener.
 */
public class ActionSheetDialog {

    public enum SheetItemColor {
        /**
         * The one color offered. The value is opaque ARGB and is read by addSheetItem.
         */
        Red(0xffe53935);

        private int color;

        SheetItemColor(int color) {
            this.color = color;
        }
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    private Context context;

    private Dialog dialog;

    private LinearLayout layout;

    /**
     * Counts the items added so far and gives each one its zero-based index.
     */
    private int itemCount;

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(0xffffffff);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public ActionSheetDialog setTitle(String title) {
        layout.addView(newRow(title, 0xff888888));
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog addSheetItem(String text, SheetItemColor color, final OnSheetItemClickListener listener) {
        // This is a post-increment, so the first item gets 0 and the second gets 1, whether or not
        // a title row was added.
        final int which = itemCount++;
        TextView item = newRow(text, color.color);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss runs before the listener, so a listener that opens another dialog or
                // screen does so with the sheet already gone.
                dialog.dismiss();
                listener.onClick(which);
            }
        });
        layout.addView(item);
        return this;
    }

    public void show() {
        dialog.show();
    }

    private TextView newRow(String text, int color) {
        TextView row = new TextView(context);
        row.setGravity(Gravity.CENTER);
        row.setPadding(0, 36, 0, 36);
        row.setText(text);
        row.setTextColor(color);
        return row;
    }
}
