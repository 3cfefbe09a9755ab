package cn.draberex.baseblock.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for ListView and GridView: inflates the item layout once per row, keeps a
 * ViewHolderHelper in the row's tag and hands each row to fillData.
 */
public abstract class BaseBlockAdapter<M> extends BaseAdapter {
    public Context mContext;
    public int mItemLayoutId;
    public List<M> mDatas;
    public OnItemChildClickListener mOnItemChildClickListener;

    public BaseBlockAdapter(Context context, int itemLayoutId) {
        mContext = context;
        mItemLayoutId = itemLayoutId;
        mDatas = new ArrayList<>();
    }

    /**
     * Layout of the row at this position; subclasses with several view types override it.
     */
    public int getLayoutId(int position) {
        return mItemLayoutId;
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public M getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderHelper helper;
        int layoutId = getLayoutId(position);
        if (convertView == null || convertView.getTag(layoutId) == null) {
            convertView = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
            helper = new ViewHolderHelper(convertView);
            helper.setOnItemChildClickListener(mOnItemChildClickListener);
            setItemChildListener(helper);
            convertView.setTag(helper);
            convertView.setTag(layoutId, helper);
        } else {
            helper = (ViewHolderHelper) convertView.getTag();
        }
        helper.setPosition(position);
        fillData(helper, position, getItem(position));
        return convertView;
    }

    public abstract void fillData(ViewHolderHelper helper, int position, M model);

    /**
     * Called once for each new row, before its first fillData: the place to register the row's
     * child views with helper.setItemChildClickListener.
     */
    public void setItemChildListener(ViewHolderHelper helper) {
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    public List<M> getDatas() {
        return mDatas;
    }

    /**
     * Replaces the list; null leaves an empty one.
     */
    public void setDatas(List<M> datas) {
        mDatas = datas != null ? datas : new ArrayList<M>();
        notifyDataSetChanged();
    }

    /**
     * Puts newer items before the current ones.
     */
    public void addNewDatas(List<M> datas) {
        if (datas != null) {
            mDatas.addAll(0, datas);
            notifyDataSetChanged();
        }
    }

    /**
     * Appends the next page after the current items.
     */
    public void addMoreDatas(List<M> datas) {
        if (datas != null) {
            mDatas.addAll(datas);
            notifyDataSetChanged();
        }
    }

    public void addFirstItem(M model) {
        mDatas.add(0, model);
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        if (position >= 0 && position < mDatas.size()) {
            mDatas.remove(position);
            notifyDataSetChanged();
        }
    }

    public void removeItem(M model) {
        removeItem(mDatas.indexOf(model));
    }

    public void clear() {
        mDatas.clear();
        notifyDataSetChanged();
    }
}
