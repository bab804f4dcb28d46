package com.jalrorio.n309.Util;

import com.google.firebase.iid.FirebaseInstanceId;

public class PanFirebaseGetToken {

    // 이 기기의 푸쉬 토큰 (아직 없으면 null)
    public static String getToken() {
        return FirebaseInstanceId.getInstance().getToken();
    }
}
