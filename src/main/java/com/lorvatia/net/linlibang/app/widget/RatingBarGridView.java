/*
 * Draws a five-star rating grid whose selection is driven by touch events that the caller forwards
 * through configMotionEvent, not by its own onTouchEvent. On each move or up event, the raw x,
 * shifted left by 30dp, is mapped to a cell with pointToPosition at y=10. The result is adjusted
 * for drags past the first or last star, and the adapter is refreshed. Stars up to the selected
 * one are filled, and the selected label turns red. getSelectPosition returns a 1-based rating.
 */
package com.lorvatia.net.linlibang.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.utils.Func;

public class RatingBarGridView extends GridView {

    /**
     * One label per cell; getCount always returns 5, so this array must keep exactly five entries.
     */
    String[] title = new String[]{"很差", "不太好", "一般般", "还不错", "非常棒"};
    /**
     * -1 means no star is selected; 0 to 4 is the index of the last filled star.
     */
    int selectPosition = -1;
    private MyAdapter adapter = new MyAdapter(this);

    public RatingBarGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        setAdapter(adapter);
    }

    public RatingBarGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatingBarGridView(Context context) {
        this(context, null);
    }

    private int layout;

    public void configItemView(int layout) {
        this.layout = layout;
    }


    private int downX;
    private int downY;
    private int moveX;
    private int moveY;
    /**
     * Both hold the x where the last or first cell was first reached, and stay -1 until then. They
     * are never reset, so these limits last for the life of the view.
     */
    private int lastX = -1;
    private int firstX = -1;
    private boolean isFirst = false;
    private boolean isLast = false;
    private int layout2;
    private int limitY;
    private int height;

    public void configLimitY(int limitY, int height) {
        this.limitY = limitY;
        this.height = height;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    /**
     * DOWN only records coordinates; UP and MOVE run the same selection steps, and each one
     * triggers a redraw.
     */
    public void configMotionEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                int rawY = (int) ev.getRawY();
                downY = (int) ev.getY();
                downX = (int) ev.getRawX();
                break;
            case MotionEvent.ACTION_UP:
                // Only the horizontal position chooses the star, because y is fixed at 10.
                // pointToPosition returns -1 when the point falls outside every cell.
                moveX = (int) ev.getRawX() - Func.Dp2Px(getContext(), 30);
                moveY = (int) ev.getY();
                selectPosition = pointToPosition(moveX, 10);
                if (selectPosition == 4 && !isLast) {
                    lastX = moveX;
                    isLast = true;
                }
                if (selectPosition == 0 && !isFirst) {
                    // Stored 10dp left of where the first star was first hit. For example, if 10dp
                    // is 20px and the first star is reached at moveX 100, firstX is 80, and a
                    // later moveX below 60 on cell 0 clears the selection.
                    firstX = moveX - Func.Dp2Px(getContext(), 10);
                    isFirst = true;
                }
                if (moveX - firstX < -20 && selectPosition == 0 && firstX != -1) {
                    selectPosition = -1;
                }
                // Once the last star has been reached, any x to the right of lastX forces index 4,
                // even off the grid where pointToPosition gives -1.
                if (moveX - lastX > 0 && lastX != -1) {
                    selectPosition = 4;
                }
                adapter.notifyDataSetChanged();
                break;
            case MotionEvent.ACTION_MOVE:
                moveX = (int) ev.getRawX() - Func.Dp2Px(getContext(), 30);
                moveY = (int) ev.getY();
                selectPosition = pointToPosition(moveX, 10);
                if (selectPosition == 4 && !isLast) {
                    lastX = moveX;
                    isLast = true;
                }
                if (selectPosition == 0 && !isFirst) {
                    firstX = moveX - Func.Dp2Px(getContext(), 10);
                    isFirst = true;
                }
                if (moveX - firstX < -20 && selectPosition == 0 && firstX != -1) {
                    selectPosition = -1;
                }
                if (moveX - lastX > 0 && lastX != -1) {
                    selectPosition = 4;
                }
                adapter.notifyDataSetChanged();
                break;
            default:
                break;

        }

    }

    /**
     * Returns 1 to 5 for a selected star, and 0 when selectPosition is -1.
     */
    public int getSelectPosition() {
        return selectPosition + 1;
    }

    public static class MyAdapter extends BaseAdapter {
        final RatingBarGridView owner;

        public MyAdapter(RatingBarGridView ow) {
            owner = ow;
        }

        @Override
        public int getCount() {
            return 5;
        }

        @Override
        public Object getItem(int position) {
            return 0;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Views are reused, so every branch below sets both the image and the text color, and
            // no cell keeps stale state.
            if (convertView == null) {
                convertView = View.inflate(owner.getContext(), R.layout.item_rating_bar,
                        null);
            }
            ImageView iv = (ImageView) convertView.findViewById(R.id.ib_star);
            TextView tv = (TextView) convertView.findViewById(R.id.marketing_object_text);
            tv.setText(owner.title[position]);
            tv.setVisibility(View.VISIBLE);
            // Fills every star at or before the selection: selectPosition 2 fills cells 0 to 2 and
            // turns label 2 red, while -1 leaves all stars empty with black labels.
            if (owner.selectPosition >= position) {
                iv.setImageResource(R.drawable.tiaoxingshi);
                if (owner.selectPosition == position) {
                    tv.setTextColor(Color.RED);
                } else {
                    tv.setTextColor(Color.BLACK);
                }
            } else {
                tv.setTextColor(Color.BLACK);
                iv.setImageResource(R.drawable.syxq_icon_fml_show_nostar);
            }
            return convertView;
        }
    }
}
