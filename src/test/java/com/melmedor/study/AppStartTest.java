/*
 * Checks the app's start path in Robolectric. The launcher's splash hands off to the login chooser
 * when nothing is stored, and to home when a token is stored, and home's bottom bar shows one
 * fragment per tab. Each test gets a fresh stub server from the StubBackend rule, and the main
 * looper is driven by hand so that delayed posts and network replies run inside the test.
 */
package com.melmedor.study;

import static com.melmedor.study.StubBackend.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.melmedor.study.module.course.CourseFragment;
import com.melmedor.study.module.find.FindFragment;
import com.melmedor.study.module.mine.MineFragment;
import com.melmedor.study.module.study.StudyFragment;
import com.melmedor.util.PreferenceUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Starts the stub server before each test and stops it after, so launch() and home's course
     * request have a backend to reach.
     */
    @Rule
    public StubBackend backend = new StubBackend();

    @Test
    public void firstStartOpensTheLoginChoice() {
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void leavingTheSplashBeforeItsDelayOpensNothing() {
        ActivityController<LoadingActivity> loading = Robolectric.buildActivity(LoadingActivity.class).setup();
        loading.get().onBackPressed();
        loading.pause().stop().destroy();
        // Two seconds of virtual time is as long as launch() waits for the splash's delayed start.
        // Because the splash was left first, nothing may be recorded as started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(loading.get()).getNextStartedActivity());
    }

    @Test
    public void storedLoginOpensHomeWithTheCourseList() {
        // The stored token is not checked before home is chosen: any value sends the splash to
        // HomeActivity.
        PreferenceUtils.put(RuntimeEnvironment.getApplication(), "userToken", "no-longer-valid");
        Intent next = launch();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        RecyclerView list = home.findViewById(R.id.recyclerView);
        // The course list fills from a reply that arrives on a request thread. await keeps idling
        // the main looper until the adapter has rows, or fails after ten seconds.
        StubBackend.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
    }

    @Test
    public void eachBottomTabOpensItsFragment() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        BottomNavigationBar bar = home.findViewById(R.id.bottom_navigation_bar);
        Class<?>[] tabs = {CourseFragment.class, FindFragment.class, StudyFragment.class, MineFragment.class};
        // Going from last to first means tab 0 is checked after being switched to, not only in the
        // state home opens with.
        for (int tab = 3; tab >= 0; tab--) {
            bar.selectTab(tab);
            shadowOf(Looper.getMainLooper()).idle();
            Fragment shown = null;
            // Hidden tab fragments stay in the manager, so exactly one must be visible; a second
            // visible one fails the null check.
            for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
                if (fragment.isVisible()) {
                    assertEquals(null, shown);
                    shown = fragment;
                }
            }
            assertEquals(tabs[tab], shown.getClass());
        }
    }
}
