/*
 * Plays level 1 on the screen of GameTestBase, stepping frames by hand and checking music, drawn
 * pixels, dragging, firing, hits and collisions. GameView's private fields are read and set by
 * reflection through the base class.
 */
package com.norvovex.www.funnyshooting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.media.SoundPool;
import android.view.MotionEvent;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PlayTest extends GameTestBase {
    /**
     * The colour looked for at a heart's centre.
     */
    private static final int HEART = Color.rgb(230, 30, 80);

    @Test
    public void levelShowsTargetScoreHeartsAndMusicWhileEverythingMovesIn() {
        startGame(1);
        assertTrue(view.backmusic.isPlaying());
        // Without isMute the music plays at volume 0.75 on the left channel.
        assertEquals(0.75f, shadowOf(view.backmusic).getLeftVolume(), 0);
        view.pause();
        // The target is shown in a toast's own layout, under textView3.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.textView3);
        assertEquals("Target:50", toast.getText().toString());
        Background background = get(view, "background");
        int backgroundX = background.getX1(), enemyX = enemy().getX(), friendX = friend().getX();
        int obstacleX = view.obstacle.getX();
        frame();
        assertTrue(background.getX1() < backgroundX);
        // Each copy that leaves the screen comes back right behind the other one.
        for (int i = 0; i < 700; i++) {
            background.update(SCREEN_X);
            assertEquals(SCREEN_X, Math.abs(background.getX2() - background.getX1()));
        }
        assertTrue(enemy().getX() < enemyX && friend().getX() < friendX && view.obstacle.getX() < obstacleX);
        assertEquals("50/0", activity.score_board.getText().toString());
        // Six hearts, 53 px wide, the sixth at x 424.
        assertEquals(HEART, lastFramePixel(424 + 26, 17 + 17));
        view.life = 5;
        frame();
        assertNotEquals(HEART, lastFramePixel(424 + 26, 17 + 17));
    }

    @Test
    public void mutedMusicPlaysAtVolumeZeroAndEffectsStaySilent() {
        prefs.edit().putBoolean("isMute", true).commit();
        startGame(1);
        // Muted music still plays, only at volume 0.
        assertTrue(view.backmusic.isPlaying());
        assertEquals(0f, shadowOf(view.backmusic).getLeftVolume(), 0);
        view.pause();
        view.newBullet();
        // While muted, firing plays no shoot sound.
        assertFalse(shadowOf((SoundPool) get(view, "soundPool")).wasResourcePlayed(R.raw.shoot));
    }

    @Test
    public void draggingMovesTheFlightWithTheFingerInsideTheScreen() {
        stepped(1);
        Flight flight = flight();
        int x = flight.x, y = flight.y;
        // The flight moves by the finger's change, not to the finger. Going from (100,100) to
        // (300,250) moves it 200 right and 150 down.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 300, 250, 0));
        assertEquals(x + 200, flight.x);
        assertEquals(y + 150, flight.y);
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 5000, -5000, 0));
        // The overshooting move is clamped by the frame: x becomes 1280 minus the flight's width,
        // 1174, and y becomes 0.
        frame();
        assertEquals(SCREEN_X - flight.width, flight.x);
        assertEquals(0, flight.y);
    }

    @Test
    public void eachFireTapLaunchesOneBulletFromTheFlightsFront() {
        stepped(1);
        // The tap only adds to the flight's pending shots. The first frame's draw makes the
        // bullet, and the second frame makes none.
        activity.fire_button.performClick();
        frame();
        frame();
        List<Bullet> bullets = get(view, "bullets");
        assertEquals(1, bullets.size());
        Flight flight = flight();
        // The bullet starts at the flight's front, x + width, and the second frame's update has
        // moved it once by 1280/20 = 64 px.
        assertEquals(flight.x + flight.width + SCREEN_X / 20, bullets.get(0).x);
        assertEquals(flight.y + flight.height / 2, bullets.get(0).y);
        assertTrue(shadowOf((SoundPool) get(view, "soundPool")).wasResourcePlayed(R.raw.shoot));
    }

    @Test
    public void bulletOnAnEnemyScoresAndShowsABlastForAFewFrames() {
        stepped(1);
        Enemies enemy = enemy();
        int x = enemy.getX(), y = enemy.getY();
        shootAt(enemy.getDetectCollision());
        frame();
        // Half of a 106 px sprite is 53 px (1280/24), so this pixel is the centre of the enemy's
        // box, now showing the orange blast.
        assertEquals(Color.rgb(255, 140, 0), lastFramePixel(x + SCREEN_X / 24, y + SCREEN_X / 24));
        assertEquals(1, (int) get(view, "score"));
        assertEquals(1, (int) get(view, "total_score"));
        assertEquals("50/1", activity.score_board.getText().toString());
        List<Explosion> explosions = get(view, "explosionList");
        assertEquals(1, explosions.size());
        // An Explosion finishes after 20 updates. It stays through the hitting frame and 19 more,
        // and is gone after the next one.
        for (int i = 0; i < 19; i++) frame();
        assertEquals(1, explosions.size());
        frame();
        assertTrue(explosions.isEmpty());
    }

    @Test
    public void bulletOnAFriendCostsAPointAndWarnsUntilOk() {
        stepped(1);
        shootAt(friend().getDetectCollision());
        frame();
        // A friend hit takes the score to -1, but the total is not lowered below 0.
        assertEquals(-1, (int) get(view, "score"));
        assertEquals(0, (int) get(view, "total_score"));
        assertEquals(1, ((List<?>) get(view, "explosionList")).size());
        assertTrue(view.DontShootDialog.isShowing());
        view.DontShootDialog.findViewById(R.id.button14).performClick();
        assertFalse(view.DontShootDialog.isShowing());
        // OK stores isShotDialogShown and lets play go on.
        assertTrue(prefs.getBoolean("isShotDialogShown", false));
        assertTrue(view.isPlaying);
        view.pause();
    }

    @Test
    public void anEnemyTouchingTheFlightCostsALifeAndAFriendAddsToTheTotal() {
        stepped(1);
        Flight flight = flight();
        flight.setX(enemy().getX());
        flight.setY(enemy().getY());
        frame();
        // The enemy touch takes life from 6 to 5.
        assertEquals(5, view.life);
        // The hit sprite is drawn over the flight.
        assertEquals(Color.rgb(235, 235, 235), lastFramePixel(flight.x + flight.width / 3, flight.y + flight.height / 2));
        flight.setX(friend().getX());
        flight.setY(friend().getY());
        frame();
        assertEquals(5, view.life);
        // The friend touch costs no life and adds 1 to the total.
        assertEquals(1, (int) get(view, "total_score"));
    }

    @Test
    public void theObstacleCrossesTheScreenComesBackAndCostsLivesOnTouch() {
        // Obstacle on its own: it moves 6 px per update and is 106 px wide, so it wraps on about
        // the 232nd update, inside the 300 allowed.
        Obstacle obstacle = new Obstacle(context(), SCREEN_X, 720, context().getResources());
        int previous = obstacle.getX();
        boolean crossed = false;
        for (int i = 0; i < 300 && !(crossed && obstacle.getX() == SCREEN_X); i++) {
            obstacle.update(SCREEN_X, 720);
            crossed |= obstacle.getX() < 0;
            // Each update either moves the obstacle left or puts it back at the right edge, 1280.
            assertTrue(obstacle.getX() < previous || obstacle.getX() == SCREEN_X);
            assertEquals(obstacle.getX(), obstacle.getDetectCollision().left);
            assertEquals(obstacle.getY(), obstacle.getDetectCollision().top);
            // y comes from nextInt(720 - 106), so 0 to 613, and the box always ends inside the 720
            // px height.
            assertTrue(obstacle.getY() >= 0 && obstacle.getY() + obstacle.getObstacle_width() <= 720);
            previous = obstacle.getX();
        }
        assertTrue(crossed && obstacle.getX() == SCREEN_X);

        stepped(1);
        flight().setX(view.obstacle.getX());
        flight().setY(view.obstacle.getY());
        frame();
        assertEquals(5, view.life);
        // One touch costs one life, not one a frame.
        frame();
        // The flight still overlaps the obstacle, yet the second frame costs no further life.
        assertEquals(5, view.life);
    }
}
