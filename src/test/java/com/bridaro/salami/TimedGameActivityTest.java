/*
 * Tests the timed one-player screen. A rules dialog that cannot be cancelled opens first, and the
 * three-minute clock runs only from its OK. An empty hand with no match still ends the game at
 * once. When the time runs out the hand sizes decide: in these cases the side with more cards wins
 * and equal counts draw, and only a win changes the stored totals.
 */
package com.bridaro.salami;

import static com.bridaro.salami.Games.THREE_MINUTES;
import static com.bridaro.salami.Games.hand;
import static com.bridaro.salami.Games.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TimedGameActivityTest {

    private static TimedGameActivity start() {
        return Games.start(TimedGameActivity.class).get();
    }

    @Test
    public void aTimedGameIsPlayedUntilTheTimeIsUp() {
        // The screen is built without Games.start, so the rules dialog can be checked before its
        // OK is pressed.
        TimedGameActivity game = Robolectric.buildActivity(TimedGameActivity.class).setup().get();
        AlertDialog rules = Games.dialog(game, R.string.text_rules);
        assertFalse(shadowOf(rules).isCancelable());
        // Three minutes pass with the rules still open, and no result dialog takes their place.
        Games.wait(THREE_MINUTES);
        assertSame("the clock waits for the rules' OK", rules, ShadowDialog.getLatestDialog());
        Games.press(rules, DialogInterface.BUTTON_POSITIVE);

        game.cards_my = hand(12, 35, 47);
        game.cards_cpu = hand(23, 38);
        game.iv_mydeck.performClick();
        Games.wait(1000);
        assertEquals("the CPU answers", hand(12, 23), game.played_cards);

        // Together with the one second already waited, this makes three minutes since OK; the
        // player holds 35, 47 against the CPU's 38, so the player wins.
        Games.wait(THREE_MINUTES - 1000);
        Games.ok(game, R.string.text_over_you);
        assertEquals(1, prefs().getInt("total_wins_my", 0));
        assertTrue(game.isFinishing());
    }

    @Test
    public void whenTheTimeIsUpFewerCardsLoseAndEqualCountsDraw() {
        TimedGameActivity behind = start();
        behind.cards_my = hand(12, 13);
        behind.cards_cpu = hand(22, 23, 24);
        behind.iv_mydeck.performClick();
        // When time is up the player holds only 13 and the CPU holds more, so the CPU wins.
        Games.wait(THREE_MINUTES);
        Games.ok(behind, R.string.text_over_cpu);
        assertEquals(1, prefs().getInt("total_wins_cpu", 0));

        // The dealt hands are left untouched, so their equal counts make the end a draw.
        TimedGameActivity level = start();
        Games.wait(THREE_MINUTES);
        Games.ok(level, R.string.text_over_draw);
        assertTrue(level.isFinishing());
        // The draw leaves both stored totals unchanged.
        assertEquals(1, prefs().getInt("total_wins_cpu", 0));
        assertEquals(0, prefs().getInt("total_wins_my", 0));
    }

    @Test
    public void anEmptyHandEndsTheGameAtOnceAndNoSecondResultFollows() {
        TimedGameActivity game = start();
        game.cards_my = hand(12);
        game.iv_mydeck.performClick();
        // The player's only card empties the hand, so the CPU's win shows at once without waiting
        // for the clock.
        Dialog result = Games.dialog(game, R.string.text_over_cpu);
        Games.wait(THREE_MINUTES);
        // The game is over, so no time-up result replaces this one, and the CPU's win is counted
        // once.
        assertSame(result, ShadowDialog.getLatestDialog());
        assertEquals(1, prefs().getInt("total_wins_cpu", 0));
    }

    @Test
    public void leavingStopsTheClock() {
        Games.leavingStopsTheClock(TimedGameActivity.class);
    }
}
