/*
 * Tests the timed two-player screen: the two hands play in turn under a three-minute clock started
 * from the rules' OK through Games.start. When the time runs out, the player holding more cards
 * wins and equal counts draw. An empty hand with no match ends the game early. Leaving and
 * destroying the screen stops the clock, checked through the shared helper.
 */
package com.bridaro.salami;

import static com.bridaro.salami.Games.hand;
import static com.bridaro.salami.Games.THREE_MINUTES;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TimedMultiGameActivityTest {

    private static TimedMultiGameActivity start() {
        return Games.start(TimedMultiGameActivity.class).get();
    }

    @Test
    public void twoPlayersPlayATimedGameUntilTheTimeIsUp() {
        TimedMultiGameActivity game = start();
        game.tv_cpustats.performClick();
        // The rules are already past, and tapping player two's count shuffles that hand as it does
        // in the untimed screen.
        assertEquals(game.getString(R.string.text_shiffled), ShadowToast.getTextOfLatestToast());
        game.cards_my = hand(12, 35, 47);
        game.cards_cpu = hand(23, 32, 49);

        game.iv_mydeck.performClick();
        game.iv_cpudeck.performClick();
        game.iv_mydeck.performClick();
        game.iv_cpudeck.performClick();
        game.b_tocpu.performClick();
        // Player two kept 49 and took the four-card run.
        assertEquals(5, game.cards_cpu.size());
        assertTrue("the taker plays next", game.iv_cpudeck.isEnabled() && !game.iv_mydeck.isEnabled());

        // When time is up, player one holds only 47 against player two's five cards, so player two
        // wins.
        Games.wait(THREE_MINUTES);
        Games.ok(game, R.string.text_over_p2);
        assertTrue(game.isFinishing());
    }

    @Test
    public void whenTheTimeIsUpPlayerOneAheadWinsAndEqualCountsDraw() {
        TimedMultiGameActivity ahead = start();
        ahead.cards_my = hand(12, 13, 14, 15);
        ahead.cards_cpu = hand(26, 27);
        ahead.iv_mydeck.performClick();
        // Player one holds 13, 14, 15 against player two's 26, 27, so player one wins when time is
        // up.
        Games.wait(THREE_MINUTES);
        Games.ok(ahead, R.string.text_over_p1);

        TimedMultiGameActivity level = start();
        Games.wait(THREE_MINUTES);
        Games.ok(level, R.string.text_over_draw);
        assertTrue(level.isFinishing());
    }

    @Test
    public void anEmptyHandEndsTheGameAtOnceAndLeavingStopsTheClock() {
        TimedMultiGameActivity game = start();
        game.cards_my = hand(12, 13);
        game.cards_cpu = hand(24);
        game.iv_mydeck.performClick();
        game.iv_cpudeck.performClick();
        Dialog result = Games.dialog(game, R.string.text_over_p1);
        Games.wait(THREE_MINUTES);
        // No time-up result follows the early end.
        assertSame(result, ShadowDialog.getLatestDialog());

        // A new timed screen is opened for the leaving check, because this one has already ended.
        Games.leavingStopsTheClock(TimedMultiGameActivity.class);
    }
}
