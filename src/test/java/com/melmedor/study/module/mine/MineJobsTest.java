/*
 * Tests the mine tab and the screens it opens: login prompt, profile edit and avatar upload,
 * orders with paging and refunds, coupons, and the settings actions. The tab field holds the
 * current mine tab view; open clicks one of its rows and builds the screen that row started, so
 * tab must be set first. call runs ApiClient requests directly to check the server's state,
 * separate from any screen. restartedTab drops the UserSession singleton and relaunches, so
 * session data is read from storage as on a new start. Camera, album and crop results are faked
 * with Robolectric's result delivery.
 */
package com.melmedor.study.module.mine;

import static com.melmedor.study.StubBackend.awaitToast;
import static com.melmedor.study.StubBackend.call;
import static com.melmedor.study.StubBackend.click;
import static com.melmedor.study.StubBackend.idle;
import static com.melmedor.study.StubBackend.login;
import static com.melmedor.study.StubBackend.row;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.hdl.m3u8.utils.MUtils;
import com.meiqia.meiqiasdk.activity.MQConversationActivity;
import com.melmedor.stubserver.StubServer;
import com.melmedor.study.AppConstants;
import com.melmedor.study.HomeActivity;
import com.melmedor.study.MainActivity;
import com.melmedor.study.R;
import com.melmedor.study.StubBackend;
import com.melmedor.study.manager.UserSession;
import com.melmedor.study.module.account.entity.UserLoginEntity;
import com.melmedor.study.module.account.RegisterOrFindPwdActivity;
import com.melmedor.study.module.h5.CommonWebActivity;
import com.melmedor.study.module.h5.WebUrls;
import com.melmedor.study.module.mine.entity.UserBaseEntity;
import com.melmedor.study.module.mine.entity.VersionUrlEntity;
import com.melmedor.study.net.ApiClient;
import com.melmedor.study.tool.ChannelUrls;
import com.melmedor.util.AppFileHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {

    @Rule
    public StubBackend backend = new StubBackend();

    /**
     * Set by loggedInTab, mineTab callers and restartedTab; open and chatInfo read it.
     */
    private View tab;

    /**
     * Depth-first search returning the first view of the type whose text matches, where a null
     * text matches any. A non-null text needs a TextView type, because the comparison casts
     * through text(View).
     */
    private static <T extends View> T find(View root, Class<T> type, String text) {
        if (type.isInstance(root) && (text == null || text.equals(text(root)))) {
            return type.cast(root);
        }
        T found = null;
        // The loop stops as soon as a child subtree has returned a match.
        for (int i = 0; found == null && root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            found = find(((ViewGroup) root).getChildAt(i), type, text);
        }
        return found;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Confirms whichever hint dialog opened last.
     */
    private static void confirmDialog() {
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_hint_confirm).performClick();
    }

    /**
     * Consumes the start recorded on from, then builds and opens that screen through the rule.
     */
    private <T extends Activity> T next(Activity from, Class<T> type) {
        return backend.open(type, shadowOf(from).getNextStartedActivity());
    }

    /**
     * The tab view's context is the hosting home activity, whose shadow records the row's start.
     */
    private <T extends Activity> T open(int row, Class<T> type) {
        click(tab.findViewById(row));
        return next((Activity) tab.getContext(), type);
    }

    /** Logs the first seed user in and opens the mine tab. */
    private View loggedInTab() {
        login("13800000001", "study123");
        return tab = mineTab();
    }

    private View mineTab() {
        return backend.homeTab(HomeActivity.TAB_MINE, MineFragment.class).getView();
    }

    @Test
    public void mineTabShowsTheLoginPromptThenTheUser() {
        tab = mineTab();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.ll_not_login).getVisibility());
        click(tab.findViewById(R.id.tv_login));
        assertEquals(MainActivity.class.getName(),
                shadowOf((Activity) tab.getContext()).getNextStartedActivity().getComponent().getClassName());

        login("13800000001", "study123"); // the session posts event 3000
        idle();
        assertEquals(View.GONE, tab.findViewById(R.id.ll_not_login).getVisibility());
        assertEquals("林一", text(tab.findViewById(R.id.tv_user_name)));
    }

    private static void assertProfile(Activity edit, String... values) {
        // The ids follow the order of the values: name, gender, year of birth, career, working
        // years.
        int[] ids = {R.id.et_mine_name, R.id.tv_mine_gender, R.id.tv_mine_year_of_birth, R.id.tv_mine_career,
                R.id.tv_mine_working_years};
        // Only the name is waited for; the other four fields are then expected to be filled by the
        // same reply.
        StubBackend.await(() -> text(edit.findViewById(ids[0])).equals(values[0]));
        for (int i = 1; i < ids.length; i++) {
            assertEquals(values[i], text(edit.findViewById(ids[i])));
        }
    }

    /** Opens the picker by its row, turns its wheel to the value and confirms. */
    private static void pick(Activity edit, int row, int value) {
        click(edit.findViewById(row));
        // The picker dialog is searched from its decor view for the wheel and the confirm button,
        // which have no ids used here.
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The wheel takes a raw value: 1995 for the year, and index 1 for career and working
        // years, which the final check reads back as their labels.
        find(picker, NumberPicker.class, null).setValue(value);
        click(find(picker, TextView.class, "确定"));
    }

    @Test
    public void profileIsFilledEditedAndSavedToTheServer() {
        loggedInTab();
        MineEditInfoActivity edit = open(R.id.tv_edit_info, MineEditInfoActivity.class);
        assertProfile(edit, "林一", "男", "1990", "研发", "3~5年，总监在向我招手");

        ((EditText) edit.findViewById(R.id.et_mine_name)).setText("林小一");
        click(edit.findViewById(R.id.rl_mine_gender));
        // Advances the main looper by 200 ms so delayed work runs and the gender dialog is the
        // latest one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_gender_woman).performClick();
        pick(edit, R.id.rl_mine_year_of_birth, 1995);
        pick(edit, R.id.rl_mine_career, 1);
        pick(edit, R.id.rl_mine_working_years, 1);
        // Leaving by the back arrow is what sends the save and finishes the screen.
        edit.findViewById(R.id.iv_back).performClick();
        assertTrue(edit.isFinishing());

        // the save is on its way: wait until the server has it, then open the screen again
        StubBackend.await(() -> "林小一".equals(((UserBaseEntity) call(cb -> ApiClient.getUserBase(cb, "test")).getData()).getReal_name()));
        assertProfile(open(R.id.tv_edit_info, MineEditInfoActivity.class), "林小一", "女", "1995", "运营", "1~2年，刚入门");
    }

    /** Answers the request as the camera, album or crop app would: an image goes to EXTRA_OUTPUT. */
    private static IntentForResult answer(Activity activity, int requestCode, Intent data) throws Exception {
        // The request codes used below are 1 for the camera, 2 for the album and 3 for the crop.
        IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, request.requestCode);
        Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (output != null) {
            // The fake image is written under the app's external pictures directory with the same
            // file name the request asked for, so the app finds it there.
            File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment());
            // 4 zero bytes; these are the bytes later compared with what the server serves.
            Files.write(file.toPath(), new byte[4]);
        }
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, data);
        return request;
    }

    /** Waits for the upload's answer: the server's URL for the avatar takes the local file's place. */
    private static String awaitUploadedAvatar() {
        // The local path is replaced by a server URL under /img/ once the upload reply arrives.
        StubBackend.await(() -> UserSession.getInstance().getUserLogin().getAvatar().startsWith(StubServer.BASE + "/img/"));
        return UserSession.getInstance().getUserLogin().getAvatar();
    }

    /** The client info the mine tab hands to customer service. */
    private Map<?, ?> chatInfo() {
        click(tab.findViewById(R.id.ll_mine_feedback));
        Intent chat = shadowOf((Activity) tab.getContext()).getNextStartedActivity();
        // The client info travels as a serializable map extra of the customer service screen's
        // intent.
        return (Map<?, ?>) chat.getSerializableExtra(MQConversationActivity.EXTRA_CLIENT_INFO);
    }

    /** Starts the app again as a new process would (the session is read afresh) and opens the mine tab. */
    private View restartedTab() throws Exception {
        // Clearing the static instance field makes the next getInstance build the session again
        // from what was stored.
        Field instance = UserSession.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        StubBackend.launch();
        View restarted = tab = mineTab();
        // The login area showing means the relaunched tab has read the stored session.
        StubBackend.await(() -> restarted.findViewById(R.id.ll_login).getVisibility() == View.VISIBLE);
        return restarted;
    }

    @Test
    public void avatarFromCameraOrAlbumIsCroppedUploadedAndShownAlsoToCustomerService() throws Exception {
        loggedInTab();
        MineEditInfoActivity edit = open(R.id.tv_edit_info, MineEditInfoActivity.class);
        click(edit.findViewById(R.id.iv_user_head));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_avatar_camera).performClick();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, answer(edit, 1, null).intent.getAction());
        Intent crop = answer(edit, 3, null).intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop is asked for at 300 × 300 pixels.
        assertEquals(300, crop.getIntExtra("outputX", 0));
        assertEquals(300, crop.getIntExtra("outputY", 0));
        String avatar = UserSession.getInstance().getUserLogin().getAvatar();
        // Before the upload answers, the avatar is the local cropped file.
        assertTrue(avatar.contains("avatar_crop_") && new File(avatar).exists());
        // the mine tab took up the uploaded one too: it opens customer service with the user's name and avatar
        String uploaded = awaitUploadedAvatar();
        Map<?, ?> info = chatInfo();
        assertEquals("林一", info.get("name"));
        assertEquals(uploaded, info.get("avatar"));

        click(edit.findViewById(R.id.iv_user_head));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_avatar_album).performClick();
        // The album answer returns the earlier cropped file as the picked image, which then goes
        // through the crop (code 3) again.
        assertEquals(Intent.ACTION_PICK, answer(edit, 2, new Intent().setData(Uri.fromFile(new File(avatar)))).intent.getAction());
        answer(edit, 3, null);
        // Read before the upload replaces the local path with the server URL.
        byte[] cropped = Files.readAllBytes(new File(UserSession.getInstance().getUserLogin().getAvatar()).toPath());
        String album = awaitUploadedAvatar();

        // the next start's login check answers the new avatar, and the server serves what was cropped
        restartedTab();
        UserLoginEntity checked = (UserLoginEntity) call(cb -> ApiClient.checkUserExists(
                UserSession.getInstance().getUserToken(), cb, "test")).getData();
        assertEquals(album, checked.getAvatar());
        assertEquals(album, chatInfo().get("avatar"));
        // Downloads the avatar from the server; its bytes must equal the cropped file's 4 bytes.
        // readAllBytes on InputStream needs Java 9 or later.
        try (InputStream image = new URL(album).openStream()) {
            assertArrayEquals(cropped, image.readAllBytes());
        }
    }

    /**
     * Drags the list down the way a finger pulls to refresh. The spinner calls the listener when its
     * animation ends, which the draw pass reports and Robolectric never draws: end it as that would.
     */
    private static void pullToRefresh(ViewGroup layout) throws Exception {
        long t = SystemClock.uptimeMillis();
        // Touches down at y = 10 and moves in 30-pixel steps to y = 600, far enough for the layout
        // to take the drag as a pull.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 30; y <= 600; y += 30) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 600, 0));
        // Lets the spinner's timed work run for a second before its animation end is reported by
        // hand.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Method onAnimationEnd = View.class.getDeclaredMethod("onAnimationEnd");
        onAnimationEnd.setAccessible(true);
        // onAnimationEnd is protected on View, so it is called by reflection on the first
        // ImageView found, the spinner.
        onAnimationEnd.invoke(find(layout, ImageView.class, null)); // the spinner
    }

    @Test
    public void ordersComeInPagesOfTenAndRefreshAndEmptyLeadsToTheCourses() throws Exception {
        // This user has no orders yet, so the orders screen shows its empty state with a link to
        // the courses.
        login("13800000002", "hello456");
        tab = mineTab();
        MineOrdersActivity orders = open(R.id.ll_mine_orders, MineOrdersActivity.class);
        StubBackend.await(() -> orders.findViewById(R.id.to_choose_course) != null);
        orders.findViewById(R.id.to_choose_course).performClick();
        Intent home = shadowOf(orders).getNextStartedActivity();
        assertEquals(HomeActivity.TAB_COURSE, home.getIntExtra("HomeSelectedTab", -1));
        // The link opens home on the course tab and finishes the orders screen.
        assertTrue(orders.isFinishing());

        for (int i = 0; i < 11; i++) {
            // Each call must return 20000 and makes one order, so 11 orders: a first page of 10
            // and a second page of 1.
            assertEquals(20000, call(cb -> ApiClient.applyClass("201", "", cb, "test")).getCode());
        }
        RecyclerView list = open(R.id.ll_mine_orders, MineOrdersActivity.class).findViewById(R.id.recyclerView);
        // pulled twice while the opening load is out: each reload brings the first page, paging goes on after it
        SwipeRefreshLayout.OnRefreshListener pull = ReflectionHelpers.getField(list.getParent(), "mListener");
        pull.onRefresh();
        pull.onRefresh();
        StubBackend.awaitReplies("MineOrdersActivity");
        // the first page (the empty list's footer, bound before it came, may have asked for the next)
        StubBackend.await(() -> list.getAdapter().getItemCount() >= 10 + 1);
        // Binding row 10, the footer, makes it ask for the next page: 11 orders plus the footer.
        row(list, 10); // the footer asks for the next page
        StubBackend.await(() -> list.getAdapter().getItemCount() == 11 + 1);
        assertEquals("待支付", text(row(list, 0).findViewById(R.id.tv_orders_flag)));
        pullToRefresh((ViewGroup) list.getParent());
        // The drag refresh goes back to page one (10 + footer), and paging works again after it.
        StubBackend.await(() -> list.getAdapter().getItemCount() == 10 + 1); // the first page again
        row(list, 10);
        StubBackend.await(() -> list.getAdapter().getItemCount() == 11 + 1);
    }

    @Test
    public void aPaidOrderTakesARefundReasonAndThenAsksForService() {
        loggedInTab();
        click(tab.findViewById(R.id.ll_mine_orders));
        Intent intent = shadowOf((Activity) tab.getContext()).getNextStartedActivity();
        // Kept as a controller so the screen can be paused and resumed below to reload.
        ActivityController<MineOrdersActivity> orders = backend.build(MineOrdersActivity.class, intent);
        RecyclerView list = orders.get().findViewById(R.id.recyclerView);
        // This user has one order plus the footer.
        StubBackend.await(() -> list.getAdapter().getItemCount() == 1 + 1);
        assertEquals("已支付", text(row(list, 0).findViewById(R.id.tv_orders_flag)));
        row(list, 0).findViewById(R.id.tv_orders_btn).performClick();
        MineApplyRefundActivity refund = next(orders.get(), MineApplyRefundActivity.class);

        EditText reason = refund.findViewById(R.id.et_apply_reason);
        // Each pair is an input and its expected toast: fewer than 5 characters, only digits, then
        // a valid reason. Only the last one finishes the screen.
        String[][] rules = {{"1234", "退款申请原因不能少于5个字"}, {"123456", "退款申请原因不能为纯数字"}, {"课程不适合我", "退款申请提交成功"}};
        for (String[] rule : rules) {
            reason.setText(rule[0]);
            refund.findViewById(R.id.tv_right).performClick();
            awaitToast(rule[1]);
            assertEquals(rule == rules[2], refund.isFinishing());
        }

        // Pausing and resuming reloads the list, which then shows the refund under review.
        orders.pause().resume();
        StubBackend.await(() -> "退款审核中".equals(text(row(list, 0).findViewById(R.id.tv_orders_flag))));
        row(list, 0).findViewById(R.id.tv_orders_btn).performClick();
        // For an order in refund review, the button asks for confirmation and then opens customer
        // service.
        confirmDialog();
        assertEquals(MQConversationActivity.class.getName(),
                shadowOf(orders.get()).getNextStartedActivity().getComponent().getClassName());
    }

    /** Opens the coupons (one valid) from the mine tab, then the expired ones by the list's last row. */
    private RecyclerView expiredCoupons(String validValue) {
        // The valid list has one coupon plus a last row; tapping that last row opens the expired
        // coupons in another MineCouponActivity.
        MineCouponActivity valid = open(R.id.ll_mine_coupon, MineCouponActivity.class);
        RecyclerView list = valid.findViewById(R.id.recyclerView);
        StubBackend.await(() -> list.getAdapter().getItemCount() == 1 + 1);
        assertEquals(validValue, text(row(list, 0).findViewById(R.id.tv_coupon_value)));
        row(list, 1).performClick();
        return next(valid, MineCouponActivity.class).findViewById(R.id.recyclerView);
    }

    @Test
    public void couponsSplitIntoValidAndExpiredWithAnEmptyState() {
        loggedInTab();
        RecyclerView expired = expiredCoupons("8折");
        // This user's expired list holds one coupon.
        StubBackend.await(() -> expired.getAdapter().getItemCount() == 1);
        assertEquals("¥10", text(row(expired, 0).findViewById(R.id.tv_coupon_value)));

        // The tab is not reopened; the session change updates it.
        login("13800000002", "hello456"); // one valid coupon, none expired
        View none = expiredCoupons("¥20").getRootView();
        String empty = none.getContext().getString(R.string.no_coupon);
        // The expired screen for this user shows the empty-state text, so the whole view tree is
        // searched for it.
        StubBackend.await(() -> find(none, TextView.class, empty) != null);
    }

    private MineSettingsActivity settings() {
        loggedInTab();
        return open(R.id.ll_mine_setting, MineSettingsActivity.class);
    }

    private static String right(Activity settings, int row) {
        // Settings rows keep their value in a nested tv_line_right view.
        return text(settings.findViewById(row).findViewById(R.id.tv_line_right));
    }

    /** Types into the field, then clicks the screen's one button. */
    private static void step(Activity screen, int field, String input) {
        ((EditText) screen.findViewById(field)).setText(input);
        // Every step uses the same button, so the field typed into decides what the step submits.
        click(screen.findViewById(R.id.tv_net_step_or_complete));
    }

    @Test
    public void changePasswordWithAnSmsCode() {
        MineSettingsActivity settings = settings();
        click(settings.findViewById(R.id.update_pwd));
        RegisterOrFindPwdActivity change = next(settings, RegisterOrFindPwdActivity.class);
        step(change, R.id.et_phone_number, "13800000001");
        // The SMS code is taken from the stub server's record for that phone, then typed in.
        StubBackend.await(() -> backend.server.lastSmsCode("13800000001") != null);
        step(change, R.id.et_sms_code, backend.server.lastSmsCode("13800000001"));
        ((EditText) change.findViewById(R.id.et_input_pwd)).setText("newpass1");
        step(change, R.id.et_input_pwd_again, "newpass1");
        StubBackend.await(change::isFinishing);

        // 10400 rejects the old password; 20000 accepts the new one.
        assertEquals(10400, call(cb -> ApiClient.loginWithPassword("13800000001", "study123", cb, "test")).getCode());
        assertEquals(20000, call(cb -> ApiClient.loginWithPassword("13800000001", "newpass1", cb, "test")).getCode());
    }

    @Test
    public void changePhoneChecksThePasswordAndThatTheNewPhoneIsFree() {
        MineSettingsActivity settings = settings();
        click(settings.findViewById(R.id.change_use_phone));
        MineUpdatePhoneActivity change = next(settings, MineUpdatePhoneActivity.class);
        step(change, R.id.et_input_pwd, "wrong123");
        awaitToast("密码错误");
        // A wrong password keeps the new-phone field hidden.
        assertEquals(View.GONE, change.findViewById(R.id.et_phone_number).getVisibility());

        step(change, R.id.et_input_pwd, "study123");
        StubBackend.await(() -> change.findViewById(R.id.et_phone_number).getVisibility() == View.VISIBLE);
        step(change, R.id.et_phone_number, "13800000002");
        // A phone already in use is refused before any code is sent.
        awaitToast("手机号已经注册");
        step(change, R.id.et_phone_number, "13900000009");
        StubBackend.await(() -> backend.server.lastSmsCode("13900000009") != null);
        step(change, R.id.et_sms_code, backend.server.lastSmsCode("13900000009"));
        StubBackend.await(change::isFinishing);
        assertEquals("13900000009", UserSession.getInstance().getUserLogin().getPhone());
        // Settings masks the phone: its first 3 digits, ****, then its last 4.
        assertEquals("139****0009", text(open(R.id.ll_mine_setting, MineSettingsActivity.class).findViewById(R.id.tv_user_phone)));
    }

    @Test
    public void weChatShowsBoundAndUnbinds() {
        MineSettingsActivity settings = settings();
        // Before the tap, the row shows the mine_wechat_bind text; after confirming, it must show
        // mine_wechat_unbind.
        assertEquals(settings.getString(R.string.mine_wechat_bind), right(settings, R.id.wechat_login));
        click(settings.findViewById(R.id.wechat_login));
        confirmDialog();
        StubBackend.await(() -> settings.getString(R.string.mine_wechat_unbind).equals(right(settings, R.id.wechat_login)));
    }

    @Test
    public void upgradeDownloadsANewerVersionIntoTheAppsApkFile() {
        MineSettingsActivity settings = settings();
        assertEquals("当前版本:1.0", right(settings, R.id.update_app));
        click(settings.findViewById(R.id.update_app));
        // The installed version equals the server's, so no download starts.
        awaitToast("当前已经是最新版本"); // the server has v1.0

        // three numbers, older than the server's
        shadowOf(settings.getPackageManager()).getInternalMutablePackageInfo(settings.getPackageName()).versionName = "0.9.1";
        click(settings.findViewById(R.id.update_app));
        StubBackend.await(() -> ShadowDialog.getLatestDialog() != null);
        confirmDialog();
        DownloadManager downloads = (DownloadManager) settings.getSystemService(Context.DOWNLOAD_SERVICE);
        StubBackend.await(() -> shadowOf(downloads).getRequestCount() == 1);
        // The request is looked up by the id the app stored in AppConstants.lastDownloadId.
        DownloadManager.Request request = shadowOf(downloads).getRequest(AppConstants.lastDownloadId);
        // the default channel's address (the stand-in reads no channel from Robolectric's apk)
        assertEquals(ChannelUrls.getChannelUrl(new VersionUrlEntity.UrlBean()), shadowOf(request).getUri().toString());
        // The download goes into the app's apk file named melmedor.apk.
        assertEquals(Uri.fromFile(AppFileHelper.getApkFile(settings, "melmedor.apk")), shadowOf(request).getDestination());
    }

    @Test
    public void clearCacheShowsTheSizeEmptiesItAndKeepsTheLogin() throws Exception {
        File images = new File(RuntimeEnvironment.getApplication().getCacheDir(), "image_manager_disk_cache");
        File video = new File(MUtils.getSaveRootDir(), "1001");
        images.mkdirs();
        video.mkdirs();
        // 2048 + 1024 + 1024 bytes are written into the image cache folder, the cache root and a
        // video folder: 4096 bytes, 4 KB.
        Files.write(new File(images, "image.0").toPath(), new byte[2048]);
        Files.write(new File(images.getParentFile(), "plain.0").toPath(), new byte[1024]);
        Files.write(new File(video, "0.ts").toPath(), new byte[1024]);
        MineSettingsActivity settings = settings();
        String size = right(settings, R.id.clear_cache); // the 4 KB and what the app cached itself
        // Two decimals and at least 4, since the app's own cache adds to the 4 KB.
        assertTrue(size, size.matches("([4-9]|[1-9][0-9]+)\\.[0-9]{2}KB"));
        click(settings.findViewById(R.id.clear_cache));
        assertEquals("0KB", right(settings, R.id.clear_cache));
        // The row right after the clear reads "0KB", and a reopened settings screen reads
        // "0.00KB".
        assertEquals("0.00KB", right(open(R.id.ll_mine_setting, MineSettingsActivity.class), R.id.clear_cache));
        // Clearing the cache must not log the user out of the tab.
        assertEquals("林一", text(tab.findViewById(R.id.tv_user_name)));

        // the next start still finds the user logged in
        assertEquals("林一", text(restartedTab().findViewById(R.id.tv_user_name)));
    }

    @Test
    public void aboutUsOpensItsPage() throws Exception {
        MineSettingsActivity settings = settings();
        click(settings.findViewById(R.id.about_us));
        WebView web = next(settings, CommonWebActivity.class).findViewById(R.id.common_web);
        String loaded = shadowOf(web).getLastLoadedUrl();
        // Only the prefix is checked, because the about URL goes through the token hand-off and
        // the token follows it.
        assertTrue(loaded, loaded.startsWith(StubServer.BASE + "/token_for_web?redirect_url="
                + URLEncoder.encode(WebUrls.getAboutUrl(), "UTF-8")));
    }

    @Test
    public void logOutClearsTheSession() {
        MineSettingsActivity settings = settings();
        click(settings.findViewById(R.id.tv_exit));
        confirmDialog();
        // The exit button disappearing signals that the logout has been handled; the session and
        // the mine tab are then checked.
        StubBackend.await(() -> settings.findViewById(R.id.tv_exit).getVisibility() == View.GONE);
        assertEquals("退出登录", ShadowToast.getTextOfLatestToast());
        assertFalse(UserSession.getInstance().isLoggedIn());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.ll_not_login).getVisibility());
    }
}
