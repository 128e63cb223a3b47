/*
 * Shows a full-screen title with a slide transition and a fade animation, then after four seconds
 * opens the main menu and closes itself.
 */
package com.norvovex.www.funnyshooting;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class IntroActivity extends AppCompatActivity {
    CountDownTimer countDownTimer;
    Animation animfadein, animfadeout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);
        // Applies the slide_in and slide_out animations to the transition into this screen.
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //set the animation of the intro screen
        animfadeout = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);
        animfadein = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
        TextView textView = findViewById(R.id.textView20);
        textView.startAnimation(animfadein);
        textView.startAnimation(animfadeout);
        //show the title for 4 sec
        countDownTimer = new CountDownTimer(4000, 1000) {

            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                // finish removes the intro, so pressing back from the main menu does not return
                // here.
                Intent intent = new Intent(IntroActivity.this,MainActivity.class);
                startActivity(intent);
                finish();
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops a pending onFinish from starting MainActivity after the intro is gone,
        // for example when the user leaves early.
        countDownTimer.cancel();
    }

}
