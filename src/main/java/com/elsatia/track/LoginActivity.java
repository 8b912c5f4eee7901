package com.elsatia.track;

import android.app.Activity;

// Opened from SignupActivity; its screen lies outside this code
public class LoginActivity extends Activity {
}
