/*
 * Checks the rules GameView picks per level: the target score in aim, how many enemies and friends
 * there are, the background picture and music, and how fast enemies and friends move after they
 * wrap. Each level is checked on a fresh GameView built straight from the constructor.
 */
package com.norvovex.www.funnyshooting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LevelRulesTest extends GameTestBase {
    /** A game view for the stored level, as GameActivity builds it. */
    private GameView gameAtStoredLevel(int level) {
        // The level is both stored and passed in, so the row matches whichever of the two the
        // rules read.
        prefs.edit().putInt("level", level).commit();
        GameView game = new GameView(activity, SCREEN_X, 720, level);
        // Each new view starts its own track, and this releases it so the many views built here do
        // not all hold players.
        game.backmusic.release();
        return game;
    }

    @Test
    public void targetScoreAndEnemyAndFriendCountsFollowTheLevelBand() {
        // Only here to create an activity, which is passed as the new views' context.
        stepped(1);
        // Each row is level, aim and count. Bands are checked at both ends: levels 10 and 11 give
        // 70 with 2, then 90 with 4.
        int[][] rows = {{1, 50, 2}, {2, 70, 2}, {10, 70, 2}, {11, 90, 4}, {20, 90, 4}, {21, 110, 5},
                {31, 130, 6}, {41, 150, 7}, {51, 170, 7}, {60, 170, 7}, {61, 200, 8}, {71, 230, 8},
                {81, 260, 9}, {91, 290, 9}, {101, 300, 9}, {111, 300, 10}, {131, 330, 10},
                {161, 400, 10}, {200, 400, 10}, {201, 500, 10}};
        for (int[] row : rows) {
            GameView game = gameAtStoredLevel(row[0]);
            String level = "level " + row[0];
            assertEquals(level, row[1], (int) get(game, "aim"));
            assertEquals(level, row[2], ((Enemies[]) get(game, "enemies")).length);
            assertEquals(level, row[2], ((Friends[]) get(game, "friends")).length);
        }
    }

    @Test
    public void backgroundPictureAndMusicFollowTheLevel() {
        stepped(1);
        // Pictures do not follow the level number: level 1 uses background18.
        int[][] pictures = {{1, R.drawable.background18}, {2, R.drawable.background2},
                {18, R.drawable.background22}, {22, R.drawable.background21}, {44, R.drawable.background}};
        for (int[] row : pictures) {
            assertEquals("level " + row[0], row[1], ((Background) get(gameAtStoredLevel(row[0]), "background")).resId);
        }
        int[][] music = {{1, R.raw.background2}, {2, R.raw.background3}, {9, R.raw.background10},
                {10, R.raw.background10}, {20, R.raw.background}, {23, R.raw.background4}};
        for (int[] row : music) {
            assertEquals("level " + row[0], row[1], gameAtStoredLevel(row[0]).background_sound_effect);
        }
    }

    /** Moves a sprite far past the left edge so that its next update brings it back on the right. */
    private static int stepAfterComingBack(Object sprite, int times) {
        for (int i = 0; i < times; i++) {
            set(sprite, "x", -10000);
            call(sprite, "update");
        }
        int x = get(sprite, "x");
        call(sprite, "update");
        // The step is x before the update minus x after. Example: enemy1 has factor 2, so a step
        // of 8 to 10 px on the 1280 px screen.
        return x - (int) get(sprite, "x");
    }

    @Test
    public void enemiesAndFriendsComeBackAtTheirOwnDrawablesSpeed() {
        // Base drift 1280/200 = 6 px; enemies add their factor plus 0..2, friends plus 0..4.
        int[][] enemies = {{R.drawable.enemy1, 2}, {R.drawable.enemy21, 15}};
        for (int[] row : enemies) {
            Enemies enemy = new Enemies(context(), SCREEN_X, 720, row[0]);
            int step = stepAfterComingBack(enemy, 1);
            assertEquals(row[1], enemy.speedFactor);
            assertTrue("step " + step, step >= 6 + row[1] && step <= 6 + row[1] + 2);
        }
        int[][] friends = {{R.drawable.friend1, 1}, {R.drawable.friend21, 7}};
        for (int[] row : friends) {
            Friends friend = new Friends(context(), SCREEN_X, 720, row[0]);
            int step = stepAfterComingBack(friend, 1);
            assertEquals(row[1], friend.speedFactor);
            assertTrue("step " + step, step >= 6 + row[1] && step <= 6 + row[1] + 4);
        }
    }
}
