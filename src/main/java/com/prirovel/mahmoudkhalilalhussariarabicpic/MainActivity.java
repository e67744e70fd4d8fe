/*
 * Plays a list of bundled audio tracks and hosts a banner ad, a rate prompt and an options menu.
 * Track names come from the fields of R.raw by reflection, and list row i plays rawNames.get(i).
 * One static MediaPlayer, mp, is shared with the static PlayMp, PauseMp and blink helpers. Every
 * track change stops and releases the old player and creates a new one, then reattaches the
 * completion listener. A background thread posts the player position once a second to a
 * main-looper handler, which updates the seek bar and time labels. onDestroy calls cleanUp to end
 * that thread and release the player.
 */
package com.prirovel.mahmoudkhalilalhussariarabicpic;

import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import hotchemi.android.rate.AppRate;

import java.lang.reflect.Field;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Random;

public class MainActivity extends AppCompatActivity {

    private static final String TAG = "MainActivity";
    /**
     * Static, so a player left from an earlier instance of this activity survives; onCreate builds
     * a new one only while this is null, and cleanUp sets it back to null.
     */
    public static MediaPlayer mp;
    /**
     * Static because the static PlayMp and PauseMp swap its play and pause icons.
     */
    public static Button btnPlay;
    private Button btnNxt;
    private Button btnRep;
    private Button btnShuf;
    private Button btnAuto;
    private TextView titleTextView;
    private TextView remainingTimeLabel;
    /**
     * Static because the static blink() starts its fade animation.
     */
    private static TextView elapsedTimeLabel;
    private SeekBar seekBar = null;

    private ListView listView;
    /**
     * Public fields of R.raw. Their count is the track count used as the bound for every random
     * draw.
     */
    private Field[] fields;
    /**
     * Id of the raw resource being loaded, looked up by name on each track change.
     */
    private int resId = 0;
    /**
     * Row index recorded when next/previous runs in sequential mode.
     */
    private int position = 0;
    /**
     * Row index of the track currently loaded. List taps, next, previous and shuffle update it,
     * the play button reloads it when nothing is paused, and the resume branches read the title
     * from it.
     */
    private int newPosition = 0;
    /**
     * When true, next, previous and a fresh play pick a random row. It is kept exclusive with
     * looping.
     */
    private Boolean shuffle = false;
    private Random rand;
    /**
     * Set true only by a pause (PauseMp, the play button, cleanUp) and cleared on resume. The play
     * button reads it to choose between resuming in place and building a new player.
     */
    public static Boolean paused = false;
    /**
     * Read by the completion listener: true advances to the next track, false stops with the play
     * icon shown.
     */
    private Boolean isAuto = true;
    /**
     * Tracks whether the elapsed label should blink. Every pause sets it true and every start sets
     * it false.
     */
    public static Boolean blink = false;
    /**
     * Set only when an opened ad paused running playback, so onAdClosed resumes nothing that the
     * user paused.
     */
    public static Boolean isAdWasOpened = false;

    private Context context;


    /**
     * Track names in R.raw field order. Index i here is list row i.
     */
    private ArrayList<String> rawNames;
    public static AdView adView;
    /**
     * Static container that loadBanner empties and fills with the banner.
     */
    public static FrameLayout adContainerView;

    /**
     * One shared fade from transparent to opaque. blink() turns it into an endless blink.
     */
    private static final Animation anim = new AlphaAnimation(0.0f, 1.0f);

    /**
     * Volatile because cleanUp writes it on the main thread while the position thread reads it.
     */
    private volatile Boolean stopThread = false;

    private InterstitialAd mInterstitialAd;

    /**
     * Kept so onDestroy can abandon the same request it made.
     */
    private AudioFocusRequest focusRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        try {
            adContainerView = findViewById(R.id.ad_view_container);
            // Posting defers loadBanner until the container has been laid out, so getAdSize can
            // read a real width.
            adContainerView.post(new Runnable() {
                @Override
                public void run() {
                    loadBanner();

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The up arrow enabled here arrives as android.R.id.home in onOptionsItemSelected,
            // which opens FirstActivity.
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayShowHomeEnabled(true);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            //first we need to get reference to the ListView
            listView = findViewById(R.id.carsListView);

            //second we get the all imformations from arrays and set it to three arrays
            String[] idArray = getResources().getStringArray(R.array.indexText);
            // Row i plays rawNames.get(i), so these arrays must list the tracks in the same order
            // and count as the raw fields.
            String[] engNameArray = getResources().getStringArray(R.array.englishText); // language is English
            String[] arNameArray = getResources().getStringArray(R.array.arabicText);  // language is Arabic

            //PlayerUI
            seekBar = findViewById(R.id.seekBar);
            btnPlay = findViewById(R.id.btnPlay);
            btnNxt = findViewById(R.id.btnNxt);
            Button btnPv = findViewById(R.id.btnPv);
            Button btnFF = findViewById(R.id.btnFF);
            Button btnFB = findViewById(R.id.btnFB);
            btnRep = findViewById(R.id.btnRep);
            btnShuf = findViewById(R.id.btnShuf);
            btnAuto = findViewById(R.id.btnAuto);
            btnAuto.setBackgroundResource(R.drawable.ic_playlist_play_white_24dp);
            elapsedTimeLabel = findViewById(R.id.elapsedTimeLabel);
            remainingTimeLabel = findViewById(R.id.remainingTimeLabel);
            titleTextView = findViewById(R.id.titleTextView);

            //then create the carsAdapter and set it to the ListView
            CarsAdapter adapter = new CarsAdapter(this, idArray, engNameArray, arNameArray);
            listView.setAdapter(adapter);

            //here we get all rawResourse files and put it into ArrayList<String>
            rawNames = new ArrayList<String>();
            // Each field of R.raw is one raw resource. Its name is the key later passed to
            // getIdentifier.
            fields = R.raw.class.getFields();
            for (Field field : fields) {
                rawNames.add(field.getName());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            // creating the MediaPlayer
            if (mp == null) {
                // Loads row 0 but does not start it. The first press of play goes through the
                // not-paused branch, which rebuilds this player before starting.
                resId = this.getResources().getIdentifier(rawNames.get(position), "raw", this.getPackageName());
                mp = MediaPlayer.create(MainActivity.this, resId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The AutoStart listener (onCompletion) is on the bottom

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                //get the raw folder files by it's String Name and identify it as resId value
                try {
                    // The old player is released, not reused, so it frees its decoder before the
                    // tapped track loads.
                    if (mp != null) {
                        mp.stop();     // stop if it playing
                        mp.reset();
                        mp.release();
                    }

                    resId = getResources().getIdentifier(rawNames.get(i), "raw", getPackageName());

                    mp = MediaPlayer.create(MainActivity.this, resId);
                    // The old player is stopped and released, not reused. A fresh instance is
                    // created and rewound to the start.
                    mp.seekTo(0);
                    // Max is the duration in milliseconds, so seek bar progress and seekTo use the
                    // same unit.
                    seekBar.setMax(mp.getDuration());

                    mp.start();
                    blink = false;

                    // Recording the row lets play, next and previous continue from the tapped
                    // track.
                    newPosition = i;

                    view.setSelected(true);
                    listView.getCheckedItemPosition();
                    listView.smoothScrollToPosition(newPosition);
                    //get the ListView item than convert it to String than set it to the title
                    String title = (listView.getItemAtPosition(i).toString());
                    titleTextView.setText(title);
                    btnPlay.setBackgroundResource(R.drawable.ic_pause_black_24dp);
                    elapsedTimeLabel.clearAnimation();

                    // A new player starts with no listener, so each creation must attach
                    // onCompletion again or auto-advance stops.
                    mp.setOnCompletionListener(onCompletion);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });


        // When the user drags the seekBar, the MediaPlayer seeks to the new position
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                try {

                    // The handler's own setProgress calls also fire this callback. Without the
                    // check, each tick would seek the player to its current position.
                    if (fromUser) {
                        mp.seekTo(progress);
                        seekBar.setProgress(progress);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        //this Thread get the current Position of mediaPlayer in time and set it in seekBar Position!
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Cleared at thread start so a flag left true by an earlier cleanUp does not end
                // the new thread at once.
                stopThread = false;
                while (mp != null) {
                    try {

                        if (stopThread) {
                            return;
                        }

                        Message msg = new Message();
                        msg.what = mp.getCurrentPosition();
                        handler.sendMessage(msg);
                        Thread.sleep(1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();

        /*****************************************************************************\
         * The rate Dialog Code                                                        *
         ******************************************************************************/

        try {

            // monitor() counts this launch. The dialog call below shows the prompt only once the
            // install-day, launch-count and remind-interval thresholds, each 3, are met.
            AppRate.with(this)
                    .setInstallDays(3)
                    .setLaunchTimes(3)
                    .setRemindInterval(3)
                    .monitor();

            AppRate.showRateDialogIfMeetsConditions(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The builder-based focus request exists only on API 26 and up. Older devices never
        // request focus, so these pause rules do not apply there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Delayed gain is accepted. The listener below only pauses on loss and never resumes
            // on a later gain.
            focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setAudioAttributes(new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_GAME)
                            .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                            .build())
                    .setAcceptsDelayedFocusGain(true)
                    .setOnAudioFocusChangeListener(new AudioManager.OnAudioFocusChangeListener() {
                        @Override
                        public void onAudioFocusChange(int focusChange) {
                            try {
                                // Both kinds of loss pause only running playback. PauseMp sets
                                // paused to true, so blink() then starts the elapsed-label blink.
                                if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                                    if (mp != null && mp.isPlaying()) {
                                        btnPlay.setBackgroundResource(R.drawable.ic_play_arrow_black_24dp);
                                        PauseMp();
                                        blink();
                                    }
                                } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                                    if (mp != null && mp.isPlaying()) {
                                        PauseMp();
                                        blink();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .build();
            audioManager.requestAudioFocus(focusRequest);
        }
    }
    /*****************************************************************************\
     * The Admob Code                                                            *
     ******************************************************************************/

    @Override
    public void onPause() {
        try {
            // Ad pause and resume follow the activity lifecycle so the banner stops refreshing
            // while this screen is hidden.
            if (adView != null) {
                adView.pause();
            }
            super.onPause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called when returning to the activity
     */
    @Override
    public void onResume() {
        try {
            if (adView != null) {
                adView.resume();
            }
            super.onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds an adaptive banner sized to the container width, puts it in the container and loads a
     * plain request. The listener pauses playback while the ad is opened.
     */
    private void loadBanner() {
        try {
            // Create the banner view.
            adView = new AdView(MainActivity.this);

            adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

            // Emptying the container first keeps a single banner in it if this runs again.
            adContainerView.removeAllViews();
            adContainerView.addView(adView);

            // Get the size of the ad
            AdSize adSize = getAdSize();
            adView.setAdSize(adSize);


            // Create an ad request.
            AdRequest adRequest =
                    new AdRequest.Builder().build();

            adView.loadAd(adRequest);

        } catch (Exception e) {
            e.printStackTrace();
        }
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                super.onAdOpened();
                // Pauses only running playback and marks that the ad did it, so onAdClosed knows
                // to resume.
                if (mp != null && mp.isPlaying()) {
                    PauseMp();
                    isAdWasOpened = true;
                }
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Only playback that the ad paused resumes. A pause by the user stays.
                if (mp != null && paused && isAdWasOpened) {
                    PlayMp();
                }
                // Cleared on every close so a later user pause is not mistaken for an ad pause.
                isAdWasOpened = false;
            }
        });
    }

    /**
     * Resumes only a player that is not running, clears paused and shows the pause icon. Static so
     * the ad listener and other callers can use it without an instance.
     */
    public static void PlayMp() {
        if (mp != null && !mp.isPlaying()) {
            mp.start();
            blink = false;
            paused = false;
            btnPlay.setBackgroundResource(R.drawable.ic_pause_black_24dp);
        }
    }

    /**
     * The counterpart of PlayMp. It pauses only a running player, sets paused and blink, and shows
     * the play icon.
     */
    public static void PauseMp() {
        if (mp != null && mp.isPlaying()) {
            mp.pause();
            blink = true;
            paused = true;
            btnPlay.setBackgroundResource(R.drawable.ic_play_arrow_black_24dp);
        }
    }

    /**
     * Converts the container width from pixels to dp for the adaptive banner. For example, 1080 px
     * at density 2.625 gives (int) 411.4, so 411 dp. An unlaid container falls back to the screen
     * width, and an exception passes 0.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        int adWidth;
        try {
            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);

            float density = outMetrics.density;

            float adWidthPixels = adContainerView.getWidth();

            // If the ad hasn't been laid out, default to the full screen width.
            if (adWidthPixels == 0) {
                adWidthPixels = outMetrics.widthPixels;
            }

            adWidth = (int) (adWidthPixels / density);
        } catch (Exception e) {
            e.printStackTrace();
            adWidth = 0;
        }
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /*****************************************************************************\
     * The appMenu Code                                                            *
     ******************************************************************************/


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        try {

            MenuInflater inflater = getMenuInflater();

            inflater.inflate(R.menu.main_menu, menu);

        } catch (NullPointerException e) {

            e.printStackTrace();

        } catch (Exception e) {

            e.printStackTrace();
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        try {


            // A new FirstActivity is started, but this activity is not finished, so playback keeps
            // running behind it.
            if (item.getItemId() == android.R.id.home) {
                startActivity(new Intent(this, FirstActivity.class));
            }

            if (item.getItemId() == R.id.share) {
                // Sends the share text from resources as plain text through the system chooser of
                // ACTION_SEND handlers.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, this.getResources().getString(R.string.share_budy_massage));
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "share_subject_message");
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            }
        } catch (NullPointerException e) {

            e.printStackTrace();
        } catch (Exception e) {

            e.printStackTrace();
        }

        if (item.getItemId() == R.id.edit_consent) {

            // Clears stored consent first so the update below asks afresh rather than returning
            // the cached status.
            ConsentInformation.getInstance(this).reset();
            ConsentInformation consentInformation = ConsentInformation.getInstance(getApplicationContext());
            String[] publisherIds = {"pub-0000000000000000"};
            consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
                @Override
                public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                    // User's consent status successfully updated.
                    switch (consentStatus) {
                        case PERSONALIZED:
                            ConsentInformation.getInstance(MainActivity.this)
                                    .setConsentStatus(ConsentStatus.PERSONALIZED);
                            break;
                        // Later ad requests built by FirstActivity carry the npa extra, which the
                        // AdMob adapter uses to ask for non-personalized ads. This activity's
                        // banner keeps the plain request built in loadBanner.
                        case NON_PERSONALIZED:
                            ConsentInformation.getInstance(MainActivity.this)
                                    .setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                            Bundle extras = new Bundle();
                            extras.putString("npa", "1");
                            FirstActivity.adRequest = new AdRequest.Builder()
                                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                                    .build();
                            break;
                        case UNKNOWN:
                            // The form is offered only for a location in the EEA or an unknown
                            // one. Elsewhere, an unknown status is stored as personalized.
                            if (ConsentInformation.getInstance(MainActivity.this).isRequestLocationInEeaOrUnknown()) {
                                URL privacyUrl = null;
                                try {
                                    privacyUrl = new URL("https://app-maker.example/privacypolicy.html");
                                } catch (MalformedURLException e) {
                                    e.printStackTrace();
                                    // Handle error.
                                }

                                // The form shows itself once loaded. When it closes, the npa
                                // request is set whatever status it returns.
                                FirstActivity.form = new ConsentForm.Builder(MainActivity.this, privacyUrl)
                                        .withListener(new ConsentFormListener() {
                                            @Override
                                            public void onConsentFormLoaded() {
                                                // Consent form loaded successfully.
                                                FirstActivity.form.show();
                                            }

                                            @Override
                                            public void onConsentFormError(String errorDescription) {

                                            }

                                            @Override
                                            public void onConsentFormOpened() {
                                                // Consent form was opened.
                                            }

                                            @Override
                                            public void onConsentFormClosed(
                                                    ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                                                Bundle extras = new Bundle();
                                                extras.putString("npa", "1");
                                                FirstActivity.adRequest = new AdRequest.Builder()
                                                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                                                        .build();
                                                // Consent form was closed.
                                            }

                                        })
                                        .withPersonalizedAdsOption()
                                        .withNonPersonalizedAdsOption()
                                        .build();
                                FirstActivity.form.load();
                            } else {
                                ConsentInformation.getInstance(MainActivity.this)
                                        .setConsentStatus(ConsentStatus.PERSONALIZED);
                            }
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onFailedToUpdateConsentInfo(String errorDescription) {
                    // User's consent status failed to update.
                }
            });

        }

        if (item.getItemId() == R.id.privacy_policy) {
            // Opens the privacy policy page in whichever app handles ACTION_VIEW for web links.
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("https://app-maker.example/privacypolicy.html"));
            startActivity(i);
        }

        try {
            if (item.getItemId() == R.id.rate_the_app) {
                // Opens the store listing through ACTION_VIEW.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.app"));
                startActivity(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Toggles auto-advance. Turning it off also turns shuffle off. Turning it on clears looping,
     * because a looping player never reports completion and so could not advance.
     */
    public void auto(View view) {
        try {
            if (isAuto) {
                isAuto = false;
                btnAuto.setBackgroundResource(R.drawable.ic_playlist_play_black_24dp);

                Toast.makeText(getApplicationContext(), getResources().getString(R.string.auto_off), Toast.LENGTH_SHORT).show();
                shuffle = false;
                btnShuf.setBackgroundResource(R.drawable.ic_shuffle_black_24dp);
            } else {
                isAuto = true;
                btnAuto.setBackgroundResource(R.drawable.ic_playlist_play_white_24dp);

                Toast.makeText(getApplicationContext(), getResources().getString(R.string.auto_on), Toast.LENGTH_SHORT).show();
                mp.setLooping(false);
                btnRep.setBackgroundResource(R.drawable.ic_repeat_black_24dp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * this is the auto start code, it is the onCompletionListener
     */
    private MediaPlayer.OnCompletionListener onCompletion = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            try {
                if (isAuto) {
                    btnAuto.setBackgroundResource(R.drawable.ic_playlist_play_white_24dp);
                    // Advancing through a simulated tap on next reuses the whole next path, so
                    // shuffle and wrap-around apply to auto-advance as well.
                    btnNxt.performClick();
                } else {
                    btnAuto.setBackgroundResource(R.drawable.ic_playlist_play_black_24dp);
                    // Completion leaves paused false, so the next press of play rebuilds the
                    // current row from the start instead of resuming.
                    btnPlay.setBackgroundResource(R.drawable.ic_play_arrow_black_24dp);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    // shows the player position on the seekBar and in the time labels
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            try {
                int currentPosition = msg.what;

                seekBar.setProgress(currentPosition);

                // Currentposition in time
                String elapsedTime = createTimeLabel(currentPosition);
                elapsedTimeLabel.setText(elapsedTime);

                // remaining time
                String remainingTime = createTimeLabel(mp.getDuration()- currentPosition);
                remainingTimeLabel.setText(remainingTime);
            }catch (Exception e){
                e.printStackTrace();
            }

        }

        //This Method converts the MediaPlayer time and takes it from int in format 0:0:00
        private String createTimeLabel(int time){
            String timeLabel = "";
            int min = time / 1000 / 60;
            int hr = min / 60;
            int sec = time / 1000 % 60;
            hr %= 60;
            min %=  60;

            timeLabel=hr +":" + min+":";
            try {
                if (sec < 10) timeLabel += "0";
                timeLabel += sec;
            }catch (Exception e){
                e.printStackTrace();
            }


            return timeLabel;
        }
    };

    /**
     * Handles every player button by view id. Exactly one id matches, so only one block runs per
     * tap.
     */
    public void onClick(View view) {

        // This local Random shadows the field of the same name, and it is the one the random draws
        // use.
        Random rand = new Random();
        int id = view.getId();
        if (id == R.id.btnPlay) {
            try {
                // Pausing a running player sets paused before blink(), because blink() starts the
                // animation only when paused is true.
                if (mp != null && mp.isPlaying()) {
                    mp.pause();
                    paused = true;
                    blink = true;
                    btnPlay.setBackgroundResource(R.drawable.ic_play_arrow_black_24dp);
                    blink();
                } else {
                    // The four branches cover shuffle on or off, crossed with paused or not. A
                    // paused player resumes in place. Otherwise a new player is built from the
                    // current row or from a random index.
                    if (mp != null && !mp.isPlaying() && !shuffle && !paused) {
                        // The player here is always non-null, so this always rebuilds the player
                        // from the current row. That covers the first play after onCreate and a
                        // replay after a track ended with auto off.
                        if (mp != null) {
                            mp.stop();     // stop if it playing
                            mp.reset();
                            mp.release();
                        }
                        resId = this.getResources().getIdentifier(rawNames.get(this.newPosition), "raw", this.getPackageName());
                        mp = MediaPlayer.create(MainActivity.this, resId);
                        mp.start();
                        blink = false;

                        seekBar.setMax(mp.getDuration());
                        //get the ListView item than convert it to String than set it to the title

                        String title = (listView.getItemAtPosition(this.newPosition).toString());
                        titleTextView.setText(title);
                        btnPlay.setBackgroundResource(R.drawable.ic_pause_black_24dp);
                        elapsedTimeLabel.clearAnimation();

                        mp.setOnCompletionListener(onCompletion);
                    } else if (mp != null && !mp.isPlaying() && !shuffle && paused) {
                        // we do not need to create a new mediaPlayer we just want to continue the current one!

                        paused = false;
                        blink = false;
                        mp.start();

                        seekBar.setMax(mp.getDuration());

                        //get the ListView item than convert it to String than set it to the title

                        String title = (listView.getItemAtPosition(this.newPosition).toString());
                        titleTextView.setText(title);

                        btnPlay.setBackgroundResource(R.drawable.ic_pause_black_24dp);
                        elapsedTimeLabel.clearAnimation();

                        mp.setOnCompletionListener(onCompletion);
                    } else if (mp != null && !mp.isPlaying() && shuffle && paused) {
                        // we do not need to create a new mediaPlayer we just want to continue the current one!

                        paused = false;
                        blink = false;
                        mp.start();

                        seekBar.setMax(mp.getDuration());

                        //get the ListView item than convert it to String than set it to the title

                        String title = (listView.getItemAtPosition(this.newPosition).toString());
                        titleTextView.setText(title);

                        btnPlay.setBackgroundResource(R.drawable.ic_pause_black_24dp);
                        elapsedTimeLabel.clearAnimation();

                        mp.setOnCompletionListener(onCompletion);
                    } else if (mp != null && !mp.isPlaying() && !paused && shuffle) {

                        mp.stop();     // stop if it playing
                        mp.reset();
                        mp.release();

                        // nextInt(n) draws from 0 to n - 1. With 5 tracks this gives indices 0 to
                        // 4.
                        newPosition = rand.nextInt(fields.length);

                        resId = this.getResources().getIdentifier(rawNames.get(newPosition), "raw", this.getPackageName());
                        mp = MediaPlayer.create(MainActivity.this, resId);
                        mp.start();
                        mp.seekTo(0);

                        seekBar.setMax(mp.getDuration());
                        //get the ListView item than convert it to String than set it to the title

                        String title = (listView.getItemAtPosition(newPosition).toString());
                        titleTextView.setText(title);
                        btnPlay.setBackgroundResource(R.drawable.ic_pause_black_24dp);
                        elapsedTimeLabel.clearAnimation();
                        mp.setOnCompletionListener(onCompletion);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (id == R.id.btnFF) {
            try {
                // Skips 5000 ms forward, for example from 12000 to 17000. The back button below
                // subtracts the same amount.
                mp.seekTo(mp.getCurrentPosition() + 5000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (id == R.id.btnFB) {
            try {
                mp.seekTo(mp.getCurrentPosition() - 5000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Moves to the next row, wrapping at the end. Without shuffle it first records the current
        // row in position. With shuffle it draws a random row, and the step below shifts it by
        // one.
        if (id == R.id.btnNxt) {
            try {
                // stop and release the current mp before creating the next one
                if (mp != null) {
                    mp.stop();     // stop if it playing
                    mp.reset();
                    mp.release();
                }
                if (!shuffle) {
                    position = newPosition;
                } else {
                    newPosition = rand.nextInt(fields.length);          //get the rand number for mediaplayer number
                }

                // Steps one row forward and wraps at the end. With 5 tracks, index 4 becomes 0. In
                // shuffle mode, a draw of 0 to 4 becomes 1 to 4 or 0.
                newPosition = (newPosition + 1) % rawNames.size(); // loop to the first list file


                this.resId = this.getResources().getIdentifier(rawNames.get(newPosition), "raw", this.getPackageName()); // get the file and set it to resId

                // Create New mediaPlayer and Start it
                mp = MediaPlayer.create(MainActivity.this, resId);             //creat new mediaPlayer
                // Rewinds the new player before starting it, so it always begins at 0.
                mp.seekTo(0);

                seekBar.setMax(mp.getDuration());


                listView.getCheckedItemPosition();
                listView.smoothScrollToPosition(newPosition);

                mp.start();                                                        //start the new mediaPlayer


                //get the ListView item than convert it to String than set it to the title

                String title = (listView.getItemAtPosition(newPosition).toString());
                titleTextView.setText(title);
                btnPlay.setBackgroundResource(R.drawable.ic_pause_black_24dp);
                elapsedTimeLabel.clearAnimation();

                mp.setOnCompletionListener(onCompletion);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Mirrors next, moving one row back. A row below 0 first becomes the track count, so with
        // 5 tracks row 0 becomes 5 and then 4, and row 3 becomes 2.
        if (id == R.id.btnPv) {
            try {
                // stop and release the current mp before creating the previous one
                if (mp != null) {
                    mp.stop();     // stop if it playing
                    mp.reset();
                    mp.release();
                }
                if (!shuffle) {
                    position = newPosition;
                } else {
                    newPosition = rand.nextInt(fields.length);
                }

                newPosition = (newPosition - 1 < 0) ? rawNames.size() : newPosition;       // loop to the last list file
                newPosition = (newPosition - 1);

                this.resId = this.getResources().getIdentifier(rawNames.get(newPosition), "raw", this.getPackageName());

                // Create New mediaPlayer and Start it
                mp = MediaPlayer.create(MainActivity.this, resId);             //creat new mediaPlayer
                mp.seekTo(0);

                seekBar.setMax(mp.getDuration());

                listView.getCheckedItemPosition();
                listView.smoothScrollToPosition(newPosition);

                mp.start();                                                        //start the new mediaPlayer

                //get the ListView item than convert it to String than set it to the title
                String title = (listView.getItemAtPosition(newPosition).toString());
                titleTextView.setText(title);
                btnPlay.setBackgroundResource(R.drawable.ic_pause_black_24dp);
                elapsedTimeLabel.clearAnimation();

                mp.setOnCompletionListener(onCompletion);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Turning shuffle on also turns looping off and auto on, and turning it off leaves those
        // alone. Looping lives on the current player, so a newly created player starts without it.
        if (id == R.id.btnShuf) {
            try {
                if (!mp.isLooping() && !shuffle) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.shuffle_is_on), Toast.LENGTH_SHORT).show();
                    btnShuf.setBackgroundResource(R.drawable.ic_shuffle_yellow_24dp);
                    shuffle = true;
                    isAuto = true;
                    btnAuto.setBackgroundResource(R.drawable.ic_playlist_play_white_24dp);

                } else if (mp.isLooping() && !shuffle) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.shuffle_is_on), Toast.LENGTH_SHORT).show();
                    btnShuf.setBackgroundResource(R.drawable.ic_shuffle_yellow_24dp);
                    shuffle = true;
                    mp.setLooping(false);
                    btnRep.setBackgroundResource(R.drawable.ic_repeat_black_24dp);
                    isAuto = true;
                    btnAuto.setBackgroundResource(R.drawable.ic_playlist_play_white_24dp);


                } else if (!mp.isLooping() && shuffle) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.shuffle_is_off), Toast.LENGTH_SHORT).show();
                    btnShuf.setBackgroundResource(R.drawable.ic_shuffle_black_24dp);
                    shuffle = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Toggles looping on the current player and always leaves shuffle off. Enabling it from
        // shuffle mode also resets the shuffle icon.
        if (id == R.id.btnRep) {
            try {
                if (!mp.isLooping() && !shuffle) {
                    mp.setLooping(true);
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.looping_is_on), Toast.LENGTH_SHORT).show();
                    btnRep.setBackgroundResource(R.drawable.ic_repeat_yellow_active_24dp);
                    shuffle = false;
                } else if (!mp.isLooping() && shuffle) {
                    mp.setLooping(true);
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.looping_is_on), Toast.LENGTH_SHORT).show();
                    btnRep.setBackgroundResource(R.drawable.ic_repeat_yellow_active_24dp);
                    shuffle = false;
                    btnShuf.setBackgroundResource(R.drawable.ic_shuffle_black_24dp);
                } else if (mp.isLooping() && !shuffle) {
                    mp.setLooping(false);
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.looping_is_off), Toast.LENGTH_SHORT).show();
                    btnRep.setBackgroundResource(R.drawable.ic_repeat_black_24dp);
                    shuffle = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Makes the elapsed label fade in over 400 ms, reversed and repeated forever, so it blinks. It
     * starts only while paused, and each start path stops it with clearAnimation.
     */
    public static void blink() {
        try {
            anim.setDuration(400); //You can manage the time of the blink with this parameter
            anim.setStartOffset(20);
            anim.setRepeatMode(Animation.REVERSE);
            anim.setRepeatCount(Animation.INFINITE);
            if (paused == true) {
                elapsedTimeLabel.startAnimation(anim);
                blink = true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Pauses, stops and resets a running player, then signals the position thread and releases the
     * player. Setting mp to null also ends the thread's loop, and removing queued messages keeps
     * the handler from reading a released player.
     */
    public void cleanUp(){
        try {
            if(mp == null) return;
            if (mp.isPlaying()) {
                mp.pause();
                paused = true;
                mp.stop();
                mp.reset();
            }
            stopThread = true;
            mp.release();
            mp = null;
            handler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The player is released before focus is abandoned and the banner destroyed, so nothing
        // still plays when focus is given up.
        cleanUp();
        try {
            // Abandons the exact request object passed to requestAudioFocus, which is how the
            // audio manager matches the two calls.
            if (focusRequest != null) {
                ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocusRequest(focusRequest);
            }
            if (adView != null) {
                adView.destroy();
            }
            super.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
