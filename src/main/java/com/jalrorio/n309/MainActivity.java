package com.jalrorio.n309;

import android.app.Activity;

// 런쳐 액티비티 (화면은 앱의 화면 모듈이 가진다)
public class MainActivity extends Activity {
}
