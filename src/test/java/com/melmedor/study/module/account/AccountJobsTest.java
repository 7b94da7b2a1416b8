/*
 * Walks the account flows end to end against the stub server: phone login, registration, password
 * reset, WeChat login with phone binding, browsing without an account, the SMS resend countdown,
 * and a stored login the server rejects. Robolectric records activity starts instead of performing
 * them, so each step takes the intent the previous screen started and opens it through the rule,
 * which tears the screen down afterwards. Results of login screens are handed back to the chooser
 * with receiveResult. Tests that check events register this instance on EventBus to record event
 * codes, and the instance is always unregistered after the test.
 */
package com.melmedor.study.module.account;

import static com.melmedor.study.StubBackend.awaitToast;
import static com.melmedor.study.StubBackend.click;
import static com.melmedor.study.StubBackend.idle;
import static com.melmedor.study.StubBackend.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.melmedor.study.HomeActivity;
import com.melmedor.study.MainActivity;
import com.melmedor.study.R;
import com.melmedor.study.StubBackend;
import com.melmedor.study.event.EventMessage;
import com.melmedor.study.event.TextItem;
import com.melmedor.study.manager.UserSession;
import com.melmedor.study.wxapi.WXEntryActivity;
import com.melmedor.util.PreferenceUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The account jobs, run from the start screen through the screens against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Rule
    public StubBackend backend = new StubBackend();

    /**
     * Codes of every EventMessage posted while this instance is registered, in arrival order.
     */
    public final List<Integer> events = new ArrayList<>();

    /**
     * Called only after a test has registered this instance. EventBus's default thread mode
     * delivers on the posting thread.
     */
    @Subscribe
    public void onEvent(EventMessage event) {
        events.add(event.getCode());
    }

    /**
     * Runs after every test, so the default bus does not keep this instance into the next test.
     */
    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    /** Types the text one key at a time into the (cleared) field. */
    private static void type(Activity screen, int id, String text) {
        EditText field = screen.findViewById(id);
        // Clearing first means a retyped field holds only the new text.
        field.setText("");
        for (char key : text.toCharArray()) {
            // Appending one character at a time lets any watcher that reformats while the user
            // types see each key.
            field.append(String.valueOf(key));
        }
    }

    private static boolean shown(Activity screen, int id) {
        // Only VISIBLE counts; INVISIBLE and GONE are both treated as not shown.
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Phone step → SMS step (empty, then the code the server sent) → the next step; with spaces as typed. */
    private void passSms(Activity screen, String phone) {
        type(screen, R.id.et_phone_number, phone);
        // The field groups an 11-digit phone as 3-4-4 while it is typed; for 13911112222 the text
        // reads "139 1111 2222".
        assertEquals(phone.substring(0, 3) + " " + phone.substring(3, 7) + " " + phone.substring(7),
                ((TextView) screen.findViewById(R.id.et_phone_number)).getText().toString());
        click(screen, R.id.tv_net_step_or_complete);
        // The SMS code button turning disabled marks that a code was requested for this phone.
        StubBackend.await(() -> !screen.findViewById(R.id.tv_sms_code).isEnabled());
        // Submitting while the code field is still empty must be refused with a toast.
        click(screen, R.id.tv_net_step_or_complete);
        awaitToast("请输入验证码");
        // The code is read from the stub server's record of the last one it sent to this phone.
        type(screen, R.id.et_sms_code, backend.server.lastSmsCode(phone));
        click(screen, R.id.tv_net_step_or_complete);
    }

    /** Hands the finished child's result back to the chooser, as the system would. */
    private static void returnResult(MainActivity main, Intent request, Activity child) {
        // The child must have finished itself. Its result code and data reach the chooser as the
        // answer to the same request intent.
        assertTrue(child.isFinishing());
        shadowOf(main).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    private static void assertHome(Activity from, int tab) {
        // Consumes the screen's next started intent. It must be HomeActivity with HomeSelectedTab
        // equal to the tab; the default of -1 makes a missing extra fail.
        Intent home = shadowOf(from).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(tab, home.getIntExtra("HomeSelectedTab", -1));
    }

    @Test
    public void phoneLoginFromTheStartGoesToTheCourseTab() {
        // With no stored token, launch() leads to the chooser.
        MainActivity main = backend.open(MainActivity.class, launch());
        click(main, R.id.rl_phone_login);
        Intent request = shadowOf(main).getNextStartedActivity();
        PhoneLoginActivity login = backend.open(PhoneLoginActivity.class, request);

        // A wrong password for this seed user is refused with a toast, and the login screen stays
        // open.
        type(login, R.id.et_phone_number, "13800000001");
        type(login, R.id.et_input_pwd, "wrong1");
        click(login, R.id.tv_login);
        awaitToast("密码错误");
        assertFalse(login.isFinishing());

        type(login, R.id.et_input_pwd, "study123");
        click(login, R.id.tv_login);
        StubBackend.await(login::isFinishing);
        assertTrue(UserSession.getInstance().isLoggedIn());
        // The login screen's result makes the chooser open home on the course tab and finish.
        returnResult(main, request, login);
        assertHome(main, HomeActivity.TAB_COURSE);
        assertTrue(main.isFinishing());
    }

    @Test
    public void registerRefusesMistakesThenLogsInOnTheFindTab() {
        // Registered so the events posted during registration are recorded in events.
        EventBus.getDefault().register(this);
        MainActivity main = backend.open(MainActivity.class, launch());
        click(main, R.id.tv_register);
        RegisterOrFindPwdActivity register = backend.open(RegisterOrFindPwdActivity.class, shadowOf(main).getNextStartedActivity());

        // A five-digit number is refused, then a number that is already registered is refused, and
        // the phone step stays shown.
        type(register, R.id.et_phone_number, "12345");
        click(register, R.id.tv_net_step_or_complete);
        awaitToast("手机号格式不正确");
        type(register, R.id.et_phone_number, "13800000001");
        click(register, R.id.tv_net_step_or_complete);
        awaitToast("手机号已经注册");
        assertTrue(shown(register, R.id.ll_input_phone));

        // A new number passes the phone and SMS steps and must reach the password step.
        passSms(register, "13911112222");
        assertTrue(shown(register, R.id.ll_input_pwd));

        // A mismatched pair and then a two-letter pair are each refused before the matching
        // six-character pair is accepted.
        type(register, R.id.et_input_pwd, "abc123");
        type(register, R.id.et_input_pwd_again, "abc124");
        click(register, R.id.tv_net_step_or_complete);
        awaitToast("两次输入的密码不一致");
        type(register, R.id.et_input_pwd, "ab");
        type(register, R.id.et_input_pwd_again, "ab");
        click(register, R.id.tv_net_step_or_complete);
        awaitToast("密码格式不正确");
        type(register, R.id.et_input_pwd, "abc123");
        type(register, R.id.et_input_pwd_again, "abc123");
        click(register, R.id.tv_net_step_or_complete);

        // Registering logs the new number in. Home opens straight from the register screen on the
        // find tab, and the chooser behind it finishes as well.
        StubBackend.await(register::isFinishing);
        assertEquals("13911112222", UserSession.getInstance().getUserLogin().getPhone());
        assertHome(register, HomeActivity.TAB_FIND);
        assertTrue(main.isFinishing());
        // Both codes must have been posted during the flow; their order is not checked.
        assertTrue(events.contains(1100) && events.contains(1000));
    }

    @Test
    public void findPasswordFromPhoneLoginReplacesTheOldPassword() {
        MainActivity main = backend.open(MainActivity.class, launch());
        click(main, R.id.rl_phone_login);
        PhoneLoginActivity login = backend.open(PhoneLoginActivity.class, shadowOf(main).getNextStartedActivity());
        click(login, R.id.tv_find_pwd);
        RegisterOrFindPwdActivity find = backend.open(RegisterOrFindPwdActivity.class, shadowOf(login).getNextStartedActivity());

        // A number the server does not know is refused before any code is sent.
        type(find, R.id.et_phone_number, "13900009999");
        click(find, R.id.tv_net_step_or_complete);
        awaitToast("该手机号不是官网用户");
        // Resetting the password closes the screen with a success toast and leaves no one logged
        // in.
        passSms(find, "13800000002");
        type(find, R.id.et_input_pwd, "new789");
        type(find, R.id.et_input_pwd_again, "new789");
        click(find, R.id.tv_net_step_or_complete);
        StubBackend.await(find::isFinishing);
        assertEquals("重置密码成功", ShadowToast.getTextOfLatestToast());
        assertFalse(UserSession.getInstance().isLoggedIn());

        // Back on the login screen, which is still open, the old password is now refused and
        // new789 is accepted.
        type(login, R.id.et_phone_number, "13800000002");
        type(login, R.id.et_input_pwd, "hello456");
        click(login, R.id.tv_login);
        awaitToast("密码错误");
        type(login, R.id.et_input_pwd, "new789");
        click(login, R.id.tv_login);
        StubBackend.await(login::isFinishing);
    }

    @Test
    public void wechatLoginBindsAPhoneOnceThenLogsInAtOnce() {
        MainActivity main = backend.open(MainActivity.class, launch());
        click(main, R.id.rl_wechat_login);
        // The chooser's next start comes later, so await polls for it. getNextStartedActivity
        // consumes the intent, so the array keeps it the moment it appears.
        backend.open(WXEntryActivity.class, shadowOf(main).getNextStartedActivity());
        Intent[] started = new Intent[1];
        StubBackend.await(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null);
        VerifyPhoneActivity verify = backend.open(VerifyPhoneActivity.class, started[0]);

        type(verify, R.id.et_phone_number, "13700001111");
        click(verify, R.id.tv_net_step_or_complete);
        StubBackend.await(() -> !verify.findViewById(R.id.tv_sms_code).isEnabled());
        String code = backend.server.lastSmsCode("13700001111");
        // Chooses a code that surely differs from the real one: 111111 when the real code is
        // 000000, and 000000 otherwise.
        type(verify, R.id.et_sms_code, code.equals("000000") ? "111111" : "000000");
        click(verify, R.id.tv_net_step_or_complete);
        awaitToast("验证码错误");
        type(verify, R.id.et_sms_code, code);
        click(verify, R.id.tv_net_step_or_complete);
        StubBackend.await(verify::isFinishing);
        // Once the phone is bound, the verify screen's result sends the chooser to home on the
        // course tab.
        returnResult(main, started[0], verify);
        assertHome(main, HomeActivity.TAB_COURSE);

        // Second round: the screens are closed and the session is dropped, so a fresh chooser
        // faces the account that is now bound.
        backend.closeScreens();
        UserSession.getInstance().logout();
        MainActivity again = backend.open(MainActivity.class, launch());
        // A TextItem posted on the bus with a code the server refuses must produce the failure
        // toast and start nothing.
        EventBus.getDefault().post(new TextItem("expired-code"));
        awaitToast("微信授权失败");
        assertNull(shadowOf(again).getNextStartedActivity());
        click(again, R.id.rl_wechat_login);
        backend.open(WXEntryActivity.class, shadowOf(again).getNextStartedActivity());
        // With the account already bound, the chooser goes straight to home and finishes, and the
        // session holds the phone bound in the first round.
        StubBackend.await(again::isFinishing);
        assertHome(again, HomeActivity.TAB_COURSE);
        assertEquals("13700001111", UserSession.getInstance().getUserLogin().getPhone());
    }

    @Test
    public void browsingAroundOpensTheFindTab() {
        MainActivity main = backend.open(MainActivity.class, launch());
        // Browsing without an account opens home on the find tab and closes the chooser.
        click(main, R.id.ll_browsing_around);
        assertHome(main, HomeActivity.TAB_FIND);
        assertTrue(main.isFinishing());
    }

    @Test
    public void smsButtonCountsDownThenAsksAgain() {
        MainActivity main = backend.open(MainActivity.class, launch());
        click(main, R.id.tv_register);
        RegisterOrFindPwdActivity register = backend.open(RegisterOrFindPwdActivity.class, shadowOf(main).getNextStartedActivity());
        type(register, R.id.et_phone_number, "13933334444");
        click(register, R.id.tv_net_step_or_complete);
        TextView button = register.findViewById(R.id.tv_sms_code);
        StubBackend.await(() -> !button.isEnabled());
        // The countdown label shows right after the code request.
        assertEquals("60s后重新获取", button.getText().toString());

        // After 30 seconds of virtual time the button is still disabled; after 61 seconds in total
        // it is enabled again with its original label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertFalse(button.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(button.isEnabled());
        assertEquals("获取验证码", button.getText().toString());

        // Asking again restarts the countdown, so the screen is back on the code step before the
        // back key is tested.
        click(register, R.id.tv_sms_code);
        StubBackend.await(() -> !button.isEnabled());

        // the back key on the code step is taken, and leads back to the phone
        assertTrue(register.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(shown(register, R.id.ll_input_phone));
    }

    @Test
    public void backKeyOnTheCodeStepOfTheWechatPhoneIsTakenAndLeadsBackToThePhone() {
        // A plain Activity serves only as the caller for VerifyPhoneActivity.start; the intent it
        // records is then opened.
        Activity from = backend.build(Activity.class, null).get();
        VerifyPhoneActivity.start(from, "wx-code");
        VerifyPhoneActivity verify = backend.open(VerifyPhoneActivity.class, shadowOf(from).getNextStartedActivity());
        type(verify, R.id.et_phone_number, "13700001111");
        click(verify, R.id.tv_net_step_or_complete);
        // A true return means the back key was consumed instead of closing the screen.
        assertTrue(verify.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(shown(verify, R.id.ll_input_phone));
    }

    @Test
    public void anExpiredLoginIsDroppedAndOrdersAskForALogin() {
        // The server rejects this stored token: home still opens, and the session turns logged out
        // once the reply arrives.
        PreferenceUtils.put(RuntimeEnvironment.getApplication(), "userToken", "expired-token");
        HomeActivity home = backend.open(HomeActivity.class, launch());
        StubBackend.await(() -> !UserSession.getInstance().isLoggedIn());

        ((BottomNavigationBar) home.findViewById(R.id.bottom_navigation_bar)).selectTab(HomeActivity.TAB_MINE);
        idle();
        // The mine tab shows its logged-out layout, and tapping orders opens the chooser from
        // home.
        assertTrue(shown(home, R.id.ll_not_login));
        click(home, R.id.ll_mine_orders);
        MainActivity main = backend.open(MainActivity.class, shadowOf(home).getNextStartedActivity());

        click(main, R.id.rl_phone_login);
        Intent request = shadowOf(main).getNextStartedActivity();
        PhoneLoginActivity login = backend.open(PhoneLoginActivity.class, request);
        type(login, R.id.et_phone_number, "13800000001");
        type(login, R.id.et_input_pwd, "study123");
        click(login, R.id.tv_login);
        StubBackend.await(login::isFinishing);
        // A login started from home returns to the caller instead of opening home again: the
        // chooser finishes, starts nothing, and the mine tab switches to its logged-in layout.
        returnResult(main, request, login);
        assertTrue(main.isFinishing());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(shown(home, R.id.ll_login));
    }
}
