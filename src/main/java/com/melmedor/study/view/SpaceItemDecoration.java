/*
 * Item decoration adding one bottom gap, in pixels from the map's bottom_decoration entry, under
 * every item including the last.
 */
package com.melmedor.study.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.Map;

/**
 * 列表项间距：map 中 "bottom_decoration" 的像素值加在每一项下方
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private static final String BOTTOM_DECORATION = "bottom_decoration";

    private final Map<String, Integer> spaces;

    public SpaceItemDecoration(Map<String, Integer> spaces) {
        this.spaces = spaces;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The map must hold the key: a missing entry returns null, and unboxing it throws
        // NullPointerException.
        outRect.set(0, 0, 0, spaces.get(BOTTOM_DECORATION));
    }
}
