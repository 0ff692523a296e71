/*
 * Drives the main ringtone list screen under Robolectric: each test builds the activity to its
 * resumed state, taps views found through the helpers and checks icons, started intents,
 * preferences or drawer state. The row helpers reach only laid-out rows of the RecyclerView, so
 * tests keep to the first few positions and bind far rows by hand. Posted work, such as the end of
 * a clip, runs only when a test advances the main looper.
 */
package com.zenvafen.christian_ringtones_free.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.zenvafen.christian_ringtones_free.AdHelper;
import com.zenvafen.christian_ringtones_free.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ChristianMainActivityTest {

    /**
     * The store address that the header image, the rate item and the share text must all carry.
     */
    private static final String STORE_LINK = "market://details?id=com.zenvafen.christian_ringtones_free";

    /**
     * Reassigned by the destroy test so the row helpers read from that test's own controller.
     */
    private ChristianMainActivity activity;

    @Before
    public void setUp() {
        // Host set-up: every clip plays for five seconds.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        // setup() runs create, start, post-create, resume and visible, so the list is laid out
        // before any row lookup.
        activity = Robolectric.buildActivity(ChristianMainActivity.class).setup().get();
    }

    private View row(int position) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so the
        // positions used must be on screen.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void tapPlay(int position) {
        row(position).findViewById(R.id.item_image).performClick();
    }

    private int icon(int position) {
        ImageView image = row(position).findViewById(R.id.item_image);
        // The drawable's source resource id tells play from pause without comparing images.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Lets the drawer's slide run to its end, as the frames of a phone would. */
    private static void settle(DrawerLayout drawer) {
        // Idling a second lets the drawer's animation frames run; computeScroll then pushes its
        // settling step once more, and the final idle runs whatever that posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertViews(String uri, Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(uri, intent.getDataString());
    }

    @Test
    public void listsTheFortyRingtonesInOrder() {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        RecyclerView.Adapter adapter = list.getAdapter();
        assertEquals(40, adapter.getItemCount());
        String[] expected = {"A Drop In The Ocean", "Im Free", "Whispers In The Dark"};
        int[] positions = {0, 19, 39};
        for (int i = 0; i < positions.length; i++) {
            // Holders are made and bound directly because rows 19 and 39 are not laid out, so
            // row() could not reach them.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(holder, positions[i]);
            TextView title = holder.itemView.findViewById(R.id.item_title);
            assertEquals(expected[i], title.getText().toString());
        }
    }

    @Test
    public void playPauseSwitchAndCompletion() {
        assertEquals(R.drawable.ic_play, icon(0));
        tapPlay(0);
        assertEquals(R.drawable.ic_pause, icon(0));
        tapPlay(0);
        assertEquals(R.drawable.ic_play, icon(0));
        // Three taps on row 0 go pause, play, pause, so row 0 is playing when row 1 is tapped.
        tapPlay(0);
        assertEquals(R.drawable.ic_pause, icon(0));

        tapPlay(1);
        // Starting another row resets the previous row's icon, so only one row shows pause.
        assertEquals(R.drawable.ic_play, icon(0));
        assertEquals(R.drawable.ic_pause, icon(1));

        // Six seconds is longer than the five-second clip length set in setUp, so completion fires
        // and row 1 goes back to play.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(R.drawable.ic_play, icon(1));
    }

    @Test
    public void destroyingTheScreenReleasesThePlayerAndStopsPolling() {
        ActivityController<ChristianMainActivity> controller = Robolectric.buildActivity(ChristianMainActivity.class).setup();
        activity = controller.get();
        tapPlay(0);
        ImageView image = row(0).findViewById(R.id.item_image);
        controller.pause().stop().destroy();
        assertEquals(R.drawable.ic_play, shadowOf(image.getDrawable()).getCreatedFromResId());
        shadowOf(Looper.getMainLooper()).idle();
        // A zero next-task time means the queue is empty, so no repeating task the screen posted
        // is left running after destroy.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void storedCountOfTenShowsTheInterstitialAndMakesANewOne() {
        // With 9 stored, the first tap leaves the ad untouched and raises the count to 10; the
        // second tap, made with 10 stored, shows the ad, replaces AdHelper.interstitialAd and
        // leaves 11.
        activity.getPreferences(Context.MODE_PRIVATE).edit().putInt("KEY_CLICK_COUNT", 9).commit();
        InterstitialAd before = AdHelper.interstitialAd;
        tapPlay(0);
        assertSame(before, AdHelper.interstitialAd);
        // InterstitialAd.show writes one line under this tag, so an empty log means show was not
        // called.
        assertTrue(ShadowLog.getLogsForTag("InterstitialAd").isEmpty());

        tapPlay(0);
        assertNotSame(before, AdHelper.interstitialAd);
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
        assertEquals(11, activity.getPreferences(Context.MODE_PRIVATE).getInt("KEY_CLICK_COUNT", 0));
    }

    @Test
    public void setButtonOpensSettingWithPositionAndInput() {
        row(2).findViewById(R.id.btn_set).performClick();
        Intent intent = nextStarted();
        assertEquals(Christiansetting.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("position", -1));
        // The input extra is the raw resource name that Christiansetting looks up.
        assertEquals("and_are_we_yet_alive", intent.getStringExtra("input"));

        // Playing row 0 first must not change what row 4's set button sends.
        tapPlay(0);
        row(4).findViewById(R.id.btn_set).performClick();
        intent = nextStarted();
        assertEquals(4, intent.getIntExtra("position", -1));
        assertEquals("awesome", intent.getStringExtra("input"));
    }

    @Test
    public void headerImageOpensTheStorePage() {
        activity.findViewById(R.id.img).performClick();
        assertViews(STORE_LINK, nextStarted());
    }

    @Test
    public void drawerItemsOpenLinksShareAndClose() {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        NavigationView nav = activity.findViewById(R.id.nav_view);
        int[] items = {R.id.nav_rate, R.id.nav_otherapp, R.id.nav_share};
        Intent[] started = new Intent[items.length];
        for (int i = 0; i < items.length; i++) {
            drawer.openDrawer(GravityCompat.START, false);
            nav.getMenu().performIdentifierAction(items[i], 0);
            settle(drawer);
            // Each item must close the drawer as well as start its intent.
            assertFalse(drawer.isDrawerOpen(GravityCompat.START));
            started[i] = nextStarted();
        }
        assertViews(STORE_LINK, started[0]);
        assertViews("market://search?q=pub:Zenvafen", started[1]);
        Intent share = started[2];
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(STORE_LINK, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void backClosesTheDrawerFirstThenStopsPlaybackAndCloses() {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        tapPlay(0);
        drawer.openDrawer(GravityCompat.START, false);
        // The first back only closes the drawer; playback and the activity go on.
        activity.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());
        assertEquals(R.drawable.ic_pause, icon(0));

        // The second back stops the clip, which resets its icon, and finishes the activity.
        activity.onBackPressed();
        assertEquals(R.drawable.ic_play, icon(0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bannerShownOnlyWithANetwork() {
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lin).getVisibility());

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network a newly built screen hides the banner container; the one from
        // setUp was built while connected.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ChristianMainActivity offline = Robolectric.buildActivity(ChristianMainActivity.class).setup().get();
        assertEquals(View.GONE, offline.findViewById(R.id.lin).getVisibility());
    }
}
