/*
 * Robolectric tests for BaseActivity and BaseFragment, each driven through a minimal subclass
 * whose content is a single TextView. The activity test checks that content ends up inside the
 * base root layout below the toolbar, that the loading dialog shows and hides, and that the back
 * icon finishes the activity. The fragment test hosts the fragment in a plain AppCompatActivity
 * and checks the content container, the hidden toolbar, a single initData call and the arguments
 * passed through.
 */
package com.melmedor.baseall;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseScreensTest {

    /**
     * simple_list_item_1 is a TextView with id text1, which the test looks up as the content.
     */
    public static class ContentActivity extends BaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(android.R.layout.simple_list_item_1);
        }
    }

    public static class ContentFragment extends BaseFragment {
        /**
         * Counts initData calls and records the bundle passed to initArguments, for the
         * assertions.
         */
        int dataCalls;
        Bundle arguments;

        @Override protected int getLayoutId() { return android.R.layout.simple_list_item_1; }
        @Override protected void initViews(View rootView) { }
        @Override protected void initListeners() { }
        @Override protected void initData() { dataCalls++; }
        @Override protected void initBeforeView() { }
        @Override protected void loadData() { }
        @Override protected void initArguments(Bundle bundle) { arguments = bundle; }
    }

    public static class HostActivity extends AppCompatActivity {
    }

    @Test
    public void activityContentSitsUnderToolbarAndBackFinishes() {
        ContentActivity activity = Robolectric.setupActivity(ContentActivity.class);
        // Runs pending main-thread tasks so any posted work is done before positions are read.
        shadowOf(Looper.getMainLooper()).idle();

        View content = activity.findViewById(android.R.id.text1);
        assertSame(content, activity.contentView);
        assertSame(activity.rootLayout, content.getParent());
        assertTrue(activity.toolbar.getBottom() > 0);
        // A content top at or below the toolbar bottom means it is laid out under, not over, the
        // toolbar.
        assertTrue(content.getTop() >= activity.toolbar.getBottom());

        activity.showLoading();
        assertTrue(activity.loadingDialog.isShowing());
        activity.hideLoading();
        assertFalse(activity.loadingDialog.isShowing());

        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fragmentShowsContentWithToolbarHidden() {
        HostActivity host = Robolectric.setupActivity(HostActivity.class);
        ContentFragment fragment = new ContentFragment();
        fragment.setArguments(new Bundle());
        // commitNow attaches the fragment synchronously, so its view exists once this returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        View content = fragment.getView().findViewById(android.R.id.text1);
        assertNotNull(content);
        assertEquals(R.id.baseContainer, ((View) content.getParent()).getId());
        assertEquals(View.GONE, fragment.toolbar.getVisibility());
        assertEquals(1, fragment.dataCalls);
        assertSame(fragment.getArguments(), fragment.arguments);
    }
}
