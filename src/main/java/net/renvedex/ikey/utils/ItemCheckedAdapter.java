/*
 * Feeds a ListView with single-choice rows built from a list of strings and marks at most one of
 * them as checked. setChecked does not notify the list, so the owner has to refresh it for the
 * mark to move.
 */
package net.renvedex.ikey.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import java.util.List;

/**
 * A list of texts of which one row is checked.
 */
public class ItemCheckedAdapter extends BaseAdapter {

    private Context context;

    private List<String> data;

    /**
     * -1 matches no position, so no row starts checked.
     */
    private int checked = -1;

    public ItemCheckedAdapter(Context context, List<String> data) {
        this.context = context;
        this.data = data;
    }

    public void setChecked(int position) {
        checked = position;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The recycled row is reused when the list offers one. The check state is set on every
        // call, so a reused row never keeps the mark of the row it showed before.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_single_choice, parent, false);
        }
        CheckedTextView row = (CheckedTextView) convertView;
        row.setText(data.get(position));
        row.setChecked(position == checked);
        return row;
    }
}
