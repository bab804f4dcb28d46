// Stand-in for Naver's login SDK (a sign-in service, not rebuilt): only what n309 calls.
package com.nhn.android.naverlogin;

import android.content.Context;

public class OAuthLogin {

    private static final OAuthLogin INSTANCE = new OAuthLogin();

    public static OAuthLogin getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String clientId, String clientSecret, String clientName) {
    }

    public void logout(Context context) {
    }
}
