/*
 * Static helpers for an Android app that read device and app facts, keep user, session and screen
 * settings in shared preferences through SharedPreferenceUtil, and send server requests through
 * HttpPostCommAsyncTask. Each request helper fills a string map, builds the task with a URL and
 * method, attaches the caller's listener and executes it, so results reach the caller only through
 * that listener. Every social and password login goes through getLogin, which adds device token
 * and device id fields before posting. clearUserInfo deletes the stored credentials and signs out
 * of the Facebook, Naver, Kakao and Google SDKs. Search history is kept as one JSON array string,
 * newest first and capped at ten entries.
 */
package com.jalrorio.n309.Util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.gson.JsonObject;
import com.kakao.sdk.user.UserApiClient;
import com.nhn.android.naverlogin.OAuthLogin;
import com.jalrorio.n309.Http.HttpPostCommAsyncTask;
import com.jalrorio.n309.Info.UserInfo;
import com.jalrorio.n309.R;
import com.jalrorio.n309.Static.StaticValue;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Has no fields and every method is static, so all persistent state lives under the shared
 * preference keys named in the methods below.
 */
public class PanUtil {

    /**
     * Builds a MAIN/LAUNCHER intent limited to this app's own package and returns the class name
     * of the first activity that resolves. setBadge uses the result as the badge class name.
     */
    protected static String getLauncherClassName(Context context) {
        //인텐트생성//
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        //패키지세팅//
        intent.setPackage(context.getPackageName());
        //런쳐액티비티얻어오기//
        PackageManager packageManager = context.getPackageManager();
        // Flag 0 asks for no extra resolve information; only the activity names are read.
        List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(intent, 0);

        // If more than one launcher activity is declared, the first one in the returned list wins.
        if (resolveInfoList != null && resolveInfoList.size() > 0) {
            return resolveInfoList.get(0).activityInfo.name;
        }

        // Returns an empty string rather than null when nothing resolves, so setBadge always puts
        // a non-null class name into its broadcast.
        return "";
    }

    /**
     * Sends the badge update broadcast with the count, the package name and the launcher class,
     * then stores the count under "badge". For example, count 3 broadcasts 3 and stores 3, while
     * count -1 sends nothing but still stores -1.
     */
    public static void setBadge(int count, Context context) {
        if(count >= 0) {
            Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
            intent.putExtra("badge_count", count);
            intent.putExtra("badge_count_package_name", context.getPackageName());
            intent.putExtra("badge_count_class_name", getLauncherClassName(context));
            context.sendBroadcast(intent);
        }
        // Runs whether or not the broadcast was sent, so the stored value can be negative.
        SharedPreferenceUtil.putInt(context, "badge", count);
    }

    /**
     * Returns true when the mobile, Wi-Fi or WiMAX network reports connected. A type the device
     * lacks comes back as null and counts as not connected.
     */
    public static boolean checkNetworkState(Context context){
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);  // network
        NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);  // wifi
        NetworkInfo wimax = cm.getNetworkInfo(ConnectivityManager.TYPE_WIMAX);  // wimax
        boolean wimaxConnected = false;
        if(null != wimax)
            wimaxConnected = wimax.isConnected();
        boolean mobileConnected = mobile != null && mobile.isConnected();
        boolean wifiConnected = wifi != null && wifi.isConnected();
        // For example, Wi-Fi connected with no mobile network available gives false || true ||
        // false, so the result is true.
        return (mobileConnected || wifiConnected ||  wimaxConnected);
    }
    /**
     * Lists every launcher activity on the device and returns true if any of them belongs to
     * packageName, so an installed package with no launcher activity is reported as absent.
     * packageName must be non-null once any activity is listed, because equals is called on it.
     */
    public static boolean getIsHaveApp(Context context, String packageName) {
        boolean isInstall = false;
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> appList = context.getPackageManager().queryIntentActivities(intent, 0);

        for (ResolveInfo info : appList) {
            if (packageName.equals(info.activityInfo.packageName)) {
                isInstall = true;
            }
        }

        return isInstall;
    }
    /**
     * Looks up package info for the app's own package name and returns its packageName. On
     * NameNotFoundException it prints the stack trace and returns null.
     */
    public static String getPackageName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * Reads Settings.Secure.ANDROID_ID. It is sent by the login, logout, push, update-check and
     * cross-popup requests below.
     */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
    /**
     * Appends a fixed suffix to data, hashes it with MD5 and returns the digest as lowercase hex
     * padded to 32 characters. getCrossPopupCheck sends this value next to the exact string it was
     * computed from.
     */
    public static String getCheckSum(String data){
        String check = data + "CHECKSUM_SALT_PLACEHOLDER";
        String digest = null;

        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(check.getBytes(), 0, check.length());
            // Signum 1 makes BigInteger read the digest as positive, and toString(16) drops
            // leading zeros, so a digest whose first byte is 0x0a gives only 31 hex characters.
            digest = new BigInteger(1,md.digest()).toString(16);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        //MD5 32자리 맞춤
        while(digest.length() < 32){
            // Left-pads with zeros, so a 31-character "a3…" becomes "0a3…" at 32 characters and
            // the hash length is fixed.
            digest = "0" + digest;
        }
        return digest;
    }

    /**
     * Returns the versionName of the installed package, or "2.0.0" if the lookup throws. getLogin
     * sends this as appvr.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "2.0.0";
        }
    }
    /**
     * Returns the integer versionCode as a decimal string, or "10" if the lookup throws.
     */
    public static String getVersionCode(Context context) {
        try {
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "10";
        }
    }
    /**
     * Used as the Os field in the update-check head.
     */
    public static String getOSVersion(){
        return android.os.Build.VERSION.RELEASE;
    }
    /**
     * Used as the Model field in the update-check head.
     */
    public static String getPhoneModel(){
        return android.os.Build.MODEL;
    }

    /**
     * Returns 0 when no login type was ever stored or after clearUserInfo removed it.
     */
    public static int getLoginType(Context context){
        return SharedPreferenceUtil.getInt(context, "login_type", 0);
    }
    public static void setLoginType(Context context, int loginType){
        SharedPreferenceUtil.putInt(context, "login_type", loginType);
    }

    /**
     * Defaults to an empty string, which getIsLogin treats as logged out.
     */
    public static String getId(Context context){
        return SharedPreferenceUtil.getString(context, "id", "");
    }
    public static void setId(Context context, String id){
        SharedPreferenceUtil.putString(context, "id", id);
    }
    /**
     * Read through the secret-string helper, so it must be written with setPassword rather than a
     * plain putString.
     */
    public static String getPassword(Context context){
        return SharedPreferenceUtil.getSecretString(context, "password", "");
    }
    public static void setPassword(Context context, String password){
        SharedPreferenceUtil.putSecretString(context, "password", password);
    }

    /**
     * Unlike the id, the default here is null when no guid has been stored.
     */
    public static String getGuid(Context context){
        return SharedPreferenceUtil.getString(context, "ajax_guid", null);
    }

    public static void setGuid(Context context, String guid){
        SharedPreferenceUtil.putString(context, "ajax_guid", guid);
    }

    /**
     * Defaults to false. clearUserInfo removes the key, so it reads false again after logout.
     */
    public static boolean getIsAuth(Context context){
        return SharedPreferenceUtil.getBoolean(context, "is_auth", false);
    }

    public static void setIsAuth(Context context, boolean isAuth){
        SharedPreferenceUtil.putBoolean(context, "is_auth", isAuth);
    }


    /**
     * Shared endpoint for every login variant. It writes the device fields into the caller's param
     * map, so the caller's map is changed, and then posts it to url. If either the push token or
     * the device id is null, none of the device fields are added and only the caller's fields are
     * sent.
     */
    public static void getLogin(Context context, String url, Map<String, String> param, HttpPostCommAsyncTask.OnHttpPostCommAsyncTaskListener listener) {
        String fctToken = PanFirebaseGetToken.getToken();
        String deviceId = PanUtil.getDeviceId(context);
        if(fctToken != null && deviceId != null){
            param.put("devicetoken", fctToken);
            param.put("deviceid", deviceId);
            param.put("ostype", "2");
            param.put("mtype", "2");
            // Only login sends the app version; getLogout builds the same device fields without
            // appvr.
            param.put("appvr", PanUtil.getVersionName(context));
        }

        HttpPostCommAsyncTask comm = new HttpPostCommAsyncTask(
                context,
                url,
                param,
                HttpPostCommAsyncTask.RequestMethod.POST);
        // Set Listener
        comm.setOnHttpPostCommAsyncTaskListener(listener);
        // Execute
        comm.execute();
    }
    /**
     * Posts the device token and id to the logout endpoint in a new map. If either value is null
     * the request still goes out with an empty body. Local data is not cleared here; clearUserInfo
     * does that.
     */
    public static void getLogout(Context context, HttpPostCommAsyncTask.OnHttpPostCommAsyncTaskListener listener) {
        Map<String, String> param = new HashMap<String, String>();
        String fctToken = PanFirebaseGetToken.getToken();
        String deviceId = PanUtil.getDeviceId(context);
        if(fctToken != null && deviceId != null){
            param.put("devicetoken", fctToken);
            param.put("deviceid", deviceId);
            param.put("ostype", "2");
            param.put("mtype", "2");
        }
        HttpPostCommAsyncTask comm = new HttpPostCommAsyncTask(
                context,
                "https://api.service.example/action/mobile/user/logout",
                param,
                HttpPostCommAsyncTask.RequestMethod.POST);
        // Set Listener
        comm.setOnHttpPostCommAsyncTaskListener(listener);
        // Execute
        comm.execute();
    }


    /**
     * Removes the cookie, id, password, login_type and is_auth keys, then signs out of each social
     * SDK in turn. Keys outside these five, such as ajax_guid, search_history, badge and the ad
     * flags, are left in place.
     */
    public static void clearUserInfo(Context context){
        SharedPreferenceUtil.removeKey(context, "cookie");
        SharedPreferenceUtil.removeKey(context, "id");
        SharedPreferenceUtil.removeKey(context, "password");
        SharedPreferenceUtil.removeKey(context, "login_type");
        SharedPreferenceUtil.removeKey(context, "is_auth");

        //############ facebook logout ################
        LoginManager.getInstance().logOut();
        //############ naver logout ################
        OAuthLogin.getInstance().init(context, context.getString(R.string.naver_client_id), context.getString(R.string.naver_client_secret),  context.getString(R.string.app_name));
        // init runs first so the OAuthLogin singleton has its client id, secret and app name set
        // before logout is called on it.
        OAuthLogin.getInstance().logout(context);

        //############ kakao logout ################
        UserApiClient.getInstance().logout(error -> {
            // Kakao logout completes asynchronously; the callback only logs, so clearUserInfo
            // returns before this result is known.
            if (error != null) {
                Log.d("######", "kakaoLogout error", error);
            }
            else {
                Log.d("######", "kakaoLogout success");
            }
            // The SDK callback is a Kotlin function returning Unit, so the Java lambda has to
            // return null.
            return null;
        });

        //############ google logout ################
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(context.getString(R.string.google_server_client_id))
                .requestServerAuthCode(context.getString(R.string.google_server_client_id))
                .requestEmail()
                .requestProfile()
                .build();
        // A client is built here only to call signOut. The returned Task is not observed, so its
        // completion or failure is not reported to the caller.
        GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(context, gso);
        mGoogleSignInClient.signOut();


    }

    /**
     * Stored under "attach_ads", a separate key from the download-ads flag below, so the two flags
     * change independently.
     */
    public static void setAttachAds(Context context, boolean attach){
        SharedPreferenceUtil.putBoolean(context,"attach_ads", attach);
    }
    /**
     * Defaults to false when never set.
     */
    public static boolean getAttachAds(Context context){
        return SharedPreferenceUtil.getBoolean(context,"attach_ads", false);
    }

    /**
     * Stored under "attach_DOWNLOAD_ads"; the key's capital letters must match exactly between set
     * and get.
     */
    public static void setAttachDownloadAds(Context context, boolean attach){
        SharedPreferenceUtil.putBoolean(context,"attach_DOWNLOAD_ads", attach);
    }
    public static boolean getAttachDownloadAds(Context context){
        return SharedPreferenceUtil.getBoolean(context,"attach_DOWNLOAD_ads", false);
    }

    /**
     * Stores an int count under "notice_popup_show_time", defaulting to 0 on read.
     */
    public static void setNoticePopupShowTime(Context context, int showCount){
        SharedPreferenceUtil.putInt(context, "notice_popup_show_time", showCount);
    }
    public static int getNoticePopupShowTime(Context context){
        return SharedPreferenceUtil.getInt(context, "notice_popup_show_time", 0);
    }

    /**
     * Stores a boolean under "notice_tutorial_show_time", defaulting to false on read.
     */
    public static void setNoticeTutorialShowTime(Context context, boolean isSettingTutorial){
        SharedPreferenceUtil.putBoolean(context, "notice_tutorial_show_time", isSettingTutorial);
    }
    public static boolean getNoticeTutorialShowTime(Context context){
        return SharedPreferenceUtil.getBoolean(context, "notice_tutorial_show_time", false);
    }

    /**
     * Stores a long under "notice_popup_close_time"; 0 on read means no value has been stored.
     */
    public static void setNoticePopupCloseTime(Context context, long closeTime){
        SharedPreferenceUtil.putLong(context, "notice_popup_close_time", closeTime);
    }
    public static long getNoticePopupCloseTime(Context context){
        return SharedPreferenceUtil.getLong(context, "notice_popup_close_time", 0);
    }

    /**
     * Parses the stored JSON array string into a list of strings. On the first run the default
     * empty string fails to parse, the JSONException is caught, and an empty list comes back after
     * a printed stack trace.
     */
    public static ArrayList<String> getSearchHistoryList(Context context) {
        String listString = SharedPreferenceUtil.getString(context,"search_history", "");
        JSONArray list;
        try {
            list = new JSONArray(listString);
        } catch (JSONException e) {
            e.printStackTrace();
            list = new JSONArray();
        }
        ArrayList<String> listArray = new ArrayList<>();
        try {
            for (int i = 0; i < list.length(); i++) {
                // getString converts non-string elements to text. If it throws, the loop stops and
                // the items read so far are still returned.
                listArray.add(list.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return listArray;
    }

    /**
     * Trims the caller's list in place to at most ten entries by removing from the end, then saves
     * it as a JSON array string. For example, twelve entries lose indexes 11 and then 10, which
     * are the oldest ones, since insertSearchHistory adds at index 0.
     */
    public static void setSearchHistoryList(Context context, ArrayList<String> listArray) {
        JSONArray list = new JSONArray();
        while(listArray.size() > 10){
            listArray.remove(listArray.size() - 1);
        }

        for (String listItem : listArray) list.put(listItem);

        // Overwrites the whole stored history in one write. There is no merge with what was stored
        // before.
        SharedPreferenceUtil.putString(context,"search_history", list.toString());
    }

    /**
     * Removes every existing copy of query, puts it at index 0 and saves the list. For example,
     * [b, a, c] with query a becomes [a, b, c], and a new query on a full list of ten grows it to
     * eleven before setSearchHistoryList drops the last entry.
     */
    public static void insertSearchHistory(Context context, String query) {
        ArrayList<String> listArray = getSearchHistoryList(context);
        Iterator<String> iter = listArray.iterator();
        while (iter.hasNext()) {
            String item =  iter.next();
            // Removing through the iterator avoids a ConcurrentModificationException while the
            // list is being scanned; the match is exact and case-sensitive.
            if(item.equals(query)) iter.remove();
        }
        listArray.add(0, query);
        setSearchHistoryList(context, listArray);
    }
    /*
     * 알림 개수 확인
     *
     */
    public static void getNotificationCheckCount(Context context, HttpPostCommAsyncTask.OnHttpPostCommAsyncTaskListener listener) {
        // Content
        Map<String, String> param = new HashMap<String, String>();

        // Posts an empty parameter map, so the server has to identify the user from the session
        // the task sends.
        HttpPostCommAsyncTask comm = new HttpPostCommAsyncTask(
                context,
                "https://api.service.example/mobile/notification",
                param,
                HttpPostCommAsyncTask.RequestMethod.POST);
        // Set Listener
        comm.setOnHttpPostCommAsyncTaskListener(listener);
        // Execute
        comm.execute();
    }


    /*
     * 메세지 인증
     *
     */
    public static void getMessageSetView(Context context, HttpPostCommAsyncTask.OnHttpPostCommAsyncTaskListener listener) {
        // Content
        Map<String, String> param = new HashMap<String, String>();

        // Same pattern as the notification request: an empty POST whose answer reaches only the
        // listener.
        String url = "https://api.service.example/action/mobile/messagecheck";
        HttpPostCommAsyncTask comm = new HttpPostCommAsyncTask(
                context,
                url,
                param,
                HttpPostCommAsyncTask.RequestMethod.POST);
        // Set Listener
        comm.setOnHttpPostCommAsyncTaskListener(listener);
        // Execute
        comm.execute();
    }

    /*
     * 업데이트 체크
     *
     */
    public static void getUpdateCheck(Context context, HttpPostCommAsyncTask.OnHttpPostCommAsyncTaskListener listener) {
        // Sends mode plus a head field holding device and app details serialized as JSON text,
        // with body set to the literal "N/A". The target URL comes from StaticValue.
        Map<String, String> param = new HashMap<String, String>(3);
        // Parameter
        param.put("mode", "GetConData");
        String head_deviceId = PanUtil.getDeviceId(context);
        String head_deviceToken = PanFirebaseGetToken.getToken();
        String head_serviceCode = StaticValue.APP_SERVICE_CODE;
        String head_loginId = PanUtil.getId(context);
        String head_os = PanUtil.getOSVersion();
        String head_model = PanUtil.getPhoneModel();
        String head_versionName = PanUtil.getVersionName(context);
        JsonObject jsonHead = new JsonObject();
        jsonHead.addProperty("deviceToken", head_deviceToken);
        jsonHead.addProperty("Deviceid", head_deviceId);
        jsonHead.addProperty("Ostype", "2");
        jsonHead.addProperty("Service", head_serviceCode);
        jsonHead.addProperty("Mtype", "2");
        jsonHead.addProperty("Loginid", head_loginId);
        jsonHead.addProperty("Os", head_os);
        jsonHead.addProperty("Language", "Korean");
        jsonHead.addProperty("Model", head_model);
        jsonHead.addProperty("AppVersion", head_versionName);
        // The head object is sent as one form field containing its JSON text, not as a JSON
        // request body.
        param.put("head", jsonHead.toString());
        param.put("body", "N/A");
        // Target
        String url = StaticValue.HTTP_URL.CONNECT;
        // Comm Framework
        HttpPostCommAsyncTask comm = new HttpPostCommAsyncTask(
                context,
                url,
                param,
                HttpPostCommAsyncTask.RequestMethod.POST);
        // Set Listener
        comm.setOnHttpPostCommAsyncTaskListener(listener);
        // Execute
        comm.execute();
    }
    /*
     * 크로스 팝업 체크
     *
     */
    public static void getCrossPopupCheck(Context context, HttpPostCommAsyncTask.OnHttpPostCommAsyncTaskListener listener) {
        // Builds a JSON data string with device, service and version details and sends it together
        // with its checksum. The server can then check data against check.
        Map<String, String> param = new HashMap<String, String>(5);
        String head_deviceId = PanUtil.getDeviceId(context);
        String head_ADID = null;
        String head_serviceCode = StaticValue.APP_SERVICE_CODE;
        String head_versionName = PanUtil.getVersionName(context);
        String head_Language = "ko";
        String head_Country = "kr";
        // Key names and case, such as "Deviceid" and "AppVersion", follow the same form as the
        // update-check head.
        JsonObject json = new JsonObject();
        json.addProperty("Deviceid", head_deviceId);
        json.addProperty("ADID", head_ADID);
        json.addProperty("Ostype", "2");
        json.addProperty("Service", head_serviceCode);
        json.addProperty("Mtype", "2");
        json.addProperty("Language", head_Language);
        json.addProperty("Country", head_Country);
        json.addProperty("AppVersion", head_versionName);
        String data = json.toString();
        // The checksum has to be computed from the exact string that is posted; changing data
        // after this line would send a mismatched check.
        String check = getCheckSum(data);
        param.put("data", data);
        param.put("check", check);
        // Target
        String url = "http://popup.partner.example/cross_popup/popup_info.php";
        // Comm Framework
        HttpPostCommAsyncTask comm = new HttpPostCommAsyncTask(
                context,
                url,
                param,
                HttpPostCommAsyncTask.RequestMethod.POST);
        // Set Listener
        comm.setOnHttpPostCommAsyncTaskListener(listener);
        // Execute
        comm.execute();
    }

    // 저장된 아이디가 있는지 확인 하는 함수
    public static boolean getIsLogin(Context context){
        // Checks only the locally stored id and makes no server call; the overload below asks the
        // server instead.
        String id = PanUtil.getId(context);

        // Any non-empty stored id counts as logged in, whether or not the server session is still
        // valid.
        if(id != null && !id.equals("")){
            return true;
        }

        return false;
    }

    /**
     * Asks the server whether the session is still logged in by posting an empty map to
     * MOBILE_CHECK_LOGIN; the answer arrives through the listener.
     */
    public static void getIsLogin(Context context, HttpPostCommAsyncTask.OnHttpPostCommAsyncTaskListener listener){
        Map<String, String> param = new HashMap<String, String>();
        HttpPostCommAsyncTask comm = new HttpPostCommAsyncTask(
                context,
                StaticValue.HTTP_URL.MOBILE_CHECK_LOGIN,
                param,
                HttpPostCommAsyncTask.RequestMethod.POST);
        // Set Listener
        comm.setOnHttpPostCommAsyncTaskListener(listener);

        // Execute
        comm.execute();
    }

    /*
     * 일반 로그인 컨트롤
     *
     */
    public static void getNormalLogin(Context context, String email, String password, HttpPostCommAsyncTask.OnHttpPostCommAsyncTaskListener listener) {
        // Sends the username and password through getLogin, which adds the device fields into this
        // same map before posting.
        Map<String, String> param = new HashMap<String, String>(5);
        Log.d("###","getNoraml");
        // Content
        param.put("username", email);
        param.put("password", password);
        getLogin(context, "https://api.service.example/action/mobile/user/login", param, listener);
    }


    //네이버 로그인 컨트롤
    public static void getNaverLogin(Context context, String accessToken, String token_type, HttpPostCommAsyncTask.OnHttpPostCommAsyncTaskListener listener) {
        // Sends the Naver access token and its token type through getLogin.
        Map<String, String> param = new HashMap<String, String>(5);
        // Content
        param.put("access_token", accessToken);
        param.put("token_type", token_type);
        getLogin(context, "https://api.service.example/action/mobile/naver/callback", param, listener);
    }

    /**
     * Sends the Kakao access token through getLogin to the Kakao callback endpoint.
     */
    public static void getKakaoLogin(Context context, String accessToken, HttpPostCommAsyncTask.OnHttpPostCommAsyncTaskListener listener){

        Map<String, String> param = new HashMap<String, String>(5);
        param.put("access_token", accessToken);
        getLogin(context, "https://api.service.example/action/mobile/kakaotalk/callback", param, listener);
    }

    /**
     * Sends the Facebook access token through getLogin to the Facebook callback endpoint.
     */
    public static void getFacebookLogin(Context context, String accessToken, HttpPostCommAsyncTask.OnHttpPostCommAsyncTaskListener listener){

        Map<String, String> param = new HashMap<String, String>(5);
        param.put("access_token", accessToken);
        getLogin(context, "https://api.service.example/action/mobile/facebook/callback", param, listener);
    }

    /**
     * Sends the Google token through getLogin, under the access_token field name like the other
     * providers.
     */
    public static void getGoogleLogin(Context context, String accessToken, HttpPostCommAsyncTask.OnHttpPostCommAsyncTaskListener listener){
        Map<String, String> param = new HashMap<String, String>(5);
        param.put("access_token", accessToken);
        getLogin(context, "https://api.service.example/google/fetchedmobilecallback", param, listener);
    }


    // 채팅 메시지창에서 나오기

    public static void exitMessageRoom(Context context, UserInfo userInfo, HttpPostCommAsyncTask.OnHttpPostCommAsyncTaskListener listener){
        // Returns without sending anything and without calling the listener when there is no user
        // or no guid, so callers must not wait for a callback in that case.
        if(userInfo == null || userInfo.getGuid() == null) return;

        Map<String, String> param = new HashMap<String, String>(1);
        // The other user's guid goes in the "to" field of the delete request.
        param.put("to", userInfo.getGuid());

        HttpPostCommAsyncTask comm = new HttpPostCommAsyncTask(
                context,
                "https://api.service.example/action/message/delete",
                param,
                HttpPostCommAsyncTask.RequestMethod.POST);
        // Set Listener
        comm.setOnHttpPostCommAsyncTaskListener(listener);

        // Execute
        comm.execute();
    }

    /**
     * A GET request whose guid is built into the URL by MOBILE_ACTION_GET_USER, so the parameter
     * map stays empty.
     */
    public static void getMessageUser(Context context, String guid, HttpPostCommAsyncTask.OnHttpPostCommAsyncTaskListener listener) {
        // Content
        Map<String, String> param = new HashMap<String, String>();

        HttpPostCommAsyncTask comm = new HttpPostCommAsyncTask(
                context,
                StaticValue.HTTP_URL.MOBILE_ACTION_GET_USER(guid),
                param,
                HttpPostCommAsyncTask.RequestMethod.GET);
        // Set Listener
        comm.setOnHttpPostCommAsyncTaskListener(listener);

        // Execute
        comm.execute();
    }
    /*
     * 푸쉬 체크
     *
     */
    public static void getPushInfo(Context context, HttpPostCommAsyncTask.OnHttpPostCommAsyncTaskListener listener) {
        // Asks the server for this device's push setting, with the device id as the only field.
        Map<String, String> param = new HashMap<String, String>();
        // Parameter
        param.put("deviceid", getDeviceId(context));

        // Target
        String url = "https://api.service.example/action/mobile/checkpush";
        // Comm Framework
        HttpPostCommAsyncTask comm = new HttpPostCommAsyncTask(
                context,
                url,
                param,
                HttpPostCommAsyncTask.RequestMethod.POST);
        // Set Listener
        comm.setOnHttpPostCommAsyncTaskListener(listener);
        // Execute
        comm.execute();
    }

    /*
     * 푸쉬 업데이트
     *
     */
    public static void updatePushInfo(Context context, int onOff, HttpPostCommAsyncTask.OnHttpPostCommAsyncTaskListener listener) {
        // Sends the device id and onOff as a decimal string, so 1 is posted as "1".
        Map<String, String> param = new HashMap<String, String>();
        // Parameter
        param.put("deviceid", PanUtil.getDeviceId(context));
        param.put("onoff", String.valueOf(onOff));

        // Target
        String url = "https://api.service.example/action/mobile/push";
        // Comm Framework
        HttpPostCommAsyncTask comm = new HttpPostCommAsyncTask(
                context,
                url,
                param,
                HttpPostCommAsyncTask.RequestMethod.POST);
        // Set Listener
        comm.setOnHttpPostCommAsyncTaskListener(listener);
        // Execute
        comm.execute();
    }

    /**
     * Posts the five registration fields unchanged. A null argument is put into the map as it is.
     */
    public static void getSignUp(Context context, String id, String nick, String email, String password, String profileText, HttpPostCommAsyncTask.OnHttpPostCommAsyncTaskListener listener){
        // Content
        Map<String, String> param = new HashMap<String, String>();
        param.put("username", id);
        param.put("nickname", nick);
        param.put("email", email);
        param.put("password", password);
        param.put("profile_text", profileText);


        HttpPostCommAsyncTask comm = new HttpPostCommAsyncTask(
                context,
                "https://api.service.example/action/mobile/user/register",
                param,
                HttpPostCommAsyncTask.RequestMethod.POST);
        // Set Listener
        comm.setOnHttpPostCommAsyncTaskListener(listener);
        // Execute
        comm.execute();
    }


    /**
     * The profile edit endpoint receives the full profile each time, so this copies email,
     * username and profile text from userInfo and replaces only the nickname. userInfo must be
     * non-null.
     */
    public static void updateNickname(Context context, String nick, UserInfo userInfo, HttpPostCommAsyncTask.OnHttpPostCommAsyncTaskListener listener) {

        Map<String, String> param = new HashMap<>();
        param.put("nickname", nick);
        param.put("email", userInfo.getEmail());
        param.put("language", "ko");
        param.put("username", userInfo.getUsername());
        param.put("profile_text", userInfo.getProfileText());

        HttpPostCommAsyncTask comm = new HttpPostCommAsyncTask(
                context,
                "https://api.service.example/action/profile/edit",
                param,
                HttpPostCommAsyncTask.RequestMethod.POST);
        // Set Listener
        comm.setOnHttpPostCommAsyncTaskListener(listener);
        // Execute
        comm.execute();
    }
    /**
     * Same endpoint as updateNickname. This is the only one of the three profile edits that sends
     * a password field; the other fields are copied from userInfo.
     */
    public static void updatePassword(Context context, String password, UserInfo userInfo, HttpPostCommAsyncTask.OnHttpPostCommAsyncTaskListener listener) {

        Map<String, String> param = new HashMap<>();
        param.put("nickname", userInfo.getNickname());
        param.put("email", userInfo.getEmail());
        param.put("language", "ko");
        param.put("username", userInfo.getUsername());
        param.put("password", password);
        param.put("profile_text", userInfo.getProfileText());
        HttpPostCommAsyncTask comm = new HttpPostCommAsyncTask(
                context,
                "https://api.service.example/action/profile/edit",
                param,
                HttpPostCommAsyncTask.RequestMethod.POST);
        // Set Listener
        comm.setOnHttpPostCommAsyncTaskListener(listener);
        // Execute
        comm.execute();
    }

    /**
     * Same endpoint again, replacing only profile_text and sending no password field.
     */
    public static void updateProfileText(Context context, String profileText, UserInfo userInfo, HttpPostCommAsyncTask.OnHttpPostCommAsyncTaskListener listener) {

        Map<String, String> param = new HashMap<>();
        param.put("nickname", userInfo.getNickname());
        param.put("email", userInfo.getEmail());
        param.put("language", "ko");
        param.put("username", userInfo.getUsername());
        param.put("profile_text", profileText);

        HttpPostCommAsyncTask comm = new HttpPostCommAsyncTask(
                context,
                "https://api.service.example/action/profile/edit",
                param,
                HttpPostCommAsyncTask.RequestMethod.POST);
        // Set Listener
        comm.setOnHttpPostCommAsyncTaskListener(listener);
        // Execute
        comm.execute();
    }

    /**
     * Posts an empty map; the profile comes back through the listener.
     */
    public static void getProfileInfo(Context context, HttpPostCommAsyncTask.OnHttpPostCommAsyncTaskListener listener) {
        // Content
        Map<String, String> param = new HashMap<String, String>();

        HttpPostCommAsyncTask comm = new HttpPostCommAsyncTask(
                context,
                "https://api.service.example/mobile/profile",
                param,
                HttpPostCommAsyncTask.RequestMethod.POST);
        // Set Listener
        comm.setOnHttpPostCommAsyncTaskListener(listener);

        // Execute
        comm.execute();
    }

    /**
     * The post id is built into the URL by MOBILE_POST, and the request is still sent as a POST
     * with an empty map.
     */
    public static void getPostInfo(Context context, String postId, HttpPostCommAsyncTask.OnHttpPostCommAsyncTaskListener listener){
        Map<String, String> param = new HashMap<String, String>();
        HttpPostCommAsyncTask comm = new HttpPostCommAsyncTask(
                context,
                StaticValue.HTTP_URL.MOBILE_POST(postId),
                param,
                HttpPostCommAsyncTask.RequestMethod.POST);
        comm.setOnHttpPostCommAsyncTaskListener(listener);
        comm.execute();
    }

    /**
     * Multipart upload of the image at photoUri under the part name "userphoto", with no other
     * fields.
     */
    public static void updateProfilePhoto(Context context, Uri photoUri, HttpPostCommAsyncTask.OnHttpPostCommAsyncTaskListener listener){
        Map<String, String> param = new HashMap<String, String>();
        final HttpPostCommAsyncTask comm = new HttpPostCommAsyncTask(
                context,
                "https://api.service.example/action/profile/photo/upload",
                param,
                photoUri, "userphoto",
                HttpPostCommAsyncTask.RequestMethod.MULTIPART);
        // Set Listener
        comm.setOnHttpPostCommAsyncTaskListener(listener);

        // Execute
        comm.execute();
    }

    /**
     * Same upload as the profile photo, but the part name is "coverphoto" and the endpoint is the
     * cover upload.
     */
    public static void updateProfileCover(Context context, Uri photoUri, HttpPostCommAsyncTask.OnHttpPostCommAsyncTaskListener listener){
        Map<String, String> param = new HashMap<String, String>();
        final HttpPostCommAsyncTask comm = new HttpPostCommAsyncTask(
                context,
                "https://api.service.example/action/profile/cover/upload",
                param,
                photoUri, "coverphoto",
                HttpPostCommAsyncTask.RequestMethod.MULTIPART);
        // Set Listener
        comm.setOnHttpPostCommAsyncTaskListener(listener);

        // Execute
        comm.execute();
    }

    /**
     * Posts the caller's map unchanged; the caller must supply every field the points endpoint
     * needs.
     */
    public static void chargePoint(Context context, Map<String, String> param, HttpPostCommAsyncTask.OnHttpPostCommAsyncTaskListener listener){
        final HttpPostCommAsyncTask comm = new HttpPostCommAsyncTask(
                context,
                "https://api.service.example/action/points/create",
                param,
                HttpPostCommAsyncTask.RequestMethod.POST);
        // Set Listener
        comm.setOnHttpPostCommAsyncTaskListener(listener);

        // Execute
        comm.execute();
    }

    /**
     * Posts an empty map to the withdrawal endpoint. Stored credentials are not cleared here, so
     * clearing them after a successful withdrawal is left to the caller.
     */
    public static void postWithdrawal(Context context, HttpPostCommAsyncTask.OnHttpPostCommAsyncTaskListener listener) {
        // Content
        Map<String, String> param = new HashMap<String, String>();
        PanUtil.getLoginType(context);

        HttpPostCommAsyncTask comm = new HttpPostCommAsyncTask(
                context,
                "https://api.service.example/action/mobile/user/withdrawal",
                param,
                HttpPostCommAsyncTask.RequestMethod.POST);
        // Set Listener
        comm.setOnHttpPostCommAsyncTaskListener(listener);

        // Execute
        comm.execute();
    }

}
