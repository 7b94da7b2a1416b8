/*
 * A JUnit rule plus the steps that tests share when they drive the app's screens against a local
 * stub server. before() starts the server and turns ButterKnife clicks back on. Activities built
 * through build() or open() are recorded, so after() can tear them down newest-first before it
 * stops the server. The static helpers rest on await, which pumps the main looper with short real
 * sleeps so that replies posted from request threads get delivered; launch, call, awaitToast and
 * awaitReplies each hand it a condition.
 */
package com.melmedor.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.melmedor.datarequest.manager.RequestManager;
import com.melmedor.datarequest.neworkWrapper.DataRequestWrapper;
import com.melmedor.datarequest.neworkWrapper.ResponseCallback;
import com.melmedor.datarequest.neworkWrapper.ResponseWrapper;
import com.melmedor.stubserver.StubServer;
import com.melmedor.study.manager.UserSession;
import com.melmedor.study.module.account.entity.UserLoginEntity;
import com.melmedor.study.net.ApiClient;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * Runs the stub backend for a test on the port the app uses as its HTTP proxy (surefire's stub.port), and
 * closes the screens the test opened through it; with the steps the job tests share.
 */
public class StubBackend extends ExternalResource {

    /**
     * Taken from the stub.port system property, and 8931 when unset; the app's traffic must go
     * through the same port.
     */
    private static final int PORT = Integer.getInteger("stub.port", 8931);

    /**
     * Public so tests can read server state, such as the last SMS code sent to a phone. reseed
     * replaces the instance.
     */
    public StubServer server;
    /**
     * Controllers in build order; closeScreens walks them from the end.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Override
    protected void before() throws Throwable {
        server = new StubServer().start(PORT);
        // ButterKnife takes a click only after the main looper has run its posted re-enable; a test
        // that ended before that (its looper is reset) would leave every later @OnClick dead.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    @Override
    protected void after() {
        // Screens are closed first, so their pending requests end before the server they talk to
        // goes away.
        closeScreens();
        server.stop();
    }

    /** Restarts the server on a copy of the seed changed by the test. */
    public void reseed(Consumer<JSONObject> change) throws IOException {
        // The relative path resolves against the working directory, so this only finds the seed
        // when tests run from the project root.
        JSONObject seed = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")),
                StandardCharsets.UTF_8));
        change.accept(seed);
        Path file = Files.createTempFile("seed", ".json");
        Files.write(file, seed.toJSONString().getBytes(StandardCharsets.UTF_8));
        // The old server is stopped first so the new one can bind the same port.
        server.stop();
        // stub.seed is set only around start(): the new server reads the changed copy, and servers
        // that later tests start in before() do not.
        System.setProperty("stub.seed", file.toString());
        server = new StubServer().start(PORT);
        System.clearProperty("stub.seed");
    }

    /** Builds and sets up the activity; it is closed when the test ends. */
    public <T extends Activity> ActivityController<T> build(Class<T> type, Intent intent) {
        // setup() runs the activity through create, start and resume. The controller is kept so
        // that closeScreens can later pause, stop and destroy it.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen;
    }

    /** Builds the activity the intent starts, which must be of the type. */
    public <T extends Activity> T open(Class<T> type, Intent intent) {
        // Fails when the intent names another activity, so a wrong navigation is caught at the
        // step that caused it.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return build(type, intent).get();
    }

    /** Closes the screens, as leaving them does: their pending requests and event subscriptions end. */
    public void closeScreens() {
        // Newest first, as backing out of a stack of screens would.
        for (int i = screens.size() - 1; i >= 0; i--) {
            screens.get(i).pause().stop().destroy();
        }
        // Cleared so that after(), following an explicit closeScreens, does not destroy the same
        // controllers twice.
        screens.clear();
    }

    /** Opens the home screen on the bottom tab and returns that tab's fragment. */
    public <T extends Fragment> T homeTab(int tab, Class<T> type) {
        // A null intent gives a plain launch of HomeActivity, recorded for teardown like any other
        // screen.
        HomeActivity home = build(HomeActivity.class, null).get();
        ((BottomNavigationBar) home.findViewById(R.id.bottom_navigation_bar)).selectTab(tab);
        // Runs what the tab switch posted to the main looper before the fragment is looked up.
        idle();
        return fragment(home.getSupportFragmentManager(), type);
    }

    /**
     * Returns the first fragment of the type, visible or hidden. If there is none, the test fails
     * with an AssertionError naming the type.
     */
    public static <T extends Fragment> T fragment(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Launches the manifest's launcher activity and returns the intent it starts after its delay. */
    public static Intent launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Pins the manifest's launcher entry to LoadingActivity, so a changed launcher fails here
        // rather than later.
        assertEquals(LoadingActivity.class.getName(), launcher.getComponent().getClassName());
        Activity loading = Robolectric.buildActivity(LoadingActivity.class, launcher).setup().get();
        // Two seconds of virtual time let the splash's delayed step run. The splash must then be
        // finishing, and the returned intent is whatever it started, or null if it started
        // nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(loading.isFinishing());
        return shadowOf(loading).getNextStartedActivity();
    }

    /** Logs a seed user in as the login screen does. */
    public static void login(String phone, String password) {
        // Blocks in call until the reply arrives, then stores its data as the session, so screens
        // opened afterwards see a logged-in user.
        ResponseWrapper reply = call(cb -> ApiClient.loginWithPassword(phone, password, cb, "test"));
        UserSession.getInstance().saveUserLogin((UserLoginEntity) reply.getData());
    }

    /** Sends the request and waits for its response. */
    public static ResponseWrapper call(Consumer<ResponseCallback> request) {
        // A one-slot array lets the callback lambda write the reply, since a lambda may only
        // capture effectively final locals.
        ResponseWrapper[] reply = new ResponseWrapper[1];
        request.accept(response -> reply[0] = response);
        // The callback runs on the main looper, which await pumps until the slot is filled.
        await(() -> reply[0] != null);
        return reply[0];
    }

    public static void idle() {
        // Runs every task due now on the main looper without advancing its clock; delayed posts
        // stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view; ButterKnife's listeners take the next tap only after the main looper has run. */
    public static void click(View view) {
        view.performClick();
        // The idle runs ButterKnife's posted re-enable, so the next click on any view is accepted.
        idle();
    }

    public static void click(Activity screen, int id) {
        click(screen.findViewById(id));
    }

    public static void awaitToast(String text) {
        // Only the latest toast counts: the wait ends once the newest toast shown has exactly this
        // text.
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Scrolls the list to the row and returns the row's view (null while it has none). */
    public static View row(RecyclerView list, int position) {
        ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        // Idling runs the layout pass the scroll requested, so the row's holder exists before it
        // is looked up.
        idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // A position with no bound holder gives null instead of failing, so callers can wait for
        // the row.
        return holder == null ? null : holder.itemView;
    }

    /** Waits until every request sent under the tag has had its reply (RequestManager keeps a request until then). */
    public static void awaitReplies(String tag) {
        // The static REQUESTS list is fetched once, and the same list object is checked on every
        // pass, so requests RequestManager removes from it are seen.
        List<DataRequestWrapper> sent = ReflectionHelpers.getStaticField(RequestManager.class, "REQUESTS");
        // Done once no pending request carries the tag; if none was sent, it returns at once.
        await(() -> sent.stream().noneMatch(r -> tag.equals(r.getTag())));
    }

    /** Runs the main looper until the condition holds: responses arrive there from the request threads. */
    public static void await(BooleanSupplier condition) {
        // The deadline is ten seconds of real time, not looper time, because replies come from
        // real request threads.
        long end = System.currentTimeMillis() + 10000;
        // A condition that already holds returns at once, without idling the looper.
        while (!condition.getAsBoolean()) {
            // Fails with a timed-out assertion instead of letting the test hang.
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            try {
                // A short real sleep gives the request threads time to post their replies before
                // the next idle.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
