/*
 * Runs a two-player card game: each side draws one card at a time onto a shared table, and a
 * player whose card matches the rank of an earlier table card collects that stretch of cards into
 * their hand. onCreate reads preferences, deals a shuffled 52-card deck into two 26-card lists and
 * creates a three-minute CountDownTimer that starts when the rules dialog is confirmed. Each deck
 * tap moves a card to played_cards. Then setImages redraws the table, counting refreshes the
 * counts, and rule_me or rule_cpu either shows a collect button or calls endGame. The game ends
 * when a hand empties or the timer runs out, and every exit goes through displayInterstitial and
 * finish.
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

/**
 * Turn order lives only in the enabled state of iv_mydeck and iv_cpudeck. Each play disables the
 * player's own deck and enables the other's. A match disables both until the collect button runs,
 * and the collect enables the collector's deck again.
 */
public class TimedMultiGameActivity extends AppCompatActivity {

    /**
     * Stays null unless a consent choice was stored, which is why displayInterstitial checks for
     * null before showing it.
     */
    private InterstitialAd interstitial;
    /**
     * Created only when withSound is 1; every play call and the release in onDestroy sit behind
     * the same check, so any new use needs that guard too.
     */
    private SoundPool pool;
    /**
     * Sample IDs returned by SoundPool.load for the card sound and the match sound; they stay 0
     * when sound is off.
     */
    private int sound_card, sound_war;
    ImageView iv_mydeck, iv_cpudeck;
    /**
     * The fourteen table slots; played_cards_array lists them in order so that card i of
     * played_cards is drawn in slot i.
     */
    ImageView iv_played_1, iv_played_2, iv_played_3, iv_played_4, iv_played_5, iv_played_6, iv_played_7, iv_played_8, iv_played_9, iv_played_10, iv_played_11, iv_played_12, iv_played_13, iv_played_14;
    ImageView[] played_cards_array;
    TextView tv_mystats, tv_cpustats;
    Button b_tome, b_tocpu;
    /**
     * played_cards is the table pile, oldest card at index 0. cards_my and cards_cpu are the two
     * hands, drawn from index 0 and refilled at the end, and cards is the full deck used only for
     * dealing. Each card is an int whose first digit selects the suit group in setImages and whose
     * remaining digits give the rank.
     */
    List<Integer> played_cards, cards, cards_my, cards_cpu;
    /**
     * Number of table slots; setImages blanks every slot from played_cards.size() up to this
     * value.
     */
    int objectLength = 14;
    /**
     * Cached hand sizes written only by counting; endGame and the timer's onFinish read these, so
     * counting must run after any change to the hands.
     */
    int mycardscount, cpucardscount;
    /**
     * Selects the card art: 1 makes onCreate call getImages, 0 makes it call getImages_a.
     */
    int deckLook;
    /**
     * Preference flags where 1 means on: withHandler collects matches automatically after a delay,
     * withSound enables sounds, withShuffle lets a tap on a count label shuffle that hand.
     */
    int withHandler, withSound, withShuffle;
    /**
     * Game clock, created before the rules dialog whose OK button starts it; endGame and onDestroy
     * cancel it.
     */
    CountDownTimer timer;
    /**
     * Font for the toolbar title and both count labels, picked from the device language.
     */
    Typeface tf;
    /**
     * Drawable resource IDs for each card face, filled by getImages or getImages_a before
     * setImages reads them.
     */
    int clubstwo, clubsthree, clubsfour, clubsfive, clubssix, clubsseven, clubseight, clubsnine, clubsten, clubsjack, clubsqueen, clubsking, clubsace;
    int diamondstwo, diamondsthree, diamondsfour, diamondsfive, diamondssix, diamondsseven, diamondseight, diamondsnine, diamondsten, diamondsjack, diamondsqueen, diamondsking, diamondsace;
    int heartstwo, heartsthree, heartsfour, heartsfive, heartssix, heartsseven, heartseight, heartsnine, heartsten, heartsjack, heartsqueen, heartsking, heartsace;
    int spadestwo, spadesthree, spadesfour, spadesfive, spadessix, spadesseven, spadeseight, spadesnine, spadesten, spadesjack, spadesqueen, spadesking, spadesace;
    /**
     * Loaded at the end of onCreate; the click listeners use it, so it has to be set before any
     * click can arrive.
     */
    Animation shake;

    /**
     * Shuffles player one's hand in place and leaves the table and the other hand untouched;
     * onCreate registers it only when withShuffle is 1.
     */
    private View.OnClickListener tv_mystats_click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Collections.shuffle(cards_my);
            Toast.makeText(TimedMultiGameActivity.this, R.string.text_shiffled, Toast.LENGTH_SHORT).show();
            tv_mystats.startAnimation(shake);
        }
    };

    /**
     * Same as tv_mystats_click for the cpu hand.
     */
    private View.OnClickListener tv_cpustats_click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Collections.shuffle(cards_cpu);
            Toast.makeText(TimedMultiGameActivity.this, R.string.text_shiffled, Toast.LENGTH_SHORT).show();
            tv_cpustats.startAnimation(shake);
        }
    };

    /**
     * Moves the matched run of table cards to the bottom of player one's hand. It finds the
     * highest earlier index whose rank equals the last card's rank and takes everything from there
     * to the end. Example: table [37, 23, 110, 43] ends in rank 3 and index 1 (23) matches, so
     * [23, 110, 43] are appended to cards_my and [37] stays on the table.
     */
    private View.OnClickListener b_tome_click = new View.OnClickListener() {

        // Both are reset at the start of every click, so no value carries over between collects.
        int number_checker, position;

        @Override
        public void onClick(View v) {

            // If no earlier card matches, position stays 0 and the whole table is taken; in play,
            // rule_me shows this button only after checkDuplicate has found a match.
            position = 0;
            // Ranks only: cutNumber drops the suit digit, so 23 and 43 compare equal.
            number_checker = cutNumber(played_cards.get(played_cards.size() - 1));

            // Each match overwrites position, so the last matching index wins, which gives the
            // shortest run back to a matching card.
            for (int i = 0; i < played_cards.size() - 1; i++) {
                if (cutNumber(played_cards.get(i)) == number_checker) position = i;
            }

            // subList is a view backed by played_cards, so its cards are copied into cards_my
            // before anything is removed; removing first would change or invalidate the view.
            List<Integer> cards_to_move = played_cards.subList(position, played_cards.size());

            cards_my.addAll(cards_to_move);

            // Removing from the end backward keeps the indices still to be removed from shifting.
            for (int j = played_cards.size() - 1; j >= position; j--) {
                played_cards.remove(j);
            }

            // The collector plays next: their deck is enabled and the other disabled, which lifts
            // the lock rule_me put on both decks.
            iv_mydeck.setEnabled(true);
            iv_cpudeck.setEnabled(false);
            // counting must follow the move so that the labels, endGame and the timer all see the
            // new hand sizes.
            counting();
            setImages();

            b_tome.setVisibility(View.INVISIBLE);

            tv_mystats.startAnimation(shake);
        }
    };

    /**
     * Mirror of b_tome_click for player two: the matched run goes to the end of cards_cpu and the
     * cpu deck gets the next turn.
     */
    private View.OnClickListener b_tocpu_click = new View.OnClickListener() {

        int number_checker, position;

        @Override
        public void onClick(View v) {

            position = 0;
            // Same rank search as in b_tome_click, run on the table as it stands when the button
            // fires.
            number_checker = cutNumber(played_cards.get(played_cards.size() - 1));

            for (int i = 0; i < played_cards.size() - 1; i++) {
                if (cutNumber(played_cards.get(i)) == number_checker) position = i;
            }

            List<Integer> cards_to_move = played_cards.subList(position, played_cards.size());

            cards_cpu.addAll(cards_to_move);

            for (int j = played_cards.size() - 1; j >= position; j--) {
                played_cards.remove(j);
            }

            // The cpu side collected, so its deck is enabled and player one's stays locked.
            iv_mydeck.setEnabled(false);
            iv_cpudeck.setEnabled(true);
            counting();
            setImages();

            b_tocpu.setVisibility(View.INVISIBLE);

            tv_cpustats.startAnimation(shake);
        }
    };

    /**
     * Plays the top card of player one's hand onto the end of the table and passes the turn to the
     * other deck. The size check makes taps on an empty hand do nothing, and that is also what
     * stops play once the hands are cleared at the end of the game.
     */
    private View.OnClickListener iv_mydeck_click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (cards_my.size() > 0) {
                // Index 0 is the top of the hand; collected cards were appended at the end, so
                // they come back into play only after the rest of the hand.
                played_cards.add(cards_my.get(0));
                cards_my.remove(0);
                iv_mydeck.setEnabled(false);
                iv_cpudeck.setEnabled(true);
                if (withSound == 1) {
                    pool.play(sound_card, 1, 1, 0, 0, 1);
                }
                setImages();
                // counting runs before rule_me because endGame reads mycardscount and
                // cpucardscount to decide whether a hand has run out.
                counting();
                rule_me();
                tv_mystats.startAnimation(shake);
            }
        }
    };

    /**
     * Mirror of iv_mydeck_click for the cpu hand, ending in rule_cpu and handing the turn back to
     * player one.
     */
    private View.OnClickListener iv_cpudeck_click = new View.OnClickListener() {
        @Override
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
                rule_cpu();
                tv_cpustats.startAnimation(shake);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);

        // font of the toolbar and locale
        if (Locale.getDefault().getLanguage().equalsIgnoreCase("bg")){
            // A Bulgarian locale loads font_bg.ttf; every other language uses font.ttf.
            tf = Typeface.createFromAsset(getAssets(), "font_bg.ttf");
        } else {
            tf = Typeface.createFromAsset(getAssets(), "font.ttf");
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The title is copied into the custom toolbar TextView so that it uses tf, then cleared on
        // the action bar so that it is not drawn twice.
        TextView textView = (TextView)toolbar.findViewById(R.id.my_toolbar_title);
        textView.setTypeface(tf);
        textView.setText(getSupportActionBar().getTitle());
        getSupportActionBar().setTitle(null);

        //ad
        loadInterstitial(getString(R.string.interstitialId));

        //sound volume controler
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // 180000 ms in total with 1000 ms ticks; onTick is empty, so only onFinish matters. When
        // time runs out the larger hand wins, with the cpu hand counting as player 2, and equal
        // counts show the draw dialog. Example: 30 cards against 22 for player one calls
        // dialogPlayer1wins.
        timer = new CountDownTimer(180000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }
            @Override
            public void onFinish() {
                // Every branch clears both hands so that further deck taps find nothing to play;
                // counting is not called, so the labels keep their last values.
                if (cpucardscount > mycardscount){
                    cards_my.clear();
                    cards_cpu.clear();
                    dialogPlayer2wins();
                } else {
                    if (mycardscount > cpucardscount){
                        cards_my.clear();
                        cards_cpu.clear();
                        dialogPlayer1wins();
                    } else {
                        cards_my.clear();
                        cards_cpu.clear();
                        // Not cancelable, so the only way out is OK, which shows the ad if one is
                        // loaded and closes the activity.
                        AlertDialog.Builder builder = new AlertDialog.Builder(TimedMultiGameActivity.this);
                        builder.setMessage(getString(R.string.text_over_draw))
                                .setCancelable(false)
                                .setPositiveButton(getString(R.string.text_ok), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        displayInterstitial();
                                        finish();
                                    }
                                });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                    }
                }
            }
        };

        // The rules dialog is not cancelable and its OK button starts the timer, so play time does
        // not run while the rules are on screen; timer must already exist at this point.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.text_rules))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.text_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        timer.start();
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        // Restore preferences
        SharedPreferences prefsReader = getSharedPreferences("PREFS", Context.MODE_PRIVATE);
        // Defaults when nothing is stored: no auto-collect, sound on, shuffle on, deckLook 0.
        withHandler = prefsReader.getInt("with_handler", 0);
        withSound = prefsReader.getInt("with_sound", 1);
        withShuffle = prefsReader.getInt("with_shuffle", 1);
        deckLook = prefsReader.getInt("deck_look", 0);

        //sounds
        if (withSound == 1) {
            // SoundPool.Builder needs API 21; older devices use the legacy constructor on
            // STREAM_MUSIC, the stream the volume keys were set to control above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                pool = new SoundPool.Builder()
                        .setMaxStreams(10)
                        .build();
            } else pool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
            // SoundPool.load works asynchronously and returns the IDs that the later play calls
            // use.
            sound_card = pool.load(this, R.raw.sound_card, 1);
            sound_war = pool.load(this, R.raw.sound_war, 1);
        }

        //stats
        tv_mystats = (TextView) findViewById(R.id.tv_mystats);
        tv_cpustats = (TextView) findViewById(R.id.tv_cpustats);
        tv_mystats.setTypeface(tf);
        tv_cpustats.setTypeface(tf);
        // Only with withShuffle set do the count labels act as shuffle buttons.
        if (withShuffle == 1) {
            tv_mystats.setOnClickListener(tv_mystats_click);
            tv_cpustats.setOnClickListener(tv_cpustats_click);
        }

        //game
        b_tome = (Button) findViewById(R.id.b_tome);
        b_tocpu = (Button) findViewById(R.id.b_tocpu);
        iv_mydeck = (ImageView) findViewById(R.id.iv_mydeck);
        iv_cpudeck = (ImageView) findViewById(R.id.iv_cpudeck);

        b_tome.setOnClickListener(b_tome_click);
        b_tocpu.setOnClickListener(b_tocpu_click);
        iv_mydeck.setOnClickListener(iv_mydeck_click);
        iv_cpudeck.setOnClickListener(iv_cpudeck_click);

        // The collect buttons stay hidden until a match, and the cpu deck starts disabled, so
        // player one always plays the first card.
        b_tome.setVisibility(View.INVISIBLE);
        b_tocpu.setVisibility(View.INVISIBLE);
        iv_cpudeck.setEnabled(false);

        // With auto-collect on, the user cannot click the collect buttons, and collecting is left
        // to the delayed performClick that rule_me and rule_cpu post.
        if (withHandler == 1) {
            b_tome.setClickable(false);
            b_tocpu.setClickable(false);
        }

        //played cards
        iv_played_1 = (ImageView) findViewById(R.id.iv_played_1);
        iv_played_2 = (ImageView) findViewById(R.id.iv_played_2);
        iv_played_3 = (ImageView) findViewById(R.id.iv_played_3);
        iv_played_4 = (ImageView) findViewById(R.id.iv_played_4);
        iv_played_5 = (ImageView) findViewById(R.id.iv_played_5);
        iv_played_6 = (ImageView) findViewById(R.id.iv_played_6);
        iv_played_7 = (ImageView) findViewById(R.id.iv_played_7);
        iv_played_8 = (ImageView) findViewById(R.id.iv_played_8);
        iv_played_9 = (ImageView) findViewById(R.id.iv_played_9);
        iv_played_10 = (ImageView) findViewById(R.id.iv_played_10);
        iv_played_11 = (ImageView) findViewById(R.id.iv_played_11);
        iv_played_12 = (ImageView) findViewById(R.id.iv_played_12);
        iv_played_13 = (ImageView) findViewById(R.id.iv_played_13);
        iv_played_14 = (ImageView) findViewById(R.id.iv_played_14);

        // The order in this array sets the slot order on the table.
        played_cards_array = new ImageView[objectLength];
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

        //array with numbers that codes the cards
        cards = new ArrayList<>();
        // Thirteen codes per suit group, 52 in all; rank 11 is not used, so setImages maps 12 to
        // 15 to jack, queen, king and ace.
        cards.add(12);
        cards.add(13);
        cards.add(14);
        cards.add(15);
        cards.add(16);
        cards.add(17);
        cards.add(18);
        cards.add(19);
        cards.add(110);
        cards.add(112);
        cards.add(113);
        cards.add(114);
        cards.add(115);

        cards.add(22);
        cards.add(23);
        cards.add(24);
        cards.add(25);
        cards.add(26);
        cards.add(27);
        cards.add(28);
        cards.add(29);
        cards.add(210);
        cards.add(212);
        cards.add(213);
        cards.add(214);
        cards.add(215);

        cards.add(32);
        cards.add(33);
        cards.add(34);
        cards.add(35);
        cards.add(36);
        cards.add(37);
        cards.add(38);
        cards.add(39);
        cards.add(310);
        cards.add(312);
        cards.add(313);
        cards.add(314);
        cards.add(315);

        cards.add(42);
        cards.add(43);
        cards.add(44);
        cards.add(45);
        cards.add(46);
        cards.add(47);
        cards.add(48);
        cards.add(49);
        cards.add(410);
        cards.add(412);
        cards.add(413);
        cards.add(414);
        cards.add(415);

        //shuffle the cards
        Collections.shuffle(cards);//52 cards

        //preparing ready for the game arrays
        cards_my = new ArrayList<>(cards.subList(0, 26));//26 cards
        // Both hands are new lists holding halves of the shuffled deck, so later changes to them
        // do not touch cards.
        cards_cpu = new ArrayList<>(cards.subList(26, cards.size()));//26 cards
        // The table starts empty, so the first setImages shows ic_empty in every slot.
        played_cards = new ArrayList<>();

        //count how much are the cards
        counting();


        // The card drawables have to be assigned before the setImages call below reads them.
        if (deckLook == 1){
            getImages();
        } else if (deckLook == 0){
            getImages_a();
        }
        //set images on deck cards
        setImages();

        //the funky shake
        shake = AnimationUtils.loadAnimation(this, R.anim.shake);
    }

    /**
     * Called after player one plays. A rank match shows b_tome, plays the match sound and locks
     * both decks so that nothing more can be played until the collect runs. No match leads to
     * endGame, which acts only when a hand is empty.
     */
    private void rule_me() {
        if (checkDuplicate(played_cards)) {
            b_tome.setVisibility(View.VISIBLE);
            if (withSound == 1) {
                pool.play(sound_war, 1, 1, 0, 0, 1);
            }
            iv_mydeck.setEnabled(false);
            iv_cpudeck.setEnabled(false);
            // With auto-collect on, the collect fires by itself one second later through a Handler
            // on the thread that called rule_me.
            if (withHandler == 1) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        b_tome.performClick();
                    }
                }, 1000);
            }
        } else {
            endGame();
        }
    }

    /**
     * Same as rule_me for player two, showing b_tocpu instead.
     */
    private void rule_cpu() {
        if (checkDuplicate(played_cards)) {
            b_tocpu.setVisibility(View.VISIBLE);
            if (withSound == 1) {
                pool.play(sound_war, 1, 1, 0, 0, 1);
            }
            iv_mydeck.setEnabled(false);
            iv_cpudeck.setEnabled(false);
            if (withHandler == 1) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        b_tocpu.performClick();
                    }
                }, 1000);
            }
        } else {
            endGame();
        }
    }

    /**
     * Ends the game only when a count is zero, using the counts from the last counting call. It
     * cancels the timer so onFinish cannot show a second result, and clears both hands so deck
     * taps stop. A match skips endGame, so a player who plays their last card and matches still
     * collects and plays on. Example: player one plays their last card with no match, mycardscount
     * is 0, and player 2 wins.
     */
    public void endGame() {
        if (mycardscount == 0) {
            timer.cancel();
            cards_my.clear();
            cards_cpu.clear();
            dialogPlayer2wins();
        }
        if (cpucardscount == 0) {
            timer.cancel();
            cards_my.clear();
            cards_cpu.clear();
            dialogPlayer1wins();
        }
    }

    /**
     * True when the last card's rank equals the rank of any earlier card; suits are ignored. The
     * list must not be empty, since the last index would be -1, and a one-card list returns false
     * because the loop never runs. Example: [37, 23, 43] gives true because 23 and 43 are both
     * rank 3, while [37, 24] gives false.
     */
    public static boolean checkDuplicate(List duplicatelist) {
        int number_checker = cutNumber((Integer) duplicatelist.get(duplicatelist.size() - 1));
        for (int i = 0; i < duplicatelist.size() - 1; i++) {
            if (cutNumber((Integer) duplicatelist.get(i)) == number_checker) {
                return true;
            }
        }
        return false;
    }

    /**
     * Caches both hand sizes, writes them to the labels and hides a deck image once its hand is
     * empty.
     */
    private void counting() {
        mycardscount = cards_my.size();
        cpucardscount = cards_cpu.size();
        tv_mystats.setText(mycardscount + "");
        tv_cpustats.setText(cpucardscount + "");
        if (mycardscount == 0) {
            iv_mydeck.setVisibility(View.INVISIBLE);
        } else
            iv_mydeck.setVisibility(View.VISIBLE);
        if (cpucardscount == 0) {
            iv_cpudeck.setVisibility(View.INVISIBLE);
        } else
            iv_cpudeck.setVisibility(View.VISIBLE);
    }

    /**
     * Drops the first decimal digit and parses the rest as the rank: 110 becomes "10" and then 10,
     * and 42 becomes 2. The code needs at least two digits, because a single digit would leave an
     * empty string for parseInt.
     */
    private static int cutNumber(int card) {
        return Integer.parseInt(String.valueOf(card).substring(1));
    }

    /**
     * Shows played_cards in order in the table slots and sets the rest to ic_empty. It needs
     * played_cards.size() to be no larger than objectLength. The card fields must already be set
     * by getImages or getImages_a.
     */
    private void setImages(){
        // Each code matches at most one branch, so slot i gets that card's face from the fields
        // set by getImages or getImages_a.
        for (int i = 0; i < played_cards.size(); i++){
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
        // Blanks every slot past the end of the pile, so cards taken by a collect stop showing.
        for (int i = played_cards.size(); i < objectLength; i++){
            played_cards_array[i].setImageResource(R.drawable.ic_empty);
        }
    }

    /**
     * Fills the card fields with the drawables without a suffix; onCreate uses this when deckLook
     * is 1.
     */
    private void getImages() {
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
     * Fills the card fields with the _a drawables; onCreate uses this when deckLook is 0, the
     * default.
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

    /**
     * Player 2 is the cpu hand. The dialog is not cancelable, so OK is the only way out; it shows
     * the interstitial if one has loaded and then finishes.
     */
    public void dialogPlayer2wins() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.text_over_p2))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.text_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        displayInterstitial();
                        finish();
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Same as dialogPlayer2wins with the player 1 message; reached when the cpu hand empties or
     * when player one holds more cards as the timer ends.
     */
    public void dialogPlayer1wins() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.text_over_p1))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.text_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        displayInterstitial();
                        finish();
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    //back button on the toolbar
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar Up arrow asks for confirmation, as the back key does, instead of leaving at
        // once.
        switch (item.getItemId()) {
            case android.R.id.home:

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
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
                // Returning true marks the item as handled, so the default Up navigation does not
                // run.
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * super.onBackPressed is not called, so back leaves only through Yes. No or cancelling the
     * dialog keeps the game going, and the timer keeps running while the dialog is open.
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
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    protected void onDestroy() {
        // Cancelling keeps onFinish from firing after the activity is gone and opening a dialog on
        // it.
        timer.cancel();
        // pool exists only when withSound is 1, matching the guard in onCreate.
        if (withSound == 1) pool.release();
        super.onDestroy();
    }

    //here begins the interstitial ad
    public void loadInterstitial(String adUnitId) {

        // Same PREFS file as the game settings; consent is "none" when nothing is stored.
        SharedPreferences prefs = getSharedPreferences("PREFS", Context.MODE_PRIVATE);
        String consent = prefs.getString("consent", "none");
        // no ad is loaded until a consent choice has been stored
        switch (consent) {
            case "personalized":
                // Personalized consent sends a default request.
                AdRequest adRequest = new AdRequest.Builder().build();
                interstitial = new InterstitialAd(this);
                interstitial.setAdUnitId(adUnitId);
                interstitial.loadAd(adRequest);
                break;
            case "non-personalized":
                // Passing npa=1 as AdMob network extras requests non-personalized ads.
                Bundle extras = new Bundle();
                extras.putString("npa", "1");
                AdRequest request = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
                interstitial = new InterstitialAd(this);
                interstitial.setAdUnitId(adUnitId);
                interstitial.loadAd(request);
                break;
        }
    }

    /**
     * Shows nothing when no consent was stored or the ad has not finished loading; every caller
     * finishes the activity right after, either way.
     */
    public void displayInterstitial() {
        if (interstitial != null && interstitial.isLoaded()) {
            interstitial.show();
        }
    }
}
