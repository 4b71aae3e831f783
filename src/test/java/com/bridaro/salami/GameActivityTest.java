/*
 * Robolectric tests that drive GameActivity, the one-player game against the CPU, through its own
 * views. Each test sets the hands straight into the activity's fields, taps the decks and take
 * buttons, and moves the main looper clock with Games.wait so that the CPU's delayed moves run.
 * Results are read from the table slots, dialogs and toasts, and from the wins stored in "PREFS".
 * Settings are written to the store before the screen is opened, so the screen finds them when it
 * is created.
 */
package com.bridaro.salami;

import static com.bridaro.salami.Games.hand;
import static com.bridaro.salami.Games.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    private static GameActivity open() {
        // setup() takes the activity through create, start and resume, so its views and listeners
        // are ready for clicks.
        return Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    @Test
    public void aGameAgainstTheCpuIsPlayedToTheEnd() {
        GameActivity game = open();
        // Shuffle defaults to on, so tapping the player's count shows the shuffled toast; the
        // hands are set only afterwards, so the shuffle cannot reorder them.
        game.tv_mystats.performClick();
        assertEquals(game.getString(R.string.text_shiffled), ShadowToast.getTextOfLatestToast());
        game.cards_my = hand(12, 35);
        game.cards_cpu = hand(22, 46, 48);

        game.iv_mydeck.performClick();
        // No test sets deck_look, so it stays at its default of 0 and the cards are drawn from the
        // "_a" set.
        assertEquals(R.drawable.clubstwo_a, Games.shown(game, R.id.iv_played_1));
        // The CPU's answer is posted with a one-second delay: at 999 ms only the player's card is
        // on the table, and the CPU card follows at 1000 ms.
        Games.wait(999);
        assertEquals("the CPU answers after a second", hand(12), game.played_cards);
        Games.wait(1);
        assertEquals(hand(12, 22), game.played_cards);
        assertEquals(View.VISIBLE, game.b_tocpu.getVisibility());

        game.b_tocpu.performClick();
        // The taker keeps its own cards 46, 48 first, and the run 12, 22 goes underneath in the
        // order it was played.
        assertEquals("the run goes to the bottom of the taker's hand", hand(46, 48, 12, 22), game.cards_cpu);
        // The CPU's count shows its new hand size: 2 kept plus 2 taken is 4.
        assertEquals("4", game.tv_cpustats.getText().toString());
        assertEquals(View.INVISIBLE, game.b_tocpu.getVisibility());
        Games.wait(1000);
        assertEquals("after its take the CPU plays again", hand(46), game.played_cards);

        assertTrue(game.iv_mydeck.isEnabled());
        // Playing 35, the player's last card, empties the hand with no match, which ends the game
        // as a CPU win.
        game.iv_mydeck.performClick();
        Games.ok(game, R.string.text_over_cpu);
        // Robolectric gives each test a fresh application, so the stored count starts at 0 and one
        // win makes it 1.
        assertEquals(1, prefs().getInt("total_wins_cpu", 0));
        assertTrue("OK leaves", game.isFinishing());
    }

    @Test
    public void aMatchIsTheTopCardsRankInAnySuitAndTheTakenRunStartsAtTheMatchingCard() {
        // checkDuplicate is static, so it is called here without opening a screen.
        assertTrue(GameActivity.checkDuplicate(hand(110, 35, 210)));
        assertFalse(GameActivity.checkDuplicate(hand(115, 12)));
        assertFalse("only the top card is matched", GameActivity.checkDuplicate(hand(210, 110, 35)));

        GameActivity game = open();
        game.played_cards = hand(45, 29, 33);
        game.cards_my = hand(49, 12);
        // Playing 49 onto 45, 29, 33 is a match: the take button appears and both decks stay
        // locked until it is pressed.
        game.iv_mydeck.performClick();
        assertEquals(View.VISIBLE, game.b_tome.getVisibility());
        assertFalse(game.iv_mydeck.isEnabled() || game.iv_cpudeck.isEnabled());
        Games.wait(1000);
        // A second later the table still holds the same 4 cards, so the CPU does not move while a
        // take is waiting.
        assertEquals("no CPU play while a take waits", 4, game.played_cards.size());

        game.b_tome.performClick();
        // The run from 29 up to the played 49 goes under the player's remaining 12, and 45 stays
        // on the table.
        assertEquals(hand(12, 29, 33, 49), game.cards_my);
        assertEquals(hand(45), game.played_cards);
        assertEquals(R.drawable.spadesfive_a, Games.shown(game, R.id.iv_played_1));
        // A slot past the cards left on the table is reset to ic_empty.
        assertEquals(R.drawable.ic_empty, Games.shown(game, R.id.iv_played_2));
        assertTrue(game.iv_mydeck.isEnabled());
    }

    @Test
    public void withAutoClaimThePlayersTakeHappensASecondLater() {
        // Auto-claim is written before the screen opens, so the new screen picks it up.
        prefs().edit().putInt("with_handler", 1).commit();
        GameActivity game = open();
        game.played_cards = hand(27);
        game.cards_my = hand(37, 12);
        game.iv_mydeck.performClick();
        // With auto-claim on, the take button cannot be tapped and the take is posted one second
        // later.
        assertFalse(game.b_tome.isClickable());
        Games.wait(999);
        // At 999 ms the take has not run yet, so the hand still holds only 12.
        assertEquals(hand(12), game.cards_my);
        Games.wait(1);
        assertEquals(hand(12, 27, 37), game.cards_my);
    }

    @Test
    public void anEmptyHandEndsTheGameOnlyWithoutAMatchAndTheWinsAddUpAcrossGames() {
        GameActivity matched = open();
        matched.played_cards = hand(33);
        matched.cards_my = hand(23);
        matched.iv_mydeck.performClick();
        // A match wins over an empty hand: no result dialog appears, and taking the run refills
        // the hand.
        assertNull("an empty hand that matched takes the run", ShadowDialog.getLatestDialog());
        matched.b_tome.performClick();
        assertEquals(hand(33, 23), matched.cards_my);

        // The total is seeded at 4, so two wins must give 5 and then 6, which shows that each win
        // adds to the stored total.
        prefs().edit().putInt("total_wins_my", 4).commit();
        for (int total = 5; total <= 6; total++) {
            GameActivity game = open();
            game.cards_my = hand(12, 13);
            // One second after the player's move the CPU plays 24, its only card, and its empty
            // hand ends the game as the player's win.
            game.cards_cpu = hand(24);
            game.iv_mydeck.performClick();
            Games.wait(1000);
            Games.ok(game, R.string.text_over_you);
            assertTrue(game.isFinishing());
            assertEquals(total, prefs().getInt("total_wins_my", 0));
        }
        assertEquals(0, prefs().getInt("total_wins_cpu", 0));
    }

    @Test
    public void leavingAsksFirstWhateverTheAdState() throws Exception {
        // The interstitial field is private, so the test reads it by reflection.
        Field interstitial = GameActivity.class.getDeclaredField("interstitial");
        interstitial.setAccessible(true);
        for (String consent : new String[] {"none", "personalized", "non-personalized"}) {
            prefs().edit().putString("consent", consent).commit();
            GameActivity game = open();
            // An interstitial exists only when consent is not "none"; the consent string serves as
            // the failure message, naming the case that failed.
            assertEquals(consent, !consent.equals("none"), interstitial.get(game) != null);

            // Back and the toolbar's home item both open the leave dialog: the negative button
            // keeps the game running, and the positive one finishes it.
            game.onBackPressed();
            Games.press(Games.dialog(game, R.string.text_leave), DialogInterface.BUTTON_NEGATIVE);
            assertFalse(game.isFinishing());

            shadowOf(game).clickMenuItem(android.R.id.home);
            Games.press(Games.dialog(game, R.string.text_leave), DialogInterface.BUTTON_POSITIVE);
            assertTrue(game.isFinishing());
        }
    }
}
