// Stand-in for Kakao's user SDK (a sign-in service, not rebuilt): only what n309 calls.
package com.kakao.sdk.user;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class UserApiClient {

    private static final UserApiClient INSTANCE = new UserApiClient();

    public static UserApiClient getInstance() {
        return INSTANCE;
    }

    // The callback gets the error, null when the logout went through.
    public void logout(Function1<? super Throwable, Unit> callback) {
        callback.invoke(null);
    }
}
