package com.jalrorio.n309.Util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalrorio.n309.Http.HttpPostCommAsyncTask.OnHttpPostCommAsyncTaskListener;
import com.jalrorio.n309.Info.UserInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.LockSupport;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import replacement.ServiceServer;

@RunWith(RobolectricTestRunner.class)
public class PanUtilServerTest {

    private final Application context = RuntimeEnvironment.getApplication();
    private static int users;

    @Before
    public void setUp() throws Exception {
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        ServiceServer.start();
    }

    // Makes the call as a screen does and waits on the main looper for the listener's answer.
    static JsonObject call(Consumer<OnHttpPostCommAsyncTaskListener> request) {
        Object[] got = new Object[1];
        request.accept((result, exception) -> got[0] = result != null ? result : exception);
        for (int i = 0; got[0] == null && i < 1000; i++) {
            LockSupport.parkNanos(10_000_000);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!(got[0] instanceof String)) throw new AssertionError("no answer: " + got[0]);
        return JsonParser.parseString((String) got[0]).getAsJsonObject();
    }

    static boolean ok(JsonObject answer) {
        return answer.get("result").getAsBoolean();
    }

    // Signs a new user up and logs in; the answer of the login.
    private JsonObject logInNewUser() {
        String name = "user" + ++users;
        assertTrue(ok(call(listener -> PanUtil.getSignUp(context, name, "Nick", name + "@mail.example", "pw", "hello", listener))));
        return call(listener -> PanUtil.getNormalLogin(context, name, "pw", listener));
    }

    private UserInfo profile() {
        return new Gson().fromJson(call(listener -> PanUtil.getProfileInfo(context, listener)), UserInfo.class);
    }

    @Test
    public void signUpRefusesATakenUsername() {
        assertTrue(ok(call(listener -> PanUtil.getSignUp(context, "taken", "Nick", "", "pw", "", listener))));
        assertFalse(ok(call(listener -> PanUtil.getSignUp(context, "taken", "Other", "", "pw2", "", listener))));
    }

    @Test
    public void loginChecksThePasswordAndSendsThisDevice() {
        String name = "user" + ++users;
        call(listener -> PanUtil.getSignUp(context, name, "Nick", "", "pw", "", listener));
        assertFalse(ok(call(listener -> PanUtil.getNormalLogin(context, name, "wrong", listener))));

        JsonObject login = call(listener -> PanUtil.getNormalLogin(context, name, "pw", listener));
        assertTrue(ok(login));
        assertEquals(PanFirebaseGetToken.getToken(), login.get("devicetoken").getAsString());
        assertEquals("device-1", login.get("deviceid").getAsString());
        assertEquals(name, profile().getUsername());
    }

    @Test
    public void socialLoginsTakeTheAccessToken() {
        Map<String, Consumer<OnHttpPostCommAsyncTaskListener>> logins = new HashMap<>();
        logins.put("naver", listener -> PanUtil.getNaverLogin(context, "token", "bearer", listener));
        logins.put("kakaotalk", listener -> PanUtil.getKakaoLogin(context, "token", listener));
        logins.put("facebook", listener -> PanUtil.getFacebookLogin(context, "token", listener));
        logins.put("google", listener -> PanUtil.getGoogleLogin(context, "token", listener));
        for (Map.Entry<String, Consumer<OnHttpPostCommAsyncTaskListener>> login : logins.entrySet()) {
            assertEquals(login.getKey() + "_token", call(login.getValue()).get("username").getAsString());
            assertEquals(login.getKey() + "_token", profile().getUsername());
        }
    }

    @Test
    public void sessionIsLoggedInUntilLogout() {
        assertFalse(ok(call(listener -> PanUtil.getIsLogin(context, listener))));
        String guid = logInNewUser().get("guid").getAsString();
        assertEquals(guid, call(listener -> PanUtil.getIsLogin(context, listener)).get("guid").getAsString());

        assertTrue(ok(call(listener -> PanUtil.getLogout(context, listener))));
        assertFalse(ok(call(listener -> PanUtil.getIsLogin(context, listener))));
    }

    @Test
    public void profileNeedsALoginAndTakesTheEdits() {
        assertFalse(ok(call(listener -> PanUtil.getProfileInfo(context, listener))));
        logInNewUser();
        UserInfo user = profile();
        assertEquals("Nick", user.getNickname());
        assertEquals("hello", user.getProfileText());

        call(listener -> PanUtil.updateNickname(context, "Nick2", user, listener));
        call(listener -> PanUtil.updateProfileText(context, "bye", profile(), listener));
        call(listener -> PanUtil.updatePassword(context, "pw2", profile(), listener));
        UserInfo edited = profile();
        assertEquals("Nick2", edited.getNickname());
        assertEquals("bye", edited.getProfileText());
        assertEquals(user.getEmail(), edited.getEmail());
        assertTrue(ok(call(listener -> PanUtil.getNormalLogin(context, user.getUsername(), "pw2", listener))));
    }

    @Test
    public void photoAndCoverAreUploadedFromAUri() throws Exception {
        logInNewUser();
        File photo = File.createTempFile("photo", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3, 0, (byte) 0xff});
        call(listener -> PanUtil.updateProfilePhoto(context, Uri.fromFile(photo), listener));
        call(listener -> PanUtil.updateProfileCover(context, Uri.fromFile(photo), listener));

        JsonObject profile = call(listener -> PanUtil.getProfileInfo(context, listener));
        for (String field : new String[]{"photo", "cover"}) {
            assertEquals(photo.getName(), profile.getAsJsonObject(field).get("name").getAsString());
            assertEquals(5, profile.getAsJsonObject(field).get("size").getAsInt());
        }
    }

    @Test
    public void withdrawalDeletesTheUserAndEndsTheSession() {
        logInNewUser();
        String name = profile().getUsername();
        assertTrue(ok(call(listener -> PanUtil.postWithdrawal(context, listener))));
        assertFalse(ok(call(listener -> PanUtil.getIsLogin(context, listener))));
        assertFalse(ok(call(listener -> PanUtil.getNormalLogin(context, name, "pw", listener))));
    }

    @Test
    public void pointsAreChargedAndNotified() {
        logInNewUser();
        assertEquals(0, call(listener -> PanUtil.getNotificationCheckCount(context, listener)).get("count").getAsInt());
        Map<String, String> param = new HashMap<>();
        param.put("amount", "100");
        assertEquals(100, call(listener -> PanUtil.chargePoint(context, param, listener)).get("points").getAsInt());
        assertEquals(1, call(listener -> PanUtil.getNotificationCheckCount(context, listener)).get("count").getAsInt());
    }

    @Test
    public void messagesNeedALogin() {
        assertFalse(ok(call(listener -> PanUtil.getMessageSetView(context, listener))));
        logInNewUser();
        assertTrue(ok(call(listener -> PanUtil.getMessageSetView(context, listener))));
    }

    @Test
    public void messageRoomOpensWithAUserAndIsLeftOnce() {
        String other = logInNewUser().get("guid").getAsString();
        logInNewUser();
        assertFalse(ok(call(listener -> PanUtil.getMessageUser(context, "no-such-guid", listener))));

        JsonObject found = call(listener -> PanUtil.getMessageUser(context, other, listener));
        UserInfo user = new Gson().fromJson(found, UserInfo.class);
        assertEquals("Nick", user.getNickname());
        assertTrue(ok(call(listener -> PanUtil.exitMessageRoom(context, user, listener))));
        assertFalse(ok(call(listener -> PanUtil.exitMessageRoom(context, user, listener))));

        boolean[] called = {false};
        PanUtil.exitMessageRoom(context, null, (result, exception) -> called[0] = true);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(called[0]);
    }

    @Test
    public void pushIsOnUntilSwitchedOff() {
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "device-push");
        assertEquals(1, call(listener -> PanUtil.getPushInfo(context, listener)).get("onoff").getAsInt());
        call(listener -> PanUtil.updatePushInfo(context, 0, listener));
        assertEquals(0, call(listener -> PanUtil.getPushInfo(context, listener)).get("onoff").getAsInt());
    }

    @Test
    public void updateCheckSaysThisVersionIsOlder() {
        JsonObject update = call(listener -> PanUtil.getUpdateCheck(context, listener));
        assertEquals("1.1", update.get("version").getAsString());
        assertTrue(update.get("update").getAsBoolean());
    }

    @Test
    public void crossPopupAnswersThePopupsOfThisServiceAndLanguage() {
        JsonObject popups = call(listener -> PanUtil.getCrossPopupCheck(context, listener));
        assertEquals(1, popups.getAsJsonArray("popups").size());
        assertEquals("ko", popups.getAsJsonArray("popups").get(0).getAsJsonObject().get("Language").getAsString());
    }

    @Test
    public void postIsReadByIdOrNotFound() {
        assertEquals("Welcome", call(listener -> PanUtil.getPostInfo(context, "1", listener)).getAsJsonObject("post").get("title").getAsString());
        assertFalse(ok(call(listener -> PanUtil.getPostInfo(context, "999", listener))));
    }
}
