package com.jalrorio.n309.Util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import java.security.Security;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import replacement.DeviceKeyStore;

@RunWith(RobolectricTestRunner.class)
public class PanUtilTest {

    private final Application context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Security.addProvider(new DeviceKeyStore());
    }

    @Test
    public void badgeIsBroadcastToTheLauncherActivityAndSaved() {
        PanUtil.setBadge(3, context);
        List<Intent> sent = shadowOf(context).getBroadcastIntents();
        Intent badge = sent.get(0);
        assertEquals("android.intent.action.BADGE_COUNT_UPDATE", badge.getAction());
        assertEquals(3, badge.getIntExtra("badge_count", -1));
        assertEquals("com.jalrorio.n309", badge.getStringExtra("badge_count_package_name"));
        assertEquals("com.jalrorio.n309.MainActivity", badge.getStringExtra("badge_count_class_name"));
        assertEquals(3, SharedPreferenceUtil.getInt(context, "badge", 0));

        PanUtil.setBadge(-1, context);
        assertEquals(1, sent.size());
        assertEquals(-1, SharedPreferenceUtil.getInt(context, "badge", 0));
    }

    @Test
    public void networkIsConnectedOnWifiAloneAndNotWithoutAny() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, false));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, false));
        assertFalse(PanUtil.checkNetworkState(context));

        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, true));
        assertTrue(PanUtil.checkNetworkState(context));
    }

    private static NetworkInfo network(int type, boolean connected) {
        return ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }

    @Test
    public void onlyAnAppWithALauncherIsInstalled() {
        assertTrue(PanUtil.getIsHaveApp(context, "com.jalrorio.n309"));
        assertFalse(PanUtil.getIsHaveApp(context, "com.example.missing"));
    }

    @Test
    public void appAndDeviceFactsComeFromTheManifestAndTheDevice() {
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        assertEquals("com.jalrorio.n309", PanUtil.getPackageName(context));
        assertEquals("1.0", PanUtil.getVersionName(context));
        assertEquals("1", PanUtil.getVersionCode(context));
        assertEquals("device-1", PanUtil.getDeviceId(context));
        assertEquals("15", PanUtil.getOSVersion());
        assertEquals("robolectric", PanUtil.getPhoneModel());
    }

    @Test
    public void checkSumIsMd5OfDataAndSaltInThirtyTwoDigits() {
        // this digest begins with a zero, which BigInteger drops
        assertEquals("0183ff42ab46efb192488ec9b905dbe7", PanUtil.getCheckSum("data8"));
    }

    @Test
    public void loginStateIsSavedAndLoggedInOnlyWithAnId() {
        assertFalse(PanUtil.getIsLogin(context));
        PanUtil.setLoginType(context, 2);
        PanUtil.setId(context, "user1");
        PanUtil.setPassword(context, "secret");
        PanUtil.setGuid(context, "guid-1");
        PanUtil.setIsAuth(context, true);
        assertEquals(2, PanUtil.getLoginType(context));
        assertEquals("user1", PanUtil.getId(context));
        assertEquals("secret", PanUtil.getPassword(context));
        assertFalse(SharedPreferenceUtil.getString(context, "password", "").contains("secret"));
        assertEquals("guid-1", PanUtil.getGuid(context));
        assertTrue(PanUtil.getIsAuth(context));
        assertTrue(PanUtil.getIsLogin(context));

        PanUtil.setId(context, "");
        assertFalse(PanUtil.getIsLogin(context));
    }

    @Test
    public void appSettingsAreSaved() {
        PanUtil.setAttachAds(context, true);
        PanUtil.setAttachDownloadAds(context, true);
        PanUtil.setNoticePopupShowTime(context, 4);
        PanUtil.setNoticeTutorialShowTime(context, true);
        PanUtil.setNoticePopupCloseTime(context, 1234567890123L);
        assertTrue(PanUtil.getAttachAds(context));
        assertTrue(PanUtil.getAttachDownloadAds(context));
        assertEquals(4, PanUtil.getNoticePopupShowTime(context));
        assertTrue(PanUtil.getNoticeTutorialShowTime(context));
        assertEquals(1234567890123L, PanUtil.getNoticePopupCloseTime(context));
    }

    @Test
    public void searchHistoryIsNewestFirstWithoutRepeatsAndAtMostTen() {
        PanUtil.insertSearchHistory(context, "a");
        PanUtil.insertSearchHistory(context, "b");
        PanUtil.insertSearchHistory(context, "a");
        assertEquals(Arrays.asList("a", "b"), PanUtil.getSearchHistoryList(context));

        for (int i = 0; i < 12; i++) PanUtil.insertSearchHistory(context, "q" + i);
        List<String> history = PanUtil.getSearchHistoryList(context);
        assertEquals(10, history.size());
        assertEquals("q11", history.get(0));
        assertEquals("q2", history.get(9));
    }

    @Test
    public void clearUserInfoDropsTheSavedUser() {
        SharedPreferenceUtil.putString(context, "cookie", "SESSION=1");
        PanUtil.setId(context, "user1");
        PanUtil.setPassword(context, "secret");
        PanUtil.setLoginType(context, 2);
        PanUtil.setIsAuth(context, true);

        PanUtil.clearUserInfo(context);

        assertNull(SharedPreferenceUtil.getString(context, "cookie", null));
        assertFalse(PanUtil.getIsLogin(context));
        assertEquals("", PanUtil.getPassword(context));
        assertEquals(0, PanUtil.getLoginType(context));
        assertFalse(PanUtil.getIsAuth(context));
    }
}
