/*
 * Shows a heartbeat animation on the central icon for three seconds, then opens MainPage and
 * closes itself. A Timer runs this switch on its own background thread. onDestroy cancels that
 * timer, so leaving the screen before the delay ends prevents the switch.
 */
package com.rensavo.nezam.hamiat;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import java.util.Timer;
import java.util.TimerTask;

public class ActivityToMainSplash extends AppCompatActivity {
    private Animation heartAnimation;
    private ImageView iconView;
    private final Timer timer=new Timer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_to_main_splash);

        this.iconView=(ImageView)findViewById(R.id.central_icon);
        this.heartAnimation= AnimationUtils.loadAnimation(this,R.anim.heart_beat);
        this.iconView.setAnimation(this.heartAnimation);
        this.heartAnimation.start();

        // Scheduled with a 3000 ms delay and a 1000 ms period, but the task cancels the timer on
        // its first run, so it fires only once.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
            Intent intent=new Intent(ActivityToMainSplash.this,MainPage.class);
                ActivityToMainSplash.this.startActivity(intent);
                heartAnimation.cancel();
                timer.cancel();
                ActivityToMainSplash.this.finish();
            }
        },3000,1000);
    }

    @Override
    protected void onDestroy() {
        // Stops a pending switch if the screen is destroyed before the three seconds are up.
        timer.cancel();
        super.onDestroy();
    }
}
