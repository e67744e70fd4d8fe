/*
 * Launcher activity whose openPlayer starts MainActivity with a plain intent. The two static
 * fields belong to the class, not to a screen instance, so a value stored in them outlives this
 * activity and stays null until some code assigns it.
 */
package com.prirovel.mahmoudkhalilalhussariarabicpic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.consent.ConsentForm;
import com.google.android.gms.ads.AdRequest;

/**
 * The launcher screen. Its button opens the player (MainActivity), whose up arrow comes back
 * here. It holds the ad request and consent form that MainActivity's consent menu writes.
 */
public class FirstActivity extends AppCompatActivity {

    public static AdRequest adRequest;
    public static ConsentForm form;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);
    }

    public void openPlayer(View view) {
        startActivity(new Intent(this, MainActivity.class));
    }
}
