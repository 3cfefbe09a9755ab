/*
 * Shows, in its first child TextView, the text of line alreadyOpenRows of a companion TextView,
 * while the companion is limited to the lines above it. setSparseArray must be called before
 * setConfigInfo, which otherwise throws; the array caches that line for each list position. The
 * first call for a position posts applyText until the companion is laid out; applyText measures
 * the companion's lines, caps its max lines and sets this view's visibility. Later calls for the
 * same position restore all of that from the cache without measuring.
 */
package com.lorvatia.net.linlibang.app.ui.view;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.draberex.baseblock.common.Check;

/**
 * @className: IncompleteDisplayTextView
 * @classDescription: 展开未展开的文本视图
 */
public class IncompleteDisplayTextView extends LinearLayout {

    /**
     * Keyed by list position; the value is the cached line text, or an empty string when no line
     * was taken.
     */
    public SparseArray sparseArray;
    public int maxLines;
    public int visibility;

    public IncompleteDisplayTextView(Context context) {
        this(context, null);
    }

    public IncompleteDisplayTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IncompleteDisplayTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(LinearLayout.HORIZONTAL);
    }

    /**
     * 初始化数据
     *
     * @param position        指定的位置
     * @param textView        textview实例
     * @param alreadyOpenRows 已经打开的行数
     * @param isOpen          TextView是否处以展开的状态
     */
    public void setConfigInfo(final int position, final TextView textView, int alreadyOpenRows, boolean isOpen) {
        if (this.sparseArray == null) {
            throw new RuntimeException("The member variable sparseArray can not be null,please call the setSparseArray method at first");
        } else {
            // A negative index means this position has not been measured yet.
            int index = sparseArray.indexOfKey(position);
            if (index < 0) {
                // post is true, so measuring waits until the companion has a layout.
                setConfigInfo(position, textView, alreadyOpenRows, true, isOpen);// 将文本内容加入SparseArray
            } else {
                TextView shortView = (TextView) this.getChildAt(0);
                String text = (String) sparseArray.get(position);
                shortView.setText(text + "");
                // Open rows always show this view and keep the companion one line short of
                // alreadyOpenRows, even when the cached text is empty.
                if (isOpen) {
                    textView.setMaxLines(alreadyOpenRows - 1);
                    this.setVisibility(View.VISIBLE);
                } else {
                    // An empty cache entry means the closed text fitted, so the companion gets all
                    // alreadyOpenRows lines and this view is hidden.
                    if (Check.isEmpty(text)) {
                        textView.setMaxLines(alreadyOpenRows);
                        this.setVisibility(View.GONE);
                    } else {
                        textView.setMaxLines(alreadyOpenRows - 1);
                        this.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    public void setConfigInfo(final int position, final TextView textView, int alreadyOpenRows) {
        setConfigInfo(position, textView, alreadyOpenRows, false);
    }

    /**
     * 保留存放的textview固定内容在内存之中,以便当view重用时,省略textview进行再次初始化
     *
     * @param sparseArray 缓存文本内容的SparseArray,超过10条时移除最早的一条
     */
    public void setSparseArray(SparseArray sparseArray) {
        // SparseArray keeps its keys sorted, so keyAt(0) is the smallest position; at most one
        // entry is removed per call.
        if (sparseArray.size() > 10) {
            sparseArray.remove(sparseArray.keyAt(0));
        }
        this.sparseArray = sparseArray;
    }


    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Every other method casts child 0 to TextView, so a layout with the wrong first child
        // fails here, at inflation.
        if (!(getChildAt(0) instanceof TextView)) {
            throw new IllegalStateException("the first childView is must instanceof TextView");
        }
    }

    /**
     * 初始化数据
     *
     * @param position        指定的位置
     * @param textView        textview实例
     * @param alreadyOpenRows 已经打开的行数
     * @param post            是否等到textview布局完成后再处理
     * @param isOpen          TextView是否处以展开的状态
     */
    public void setConfigInfo(final int position, final TextView textView, int alreadyOpenRows, boolean post, boolean isOpen) {
        if (textView != null) {
            if (post) {
                // Posting runs applyText after the pending layout, when getLineCount and getLayout
                // reflect the wrapped text.
                textView.post(new Runnable() {
                    @Override
                    public void run() {
                        applyText(position, isOpen, textView, alreadyOpenRows);
                    }
                });
            } else {
                applyText(position, isOpen, textView, alreadyOpenRows);
            }
        }
    }

    private void applyText(int position, boolean isOpen, TextView textView, int alreadyOpenRows) {
        int countNum;
        TextView shortView = (TextView) this.getChildAt(0);
        shortView.setText("");
        // The empty placeholder marks the position as measured, so later calls take the cached
        // path even when no line is stored.
        sparseArray.append(position, "");
        if (isOpen) {
            int lineCount = textView.getLineCount();
            // In the open state only the line is cached; max lines and visibility are left
            // unchanged.
            if (lineCount >= alreadyOpenRows) {
                String text = this.getTextForLines(textView, alreadyOpenRows - 1);
                sparseArray.put(position, text);
                shortView.setText(text);
            }
        } else {
            int lineCount = textView.getLineCount();
            // Closed text needs at least alreadyOpenRows + 1 lines. Example: with alreadyOpenRows
            // 3 and 5 lines, line index 2 is cached, the companion is capped at 2 lines and this
            // view is shown; with 3 lines the companion keeps 3 lines and this view is hidden.
            if (lineCount >= (alreadyOpenRows + 1)) {
                String text = this.getTextForLines(textView, alreadyOpenRows - 1);
                sparseArray.put(position, text);
                shortView.setText(text);
                this.visibility = View.VISIBLE;
                countNum = alreadyOpenRows - 1;
            } else {
                countNum = alreadyOpenRows;
                this.visibility = View.GONE;
            }
            this.maxLines = countNum;
            textView.setMaxLines(countNum);
            this.setVisibility(this.visibility);
        }
    }

    private String getTextForLines(TextView textView, int lineNum) {
        Layout layout = textView.getLayout();
        // Line offsets come from the companion's Layout, which is non-null only after the
        // companion has been laid out.
        return textView.getText().toString().subSequence(layout.getLineStart(lineNum), layout.getLineEnd(lineNum)).toString();
    }

}
