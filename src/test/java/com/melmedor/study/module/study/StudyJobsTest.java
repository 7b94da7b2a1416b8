/*
 * Drives the study tab of the home screen end to end under Robolectric, using the StubBackend rule
 * for seeded data and for its login, idle, row, fragment and await helpers. Each test logs in,
 * either through the real login screens or the helper, and opens the study tab. It then switches
 * between the tab's three pages and waits until the asynchronous loads fill a RecyclerView.
 * Finally it clicks rows and checks the intents that the home activity queues. The studying page
 * is found by its type, and the two StudyListOtherFragment pages by the state string in their
 * arguments (pageList).
 */
package com.melmedor.study.module.study;

import static com.melmedor.study.StubBackend.fragment;
import static com.melmedor.study.StubBackend.idle;
import static com.melmedor.study.StubBackend.login;
import static com.melmedor.study.StubBackend.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.melmedor.study.HomeActivity;
import com.melmedor.study.MainActivity;
import com.melmedor.study.R;
import com.melmedor.study.StubBackend;
import com.melmedor.study.event.EventMessage;
import com.melmedor.study.module.account.PhoneLoginActivity;
import com.melmedor.study.module.course.detail.CourseDetailsActivity;
import com.melmedor.study.module.study.detail.StudyDetailActivity;
import com.melmedor.study.module.study.entity.UserStudyingEntity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class StudyJobsTest {

    /**
     * JUnit builds a new test object for every test method, so each test gets its own StubBackend
     * instance.
     */
    @Rule
    public StubBackend backend = new StubBackend();

    /**
     * Reads the text of a TextView inside a list row, throwing ClassCastException if the id names
     * another kind of view.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Starts logged out and walks the real login path across three activities, rather than calling
     * the login helper, so the study fragment must react to a login made elsewhere.
     */
    @Test
    public void studyTabAsksForLoginThenListsTheThreePages() {
        // setup() runs create, start and resume; the controller is kept so this same home instance
        // can be paused now and restarted later with the login result.
        ActivityController<HomeActivity> homeControl = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = homeControl.get();
        ((BottomNavigationBar) home.findViewById(R.id.bottom_navigation_bar)).selectTab(2);
        idle();
        StudyFragment study = fragment(home.getSupportFragmentManager(), StudyFragment.class);
        assertEquals(View.VISIBLE, study.getView().findViewById(R.id.rl_no_login).getVisibility());

        // log in from the prompt: phone login, then home opens on the study tab
        study.getView().findViewById(R.id.to_login).performClick();
        // The click only queues an intent on the shadow; MainActivity exists only once it is built
        // here from that intent.
        Intent toMain = shadowOf(home).getNextStartedActivity();
        // Home is paused and stopped as it would be behind the login screens, so the restart below
        // goes through its restart and resume path.
        homeControl.pause().stop();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        main.findViewById(R.id.rl_phone_login).performClick();
        // MainActivity starts phone login for a result, so the request intent is kept to deliver
        // the result back by hand.
        ShadowActivity.IntentForResult toLogin = shadowOf(main).getNextStartedActivityForResult();
        PhoneLoginActivity login = Robolectric.buildActivity(PhoneLoginActivity.class, toLogin.intent).setup().get();
        ((EditText) login.findViewById(R.id.et_phone_number)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_input_pwd)).setText("study123");
        login.findViewById(R.id.tv_login).performClick();
        // Login answers asynchronously; waiting until the activity is finishing ensures its result
        // code is set before it is read.
        StubBackend.await(login::isFinishing);
        // The shadow does not route results between activities; receiveResult hands the login's
        // result code to main, which then queues the intent for home.
        shadowOf(main).receiveResult(toLogin.intent, shadowOf(login).getResultCode(), null);
        Intent toHome = shadowOf(main).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), toHome.getComponent().getClassName());
        // Reusing the first controller delivers the intent to the existing home instance, so the
        // study fragment captured earlier is still the one on screen.
        homeControl.newIntent(toHome).restart().resume();
        idle();
        assertEquals(View.GONE, study.getView().findViewById(R.id.rl_no_login).getVisibility());

        // studying: the login event (1000) reloaded the list; a row opens the study page
        FragmentManager pages = study.getChildFragmentManager();
        // The studying RecyclerView belongs to the pager's child fragment manager, not the
        // activity's.
        RecyclerView studying = fragment(pages, StudyListStudyingFragment.class).getView().findViewById(R.id.recyclerView);
        // Two rows are the seeded user's studying classes; await keeps polling until the reload
        // has landed in the adapter.
        StubBackend.await(() -> studying.getAdapter().getItemCount() == 2);
        View row = row(studying, 0);
        assertEquals("零基础学前端 前端入门 限时免费班", text(row, R.id.tv_course_name));
        row.performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(StudyDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The row passes the whole entity as a serializable extra; class id 101 belongs to the
        // first row.
        assertEquals(101, ((UserStudyingEntity) detail.getSerializableExtra("UserStudyingEntity")).getClass_id());

        // can renew: the row opens the course details
        study.getView().findViewById(R.id.rb_can_renew).performClick();
        idle();
        // idle lets the pager create the page before pageList searches the child fragments for it.
        RecyclerView renew = pageList(pages, StudyFragment.STATE_CAN_RENEW);
        StubBackend.await(() -> renew.getAdapter().getItemCount() == 2);
        row(renew, 0).performClick();
        Intent course = shadowOf(home).getNextStartedActivity();
        assertEquals(CourseDetailsActivity.class.getName(), course.getComponent().getClassName());
        // Here the id travels as a string extra, not as the entity used by the studying page.
        assertEquals("101", course.getStringExtra("course_id"));

        // finished: the ended class shows its end, and its row opens nothing
        study.getView().findViewById(R.id.rb_completed).performClick();
        idle();
        RecyclerView finished = pageList(pages, StudyFragment.STATE_COMPLETED);
        StubBackend.await(() -> finished.getAdapter().getItemCount() == 2);
        row = row(finished, 0);
        assertEquals("已于2024-06-30结束", text(row, R.id.tv_study_time));
        // Clearing the queued intents makes the null check below show that this click started
        // nothing.
        shadowOf(home).clearNextStartedActivities();
        row.performClick();
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }

    /**
     * Uses the backend helper, which opens home on the given tab and returns the fragment, for
     * tests that log in through the helper instead of the UI.
     */
    private StudyFragment openStudyTab() {
        return backend.homeTab(HomeActivity.TAB_STUDY, StudyFragment.class);
    }

    @Test
    public void emptyStudyingListRecommendsCourses() {
        login("13800000002", "hello456");
        StudyFragment study = openStudyTab();
        View page = fragment(study.getChildFragmentManager(), StudyListStudyingFragment.class).getView();
        RecyclerView recommended = page.findViewById(R.id.no_data_recyclerView);
        // Both conditions are polled together, since the recommendation list and the not-bought
        // panel may become ready at different moments.
        StubBackend.await(() -> recommended.getAdapter().getItemCount() == 1
                && page.findViewById(R.id.ll_not_buy_course).getVisibility() == View.VISIBLE);
        assertEquals(1, ((RecyclerView) page.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        row(recommended, 0).performClick();
        Intent course = shadowOf(study.getActivity()).getNextStartedActivity();
        assertEquals("1", course.getStringExtra("course_id"));
        page.findViewById(R.id.tv_more_course).performClick();
        // The more-courses link asks home for tab 0 through HomeSelectedTab; the default of -1
        // makes a missing extra fail the check.
        assertEquals(0, shadowOf(study.getActivity()).getNextStartedActivity().getIntExtra("HomeSelectedTab", -1));
    }

    @Test
    public void finishedPageLoadsTheNextTenAndEnds() throws Exception {
        // twelve ended classes: a full first page, then two
        backend.reseed(seed -> {
            // Clones the second class of the first user eleven times, so with the one already
            // ended there are twelve, and clone() gives each added entry its own JSON object.
            JSONArray classes = seed.getJSONArray("users").getJSONObject(0).getJSONArray("classes");
            for (int i = 0; i < 11; i++) {
                classes.add(classes.getJSONObject(1).clone());
            }
        });

        login("13800000001", "study123");
        StudyFragment study = openStudyTab();
        study.getView().findViewById(R.id.rb_completed).performClick();
        idle();
        RecyclerView finished = pageList(study.getChildFragmentManager(), StudyFragment.STATE_COMPLETED);
        // scrolled down, the footer loads page 1, whose short page ends the paging
        StubBackend.await(() -> row(finished, finished.getAdapter().getItemCount() - 1) != null
                && finished.getAdapter().getItemCount() == 13);
        // Row 12 is the footer after twelve classes (10 from the first page, 2 from the second);
        // its text is the end-of-list label.
        assertEquals("没有更多了", text(row(finished, 12), R.id.tv_load_more));
    }

    /** Swipes the pager a page at a time to the page. */
    static void swipe(ViewPager pager, int page) {
        // Steps one page at a time with idle between steps, so the pager creates and destroys
        // neighbours as a user swipe would; page must lie in the adapter's range, or
        // setCurrentItem clamps the index and the loop never ends.
        while (pager.getCurrentItem() != page) {
            pager.setCurrentItem(pager.getCurrentItem() + (page > pager.getCurrentItem() ? 1 : -1));
            idle();
        }
    }

    @Test
    public void loginReloadsThePagesSwipedAway() throws Exception {
        login("13800000001", "study123");
        StudyFragment study = openStudyTab();
        ViewPager pager = study.getView().findViewById(R.id.viewPager);
        // Captured while its page is still attached, so the later check shows that this same list
        // object still receives the reload after being swiped away.
        RecyclerView studying = fragment(study.getChildFragmentManager(), StudyListStudyingFragment.class).getView()
                .findViewById(R.id.recyclerView);
        swipe(pager, 2);
        RecyclerView finished = pageList(study.getChildFragmentManager(), StudyFragment.STATE_COMPLETED);
        StubBackend.await(() -> finished.getAdapter().getItemCount() == 2);
        // back and forth: the finished page's views are made anew, the studying page's are gone
        swipe(pager, 0);
        swipe(pager, 2);

        // another user logs in: both pages reload (the studying page's recommendations too)
        login("13800000002", "hello456");
        // Posting the event makes every page registered on the bus reload for the new user, whose
        // data has one row in each list.
        EventBus.getDefault().post(new EventMessage(1000));
        // Both counts are polled in one condition, since the two pages reload independently.
        StubBackend.await(() -> finished.getAdapter().getItemCount() == 1 && studying.getAdapter().getItemCount() == 1);
        // The pause and idle let callbacks still in flight reach the main looper and run before
        // the test ends.
        Thread.sleep(200);
        idle();
    }

    /**
     * Finds a StudyListOtherFragment page by the state stored under STATE_BUNDLE_KEY in its
     * arguments; only pages the pager has already created are listed, so callers idle after
     * switching pages, and an AssertionError names the state when no page matches.
     */
    static RecyclerView pageList(FragmentManager pages, String status) {
        for (Fragment f : pages.getFragments()) {
            if (f instanceof StudyListOtherFragment && status.equals(f.getArguments().getString("STATE_BUNDLE_KEY"))) {
                return f.getView().findViewById(R.id.recyclerView);
            }
        }
        throw new AssertionError("no page " + status);
    }
}
