/*
 * Runs a timed two-player card game in which the player and a computer opponent take turns moving
 * the top card of their own deck onto a shared pile. When a card's rank matches any earlier card
 * in the pile, a collect button appears. Collecting moves the cards from the last earlier match to
 * the end of the pile into that side's deck. Play alternates through the deck tap listeners, the
 * rule methods and delayed Handler posts that click the computer deck. The game ends when a side
 * runs out of cards or a three-minute CountDownTimer expires, and wins are kept in the "PREFS"
 * SharedPreferences. The fields for the decks, the pile and the counts are shared by all of these
 * methods and are only changed on the main thread.
 */
package com.bridaro.salami;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

///////////////    TIMED START     /////////////

public class TimedGameActivity extends AppCompatActivity {

    /**
     * Card-count labels for each side. Tapping the player's label shuffles the player's deck when
     * shuffling is turned on.
     */
    TextView tv_mystats, tv_cpustats;
    /**
     * Collect buttons that move the matched part of the pile into the player's or the CPU's deck.
     * They stay invisible until a rank match occurs.
     */
    Button b_tome, b_tocpu;
    /**
     * Deck images. Tapping the player's deck plays a card, and the CPU deck is only ever clicked
     * from code.
     */
    ImageView iv_mydeck, iv_cpudeck;

    /**
     * Full 52-card deck. It is shuffled once and then only used to deal the two halves.
     */
    List<Integer> cards;
    /**
     * The player's deck. Index 0 is the next card played, and collected cards are appended at the
     * end.
     */
    List<Integer> cards_my;
    /**
     * The CPU's deck. It uses the same top-at-index-0 order as the player's deck.
     */
    List<Integer> cards_cpu;
    /**
     * Shared pile in play order. Position i is drawn in slot i of played_cards_array.
     */
    List<Integer> played_cards;

    // PLAYED CARDS IAMGES CREATE
    ImageView iv_played_1, iv_played_2, iv_played_3, iv_played_4, iv_played_5, iv_played_6,
            iv_played_7, iv_played_8, iv_played_9, iv_played_10, iv_played_11, iv_played_12, iv_played_13, iv_played_14;
    /**
     * Pile image slots, filled in setImages.
     */
    ImageView[] played_cards_array;
    /**
     * Number of pile slots. With 13 ranks, a pile with no repeated rank holds at most 13 cards, so
     * a 14th card always makes a match.
     */
    int objectLength = 14;

    // VARIABLES FOR THE IMAGES
    int clubstwo, clubsthree, clubsfour, clubsfive, clubssix, clubsseven, clubseight, clubsnine, clubsten,
            clubsjack, clubsqueen, clubsking, clubsace, diamondstwo, diamondsthree, diamondsfour, diamondsfive,
            diamondssix, diamondsseven, diamondseight, diamondsnine, diamondsten, diamondsjack, diamondsqueen,
            diamondsking, diamondsace, heartstwo, heartsthree, heartsfour, heartsfive, heartssix, heartsseven,
            heartseight, heartsnine, heartsten, heartsjack, heartsqueen, heartsking, heartsace,
            spadestwo, spadesthree, spadesfour, spadesfive, spadessix, spadesseven, spadeseight, spadesnine,
            spadesten, spadesjack, spadesqueen, spadesking, spadesace;

    /**
     * Only created when sounds are enabled. Every play call and the release in onDestroy check
     * withSound first.
     */
    private SoundPool pool;
    /**
     * Sample IDs returned by SoundPool.load, used later by SoundPool.play.
     */
    private int sound_card;
    private int sound_war;

    /**
     * Three-minute game clock. It is started from the rules dialog and cancelled by endGame and
     * onDestroy.
     */
    CountDownTimer timer;

    /**
     * Shake animation played on the label of the side that just acted.
     */
    Animation shake;

    /**
     * Card counts cached by counting(). endGame and the timer read these values rather than the
     * list sizes.
     */
    int mycardscount, cpucardscount;
    /**
     * Lifetime win totals, loaded from and saved to the "PREFS" preferences.
     */
    int total_wins_my = 0, total_wins_cpu = 0;

    /**
     * Saved settings, where 1 means on for the first three. deckLook picks the image set: 1 uses
     * getImages and 0 uses getImages_a.
     */
    int withHandler, withSound, withShuffle, deckLook;

    /**
     * Font applied to the toolbar title and the count labels.
     */
    Typeface tf;
    // interstitial
    private InterstitialAd interstitial;

    /**
     * Reloads the stored win totals whenever the activity returns to the foreground, so the next
     * increment builds on the saved values.
     */
    @Override
    protected void onResume() {
        super.onResume();

        SharedPreferences prefs = getSharedPreferences("PREFS", Context.MODE_PRIVATE);

        total_wins_my = prefs.getInt("total_wins_my", 0);
        total_wins_cpu = prefs.getInt("total_wins_cpu", 0);
    }


    /**
     * Builds the screen, loads the settings and sounds, deals the shuffled deck into two halves of
     * 26 and draws the empty pile. The timer does not start here; it starts only after the rules
     * dialog is confirmed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);

        // Bulgarian font for the Bulgarian language
        if (Locale.getDefault().getLanguage().equalsIgnoreCase("bg")) {
            // A different font asset is loaded when the device language is Bulgarian.
            tf = Typeface.createFromAsset(getAssets(), "font_bg.ttf");
        } else {
            tf = Typeface.createFromAsset(getAssets(), "font.ttf");
        }
        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView mTitleTextView;
        mTitleTextView = toolbar.findViewById(R.id.my_toolbar_title);
        mTitleTextView.setTypeface(tf);
        // The activity title is copied into the custom title view, which uses the custom font. The
        // action bar's own title is then cleared so the title does not appear twice.
        mTitleTextView.setText(getSupportActionBar().getTitle());
        getSupportActionBar().setTitle(null);

        //----------------------------------------
        // INTERSTITIAL LOAD
        loadInterstitial(getString(R.string.interstitialId));

        // The hardware volume keys adjust the music stream, which is the stream the SoundPool
        // plays on.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // TIMER

        timer = new CountDownTimer(180000, 1000) {

            // Each tick is ignored. Only the expiry after 180000 ms, which is three minutes,
            // matters.
            public void onTick(long millisUntilFinished) {
            }

            // When time runs out, the side holding more cards wins, using the counts from the last
            // counting() call. Cards still on the pile count for neither side. For example, 20
            // cards against 18 gives the win to the player, and 20 against 20 is a draw.
            public void onFinish() {
                // Clearing both decks makes any delayed CPU click that is still pending do
                // nothing, because that click requires a non-empty deck.
                if (cpucardscount > mycardscount) {
                    cards_my.clear();
                    cards_cpu.clear();

                    total_wins_cpu++;
                    SharedPreferences.Editor editor = getSharedPreferences("PREFS", Context.MODE_PRIVATE).edit();
                    editor.putInt("total_wins_cpu", total_wins_cpu);
                    editor.apply();

                    dialogCPUwins();
                } else if (mycardscount > cpucardscount) {
                    cards_my.clear();
                    cards_cpu.clear();

                    total_wins_my++;
                    SharedPreferences.Editor editor = getSharedPreferences("PREFS", Context.MODE_PRIVATE).edit();
                    editor.putInt("total_wins_my", total_wins_my);
                    editor.apply();

                    dialogYOUwin();
                } else {
                    cards_my.clear();
                    cards_cpu.clear();

                    // A draw changes neither win total. The dialog cannot be cancelled, so OK is
                    // the only way out.
                    AlertDialog.Builder builder = new AlertDialog.Builder(TimedGameActivity.this);
                    builder.setMessage(getString(R.string.text_over_draw))
                            .setCancelable(false)
                            .setPositiveButton(getString(R.string.text_ok), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    displayInterstitial();
                                    finish();
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            }

        };
        // RULES DIALOG, STARTS THE TIMER
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The rules dialog cannot be cancelled, so the clock cannot start until the player presses
        // OK.
        builder.setMessage(getString(R.string.text_rules))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.text_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        timer.start();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();

        // GET SAVED DATA !
        SharedPreferences prefs = getSharedPreferences("PREFS", Context.MODE_PRIVATE);
        // Defaults apply when a setting was never saved: auto-collect is off, sound is on,
        // shuffling is on and deck look is 0.
        withHandler = prefs.getInt("with_handler", 0);
        withSound = prefs.getInt("with_sound", 1);
        withShuffle = prefs.getInt("with_shuffle", 1);
        deckLook = prefs.getInt("deck_look", 0);

        total_wins_my = prefs.getInt("total_wins_my", 0);
        total_wins_cpu = prefs.getInt("total_wins_cpu", 0);

        //  SOUNDS
        if (withSound == 1) {

            // SoundPool.Builder is used on API 21 and above. Older devices use the stream-type
            // constructor.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                SoundPool.Builder builder1 = new SoundPool.Builder();
                builder1.setMaxStreams(10);
                pool = builder1.build();
            } else {
                pool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
            }
            // Loading is asynchronous. A play call made before loading finishes may produce no
            // sound.
            sound_card = pool.load(this, R.raw.sound_card, 1);
            sound_war = pool.load(this, R.raw.sound_war, 1);
        }
        //  EVENTS  FOR  THE ENEMY CARDS and MY CARDS
        tv_mystats = (TextView) findViewById(R.id.tv_mystats);
        tv_cpustats = (TextView) findViewById(R.id.tv_cpustats);

        tv_mystats.setTypeface(tf);
        tv_cpustats.setTypeface(tf);

        // Only the player's label gets a working shuffle listener. The CPU's listener is empty.
        if (withShuffle == 1) {
            tv_mystats.setOnClickListener(tv_mystats_click);
            tv_cpustats.setOnClickListener(tv_cpustats_click);
        }

        b_tome = (Button) findViewById(R.id.b_tome);
        b_tocpu = (Button) findViewById(R.id.b_tocpu);

        iv_mydeck = (ImageView) findViewById(R.id.iv_mydeck);
        iv_cpudeck = (ImageView) findViewById(R.id.iv_cpudeck);

        // The collect buttons start invisible, so they can only be used after a match shows them.
        b_tome.setOnClickListener(b_tome_click);
        b_tocpu.setOnClickListener(b_tocpu_click);

        iv_mydeck.setOnClickListener(iv_mydeck_click);
        iv_cpudeck.setOnClickListener(iv_cpudeck_click);
        //Set "CONFIG" data
        b_tome.setVisibility(View.INVISIBLE);
        b_tocpu.setVisibility(View.INVISIBLE);
        // The player cannot tap the CPU deck. The CPU plays through performClick, which calls the
        // listener even when the view is not clickable.
        iv_cpudeck.setClickable(false);

        // In auto-collect mode the buttons ignore taps. The delayed performClick in rule_me and
        // rule_cpu presses them instead.
        if (withHandler == 1) {
            b_tome.setClickable(false);
            b_tocpu.setClickable(false);
        }
        // СПИСЪКА С ИАМГИТЕ
        played_cards_array = new ImageView[objectLength];
        //
        iv_played_1 = findViewById(R.id.iv_played_1);
        // The views are gathered into an array so that setImages can index a slot by its pile
        // position.
        iv_played_2 = findViewById(R.id.iv_played_2);
        iv_played_3 = findViewById(R.id.iv_played_3);
        iv_played_4 = findViewById(R.id.iv_played_4);
        iv_played_5 = findViewById(R.id.iv_played_5);
        iv_played_6 = findViewById(R.id.iv_played_6);
        iv_played_7 = findViewById(R.id.iv_played_7);
        iv_played_8 = findViewById(R.id.iv_played_8);
        iv_played_9 = findViewById(R.id.iv_played_9);
        iv_played_10 = findViewById(R.id.iv_played_10);
        iv_played_11 = findViewById(R.id.iv_played_11);
        iv_played_12 = findViewById(R.id.iv_played_12);
        iv_played_13 = findViewById(R.id.iv_played_13);
        iv_played_14 = findViewById(R.id.iv_played_14);

        played_cards_array[0] = iv_played_1;
        played_cards_array[1] = iv_played_2;
        played_cards_array[2] = iv_played_3;
        played_cards_array[3] = iv_played_4;
        played_cards_array[4] = iv_played_5;
        played_cards_array[5] = iv_played_6;
        played_cards_array[6] = iv_played_7;
        played_cards_array[7] = iv_played_8;
        played_cards_array[8] = iv_played_9;
        played_cards_array[9] = iv_played_10;
        played_cards_array[10] = iv_played_11;
        played_cards_array[11] = iv_played_12;
        played_cards_array[12] = iv_played_13;
        played_cards_array[13] = iv_played_14;

        cards = new ArrayList<>();
        //clubs
        cards.add(12);
        // Each card is coded as a suit digit (1 to 4) followed by a rank. cutNumber drops the
        // first digit, so 13 gives rank 3 and 110 gives rank 10.
        cards.add(13);
        cards.add(14);
        cards.add(15);
        cards.add(16);
        cards.add(17);
        cards.add(18);
        cards.add(19);
        cards.add(110);
        // Face cards and aces use ranks 12 to 15, so rank 11 is never used. For example,
        // cutNumber(112) is 12 and cutNumber(115) is 15.
        cards.add(112); // jack
        cards.add(113); // queen
        cards.add(114); // king
        cards.add(115); // ace
        //diamonds
        cards.add(22);
        cards.add(23);
        cards.add(24);
        cards.add(25);
        cards.add(26);
        cards.add(27);
        cards.add(28);
        cards.add(29);
        cards.add(210);
        cards.add(212); // jack
        cards.add(213); // queen
        cards.add(214); // king
        cards.add(215); // ace
        //hearts
        cards.add(32);
        cards.add(33);
        cards.add(34);
        cards.add(35);
        cards.add(36);
        cards.add(37);
        cards.add(38);
        cards.add(39);
        cards.add(310);
        cards.add(312); // jack
        cards.add(313); // queen
        cards.add(314); // king
        cards.add(315); // ace
        //spades
        cards.add(42);
        cards.add(43);
        cards.add(44);
        cards.add(45);
        cards.add(46);
        cards.add(47);
        cards.add(48);
        cards.add(49);
        cards.add(410);
        cards.add(412); // jack
        cards.add(413); // queen
        cards.add(414); // king
        cards.add(415); // ace

        // SHCUFFLE THE CARDS //
        Collections.shuffle(cards);
        // Each side gets half the deck: indices 0–25 to the player and 26–51 to the CPU.
        // cards for me
        cards_my = new ArrayList<>(cards.subList(0, 26));
        // cards for cpu
        cards_cpu = new ArrayList<>(cards.subList(26, cards.size()));
        // Crate the played cards list
        played_cards = new ArrayList<>();
        // get the counting NUMBER for the cards !!!
        counting();
        // GET IMAGES
        if (deckLook == 1) {
            // getImages and getImages_a fill the same image fields from different drawable sets,
            // so setImages needs no change to switch decks.
            getImages();
        } else if (deckLook == 0) {
            getImages_a();
        }

        // Called while the pile is still empty, so all 14 slots show the empty image.
        setImages();
// ANIMATION
        shake = AnimationUtils.loadAnimation(this, R.anim.shake);
    }


    // EVENTS
    private View.OnClickListener tv_mystats_click = new View.OnClickListener() {
        // Shuffles only the player's own deck. The opponent and the pile are unchanged, and the
        // total card count stays the same.
        public void onClick(View v) {

            Collections.shuffle(cards_my);
            Toast.makeText(TimedGameActivity.this, R.string.text_shiffled,
                    Toast.LENGTH_SHORT).show();
            tv_mystats.startAnimation(shake);
        }
    };

    /**
     * Intentionally does nothing, so tapping the CPU's count has no effect even when shuffling is
     * on.
     */
    private View.OnClickListener tv_cpustats_click = new View.OnClickListener() {
        public void onClick(View v) {
        }
    };

    /**
     * Gives the pile, from the last earlier card matching the top card's rank up to the top, to
     * the player. The player then moves next. Cards below the match stay on the pile.
     */
    private View.OnClickListener b_tome_click = new View.OnClickListener() {
        public void onClick(View v) {
            // The top card of the pile is the one that caused the match.
            int last_card = cutNumber(played_cards.get(played_cards.size() - 1));
            int war_fromcard = 0;
            // The loop keeps the highest earlier index with the same rank. For the pile [25, 14,
            // 36, 44], the top rank is 4, so the start index becomes 1 and the cards [14, 36, 44]
            // move, leaving [25]. For [13, 27, 33], the start index is 0 and all three cards move.
            for (int i = 0; i < played_cards.size() - 1; i++) {
                if (cutNumber(played_cards.get(i)) == last_card) {
                    war_fromcard = i;
                }
            }
            // Add the cards
            List<Integer> war = played_cards.subList(war_fromcard, played_cards.size());
            // subList is a live view of the pile, so the cards must be copied into the deck before
            // they are removed from the pile.
            cards_my.addAll(war);
            // Remove the cards
            for (int i = played_cards.size() - 1; i >= war_fromcard; i--) {
                // Removing from the end backwards keeps the lower indices still to be removed
                // valid.
                played_cards.remove(i);
            }

            //count & enable disable
            iv_mydeck.setEnabled(true);
            // The player moves next by tapping their deck. The CPU deck is disabled.
            iv_cpudeck.setEnabled(false);

            // Counts are refreshed before redrawing so the labels show the collected cards.
            counting();
            setImages();
            b_tome.setVisibility(View.INVISIBLE);

            tv_mystats.startAnimation(shake);
        }
    };

    /**
     * Mirror of b_tome_click, but the cards go to the CPU's deck. The CPU then moves next on its
     * own after one second.
     */
    private View.OnClickListener b_tocpu_click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int last_card = cutNumber(played_cards.get(played_cards.size() - 1));
            int war_fromcard = 0;
            for (int i = 0; i < played_cards.size() - 1; i++) {
                if (cutNumber(played_cards.get(i)) == last_card) {
                    war_fromcard = i;
                }
            }
            // Add the cards
            List<Integer> war = played_cards.subList(war_fromcard, played_cards.size());
            // As for the player, the view must be copied before the pile is shortened.
            cards_cpu.addAll(war);
            // Remove the cards
            for (int i = played_cards.size() - 1; i >= war_fromcard; i--) {
                played_cards.remove(i);
            }

            //count & enable disable
            iv_mydeck.setEnabled(false);
            iv_cpudeck.setEnabled(true);

            counting();
            setImages();
            b_tocpu.setVisibility(View.INVISIBLE);

            tv_cpustats.startAnimation(shake);

            // The CPU moves after collecting without any tap, through a delayed click on its deck.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    iv_cpudeck.performClick();
                }
            }, 1000);
        }
    };

    /**
     * The player's move: the top card goes onto the pile, then the rules are checked. The size
     * check makes a tap or click on an empty deck do nothing.
     */
    private View.OnClickListener iv_mydeck_click = new View.OnClickListener() {
        public void onClick(View v) {
            if (cards_my.size() > 0) {
                // The card at index 0 is always the one played, so the deck acts as a queue.
                played_cards.add(cards_my.get(0));
                cards_my.remove(0);

                // Taps go to the CPU side while rule_me decides whether the CPU plays or a collect
                // is pending.
                iv_mydeck.setEnabled(false);
                iv_cpudeck.setEnabled(true);
                //Play sound
                if (withSound == 1) {
                    // Both sound flags must match, because pool is null when sounds are disabled.
                    pool.play(sound_card, 1, 1, 0, 0, 1);
                }
                setImages();
                // counting() must run before rule_me, because endGame reads the counts that
                // counting() refreshes.
                counting();
                rule_me();
                tv_mystats.startAnimation(shake);
            }
        }
    };

    /**
     * The CPU's move, the same as the player's but with the CPU's deck. It is only reached through
     * performClick, and afterwards the player's deck is enabled for the player's reply.
     */
    private View.OnClickListener iv_cpudeck_click = new View.OnClickListener() {
        public void onClick(View v) {
            if (cards_cpu.size() > 0) {
                played_cards.add(cards_cpu.get(0));
                cards_cpu.remove(0);

                iv_mydeck.setEnabled(true);
                iv_cpudeck.setEnabled(false);

                if (withSound == 1) {
                    pool.play(sound_card, 1, 1, 0, 0, 1);
                }

                setImages();
                counting();
                // There is no delayed play after this call; the next move waits for the player's
                // tap.
                rule_cpu();
                tv_cpustats.startAnimation(shake);
            }
        }
    };

    // THE RULES FOR ME
    private void rule_me() {
        // Created on the main thread, so the posted clicks run on the UI thread.
        final Handler handler = new Handler();
        // A rank match after the player's card makes b_tome the pile's destination. Both decks are
        // disabled until it is pressed, either by the player or, in auto mode, after one second.
        if (checkDuplicate(played_cards)) {
            b_tome.setVisibility(View.VISIBLE);
            // sound_war
            if (withSound == 1) {
                pool.play(sound_war, 1, 1, 0, 0, 1);
            }
            iv_mydeck.setEnabled(false);
            iv_cpudeck.setEnabled(false);

            /// runnable//
            if (withHandler == 1) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        b_tome.performClick();
                    }
                }, 1000);
            }
        } else {
            // When there is no match, the CPU's reply is scheduled one second later. If endGame
            // below ends the game, the cleared CPU deck turns that click into a no-op.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    iv_cpudeck.performClick();
                }
            }, 1000);
            // The game ends here if the player just played their last card.
            endGame();
        }
    }

    // THE RULES FOR CPU
    private void rule_cpu() {
        // The same as rule_me for a CPU card, but a match shows b_tocpu. A non-match posts no
        // move, because the player replies by tapping.
        if (checkDuplicate(played_cards)) {

            b_tocpu.setVisibility(View.VISIBLE);

            if (withSound == 1) {
                pool.play(sound_war, 1, 1, 0, 0, 1);
            }

            iv_mydeck.setEnabled(false);
            iv_cpudeck.setEnabled(false);

            /// runnable//
            if (withHandler == 1) {
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        b_tocpu.performClick();
                    }
                }, 1000);
            }
        } else {
            // The game ends here if the CPU just played its last card.
            endGame();
        }

    }

    /**
     * Ends the game when a side's cached count is 0. It cancels the timer so onFinish cannot also
     * decide the result, clears both decks, saves the winner's total and shows the result dialog.
     */
    public void endGame() {
        // The player has no cards left, so the CPU wins.
        if (mycardscount == 0) {

            timer.cancel();

            cards_my.clear();
            cards_cpu.clear();

            // apply() writes the total without blocking the UI thread. onResume reads it back
            // later.
            total_wins_cpu++;
            SharedPreferences.Editor editor = getSharedPreferences("PREFS", Context.MODE_PRIVATE).edit();
            editor.putInt("total_wins_cpu", total_wins_cpu);
            editor.apply();

            dialogCPUwins();
        }
        // Both branches are checked independently. Since each is only reached right after a side
        // plays a card, only one side's count can be 0 at that moment.
        if (cpucardscount == 0) {

            timer.cancel();

            cards_my.clear();
            cards_cpu.clear();

            total_wins_my++;
            SharedPreferences.Editor editor = getSharedPreferences("PREFS", Context.MODE_PRIVATE).edit();
            editor.putInt("total_wins_my", total_wins_my);
            editor.apply();

            dialogYOUwin();
        }
    }

    //for duplicates
    public static boolean checkDuplicate(List<Integer> playedcards) {
        // Requires a non-empty pile. It returns true when the top card's rank equals the rank of
        // any card below it. For [27, 14, 37], rank 7 matches the first card, so the result is
        // true. For a single card, the loop does not run, so the result is false.
        int last_card = cutNumber(playedcards.get(playedcards.size() - 1));
        for (int i = 0; i < playedcards.size() - 1; i++) {
            if (cutNumber(playedcards.get(i)) == last_card) {
                return true;
            }
        }
        return false;
    }

    /**
     * Copies the deck sizes into the cached counts, shows them and hides a deck image once its
     * deck is empty.
     */
    private void counting() {
        mycardscount = cards_my.size();
        cpucardscount = cards_cpu.size();

        tv_mystats.setText(mycardscount + "");
        tv_cpustats.setText(cpucardscount + "");

        if (mycardscount == 0) {
            iv_mydeck.setVisibility(View.INVISIBLE);
        } else {
            iv_mydeck.setVisibility(View.VISIBLE);
        }

        if (cpucardscount == 0) {
            iv_cpudeck.setVisibility(View.INVISIBLE);
        } else {
            iv_cpudeck.setVisibility(View.VISIBLE);
        }
    }

    private static int cutNumber(int number) {
        // Drops the leading suit digit from the decimal text to get the rank. For example, 315
        // becomes "15", which is 15, and 42 becomes "2", which is 2. Every code has at least two
        // digits, so the substring is never empty.
        return Integer.parseInt(String.valueOf(number).substring(1));
    }

    /**
     * Draws each pile card into its slot, then resets the remaining slots to the empty image. This
     * removes images left over from a pile that was just collected.
     */
    private void setImages() {
        // Each code matches at most one branch. An unknown code leaves its slot's previous image
        // in place.
        for (int i = 0; i < played_cards.size(); i++) {
            // CLUBS
            if (played_cards.get(i) == 12) {
                played_cards_array[i].setImageResource(clubstwo);
            }
            if (played_cards.get(i) == 13) {
                played_cards_array[i].setImageResource(clubsthree);
            }
            if (played_cards.get(i) == 14) {
                played_cards_array[i].setImageResource(clubsfour);
            }
            if (played_cards.get(i) == 15) {
                played_cards_array[i].setImageResource(clubsfive);
            }
            if (played_cards.get(i) == 16) {
                played_cards_array[i].setImageResource(clubssix);
            }
            if (played_cards.get(i) == 17) {
                played_cards_array[i].setImageResource(clubsseven);
            }
            if (played_cards.get(i) == 18) {
                played_cards_array[i].setImageResource(clubseight);
            }
            if (played_cards.get(i) == 19) {
                played_cards_array[i].setImageResource(clubsnine);
            }
            if (played_cards.get(i) == 110) {
                played_cards_array[i].setImageResource(clubsten);
            }
            if (played_cards.get(i) == 112) {
                played_cards_array[i].setImageResource(clubsjack);
            }
            if (played_cards.get(i) == 113) {
                played_cards_array[i].setImageResource(clubsqueen);
            }
            if (played_cards.get(i) == 114) {
                played_cards_array[i].setImageResource(clubsking);
            }
            if (played_cards.get(i) == 115) {
                played_cards_array[i].setImageResource(clubsace);
            }
            // DIAMONDS
            if (played_cards.get(i) == 22) {
                played_cards_array[i].setImageResource(diamondstwo);
            }
            if (played_cards.get(i) == 23) {
                played_cards_array[i].setImageResource(diamondsthree);
            }
            if (played_cards.get(i) == 24) {
                played_cards_array[i].setImageResource(diamondsfour);
            }
            if (played_cards.get(i) == 25) {
                played_cards_array[i].setImageResource(diamondsfive);
            }
            if (played_cards.get(i) == 26) {
                played_cards_array[i].setImageResource(diamondssix);
            }
            if (played_cards.get(i) == 27) {
                played_cards_array[i].setImageResource(diamondsseven);
            }
            if (played_cards.get(i) == 28) {
                played_cards_array[i].setImageResource(diamondseight);
            }
            if (played_cards.get(i) == 29) {
                played_cards_array[i].setImageResource(diamondsnine);
            }
            if (played_cards.get(i) == 210) {
                played_cards_array[i].setImageResource(diamondsten);
            }
            if (played_cards.get(i) == 212) {
                played_cards_array[i].setImageResource(diamondsjack);
            }
            if (played_cards.get(i) == 213) {
                played_cards_array[i].setImageResource(diamondsqueen);
            }
            if (played_cards.get(i) == 214) {
                played_cards_array[i].setImageResource(diamondsking);
            }
            if (played_cards.get(i) == 215) {
                played_cards_array[i].setImageResource(diamondsace);
            }
            // HEARTS
            if (played_cards.get(i) == 32) {
                played_cards_array[i].setImageResource(heartstwo);
            }
            if (played_cards.get(i) == 33) {
                played_cards_array[i].setImageResource(heartsthree);
            }
            if (played_cards.get(i) == 34) {
                played_cards_array[i].setImageResource(heartsfour);
            }
            if (played_cards.get(i) == 35) {
                played_cards_array[i].setImageResource(heartsfive);
            }
            if (played_cards.get(i) == 36) {
                played_cards_array[i].setImageResource(heartssix);
            }
            if (played_cards.get(i) == 37) {
                played_cards_array[i].setImageResource(heartsseven);
            }
            if (played_cards.get(i) == 38) {
                played_cards_array[i].setImageResource(heartseight);
            }
            if (played_cards.get(i) == 39) {
                played_cards_array[i].setImageResource(heartsnine);
            }
            if (played_cards.get(i) == 310) {
                played_cards_array[i].setImageResource(heartsten);
            }
            if (played_cards.get(i) == 312) {
                played_cards_array[i].setImageResource(heartsjack);
            }
            if (played_cards.get(i) == 313) {
                played_cards_array[i].setImageResource(heartsqueen);
            }
            if (played_cards.get(i) == 314) {
                played_cards_array[i].setImageResource(heartsking);
            }
            if (played_cards.get(i) == 315) {
                played_cards_array[i].setImageResource(heartsace);
            }
            // SPADES
            if (played_cards.get(i) == 42) {
                played_cards_array[i].setImageResource(spadestwo);
            }
            if (played_cards.get(i) == 43) {
                played_cards_array[i].setImageResource(spadesthree);
            }
            if (played_cards.get(i) == 44) {
                played_cards_array[i].setImageResource(spadesfour);
            }
            if (played_cards.get(i) == 45) {
                played_cards_array[i].setImageResource(spadesfive);
            }
            if (played_cards.get(i) == 46) {
                played_cards_array[i].setImageResource(spadessix);
            }
            if (played_cards.get(i) == 47) {
                played_cards_array[i].setImageResource(spadesseven);
            }
            if (played_cards.get(i) == 48) {
                played_cards_array[i].setImageResource(spadeseight);
            }
            if (played_cards.get(i) == 49) {
                played_cards_array[i].setImageResource(spadesnine);
            }
            if (played_cards.get(i) == 410) {
                played_cards_array[i].setImageResource(spadesten);
            }
            if (played_cards.get(i) == 412) {
                played_cards_array[i].setImageResource(spadesjack);
            }
            if (played_cards.get(i) == 413) {
                played_cards_array[i].setImageResource(spadesqueen);
            }
            if (played_cards.get(i) == 414) {
                played_cards_array[i].setImageResource(spadesking);
            }
            if (played_cards.get(i) == 415) {
                played_cards_array[i].setImageResource(spadesace);
            }
        }

        // empty slots for the rest
        for (int i = played_cards.size(); i < objectLength; i++) {
            // Collected cards shrink the pile, so the slots after the new end must be blanked.
            played_cards_array[i].setImageResource(R.drawable.ic_empty);
        }
    }

// GET THE IMAGES OF THE CARDS
    private void getImages() {
        // Image set used when the deck-look setting is 1.
        clubstwo = R.drawable.clubstwo;
        clubsthree = R.drawable.clubsthree;
        clubsfour = R.drawable.clubsfour;
        clubsfive = R.drawable.clubsfive;
        clubssix = R.drawable.clubssix;
        clubsseven = R.drawable.clubsseven;
        clubseight = R.drawable.clubseight;
        clubsnine = R.drawable.clubsnine;
        clubsten = R.drawable.clubsten;
        clubsjack = R.drawable.clubsjack;
        clubsqueen = R.drawable.clubsqueen;
        clubsking = R.drawable.clubsking;
        clubsace = R.drawable.clubsace;

        diamondstwo = R.drawable.diamondstwo;
        diamondsthree = R.drawable.diamondsthree;
        diamondsfour = R.drawable.diamondsfour;
        diamondsfive = R.drawable.diamondsfive;
        diamondssix = R.drawable.diamondssix;
        diamondsseven = R.drawable.diamondsseven;
        diamondseight = R.drawable.diamondseight;
        diamondsnine = R.drawable.diamondsnine;
        diamondsten = R.drawable.diamondsten;
        diamondsjack = R.drawable.diamondsjack;
        diamondsqueen = R.drawable.diamondsqueen;
        diamondsking = R.drawable.diamondsking;
        diamondsace = R.drawable.diamondsace;

        heartstwo = R.drawable.heartstwo;
        heartsthree = R.drawable.heartsthree;
        heartsfour = R.drawable.heartsfour;
        heartsfive = R.drawable.heartsfive;
        heartssix = R.drawable.heartssix;
        heartsseven = R.drawable.heartsseven;
        heartseight = R.drawable.heartseight;
        heartsnine = R.drawable.heartsnine;
        heartsten = R.drawable.heartsten;
        heartsjack = R.drawable.heartsjack;
        heartsqueen = R.drawable.heartsqueen;
        heartsking = R.drawable.heartsking;
        heartsace = R.drawable.heartsace;

        spadestwo = R.drawable.spadestwo;
        spadesthree = R.drawable.spadesthree;
        spadesfour = R.drawable.spadesfour;
        spadesfive = R.drawable.spadesfive;
        spadessix = R.drawable.spadessix;
        spadesseven = R.drawable.spadesseven;
        spadeseight = R.drawable.spadeseight;
        spadesnine = R.drawable.spadesnine;
        spadesten = R.drawable.spadesten;
        spadesjack = R.drawable.spadesjack;
        spadesqueen = R.drawable.spadesqueen;
        spadesking = R.drawable.spadesking;
        spadesace = R.drawable.spadesace;
    }

    /**
     * Image set with the _a drawables, used when the deck-look setting is 0, which is the default.
     */
    private void getImages_a() {
        clubstwo = R.drawable.clubstwo_a;
        clubsthree = R.drawable.clubsthree_a;
        clubsfour = R.drawable.clubsfour_a;
        clubsfive = R.drawable.clubsfive_a;
        clubssix = R.drawable.clubssix_a;
        clubsseven = R.drawable.clubsseven_a;
        clubseight = R.drawable.clubseight_a;
        clubsnine = R.drawable.clubsnine_a;
        clubsten = R.drawable.clubsten_a;
        clubsjack = R.drawable.clubsjack_a;
        clubsqueen = R.drawable.clubsqueen_a;
        clubsking = R.drawable.clubsking_a;
        clubsace = R.drawable.clubsace_a;

        diamondstwo = R.drawable.diamondstwo_a;
        diamondsthree = R.drawable.diamondsthree_a;
        diamondsfour = R.drawable.diamondsfour_a;
        diamondsfive = R.drawable.diamondsfive_a;
        diamondssix = R.drawable.diamondssix_a;
        diamondsseven = R.drawable.diamondsseven_a;
        diamondseight = R.drawable.diamondseight_a;
        diamondsnine = R.drawable.diamondsnine_a;
        diamondsten = R.drawable.diamondsten_a;
        diamondsjack = R.drawable.diamondsjack_a;
        diamondsqueen = R.drawable.diamondsqueen_a;
        diamondsking = R.drawable.diamondsking_a;
        diamondsace = R.drawable.diamondsace_a;

        heartstwo = R.drawable.heartstwo_a;
        heartsthree = R.drawable.heartsthree_a;
        heartsfour = R.drawable.heartsfour_a;
        heartsfive = R.drawable.heartsfive_a;
        heartssix = R.drawable.heartssix_a;
        heartsseven = R.drawable.heartsseven_a;
        heartseight = R.drawable.heartseight_a;
        heartsnine = R.drawable.heartsnine_a;
        heartsten = R.drawable.heartsten_a;
        heartsjack = R.drawable.heartsjack_a;
        heartsqueen = R.drawable.heartsqueen_a;
        heartsking = R.drawable.heartsking_a;
        heartsace = R.drawable.heartsace_a;

        spadestwo = R.drawable.spadestwo_a;
        spadesthree = R.drawable.spadesthree_a;
        spadesfour = R.drawable.spadesfour_a;
        spadesfive = R.drawable.spadesfive_a;
        spadessix = R.drawable.spadessix_a;
        spadesseven = R.drawable.spadesseven_a;
        spadeseight = R.drawable.spadeseight_a;
        spadesnine = R.drawable.spadesnine_a;
        spadesten = R.drawable.spadesten_a;
        spadesjack = R.drawable.spadesjack_a;
        spadesqueen = R.drawable.spadesqueen_a;
        spadesking = R.drawable.spadesking_a;
        spadesace = R.drawable.spadesace_a;
    }

    /// DIALOG
    public void dialogCPUwins() {
        // Shown after a CPU win from endGame or the timer. It cannot be cancelled, and OK shows an
        // ad if one is loaded and then closes the game.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.text_over_cpu))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.text_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        displayInterstitial();
                        finish();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * The same as dialogCPUwins, with the player-wins message.
     */
    public void dialogYOUwin() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.text_over_you))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.text_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        displayInterstitial();
                        finish();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    // GO BACK / UP //////////////////////////////////////////////////
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar's up arrow is handled here. Other items go to the default handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // Unlike the result dialogs, this one can be dismissed, and No keeps the game
                // running with the timer unchanged.
                builder.setMessage(getString(R.string.text_leave))
                        .setCancelable(true)
                        .setPositiveButton(getString(R.string.text_yes), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                displayInterstitial();
                                finish();
                            }
                        })
                        .setNegativeButton(getString(R.string.text_no), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
                // Returning true marks the up event as handled, so the default up navigation does
                // not also run.
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Asks before leaving instead of closing right away. Yes shows an ad if one is ready and then
     * finishes the activity.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.text_leave))
                .setCancelable(true)
                .setPositiveButton(getString(R.string.text_yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        displayInterstitial();
                        finish();
                    }
                })
                .setNegativeButton(getString(R.string.text_no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    ///  DESTROY THE TIMER !!!!!!
    @Override
    protected void onDestroy() {
        // Cancelling the timer keeps onFinish from showing a dialog for an activity that has been
        // destroyed.
        timer.cancel();
        // The pool only exists when sounds were enabled in onCreate.
        if (withSound == 1) pool.release();
        super.onDestroy();
    }

    // ADS REQUEST
    public void loadInterstitial(String id) {

        // Ads are loaded based on the saved consent choice. Any value other than the two handled
        // cases, including the default "none", leaves interstitial null.
        String consent = getSharedPreferences("PREFS", Context.MODE_PRIVATE).getString("consent", "none");
        switch (consent) {
            case "personalized":
                interstitial = new InterstitialAd(this);
                interstitial.setAdUnitId(id);
                AdRequest adRequest = new AdRequest.Builder().build();
                interstitial.loadAd(adRequest);
                break;
            case "non-personalized":
                interstitial = new InterstitialAd(this);
                interstitial.setAdUnitId(id);
                Bundle extras = new Bundle();
                // The "npa" extra set to "1" makes the AdMob request non-personalized.
                extras.putString("npa", "1");

                AdRequest request = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
                interstitial.loadAd(request);
                break;
        }
    }

    /**
     * Shows the interstitial only if one was created and has finished loading. Otherwise the
     * caller simply finishes with no ad.
     */
    public void displayInterstitial() {
        // no ad is loaded without a consent choice
        if (interstitial != null && interstitial.isLoaded()) {
            interstitial.show();
        }
    }

}
