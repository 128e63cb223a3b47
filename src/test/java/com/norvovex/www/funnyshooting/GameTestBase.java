package com.norvovex.www.funnyshooting;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Looper;


import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;

import devicestub.ShadowGameSurfaceView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts GameActivity on the 1280x720 phone of robolectric.properties and steps its frames. The
 * native graphics mode draws sprites that stand partly off the screen, as a device does.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class GameTestBase {
    static final int SCREEN_X = 1280;
    SharedPreferences prefs;
    ActivityController<GameActivity> controller;
    GameActivity activity;
    GameView view;

    @Before
    public void setUpDevice() {
        // A device plays any sound file.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        prefs = context().getSharedPreferences("game", Context.MODE_PRIVATE);
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the level as GameActivity.startGame does, with its loop running. */
    GameView startGame(int level) {
        Intent intent = new Intent(context(), GameActivity.class).putExtra("level", level);
        controller = Robolectric.buildActivity(GameActivity.class, intent).setup();
        activity = controller.get();
        view = get(activity, "gameView");
        return view;
    }

    /**
     * Starts the level and stops its loop, so the test steps the frames. Enemies and friends, which
     * come in beside the obstacle, are spread over the screen, 200 px apart and clear of the flight.
     */
    GameView stepped(int level) {
        startGame(level).pause();
        Enemies[] enemies = get(view, "enemies");
        Friends[] friends = get(view, "friends");
        for (int i = 0; i < enemies.length; i++) enemies[i].setX(300 + 200 * i);
        for (int i = 0; i < friends.length; i++) friends[i].setX(700 + 200 * i);
        frame();
        return view;
    }

    int lastFramePixel(int x, int y) {
        return ((ShadowGameSurfaceView) Shadow.extract(view)).getLastFrame().getPixel(x, y);
    }

    /** One turn of the game loop, then the main thread's posted work. */
    void frame() {
        call(view, "update");
        call(view, "draw");
        idle(0);
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    Flight flight() {
        return get(view, "flight");
    }

    Enemies enemy() {
        return ((Enemies[]) get(view, "enemies"))[0];
    }

    Friends friend() {
        return ((Friends[]) get(view, "friends"))[0];
    }

    /** Fires one bullet and places it so that the next frame moves it onto the target's box. */
    Bullet shootAt(Rect target) {
        view.newBullet();
        Bullet bullet = (Bullet) ((java.util.List<?>) get(view, "bullets")).get(0);
        bullet.x = target.left - SCREEN_X / 20 + 1;
        bullet.y = target.top + 1;
        return bullet;
    }

    @SuppressWarnings("unchecked")
    static <T> T get(Object target, String name) {
        try {
            Field field = target.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(target);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void set(Object target, String name, Object value) {
        try {
            Field field = target.getClass().getDeclaredField(name);
            field.setAccessible(true);
            field.set(target, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void call(Object target, String name) {
        try {
            Method method = target.getClass().getDeclaredMethod(name);
            method.setAccessible(true);
            method.invoke(target);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
