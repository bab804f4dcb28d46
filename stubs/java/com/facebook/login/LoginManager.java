// Stand-in for Facebook's login SDK (a sign-in service, not rebuilt): only what n309 calls.
package com.facebook.login;

public class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void logOut() {
    }
}
