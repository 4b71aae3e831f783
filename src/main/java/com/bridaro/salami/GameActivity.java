/*
 * Runs a card game between the user and the device on one screen. A shuffled 52-card deck is split
 * 26 and 26, and each side plays the top card of its stack onto a shared pile shown in 14 slots.
 * When the new card's rank matches an earlier pile card, that side takes the cards from the match
 * to the top. The user's taps on their own deck drive play, while the device's turns are simulated
 * with delayed performClick calls on its deck view, and with the auto-take preference the take
 * buttons are clicked the same way. The lists cards_my, cards_cpu and played_cards are the shared
 * state: each move updates them, redraws through setImages and counting, and only then runs the
 * rule check, which reads the counts to decide whether a side has run out. Win totals live in
 * SharedPreferences, and sound, ad consent, shuffle-on-tap and card art come from the same
 * preferences read at creation.
 */
package com.bridaro.salami;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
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
 * All work runs on the main thread: click listeners and the Handler callbacks posted from
 * onCreate's thread run one at a time, so the lists are never touched concurrently.
 */
public class GameActivity extends AppCompatActivity {


    /**
     * Font picked in onCreate by the device language and applied to the toolbar title and both
     * count labels.
     */
    Typeface tf;

    /**
     * Stays null unless loadInterstitial finds one of the two stored consent choices;
     * displayInterstitial checks for that.
     */
    private InterstitialAd interstitial;

    /**
     * Sample ids returned by SoundPool.load. They and pool are set only when withSound is 1, which
     * is why every play call and the release are guarded by that flag.
     */
    private int sound_card;
    private int sound_war;
    private SoundPool pool;

    /**
     * Shake animation loaded at the end of onCreate and run on a count label after each play, take
     * or shuffle.
     */
    Animation shake;
    /**
     * Flags read once in onCreate: withHandler 1 makes take buttons fire by themselves after a
     * second, withSound 1 turns on sounds, withShuffle 1 lets a tap on the player's count shuffle
     * their stack, and deckLook picks the card art set.
     */
    int withHandler, withSound, withShuffle, deckLook;
    /**
     * Win totals, read from preferences in onCreate and onResume and written back by endGame after
     * incrementing.
     */
    int total_wins_my, total_wins_cpu;

    /**
     * Slot i shows played_cards.get(i), so index 0 is the oldest card on the pile.
     */
    ImageView[] played_cards_array;
    ImageView iv_mydeck, iv_cpudeck;
    ImageView iv_played_1, iv_played_2, iv_played_3, iv_played_4, iv_played_5, iv_played_6, iv_played_7;
    ImageView iv_played_8, iv_played_9, iv_played_10, iv_played_11, iv_played_12, iv_played_13, iv_played_14;

    /**
     * cards is the full deck and is used only for dealing. cards_my and cards_cpu are stacks
     * played from index 0, with taken cards appended at the end. played_cards is the pile in play
     * order, newest last.
     */
    List<Integer> cards, cards_my, cards_cpu, played_cards;
    /**
     * The pile has to fit these slots. With 13 ranks, a pile of distinct ranks holds at most 13
     * cards, and the 14th card played onto it must match one, which triggers a take.
     */
    int objectLength = 14;
    /**
     * Copies of the stack sizes made by counting. endGame reads these rather than the lists, so
     * counting must run before it.
     */
    int mycardscount, cpucardscount;

    /**
     * b_tome gives the pile to the player and b_tocpu to the device. Each is visible only while
     * its take is pending.
     */
    Button b_tome, b_tocpu;
    TextView tv_mystats, tv_cpustats;

    /**
     * Drawable ids per card, filled by getImages or getImages_a before setImages first draws a
     * card.
     */
    int clubstwo, clubsthree, clubsfour, clubsfive, clubssix, clubsseven, clubseight, clubsnine, clubsten, clubsjack, clubsqueen, clubsking, clubsace;
    int diamondstwo, diamondsthree, diamondsfour, diamondsfive, diamondssix, diamondsseven, diamondseight, diamondsnine, diamondsten, diamondsjack, diamondsqueen, diamondsking, diamondsace;
    int heartstwo, heartsthree, heartsfour, heartsfive, heartssix, heartsseven, heartseight, heartsnine, heartsten, heartsjack, heartsqueen, heartsking, heartsace;
    int spadestwo, spadesthree, spadesfour, spadesfive, spadessix, spadesseven, spadeseight, spadesnine, spadesten, spadesjack, spadesqueen, spadesking, spadesace;

    @Override
    protected void onResume() {
        // Rereads the totals whenever the screen returns to the foreground, so endGame increments
        // the value stored at that point rather than the one read at creation.
        super.onResume();
        SharedPreferences prefs = getSharedPreferences("PREFS", MODE_PRIVATE);
        total_wins_my = prefs.getInt("total_wins_my",0);
        total_wins_cpu = prefs.getInt("total_wins_cpu",0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Setup order matters: the stacks must be dealt before counting, and the art fields filled
        // before setImages, so the last steps of this method can't be reordered.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);

        // The Bulgarian locale gets its own font asset; every other language uses the default one.
        if (Locale.getDefault().getLanguage().equalsIgnoreCase("bg")) {
            tf = Typeface.createFromAsset(getAssets(), "font_bg.ttf");
        } else {
            tf = Typeface.createFromAsset(getAssets(), "font.ttf");
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        // The title text is copied into the custom toolbar TextView so it can use tf. The action
        // bar's own title is then cleared so it isn't drawn twice.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.my_toolbar_title);
        toolbarTitle.setTypeface(tf);
        toolbarTitle.setText(getSupportActionBar().getTitle());
        getSupportActionBar().setTitle(null);

        // Starts loading the ad now, so it may already be loaded by the time a game ends or the
        // player leaves.
        loadInterstitial(getString(R.string.interstitialId));
        // Hardware volume keys then adjust the music stream, which the pre-Lollipop SoundPool
        // below plays on.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        SharedPreferences prefs = getSharedPreferences("PREFS", MODE_PRIVATE);
        // Defaults when a key is missing: no auto take, sound on, shuffle on, and deckLook 0,
        // which selects the _a art set.
        withHandler = prefs.getInt("with_handler", 0);
        withSound = prefs.getInt("with_sound", 1);
        withShuffle = prefs.getInt("with_shuffle", 1);
        deckLook = prefs.getInt("deck_look", 0);
        total_wins_my = prefs.getInt("total_wins_my",0);
        total_wins_cpu = prefs.getInt("total_wins_cpu",0);

        if (withSound == 1) {
            // SoundPool.Builder exists from Lollipop on; older versions use the constructor with
            // the same limit of 10 simultaneous streams.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                SoundPool.Builder builder= new SoundPool.Builder();
                builder.setMaxStreams(10);
                pool = builder.build();
            }
            else {
                pool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
            }

            // Both samples load once here and are replayed for every play and every match.
            sound_card = pool.load(this, R.raw.sound_card, 1);
            sound_war = pool.load(this, R.raw.sound_war, 1);

        }

        tv_mystats = (TextView) findViewById(R.id.tv_mystats);
        tv_cpustats = (TextView) findViewById(R.id.tv_cpustats);
        tv_mystats.setTypeface(tf);
        tv_cpustats.setTypeface(tf);
        // The shuffle listeners are attached only when the option is on; otherwise the labels
        // ignore taps.
        if (withShuffle == 1) {
            tv_mystats.setOnClickListener(tv_mystats_click);
            tv_cpustats.setOnClickListener(tv_cpustats_click);
        }
        b_tome = (Button) findViewById(R.id.b_tome);
        b_tocpu = (Button) findViewById(R.id.b_tocpu);
        iv_mydeck = (ImageView) findViewById(R.id.iv_mydeck);
        iv_cpudeck = (ImageView) findViewById(R.id.iv_cpudeck);
        b_tome.setOnClickListener(b_tome_click);
        b_tocpu.setOnClickListener(b_tocpu_click);
        iv_mydeck.setOnClickListener(iv_mydeck_click);
        iv_cpudeck.setOnClickListener(iv_cpudeck_click);
        // Take buttons start hidden. rule_me or rule_cpu shows one when a match occurs.
        b_tome.setVisibility(View.INVISIBLE);
        b_tocpu.setVisibility(View.INVISIBLE);

        // This must follow setOnClickListener, which makes a view clickable again. The device deck
        // can't be tapped by the user; its plays come from posted performClick calls, which still
        // run the listener.
        iv_cpudeck.setClickable(false);
        // With auto take, the buttons respond only to the posted performClick calls, not to
        // touches.
        if (withHandler==1) {
            b_tome.setClickable(false);
            b_tocpu.setClickable(false);
        }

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

        // The slot order here is the pile order used by setImages.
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

        // Each value is a suit digit from 1 to 4 followed by the rank, as setImages maps them. For
        // example, 115 is the ace of clubs and 410 the ten of spades. Ranks run 2 to 10, and then
        // 12 to 15 for jack to ace.
        cards = new ArrayList<>();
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
        // Shuffled once, then split in half.
        Collections.shuffle(cards);

        // Each side gets 26 cards, copied into its own ArrayList, so later plays and takes change
        // only that side's list.
        cards_my = new ArrayList<>(cards.subList(0, 26));
        cards_cpu = new ArrayList<>(cards.subList(26, cards.size()));

        played_cards = new ArrayList<>();

        // Shows 26 and 26 on the labels and makes both deck images visible.
        counting();

        // deckLook 1 uses the plain drawables and 0 the _a set.
        if (deckLook == 1) {
            getImages();
        }
        else if (deckLook == 0) {
            getImages_a();
        }
        setImages();

        shake = AnimationUtils.loadAnimation(this, R.anim.shake);

    }


    //-----------------------------RULE ME
    private void rule_me() {
        // Runs after the player's card is added and counted. A rank match with an earlier pile
        // card means the player takes: b_tome is shown, the war sound plays, and both decks are
        // disabled so nothing is played until the take is done.
        if(checkDuplicate(played_cards)) {
            b_tome.setVisibility(View.VISIBLE);
            if (withSound == 1) {
                pool.play(sound_war, 1, 1, 0, 0, 1);
            }
            iv_mydeck.setEnabled(false);
            iv_cpudeck.setEnabled(false);
            // With auto take the button is clicked after 1000 ms; otherwise the player must tap
            // it.
            if (withHandler == 1) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        b_tome.performClick();
                    }
                }, 1000);
            }

        }
        else {
            // No match: the device's turn is posted for 1000 ms later, and endGame runs now. If
            // the player has just played their last card, endGame clears both stacks, so the
            // posted click finds cards_cpu empty and does nothing.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    iv_cpudeck.performClick();
                }
            }, 1000);
            endGame();
        }
    }
    //-----------------------------RULE CPU
    private void rule_cpu() {
        // Mirror of rule_me for the device's card, with the take going to the device through
        // b_tocpu.
        if(checkDuplicate(played_cards)) {
            b_tocpu.setVisibility(View.VISIBLE);
            if (withSound == 1) {
                pool.play(sound_war, 1, 1, 0, 0, 1);
            }
            iv_mydeck.setEnabled(false);
            iv_cpudeck.setEnabled(false);
            // As in rule_me, auto take clicks the button after 1000 ms.
            if (withHandler == 1) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        b_tocpu.performClick();
                    }
                }, 1000);
            }

        }
        else {
            // On no match nothing is posted: iv_cpudeck_click already enabled the player's deck,
            // so the next move waits for the player's tap.
            endGame();
        }
    }
    //-----------------------------END GAME
    public void endGame() {
        // A side whose stack count is 0 loses, and the dialog announces the device as winner here.
        if(mycardscount == 0) {
            // Clearing both stacks makes any later deck tap or posted click a no-op, since the
            // deck listeners check the size first.
            cards_my.clear();
            cards_cpu.clear();
            // The total is incremented in memory and written with apply, which saves to disk
            // asynchronously.
            total_wins_cpu++;

            SharedPreferences prefs = getSharedPreferences("PREFS", MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("total_wins_cpu",total_wins_cpu);
            editor.apply();

            // The dialog can't be cancelled, so the only way out is OK, which shows a loaded ad if
            // there is one and closes the screen.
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
        // Checked without else, but both counts can't be 0 at once: with 52 cards and at most 14
        // on the pile, the two stacks hold at least 38 cards together.
        if(cpucardscount == 0) {
            cards_my.clear();
            cards_cpu.clear();
            total_wins_my++;

            SharedPreferences prefs = getSharedPreferences("PREFS", MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("total_wins_my",total_wins_my);
            editor.apply();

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
    }
    //-----------------------------CHECK DUPLICATE
    public static boolean checkDuplicate(List list) {
        // Compares the rank of the newest card with each earlier card and stops at the first
        // match. The list must hold at least one card, because the last element is read first;
        // with one card the loop doesn't run and the result is false. For example, pile [27, 413,
        // 35, 313] has last rank 13, which matches 413 at index 1, so the result is true.
        boolean isDuplicate = false;
        int last = cutNumber((int) list.get(list.size()-1));
        for (int i = 0; i < list.size()-1; i++) {
            int temp = cutNumber((int) list.get(i));
            if (temp == last) {
                isDuplicate = true;
                break;
            } else {
                isDuplicate = false;
            }
        }
        return isDuplicate;
    }
    //-----------------------------CUT NUMBER
    // drops the leading suit digit, leaving the rank
    private static int cutNumber(int num) {
        // Works on the decimal text: 413 becomes "413", then "13", then 13; 110 gives 10 and 42
        // gives 2. Every card value has at least two digits, so the substring is never empty.
        return Integer.parseInt(String.valueOf(num).substring(1));
    }
    //-----------------------------SET IMAGES
    private void setImages() {
        // Each pile card is tested against all 52 values with independent ifs. The values are
        // distinct, so exactly one branch draws slot i from card i.
        for(int i=0;i<played_cards.size();i++) {
            if(played_cards.get(i) == 12) {
                played_cards_array[i].setImageResource(clubstwo);
            }
            if(played_cards.get(i) == 13) {
                played_cards_array[i].setImageResource(clubsthree);
            }
            if(played_cards.get(i) == 14) {
                played_cards_array[i].setImageResource(clubsfour);
            }
            if(played_cards.get(i) == 15) {
                played_cards_array[i].setImageResource(clubsfive);
            }
            if(played_cards.get(i) == 16) {
                played_cards_array[i].setImageResource(clubssix);
            }
            if(played_cards.get(i) == 17) {
                played_cards_array[i].setImageResource(clubsseven);
            }
            if(played_cards.get(i) == 18) {
                played_cards_array[i].setImageResource(clubseight);
            }
            if(played_cards.get(i) == 19) {
                played_cards_array[i].setImageResource(clubsnine);
            }
            if(played_cards.get(i) == 110) {
                played_cards_array[i].setImageResource(clubsten);
            }
            if(played_cards.get(i) == 112) {
                played_cards_array[i].setImageResource(clubsjack);
            }
            if(played_cards.get(i) == 113) {
                played_cards_array[i].setImageResource(clubsqueen);
            }
            if(played_cards.get(i) == 114) {
                played_cards_array[i].setImageResource(clubsking);
            }
            if(played_cards.get(i) == 115) {
                played_cards_array[i].setImageResource(clubsace);
            }
            if(played_cards.get(i) == 22) {
                played_cards_array[i].setImageResource(diamondstwo);
            }
            if(played_cards.get(i) == 23) {
                played_cards_array[i].setImageResource(diamondsthree);
            }
            if(played_cards.get(i) == 24) {
                played_cards_array[i].setImageResource(diamondsfour);
            }
            if(played_cards.get(i) == 25) {
                played_cards_array[i].setImageResource(diamondsfive);
            }
            if(played_cards.get(i) == 26) {
                played_cards_array[i].setImageResource(diamondssix);
            }
            if(played_cards.get(i) == 27) {
                played_cards_array[i].setImageResource(diamondsseven);
            }
            if(played_cards.get(i) == 28) {
                played_cards_array[i].setImageResource(diamondseight);
            }
            if(played_cards.get(i) == 29) {
                played_cards_array[i].setImageResource(diamondsnine);
            }
            if(played_cards.get(i) == 210) {
                played_cards_array[i].setImageResource(diamondsten);
            }
            if(played_cards.get(i) == 212) {
                played_cards_array[i].setImageResource(diamondsjack);
            }
            if(played_cards.get(i) == 213) {
                played_cards_array[i].setImageResource(diamondsqueen);
            }
            if(played_cards.get(i) == 214) {
                played_cards_array[i].setImageResource(diamondsking);
            }
            if(played_cards.get(i) == 215) {
                played_cards_array[i].setImageResource(diamondsace);
            }
            if(played_cards.get(i) == 32) {
                played_cards_array[i].setImageResource(heartstwo);
            }
            if(played_cards.get(i) == 33) {
                played_cards_array[i].setImageResource(heartsthree);
            }
            if(played_cards.get(i) == 34) {
                played_cards_array[i].setImageResource(heartsfour);
            }
            if(played_cards.get(i) == 35) {
                played_cards_array[i].setImageResource(heartsfive);
            }
            if(played_cards.get(i) == 36) {
                played_cards_array[i].setImageResource(heartssix);
            }
            if(played_cards.get(i) == 37) {
                played_cards_array[i].setImageResource(heartsseven);
            }
            if(played_cards.get(i) == 38) {
                played_cards_array[i].setImageResource(heartseight);
            }
            if(played_cards.get(i) == 39) {
                played_cards_array[i].setImageResource(heartsnine);
            }
            if(played_cards.get(i) == 310) {
                played_cards_array[i].setImageResource(heartsten);
            }
            if(played_cards.get(i) == 312) {
                played_cards_array[i].setImageResource(heartsjack);
            }
            if(played_cards.get(i) == 313) {
                played_cards_array[i].setImageResource(heartsqueen);
            }
            if(played_cards.get(i) == 314) {
                played_cards_array[i].setImageResource(heartsking);
            }
            if(played_cards.get(i) == 315) {
                played_cards_array[i].setImageResource(heartsace);
            }
            if(played_cards.get(i) == 42) {
                played_cards_array[i].setImageResource(spadestwo);
            }
            if(played_cards.get(i) == 43) {
                played_cards_array[i].setImageResource(spadesthree);
            }
            if(played_cards.get(i) == 44) {
                played_cards_array[i].setImageResource(spadesfour);
            }
            if(played_cards.get(i) == 45) {
                played_cards_array[i].setImageResource(spadesfive);
            }
            if(played_cards.get(i) == 46) {
                played_cards_array[i].setImageResource(spadessix);
            }
            if(played_cards.get(i) == 47) {
                played_cards_array[i].setImageResource(spadesseven);
            }
            if(played_cards.get(i) == 48) {
                played_cards_array[i].setImageResource(spadeseight);
            }
            if(played_cards.get(i) == 49) {
                played_cards_array[i].setImageResource(spadesnine);
            }
            if(played_cards.get(i) == 410) {
                played_cards_array[i].setImageResource(spadesten);
            }
            if(played_cards.get(i) == 412) {
                played_cards_array[i].setImageResource(spadesjack);
            }
            if(played_cards.get(i) == 413) {
                played_cards_array[i].setImageResource(spadesqueen);
            }
            if(played_cards.get(i) == 414) {
                played_cards_array[i].setImageResource(spadesking);
            }
            if(played_cards.get(i) == 415) {
                played_cards_array[i].setImageResource(spadesace);
            }
        }
        // When the pile is empty, as it is on the first call from onCreate, all 14 slots are
        // blanked.
        for(int i=played_cards.size();i<objectLength;i++) {
            played_cards_array[i].setImageResource(R.drawable.ic_empty);
        }
    }

    //-----------------------------OTHER ASSETS
    private void getImages_a() {
        // Picks the _a drawables. onCreate calls it when deckLook is 0, and it must run before
        // setImages draws any card.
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
    //-----------------------------DEFAULT ASSETS
    private void getImages() {
        // Picks the plain drawables when deckLook is 1, under the same rule of running before any
        // card is drawn.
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
    //-----------------------------------------------------------------------------------------------------
    //HANDLERS BELOW
    //-----------------------------------------------------------------------------------------------------
    private View.OnClickListener tv_mystats_click = new View.OnClickListener() {
        public void onClick(View v) {
            // Shuffles the player's remaining stack in place, which changes what is played next;
            // the pile and the device's stack are untouched.
            Collections.shuffle(cards_my);
            Toast.makeText(GameActivity.this, R.string.text_shiffled, Toast.LENGTH_SHORT).show();
            tv_mystats.startAnimation(shake);
        }
    };
    //-----------------------------
    private View.OnClickListener tv_cpustats_click = new View.OnClickListener() {
        public void onClick(View v) {
        }
    };
    //-----------------------------
    private View.OnClickListener b_tome_click = new View.OnClickListener() {
        public void onClick(View v) {
            // Finds where the take starts. The loop keeps overwriting beginning, so with several
            // matches the last wins; before each play the pile holds distinct ranks, so there is
            // one. For example, pile [27, 413, 35, 313] gives beginning 1.
            int last = cutNumber(played_cards.get(played_cards.size() - 1));
            // If nothing matched, beginning would stay 0 and the whole pile would move; the button
            // is shown only after checkDuplicate found a match.
            int beginning = 0;
            for (int i = 0; i < played_cards.size() - 1; i++) {
                int temp = cutNumber(played_cards.get(i));
                if (temp == last) {
                    beginning = i;
                }
            }
            List<Integer> cardsToMove;
            // subList is a view of played_cards, so its cards are copied onto the bottom of
            // cards_my before anything is removed; removing first would change or invalidate the
            // view. In the example, 413, 35 and 313 are appended and the pile becomes [27].
            cardsToMove = played_cards.subList(beginning, played_cards.size());
            cards_my.addAll(cardsToMove);
            // Removing from the end down keeps the lower indices in place while the tail is cut
            // off.
            for (int i = played_cards.size() - 1; i >= beginning; i--) {
                played_cards.remove(i);
            }
            // The player who took plays next.
            iv_mydeck.setEnabled(true);
            iv_cpudeck.setEnabled(false);
            // Counts first, then the redraw, which blanks the slots freed by the take.
            counting();

            setImages();
            b_tome.setVisibility(View.INVISIBLE);
            tv_mystats.startAnimation(shake);

        }
    };
    //-----------------------------
    private View.OnClickListener b_tocpu_click = new View.OnClickListener() {
        public void onClick(View v) {
            // Same take as b_tome_click, but the cards go to the bottom of cards_cpu.
            int last = cutNumber(played_cards.get(played_cards.size() - 1));
            int beginning = 0;
            for (int i = 0; i < played_cards.size() - 1; i++) {
                int temp = cutNumber(played_cards.get(i));
                if (temp == last) {
                    beginning = i;
                }
            }
            List<Integer> cardsToMove;
            cardsToMove = played_cards.subList(beginning, played_cards.size());
            cards_cpu.addAll(cardsToMove);
            for (int i = played_cards.size() - 1; i >= beginning; i--) {
                played_cards.remove(i);
            }
            // The device plays next: its deck is enabled and a click is posted after 1000 ms,
            // while the player's deck stays off.
            iv_mydeck.setEnabled(false);
            iv_cpudeck.setEnabled(true);
            counting();

            setImages();
            b_tocpu.setVisibility(View.INVISIBLE);
            tv_cpustats.startAnimation(shake);
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    iv_cpudeck.performClick();
                }
            }, 1000);
        }
    };
    //-----------------------------
    private View.OnClickListener iv_mydeck_click = new View.OnClickListener() {
        public void onClick(View v) {
            // Does nothing on an empty stack. Otherwise the top card, at index 0, moves to the end
            // of the pile.
            if(cards_my.size()>0) {
                played_cards.add(cards_my.get(0));
                cards_my.remove(0);

                // Turn passes to the device before the rule check, which may disable both decks
                // again on a match.
                iv_mydeck.setEnabled(false);
                iv_cpudeck.setEnabled(true);
                if (withSound == 1) {
                    pool.play(sound_card, 1, 1, 0, 0, 1);
                }
                // Draw, then count, then judge: rule_me may reach endGame, which reads the counts
                // set here.
                setImages();
                counting();
                rule_me();
                tv_mystats.startAnimation(shake);
            }
        }
    };
    //-----------------------------
    private View.OnClickListener iv_cpudeck_click = new View.OnClickListener() {
        public void onClick(View v) {
            // Device counterpart of the player's play: the top of cards_cpu moves onto the pile,
            // and an empty stack does nothing.
            if(cards_cpu.size()>0) {
                played_cards.add(cards_cpu.get(0));
                cards_cpu.remove(0);

                // Turn passes back to the player before rule_cpu runs, so a take can still disable
                // both decks.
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
    //-----------------------------------------------------------------------------------------------------
    //OTHER METHODS BELOW
    //-----------------------------------------------------------------------------------------------------
    private void counting() {
        // Copies the sizes into the fields used by endGame and shows them on the labels.
        mycardscount = cards_my.size();
        cpucardscount = cards_cpu.size();
        tv_mystats.setText("" + mycardscount);
        tv_cpustats.setText("" + cpucardscount);
        // An empty stack's deck image is hidden, which also stops touches on it.
        if(mycardscount==0) {
            iv_mydeck.setVisibility(View.INVISIBLE);
        }
        else {
            iv_mydeck.setVisibility(View.VISIBLE);
        }
        if(cpucardscount==0) {
            iv_cpudeck.setVisibility(View.INVISIBLE);
        }
        else {
            iv_cpudeck.setVisibility(View.VISIBLE);
        }
    }
    //-----------------------------------------------------------------------------------------------------
    //NAVIGATION METHODS BELOW
    //-----------------------------------------------------------------------------------------------------
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow asks before leaving, like the back key; other items get the
        // default handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getString(R.string.text_leave))
                        .setCancelable(true)
                        .setPositiveButton(getString(R.string.text_yes), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Leaving shows a loaded ad first, then closes the screen; the
                                // game in progress changes neither win total.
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
                // Returning true marks the item as handled.
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
    //-----------------------------------------------------------------------------------------------------
    @Override
    protected void onDestroy() {
        // The pool exists only when sound was on at creation, so the same flag guards the release
        // of the loaded samples.
        if (withSound == 1) pool.release();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The default back behavior is replaced: super is not called, so the screen closes only
        // through the dialog's yes button.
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
    //-----------------------------------------------------------------------------------------------------
    public void loadInterstitial(String id) {
        SharedPreferences prefs = getSharedPreferences("PREFS", MODE_PRIVATE);
        // Reads the stored ad consent choice. The default "none", or any value other than the two
        // cases, loads nothing.
        String lastChoice = prefs.getString("consent", "none");
        switch (lastChoice) {
            // Personalized consent sends a plain request.
            case "personalized":
                interstitial = new InterstitialAd(this);
                interstitial.setAdUnitId(id);
                AdRequest adRequestp = new AdRequest.Builder().build();
                interstitial.loadAd(adRequestp);
                break;
            // Non-personalized consent adds the npa extra set to "1" through AdMobAdapter, the
            // AdMob way to ask for non-personalized ads.
            case "non-personalized":
                interstitial = new InterstitialAd(this);
                interstitial.setAdUnitId(id);
                Bundle extras = new Bundle();
                extras.putString("npa", "1");
                AdRequest adRequestnp = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
                interstitial.loadAd(adRequestnp);
                break;
            default:

                break;
        }
    }
    //-----------------------------
    public void displayInterstitial() {
        // An ad is shown only once it has finished loading, and interstitial stays null when no
        // consent choice is stored. Otherwise the caller just goes on and finishes.
        if (interstitial != null && interstitial.isLoaded()) {
            interstitial.show();
        }
    }
    //-----------------------------------------------------------------------------------------------------
    //END OF PROCEDURES
    //-----------------------------------------------------------------------------------------------------

}
