package cn.draberex.baseblock.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.draberex.baseblock.R;
import cn.draberex.baseblock.adapter.BaseBlockAdapter;
import cn.draberex.baseblock.adapter.ViewHolderHelper;

import java.util.List;

/**
 * Bottom dialog holding a list; a tap on a row goes to the OnDialogListItemClickListener with the
 * row's position. config(items) lists plain texts; setListAdapter takes any other adapter.
 */
public class BaseListDialog extends BaseDialog implements AdapterView.OnItemClickListener {
    public ListView mListView;
    public OnDialogListItemClickListener mListItemClickListener;
    public int mSelectedPosition = -1;

    public interface OnDialogListItemClickListener {
        void onDialogItemClick(BaseListDialog dialog, int position);
    }

    public BaseListDialog(Context context) {
        super(context);
        mListView = new ListView(context);
        mListView.setOnItemClickListener(this);
        mListView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        showContentNarmolView(false);
        showButton(false);
        mTvLine.setVisibility(View.GONE);
        addContentOtherView(mListView);
        showContentOtherView(true);
    }

    public BaseListDialog config(List<String> items) {
        TextAdapter adapter = new TextAdapter(getContext());
        adapter.setDatas(items);
        setListAdapter(adapter);
        return this;
    }

    public BaseListDialog setListAdapter(ListAdapter adapter) {
        mListView.setAdapter(adapter);
        return this;
    }

    public BaseListDialog setListItemClickListener(OnDialogListItemClickListener listener) {
        mListItemClickListener = listener;
        return this;
    }

    /**
     * Marks the row chosen before; -1 marks none.
     */
    public BaseListDialog setSelectedPosition(int position) {
        mSelectedPosition = position;
        if (mListView.getAdapter() instanceof TextAdapter) {
            ((TextAdapter) mListView.getAdapter()).notifyDataSetChanged();
        }
        return this;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mListItemClickListener != null) {
            mListItemClickListener.onDialogItemClick(this, position);
        }
    }

    public class TextAdapter extends BaseBlockAdapter<String> {
        public TextAdapter(Context context) {
            super(context, R.layout.base_list_item_txt);
        }

        @Override
        public void fillData(ViewHolderHelper helper, int position, String model) {
            TextView title = helper.getView(R.id.tv_title);
            title.setText(model);
            title.setTextColor(position == mSelectedPosition ? Color.parseColor("#FF2E7D32") : Color.parseColor("#FF333333"));
        }
    }
}
