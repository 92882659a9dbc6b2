/*
 * Decides which screen follows launch. The stored "consent" value is checked before any layout is
 * set, so a returning user goes straight to ProgramActivity; otherwise the agree and disagree
 * buttons store the choice and then move on.
 */
package com.bridaro.geomagnetic;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/** The launcher: asks for consent while none is stored, then goes on to ProgramActivity. */
public class ConsentActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences sp = getSharedPreferences("PREFS", MODE_PRIVATE);
        // Any stored value other than "none" counts as answered, "disagree" included; a missing
        // key reads as "none".
        if (!sp.getString("consent", "none").equals("none")) {
            openProgram();
            return;
        }
        setContentView(R.layout.activity_consent);
        findViewById(R.id.btn_agree).setOnClickListener(v -> choose(sp, "agree"));
        findViewById(R.id.btn_disagree).setOnClickListener(v -> choose(sp, "disagree"));
    }

    private void choose(SharedPreferences sp, String consent) {
        sp.edit().putString("consent", consent).apply();
        openProgram();
    }

    private void openProgram() {
        startActivity(new Intent(getApplicationContext(), ProgramActivity.class));
        // Finishing removes this screen from the back stack, so Back from ProgramActivity does not
        // return here.
        finish();
    }
}
