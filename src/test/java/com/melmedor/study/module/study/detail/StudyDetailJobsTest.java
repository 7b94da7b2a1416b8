/*
 * Exercises the study detail page, its WebView links, the video player and the video cache against
 * the StubBackend rule, with a user logged in before every test. open launches StudyDetailActivity
 * through its own start method and builds the intent that start queued. It keeps the controller,
 * the activity and the WebView in fields for the test to use. Link handling is driven through the
 * shadow's WebViewClient. page fetches the last loaded URL over HTTP, so links are picked from the
 * HTML the server actually returns. The cache tests tap the download button, wait on its label,
 * then inspect the saved files and the progress stored in preferences.
 */
package com.melmedor.study.module.study.detail;

import static com.melmedor.study.StubBackend.idle;
import static com.melmedor.study.StubBackend.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.VideoView;

import com.alibaba.fastjson.JSON;
import com.hdl.m3u8.utils.MUtils;
import com.melmedor.study.R;
import com.melmedor.study.StubBackend;
import com.melmedor.study.module.study.entity.UserStudyingEntity;
import com.melmedor.study.module.study.entity.VideoProgress;
import com.melmedor.study.module.video.VideoPlayerActivity;
import com.melmedor.study.net.ApiClient;
import com.melmedor.study.tool.PermissionGroups;
import com.melmedor.study.view.NetworkHintDialog;
import com.melmedor.stubserver.StubServer;
import com.melmedor.util.PreferenceUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class StudyDetailJobsTest {

    @Rule
    public StubBackend backend = new StubBackend();

    /**
     * Started activities, permissions, preferences and system services are all read through this
     * application.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by open, and null until a test calls it.
     */
    private ActivityController<StudyDetailActivity> control;
    private StudyDetailActivity detail;
    private WebView web;

    @Before
    public void logIn() {
        // Every test needs a session, because the studying list and the token in the study URL
        // both come from it.
        login("13800000001", "study123");
    }

    /** The user's studying classes, as the study tab gets them. */
    static List<UserStudyingEntity> studying() {
        // Calls the API synchronously through StubBackend.call and casts the data unchecked; tests
        // call it again to see progress the server has recorded.
        return (List<UserStudyingEntity>) StubBackend.call(cb -> ApiClient.getStudyingClasses(cb, "test")).getData();
    }

    /** Opens the study page of the studying class (101) the way its row does. */
    private void open(boolean fromOrder) {
        // start needs an activity to launch from, so a plain one is built; the intent it queues is
        // then taken from the application shadow.
        StudyDetailActivity.start(Robolectric.buildActivity(Activity.class).setup().get(), studying().get(0), fromOrder);
        control = Robolectric.buildActivity(StudyDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        detail = control.get();
        web = detail.findViewById(R.id.common_web);
    }

    /** Follows a link of the page as the WebView would hand it over. */
    private void follow(String url) {
        // Only the client's decision runs, and its return value is ignored, so the effects show up
        // as started activities or as the shadow's last loaded URL.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
        idle();
    }

    /** The page the study URL leads to, read from the server the way the WebView would load it. */
    private String page() throws Exception {
        // HttpURLConnection follows same-protocol redirects by default, so loading the token URL
        // yields the study page it leads to.
        try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private Intent playVideoLink(int index) throws Exception {
        // Matches hrefs containing appVideo in document order; calling find index + 1 times leaves
        // the matcher on that link, so index 1 stops on the second link, and too few links make
        // group throw IllegalStateException.
        Matcher link = Pattern.compile("href=\"([^\"]*appVideo[^\"]*)\"").matcher(page());
        for (int i = 0; i <= index; i++) {
            link.find();
        }
        follow(link.group(1));
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void studyPageOpensThroughTheTokenPageAndHandlesItsLinks() throws Exception {
        open(true);
        String token = PreferenceUtils.get(app, "userToken", "").toString();
        // redirect_url carries the study URL encoded, while from and token_user are appended after
        // it without encoding.
        assertEquals(StubServer.BASE + "/token_for_web?redirect_url="
                + URLEncoder.encode(StubServer.BASE + "/study/101", "UTF-8") + "?from=app&token_user=" + token,
                shadowOf(web).getLastLoadedUrl());
        assertTrue(page().contains("前端入门 限时免费班"));

        Intent video = playVideoLink(0);
        assertEquals(VideoPlayerActivity.class.getName(), video.getComponent().getClassName());
        follow(StubServer.BASE + "/domFinish");
        // The script is injected after a delay, so the main looper is advanced 300 ms before
        // checking it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("javascript:appStyle()", shadowOf(web).getLastLoadedUrl());
        follow(StubServer.BASE + "/blog/page?id=1");
        // Ordinary links load in the WebView itself, unlike appVideo links, which start the
        // player.
        assertEquals(StubServer.BASE + "/blog/page?id=1", shadowOf(web).getLastLoadedUrl());

        // HTML5 full screen: landscape without the title, then back
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        boolean[] hidden = new boolean[1];
        // The callback only records that the page was asked to leave full screen.
        chrome.onShowCustomView(new View(detail), () -> hidden[0] = true);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, detail.getRequestedOrientation());
        // Robolectric does not rotate when an orientation is requested, so the qualifiers are
        // switched and the configuration change is delivered by hand.
        RuntimeEnvironment.setQualifiers("+land");
        control.configurationChange();
        assertEquals(View.GONE, detail.findViewById(R.id.rl_title).getVisibility());
        chrome.onHideCustomView();
        assertTrue(hidden[0]);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, detail.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+port");
        control.configurationChange();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_title).getVisibility());
        assertEquals(View.VISIBLE, web.getVisibility());

        // after a link in the page, back first returns in the page
        shadowOf(web).pushEntryToHistory(StubServer.BASE + "/study/101");
        shadowOf(web).pushEntryToHistory(StubServer.BASE + "/blog/page?id=1");
        shadowOf(app).clearNextStartedActivities();
        detail.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertNull(shadowOf(app).getNextStartedActivity());

        // opened after an order, back leads to the study tab
        detail.findViewById(R.id.iv_finish).performClick();
        // open(true) marked the page as reached from an order, so closing it asks home for tab 2.
        assertEquals(2, shadowOf(app).getNextStartedActivity().getIntExtra("HomeSelectedTab", -1));
    }

    @Test
    public void videoPlayerPlaysTheLinkAndReportsStartAndEnd() throws Exception {
        open(false);
        Intent intent = playVideoLink(1);
        VideoView video = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get()
                .findViewById(R.id.video_view);
        // VideoView keeps its URI in a private field, which is read here by reflection; the second
        // appVideo link points at the HLS playlist of video 1002.
        assertEquals(StubServer.BASE + "/video/hls/1002/index.m3u8", ReflectionHelpers.getField(video, "mUri").toString());

        // The shadow prepares no media, so the listener is called by hand to make the activity
        // start playback and report the start.
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        // The start report reaches the server asynchronously, so the studying list is polled until
        // its last studied title changes.
        StubBackend.await(() -> "第二课 布局与样式".equals(studying().get(0).getLast_study_title()));
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        StubBackend.await(() -> studying().get(0).getProgress_bar() == 100);
    }

    private void network(int type) {
        // A negative type clears the active network to model no connection; any other value
        // installs a connected network of that type.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(type < 0 ? null
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private String label() {
        return ((TextView) detail.findViewById(R.id.tv_download)).getText().toString();
    }

    /** Taps "cache videos" until it acts (the chapter ids are loaded when the page opens). */
    private void tapDownloadUntil(BooleanSupplier acted) {
        // The condition is checked before each tap, so no extra tap follows success; taps that
        // come too early are simply repeated on the next poll.
        StubBackend.await(() -> {
            if (acted.getAsBoolean()) {
                return true;
            }
            detail.findViewById(R.id.ll_download).performClick();
            return false;
        });
    }

    @Test
    public void cachesTheClassVideosOnWifiAndKeepsTheProgress() throws Exception {
        shadowOf(app).grantPermissions(PermissionGroups.storagePermissions);
        network(ConnectivityManager.TYPE_WIFI);
        open(false);
        // The label switches to pause while the download runs, then back once both videos are
        // done.
        tapDownloadUntil(() -> label().equals("暂停缓存"));
        StubBackend.await(() -> label().equals("缓存视频"));

        for (String id : new String[]{"1001", "1002"}) {
            // Each of the class's two videos gets its own save directory holding the playlist and
            // the segment files.
            File dir = MUtils.getSaveDir(id);
            assertTrue(new File(dir, "index.m3u8").isFile());
            assertTrue(new File(dir, "2.ts").isFile());
        }
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:videoDownloadProgress("));
        // The saved progress is read only after the activity has been destroyed.
        control.pause().stop().destroy();
        List<VideoProgress> saved = JSON.parseArray(PreferenceUtils.get(app, "download_flag101", ""), VideoProgress.class);
        assertEquals(2, saved.size());
        // With tolerance 0 the product must be exactly 1.0, as when both videos report 1.0.
        assertEquals(1.0, saved.get(0).getProgress() * saved.get(1).getProgress(), 0);
    }

    @Test
    public void mobileNetworkAsksFirstAndPauseStopsTheDownload() {
        shadowOf(app).grantPermissions(PermissionGroups.storagePermissions);
        network(ConnectivityManager.TYPE_MOBILE);
        open(false);
        // On mobile data the tap opens the network hint dialog instead of downloading.
        tapDownloadUntil(() -> ShadowDialog.getLatestDialog() instanceof NetworkHintDialog);
        NetworkHintDialog ask = (NetworkHintDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.dialog_user_net_hint), ((TextView) ask.findViewById(R.id.tv_hint_message)).getText());
        ask.findViewById(R.id.tv_hint_confirm).performClick();
        // the tap on pause comes before the server answers with the chapter's playlist
        for (int i = 0; i < 50 && !label().equals("暂停缓存"); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals("暂停缓存", label());

        detail.findViewById(R.id.ll_download).performClick();
        assertEquals("缓存视频", label());
        File dir = MUtils.getSaveDir("1001");
        // The playlist URL file still appears, because its request was already under way when the
        // tap paused the download.
        StubBackend.await(() -> new File(dir, MUtils.PLAYLIST_URL_FILE).isFile());
        idle();
        // Segment 0.ts, the first segment, must never be fetched after the pause.
        assertFalse(new File(dir, "0.ts").exists());
    }

    @Test
    public void noNetworkOrNoStoragePermissionCachesNothing() {
        // With storage denied, the tap only shows the permission toast, whatever the network
        // state.
        shadowOf(app).denyPermissions(PermissionGroups.storagePermissions);
        open(false);
        detail.findViewById(R.id.ll_download).performClick();
        assertEquals("请设置存储权限，否则无法缓存视频", ShadowToast.getTextOfLatestToast());

        shadowOf(app).grantPermissions(PermissionGroups.storagePermissions);
        network(-1);
        // With no network, the taps end in the connection toast, and the label stays on cache
        // videos.
        tapDownloadUntil(() -> "请检查网络是否连接正常".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("缓存视频", label());
    }
}
