package com.jalrorio.n309.Info;

import com.google.gson.annotations.SerializedName;

// 서버의 프로필 응답 (Gson 으로 채운다)
public class UserInfo {

    private String guid;
    private String email;
    private String username;
    private String nickname;
    @SerializedName("profile_text")
    private String profileText;

    public String getGuid() {
        return guid;
    }
    public String getEmail() {
        return email;
    }
    public String getUsername() {
        return username;
    }
    public String getNickname() {
        return nickname;
    }
    public String getProfileText() {
        return profileText;
    }
}
