/*
 * Static helpers that the game tests share. They read and write the "PREFS" store, build hands
 * that can grow and shrink, and report which drawable a table slot shows. They also move the main
 * looper's clock and check and press dialogs. The timed helpers open a screen past its rules
 * dialog, and check that a destroyed timed screen shows no result when its time would have run
 * out.
 */
package com.bridaro.salami;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** What the game tests share: the table slots, the dialogs, the clock and the stored settings. */
final class Games {

    static final int[] SLOTS = {R.id.iv_played_1, R.id.iv_played_2, R.id.iv_played_3, R.id.iv_played_4,
            R.id.iv_played_5, R.id.iv_played_6, R.id.iv_played_7, R.id.iv_played_8, R.id.iv_played_9,
            R.id.iv_played_10, R.id.iv_played_11, R.id.iv_played_12, R.id.iv_played_13, R.id.iv_played_14};

    /**
     * Three minutes in milliseconds; the timed tests wait this long to run a game's clock out.
     */
    static final int THREE_MINUTES = 180000;

    private Games() {
    }

    static SharedPreferences prefs() {
        // Uses the same name and mode as MainActivity, so values written here are the ones the
        // screens read.
        return RuntimeEnvironment.getApplication().getSharedPreferences("PREFS", Context.MODE_PRIVATE);
    }

    static List<Integer> hand(Integer... cards) {
        // The cards are copied into an ArrayList because Arrays.asList alone is fixed-size and the
        // games add and remove cards.
        return new ArrayList<>(Arrays.asList(cards));
    }

    /** The drawable that a table slot shows. */
    static int shown(Activity activity, int slot) {
        // Robolectric's drawable shadow records the resource id the drawable was created from, so
        // tests can compare it with R.drawable ids.
        return shadowOf(((ImageView) activity.findViewById(slot)).getDrawable()).getCreatedFromResId();
    }

    static void wait(int millis) {
        // Moves the main looper's clock forward by millis and runs each task that falls due, so
        // delayed posts such as the CPU's one-second move happen only when a test calls this.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The latest dialog, which must be showing with the given message. */
    static AlertDialog dialog(Activity activity, int message) {
        // getLatestDialog returns the last dialog created even after it is dismissed, so the check
        // that it is showing is made separately.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(message),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        return dialog;
    }

    static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Runs the tasks that the click posted, such as dismissing the dialog or finishing the
        // screen, before the test checks the outcome.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void ok(Activity activity, int message) {
        press(dialog(activity, message), DialogInterface.BUTTON_POSITIVE);
    }

    /** Opens a timed screen and reads the rules: the clock runs from their OK. */
    static <T extends Activity> ActivityController<T> start(Class<T> timed) {
        ActivityController<T> screen = Robolectric.buildActivity(timed).setup();
        // The rules dialog opens with the screen; pressing its OK starts the clock.
        ok(screen.get(), R.string.text_rules);
        return screen;
    }

    /** Leaves a timed screen; once it is destroyed, the time running out shows no result. */
    static void leavingStopsTheClock(Class<? extends Activity> timed) {
        ActivityController<? extends Activity> screen = start(timed);
        screen.get().onBackPressed();
        AlertDialog leave = dialog(screen.get(), R.string.text_leave);
        press(leave, DialogInterface.BUTTON_POSITIVE);
        assertTrue(screen.get().isFinishing());
        // Destroying the screen must cancel its timer; otherwise, three minutes later a result
        // dialog would appear and replace the leave dialog as the latest.
        screen.pause().stop().destroy();
        wait(THREE_MINUTES);
        assertSame(leave, ShadowDialog.getLatestDialog());
    }
}
