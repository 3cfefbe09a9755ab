/*
 * Spaces and paints dividers for a vertical GridLayoutManager, giving registered header and footer
 * views no offsets. getItemOffsets turns each item's adapter position into a 1-based position
 * among the grid items. It then asks getSplitOffsets (gaps only between cells) or
 * getFullWrapOffsets (gaps on the outer edges too) for a Rect that spreads the gaps so every cell
 * shrinks by the same amount. onDraw later walks the attached children and paints the divider
 * color into those offset areas. The header and footer lists are the shared state: their sizes
 * shift positions and reduce the item count in both passes.
 */
package com.evvarel.divider

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.support.annotation.ColorInt
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import kotlin.math.roundToInt

class GridLayoutManagerDivider : RecyclerView.ItemDecoration {
    /**
     * 每个格子的上下的格子分割线高度
     */
    private val horizontalDividerHeight: Int
    /**
     * 每个格子的左右的格子分割线宽度
     */
    private val verticalDividerWidth: Int
    /**
     * 是否不需要留白将点点连接起来
     */
    private val fullWrap: Boolean
    /**
     * 分割线画笔
     */
    private val dividerPaint: Paint
    /**
     * 头部View
     */
    private val headerViews: ArrayList<View>
    /**
     * 脚部View
     */
    private val footerViews: ArrayList<View>

    /**
     * The paint is a filled, anti-aliased brush in dividerColor; both sizes are pixel amounts
     * added outside the item bounds.
     */
    constructor(@ColorInt dividerColor: Int, horizontalDividerHeight: Int, verticalDividerWidth: Int, fullWrap: Boolean) {
        this.horizontalDividerHeight = horizontalDividerHeight
        this.verticalDividerWidth = verticalDividerWidth
        this.fullWrap = fullWrap
        dividerPaint = Paint()
        headerViews = ArrayList()
        footerViews = ArrayList()
        dividerPaint.isAntiAlias = true
        dividerPaint.style = Paint.Style.FILL
        dividerPaint.color = dividerColor
    }

    constructor(@ColorInt dividerColor: Int, dividerSize: Int, fullWrap: Boolean) : this(dividerColor, dividerSize, dividerSize, fullWrap)

    /**
     * Item positions are shifted by headerViews.size, so headers are expected at the first adapter
     * positions; adding the same view twice stores it twice and shifts positions by two.
     */
    fun addHeaderView(headerView: View) {
        headerViews.add(headerView)
    }

    /**
     * Removes one occurrence and ignores an unregistered view; nothing here asks the RecyclerView
     * to lay out or redraw again.
     */
    fun removeHeaderView(headerView: View) {
        headerViews.remove(headerView)
    }

    /**
     * Only the footer count enters the arithmetic, as a reduction of the item count, so the math
     * treats footers as coming after every grid item.
     */
    fun addFooterView(footerView: View) {
        footerViews.add(footerView)
    }

    fun removeFooterView(footerView: View) {
        footerViews.remove(footerView)
    }

    /**
     * Throws IllegalArgumentException for a horizontal grid, any other layout manager, or no
     * layout manager.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val layoutManager = parent.layoutManager
        if (layoutManager is GridLayoutManager && layoutManager.orientation == GridLayoutManager.VERTICAL) {
            if (isHeaderView(view) || isFooterView(view)) {
                outRect.set(0, 0, 0, 0)
            } else {
                val itemCount: Int = state.itemCount - headerViews.size - footerViews.size
                val spanCount:Int = getSpanCount(parent)
                // With two headers, adapter position 2 becomes item position 1.
                val itemPosition = parent.getChildLayoutPosition(view) + 1 - headerViews.size
                if (fullWrap) {
                    outRect.set(getFullWrapOffsets(itemPosition, spanCount, itemCount))
                } else {
                    outRect.set(getSplitOffsets(itemPosition, spanCount, itemCount))
                }
                // At this count the grid has two lines with a single item on the second, so
                // first-row offsets computed while lineCount was 1 (bottom 0 in split mode) differ
                // from the two-line values. Notifying those items as changed 50 ms later makes
                // RecyclerView ask for their offsets again. Every call made while the count stays
                // here posts another batch.
                if (itemCount == spanCount + 1) {
                    //延迟刷新第一行的item，重新计算偏移
                    parent.postDelayed({
                        for (i in headerViews.size until headerViews.size + spanCount) parent.adapter?.notifyItemChanged(i)
                    }, 50)
                }
            }
        } else {
            throw IllegalArgumentException("GridLayoutManagerDivider can only use with vertical GridLayoutManager")
        }
    }

    /**
     * Item decorations draw before the items, so the strips only show where offsets left gaps
     * between item bounds.
     */
    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (fullWrap) {
            drawFullWrapDividers(canvas, parent)
        } else {
            drawDividers(canvas, parent, state)
        }
    }

    /**
     * Paints four full-size strips around each grid child, each stretched by the divider size at
     * its ends so the corners are filled; neighbours paint their shared gap twice in the same
     * color.
     */
    private fun drawFullWrapDividers(canvas: Canvas, view: RecyclerView) {
        for (i in 0 until view.childCount) {
            val childView = view.getChildAt(i)
            if (!isHeaderView(childView) && !isFooterView(childView)) {
                canvas.drawRect((childView.left - verticalDividerWidth).toFloat(), (childView.top - horizontalDividerHeight).toFloat(), childView.left.toFloat(), (childView.bottom + horizontalDividerHeight).toFloat(), dividerPaint)
                canvas.drawRect((childView.left - verticalDividerWidth).toFloat(), (childView.top - horizontalDividerHeight).toFloat(), (childView.right + verticalDividerWidth).toFloat(), childView.top.toFloat(), dividerPaint)
                canvas.drawRect(childView.right.toFloat(), (childView.top - horizontalDividerHeight).toFloat(), (childView.right + verticalDividerWidth).toFloat(), (childView.bottom + horizontalDividerHeight).toFloat(), dividerPaint)
                canvas.drawRect((childView.left - verticalDividerWidth).toFloat(), childView.bottom.toFloat(), (childView.right + verticalDividerWidth).toFloat(), (childView.bottom + horizontalDividerHeight).toFloat(), dividerPaint)
            }
        }
    }


    /**
     * Recomputes each child's split offsets so the strips follow the space getItemOffsets
     * reserved; the bottom strip is skipped for the last row, which leaves the grid's lower edge
     * bare.
     */
    private fun drawDividers(canvas: Canvas, view: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until view.childCount) {
            val childView: View = view.getChildAt(i)
            if (!isHeaderView(childView) && !isFooterView(childView)) {
                val itemCount = state.itemCount - headerViews.size - footerViews.size
                val spanCount = getSpanCount(view)
                val itemPosition = view.getChildLayoutPosition(childView) + 1 - headerViews.size
                val splitOffsets: Rect = getSplitOffsets(itemPosition, spanCount, itemCount)
                canvas.drawRect((childView.left - splitOffsets.left).toFloat(), (childView.top - splitOffsets.top).toFloat(), childView.left.toFloat(), (childView.bottom + splitOffsets.bottom).toFloat(), dividerPaint)
                canvas.drawRect(childView.right.toFloat(), (childView.top - splitOffsets.top).toFloat(), (childView.right + verticalDividerWidth).toFloat(), (childView.bottom + splitOffsets.bottom).toFloat(), dividerPaint)
                canvas.drawRect((childView.left - splitOffsets.left).toFloat(), (childView.top - splitOffsets.top).toFloat(), (childView.right + horizontalDividerHeight).toFloat(), childView.top.toFloat(), dividerPaint)
                if (!isLastRow(itemPosition, spanCount, itemCount)) {
                    canvas.drawRect((childView.left - splitOffsets.left).toFloat(), childView.bottom.toFloat(), (childView.right + splitOffsets.right).toFloat(), (childView.bottom + horizontalDividerHeight).toFloat(), dividerPaint)
                }
            }
        }
    }

    /**
     * The cast throws unless the layout manager is a GridLayoutManager, the same condition
     * getItemOffsets enforces.
     */
    private fun getSpanCount(view: RecyclerView): Int {
        return (view.layoutManager as GridLayoutManager).spanCount
    }

    /**
     * A registered view matches directly; for a ViewGroup the check also looks inside, so a header
     * placed as the first child of a container still matches. An empty ViewGroup gives false.
     */
    private fun isHeaderView(view: View): Boolean {
        return if (headerViews.contains(view)) {
            true
        } else if (view is ViewGroup) {
            (0 until view.childCount)
                    .map { view.getChildAt(0) }
                    .any { headerViews.contains(it) }
        } else {
            false
        }
    }

    private fun isFooterView(view: View): Boolean {
        return if (footerViews.contains(view)) {
            true
        } else if (view is ViewGroup) {
            (0 until view.childCount)
                    .map { view.getChildAt(0) }
                    .any { footerViews.contains(it) }
        } else {
            false
        }
    }

    /**
     * The 1-based column: with 3 spans, position 5 gives 2 and position 6 gives 3 rather than 0.
     */
    private fun getColumnIndex(position: Int, spanCount: Int): Int {
        return if (position % spanCount != 0) position % spanCount else spanCount
    }

    /**
     * The 1-based row, by ceiling division: with 3 spans, position 6 is row 2 and position 7 is
     * row 3.
     */
    private fun getRowIndex(position: Int, spanCount: Int): Int {
        return if (position % spanCount == 0) (position / spanCount) else (position / spanCount) + 1
    }

    /**
     * The row count, at least 1 even for zero items: 7 items over 3 spans give 3, and 6 give 2.
     */
    private fun getLineCount(spanCount: Int, size: Int): Int {
        return if (size > spanCount) {
            if (size % spanCount != 0) (size / spanCount) + 1 else (size / spanCount)
        } else {
            1
        }
    }

    private fun isFirstRow(position: Int, spanCount: Int): Boolean {
        return position <= spanCount
    }

    /**
     * spanCount 1 is handled on its own because every position % 1 is 0.
     */
    private fun isFirstColumn(position: Int, spanCount: Int): Boolean {
        return spanCount == 1 || position % spanCount == 1
    }

    /**
     * With 3 spans, 7 items leave only position 7 in the last row and 6 items leave 4 to 6; with
     * spanCount or fewer items, every position is in the last row.
     */
    private fun isLastRow(position: Int, spanCount: Int, size: Int): Boolean {
        if (size <= spanCount) {
            return true
        }
        return if (size % spanCount == 0) position > (size / spanCount - 1) * spanCount else position > (size / spanCount) * spanCount
    }

    /**
     * The calls in this class leave fullWrap false, so the final item of a short last row does not
     * count as the last column.
     */
    private fun isLastColumn(position: Int, spanCount: Int, size: Int, fullWrap: Boolean = false): Boolean {
        return spanCount == 1 || position % spanCount == 0 || position == size && fullWrap
    }

    /**
     * Each cell carries (n-1)/n of a divider, and facing offsets of neighbours add up to one full
     * divider. With 3 spans and width 9, columns get left/right 0/6, 3/3 and 6/0, so 6+3 and 3+6
     * both make 9. Rows work the same with lineCount: 3 lines at height 6 give top/bottom 0/4, 2/2
     * and 4/0.
     */
    private fun getSplitOffsets(itemPosition: Int, spanCount: Int, itemCount: Int): Rect {
        val outRect = Rect()
        val top:Int
        val left:Int
        val bottom:Int
        val right:Int
        val lineCount = getLineCount(spanCount, itemCount)
        if (isFirstRow(itemPosition, spanCount) && isLastRow(itemPosition, spanCount, itemCount)) {
            bottom = 0
            top = bottom
        } else if (isFirstRow(itemPosition, spanCount)) {
            top = 0
            bottom = ((lineCount - 1f) / lineCount * horizontalDividerHeight).roundToInt()
        } else if (isLastRow(itemPosition, spanCount, itemCount)) {
            top = ((lineCount - 1f) / lineCount * horizontalDividerHeight).roundToInt()
            bottom = 0
        } else {
            top = (((getRowIndex(itemPosition, spanCount) - 1f) / lineCount) * horizontalDividerHeight).roundToInt()
            bottom = ((((lineCount - 1f) - (getRowIndex(itemPosition, spanCount) - 1f)) / lineCount) * horizontalDividerHeight).roundToInt()
        }
        if (isFirstColumn(itemPosition, spanCount) && isLastColumn(itemPosition, spanCount, itemCount)) {
            right = 0
            left = right
        } else if (isFirstColumn(itemPosition, spanCount)) {
            left = 0
            right = ((spanCount - 1f) / spanCount * verticalDividerWidth).roundToInt()
        } else if (isLastColumn(itemPosition, spanCount, itemCount)) {
            left = ((spanCount - 1f) / spanCount * verticalDividerWidth).roundToInt()
            right = 0
        } else {
            left = (((getColumnIndex(itemPosition, spanCount) - 1f) / spanCount) * verticalDividerWidth).roundToInt()
            right = ((((spanCount - 1f) - (getColumnIndex(itemPosition, spanCount) - 1f)) / spanCount) * verticalDividerWidth).roundToInt()
        }
        outRect.set(left, top, right, bottom)
        return outRect
    }

    /**
     * Like the split layout but with a full divider on the outer edges, so each cell carries
     * (n+1)/n of a divider. With 3 spans and width 9, columns get 9/3, 6/6 and 3/9, and the inner
     * gaps 3+6 and 6+3 each make 9. 3 lines at height 6 give rows 6/2, 4/4 and 2/6.
     */
    private fun getFullWrapOffsets(itemPosition: Int, spanCount: Int, itemCount: Int): Rect {
        val outRect = Rect()
        val top:Int
        val left:Int
        val bottom:Int
        val right:Int
        val lineCount = getLineCount(spanCount, itemCount)
        if (isFirstRow(itemPosition, spanCount) && isLastRow(itemPosition, spanCount, itemCount)) {
            bottom = horizontalDividerHeight
            top = bottom
        } else if (isFirstRow(itemPosition, spanCount)) {
            top = horizontalDividerHeight
            bottom = ((1f / lineCount) * horizontalDividerHeight).roundToInt()
        } else if (isLastRow(itemPosition, spanCount, itemCount)) {
            top = ((1f / lineCount) * horizontalDividerHeight).roundToInt()
            bottom = horizontalDividerHeight
        } else {
            top = (((lineCount + 1f - getRowIndex(itemPosition, spanCount)) / lineCount) * horizontalDividerHeight).roundToInt()
            bottom = ((getRowIndex(itemPosition, spanCount) / lineCount.toFloat()) * horizontalDividerHeight).roundToInt()
        }
        if (isFirstColumn(itemPosition, spanCount) && isLastColumn(itemPosition, spanCount, itemCount)) {
            right = verticalDividerWidth
            left = right
        } else if (isFirstColumn(itemPosition, spanCount)) {
            left = verticalDividerWidth
            right = ((1f / spanCount) * left).roundToInt()
        } else if (isLastColumn(itemPosition, spanCount, itemCount)) {
            left = ((1f / spanCount) * verticalDividerWidth).roundToInt()
            right = verticalDividerWidth
        } else {
            left = (((spanCount + 1f - getColumnIndex(itemPosition, spanCount)) / spanCount) * verticalDividerWidth).roundToInt()
            right = ((getColumnIndex(itemPosition, spanCount) / spanCount.toFloat()) * verticalDividerWidth).roundToInt()
        }
        outRect.set(left, top, right, bottom)
        return outRect
    }
}
