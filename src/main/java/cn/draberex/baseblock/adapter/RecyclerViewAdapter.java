package cn.draberex.baseblock.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter on the same model as BaseBlockAdapter: one item layout, a ViewHolderHelper
 * per row and fillData for each bound row.
 */
public abstract class RecyclerViewAdapter<M> extends RecyclerView.Adapter<RecyclerViewAdapter.Holder> {
    public Context mContext;
    public int mItemLayoutId;
    public List<M> mDatas;
    public OnItemChildClickListener mOnItemChildClickListener;

    public RecyclerViewAdapter(Context context, int itemLayoutId) {
        mContext = context;
        mItemLayoutId = itemLayoutId;
        mDatas = new ArrayList<>();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final ViewHolderHelper helper;

        public Holder(View itemView) {
            super(itemView);
            helper = new ViewHolderHelper(itemView);
        }
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        Holder holder = new Holder(LayoutInflater.from(mContext).inflate(mItemLayoutId, parent, false));
        holder.helper.setOnItemChildClickListener(mOnItemChildClickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.helper.setOnItemChildClickListener(mOnItemChildClickListener);
        holder.helper.setPosition(position);
        fillData(holder.helper, position, getItem(position));
    }

    public abstract void fillData(ViewHolderHelper helper, int position, M model);

    public M getItem(int position) {
        return mDatas.get(position);
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    public List<M> getDatas() {
        return mDatas;
    }

    public void setDatas(List<M> datas) {
        mDatas = datas != null ? datas : new ArrayList<M>();
        notifyDataSetChanged();
    }

    public void addNewDatas(List<M> datas) {
        if (datas != null) {
            mDatas.addAll(0, datas);
            notifyDataSetChanged();
        }
    }

    public void addMoreDatas(List<M> datas) {
        if (datas != null) {
            mDatas.addAll(datas);
            notifyDataSetChanged();
        }
    }

    public void removeItem(int position) {
        if (position >= 0 && position < mDatas.size()) {
            mDatas.remove(position);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        mDatas.clear();
        notifyDataSetChanged();
    }
}
