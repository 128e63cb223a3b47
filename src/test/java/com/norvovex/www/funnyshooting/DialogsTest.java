/*
 * Drives the dialogs a level raises (level complete, pause and player dies) and checks what each
 * button leaves behind: the "game" preferences, the activity started next and the view's isPlaying
 * and isGameOver flags. completeLevel and dieOnAnEnemy bring a stepped level to the frame where
 * its dialog opens. assertStarted then takes the started intent and checks that the game activity
 * is finishing.
 */
package com.norvovex.www.funnyshooting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.zzp;
import com.google.android.gms.games.LeaderboardsClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

public class DialogsTest extends GameTestBase {
    /**
     * The cast assumes the id names a TextView. Reading the text as a String makes the exact
     * wording part of each assertion.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * A level of 0 skips the extra check, for the menu, which is started with no level.
     */
    private void assertStarted(Class<?> activityClass, int level) {
        // getNextStartedActivity takes the intent out of the shadow's queue, so a later call sees
        // the next one or null.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(activityClass.getName(), next.getComponent().getClassName());
        if (level > 0) assertEquals(level, next.getIntExtra("level", 0));
        assertTrue(activity.isFinishing());
    }

    private void completeLevel(int level) {
        // Score is set one short of aim, so the single enemy hit completes the level. At level 1
        // aim is 50, so the score goes from 49 to 50.
        stepped(level);
        set(view, "score", (int) get(view, "aim") - 1);
        shootAt(enemy().getDetectCollision());
        frame();
        // The dialog is already open after the hitting frame, whose idle(0) runs the work it
        // posted to the main thread.
        assertTrue(view.LevelCompleteDialog.isShowing());
        assertFalse(view.isPlaying);
    }

    private void dieOnAnEnemy() {
        stepped(1);
        // With one life left, the collision with the enemy ends the game.
        view.life = 1;
        flight().setX(enemy().getX());
        flight().setY(enemy().getY());
        frame();
        assertEquals(0, view.life);
        assertTrue(view.isGameOver);
        // The default of 6 makes this fail if no life count was stored at all.
        assertEquals(0, prefs.getInt("life", 6));
        // The dies dialog is only looked for after a further second of main-thread time.
        idle(1000);
        assertTrue(view.PlayerDiesDialog.isShowing());
    }

    @Test
    public void levelCompleteShowsTheResultAndNextSavesAndStartsTheNextLevel() {
        completeLevel(1);
        assertEquals("1", text(view.LevelCompleteDialog, R.id.textView7));
        assertEquals("1", text(view.LevelCompleteDialog, R.id.textView9));
        assertEquals("6", text(view.LevelCompleteDialog, R.id.textView11));
        view.LevelCompleteDialog.findViewById(R.id.button8).performClick();
        // The saved level is the one just finished, 1, while the intent below carries 2.
        assertEquals(1, prefs.getInt("level", 0));
        // The total holds just the one point from the single hit, since setting score leaves
        // total_score alone.
        assertEquals(1, prefs.getInt("total_score", 0));
        // peek leaves the intent queued for assertStarted and keeps it for building level 2 below.
        Intent next = shadowOf(activity).peekNextStartedActivity();
        assertStarted(GameActivity.class, 2);
        // The next level plays by its own rules, not by the stored level just finished.
        GameView level2 = get(Robolectric.buildActivity(GameActivity.class, next).setup().get(), "gameView");
        // Pausing stops the new view's loop so the test can read its fields undisturbed.
        level2.pause();
        assertEquals(70, (int) get(level2, "aim"));
        assertEquals(R.drawable.background2, ((Background) get(level2, "background")).resId);
    }

    @Test
    public void levelCompleteMenuSavesAndReturnsToTheMenuSubmittingNoScoreWithoutSignIn() {
        // submittedScores is static and shared by all tests, so it is cleared before checking that
        // nothing is added.
        LeaderboardsClient.submittedScores.clear();
        // Level 4 is completed, so the menu button must save 4.
        completeLevel(4);
        view.LevelCompleteDialog.findViewById(R.id.button7).performClick();
        assertEquals(4, prefs.getInt("level", 0));
        assertEquals(1, prefs.getInt("total_score", 0));
        assertStarted(MainActivity.class, 0);
        assertTrue(LeaderboardsClient.submittedScores.isEmpty());
    }

    @Test
    public void pauseShowsScoreAndLevelSavesTheSoundToggleAndResumes() {
        startGame(3);
        activity.pause.performClick();
        Dialog pause = view.PauseDialog;
        assertTrue(pause.isShowing());
        assertFalse(view.isPlaying);
        // The pause dialog's two texts are read right after the pause opens, before any frame has
        // scored.
        assertEquals("Score:0", text(pause, R.id.textView4));
        assertEquals("Level:3", text(pause, R.id.textView3));
        TextView sound = pause.findViewById(R.id.textView12);
        sound.performClick();
        assertTrue(prefs.getBoolean("isMute", false));
        // The drawables are separate instances, so their ConstantState is compared to tell that
        // sound_off is shown.
        assertEquals(context().getDrawable(R.drawable.sound_off).getConstantState(), sound.getBackground().getConstantState());
        // A second tap flips isMute back, showing that the control toggles rather than only mutes.
        sound.performClick();
        assertFalse(prefs.getBoolean("isMute", true));
        pause.findViewById(R.id.button5).performClick();
        assertFalse(pause.isShowing());
        assertTrue(view.isPlaying);
        // Stops the resumed loop so it does not keep running past the test.
        view.pause();
    }

    @Test
    public void backKeyOpensThePauseDialog() {
        stepped(1);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The back key goes as ACTION_UP to the root of the activity's layout, not to the dialog.
        content.getChildAt(0).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(view.PauseDialog.isShowing());
    }

    @Test
    public void quitFromPauseSubmitsASignedInPlayersTotalAndReturnsToTheMenu() {
        // Signs in through play-services-auth's own store of the last signed-in account.
        zzp signIn = zzp.zzd(context());
        signIn.zzc(GoogleSignInOptions.DEFAULT_SIGN_IN, GoogleSignInAccount.createDefault());
        try {
            // The stored total, 12, is what quitting must submit, since nothing is scored during
            // the test.
            prefs.edit().putInt("total_score", 12).commit();
            stepped(1);
            activity.pause.performClick();
            view.PauseDialog.findViewById(R.id.button6).performClick();
            // The submission is checked only after the main thread's posted work runs.
            idle(0);
            // The score is keyed by the leaderboard_id string resource.
            assertEquals(Long.valueOf(12), LeaderboardsClient.submittedScores.get(context().getString(R.string.leaderboard_id)));
            assertStarted(MainActivity.class, 0);
        } finally {
            // Clearing in finally keeps the stored account from signing in the tests that follow.
            signIn.clear();
        }
    }

    @Test
    public void deathOpensTheDiesDialogAndARewardedVideoRestoresSixLives() {
        dieOnAnEnemy();
        // Without isAdsRemoved, button9 reads watch_video.
        assertEquals(context().getString(R.string.watch_video), text(view.PlayerDiesDialog, R.id.button9));
        // Tapping button11 restores six lives, clears isGameOver, stores the six lives and closes
        // the dialog.
        view.PlayerDiesDialog.findViewById(R.id.button11).performClick();
        assertEquals(6, view.life);
        assertFalse(view.isGameOver);
        assertEquals(6, prefs.getInt("life", 0));
        assertFalse(view.PlayerDiesDialog.isShowing());
    }

    @Test
    public void storedDeathReopensTheDiesDialogAndWithAdsRemovedLivesComeBackAtOnce() {
        // A stored life of 0 makes the level open straight into the dies dialog. isAdsRemoved
        // switches button9 to the reborn text.
        prefs.edit().putInt("life", 0).putBoolean("isAdsRemoved", true).commit();
        startGame(1);
        idle(0);
        assertTrue(view.PlayerDiesDialog.isShowing());
        assertEquals(context().getString(R.string.reborn), text(view.PlayerDiesDialog, R.id.button9));
        view.PlayerDiesDialog.findViewById(R.id.button11).performClick();
        assertFalse(view.PlayerDiesDialog.isShowing());
        assertEquals(6, view.life);
        assertEquals(6, prefs.getInt("life", 0));
        // The game plays again at once, then is paused to stop its loop.
        assertTrue(view.isPlaying);
        view.pause();
    }

    @Test
    public void quitAfterDeathResetsProgressAndReturnsToTheMenu() {
        dieOnAnEnemy();
        // Level 5 and a total of 40 are stored first, so the quit button must visibly reset them
        // to 1 and 0.
        prefs.edit().putInt("level", 5).putInt("total_score", 40).commit();
        view.PlayerDiesDialog.findViewById(R.id.button12).performClick();
        assertEquals(1, prefs.getInt("level", 0));
        assertEquals(0, prefs.getInt("total_score", -1));
        assertStarted(MainActivity.class, 0);
    }

    @Test
    public void newGameAfterDeathStartsLevelOneWithSixLives() {
        dieOnAnEnemy();
        prefs.edit().putInt("level", 5).putInt("total_score", 40).commit();
        // button10 resets like quit and also stores six lives.
        view.PlayerDiesDialog.findViewById(R.id.button10).performClick();
        assertEquals(1, prefs.getInt("level", 0));
        assertEquals(0, prefs.getInt("total_score", -1));
        assertEquals(6, prefs.getInt("life", 0));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertTrue(activity.isFinishing());
        GameActivity game = Robolectric.buildActivity(GameActivity.class, next).setup().get();
        idle(0);
        view = get(game, "gameView");
        view.pause();
        assertEquals(1, view.level);
        assertEquals(6, view.life);
        // A game that starts with six lives never builds a dies dialog.
        assertNull(view.PlayerDiesDialog);
    }

    @Test
    public void leavingStopsTheLoopAndMusicAndComingBackRestartsThemAndClosesThePause() {
        // Only create runs at first, so the music started in the game view's constructor can be
        // caught before resume.
        controller = Robolectric.buildActivity(GameActivity.class, new Intent(context(), GameActivity.class).putExtra("level", 1)).create();
        MediaPlayer constructorsMusic = ((GameView) get(controller.get(), "gameView")).backmusic;
        controller.start().resume();
        activity = controller.get();
        view = get(activity, "gameView");
        // One track plays: resuming releases the one that the game view started when it was built.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(constructorsMusic).getState());
        // The pause dialog is open when the activity pauses, to show that coming back closes it.
        activity.pause.performClick();
        controller.pause();
        assertFalse(view.isPlaying);
        controller.resume();
        assertTrue(view.isPlaying);
        assertTrue(view.backmusic.isPlaying());
        assertFalse(view.PauseDialog.isShowing());
        // isOnPauseDialogShown is cleared along with the dialog, so the next pause can open it
        // again.
        assertFalse(view.isOnPauseDialogShown);
        view.pause();
    }
}
