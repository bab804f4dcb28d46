package com.jalrorio.n309.Util;

import static com.jalrorio.n309.Util.PanUtilServerTest.call;

import android.app.Application;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import replacement.ServiceServer;

// The README's example: the host's part (context, device id, server), then a screen's calls.
@RunWith(RobolectricTestRunner.class)
public class PanUtilExample {

    @Test
    public void signUpLogInAndReadTheProfile() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "example-device");
        ServiceServer.start();

        System.out.println("sign up: " + call(listener -> PanUtil.getSignUp(context, "example", "Example", "example@mail.example", "pw", "Hi", listener)));
        System.out.println("log in: " + call(listener -> PanUtil.getNormalLogin(context, "example", "pw", listener)));
        System.out.println("profile: " + call(listener -> PanUtil.getProfileInfo(context, listener)));
    }
}
