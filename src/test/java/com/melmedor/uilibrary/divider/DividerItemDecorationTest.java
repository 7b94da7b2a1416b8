/*
 * Checks that DividerItemDecoration gives each row of a vertical list a bottom offset of the
 * divider height, except the last row.
 */
package com.melmedor.uilibrary.divider;

import android.app.Application;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.melmedor.uilibrary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DividerItemDecorationTest {

    @Test
    public void verticalListGetsBottomDividerExceptLastRow() {
        Application context = RuntimeEnvironment.getApplication();
        RecyclerView parent = new RecyclerView(context);
        parent.setLayoutManager(new LinearLayoutManager(context));
        ListRecyclerAdapter<String> adapter = new ListRecyclerAdapter<>(context);
        adapter.setData(Arrays.asList("a", "b", "c"));
        parent.setAdapter(adapter);
        // A colour resource and a 2 dp height; the expected size goes through the same dpToPx
        // conversion, so the test holds at any screen density.
        DividerItemDecoration decoration = new DividerItemDecoration(context, R.color.base_bg_color, 2f);
        int size = DividerItemDecoration.dpToPx(2f);

        Rect first = new Rect();
        decoration.getItemOffsets(first, 0, parent);
        assertEquals(new Rect(0, 0, 0, size), first);
        Rect last = new Rect();
        // Position 2 is the last of the three items set above, so it gets no bottom offset.
        decoration.getItemOffsets(last, 2, parent);
        assertEquals(0, last.bottom);
    }
}
