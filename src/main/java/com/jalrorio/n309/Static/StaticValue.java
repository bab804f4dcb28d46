package com.jalrorio.n309.Static;

public class StaticValue {

    public static final String APP_SERVICE_CODE = "N309";

    public static class HTTP_URL {
        public static final String CONNECT = "https://api.service.example/mobile/connect";
        public static final String MOBILE_CHECK_LOGIN = "https://api.service.example/action/mobile/user/checklogin";

        public static String MOBILE_ACTION_GET_USER(String guid) {
            return "https://api.service.example/action/mobile/getuser/" + guid;
        }
        public static String MOBILE_POST(String postId) {
            return "https://api.service.example/mobile/post/" + postId;
        }
    }
}
