/*
 * Tests the shared web screen: what a guest sees, how links are handled, the back key, and the URL
 * a logged-in user is sent through. open goes through CommonWebActivity.start from the application
 * context and builds the screen from the captured intent, as a blog or banner tap would. Loaded
 * URLs are read from the WebView's shadow rather than from a real page load.
 */
package com.melmedor.study.module.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.melmedor.study.MainActivity;
import com.melmedor.study.R;
import com.melmedor.study.StubBackend;
import com.melmedor.study.manager.UserSession;
import com.melmedor.stubserver.StubServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;

@RunWith(RobolectricTestRunner.class)
public class CommonWebJobsTest {

    /**
     * PAGE already has a query (?id=1), so the parameters added after it start with "&".
     */
    private static final String PAGE = StubServer.BASE + "/blog/page?id=1";

    @Rule
    public StubBackend backend = new StubBackend();

    /** Opens the web screen the way a blog or banner tap does. */
    private static CommonWebActivity open() {
        Application app = RuntimeEnvironment.getApplication();
        CommonWebActivity.start(app, PAGE, "怎样坚持每天学习");
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(CommonWebActivity.class, intent).setup().get();
    }

    private static String loaded(CommonWebActivity web) {
        return shadowOf((WebView) web.findViewById(R.id.common_web)).getLastLoadedUrl();
    }

    @Test
    public void guestSeesThePageFollowsLinksAndGoesBack() {
        CommonWebActivity web = open();
        assertEquals(PAGE, loaded(web));
        assertEquals("怎样坚持每天学习", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());

        WebView view = web.findViewById(R.id.common_web);
        // The client is taken from the shadow and its shouldOverrideUrlLoading is called directly,
        // in place of a user tapping a link.
        WebViewClient client = shadowOf(view).getWebViewClient();
        // a link to the app's login opens the login choice, other links load in place
        assertTrue(client.shouldOverrideUrlLoading(view, StubServer.BASE + "/login/?from=blog"));
        assertEquals(MainActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
        String other = StubServer.BASE + "/blog/page?id=2";
        client.shouldOverrideUrlLoading(view, other);
        assertEquals(other, loaded(web));

        // With no page history to go back to, the back key finishes the screen.
        web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(web.isFinishing());
    }

    @Test
    public void loggedInUserGetsThePageThroughTheTokenHandOff() throws Exception {
        StubBackend.login("13800000001", "study123");
        String token = UserSession.getInstance().getUserToken();

        // redirect_url is URL-encoded in UTF-8, so the page's "?", "&" and "=" become %3F, %26 and
        // %3D inside it, followed by the plain token_user and is_blog=1 parameters. For example,
        // PAGE + "&token_user=T" is encoded as one value.
        assertEquals(StubServer.BASE + "/token_for_web?redirect_url=" + URLEncoder.encode(PAGE + "&token_user=" + token, "UTF-8")
                + "&token_user=" + token + "&is_blog=1", loaded(open()));
    }
}
