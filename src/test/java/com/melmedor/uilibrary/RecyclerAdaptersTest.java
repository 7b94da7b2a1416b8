/*
 * Robolectric tests for the recycler adapters, each run against its own Activity. textAdapter
 * builds a ListRecyclerAdapter whose two TextDelegates split the items into non-null and null
 * ones. newList and show attach an adapter to a vertical RecyclerView, then idle the main looper
 * so that a layout pass creates and binds the rows before any getChildAt call. The tests check
 * which delegate is chosen and how it binds, how positions shift under HeaderViewAdapter, when
 * LoadMoreWrapper fires, and how ListRecyclerAdapter edits its data.
 */
package com.melmedor.uilibrary;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melmedor.uilibrary.divider.ListRecyclerAdapter;
import com.melmedor.uilibrary.recycler.adapter.BaseRecyclerAdapter;
import com.melmedor.uilibrary.recycler.adapter.base.ItemDelegate;
import com.melmedor.uilibrary.recycler.adapter.base.RecyclerViewHolder;
import com.melmedor.uilibrary.recycler.base.wrapper.HeaderViewAdapter;
import com.melmedor.uilibrary.recycler.base.wrapper.OnLoadMoreListener;
import com.melmedor.uilibrary.recycler.wrapper.LoadMoreWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecyclerAdaptersTest {

    /** Writes a prefix and the item into android.R.id.text1; claims items by null-ness. */
    static class TextDelegate implements ItemDelegate<String> {
        /**
         * True makes the delegate claim only null items and false only non-null ones, so the pair
         * added by textAdapter covers every item exactly once.
         */
        final boolean forNull;
        final String prefix;

        TextDelegate(boolean forNull, String prefix) {
            this.forNull = forNull;
            this.prefix = prefix;
        }

        @Override public int getLayoutId() { return android.R.layout.simple_list_item_1; }
        /**
         * For "a" with forNull false, (false) == false gives true; for null, the same delegate
         * gets (true) == false, which is false.
         */
        @Override public boolean isForViewType(String item, int position) { return (item == null) == forNull; }
        @Override public void convert(RecyclerViewHolder holder, String s, int position) {
            ((TextView) holder.getView(android.R.id.text1)).setText(prefix + s);
        }
    }

    /**
     * JUnit builds a new instance for every test method, so each test gets its own freshly started
     * activity.
     */
    private final Activity activity = Robolectric.setupActivity(Activity.class);

    /**
     * The tests expect view type 0 for the "item:" delegate and 1 for "bottom:", the order in
     * which they are added here.
     */
    private ListRecyclerAdapter<String> textAdapter(String... items) {
        ListRecyclerAdapter<String> adapter = new ListRecyclerAdapter<>(activity);
        adapter.addItemDelegate(new TextDelegate(false, "item:"));
        adapter.addItemDelegate(new TextDelegate(true, "bottom:"));
        adapter.setData(Arrays.asList(items));
        return adapter;
    }

    private RecyclerView newList() {
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        return recyclerView;
    }

    /**
     * setContentView attaches the list to the window, and idling the main looper then runs the
     * queued measure and layout; without it the list has no children yet.
     */
    private void show(RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
        activity.setContentView(recyclerView);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View row) {
        return ((TextView) row.findViewById(android.R.id.text1)).getText().toString();
    }

    @Test
    public void delegateMatchingItemIsPickedAndBound() {
        ListRecyclerAdapter<String> adapter = textAdapter("a", null);
        assertEquals(0, adapter.getItemViewType(0));
        assertEquals(1, adapter.getItemViewType(1));

        // A bare FrameLayout serves as the inflation parent, so the holder is created and bound
        // without any RecyclerView.
        FrameLayout parent = new FrameLayout(activity);
        RecyclerViewHolder holder = adapter.createViewHolder(parent, adapter.getItemViewType(1));
        adapter.bindViewHolder(holder, 1);
        // Concatenation turns the null item into "null", hence "bottom:null".
        assertEquals("bottom:null", text(holder.getConvertView()));
    }

    @Test
    public void headerShiftsItemsAndClickReportsOuterPosition() {
        ListRecyclerAdapter<String> adapter = textAdapter("a", "b");
        // A one-element array lets the anonymous listener write the value; -1 stays if no click
        // arrives.
        final int[] clicked = {-1};
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                clicked[0] = position;
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        HeaderViewAdapter<String> headerAdapter = new HeaderViewAdapter<>(adapter);
        View header = new View(activity);
        headerAdapter.addHeaderView(header);
        assertEquals(3, headerAdapter.getItemCount());

        RecyclerView recyclerView = newList();
        show(recyclerView, headerAdapter);
        assertSame(header, recyclerView.getChildAt(0));
        assertEquals("item:a", text(recyclerView.getChildAt(1)));
        // Child 2 holds "b", inner position 1; the listener must report 2, its position in the
        // header-wrapped list.
        recyclerView.getChildAt(2).performClick();
        assertEquals(2, clicked[0]);
    }

    @Test
    public void loadMoreFiresOnceUntilReArmedAndNeverAfterNoMore() {
        final int[] calls = {0};
        RecyclerView recyclerView = newList();
        final LoadMoreWrapper<String> loadMore = new LoadMoreWrapper<>(textAdapter("a"), recyclerView);
        loadMore.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The wrapper must not yet be marked loading while the listener runs; the
                // unchanged count after the next refresh shows that it is marked afterwards.
                assertFalse(loadMore.isLoading());
                calls[0]++;
            }
        });
        // One item leaves the footer on screen, so the first layout binds it and fires once.
        show(recyclerView, loadMore);
        assertEquals(1, calls[0]);
        refresh(loadMore);
        assertEquals(1, calls[0]);

        // Clearing the flag re-arms the wrapper, so the next bind of the footer fires again.
        loadMore.setLoading(false);
        refresh(loadMore);
        assertEquals(2, calls[0]);

        loadMore.setLoading(false);
        loadMore.setNoMoreData(true);
        refresh(loadMore);
        assertEquals(2, calls[0]);
        // With one item, child 1 is the footer, which now shows the no-more text instead of
        // firing.
        View footer = recyclerView.getChildAt(1);
        assertEquals(activity.getString(R.string.ui_load_more_no_more),
                ((TextView) footer.findViewById(R.id.tv_load_more)).getText().toString());
    }

    /**
     * Rebinding every row binds the footer again, and idling runs that layout before the count is
     * checked.
     */
    private void refresh(RecyclerView.Adapter adapter) {
        adapter.notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listAdapterSetDataAddRemove() {
        ListRecyclerAdapter<String> adapter = new ListRecyclerAdapter<>(activity);
        adapter.setData(Arrays.asList("a", "b"));
        adapter.setData(Arrays.asList("c", "d", "c"));
        adapter.add("e");
        adapter.add(null);
        adapter.remove("c");
        assertEquals(3, adapter.getItemCount());
        assertEquals("d", adapter.getItem(0));
        assertEquals("c", adapter.getItem(1));
        assertEquals("e", adapter.getItem(2));
        assertNull(adapter.getItem(3));
    }
}
