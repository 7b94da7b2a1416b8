/*
 * Supplies convenience constructors for DividerItemDecoration that fill in a default thickness of
 * 0.5 dp and the base_bg_color resource. The variants that take insets convert them from dp to
 * pixels with DensityUtil first, because the parent's five-argument constructor uses its insets as
 * pixel x coordinates.
 */
package com.melmedor.uilibrary.divider;

import android.content.Context;

import com.melmedor.uilibrary.R;
import com.melmedor.util.DensityUtil;

/**
 * 默认的间距样式设置
 */

public class DefaultDividerDecoration extends DividerItemDecoration {

    private static final float defaultWidth = 0.5f;
    /**
     * This is a color resource id, not an ARGB value; the parent resolves it through
     * Resources.getColor.
     */
    private static final int defaultColor = R.color.base_bg_color;

    public DefaultDividerDecoration(Context context) {
        super(context, defaultColor, defaultWidth);
    }

    /**
     * An int literal selects this color overload, so a width must be passed as a float, e.g. 1f,
     * to reach the next constructor.
     */
    public DefaultDividerDecoration(Context context, int dividerColor) {
        super(context, dividerColor, defaultWidth);
    }

    public DefaultDividerDecoration(Context context, float dividerWidthDip) {
        super(context, defaultColor, dividerWidthDip);
    }

    /**
     * The insets are given in dp, e.g. 16 dp becomes 32 px at density 2.0, while the width keeps
     * the 0.5 dp default.
     */
    public DefaultDividerDecoration(Context context, int dividerColor, int leftDip, int rightDip) {
        super(context, dividerColor, defaultWidth, DensityUtil.dpToPx(leftDip), DensityUtil.dpToPx(rightDip));
    }

    public DefaultDividerDecoration(Context context, int dividerColor, float dividerWidthDip, int leftDip, int rightDip) {
        super(context, dividerColor, dividerWidthDip, DensityUtil.dpToPx(leftDip), DensityUtil.dpToPx(rightDip));
    }

    public DefaultDividerDecoration(Context context, int dividerColor, float dividerWidthDip) {
        super(context, dividerColor, dividerWidthDip);
    }
}
