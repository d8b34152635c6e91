/*
 * Launch screen that plays a heartbeat animation on the logo and, after three seconds, routes the
 * user by what the "setting" preferences hold. It goes to MainPage once profile data exists.
 * Otherwise it goes to Activity3 if a registration value is stored, or to Activity1 if not.
 */
package com.rensavo.nezam.hamiat;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

public class Splash extends AppCompatActivity {

    private Handler delayHandler;
    private SharedPreferences settingsPrefs;
    private String registerState;
    private String mobileEnter;
    private int navigatedFlag = 0;
    private ImageView logoImage;
    private String status = "no";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, or Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash2);

        TextView txt1 = (TextView) findViewById(R.id.txt);
        TextView txt2 = (TextView) findViewById(R.id.txt2);

        Typeface tf = FontLoader.createTypeface(getBaseContext(), FontLoader.vazirFontPath);
        txt1.setTypeface(tf);
        txt2.setTypeface(tf);


        settingsPrefs = AppApplication.appContext.getSharedPreferences("setting", Context.MODE_PRIVATE);
        final String ghad;
        String old;
        String weightKG;
        String weightG;
        String sex;
        String active;
        String rejimType;
        String hand;
        final String isExists;

        // Only ghad, isExists and the register value decide the route; the other values read here
        // do not affect it.
        ghad = settingsPrefs.getString("ghad", "");
        old = settingsPrefs.getString("old", "");
        weightKG = settingsPrefs.getString("weightKG", "");
        weightG = settingsPrefs.getString("weightG", "");
        sex = settingsPrefs.getString("sex", "");
        active = settingsPrefs.getString("active", "");
        rejimType = settingsPrefs.getString("rejimType", "");
        hand = settingsPrefs.getString("hand", "");
        isExists = settingsPrefs.getString("isExists", "");
        mobileEnter = settingsPrefs.getString("mobile_enter", "");
        registerState = settingsPrefs.getString("register", "");

        delayHandler = new Handler();


        // Runs on the main thread 3000 ms after onCreate.
        delayHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Example: ghad "" and isExists "" with register "" opens Activity1. The same with
                // register "1" opens Activity3, and any non-empty ghad or isExists opens MainPage.
                if (ghad.equals("") && isExists.equals("")) {
                    if (registerState.length() < 1) {
                        navigatedFlag = 1;
                        Intent intent = new Intent(Splash.this, Activity1.class);
                        startActivity(intent);
                    } else {
                        navigatedFlag = 1;
                        Intent intent = new Intent(Splash.this, Activity3.class);
                        startActivity(intent);
                        finish();
                    }
                }

                else {
                    navigatedFlag = 1;
                    Intent intent = new Intent(Splash.this, MainPage.class);
                    startActivity(intent);
                    finish();
                }
                // Reached on every branch, so the splash never stays on the back stack.
                navigatedFlag = 1;
                finish();
            }

        }, 3000);


        logoImage = (ImageView) findViewById(R.id.imageView);

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.heart_beat);

        logoImage.startAnimation(animation);



    }

    /**
     * Left empty so the back key cannot close the screen before routing.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onDestroy() {
        // Drops the pending routing runnable if the screen is destroyed within the three seconds.
        delayHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
