/*
 * Adapts a list of search history strings for a ListView and adds a trailing clear row after them.
 * With showStroke set, the first, middle and last rows get different bordered backgrounds so the
 * list reads as one framed group.
 */
package com.lorvatia.net.linlibang.app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.R;

import java.util.ArrayList;

public class SearchHistoryListAdapter extends BaseAdapter {
    public ArrayList<String> items = new ArrayList<>();
    /**
     * Chooses whether getView sets the bordered backgrounds; it can only be set through the
     * constructor.
     */
    public boolean showStroke = false;

    public Context context;

    public SearchHistoryListAdapter(Context context) {
        this.context = context;
    }

    public SearchHistoryListAdapter(Context context, boolean showStroke) {
        this.context = context;
        this.showStroke = showStroke;
    }

    @Override
    public int getCount() {
        // The extra row is the clear row. For example, 3 entries give 4 rows, with the clear row
        // at position 3. An empty list gives 0 rows, so the clear row is hidden as well.
        int num = 0;
        if (items.size() > 0)
            num = items.size() + 1;
        return num;
    }

    public ArrayList<String> getList() {
        return items;
    }

    /**
     * A null argument is ignored and the previous list is kept; a non-null list is stored as the
     * same instance.
     */
    public void setList(ArrayList<String> items) {
        if (items != null)
            this.items = items;
    }

    @Override
    public String getItem(int position) {
        // Rows carry no item object, and the row id is just its position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView;
        // The position equal to the entry count is the clear row. convertView is not reused, so a
        // new view is inflated each time.
        if (position == items.size()) {
            itemView = View.inflate(context, R.layout.search_history_clear_view, null);
        } else {
            itemView = View.inflate(context, R.layout.search_history_list_item, null);
            TextView nameView = (TextView) itemView.findViewById(R.id.search_history_item_name);
            if (position != items.size()) {
                nameView.setText(items.get(position));
            }
        }
        // Row 0 gets the top border and the clear row gets the bottom one. With one entry, row 0
        // is top and row 1, the clear row, is bottom, so no middle background is used.
        if (showStroke) {
            if (position == 0)
                itemView.setBackgroundResource(R.drawable.stroke_e5e5e5_top_8);
            else if (position == items.size())
                itemView.setBackgroundResource(R.drawable.stroke_e5e5e5_bottom_8);
            else
                itemView.setBackgroundResource(R.drawable.stroke_e5e5e5);
        }
        return itemView;
    }
}
