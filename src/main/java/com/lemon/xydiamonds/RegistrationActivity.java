package com.lemon.xydiamonds;

import androidx.appcompat.app.AppCompatActivity;

/** The sign-up screen: only named as a type by GetUserInfoTask; nothing starts it. */
public class RegistrationActivity extends AppCompatActivity {
}
