// Stand-in for Google Sign-In (a sign-in service, not rebuilt): only what n309 calls.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInClient {

    public void signOut() {
    }
}
