/*
 * Robolectric tests that pin the rules of the util helpers: input validation, duration formatting,
 * preferences, phone masking, URL checks, network type codes and toasts. Each test calls the
 * static helpers directly and checks their results, with Robolectric shadows supplying the network
 * state and recording toasts.
 */
package com.melmedor.util;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UtilRulesTest {

    @Test
    public void phoneAndPasswordRules() {
        // Eleven digits starting with 13 pass, while a 12 prefix or only ten digits fail.
        assertTrue(InputValidator.isMobileNumber("13812345678"));
        assertFalse(InputValidator.isMobileNumber("12812345678"));
        assertFalse(InputValidator.isMobileNumber("1381234567"));
        // Six characters pass and five fail, a space fails, and the seventeen-character string
        // shows that 17 is over the length limit.
        assertTrue(InputValidator.isValidPassword("abc123"));
        assertFalse(InputValidator.isValidPassword("abc12"));
        assertFalse(InputValidator.isValidPassword("abc 1234"));
        assertFalse(InputValidator.isValidPassword("a234567890123456x"));
    }

    @Test
    public void durationClockCarriesIntoTheHour() {
        // 3599 s is 59 min 59 s; "01:00" means the value is rounded up to 60 minutes and carried
        // into the hour rather than shown as 00:60.
        assertEquals("01:00", TimeUtils.formatDurationClock(3599));
    }

    @Test
    public void preferencesRoundTripAndClear() {
        Context context = RuntimeEnvironment.getApplication();
        // A missing key gives the default passed in, and clear removes the stored token so the
        // default comes back.
        assertEquals("", PreferenceUtils.get(context, "userToken", ""));
        PreferenceUtils.put(context, "userToken", "t1");
        assertEquals("t1", PreferenceUtils.get(context, "userToken", ""));
        PreferenceUtils.clear(context);
        assertEquals("", PreferenceUtils.get(context, "userToken", ""));
    }

    @Test
    public void phoneMaskedAndUrlChecked() {
        // The middle four digits are masked.
        assertEquals("138****5678", PhoneUtil.format("13812345678"));
        assertTrue(StringUtils.isValidUrl("https://www.example.com/share?id=1"));
        assertFalse(StringUtils.isValidUrl(""));
        assertFalse(StringUtils.isValidUrl("not a url"));
    }

    @Test
    public void networkTypeWifiOrMobile() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The arguments are detailed state, network type, subtype 0, available and state; only the
        // type differs between the two cases.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(1, NetworkUtils.getNetworkType(context));
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(2, NetworkUtils.getNetworkType(context));
        // No active network counts as disconnected and gives type code 0.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(NetworkUtils.isNetworkConnected(context));
        assertEquals(0, NetworkUtils.getNetworkType(context));
    }

    @Test
    public void toastWithoutContextUsesInitAndSkipsEmpty() {
        ToastUtil.init(RuntimeEnvironment.getApplication());
        // init stores the context so show works without one; a null text must produce no toast at
        // all.
        ToastUtil.show((String) null);
        assertNull(ShadowToast.getLatestToast());
        ToastUtil.show("复制成功");
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }
}
