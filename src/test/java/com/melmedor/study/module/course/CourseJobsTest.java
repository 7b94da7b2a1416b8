/*
 * Drives the course screens end to end under Robolectric against the StubBackend rule's server:
 * the home tabs, a course's detail page, the sign-up popup with its packs and coupons, the order
 * screen and payment. A test reaches each screen by taking the intent the previous screen started
 * and building it through follow, so every step checks the real hand-off before the next screen
 * exists. Replies arrive asynchronously, so checks after a click poll with StubBackend.await
 * instead of asserting at once. The sign-up helpers depend on a fixed order: log in, then open the
 * course, then tap sign-up until the popup shows.
 */
package com.melmedor.study.module.course;

import static com.melmedor.study.StubBackend.click;
import static com.melmedor.study.StubBackend.idle;
import static com.melmedor.study.StubBackend.login;
import static com.melmedor.study.StubBackend.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.melmedor.study.HomeActivity;
import com.melmedor.study.MainActivity;
import com.melmedor.study.R;
import com.melmedor.study.StubBackend;
import com.melmedor.study.event.EventMessage;
import com.melmedor.study.module.course.detail.CourseDetailsActivity;
import com.melmedor.study.module.study.StudyFragment;
import com.melmedor.study.module.study.detail.StudyDetailActivity;
import com.melmedor.study.wxapi.WXPayEntryActivity;
import com.melmedor.stubserver.StubServer;
import com.umeng.socialize.ShareAction;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CourseJobsTest {

    @Rule
    public StubBackend backend = new StubBackend();

    /**
     * The application's shadow records activity starts from every context, so follow can pick up a
     * start made by any screen.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Builds the activity the app asked to start last (from any context). */
    private <T extends Activity> T follow(Class<T> type) {
        // getNextStartedActivity removes the intent from Robolectric's queue, so each start can be
        // followed only once; a second call gets a later start or null.
        return backend.open(type, shadowOf(app).getNextStartedActivity());
    }

    /** Opens a course's detail page the way the course list does and waits for the course. */
    private CourseDetailsActivity openCourse(String id) {
        // Starting from a bare Activity tests only the intent that CourseDetailsActivity.start
        // builds. The course name is empty until the course reply has been bound, so waiting for
        // non-empty text means the page is filled.
        CourseDetailsActivity.start(Robolectric.buildActivity(Activity.class).setup().get(), id);
        CourseDetailsActivity detail = follow(CourseDetailsActivity.class);
        StubBackend.await(() -> text(detail, R.id.tv_course_name).length() > 0);
        return detail;
    }

    /** Taps sign-up until the popup opens (it opens once every class's coupon list has arrived). */
    private static void openPopup(Activity detail) {
        View popup = detail.findViewById(R.id.details_popup);
        // The click sits inside the polled condition, so the tap is repeated on every poll until
        // the popup is visible, which happens only after every class's coupon list has arrived.
        StubBackend.await(() -> {
            click(detail, R.id.tv_sign_up);
            return popup.getVisibility() == View.VISIBLE;
        });
    }

    /**
     * Assumes the view with that id is a TextView; any other view type throws ClassCastException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void homeOpensTheTabAskedForOnResume() {
        // The start comes from a bare Activity with TAB_STUDY, and after follow has resumed the
        // home screen, the StudyFragment must be the only visible fragment.
        HomeActivity.start(Robolectric.buildActivity(Activity.class).setup().get(), HomeActivity.TAB_STUDY);
        HomeActivity home = follow(HomeActivity.class);
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            assertEquals(fragment instanceof StudyFragment, fragment.isVisible());
        }
    }

    @Test
    public void courseTabsListTheirCategoryAndOpenTheDetail() {
        // Built directly instead of through follow, so the home opens on its default tab.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewPager pager = home.findViewById(R.id.viewPager);
        // The three arrays run in parallel by tab index. For example, tab 0 (all courses) must
        // show 3 items, and its first item opens course "1".
        int[] tabs = {R.id.rb_all_course, R.id.rb_limited_time_free, R.id.rb_system_course, R.id.rb_special_skills};
        int[] counts = {3, 1, 1, 1};
        // the first item of each tab; a course opens by its course id, a class by its class id
        String[] firstIds = {"1", "1", "2", "301"};
        // Kept outside the loop so the refresh check below uses the last tab's list, which has one
        // item.
        RecyclerView list = null;
        for (int tab = 0; tab < 4; tab++) {
            ((RadioButton) home.findViewById(tabs[tab])).performClick();
            // Lets the radio click's posted work run, so the pager switches and the tab's fragment
            // gets its view.
            idle();
            assertEquals(tab, pager.getCurrentItem());
            View page = ((CoursePagerAdapter) pager.getAdapter()).getItem(tab).getView();
            // shown is a separate effectively final copy because the lambda cannot capture list,
            // which is reassigned on every pass.
            RecyclerView shown = list = page.findViewById(R.id.recyclerView);
            // Copied into a local for the same reason: the lambda cannot read counts[tab] while
            // tab changes.
            int count = counts[tab];
            StubBackend.await(() -> shown.getAdapter().getItemCount() == count);
            row(list, 0).performClick();
            // Read from the home's shadow; the start is consumed here, so the next pass sees only
            // its own tab's start.
            Intent detail = shadowOf(home).getNextStartedActivity();
            assertEquals(CourseDetailsActivity.class.getName(), detail.getComponent().getClassName());
            assertEquals(firstIds[tab], detail.getStringExtra("course_id"));
        }
        // pull to refresh loads the list again, without doubling it
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) list.getParent();
        // mListener is private, so it is read by reflection and called directly. Calling the
        // listener does not make SwipeRefreshLayout spin, so isRefreshing being true shows that
        // the page itself set the spinner.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        assertTrue(swipe.isRefreshing());
        StubBackend.await(() -> !swipe.isRefreshing());
        // Still 1 after the reload: the refreshed data replaces the list rather than being
        // appended to it.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void aHomeClosingLeavesTheNextHomesCourseListLoading() {
        // The old home is fully set up, with its own course list request out.
        ActivityController<HomeActivity> old = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home;
        // a new home (HomeActivity.start clears the old one) loads while the old one closes
        synchronized (backend.server) {
            // A null intent builds the home with its default tab.
            home = backend.build(HomeActivity.class, null).get();
            old.pause().stop().destroy();
        }
        ViewPager pager = home.findViewById(R.id.viewPager);
        RecyclerView list = ((CoursePagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.recyclerView);
        // 3 is the all-courses count, the same as the first tab in the previous test.
        StubBackend.await(() -> list.getAdapter().getItemCount() == 3);
    }

    @Test
    public void courseDetailShowsIntroduceAndCatalogAndReloadsAfterLogin() {
        CourseDetailsActivity detail = openCourse("1");
        assertEquals("零基础学前端", text(detail, R.id.tv_course_name));
        assertEquals("七天做出第一个网页", text(detail, R.id.tv_course_subtitle));
        assertEquals("立即报名", text(detail, R.id.tv_sign_up));
        WebView web = detail.findViewById(R.id.wv_course_details);
        // The introduce page's URL is the server base plus the course id, "1" here.
        assertEquals(StubServer.BASE + "/class_detail/introduce/webview/1", shadowOf(web).getLastLoadedUrl());
        ExpandableListView catalog = detail.findViewById(R.id.course_detail);
        assertEquals(1, catalog.getExpandableListAdapter().getGroupCount());
        // A null convertView makes the adapter inflate a fresh group row to read the chapter title
        // from.
        View plan = catalog.getExpandableListAdapter().getGroupView(0, false, null, catalog);
        assertEquals("第一章 入门", ((TextView) plan.findViewById(R.id.parent_title)).getText().toString());

        // This button moves the pager to page 1 and checks the catalog radio button.
        click(detail, R.id.tv_look_course_content);
        idle();
        assertEquals(1, ((ViewPager) detail.findViewById(R.id.viewPager)).getCurrentItem());
        assertTrue(((RadioButton) detail.findViewById(R.id.rb_course_catalog)).isChecked());

        // signing up needs a login; after it (event 1000) the page reloads for this user
        click(detail, R.id.tv_sign_up);
        // A logged-out sign-up tap opens the login screen (MainActivity) instead of the popup.
        assertEquals(MainActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        // a person takes a while to log in: the page's logged-out requests (answered 30000) are back by then
        long typed = System.currentTimeMillis() + 500;
        StubBackend.await(() -> System.currentTimeMillis() > typed);
        login("13800000001", "study123");
        EventBus.getDefault().post(new EventMessage(1000));
        // After the reload, the button reads as renewal for this user. The renewal test below
        // shows the same user on course 1.
        StubBackend.await(() -> text(detail, R.id.tv_sign_up).equals("续费学习"));
        // leaving the page releases the introduce page's WebView
        backend.closeScreens();
        assertTrue(shadowOf(web).wasDestroyCalled());
    }

    @Test
    public void shareSendsTheCourseCardAndCopiesTheLink() {
        // Course 2 is used for the card content and URL asserted below.
        CourseDetailsActivity detail = openCourse("2");
        String url = StubServer.BASE + "/class_detail/introduce/webview/2";
        click(detail, R.id.iv_course_details_share);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.share_scene_session).performClick();
        // Lets the share result post its toast.
        idle();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        // ShareAction.getTestLastShare returns the last share; its media object's fields are
        // private, so each is read by reflection.
        Object web = ReflectionHelpers.getField(ShareAction.getTestLastShare(), "media");
        assertEquals(url, ReflectionHelpers.getField(web, "url"));
        assertEquals("产品经理系统课", ReflectionHelpers.getField(web, "title"));
        assertEquals("从需求到上线的完整方法", ReflectionHelpers.getField(web, "description"));
        // The thumb is checked by its resource id, which is unboxed to int to match
        // R.mipmap.ic_launcher.
        assertEquals(R.mipmap.ic_launcher, (int) ReflectionHelpers.getField(ReflectionHelpers.getField(web, "thumb"), "resId"));

        // The share sheet is opened again because the first dialog was used up by the share.
        click(detail, R.id.iv_course_details_share);
        ShadowDialog.getLatestDialog().findViewById(R.id.share_copy_link).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(url, clipboard.getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    /** Logs in, opens the course and its sign-up popup. */
    private CourseDetailsActivity signUp(String phone, String password, String courseId) {
        // The login comes first so the detail page loads with this user's coupons and purchase
        // state.
        login(phone, password);
        CourseDetailsActivity detail = openCourse(courseId);
        openPopup(detail);
        return detail;
    }

    /** Confirms the popup and opens the order screen it leads to. */
    private OrderClearActivity confirmOrder(CourseDetailsActivity detail) {
        click(detail, R.id.tv_apply_confirm);
        // peekNextStartedActivity waits for the start without consuming it, leaving the intent for
        // follow.
        StubBackend.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        return follow(OrderClearActivity.class);
    }

    private void pickListCoupon(CourseDetailsActivity detail) {
        // Opens the coupon list, picks its first row, and idle lets the choice return to the
        // detail page.
        click(detail, R.id.rl_use_coupon);
        CourseCouponActivity coupons = follow(CourseCouponActivity.class);
        row((RecyclerView) coupons.findViewById(R.id.recyclerView), 0).performClick();
        idle();
    }

    @Test
    public void signUpWithACouponFromTheListOpensTheOrder() {
        CourseDetailsActivity detail = signUp("13800000002", "hello456", "2");
        // Pack 0 of course 2 costs 199, and this user has one usable coupon for it.
        assertEquals("¥199", text(detail, R.id.tv_course_price));
        assertEquals("剩余名额：20个", text(detail, R.id.tv_remain_number));
        assertEquals("使用优惠券（有1张可用）", text(detail, R.id.tv_use_coupon));
        pickListCoupon(detail);
        // The list coupon takes 20.0 off: 199 − 20 = 179, as the order shows below.
        assertEquals("已优惠20.0元", text(detail, R.id.tv_coupon_reduce));

        OrderClearActivity order = confirmOrder(detail);
        assertEquals("¥179.00", text(order, R.id.tv_payment_amount));
        // The installment line divides the amount into 6: 179.00 / 6 = 29.833…, shown as 29.83.
        assertEquals("花呗分期（￥29.83* 6期）", text(order, R.id.rb_huabei));
    }

    @Test
    public void couponCodeIsCheckedByTheServer() {
        CourseDetailsActivity detail = signUp("13800000002", "hello456", "2");
        // a code for another class: the server's message
        enterCode(detail, "VIP50");
        StubBackend.awaitToast("优惠码无效或不适用于该班次");
        // the VIP class takes it
        row((RecyclerView) detail.findViewById(R.id.rv_apply_view), 1).performClick();
        assertEquals("¥699", text(detail, R.id.tv_course_price));
        enterCode(detail, "VIP50");
        StubBackend.await(() -> text(detail, R.id.tv_coupon_reduce).equals("已优惠50.00元"));
        assertEquals("¥649.00", text(confirmOrder(detail), R.id.tv_payment_amount));
    }

    @Test
    public void discountCouponTakesItsShareOffThePrice() {
        // This user's list coupon is a discount rather than a fixed amount: 20% of 199 is 39.80,
        // which leaves 159.20.
        CourseDetailsActivity detail = signUp("13800000001", "study123", "2");
        pickListCoupon(detail);
        assertEquals("已优惠39.80元", text(detail, R.id.tv_coupon_reduce));
        assertEquals("¥159.20", text(confirmOrder(detail), R.id.tv_payment_amount));
    }

    @Test
    public void anotherPackStartsWithoutTheCoupon() {
        // a coupon from the list for the weekend class, then a code for the VIP class
        CourseDetailsActivity detail = signUp("13800000001", "study123", "2");
        // The pack list inside the popup; rows 0, 1 and 2 are the weekend, VIP and free classes.
        RecyclerView packs = detail.findViewById(R.id.rv_apply_view);
        pickListCoupon(detail);
        row(packs, 1).performClick();
        enterCode(detail, "VIP50");
        StubBackend.await(() -> text(detail, R.id.tv_coupon_reduce).equals("已优惠50.00元"));
        // the free class takes neither: it opens its study page
        row(packs, 2).performClick();
        assertEquals("限时免费", text(detail, R.id.tv_course_price));
        click(detail, R.id.tv_apply_confirm);
        StubBackend.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(StudyDetailActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void reopenedPopupOrdersThePackItHighlights() {
        CourseDetailsActivity detail = signUp("13800000002", "hello456", "2");
        RecyclerView packs = detail.findViewById(R.id.rv_apply_view);
        row(packs, 1).performClick();
        assertEquals("¥699", text(detail, R.id.tv_course_price));
        // a tap on the backdrop closes the popup; opening it again selects the first pack
        detail.findViewById(R.id.rl_root_view).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        openPopup(detail);
        // On reopening, the price is back to pack 0's 199, not the VIP 699 chosen before.
        assertEquals("¥199", text(detail, R.id.tv_course_price));
        // Only row 0's title may carry the highlight colour, so the highlighted pack and the
        // ordered pack (199.00) must agree.
        int highlight = app.getResources().getColor(R.color.color_55B6DA);
        for (int i = 0; i < 3; i++) {
            TextView title = row(packs, i).findViewById(R.id.tv_item_apply_view);
            assertEquals(i == 0, title.getCurrentTextColor() == highlight);
        }
        assertEquals("¥199.00", text(confirmOrder(detail), R.id.tv_payment_amount));
    }

    @Test
    public void freeClassOpensItsStudyPageThenGoesToClass() {
        // Course 1 is free for this user, so the popup shows no coupon section.
        CourseDetailsActivity detail = signUp("13800000002", "hello456", "1");
        assertEquals("限时免费", text(detail, R.id.tv_course_price));
        assertEquals(View.GONE, detail.findViewById(R.id.ll_course_coupon).getVisibility());
        click(detail, R.id.tv_apply_confirm);
        StubBackend.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(StudyDetailActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Once the free class is joined, the sign-up button is relabelled as going to class.
        assertEquals("去上课", text(detail, R.id.tv_sign_up));
        // "去上课" goes straight to the class
        click(detail, R.id.tv_sign_up);
        // A second tap starts the study page directly and leaves the popup hidden.
        assertEquals(StudyDetailActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.GONE, detail.findViewById(R.id.details_popup).getVisibility());
    }

    @Test
    public void signUpOpensWithoutPacksAndForAClassWithoutId() throws Exception {
        // reseed edits the seed JSON before any screen loads. The first seeded course's first pack
        // gets class_id 0, and the third seeded course gets no packs; these are opened below as
        // ids 1 and 3.
        backend.reseed(seed -> {
            JSONArray courses = seed.getJSONArray("courses");
            courses.getJSONObject(0).getJSONArray("class_pack").getJSONObject(0).put("class_id", 0);
            courses.getJSONObject(2).put("class_pack", new JSONArray());
        });
        // the popup opens for a class that asks for no coupons, and for a course with no class
        signUp("13800000002", "hello456", "1");
        // The only check is that openPopup's wait ends, meaning the popup still opens in both
        // cases.
        openPopup(openCourse("3"));
    }

    @Test
    public void payStaysUnpaidUntilTheServerHasThePayment() {
        // Course 3's pack costs 99, so the order shows 99.00.
        CourseDetailsActivity detail = signUp("13800000002", "hello456", "3");
        OrderClearActivity order = confirmOrder(detail);
        assertEquals("¥99.00", text(order, R.id.tv_payment_amount));
        // WeChat Pay (checked first) answers unpaid
        click(order, R.id.tv_payment);
        StubBackend.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        // Building the WeChat pay callback screen is what reports the unpaid result as the cancel
        // toast.
        follow(WXPayEntryActivity.class);
        assertEquals("您已取消付款!", ShadowToast.getTextOfLatestToast());
        // so does Alipay
        ((RadioButton) order.findViewById(R.id.rb_alipay)).setChecked(true);
        click(order, R.id.tv_payment);
        StubBackend.awaitToast("支付取消");
        // After both cancels, the pay button still shows the pay_now text.
        assertEquals(app.getString(R.string.pay_now), text(order, R.id.tv_payment));

        // the server learns of the payment: the next status query turns the screen
        backend.server.markPaid(order.getIntent().getStringExtra("order_sn"));
        StubBackend.await(() -> text(order, R.id.tv_payment).equals("已经购买"));
        Intent study = shadowOf(app).getNextStartedActivity();
        assertEquals(StudyDetailActivity.class.getName(), study.getComponent().getClassName());
        // event 2002: the course page reloads as bought
        StubBackend.await(() -> text(detail, R.id.tv_sign_up).equals("去上课"));
    }

    @Test
    public void orderPaidMeanwhileTurnsBoughtOnPay() {
        // The order is marked paid before the pay tap, so go_pay finds it already paid.
        CourseDetailsActivity detail = signUp("13800000002", "hello456", "3");
        OrderClearActivity order = confirmOrder(detail);
        backend.server.markPaid(order.getIntent().getStringExtra("order_sn"));
        // go_pay answers 70005 (paid): the screen polls the status instead of paying
        click(order, R.id.tv_payment);
        StubBackend.await(() -> text(order, R.id.tv_payment).equals("已经购买"));
        // A null latest toast shows that neither a payment nor a cancel message was shown.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void renewPicksAnOptionAndOpensItsOrder() {
        // Course 1 is already bought by this user, so the popup offers renewal, whose options come
        // up in a dialog.
        CourseDetailsActivity detail = signUp("13800000001", "study123", "1");
        assertEquals("续费学习", text(detail, R.id.tv_apply_confirm));
        click(detail, R.id.tv_apply_confirm);
        RecyclerView options = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        View second = row(options, 1);
        // Row 1 is the 90-day option at 49, which becomes an order for 49.00.
        assertEquals("90天", ((TextView) second.findViewById(R.id.tv_item_left)).getText().toString());
        assertEquals("¥49", ((TextView) second.findViewById(R.id.tv_item_right)).getText().toString());
        second.performClick();
        StubBackend.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals("¥49.00", text(follow(OrderClearActivity.class), R.id.tv_payment_amount));
    }

    /**
     * Types the code into the latest dialog and confirms it without waiting. Callers wait for the
     * toast or the reduction text.
     */
    private static void enterCode(Activity detail, String code) {
        click(detail, R.id.rl_use_coupon_code);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_coupon_code)).setText(code);
        dialog.findViewById(R.id.tv_coupon_confirm).performClick();
    }
}
