/*
 * Tests the start screen. The launcher intent resolves to MainActivity, and its four buttons start
 * the four game modes in order. Its check boxes store settings that come back in a new start
 * screen and change how a one-player game behaves. Robolectric records started activities instead
 * of launching them, so each intent is read back, and in the second test it is used to build the
 * game.
 */
package com.bridaro.salami;

import static com.bridaro.salami.Games.hand;
import static com.bridaro.salami.Games.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Kept in the same order as ScreensOpenTest.SCREENS, because the first test compares the two
     * by index.
     */
    private static final int[] MODES = {R.id.b_game, R.id.b_multi, R.id.b_timed, R.id.b_timed_multi};

    @Test
    public void theLauncherOpensTheStartScreenWhoseButtonsStartEachMode() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.bridaro.salami");
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        // Built from the launch intent, so the screen opens as the launcher would open it.
        MainActivity start = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        for (int i = 0; i < MODES.length; i++) {
            start.findViewById(MODES[i]).performClick();
            // getNextStartedActivity takes the oldest recorded intent off the queue, so each
            // click's intent is read once and in order.
            Intent started = shadowOf(start).getNextStartedActivity();
            assertEquals(ScreensOpenTest.SCREENS.get(i).getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void settingsAreSavedShownAgainAndActedOnByTheGames() throws Exception {
        MainActivity start = Robolectric.buildActivity(MainActivity.class).setup().get();
        // These defaults match the ones passed to savesSetting: handler and deck unchecked, sound
        // and shuffle checked.
        assertFalse(box(start, R.id.cb_handler).isChecked());
        assertTrue(box(start, R.id.cb_sound).isChecked());
        assertTrue(box(start, R.id.cb_shuffle).isChecked());
        assertFalse(box(start, R.id.cb_deck).isChecked());

        for (int id : new int[] {R.id.cb_handler, R.id.cb_sound, R.id.cb_shuffle, R.id.cb_deck}) {
            // One click toggles each box, and its change listener writes the new value to the
            // store at once.
            box(start, id).performClick();
        }
        // The default of -1 shows that each key was actually written, not just read back at its
        // own default.
        assertEquals(1, prefs().getInt("with_handler", -1));
        assertEquals(0, prefs().getInt("with_sound", -1));
        assertEquals(0, prefs().getInt("with_shuffle", -1));
        assertEquals(1, prefs().getInt("deck_look", -1));

        // A new start screen shows the stored values rather than the defaults.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(box(again, R.id.cb_handler).isChecked());
        assertFalse(box(again, R.id.cb_sound).isChecked());
        assertFalse(box(again, R.id.cb_shuffle).isChecked());
        assertTrue(box(again, R.id.cb_deck).isChecked());

        again.findViewById(R.id.b_game).performClick();
        GameActivity game = Robolectric.buildActivity(GameActivity.class,
                shadowOf(again).getNextStartedActivity()).setup().get();
        java.lang.reflect.Field pool = GameActivity.class.getDeclaredField("pool");
        pool.setAccessible(true);
        // with_sound is now 0, and the private pool field is read by reflection to show that no
        // sound pool was made.
        assertNull("sound off: no sound pool", pool.get(game));

        game.tv_mystats.performClick();
        assertNull("shuffle off: tapping a count does nothing", ShadowToast.getLatestToast());

        game.cards_my = hand(12, 33);
        game.cards_cpu = hand(22, 44);
        game.iv_mydeck.performClick();
        // deck_look is now 1, so the card is drawn from the set without the "_a" suffix.
        assertEquals("plain card set", R.drawable.clubstwo, Games.shown(game, R.id.iv_played_1));

        Games.wait(1000);
        assertEquals(View.VISIBLE, game.b_tocpu.getVisibility());
        assertFalse("auto-claim: the take button is not for tapping", game.b_tocpu.isClickable());
        Games.wait(1000);
        // Two seconds in, the CPU has taken by itself: it keeps 44, and the run 12, 22 goes
        // underneath.
        assertEquals(hand(44, 12, 22), game.cards_cpu);
    }

    private static CheckBox box(MainActivity start, int id) {
        return (CheckBox) start.findViewById(id);
    }
}
