package com.bridaro.salami;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The start screen: one button per game mode, and the settings that every game reads from "PREFS".
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        startsGame(R.id.b_game, GameActivity.class);
        startsGame(R.id.b_multi, MultiGameActivity.class);
        startsGame(R.id.b_timed, TimedGameActivity.class);
        startsGame(R.id.b_timed_multi, TimedMultiGameActivity.class);

        // Keys and defaults as the games read them. A checked card set box means the plain set
        // (deck_look 1); unchecked means the "_a" set (0).
        savesSetting(R.id.cb_handler, "with_handler", 0);
        savesSetting(R.id.cb_sound, "with_sound", 1);
        savesSetting(R.id.cb_shuffle, "with_shuffle", 1);
        savesSetting(R.id.cb_deck, "deck_look", 0);
    }

    private void startsGame(int buttonId, final Class<?> game) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, game));
            }
        });
    }

    private void savesSetting(int boxId, final String key, int byDefault) {
        final SharedPreferences prefs = getSharedPreferences("PREFS", MODE_PRIVATE);
        CheckBox box = (CheckBox) findViewById(boxId);
        box.setChecked(prefs.getInt(key, byDefault) == 1);
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                prefs.edit().putInt(key, isChecked ? 1 : 0).apply();
            }
        });
    }
}
