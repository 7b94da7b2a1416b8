/*
 * Tests the find tab: its banner and blog list, paging through blogs, refresh, reuse of blog rows,
 * an empty or missing carousel, and the write-comment screen. Each list test opens the tab through
 * backend.homeTab and waits for a blog list whose item count is the blog rows plus a header (the
 * banner) and a footer (the load-more line). reseed changes the stub server's blogs or carousel
 * before the tab opens. openFindTab also stores the hosting activity in home, which next reads, so
 * next is only valid after openFindTab.
 */
package com.melmedor.study.module.find;

import static com.melmedor.study.StubBackend.idle;
import static com.melmedor.study.StubBackend.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melmedor.study.HomeActivity;
import com.melmedor.study.R;
import com.melmedor.study.StubBackend;
import com.melmedor.study.module.course.detail.CourseDetailsActivity;
import com.melmedor.study.module.find.entity.BlogListEntity;
import com.melmedor.study.module.h5.CommonWebActivity;
import com.melmedor.stubserver.StubServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;


@RunWith(RobolectricTestRunner.class)
public class FindJobsTest {

    @Rule
    public StubBackend backend = new StubBackend();

    /**
     * Set by openFindTab; next reads it for the intents the tab starts.
     */
    private Activity home;

    /** Opens the find tab of the home screen and waits for its blog list (header, rows, footer). */
    private RecyclerView openFindTab(int rows) {
        FindFragment find = backend.homeTab(HomeActivity.TAB_FIND, FindFragment.class);
        home = find.getActivity();
        RecyclerView list = find.getView().findViewById(R.id.recyclerView);
        // More than 2 items means at least one blog has arrived besides the header and footer.
        StubBackend.await(() -> list.getAdapter().getItemCount() > 2);
        // Passing a negative rows skips the exact count, for lists whose size depends on paging.
        if (rows >= 0) {
            assertEquals(rows + 2, list.getAdapter().getItemCount());
        }
        return list;
    }

    private Intent next() {
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void findTabShowsBannerAndBlogsAndOpensThem() {
        RecyclerView list = openFindTab(2);
        // The banner widget keeps its ViewPager as child 0 and is itself inside list row 0, the
        // header.
        ViewPager pager = (ViewPager) ((ViewGroup) row(list, 0).findViewById(R.id.banner)).getChildAt(0);
        // The adapter is only set once the carousel reply arrives.
        StubBackend.await(() -> pager.getAdapter() != null);
        assertEquals(2, pager.getAdapter().getCount());
        // course item opens its details, the other item its web page
        pager.getChildAt(0).performClick();
        Intent course = next();
        assertEquals(CourseDetailsActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("2", course.getStringExtra("course_id"));
        // Switches pages without animation; idle lets page 1 be laid out so it can be clicked.
        pager.setCurrentItem(1, false);
        idle();
        pager.getChildAt(1).performClick();
        Intent web = next();
        assertEquals(CommonWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(StubServer.BASE + "/blog/page?id=1", web.getStringExtra("COMMON_WEB_URL_TAG"));
        assertEquals("怎样坚持每天学习", web.getStringExtra("COMMON_WEB_URL_TITLE"));

        // both blogs show and open their pages, the last one too
        for (int i = 1; i <= 2; i++) {
            View blog = row(list, i);
            String title = ((TextView) blog.findViewById(R.id.tv_content)).getText().toString();
            blog.performClick();
            assertEquals(title, next().getStringExtra("COMMON_WEB_URL_TITLE"));
        }
    }

    @Test
    public void blogsLoadByPagesUntilTheLastAndRefreshStartsOver() throws Exception {
        backend.reseed(seed -> {
            JSONArray blogs = seed.getJSONArray("blogs");
            for (int id = 3; id <= 12; id++) {
                // Cloning keeps the seeded first blog unchanged while each copy gets its own id (3
                // to 12) and no tag_name, giving 12 blogs in all.
                JSONObject blog = (JSONObject) blogs.getJSONObject(0).clone();
                blog.put("id", id);
                blog.remove("tag_name");
                blogs.add(blog);
            }
        });
        RecyclerView list = openFindTab(-1);
        // the footer coming into view asks for the next page, the last one
        scrollToEnd(list, 14);

        // pulling down (at the top) reloads the banner and page 0 in place of the list, then paging starts over
        ViewPager pager = (ViewPager) ((ViewGroup) row(list, 0).findViewById(R.id.banner)).getChildAt(0);
        // The current adapter is kept so the wait below can tell when the refreshed carousel has
        // replaced it.
        Object banner = pager.getAdapter();
        // (twice: the two reloads overlap, each bringing page 0)
        SwipeRefreshLayout.OnRefreshListener pull = ReflectionHelpers.getField(list.getParent(), "mListener");
        pull.onRefresh();
        pull.onRefresh();
        StubBackend.await(() -> pager.getAdapter() != banner);
        // Given the fragment's name, this waits on the overlapping reloads before the list is
        // walked to its end again.
        StubBackend.awaitReplies("FindFragment");
        scrollToEnd(list, 14);
    }

    private static void scrollToEnd(RecyclerView list, int count) {
        // Besides the count, the last row must be bound (row returns it non-null) before the
        // footer text is read.
        StubBackend.await(() -> row(list, list.getAdapter().getItemCount() - 1) != null
                && list.getAdapter().getItemCount() == count);
        TextView footer = row(list, count - 1).findViewById(R.id.tv_load_more);
        assertEquals("没有更多了", footer.getText().toString());
        // rows reused for blogs without tags show none of the tags they showed before
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Bound blog rows carry their BlogListEntity as the view tag. The cloned blogs have no
            // tag_name, so a reused row must have its tag text cleared.
            if (row.getTag() instanceof BlogListEntity && ((BlogListEntity) row.getTag()).getTag_name() == null) {
                assertEquals("", ((TextView) row.findViewById(R.id.tv_tag_name)).getText().toString());
            }
        }
    }

    @Test
    public void emptyCarouselLeavesTheBannerEmpty() throws Exception {
        // An empty carousel array: the blogs still load (2 rows), but the banner pager gets no
        // adapter.
        backend.reseed(seed -> seed.put("carousel", new JSONArray()));
        RecyclerView list = openFindTab(2);
        ViewPager pager = (ViewPager) ((ViewGroup) row(list, 0).findViewById(R.id.banner)).getChildAt(0);
        assertNull(pager.getAdapter());
    }

    @Test
    public void missingCarouselLeavesTheBannerEmpty() throws Exception {
        // Unlike the test above, the carousel key is removed altogether; the result must be the
        // same.
        backend.reseed(seed -> seed.remove("carousel"));
        RecyclerView list = openFindTab(2);
        ViewPager pager = (ViewPager) ((ViewGroup) row(list, 0).findViewById(R.id.banner)).getChildAt(0);
        assertNull(pager.getAdapter());
    }

    @Test
    public void writeCommentOpensAndSubmitsAsWritten() {
        // nothing in the app starts it: start it from any screen
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        FindWriteCommentActivity.start(from);
        // The write screen is built from the intent that FindWriteCommentActivity.start produced.
        FindWriteCommentActivity write = Robolectric.buildActivity(FindWriteCommentActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        assertEquals("写评论", ((TextView) write.findViewById(R.id.tv_title)).getText().toString());
        TextView submit = write.findViewById(R.id.tv_right);
        assertEquals("提交", submit.getText().toString());
        ((EditText) write.findViewById(R.id.et_write_comment)).setText("讲得清楚");
        submit.performClick();
        // The only check after submitting is that the typed text is still in the field.
        assertEquals("讲得清楚", ((EditText) write.findViewById(R.id.et_write_comment)).getText().toString());
    }
}
