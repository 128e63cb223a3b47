/*
 * Hosts one game level. onCreate reads the level from the launching intent, builds the game view
 * at full screen size, and layers pause, scoreboard and fire buttons over it in one frame layout.
 * It also loads an interstitial ad and a rewarded video ad, and reloads each one after it closes.
 * The back key opens the game view's pause dialog, and activity pause and resume are passed on to
 * the game view. A completed rewarded video closes the death dialog and restores six lives, both
 * in the view and in the "game" preferences.
 */
package com.norvovex.www.funnyshooting;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class GameActivity extends AppCompatActivity implements RewardedVideoAdListener {
    private GameView gameView;
    InterstitialAd mInterstitialAd;
    public Button pause, fire_button,score_board;
    /**
     * Used when the intent carries no level.
     */
    private int gameLevel = 1;
    RewardedVideoAd mRewardedVideoAd;
    private SharedPreferences prefs;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //hide status bar
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // This is the same "game" preference file the enemy sprites read "level" from; onRewarded
        // writes "life" into it.
        prefs = getSharedPreferences("game", Context.MODE_PRIVATE);
        //Initialize interstitial ad

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        // Loaded at once so it can be ready later; onAdClosed requests the next one.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.d("TAG", "The interstitial loaded.");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.d("TAG", "The interstitial is failed to load.");
            }

            @Override
           public void onAdLeftApplication() {
           }

           @Override
            public void onAdOpened() {
           }

            @Override
           public void onAdClosed() {
                // Each closed interstitial triggers a new load so that another can be shown.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
           }

        });
        // Initialize rewarded ad
        MobileAds.initialize(this, "ca-app-pub-0000000000000000/2222222222");
        // This activity is the listener, so the reward callbacks below run here.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        loadRewardedVideoAd();
        //get the level from the intent
        if(getIntent()!=null) {
            // getIntExtra falls back to 1 when the extra is missing; startGame sets it.
            gameLevel = getIntent().getIntExtra("level",1);
        }

        //--------create pause button for the game controller------------
        pause = new Button(this);
        // Sound effects are off on the pause and fire buttons, so taps make no system click.
        pause.setBackground(getResources().getDrawable(R.drawable.pause_button));
        pause.setSoundEffectsEnabled(false);
        //--------create scoreboard for game controller------------
        score_board = new Button(this);
        score_board.setBackground(getResources().getDrawable(R.drawable.scoreboard));
        // The text size comes from a dimension resource and is applied as raw pixels.
        score_board.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.result_font2));
        //--------create fire button for the game controller------------
        fire_button = new Button(this);
        fire_button.setBackground(getResources().getDrawable(R.drawable.fire_button));
        fire_button.setSoundEffectsEnabled(false);
        //Building game view
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        display.getSize(size);
        int width=size.x;
        int height=size.y;
        // The game view gets the full display size in pixels and the chosen level.
        gameView = new GameView(GameActivity.this, width, height, gameLevel);
        //size x & y of the display
        //width x & y of the pause button
        //width x & y of the fire button
        FrameLayout frameLayout = new FrameLayout(this);
        RelativeLayout pause_Layout = new RelativeLayout(this);
        // Button sizes follow the screen width: on a 1200 px screen, pause is 120 px square, the
        // scoreboard is 300 by 100, and fire is 171 px square.
        RelativeLayout.LayoutParams pause_LayoutP = new RelativeLayout.LayoutParams(width/10, width/10);
        RelativeLayout scoreboard_Layout = new RelativeLayout(this);
        RelativeLayout.LayoutParams scoreboard_LayoutP = new RelativeLayout.LayoutParams(width/4, width/12);
        RelativeLayout fire_Layout = new RelativeLayout(this);
        RelativeLayout.LayoutParams fire_LayoutP = new RelativeLayout.LayoutParams(width/7, width/7);
        pause_Layout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT));
        scoreboard_Layout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT));
        fire_Layout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT));
        pause_Layout.addView(pause);
        pause_LayoutP.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        pause_LayoutP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        pause.setLayoutParams(pause_LayoutP);
        scoreboard_Layout.addView(score_board);
        scoreboard_LayoutP.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        scoreboard_LayoutP.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        score_board.setLayoutParams(scoreboard_LayoutP);
        fire_Layout.addView(fire_button);
        // The fire button sits in the bottom right corner.
        fire_LayoutP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        fire_LayoutP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        fire_button.setLayoutParams(fire_LayoutP);
        pause.setWidth(width / 10);
        pause.setHeight(width / 10);
        fire_button.setWidth(width / 7);
        fire_button.setHeight(width / 7);
        // Order matters here: later children of a FrameLayout draw on top, so the game view is
        // added first and the buttons stay visible above it.
        frameLayout.addView(gameView);
        frameLayout.addView(pause_Layout);
        frameLayout.addView(scoreboard_Layout);
        frameLayout.addView(fire_Layout);
        setContentView(frameLayout);
        // This is to be able to capture key actions
        frameLayout.setFocusableInTouchMode(true);
        frameLayout.requestFocus();

        frameLayout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts on key release only. Returning true for every event consumes all keys, so
                // back never closes the activity in the default way.
                if(event.getAction()==KeyEvent.ACTION_UP){
                    switch (keyCode){
                        case KeyEvent.KEYCODE_BACK:gameView.ShowPauseDialog();
                    }
                }
                return true;
            }
        });
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Stops the game view whenever the activity leaves the foreground.
        gameView.pause();
    }
    @Override
    protected void onResume() {
        super.onResume();
        gameView.resume();
        // A pause dialog still open from before is dismissed on return, and the flag is cleared in
        // every case.
        if(gameView.isOnPauseDialogShown == true){

            gameView.PauseDialog.cancel();
        }
        gameView.isOnPauseDialogShown = false;

    }

    /**
     * Launch helper; the level extra it adds is read in onCreate.
     */
    public static void startGame(Context context, int level) {
        Intent intent = new Intent(context, GameActivity.class);
        intent.putExtra("level",level);
        context.startActivity(intent);
    }
    //load rewarded ads that restore 6 lives
    public void loadRewardedVideoAd() {
        mRewardedVideoAd.loadAd("ca-app-pub-0000000000000000/2222222222",
                new AdRequest.Builder().build());
    }
    @Override
    public void onRewardedVideoAdLoaded() {
        Log.d("TAG", "Rewarded video ad successfully loaded.");
    }
    @Override
    public void onRewardedVideoAdOpened() {

    }
    @Override
    public void onRewardedVideoStarted() {

    }
    @Override
    public void onRewardedVideoAdClosed() {
        // Requests the next rewarded video after each one closes.
        loadRewardedVideoAd();
    }
    @Override
    public void onRewarded(RewardItem rewardItem) {
        // Grants the reward: it closes the death dialog, sets six lives and clears game over so
        // play can go on. It then saves the lives with apply, which writes in the background.
        gameView.PlayerDiesDialog.cancel();
        gameView.life = 6;
        gameView.isGameOver = false;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("life",6);
        editor.apply();
        try{
            // Blocks the calling thread for 100 ms; an interrupt only prints its stack trace.
            Thread.sleep(100);
        }catch (InterruptedException e)
        {
            e.printStackTrace();
        }
    }
    @Override
    public void onRewardedVideoAdLeftApplication() {

    }
    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        Log.d("TAG", "Rewarded video ad is failed to load.");
    }
    @Override
    public void onRewardedVideoCompleted() {
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the rewarded ad and the game view's sound pool when the activity is destroyed.
        mRewardedVideoAd.destroy(this);
        gameView.soundPool.release();
        finish();
    }
}
