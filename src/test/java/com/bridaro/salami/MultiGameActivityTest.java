/*
 * Tests the two-player screen, where cards_my is player one's hand and cards_cpu is player two's.
 * The decks are enabled in turn, and each tap plays at once, with no CPU delay to wait for. Only
 * the auto-claim test moves the clock. Leaving is checked through the back key and the toolbar
 * home item, both of which must ask first.
 */
package com.bridaro.salami;

import static com.bridaro.salami.Games.hand;
import static com.bridaro.salami.Games.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MultiGameActivityTest {

    private static MultiGameActivity open() {
        return Robolectric.buildActivity(MultiGameActivity.class).setup().get();
    }

    @Test
    public void twoPlayersPlayAGameToTheEnd() {
        MultiGameActivity game = open();
        assertTrue(game.iv_mydeck.isEnabled());
        assertFalse("player one starts", game.iv_cpudeck.isEnabled());
        game.cards_my = hand(12, 35, 47);
        game.cards_cpu = hand(23, 32, 49);

        game.iv_mydeck.performClick();
        // Each play passes the turn: the deck of the player who just played is disabled and the
        // other one is enabled.
        assertTrue(game.iv_cpudeck.isEnabled() && !game.iv_mydeck.isEnabled());
        game.iv_cpudeck.performClick();
        assertTrue(game.iv_mydeck.isEnabled() && !game.iv_cpudeck.isEnabled());
        game.iv_mydeck.performClick();
        game.iv_cpudeck.performClick();
        // Player two's 32 made the match, so only player two's take button shows.
        assertEquals(View.VISIBLE, game.b_tocpu.getVisibility());
        assertEquals(View.INVISIBLE, game.b_tome.getVisibility());

        game.onBackPressed();
        Games.press(Games.dialog(game, R.string.text_leave), DialogInterface.BUTTON_NEGATIVE);
        shadowOf(game).clickMenuItem(android.R.id.home);
        Games.press(Games.dialog(game, R.string.text_leave), DialogInterface.BUTTON_NEGATIVE);
        assertFalse(game.isFinishing());

        game.b_tocpu.performClick();
        // Player two keeps 49, and the run 12, 23, 35, 32 goes underneath in the order it was
        // played.
        assertEquals(hand(49, 12, 23, 35, 32), game.cards_cpu);
        assertTrue("the taker plays next", game.iv_cpudeck.isEnabled() && !game.iv_mydeck.isEnabled());
        game.iv_cpudeck.performClick();
        game.iv_mydeck.performClick();
        // Player two plays 49 and player one plays 47, their last card, with no match, so player
        // two wins.
        Games.ok(game, R.string.text_over_p2);
        assertTrue(game.isFinishing());
    }

    @Test
    public void eachCountShufflesOnlyItsOwnPlayersHand() {
        MultiGameActivity game = open();
        // The copies keep each hand's order from before any tap, for comparison after the
        // shuffles.
        List<Integer> first = new ArrayList<>(game.cards_my);
        List<Integer> second = new ArrayList<>(game.cards_cpu);

        game.tv_cpustats.performClick();
        assertEquals(game.getString(R.string.text_shiffled), ShadowToast.getTextOfLatestToast());
        assertEquals(first, game.cards_my);
        assertNotEquals(second, game.cards_cpu);
        // containsAll checks that the shuffle kept the same cards and only changed their order.
        assertTrue(game.cards_cpu.containsAll(second));

        game.tv_mystats.performClick();
        assertNotEquals(first, game.cards_my);
        assertTrue(game.cards_my.containsAll(first));
    }

    @Test
    public void withAutoClaimTheMatchingPlayerTakesASecondLater() {
        prefs().edit().putInt("with_handler", 1).commit();
        MultiGameActivity game = open();
        game.cards_my = hand(12, 13);
        game.cards_cpu = hand(22, 44);
        game.iv_mydeck.performClick();
        game.iv_cpudeck.performClick();
        // With auto-claim on, player two's take button cannot be tapped; the take happens one
        // second later.
        assertFalse(game.b_tocpu.isClickable());
        Games.wait(1000);
        assertEquals(hand(44, 12, 22), game.cards_cpu);
    }

    @Test
    public void anEmptySecondHandMeansPlayerOneWins() {
        MultiGameActivity game = open();
        game.cards_my = hand(12, 13);
        game.cards_cpu = hand(24);
        game.iv_mydeck.performClick();
        game.iv_cpudeck.performClick();
        // Player two's only card 24 empties their hand with no match, so player one wins at once
        // without any clock advance.
        Games.ok(game, R.string.text_over_p1);
        assertTrue(game.isFinishing());
    }
}
