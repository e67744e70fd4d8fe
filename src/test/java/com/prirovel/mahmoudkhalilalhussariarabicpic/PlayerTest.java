/*
 * Robolectric tests that drive MainActivity through its list, buttons, menu and callbacks, then
 * read the outcome from the static MainActivity.mp player, view backgrounds and toasts. setUp
 * clears static state an earlier test could leave and registers a duration for every raw resource
 * with ShadowMediaPlayer. Each test calls start, acts through the helpers, and moves simulated
 * time by idling the main looper. tearDown destroys any activity still alive.
 */
package com.prirovel.mahmoudkhalilalhussariarabicpic;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdView;

import hotchemi.android.rate.AppRate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * Uses each part of the player screen as a user would. Track i lasts 1 h + i min, as a device's
 * decoder would tell, so the seek bar's max tells the tracks apart.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // each test is a fresh launch of the app, whose player state is static
        MainActivity.paused = false;
        // Nulls AppRate's private static singleton by reflection, so the next launch builds a new
        // instance instead of reusing one left by an earlier test; the field name must match the
        // library's.
        Field singleton = AppRate.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
        // Field i of R.raw gets duration(i), so the track numbers passed to assertPlaying and
        // duration are indexes into this field list.
        Field[] fields = R.raw.class.getFields();
        for (int i = 0; i < fields.length; i++) {
            // ShadowMediaPlayer finds media info by exact data source, so this string must equal
            // the source the app's player resolves for that resource; the number after the last
            // slash is the resource id.
            String source = "android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/" + fields[i].getInt(null);
            // Example: field 2 gets 3,600,000 + 2 × 60,000 = 3,720,000 ms, with a preparation
            // delay of 0 ms.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source), new ShadowMediaPlayer.MediaInfo(duration(i), 0));
        }
    }

    @After
    public void tearDown() {
        // Skipped when the test never called start or already destroyed the activity itself;
        // otherwise destroying here releases the static player so the next test does not inherit
        // it.
        if (controller != null && !activity.isDestroyed()) {
            controller.destroy();
        }
    }

    private static int duration(int track) {
        return 3600000 + track * 60000;
    }

    /**
     * setup runs the activity from create through resume; idling the main looper then runs work
     * posted during launch, before any test inspects the views.
     */
    private void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Builds a fresh row view from the adapter and passes the row index as both position and id to
     * the list's item-click listener.
     */
    private void tapRow(int row) {
        ListView list = activity.findViewById(R.id.carsListView);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * Moves the main looper's simulated clock and runs the tasks due within it; the shadow
     * player's position and its completion follow this clock, not real time.
     */
    private void idleFor(int millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private int icon(int id) {
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int max() {
        return ((SeekBar) activity.findViewById(R.id.seekBar)).getMax();
    }

    /**
     * Paused state shows as an animation on the elapsed-time label; any attached animation counts.
     */
    private boolean blinking() {
        return activity.findViewById(R.id.elapsedTimeLabel).getAnimation() != null;
    }

    /**
     * The seek bar's max equals the registered duration, so it identifies the track; the title is
     * one-based, so track 2 expects "Track 3".
     */
    private void assertPlaying(int track) {
        assertTrue(MainActivity.mp.isPlaying());
        assertEquals(duration(track), max());
        assertEquals("Track " + (track + 1), text(R.id.titleTextView));
        assertEquals(R.drawable.ic_pause_black_24dp, icon(R.id.btnPlay));
    }

    /**
     * END is the shadow's state after release, so only stopping or pausing the old player would
     * fail this.
     */
    private void assertReleased(MediaPlayer player) {
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void tappingARowPlaysThatTrackFromTheStart() {
        start();
        MediaPlayer first = MainActivity.mp;
        tapRow(2);
        assertPlaying(2);
        assertEquals(0, MainActivity.mp.getCurrentPosition());
        assertReleased(first);
    }

    @Test
    public void playButtonPausesAndResumesInPlace() {
        start();
        tapRow(1);
        idleFor(10000);
        click(R.id.btnPlay);
        assertFalse(MainActivity.mp.isPlaying());
        assertEquals(R.drawable.ic_play_arrow_black_24dp, icon(R.id.btnPlay));
        assertTrue(blinking());
        click(R.id.btnPlay);
        assertPlaying(1);
        assertEquals(10000, MainActivity.mp.getCurrentPosition());
        assertFalse(blinking());
    }

    @Test
    public void playButtonStartsTheCurrentTrackOrARandomOneWhenNothingIsPaused() {
        start();
        tapRow(3);
        // Auto play is on at launch, so this click turns it off and the track stops at its end,
        // 100 ms before the idle below finishes.
        click(R.id.btnAuto);
        idleFor(duration(3) + 100);
        MediaPlayer finished = MainActivity.mp;
        click(R.id.btnPlay);
        // the finished track starts again from the start; the host's clock moves a few ms
        // while the button's icon loads
        assertPlaying(3);
        assertTrue(MainActivity.mp.getCurrentPosition() < 1000);
        assertReleased(finished);

        click(R.id.btnShuf);
        // Pausing the player directly leaves the app's paused flag false, so the play button takes
        // the nothing-paused path, which with shuffle on starts a random track.
        MainActivity.mp.pause();
        MediaPlayer before = MainActivity.mp;
        click(R.id.btnPlay);
        assertTrue(MainActivity.mp.isPlaying());
        assertTrue(text(R.id.titleTextView).startsWith("Track "));
        assertEquals(0, MainActivity.mp.getCurrentPosition());
        assertReleased(before);

        idleFor(5000);
        int at = MainActivity.mp.getCurrentPosition();
        // Pausing and resuming through the button keeps the same position, here after 5000 ms of
        // play.
        click(R.id.btnPlay);
        click(R.id.btnPlay);
        assertTrue(MainActivity.mp.isPlaying());
        assertEquals(at, MainActivity.mp.getCurrentPosition());
    }

    @Test
    public void nextAndPreviousStepAndWrapAtBothEnds() {
        start();
        tapRow(3);
        MediaPlayer third = MainActivity.mp;
        // Five raw tracks: next from 3 gives 4, next from 4 wraps to 0, and previous from 0 wraps
        // to 4.
        click(R.id.btnNxt);
        assertPlaying(4);
        assertReleased(third);
        click(R.id.btnNxt);
        assertPlaying(0);
        MediaPlayer first = MainActivity.mp;
        click(R.id.btnPv);
        assertPlaying(4);
        assertReleased(first);
        click(R.id.btnPv);
        assertPlaying(3);

        click(R.id.btnShuf);
        click(R.id.btnNxt);
        assertTrue(MainActivity.mp.isPlaying());
        assertTrue(text(R.id.titleTextView).startsWith("Track "));
    }

    @Test
    public void skipButtonsSeekFiveSeconds() {
        start();
        tapRow(0);
        idleFor(10000);
        // the player applies a seek on its next turn of the main looper
        click(R.id.btnFF);
        shadowOf(getMainLooper()).idle();
        assertEquals(15000, MainActivity.mp.getCurrentPosition());
        click(R.id.btnFB);
        shadowOf(getMainLooper()).idle();
        // Idled between skips so each one reads the position the last one set: 10000 + 5000 =
        // 15000, then 15000 − 5000 − 5000 = 5000.
        click(R.id.btnFB);
        shadowOf(getMainLooper()).idle();
        assertEquals(5000, MainActivity.mp.getCurrentPosition());
    }

    @Test
    public void seekBarSeeksAndLabelsFollowThePlayerEachSecond() throws Exception {
        start();
        tapRow(1);
        SeekBar seekBar = activity.findViewById(R.id.seekBar);
        // Calls the listener as a user drag would, moving to 3,600,000 ms, one hour into track 1,
        // whose length is 3,660,000 ms.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 3600000, true);
        idleFor(5000);
        assertEquals(3605000, MainActivity.mp.getCurrentPosition());
        // the poller is a real thread that reads the player once a second
        for (int i = 0; i < 50 && !"1:0:05".equals(text(R.id.elapsedTimeLabel)); i++) {
            Thread.sleep(100);
            shadowOf(getMainLooper()).idle();
        }
        assertEquals(3605000, seekBar.getProgress());
        // Labels show hours, unpadded minutes and two-digit seconds: 3,605,000 ms gives 1:0:05,
        // and 3,660,000 − 3,605,000 = 55,000 ms remaining gives 0:0:55.
        assertEquals("1:0:05", text(R.id.elapsedTimeLabel));
        assertEquals("0:0:55", text(R.id.remainingTimeLabel));
    }

    @Test
    public void repeatTogglesLoopingAndTurnsShuffleOff() {
        start();
        tapRow(0);
        click(R.id.btnShuf);
        click(R.id.btnRep);
        assertTrue(MainActivity.mp.isLooping());
        assertEquals("Repeat is on", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_repeat_yellow_active_24dp, icon(R.id.btnRep));
        assertEquals(R.drawable.ic_shuffle_black_24dp, icon(R.id.btnShuf));
        click(R.id.btnRep);
        assertFalse(MainActivity.mp.isLooping());
        assertEquals("Repeat is off", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_repeat_black_24dp, icon(R.id.btnRep));
    }

    @Test
    public void shuffleTogglesAndTurnsAutoOnAndLoopingOff() {
        start();
        tapRow(0);
        click(R.id.btnAuto);
        click(R.id.btnRep);
        click(R.id.btnShuf);
        assertEquals("Shuffle is on", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_shuffle_yellow_24dp, icon(R.id.btnShuf));
        assertEquals(R.drawable.ic_playlist_play_white_24dp, icon(R.id.btnAuto));
        assertFalse(MainActivity.mp.isLooping());
        assertEquals(R.drawable.ic_repeat_black_24dp, icon(R.id.btnRep));
        click(R.id.btnShuf);
        assertEquals("Shuffle is off", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_shuffle_black_24dp, icon(R.id.btnShuf));
    }

    @Test
    public void autoAdvancesAtTheEndAndItsButtonTogglesIt() {
        start();
        tapRow(0);
        // 100 ms past track 0's 3,600,000 ms end; auto is on at launch, so track 1 starts.
        idleFor(duration(0) + 100);
        assertPlaying(1);

        // Turning shuffle on also turns auto on, so the auto click then turns auto off and shuffle
        // off with it.
        click(R.id.btnShuf);
        click(R.id.btnAuto);
        assertEquals("Auto play is off", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_playlist_play_black_24dp, icon(R.id.btnAuto));
        assertEquals(R.drawable.ic_shuffle_black_24dp, icon(R.id.btnShuf));
        // Past track 1's end with auto off, playback stops on "Track 2" and the button shows the
        // play icon.
        idleFor(duration(1) + 100);
        assertFalse(MainActivity.mp.isPlaying());
        assertEquals("Track 2", text(R.id.titleTextView));
        assertEquals(R.drawable.ic_play_arrow_black_24dp, icon(R.id.btnPlay));

        MainActivity.mp.setLooping(true);
        click(R.id.btnAuto);
        assertEquals("Auto play is on", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_playlist_play_white_24dp, icon(R.id.btnAuto));
        assertFalse(MainActivity.mp.isLooping());
    }

    @Test
    public void losingAudioFocusPausesOnlyAPlayingTrack() {
        start();
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        AudioManager.OnAudioFocusChangeListener listener =
                shadowOf(audioManager).getLastAudioFocusRequest().audioFocusRequest.getOnAudioFocusChangeListener();
        // Nothing plays yet, so losing focus neither marks paused nor starts the blink.
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertFalse(MainActivity.paused);
        assertFalse(blinking());

        tapRow(0);
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(MainActivity.mp.isPlaying());
        assertEquals(R.drawable.ic_play_arrow_black_24dp, icon(R.id.btnPlay));
        assertTrue(blinking());

        click(R.id.btnPlay);
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertFalse(MainActivity.mp.isPlaying());
        assertTrue(blinking());
    }

    @Test
    public void bannerFollowsTheActivityAndPausesPlaybackWhileOpen() {
        start();
        FrameLayout container = activity.findViewById(R.id.ad_view_container);
        AdView adView = (AdView) container.getChildAt(0);
        assertEquals("Ad", adView.getText().toString());
        // The stub sets the pixel width to round(dp width × density), so this holds only if the
        // width the app asks for converts back to the container's width.
        assertEquals(container.getWidth(), adView.getLayoutParams().width);

        // The stub's pause and resume toggle isEnabled, so this shows the activity's pause and
        // resume reach the banner.
        controller.pause();
        assertFalse(adView.isEnabled());
        controller.resume();
        assertTrue(adView.isEnabled());

        tapRow(0);
        // The stub calls onAdOpened and shows a dialog; playback must pause on opening and resume
        // once dismissal calls onAdClosed.
        adView.performClick();
        assertFalse(MainActivity.mp.isPlaying());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        // The dialog reports dismissal through a posted message, so the looper is idled first.
        shadowOf(getMainLooper()).idle();
        assertTrue(MainActivity.mp.isPlaying());
    }

    @Test
    public void shareSendsTheMessageAsPlainText() {
        start();
        shadowOf(activity).clickMenuItem(R.id.share);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("text/plain", intent.getType());
        assertEquals(activity.getString(R.string.share_budy_massage), intent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void privacyPolicyAndRateOpenTheirAddresses() {
        start();
        shadowOf(activity).clickMenuItem(R.id.privacy_policy);
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("https://app-maker.example/privacypolicy.html", privacy.getDataString());
        shadowOf(activity).clickMenuItem(R.id.rate_the_app);
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.app", rate.getDataString());
    }

    @Test
    public void editConsentShowsTheFormWhoseClosingStoresANonPersonalizedRequest() {
        start();
        FirstActivity.adRequest = null;
        shadowOf(activity).clickMenuItem(R.id.edit_consent);
        AlertDialog form = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(form.isShowing());
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Dialog button clicks reach their listener through a posted message, so the closing
        // callback runs only on this idle.
        shadowOf(getMainLooper()).idle();
        assertEquals("1", FirstActivity.adRequest.getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
    }

    @Test
    public void ratePromptShowsAfterThreeDaysAndThreeLaunchesOnly() {
        start();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        controller.destroy();

        // Back-dates the library's stored install time by four days and sets two prior launches,
        // so the relaunch below is the third and meets the three-day, three-launch rule the test
        // name states.
        RuntimeEnvironment.getApplication().getSharedPreferences("android_rate_pref_file", Context.MODE_PRIVATE).edit()
                .putLong("android_rate_install_date", System.currentTimeMillis() - 4L * 24 * 60 * 60 * 1000)
                .putInt("android_rate_launch_times", 2)
                .commit();
        start();
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void leavingForGoodReleasesThePlayerAndDestroysTheBanner() {
        start();
        tapRow(0);
        AdView adView = MainActivity.adView;
        controller.destroy();
        // Destroying the activity releases the player and sets the static field to null.
        assertNull(MainActivity.mp);
        // The stub's destroy hides the banner, so GONE shows that the app destroyed it.
        assertEquals(View.GONE, adView.getVisibility());
    }
}
