package cn.draberex.baseblock.adapter;

import android.util.SparseArray;
import android.view.View;

/**
 * Holds one item view of a list: finds each child view once and keeps it, and reports clicks on
 * child views to the adapter's OnItemChildClickListener with the item's current position.
 */
public class ViewHolderHelper implements View.OnClickListener {
    public final SparseArray<View> mViews = new SparseArray<>();
    public final View mConvertView;
    public int mPosition;
    public OnItemChildClickListener mOnItemChildClickListener;

    public ViewHolderHelper(View convertView) {
        mConvertView = convertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public View getConvertView() {
        return mConvertView;
    }

    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    /**
     * Clicks on the child view with this id go to the adapter's OnItemChildClickListener.
     */
    public ViewHolderHelper setItemChildClickListener(int viewId) {
        View view = getView(viewId);
        if (view != null) {
            view.setOnClickListener(this);
        }
        return this;
    }

    @Override
    public void onClick(View v) {
        if (mOnItemChildClickListener != null) {
            mOnItemChildClickListener.onItemChildClick(v, mPosition);
        }
    }
}
