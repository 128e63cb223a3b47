/*
 * Runs one level of a side-scrolling shooter on a SurfaceView. The constructor reads saved
 * progress from the "game" preferences and derives the level's target score, music track and enemy
 * and friend counts, then builds the sprites and starts looping music. resume() starts a worker
 * thread whose run loop repeats update, draw and a 15 ms sleep while isPlaying is true, and
 * pause() clears that flag and joins the thread. update moves bullets, scores hits, takes lives on
 * collisions and posts dialogs to the main looper; each dialog calls pause() once shown, and its
 * buttons save progress and then resume, restart or leave the level.
 */
package com.norvovex.www.funnyshooting;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.Games;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * Serves as the Runnable for its own game thread, so run() executes off the main thread and
 * reaches views only through Handler posts.
 */
public class GameView extends SurfaceView implements Runnable {

    /**
     * Each dialog object is rebuilt from its layout every time its Show method runs, so these
     * fields hold only the most recent instance.
     */
    Dialog PauseDialog, LevelCompleteDialog, PlayerDiesDialog, DontShootDialog;

    /**
     * Replaced by a new Thread on every resume(); pause() joins whichever thread is held here at
     * that moment.
     */
    private Thread thread;

    /**
     * Written by resume() and pause() and read by run() once per frame, so after it turns false
     * the loop finishes its current update/draw/sleep before exiting.
     */
    public boolean isPlaying;

    public int level;

    private int screenX, screenY;

    /**
     * Static, so each GameView that is constructed overwrites the same pair of ratios.
     */
    public static float screenRatioX, screenRatioY;

    private Paint paint;

    /**
     * Toggled only by the pause dialog's sound button; the sound-effect calls in update and
     * newBullet read the stored "isMute" preference instead of this field.
     */
    private boolean isMute;

    //different classes objects

    private Flight flight;

    /**
     * newBullet appends to this list, and update moves the bullets and drops those that have
     * passed the right edge.
     */
    private List<Bullet> bullets;

    /**
     * Two groups of friends joined end to end; every sprite in one group uses the same drawable.
     */
    private Friends[] friends;

    /**
     * Laid out like friends: a first group of enemy_count1 sprites followed by enemy_count2 more,
     * with one drawable per group.
     */
    private Enemies[] enemies;

    private Background background;

    Obstacle obstacle;

    /**
     * Once true, draw paints the dead bitmap over the flight every frame; only the reborn path in
     * the death dialog sets it back to false.
     */
    public boolean isGameOver = false;

    /**
     * Set by update on a collision and cleared by draw, so the dead bitmap flashes over the flight
     * for a single frame.
     */
    public boolean got_hit = false;

    /**
     * Target level score; update opens the level-complete dialog when score becomes exactly equal
     * to it.
     */
    private int aim;

    /**
     * Loaded from preferences with 6 as the default; draw shows one heart per life up to six.
     */
    int life;

    /**
     * Per-level score: it rises for each enemy shot and falls for each friend shot, so it can go
     * below zero.
     */
    private int score = 0;

    /**
     * Carried across levels through preferences; enemy shots and touched friends raise it, and
     * nothing in update lowers it.
     */
    private int total_score;

    Random random;

    SoundPool soundPool;

    /**
     * Sample IDs returned by soundPool.load, passed to soundPool.play to trigger each effect.
     */
    private int shoot_sound, hit_sound, get_sound, game_over_sound, level_complete_sound;

    Bitmap blastBitmap;

    /**
     * Explosions are appended on each shot hit, pruned once finished, advanced in update and
     * painted in draw.
     */
    private List<Explosion> explosionList = new ArrayList<>();

    boolean isOnPauseDialogShown = false;

    private GameActivity activity;

    private SharedPreferences prefs;

    Typeface custom_font;

    private Bitmap life_image;

    /**
     * Raw resource ID picked in the constructor and reused by resume() to build a new MediaPlayer
     * with the same track.
     */
    int background_sound_effect;

    MediaPlayer backmusic;

    /**
     * Offset from the finger's raw screen position to the flight's top-left corner, taken at
     * touch-down so that dragging does not snap the flight under the finger.
     */
    float dX, dY;

    /**
     * Persisted under "isShotDialogShown"; once the friend-warning dialog has been acknowledged,
     * shooting a friend no longer opens it.
     */
    boolean isShotDialogShown;

    /**
     * Read from the same "game" preferences file; it decides whether interstitials are shown and
     * what the death dialog's video button does.
     */
    private boolean isAdsRemoved;

    private SharedPreferences ad_pref;

    private SurfaceHolder surfaceHolder;

    /**
     * Indices into enemy_array and friend_array, chosen independently, so both groups of a kind
     * may end up with the same drawable.
     */
    private int random_enemy, random_friend, random_friend2, random_enemy2;

    ArrayList<Integer> enemy_array, friend_array;

    /**
     * Group sizes per level band; they must be set before createEnemiesByGameLevel and
     * createFriendsByGameLevel read them.
     */
    int enemy_count1, enemy_count2, friend_count1, friend_count2;

    /**
     * Order matters here: aim must be set before showLevelToast, and the sprite counts and random
     * drawable indices must be set before the enemy and friend arrays are built from them.
     */
    @SuppressLint("ClickableViewAccessibility")
    public GameView(final GameActivity activity, int screenX, int screenY, int gameLevel) {

        super(activity);

        this.level = gameLevel;

        prefs = activity.getSharedPreferences("game", Context.MODE_PRIVATE);

        total_score = prefs.getInt("total_score", 0);

        // Six lives when nothing has been saved yet.
        life = prefs.getInt("life", 6);

        isMute = prefs.getBoolean("isMute",false);

        custom_font = Typeface.createFromAsset(getContext().getAssets(), "fonts/comic_tr.ttf");

        isShotDialogShown = prefs.getBoolean("isShotDialogShown", false);

        ad_pref = activity.getSharedPreferences("game",Context.MODE_PRIVATE);

        isAdsRemoved = ad_pref.getBoolean("isAdsRemoved",false);

        BitmapFactory.Options opts = new BitmapFactory.Options();

        opts.inScaled = false;

        opts.inPreferredConfig = Bitmap.Config.RGB_565;

        surfaceHolder = getHolder();

        SurfaceView surfaceView = new GLSurfaceView(activity);

        surfaceView.getHolder().setFixedSize(720,1440);

        getHolder().setFormat(PixelFormat.RGB_565);

        // update() writes 0 under "life" when lives run out, so a level started with 0 saved goes
        // straight to the death dialog; the post runs that dialog later on the main thread, after
        // construction has finished.
        if(life==0){new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ShowPlayerDiesDialog();
            }
        });}

        // Target score by level band, e.g. level 1 needs 50, level 15 needs 90 and level 205 needs
        // 500; a level of 0 or below matches no band and leaves aim at 0.
        if (level == 1){
            aim = 50;
        }

        if(level>1 && level<=10){
            aim = 70;
        }

        if(level>10 && level<=20){

            aim = 90;

        }

        if(level>20 && level<=30) {

            aim = 110;

        }
        if(level>30 && level<=40){

            aim = 130;

        }
        if(level>40 && level<=50){

            aim = 150;

        }
        if(level>50 && level<=60){

            aim = 170;

        }
        if(level>60 && level<=70){

            aim = 200;

        }
        if(level>70 && level<=80){

            aim = 230;

        }
        if(level>80 && level<=90){

            aim = 260;

        }
        if(level>90 && level<=100){

            aim=290;

        }
        if(level>100 && level<=130){

            aim = 300;

        }
        if(level>130&&level<=160){

            aim = 330;

        }
        if(level>160&&level<=200){

            aim = 400;
        }
        if(level>200){

            aim = 500;

        }

        // Displays aim, so it must come after the band checks above.
        showLevelToast();

        // These checks run in order and later ones overwrite earlier ones, so the last digit
        // decides: a level ending in d from 1 to 9 gets track d+1 (level 12 gets background3, and
        // so does level 2 because the level%10==2 test follows level==2); level 10 gets
        // background10, and 20, 30 and so on keep this default.
        background_sound_effect = R.raw.background; // default music

        if (level==2 || level%10==1)
            background_sound_effect=R.raw.background2;

        if (level==3 || level%10==2)
            background_sound_effect=R.raw.background3;

        if(level==4 || level%10==3)
            background_sound_effect = R.raw.background4;

        if(level==5 || level%10==4)
            background_sound_effect = R.raw.background5;

        if(level==6 || level%10==5)
            background_sound_effect=R.raw.background6;

        if(level==7 || level%10==6)
            background_sound_effect=R.raw.background7;

        if(level==8 ||level%10==7)
            background_sound_effect=R.raw.background8;

        if(level==9 || level%10==8)
            background_sound_effect=R.raw.background9;

        if(level==10 || level%10==9)
            background_sound_effect = R.raw.background10;


        // Both branches create, loop and start a player; muting only sets its volume to 0, so a
        // player object exists either way for the later release() calls.
        if (!prefs.getBoolean("isMute",false)) {
            backmusic = MediaPlayer.create(getContext(), background_sound_effect);
            backmusic.setVolume(0.75f, 0.75f);
            backmusic.setLooping(true);
            backmusic.start();
        } else {
            backmusic = MediaPlayer.create(getContext(), background_sound_effect);
            backmusic.setVolume(0, 0);
            backmusic.setLooping(true);
            backmusic.start();
        }

        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .setUsage(AudioAttributes.USAGE_GAME)
                .build();

        // At most two effects sound at once, and every play call here uses priority 0, so a third
        // overlapping effect has to displace one of them.
        soundPool = new SoundPool.Builder()
                .setAudioAttributes(audioAttributes)
                .setMaxStreams(2)
                .build();

        // SoundPool loads asynchronously, so play calls made before a sample finishes loading
        // produce no sound.
        shoot_sound = soundPool.load(activity, R.raw.shoot, 1);

        hit_sound = soundPool.load(activity, R.raw.hit_enemy, 1);

        get_sound = soundPool.load(activity, R.raw.get_item, 1);

        game_over_sound = soundPool.load(activity, R.raw.game_over, 1);

        level_complete_sound = soundPool.load(activity, R.raw.level_complete_sound, 1);

        blastBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.blast);

        life_image = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.life_icon);

        // The heart icon is scaled relative to screen width, e.g. 1440 px wide gives a 60 by 40
        // icon.
        life_image = Bitmap.createScaledBitmap(life_image, screenX / 24, screenX / 36, true);

        enemy_array = new ArrayList<>();

        enemy_array.add(R.drawable.enemy1);
        enemy_array.add(R.drawable.enemy2);
        enemy_array.add(R.drawable.enemy3);
        enemy_array.add(R.drawable.enemy4);
        enemy_array.add(R.drawable.enemy5);
        enemy_array.add(R.drawable.enemy6);
        enemy_array.add(R.drawable.enemy7);
        enemy_array.add(R.drawable.enemy8);
        enemy_array.add(R.drawable.enemy9);
        enemy_array.add(R.drawable.enemy10);
        enemy_array.add(R.drawable.enemy11);
        enemy_array.add(R.drawable.enemy12);
        enemy_array.add(R.drawable.enemy13);
        enemy_array.add(R.drawable.enemy14);
        enemy_array.add(R.drawable.enemy15);
        enemy_array.add(R.drawable.enemy16);
        enemy_array.add(R.drawable.enemy17);
        enemy_array.add(R.drawable.enemy18);
        enemy_array.add(R.drawable.enemy19);
        enemy_array.add(R.drawable.enemy20);
        enemy_array.add(R.drawable.enemy21);

        // nextInt(size) yields 0 to 20 for the 21 drawables listed above.
        random_enemy = new Random().nextInt(enemy_array.size());

        random_enemy2 = new Random().nextInt(enemy_array.size());

        friend_array = new ArrayList<>();

        friend_array.add(R.drawable.friend1);
        friend_array.add(R.drawable.friend2);
        friend_array.add(R.drawable.friend3);
        friend_array.add(R.drawable.friend4);
        friend_array.add(R.drawable.friend5);
        friend_array.add(R.drawable.friend6);
        friend_array.add(R.drawable.friend7);
        friend_array.add(R.drawable.friend8);
        friend_array.add(R.drawable.friend9);
        friend_array.add(R.drawable.friend10);
        friend_array.add(R.drawable.friend11);
        friend_array.add(R.drawable.friend12);
        friend_array.add(R.drawable.friend13);
        friend_array.add(R.drawable.friend14);
        friend_array.add(R.drawable.friend15);
        friend_array.add(R.drawable.friend16);
        friend_array.add(R.drawable.friend17);
        friend_array.add(R.drawable.friend18);
        friend_array.add(R.drawable.friend19);
        friend_array.add(R.drawable.friend20);
        friend_array.add(R.drawable.friend21);

        random_friend = new Random().nextInt(friend_array.size());

        random_friend2 = new Random().nextInt(friend_array.size());

        // Enemy group sizes per level band, e.g. level 35 gives 3 + 3 = 6 enemies and level 90
        // gives 5 + 4 = 9; levels of 0 or below fall into the first band.
        if(level<=10){

            enemy_count1 = 1;

            enemy_count2 = 1;

        }

        if(level>10&&level<=20){

            enemy_count1 = 2;

            enemy_count2 = 2;

        }

        if(level>20&&level<=30){

            enemy_count1 = 3;
            enemy_count2 = 2;
        }

        if(level>30&&level<=40){

            enemy_count1 = 3;
            enemy_count2 = 3;

        }

        if(level>40&&level<=60){

            enemy_count1 = 4;
            enemy_count2 = 3;
        }

        if(level>60&&level<=80){

            enemy_count1 = 4;
            enemy_count2 = 4;
        }

        if(level>80&&level<=110){

            enemy_count1 = 5;
            enemy_count2 = 4;
        }

        if(level>110){

            enemy_count1 = 5;

            enemy_count2 = 5;
        }


        // Same band table as the enemies, so each level has as many friends as enemies.
        if(level<=10){

            friend_count1 = 1;

            friend_count2 = 1;
        }


        if(level>10&&level<=20){

            friend_count1 = 2;

            friend_count2 = 2;

        }

        if(level>20&&level<=30){

            friend_count1 = 3;
            friend_count2 = 2;
        }

        if(level>30&&level<=40){

            friend_count1 = 3;
            friend_count2 = 3;

        }

        if(level>40&&level<=60){

            friend_count1 = 4;
            friend_count2 = 3;
        }

        if(level>60&&level<=80){

            friend_count1 = 4;

            friend_count2 = 4;
        }

        if(level>80&&level<=110){

            friend_count1 = 5;

            friend_count2 = 4;
        }

        if(level>110){

            friend_count1 = 5;

            friend_count2 = 5;
        }

        this.screenX = screenX;

        this.screenY = screenY;

        // Ratio of a 1920 by 1080 reference size to the real screen, e.g. a 960 px wide screen
        // gives screenRatioX = 2.0.
        screenRatioX = 1920f / screenX;

        screenRatioY = 1080f / screenY;

        // Objects for game elements

        background = new Background(screenX, screenY, getResources(), level);

        obstacle = new Obstacle(activity,screenX,screenY,getResources());

        // Reads enemy_count1/2 and random_enemy/2, which are all assigned above.
        enemies = createEnemiesByGameLevel(activity,screenX,screenY);

        friends = createFriendsByGameLevel(activity,screenX,screenY);

        flight = new Flight(this, screenX, screenY, getResources());

        bullets = new ArrayList<>();

        random = new Random();


        // The music is released before the dialog opens; ShowPauseDialog then stops the game
        // thread through pause(), and its resume button builds a new player.
        activity.pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                backmusic.release(); // Stop background music

                ShowPauseDialog();

                backmusic.release();


                isOnPauseDialogShown = true;

            }
        });

        // Only counts a pending shot in flight.toShoot; no bullet is created in this listener.
        activity.fire_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    flight.toShoot++;

                }
        });
    }

    /**
     * Builds count sprites that share one drawable; a count of 0 gives an empty array.
     */
    private Enemies[] populateEnemies(GameActivity activity, int screenX, int screenY, int count, int drawable_enemy) {
        Enemies[] enemies = new Enemies[count];
        for (int i = 0; i < count; i++) {
            enemies[i] = new Enemies(activity, screenX, screenY,drawable_enemy);
        }
        return enemies;
    }

    private Friends[] populateFriends(GameActivity activity, int screenX, int screenY,int count,int drawable_friend){
        Friends[] friends = new Friends[count];
        for (int i = 0; i<count; i++){
            friends[i] = new Friends(activity,screenX,screenY,drawable_friend);
        }
        return friends;
    }

    /**
     * Concatenates both enemy groups, so the result has enemy_count1 + enemy_count2 entries, first
     * group first.
     */
    private Enemies[] createEnemiesByGameLevel(GameActivity activity, int screenX, int screenY){

        List<Enemies> enemies = new ArrayList<>();

        enemies.addAll(Arrays.asList(populateEnemies(activity,screenX,screenY,enemy_count1,enemy_array.get(random_enemy))));

        enemies.addAll(Arrays.asList(populateEnemies(activity,screenX,screenY,enemy_count2,enemy_array.get(random_enemy2))));

        return enemies.toArray(new Enemies[0]);

    }

    /**
     * Concatenates both friend groups in the same way, giving friend_count1 + friend_count2
     * entries.
     */
    private Friends[] createFriendsByGameLevel(GameActivity activity,int screenX,int screenY){

        List<Friends> friends = new ArrayList<>();

        friends.addAll(Arrays.asList(populateFriends(activity,screenX,screenY,friend_count1,friend_array.get(random_friend))));

        friends.addAll(Arrays.asList(populateFriends(activity,screenX,screenY,friend_count2,friend_array.get(random_friend2))));

        return friends.toArray(new Friends[0]);

    }


    /**
     * Advances every enemy once per frame; called from update after bullet collisions are handled.
     */
    private void UpdateEnemies(Enemies[] enemies) {

        for (int i = 0; i < enemies.length; i++) {

            enemies[i].update();

        }
    }


    /**
     * Advances every friend once per frame, right after the enemies.
     */
    private void UpdateFriends(Friends[] friends) {
        for (int i = 0; i < friends.length; i++) {

            friends[i].update();

        }
    }
    /**
     * Game-thread loop: each pass costs the update and draw time plus 15 ms of sleep, so the frame
     * rate stays below about 66 frames per second.
     */
    @Override
    public void run() {

        while (isPlaying) {

            update();

            draw();

            sleep();

        }

    }


    /**
     * Runs on the game thread in a fixed order: scroll the scenery, clamp the flight, move bullets
     * and resolve bullet hits, advance the sprites, manage explosions, then check contacts with
     * the flight and refresh the scoreboard.
     */
    private void update() {

        background.update(screenX);

        obstacle.update(screenX,screenY);

        // Keeps the flight fully on screen, e.g. with screenY 1080 and a height of 100 the largest
        // allowed y is 980.
        if (flight.y < 0) flight.y = 0;

        if (flight.x < 0) flight.x = 0;

        if (flight.y >= screenY - flight.height) flight.y = screenY - flight.height;

        if (flight.x >= screenX - flight.width) flight.x = screenX - flight.width;

        // Off-screen bullets are collected here and removed after the loop, because removing from
        // bullets while iterating over it would throw ConcurrentModificationException.
        List<Bullet> trash = new ArrayList<>();

        for (Bullet bullet : bullets) {

            // The test comes before the move, so a bullet is marked once it is already past the
            // edge and is removed at the end of this same update.
            if (bullet.x > screenX) trash.add(bullet);

            // Bullets travel a twentieth of the screen width per frame, e.g. 96 px on a 1920 px
            // screen.
            bullet.x += screenX / 20;

            for (int i = 0; i < enemies.length; i++) {

                // An enemy hit by a bullet explodes at the enemy's position, is moved to x = -500,
                // and gives one point to both score and total_score.
                if (Rect.intersects(enemies[i].getDetectCollision(), bullet.getCollisionShape()))

                {

                    if (!prefs.getBoolean("isMute",false))
                        soundPool.play(get_sound, 1, 1, 0, 0, 1);

                    Explosion explosion = new Explosion(this,blastBitmap,enemies[i].getX(), enemies[i].getY());

                    explosionList.add(explosion);

                    enemies[i].setX(-500);

                    // The bullet is sent past the right edge so it stops colliding and is trashed
                    // on a later pass.
                    bullet.setX(screenX + 500);

                    score++;

                    total_score++;

                    // Exact equality, so reaching aim only triggers the dialog on the hit that
                    // lands on it; the dialog must be built on the main thread, hence the post.
                    if(score == aim) {

                        backmusic.release();
                        backmusic.release();

                        if (!prefs.getBoolean("isMute",false))
                            soundPool.play(level_complete_sound,1,1,0,0,1);

                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {

                                ShowLevelCompleteDialog();

                            }
                        });


                    }

                }
            }

            // Shooting a friend costs one level point but does not change total_score.
            for(int i = 0; i < friends.length; i++){

                if(Rect.intersects(friends[i].getDetectCollision(),bullet.getCollisionShape())){

                    if (!prefs.getBoolean("isMute",false))
                        soundPool.play(hit_sound, 1, 1, 0, 0, 1);

                    Explosion explosion = new Explosion(this, blastBitmap, friends[i].getX(),friends[i].getY());

                    explosionList.add(explosion);

                    friends[i].setX(-500);

                    bullet.setX(screenX+500);

                    score--;

                    // Shows the warning until its OK button has been pressed; ShowShootDialog
                    // pauses the game while it is open.
                    if(!isShotDialogShown){

                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {

                                ShowShootDialog();

                            }
                        });
                    }

                }
            }

        }

        // Safe to remove now that the iteration over bullets has finished.
        for (Bullet bullet : trash) bullets.remove(bullet);

        UpdateEnemies(enemies);

        UpdateFriends(friends);

        // Removing through the iterator avoids a ConcurrentModificationException while finished
        // explosions are pruned.
        for(Iterator<Explosion>iterator = explosionList.iterator();iterator.hasNext();){
            Explosion explosion = iterator.next(); // Get next explosion;
            if(explosion.isFinish()){
                // if that explosion is finished animation , remove it.
                iterator.remove();
            }

        }

        // Only explosions that are still running get advanced.
        for(Explosion explosion : explosionList){

            explosion.update();

        }

        // Touching the obstacle costs one life; the obstacle is then moved to x = -500 so the same
        // contact is not counted again next frame.
        if (Rect.intersects(obstacle.getDetectCollision(), flight.getCollisionShape())) {

            got_hit = true;


            if (!prefs.getBoolean("isMute",false))
                soundPool.play(hit_sound, 1, 1, 0, 0, 1);

            life--;

            // Reached when the last life is lost: the flight is placed five obstacle widths to the
            // left of the obstacle at mid-height, and 0 is saved under "life".
            if (life == 0) {

                isGameOver = true;

                life = 0;

                flight.setX(obstacle.getX() - (obstacle.getObstacle_width() * 5));

                flight.setY(screenY / 2);

                if (!prefs.getBoolean("isMute",false))
                    soundPool.play(game_over_sound, 1, 1, 0, 0, 1);

                SharedPreferences.Editor editor = prefs.edit();

                editor.putInt("life", 0);

                editor.apply();

                // The inner Handler is created inside a main-looper runnable, so it binds to the
                // main looper and shows the death dialog 500 ms later.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                ShowPlayerDiesDialog();

                            }
                        },500);

                    }
                });

            }

            obstacle.setX(-500);

        }

        // Touching an enemy costs one life and moves that enemy to x = -500; at zero lives the
        // death dialog follows after 1000 ms.
        for (int i = 0; i < enemies.length; i++) {

            if (Rect.intersects(enemies[i].getDetectCollision(), flight.getCollisionShape())) {

                enemies[i].setX(-500);

                got_hit = true;

                if (!prefs.getBoolean("isMute",false))
                    soundPool.play(hit_sound, 1, 1, 0, 0, 1);

                life--;

                if (life == 0) {

                    isGameOver = true;

                    life = 0;

                    if (!prefs.getBoolean("isMute",false))
                        soundPool.play(game_over_sound, 1, 1, 0, 0, 1);

                    SharedPreferences.Editor editor = prefs.edit();

                    editor.putInt("life", 0);

                    editor.apply();

                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    ShowPlayerDiesDialog();

                                }
                            },1000);

                        }
                    });

                }

            }
        }

        // Touching a friend removes it from view and adds one point to total_score only, leaving
        // score and life unchanged.
        for(int i = 0;i<friends.length;i++){
            if(Rect.intersects(friends[i].getDetectCollision(),flight.getCollisionShape())){

                friends[i].setX(-500);

                if (!prefs.getBoolean("isMute",false))
                    soundPool.play(get_sound,1,1,0,0,1);

                total_score++;

            }
        }

        // The text view can only be changed on the main thread, so it is updated by a post each
        // frame, e.g. "50/12" for aim 50 and score 12.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {

                GameActivity gameActivity = (GameActivity)getContext();

                gameActivity.score_board.setText(aim+"/"+score);

            }
        });

    }




    /**
     * Paints a frame only while the surface is valid; lockCanvas must be paired with
     * unlockCanvasAndPost, and the paint order (scenery, flight, obstacle, overlays, sprites,
     * explosions, bullets, hearts) puts later items on top.
     */
    private void draw() {

        if (getHolder().getSurface().isValid()) {

            Canvas canvas = getHolder().lockCanvas();

            canvas.drawBitmap(background.getbitmap1(), background.getX1(), background.getY1(), paint);

            canvas.drawBitmap(background.getbitmap2(), background.getX2(), background.getY2(), paint);

            canvas.drawBitmap(flight.getFlight(), flight.x, flight.y, paint);

            canvas.drawBitmap(obstacle.getbitmap(),obstacle.getX(),obstacle.getY(),paint);

            if(isGameOver){
                canvas.drawBitmap(flight.getDead(), flight.x, flight.y, paint);
            }

            if(got_hit){

                canvas.drawBitmap(flight.getDead(), flight.x, flight.y, paint);

                got_hit = false;

            }

            for (Enemies enemies : enemies) {

                canvas.drawBitmap(enemies.getBitmap(), enemies.getX(), enemies.getY(), paint);

            }

            for(Friends friends : friends){

                canvas.drawBitmap(friends.getBitmap(),friends.getX(),friends.getY(),paint);

            }

            for(Explosion explosion : explosionList){

                explosion.draw(canvas);

            }

            for (Bullet bullet : bullets){

                canvas.drawBitmap(bullet.bullet, bullet.x,bullet.y,paint);

            }

            // Hearts sit 1.5 icon widths apart starting half a width in, e.g. a 60 px icon gives x
            // = 30, 120, 210, 300, 390 and 480; lives beyond six draw no extra hearts.
            int life_image_width = life_image.getWidth();

            if(life >= 1)

                drawHeart(canvas,life_image_width / 2);
            if(life >= 2)
                drawHeart(canvas,life_image_width*2);
            if(life >= 3)
                drawHeart(canvas,(int)(life_image_width*3.5));
            if(life >= 4)
                drawHeart(canvas,life_image_width*5);
            if(life >= 5)
                drawHeart(canvas,(int)(life_image_width*6.5));
            if(life >= 6)
                drawHeart(canvas,life_image_width*8);

            getHolder().unlockCanvasAndPost(canvas);


        }

    }

    /**
     * The int argument is the heart's x position; y is fixed at half the icon height, just below
     * the top edge.
     */
    private void drawHeart(Canvas canvas,int width){

        canvas.drawBitmap(life_image,width,life_image.getHeight()/2,paint);

    }

    /**
     * An interrupted sleep is logged and the loop goes on to the next frame.
     */
    private void sleep() {
        try {
            Thread.sleep(15);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * A fresh MediaPlayer is created here because pause() releases the old one; the one that the
     * constructor started is released first. A new Thread is needed because a finished Thread
     * cannot be started again.
     */
    public void resume() {

        backmusic.release();

        if (!prefs.getBoolean("isMute",false)) {
            backmusic = MediaPlayer.create(getContext(), background_sound_effect);
            backmusic.setVolume(0.75f, 0.75f);
            backmusic.setLooping(true);
            backmusic.start();
        } else {
            backmusic = MediaPlayer.create(getContext(), background_sound_effect);
            backmusic.setVolume(0, 0);
            backmusic.setLooping(true);
            backmusic.start();
        }

        isPlaying = true;

        thread = new Thread(this);

        thread.start();

    }

    /**
     * Must run on a thread other than the game thread, because join waits for run() to return and
     * a thread joining itself never finishes; the dialogs call it from the main thread after being
     * shown.
     */
    public void pause() {


        backmusic.release();
        backmusic.release();

        try {

            isPlaying = false;

            thread.join();

        } catch (InterruptedException e) {

            e.printStackTrace();

        }
    }

    /**
     * Drags the flight by the offset saved at touch-down, e.g. flight at x 100 and touch at raw x
     * 300 gives dX = -200, and moving to 350 puts the flight at 150; any other action returns
     * false.
     */
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                dX = flight.getX() - event.getRawX();
                dY = flight.getY() - event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                flight.setX((int)(event.getRawX() + dX));
                flight.setY((int)(event.getRawY() + dY));
                break;
            default:
                return  false;
        }

        return true;

    }


    /**
     * Spawns a bullet at the flight's right edge, vertically centred, and plays the shot sound
     * unless muted.
     */
    public void newBullet() {

        if (!prefs.getBoolean("isMute",false)) soundPool.play(shoot_sound, 1, 1, 0, 0, 1);

        Bullet bullet = new Bullet(this, screenX, screenY, getResources());

        bullet.x = flight.x + flight.width;

        bullet.y = flight.y + (flight.height / 2);

        this.bullets.add(bullet);

    }

    /**
     * Shows total_score rather than the level score; the final pause() stops the game thread, and
     * the resume button restarts it with fresh music.
     */
    public void ShowPauseDialog() {

        PauseDialog = new Dialog(getContext());

        PauseDialog.setContentView(R.layout.pause_menu);

        PauseDialog.setCancelable(false);

        TextView pause_txt = PauseDialog.findViewById(R.id.textView2);

        pause_txt.setTypeface(custom_font);

        TextView tv1 = PauseDialog.findViewById(R.id.textView4);

        tv1.setTypeface(custom_font);

        tv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.result_font3));

        tv1.setText("" + String.format(getResources().getString(R.string.score) + ":" + total_score));

        TextView tv2 = PauseDialog.findViewById(R.id.textView3);

        tv2.setTypeface(custom_font);

        tv2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.result_font3));

        tv2.setText("" + String.format(getResources().getString(R.string.level) + ":" + level));

        final TextView sound_control = PauseDialog.findViewById(R.id.textView12);

        Button resume_button = PauseDialog.findViewById(R.id.button5);

        resume_button.setTypeface(custom_font);

        Button quit_button = PauseDialog.findViewById(R.id.button6);

        quit_button.setTypeface(custom_font);

        // The icon mirrors isMute; each click flips it and saves it under "isMute", so sound
        // effects follow at once and resume() builds the new music player with the matching
        // volume.
        if (isMute)
            sound_control.setBackground(getResources().getDrawable(R.drawable.sound_off));
        else
            sound_control.setBackground(getResources().getDrawable(R.drawable.sound_on));

        sound_control.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isMute = !isMute;

                if (isMute)
                    sound_control.setBackground(getResources().getDrawable(R.drawable.sound_off));
                else {

                    sound_control.setBackground(getResources().getDrawable(R.drawable.sound_on));

                }

                SharedPreferences.Editor mute_editor = prefs.edit();

                mute_editor.putBoolean("isMute",isMute);

                mute_editor.apply();

            }
        });

        resume_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                PauseDialog.cancel();

                resume();

            }
        });

        // Quitting submits total_score to the leaderboard when signed in, shows a loaded
        // interstitial unless ads are removed, then closes this activity and opens MainActivity.
        quit_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                PauseDialog.cancel();

                if(isSignedIn()) {
                    Games.getLeaderboardsClient(getContext(), GoogleSignIn.getLastSignedInAccount(getContext()))
                            .submitScore(getContext().getString(R.string.leaderboard_id), total_score);
                }

                backmusic.release();
                backmusic.release();

                if(!isAdsRemoved) {

                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {

                            if (((GameActivity) getContext()).mInterstitialAd.isLoaded()) {
                                ((GameActivity) getContext()).mInterstitialAd.show();
                            } else {
                                Log.d("TAG", "The interstitial wasn't loaded yet.");
                            }

                        }
                    });
                }

                ((GameActivity)getContext()).finish();

                Intent refresh = new Intent(getContext(),MainActivity.class);

                getContext().startActivity(refresh);

            }
        });

        PauseDialog.show();

        pause();

    }
    /**
     * Shows the completed level, total_score and remaining lives, and posts an interstitial at
     * once unless ads are removed.
     */
    public void ShowLevelCompleteDialog() {

        LevelCompleteDialog = new Dialog(getContext());

        LevelCompleteDialog.setContentView(R.layout.level_complete_dialog);

        LevelCompleteDialog.setCancelable(false);

        TextView txt = LevelCompleteDialog.findViewById(R.id.textView5);

        txt.setTypeface(custom_font);

        TextView txt_level_complete = LevelCompleteDialog.findViewById(R.id.textView6);

        txt_level_complete.setTypeface(custom_font);

        txt_level_complete.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.result_font));

        TextView tv1 = LevelCompleteDialog.findViewById(R.id.textView7);

        tv1.setTypeface(custom_font);

        tv1.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.result_font));

        tv1.setText(""+level);

        TextView tv2 = LevelCompleteDialog.findViewById(R.id.textView8);

        tv2.setTypeface(custom_font);

        tv2.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.result_font));

        TextView tv3 = LevelCompleteDialog.findViewById(R.id.textView9);

        tv3.setTypeface(custom_font);

        tv3.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.result_font));

        tv3.setText(""+total_score);

        TextView tv4 = LevelCompleteDialog.findViewById(R.id.textView10);

        tv4.setTypeface(custom_font);

        tv4.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.result_font));

        TextView tv5 = LevelCompleteDialog.findViewById(R.id.textView11);

        tv5.setTypeface(custom_font);

        tv5.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.result_font));

        tv5.setText(""+life);


        Button next_button = LevelCompleteDialog.findViewById(R.id.button8);

        next_button.setTypeface(custom_font);

        Button menu_button = LevelCompleteDialog.findViewById(R.id.button7);

        menu_button.setTypeface(custom_font);

        if(!isAdsRemoved){
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {

                if (((GameActivity) getContext()).mInterstitialAd.isLoaded()) {
                    ((GameActivity) getContext()).mInterstitialAd.show();
                } else {

                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                }
            }
        });
        }

        // Saves the completed level and total_score, then starts the next level.
        next_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(isSignedIn()) {
                    Games.getLeaderboardsClient(getContext(), GoogleSignIn.getLastSignedInAccount(getContext()))
                            .submitScore(getContext().getString(R.string.leaderboard_id), total_score);
                }

                SharedPreferences.Editor editor = prefs.edit();

                editor.putInt("level", level);

                editor.putInt("total_score", total_score);

                editor.apply();

                LevelCompleteDialog.cancel();

                // The prefix increment passes level + 1, e.g. finishing level 7 starts level 8
                // while "level" in preferences still holds 7.
                GameActivity.startGame(getContext(),++level);

                ((GameActivity) getContext()).finish();

            }
        });

        // Same saving as the next button, but returns to MainActivity after the leaderboard submit
        // and optional interstitial.
        menu_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                LevelCompleteDialog.cancel();

                if(isSignedIn()) {
                    Games.getLeaderboardsClient(getContext(), GoogleSignIn.getLastSignedInAccount(getContext()))
                            .submitScore(getContext().getString(R.string.leaderboard_id), total_score);
                }

                backmusic.release();
                backmusic.release();

                if(!isAdsRemoved) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {

                            if (((GameActivity) getContext()).mInterstitialAd.isLoaded()) {
                                ((GameActivity) getContext()).mInterstitialAd.show();
                            } else {
                                Log.d("TAG", "The interstitial wasn't loaded yet.");
                            }

                        }

                    });
                }

                SharedPreferences.Editor editor = prefs.edit();

                editor.putInt("level", level);

                editor.putInt("total_score", total_score);

                editor.apply();

                ((GameActivity) getContext()).finish();

                Intent refresh = new Intent(getContext(),MainActivity.class);

                getContext().startActivity(refresh);

            }
        });

        LevelCompleteDialog.show();

        pause();

    }

    /**
     * Offers revival, a fresh game or quitting; the button text depends on isAdsRemoved, and
     * pause() stops the game thread while the dialog is open.
     */
    public void ShowPlayerDiesDialog(){

        PlayerDiesDialog = new Dialog(getContext());

        PlayerDiesDialog.setContentView(R.layout.player_dies_dialog);

        PlayerDiesDialog.setCancelable(false);

        TextView sorry_txt = PlayerDiesDialog.findViewById(R.id.textView13);

        sorry_txt.setTypeface(custom_font);

        sorry_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.result_font2));

        Button retry_button = PlayerDiesDialog.findViewById(R.id.button9);

        retry_button.setTypeface(custom_font);

        retry_button.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.result_font3));

        if(!isAdsRemoved)
        retry_button.setText(""+String.format(getResources().getString(R.string.watch_video)));
        if(isAdsRemoved)
        retry_button.setText(""+String.format(getResources().getString(R.string.reborn)));

        Button video_button = PlayerDiesDialog.findViewById(R.id.button11);  // video button

        video_button.setTypeface(custom_font);

        Button newGame = PlayerDiesDialog.findViewById(R.id.button10);   // new game button

        newGame.setTypeface(custom_font);

        newGame.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.result_font3));

        Button quit_button = PlayerDiesDialog.findViewById(R.id.button12);   // quit button

        quit_button.setTypeface(custom_font);

        // With ads it shows a rewarded video if one is loaded, or a toast otherwise; without ads
        // it revives directly.
        video_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(!isAdsRemoved) {
                    if (((GameActivity) getContext()).mRewardedVideoAd.isLoaded()) {
                        ((GameActivity) getContext()).mRewardedVideoAd.show();
                    } else {


                        Toast toast = Toast.makeText(getContext(), R.string.ad_did_not_load, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }
                // Revival restores six lives, clears isGameOver, saves the lives and restarts the
                // loop and music through resume().
                if(isAdsRemoved) {
                    PlayerDiesDialog.cancel();
                    life = 6;
                    isGameOver = false;
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putInt("life", life);
                    editor.apply();
                    resume();
                }

            }
        });

        // Resets the saved progress to level 1, a score of 0 and six lives, then relaunches
        // GameActivity.
        newGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                PlayerDiesDialog.cancel();

                SharedPreferences.Editor editor = prefs.edit();

                // A new game starts over at level 1 with a total score of 0 and six lives.
                editor.putInt("level",1);

                editor.putInt("total_score",0);

                editor.putInt("life",6);

                editor.apply();

                GameActivity.startGame(getContext(),1);

                ((GameActivity) getContext()).finish();

            }
        });

        // Resets the saved level and score but leaves "life" as stored, so if that is 0 the next
        // GameView opens straight into this dialog through the constructor's check.
        quit_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                PlayerDiesDialog.cancel();

                SharedPreferences.Editor editor = prefs.edit();

                editor.putInt("level",1);

                editor.putInt("total_score",0);

                editor.apply();

                if(!isAdsRemoved) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {

                            if (((GameActivity) getContext()).mInterstitialAd.isLoaded()) {
                                ((GameActivity) getContext()).mInterstitialAd.show();
                            } else {
                                Log.d("TAG", "The interstitial wasn't loaded yet.");
                            }

                        }
                    });
                }

                ((GameActivity) getContext()).finish();

                Intent refresh = new Intent(getContext(),MainActivity.class);

                getContext().startActivity(refresh);

            }
        });

        PlayerDiesDialog.show();

        pause();

    }

    /**
     * Warns after the first friend hit; OK saves the flag so the warning stays off in later
     * sessions, then resumes play.
     */
    public void ShowShootDialog(){

        DontShootDialog = new Dialog(getContext());

        DontShootDialog.setContentView(R.layout.dont_shoot_friend_dialog);

        DontShootDialog.setCancelable(false);

        TextView dontShootDialog_text = DontShootDialog.findViewById(R.id.textView14);

        dontShootDialog_text.setTypeface(custom_font);

        Button dont_shoot_ok_button = DontShootDialog.findViewById(R.id.button14);

        dont_shoot_ok_button.setTypeface(custom_font);

        dont_shoot_ok_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                DontShootDialog.cancel();

                isShotDialogShown = true;

                SharedPreferences.Editor editor = prefs.edit();

                editor.putBoolean("isShotDialogShown",true);

                editor.apply();

                resume();

            }
        });

        DontShootDialog.show();

        pause();

    }

    /**
     * Shows the level's target score in a centred custom toast, so aim must already be set.
     */
    public void showLevelToast(){

        LayoutInflater layoutInflater = ((GameActivity)getContext()).getLayoutInflater();

        View view = layoutInflater.inflate(R.layout.level_toast,findViewById(R.id.constraintLayout3));

        Toast toast = new Toast(getContext());

        toast.setView(view);

        TextView target_txt = view.findViewById(R.id.textView3);

        target_txt.setTypeface(custom_font);

        target_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.result_font2));

        target_txt.setTextColor(getResources().getColor(R.color.black));

        target_txt.setTypeface(target_txt.getTypeface(), Typeface.BOLD);

        target_txt.setText(""+String.format(getResources().getString(R.string.target_point)+":"+aim));

        toast.setDuration(Toast.LENGTH_SHORT); // show for 2 sec.

        toast.setGravity(Gravity.CENTER,0,0);

        toast.show();

    }

    /**
     * A non-null last signed-in account counts as signed in; it guards each leaderboard submit.
     */
    private boolean isSignedIn() {
        return (GoogleSignIn.getLastSignedInAccount(getContext()) != null);
    }

}
