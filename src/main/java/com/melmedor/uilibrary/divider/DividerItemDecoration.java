/*
 * Draws divider bars around RecyclerView children and reserves space for them. getItemOffsets runs
 * per item and uses the span count from the layout manager and the adapter's total item count to
 * decide whether to reserve a right gap, a bottom gap, or both. onDraw paints one bar under each
 * visible child and one to its right, each dividerSize pixels thick. Paint and thickness are fixed
 * at construction. The insets and parentWidth are set only by the five-argument constructor, and
 * parentWidth is read only when an inset is positive.
 */
package com.melmedor.uilibrary.divider;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * RecyclerView尺寸间距设置
 */

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private Paint paint;
    /**
     * This is the bar thickness in pixels, used both for the drawn rectangles and for the item
     * offsets.
     */
    private int dividerSize;
    private int leftInset = 0;
    private int rightInset = 0;
    /**
     * This is the display width in pixels, read once at construction; it is not the RecyclerView's
     * measured width.
     */
    private int parentWidth;

    /**
     * 初始化全局间距
     *
     * @param context         上下文
     * @param dividerColor    分隔颜色
     * @param dividerWidthDip 分隔宽度，dp值
     */
    public DividerItemDecoration(Context context, int dividerColor, float dividerWidthDip) {
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // dividerColor must be a color resource id, because Resources.getColor looks it up by id.
        this.paint.setColor(context.getResources().getColor(dividerColor));
        this.paint.setStyle(Paint.Style.FILL);
        // For example, 0.5 dp at density 2.0 gives (int)(1.0 + 0.5) = 1 px, while at density 0.75
        // it gives (int)(0.375 + 0.5) = 0 px.
        this.dividerSize = dpToPx(dividerWidthDip);
    }

    /**
     * 初始化局部间距
     *
     * @param context         上下文
     * @param dividerColor    分隔颜色
     * @param dividerWidthDip 分隔宽度，dp值
     * @param leftInset       左边距
     * @param rightInset      右边距
     */
    public DividerItemDecoration(Context context, int dividerColor, float dividerWidthDip, int leftInset, int rightInset) {
        this.leftInset = leftInset;
        this.rightInset = rightInset;
        this.parentWidth = context.getResources().getDisplayMetrics().widthPixels;
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setColor(context.getResources().getColor(dividerColor));
        this.paint.setStyle(Paint.Style.FILL);
        this.dividerSize = dpToPx(dividerWidthDip);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Both passes loop over the currently attached children only, and each pass draws with the
        // same paint.
        this.drawHorizontal(c, parent);
        this.drawVertical(c, parent);
    }

    /**
     * 得到count
     *
     * @param parent recycler view
     * @return count
     */
    private int getSpanCount(RecyclerView parent) {
        // 列数
        int spanCount = -1;
        // The result is -1 when the layout manager is null or of another type.
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so it must be tested before the linear
        // branch, or grids would report 1.
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof LinearLayoutManager) {
            spanCount = 1;
        }
        return spanCount;
    }

    /**
     * 水平方向Draw
     *
     * @param c      canvas
     * @param parent recycler view
     */
    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getLeft() - params.leftMargin;
            // The bar runs half a dp past the child's right margin.
            final int right = child.getRight() + params.rightMargin + dpToPx(0.5f);
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + dividerSize;
            // With both insets set, the bar ignores the child's x and spans from leftInset to
            // parentWidth - rightInset; e.g. width 1080 with insets 32 and 32 gives x from 32 to
            // 1048. With only one inset, the other end follows the child.
            if (leftInset > 0 && rightInset > 0) {
                c.drawRect(leftInset, top, parentWidth - rightInset, bottom, paint);
            } else if (leftInset > 0) {
                c.drawRect(leftInset, top, right, bottom, paint);
            } else if (rightInset > 0) {
                c.drawRect(left, top, parentWidth - rightInset, bottom, paint);
            } else {
                c.drawRect(left, top, right, bottom, paint);
            }
        }
    }

    /**
     * 垂直方向draw
     *
     * @param c      canvas
     * @param parent recycler view
     */
    public void drawVertical(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getTop() - params.topMargin;
            final int bottom = child.getBottom() + params.bottomMargin;
            // The vertical bar starts at the child's right edge plus its margin and is drawn for
            // every child, including those in the last column.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + dividerSize;
            c.drawRect(left, top, right, bottom, paint);
        }
    }

    /**
     * 是否最后一列
     *
     * @param parent    recycler view
     * @param pos       position
     * @param spanCount count
     * @param childNum  nums
     * @return 是否是最后一列
     */
    private boolean isLastColumn(RecyclerView parent, int pos, int spanCount, int childNum) {
        // A linear list reports span 1, so every item counts as being in the last column.
        if (1 == getSpanCount(parent)) {
            return true;
        } else {
            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {
                // In a grid with span 3, positions 2, 5 and 8 are in the last column.
                if ((pos + 1) % spanCount == 0) {// 如果是最后一列，则不需要绘制右边
                    return true;
                }
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
                if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                    if ((pos + 1) % spanCount == 0) {// 如果是最后一列，则不需要绘制右边
                        return true;
                    }
                } else {// 横向
                    // The term (childNum - 1) % spanCount + 1 is the size of the final group; e.g.
                    // 10 items with span 3 give 1, so only position 9 matches, while 9 items give
                    // 3, so positions 6 to 8 match.
                    if (pos >= childNum - ((childNum - 1) % spanCount + 1))// 如果是最后一列，则不需要绘制右边
                        return true;
                }
            }
            return false;
        }
    }


    /**
     * 是否最后一行
     *
     * @param parent    recycler view
     * @param pos       位置
     * @param spanCount 列
     * @param childNum  子view的数量
     * @return 是否是最后一行 true-是 false-不是最后一行
     */
    private boolean isLastRow(RecyclerView parent, int pos, int spanCount, int childNum) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // With 10 items and span 3 only position 9 is in the last row, but with 9 items
            // positions 6, 7 and 8 are.
            if (pos >= childNum - ((childNum - 1) % spanCount + 1)) // 如果是最后一行，则不需要绘制底部
                return true;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                if (pos >= childNum - ((childNum - 1) % spanCount + 1))// 如果是最后一行，则不需要绘制底部
                    return true;
            } else {
                if ((pos + 1) % spanCount == 0)// 如果是最后一行，则不需要绘制底部
                    return true;
            }
        } else if (layoutManager instanceof LinearLayoutManager) {
            int orientation = ((LinearLayoutManager) layoutManager).getOrientation();
            if (orientation == LinearLayoutManager.VERTICAL) {
                // Here spanCount is always 1, since getSpanCount returns 1 for a linear manager.
                // So lastRowCount equals childNum, and only the final position, pos + 1 >=
                // childNum, counts as the last row.
                int lastRowCount = childNum - childNum % spanCount;
                if (lastRowCount % spanCount == 0) {
                    if (pos + 1 >= lastRowCount)// 如果是最后一行，则不需要添加
                        return true;
                } else {
                    if (pos >= lastRowCount)// 如果是最后一行，则不需要添加
                        return true;
                }
            } else {
                // With span 1, (pos + 1) % 1 is always 0, so in a horizontal linear list every
                // item counts as the last row.
                if ((pos + 1) % spanCount == 0)// 如果是最后一行，则不需要添加
                    return true;
            }
        }
        return false;
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        int spanCount = getSpanCount(parent);
        // childNum is the adapter's total item count, not the number of attached children, and
        // getAdapter() must be non-null here.
        int childCount = parent.getAdapter().getItemCount();
        // The last-row test comes first, so an item in both the last row and the last column still
        // gets a right gap. In a vertical list, the last item gets only a right gap and all
        // earlier items get only a bottom gap.
        if (isLastRow(parent, itemPosition, spanCount, childCount)) {
            outRect.set(0, 0, dividerSize, 0);
        } else if (isLastColumn(parent, itemPosition, spanCount, childCount)) {
            outRect.set(0, 0, 0, dividerSize);
        } else {
            outRect.set(0, 0, dividerSize, dividerSize);
        }
    }

    /**
     * dp值转像素值
     *
     * @param dip dp数值
     * @return 像素值
     */
    public static int dpToPx(float dip) {
        // Adding 0.5 before truncating rounds positive values to the nearest pixel, using the
        // system display density rather than a specific context.
        return (int) (dip * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
