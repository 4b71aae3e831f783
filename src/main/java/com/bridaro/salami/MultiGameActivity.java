/*
 * Runs a two-player, one-device card game in which each side taps its own deck to lay its top card
 * on a shared pile, and whoever lays a card matching the rank of an earlier pile card can claim
 * the pile from that earlier card onward. onCreate reads settings from the "PREFS" preferences,
 * builds and shuffles a 52-card deck encoded as a suit digit followed by a rank, deals 26 cards to
 * each hand and wires the listeners. Each deck tap moves one card, passes the turn, refreshes the
 * pile and counts, then calls rule_me or rule_cpu, which either reveals a claim button or lets
 * endGame check for an empty hand. The claim buttons move cards back into a hand and give the next
 * turn to that hand's owner. Leaving through the dialogs shows an interstitial ad when one was
 * loaded under the stored consent.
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

public class MultiGameActivity extends AppCompatActivity {
	
	/**
	 * Drawable resource ids for each card face, filled by getImages or getImages_a according to
	 * deckLook and read only by setImages; they stay 0 if deckLook is neither 0 nor 1.
	 */
	int diamondstwo;
	int diamondsthree;
	int diamondsfour;
	int diamondsfive;
	int diamondssix;
	int diamondsseven;
	int diamondseight;
	int diamondsnine;
	int diamondsten;
	int diamondsjack;
	int diamondsqueen;
	int diamondsking;
	int diamondsace;
	
	int spadestwo;
	int spadesthree;
	int spadesfour;
	int spadesfive;
	int spadessix;
	int spadesseven;
	int spadeseight;
	int spadesnine;
	int spadesten;
	int spadesjack;
	int spadesqueen;
	int spadesking;
	int spadesace;
	
	int clubstwo;
	int clubsthree;
	int clubsfour;
	int clubsfive;
	int clubssix;
	int clubsseven;
	int clubseight;
	int clubsnine;
	int clubsten;
	int clubsjack;
	int clubsqueen;
	int clubsking;
	int clubsace;
	
	int heartstwo;
	int heartsthree;
	int heartsfour;
	int heartsfive;
	int heartssix;
	int heartsseven;
	int heartseight;
	int heartsnine;
	int heartsten;
	int heartsjack;
	int heartsqueen;
	int heartsking;
	int heartsace;

    /**
     * One more than the number of ranks, which bounds the pile size (see checkDuplicate).
     */
    int objectLength = 14; // Number of card slots shown on the table

	/**
	 * Full deck in the suit-then-rank encoding; after the deal it is only the source the two hands
	 * were copied from. Ranks run 2..10 then 12..15, so 11 never appears and cutNumber yields
	 * 2..10 or 12..15.
	 */
	List<Integer> cards;
	/**
	 * Hands: index 0 is the top card, removed on each play, and claimed pile cards are appended at
	 * the end, so they come back into play only after the rest of the hand.
	 */
	List<Integer> cards_cpu;
	List<Integer> cards_my;
	/**
	 * Shared pile, oldest card first; position i is drawn into played_cards_array[i], and its
	 * ranks stay distinct except for the newest card at the moment of a match.
	 */
	List<Integer> played_cards;
	
	/**
	 * Fourteen slots sized by objectLength, holding iv_played_1 to iv_played_14 in order.
	 */
	ImageView[] played_cards_array;

	ImageView iv_played_1;
	ImageView iv_played_2;
	ImageView iv_played_3;
	ImageView iv_played_4;
	ImageView iv_played_5;
	ImageView iv_played_6;
	ImageView iv_played_7;
	ImageView iv_played_8;
	ImageView iv_played_9;
	ImageView iv_played_10;
	ImageView iv_played_11;
	ImageView iv_played_12;
	ImageView iv_played_13;
	ImageView iv_played_14;
	
	/**
	 * Settings loaded from the "PREFS" preferences, where 1 means enabled; withHandler makes
	 * claims happen automatically after a delay, withShuffle lets tapping a count label shuffle
	 * that hand, and deckLook picks the image set.
	 */
	int withHandler;
	int withSound;
	int withShuffle;
	int deckLook;
	
	/**
	 * Hand sizes cached by counting; endGame reads these rather than the lists, which is why each
	 * deck tap calls counting before rule_me or rule_cpu.
	 */
	int mycardscount;
	int cpucardscount;
	
	TextView tv_mystats;
	TextView tv_cpustats;

	Button b_tome;
	Button b_tocpu;

	ImageView iv_mydeck;
	ImageView iv_cpudeck;

	Typeface tf;
	Animation shake;
	
	/**
	 * Sample ids returned by SoundPool.load; pool and these ids exist only when withSound is 1,
	 * and every use of pool is guarded by that check.
	 */
	private int sound_card;
	private int sound_war;
	private SoundPool pool;

    /**
     * Stays null unless the stored consent allowed an ad request, which displayInterstitial checks
     * before showing.
     */
    private InterstitialAd interstitial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_game);

		// A Bulgarian locale gets its own font file; every other language uses font.ttf.
		if(Locale.getDefault().getLanguage().equalsIgnoreCase("bg")){
			tf = Typeface.createFromAsset(getAssets(), "font_bg.ttf");
		} else {
			tf = Typeface.createFromAsset(getAssets(), "font.ttf");
		}

		Toolbar myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
		setSupportActionBar(myToolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// The title is copied into the toolbar's own TextView so it can use the custom typeface,
		// and the default title is cleared so it is not drawn twice.
		TextView myTitle = (TextView) myToolbar.findViewById(R.id.my_toolbar_title);
		myTitle.setTypeface(tf);
		myTitle.setText(getSupportActionBar().getTitle());
		getSupportActionBar().setTitle(null);

        loadInterstitial(getString(R.string.interstitialId));

		// Hardware volume keys then adjust the music stream, the one the pre-Lollipop SoundPool
		// plays on.
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// Get game settings & preferences
		SharedPreferences prefs = getSharedPreferences("PREFS", MODE_PRIVATE);
		withHandler = prefs.getInt("with_handler", 0);
		withSound = prefs.getInt("with_sound", 1);
		withShuffle = prefs.getInt("with_shuffle", 1);
		deckLook = prefs.getInt("deck_look", 0);

		if(withSound ==1){
			// Both branches allow up to ten overlapping streams; the Builder exists only from
			// Lollipop on, so older devices use the constructor.
			if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
				pool = new SoundPool.Builder()
						.setMaxStreams(10)
						.build();
			} else {
				pool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
			}
			sound_card = pool.load(this, R.raw.sound_card, 1);
			sound_war = pool.load(this, R.raw.sound_war, 1);
		}

		
		tv_mystats = (TextView) findViewById(R.id.tv_mystats);
		tv_cpustats = (TextView) findViewById(R.id.tv_cpustats);
		tv_mystats.setTypeface(tf);
		tv_cpustats.setTypeface(tf);
		// Shuffling on tap is wired only when enabled; otherwise the labels just show counts.
		if(withShuffle ==1){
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

		// Claim buttons stay hidden until a match, and the cpu deck starts disabled, so the "my"
		// side always lays the first card.
		b_tome.setVisibility(View.INVISIBLE);
		b_tocpu.setVisibility(View.INVISIBLE);
		
		iv_cpudeck.setEnabled(false);
		
		// With automatic claims the buttons ignore taps, while the delayed performClick in rule_me
		// and rule_cpu still runs their listeners because performClick does not check the
		// clickable flag. This must follow setOnClickListener, which makes the view clickable
		// again.
		if(withHandler ==1){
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

		played_cards_array = new ImageView[objectLength];

		// Iv Array
		played_cards_array[0]= iv_played_1;
		played_cards_array[1]= iv_played_2;
		played_cards_array[2]= iv_played_3;
		played_cards_array[3]= iv_played_4;
		played_cards_array[4]= iv_played_5;
		played_cards_array[5]= iv_played_6;
		played_cards_array[6]= iv_played_7;
		played_cards_array[7]= iv_played_8;
		played_cards_array[8]= iv_played_9;
		played_cards_array[9]= iv_played_10;
		played_cards_array[10]= iv_played_11;
		played_cards_array[11]= iv_played_12;
		played_cards_array[12]= iv_played_13;
		played_cards_array[13]= iv_played_14;

		// Initialize deck (suit digit followed by rank 2..15)
		cards = new ArrayList<>();
		
		// Each value is the suit digit 1..4 followed by the rank; setImages maps suit 1 to clubs,
		// 2 to diamonds, 3 to hearts and 4 to spades.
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

		// Distribute cards
		Collections.shuffle(cards);
		// After shuffling, the first 26 cards form the "my" hand and the other 26 the cpu hand;
		// copying into new ArrayLists detaches them from the deck so removals from a hand do not
		// change cards.
		cards_my = new ArrayList<>(cards.subList(0,26));
		cards_cpu = new ArrayList<>(cards.subList(26,cards.size()));
		played_cards = new ArrayList<>();
		
		// Shows the starting counts of 26 each and makes both deck images visible.
		counting();
		
		// Get images
		if(deckLook==1){
			getImages();
		} else if(deckLook==0){
			getImages_a();
		}
		
		// With an empty pile this fills all fourteen slots with the empty image.
		setImages();
		
		shake = AnimationUtils.loadAnimation(this, R.anim.shake);  
	}

	private View.OnClickListener tv_mystats_click = new View.OnClickListener(){
		@Override
	    public void onClick(View v) {
			// Shuffles only the tapped player's remaining hand; the pile and the other hand are
			// untouched.
			Collections.shuffle(cards_my);
			Toast.makeText(MultiGameActivity.this, R.string.text_shiffled, Toast.LENGTH_SHORT).show();
			tv_mystats.startAnimation(shake);
	    }
	};

	private View.OnClickListener tv_cpustats_click = new View.OnClickListener(){
		@Override
	    public void onClick(View v) {
			Collections.shuffle(cards_cpu);
			Toast.makeText(MultiGameActivity.this, R.string.text_shiffled, Toast.LENGTH_SHORT).show();
			tv_cpustats.startAnimation(shake);
	    }
	};

	/**
	 * Claims part of the pile for the "my" hand: the newest card's rank is compared with every
	 * earlier card, and index ends at the last earlier card with that rank. Since earlier ranks
	 * are distinct, exactly one such card exists when the button is shown. For example, pile 23,
	 * 37, 214, 47 has newest rank 7, index becomes 1, so 37, 214 and 47 move and 23 stays.
	 */
	private View.OnClickListener b_tome_click = new View.OnClickListener(){
		@Override
	    public void onClick(View v) {
						
			int last = cutNumber(played_cards.get(played_cards.size()-1));
			int index = 0;
			
			for(int i = 0; i < played_cards.size()-1; i++){
				int current = cutNumber(played_cards.get(i));
				if(current == last){
					index = i;
				}
			}
			
			// cardsToMove is a view of the pile, so it is appended to the hand before the
			// removals; structurally changing the pile first would invalidate the view.
			List<Integer> cardsToMove = played_cards.subList(index, played_cards.size());
			cards_my.addAll(cardsToMove);
			
			// Removing from the end downwards keeps the lower indices valid while the tail is cut
			// off.
			for(int i = played_cards.size()-1; i >= index; i--){
				played_cards.remove(i);
			}
			
			// The claiming player plays next.
			iv_mydeck.setEnabled(true);
			iv_cpudeck.setEnabled(false);
			
			counting();
			setImages();
			b_tome.setVisibility(View.INVISIBLE);
			tv_mystats.startAnimation(shake);
	    }
	};

	/**
	 * Mirror of b_tome_click that gives the claimed cards to the cpu hand and the next turn to the
	 * cpu deck.
	 */
	private View.OnClickListener b_tocpu_click = new View.OnClickListener(){
		@Override
	    public void onClick(View v) {
			int last = cutNumber(played_cards.get(played_cards.size()-1));
			int index = 0;
			for(int i = 0; i < played_cards.size()-1; i++){
				int current = cutNumber(played_cards.get(i));
				if(current == last){
					index = i;
				}
			}
			List<Integer> cardsToMove = played_cards.subList(index, played_cards.size());
			cards_cpu.addAll(cardsToMove);
			
			for(int i = played_cards.size()-1; i >= index; i--){
				played_cards.remove(i);
			}
			
			iv_mydeck.setEnabled(false);
			iv_cpudeck.setEnabled(true);
			
			counting();
			setImages();
			b_tocpu.setVisibility(View.INVISIBLE);
			tv_cpustats.startAnimation(shake);
	    }
	};
	
	/**
	 * Plays the top card of the "my" hand onto the pile and passes the turn; the size check means
	 * a tap on a drained hand does nothing.
	 */
	private View.OnClickListener iv_mydeck_click = new View.OnClickListener(){
		@Override
	    public void onClick(View v) {
			if(cards_my.size()>0){
				played_cards.add(cards_my.get(0));
				cards_my.remove(0);
				iv_mydeck.setEnabled(false);
				iv_cpudeck.setEnabled(true);
				if(withSound==1){
					pool.play(sound_card, 1f, 1f, 0, 0, 1f);
				}
				// The pile and counts are refreshed before rule_me, since endGame relies on the
				// counts that counting has just stored.
				setImages();
				counting();
				// rule_me disables both decks again if this card matched, overriding the turn
				// handover above.
				rule_me();
				tv_mystats.startAnimation(shake);
			}
	    }
	};
	
	/**
	 * Same steps for the cpu hand, handing the turn back to the "my" deck.
	 */
	private View.OnClickListener iv_cpudeck_click = new View.OnClickListener(){
		@Override
	    public void onClick(View v) {
			if(cards_cpu.size()>0){
				played_cards.add(cards_cpu.get(0));
				cards_cpu.remove(0);
				iv_mydeck.setEnabled(true);
				iv_cpudeck.setEnabled(false);
				if(withSound==1){
					pool.play(sound_card, 1f, 1f, 0, 0, 1f);
				}
				setImages();
				counting();
				rule_cpu();
				tv_cpustats.startAnimation(shake);
			}
	    }
	};

	/**
	 * After a "my" play, a rank match shows the "my" claim button and freezes both decks until it
	 * is pressed, or presses it itself one second later when automatic claims are on. Without a
	 * match, endGame checks whether a hand has run out.
	 */
	private void rule_me(){
		if (checkDuplicate(played_cards)) {
			b_tome.setVisibility(View.VISIBLE);
			if(withSound==1){
				pool.play(sound_war, 1f, 1f, 0, 0, 1f);
			}
			iv_mydeck.setEnabled(false);
			iv_cpudeck.setEnabled(false);
			if(withHandler ==1){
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
	 * Same as rule_me, but a match reveals the cpu claim button.
	 */
	private void rule_cpu(){
		if (checkDuplicate(played_cards)) {
			b_tocpu.setVisibility(View.VISIBLE);
			if(withSound==1){
				pool.play(sound_war, 1f, 1f, 0, 0, 1f);
			}
			iv_mydeck.setEnabled(false);
			iv_cpudeck.setEnabled(false);
			if(withHandler ==1){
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
	 * Runs only after a play with no match, using the counts from the latest counting. The two
	 * checks cannot both fire: the pile never holds more than fourteen cards, so at least 38 cards
	 * are in the hands. Each dialog cannot be cancelled, so its OK button is the only way out; it
	 * shows an ad if one is loaded and closes the activity.
	 */
	public void endGame(){
		if(mycardscount == 0){
			// With both hands empty, any further deck tap finds nothing to play.
			cards_my.clear();
			cards_cpu.clear();
			AlertDialog.Builder builder = new AlertDialog.Builder(MultiGameActivity.this);
			builder.setMessage(getString(R.string.text_over_p2)).setCancelable(false)
					.setPositiveButton(getString(R.string.text_ok), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							displayInterstitial();
							MultiGameActivity.this.finish();
						}
					});
			AlertDialog alert = builder.create();
			alert.show();
		}
		if(cpucardscount == 0){
			cards_my.clear();
			cards_cpu.clear();
			AlertDialog.Builder builder = new AlertDialog.Builder(MultiGameActivity.this);
			builder.setMessage(getString(R.string.text_over_p1)).setCancelable(false)
					.setPositiveButton(getString(R.string.text_ok), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							displayInterstitial();
							MultiGameActivity.this.finish();
						}
					});
			AlertDialog alert = builder.create();
			alert.show();
		}
	}

	public static boolean checkDuplicate(List list){
		// Compares only the newest card's rank against every earlier one. The list must not be
		// empty; callers run this right after adding a card. Each card added without a match keeps
		// all pile ranks distinct, and there are 13 ranks, so the pile holds at most 13 cards
		// before a play; the 14th card always matches, so objectLength is 14.
		int last = cutNumber((Integer) list.get(list.size()-1));
		for(int i = 0; i < list.size()-1; i++){
			int current = cutNumber((Integer) list.get(i));
			if(current == last){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Stores both hand sizes, shows them on the labels and hides a deck image once its hand is
	 * empty, so an invisible deck receives no taps.
	 */
	private void counting(){
		mycardscount = cards_my.size();
		cpucardscount= cards_cpu.size();
		
		tv_mystats.setText(""+mycardscount);
		tv_cpustats.setText(""+cpucardscount);
		
		if(mycardscount==0){
			iv_mydeck.setVisibility(View.INVISIBLE);
		} else {
			iv_mydeck.setVisibility(View.VISIBLE);
		}
		
		if(cpucardscount==0){
			iv_cpudeck.setVisibility(View.INVISIBLE);
		} else {
			iv_cpudeck.setVisibility(View.VISIBLE);
		}
	}

	// Drops the leading suit digit and returns the rank
	private static int cutNumber(int i) {
		// For example 112 becomes "112", then "12", giving 12, and 19 gives 9; every card code
		// starts with a one-digit suit, so one leading character is always the suit.
		return Integer.parseInt(String.valueOf(i).substring(1));
	}
	
	/**
	 * Draws each pile card into the slot with the same index by comparing its code with all 52
	 * values, then sets every slot past the pile's end to ic_empty, which clears cards that a
	 * claim has just removed.
	 */
	private void setImages(){
		// played_cards_array has objectLength slots, so this loop relies on the pile bound
		// described at checkDuplicate.
		for(int i = 0; i < played_cards.size(); i++){
			if(played_cards.get(i)==12){played_cards_array[i].setImageResource(clubstwo);}
			if(played_cards.get(i)==13){played_cards_array[i].setImageResource(clubsthree);}
			if(played_cards.get(i)==14){played_cards_array[i].setImageResource(clubsfour);}
			if(played_cards.get(i)==15){played_cards_array[i].setImageResource(clubsfive);}
			if(played_cards.get(i)==16){played_cards_array[i].setImageResource(clubssix);}
			if(played_cards.get(i)==17){played_cards_array[i].setImageResource(clubsseven);}
			if(played_cards.get(i)==18){played_cards_array[i].setImageResource(clubseight);}
			if(played_cards.get(i)==19){played_cards_array[i].setImageResource(clubsnine);}
			if(played_cards.get(i)==110){played_cards_array[i].setImageResource(clubsten);}
			if(played_cards.get(i)==112){played_cards_array[i].setImageResource(clubsjack);}
			if(played_cards.get(i)==113){played_cards_array[i].setImageResource(clubsqueen);}
			if(played_cards.get(i)==114){played_cards_array[i].setImageResource(clubsking);}
			if(played_cards.get(i)==115){played_cards_array[i].setImageResource(clubsace);}
			
			if(played_cards.get(i)==22){played_cards_array[i].setImageResource(diamondstwo);}
			if(played_cards.get(i)==23){played_cards_array[i].setImageResource(diamondsthree);}
			if(played_cards.get(i)==24){played_cards_array[i].setImageResource(diamondsfour);}
			if(played_cards.get(i)==25){played_cards_array[i].setImageResource(diamondsfive);}
			if(played_cards.get(i)==26){played_cards_array[i].setImageResource(diamondssix);}
			if(played_cards.get(i)==27){played_cards_array[i].setImageResource(diamondsseven);}
			if(played_cards.get(i)==28){played_cards_array[i].setImageResource(diamondseight);}
			if(played_cards.get(i)==29){played_cards_array[i].setImageResource(diamondsnine);}
			if(played_cards.get(i)==210){played_cards_array[i].setImageResource(diamondsten);}
			if(played_cards.get(i)==212){played_cards_array[i].setImageResource(diamondsjack);}
			if(played_cards.get(i)==213){played_cards_array[i].setImageResource(diamondsqueen);}
			if(played_cards.get(i)==214){played_cards_array[i].setImageResource(diamondsking);}
			if(played_cards.get(i)==215){played_cards_array[i].setImageResource(diamondsace);}
			
			if(played_cards.get(i)==32){played_cards_array[i].setImageResource(heartstwo);}
			if(played_cards.get(i)==33){played_cards_array[i].setImageResource(heartsthree);}
			if(played_cards.get(i)==34){played_cards_array[i].setImageResource(heartsfour);}
			if(played_cards.get(i)==35){played_cards_array[i].setImageResource(heartsfive);}
			if(played_cards.get(i)==36){played_cards_array[i].setImageResource(heartssix);}
			if(played_cards.get(i)==37){played_cards_array[i].setImageResource(heartsseven);}
			if(played_cards.get(i)==38){played_cards_array[i].setImageResource(heartseight);}
			if(played_cards.get(i)==39){played_cards_array[i].setImageResource(heartsnine);}
			if(played_cards.get(i)==310){played_cards_array[i].setImageResource(heartsten);}
			if(played_cards.get(i)==312){played_cards_array[i].setImageResource(heartsjack);}
			if(played_cards.get(i)==313){played_cards_array[i].setImageResource(heartsqueen);}
			if(played_cards.get(i)==314){played_cards_array[i].setImageResource(heartsking);}
			if(played_cards.get(i)==315){played_cards_array[i].setImageResource(heartsace);}
			
			if(played_cards.get(i)==42){played_cards_array[i].setImageResource(spadestwo);}
			if(played_cards.get(i)==43){played_cards_array[i].setImageResource(spadesthree);}
			if(played_cards.get(i)==44){played_cards_array[i].setImageResource(spadesfour);}
			if(played_cards.get(i)==45){played_cards_array[i].setImageResource(spadesfive);}
			if(played_cards.get(i)==46){played_cards_array[i].setImageResource(spadessix);}
			if(played_cards.get(i)==47){played_cards_array[i].setImageResource(spadesseven);}
			if(played_cards.get(i)==48){played_cards_array[i].setImageResource(spadeseight);}
			if(played_cards.get(i)==49){played_cards_array[i].setImageResource(spadesnine);}
			if(played_cards.get(i)==410){played_cards_array[i].setImageResource(spadesten);}
			if(played_cards.get(i)==412){played_cards_array[i].setImageResource(spadesjack);}
			if(played_cards.get(i)==413){played_cards_array[i].setImageResource(spadesqueen);}
			if(played_cards.get(i)==414){played_cards_array[i].setImageResource(spadesking);}
			if(played_cards.get(i)==415){played_cards_array[i].setImageResource(spadesace);}
		}
		for(int i = played_cards.size(); i < objectLength; i++){
			played_cards_array[i].setImageResource(R.drawable.ic_empty);
		}
	}
	
	/**
	 * Loads the image set used when deckLook is 1, assigning every card-face field.
	 */
	private void getImages(){
		
		// Getting clubs resources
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
		
		// Getting diamonds resources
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
		
		// Getting hearts resources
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
		
		// Getting spades resources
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
	 * Loads the _a image set used when deckLook is 0, assigning the same fields as getImages.
	 */
	private void getImages_a(){
		
		// Getting clubs resources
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
		
		// Getting diamonds resources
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
		
		// Getting hearts resources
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
		
		// Getting spades resources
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
		// The toolbar's up arrow asks the same leave question as the back key; other items fall
		// through to the default handling.
		switch (item.getItemId()) {
			case android.R.id.home:
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(getString(R.string.text_leave)).setCancelable(true)
						.setPositiveButton(getString(R.string.text_yes), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								displayInterstitial();
								MultiGameActivity.this.finish();
							}
						}).setNegativeButton(getString(R.string.text_no), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
							}
						});
				AlertDialog alert = builder.create();
				alert.show();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
    }

	@Override
	protected void onDestroy() {
		// The pool exists only when sound was enabled in onCreate, so releasing it is gated by the
		// same flag.
		if(withSound==1) pool.release();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.text_leave)).setCancelable(true)
				.setPositiveButton(getString(R.string.text_yes), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
                        displayInterstitial();
                        MultiGameActivity.this.finish();
					}
				}).setNegativeButton(getString(R.string.text_no), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

    /**
     * Reads the stored consent from "PREFS": "personalized" sends a plain request,
     * "non-personalized" adds the npa=1 extra through AdMobAdapter, and any other value, including
     * the default "none", creates no ad at all. Called once from onCreate so the ad can load
     * during play.
     */
    public void loadInterstitial(String interstitialId){
        SharedPreferences prefs = getSharedPreferences("PREFS", MODE_PRIVATE);
        String consent = prefs.getString("consent", "none");
        switch (consent){
            case "personalized":
                interstitial = new InterstitialAd(this);
                interstitial.setAdUnitId(interstitialId);
                AdRequest adRequest1 = new AdRequest.Builder().build();
                interstitial.loadAd(adRequest1);
                break;
            case "non-personalized":
                interstitial = new InterstitialAd(this);
                interstitial.setAdUnitId(interstitialId);
                Bundle extras = new Bundle();
                extras.putString("npa", "1");
                AdRequest adRequest2 = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
                interstitial.loadAd(adRequest2);
                break;
            default:
                break;
        }
    }

    /**
     * Shows the ad only if it was created and has finished loading; otherwise leaving proceeds
     * without one.
     */
    public void displayInterstitial(){
        if (interstitial != null && interstitial.isLoaded()) {
            interstitial.show();
        }
    }

}
