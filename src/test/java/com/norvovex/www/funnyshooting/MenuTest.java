/*
 * Checks the two screens before the game. The splash opens the menu after four seconds only if it
 * is still alive, and the menu's play button starts GameActivity with the stored level.
 */
package com.norvovex.www.funnyshooting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MenuTest extends GameTestBase {
    @Test
    public void splashOpensTheMenuAfterFourSecondsAndLeavesTheBackStack() {
        // Only created, so the four seconds are counted by the main looper as the test advances
        // it.
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).create().get();
        assertNull(shadowOf(intro).getNextStartedActivity());
        idle(4000);
        Intent next = shadowOf(intro).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(intro.isFinishing());
        // Left before the four seconds end, the splash opens nothing.
        ActivityController<IntroActivity> left = Robolectric.buildActivity(IntroActivity.class).create();
        left.get().finish();
        left.destroy();
        idle(4000);
        assertNull(shadowOf(left.get()).getNextStartedActivity());
    }

    @Test
    public void playStartsTheGameAtTheStoredLevel() {
        // Level 7 is stored, so the intent's extra must come from the preferences, not from the
        // default of 1.
        prefs.edit().putInt("level", 7).commit();
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        menu.findViewById(R.id.play_button).performClick();
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(7, next.getIntExtra("level", 0));
    }
}
