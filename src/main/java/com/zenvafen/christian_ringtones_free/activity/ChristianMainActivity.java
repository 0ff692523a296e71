/*
 * Shows a single-column list of forty bundled ringtones, plays a tapped one in the app, and sends
 * a row's set button to the Christiansetting screen with its position and name. onCreate builds
 * the list, starts the shared interstitial, wires the toolbar drawer and shows a banner only when
 * a network is active. The inner adapter owns one MediaPlayer at a time and tracks the playing row
 * both by list position and by the holder bound to it, keeping the play or pause icon in step as
 * rows recycle. Back and onDestroy stop playback through the adapter, and every play tap advances
 * a persisted click count that paces interstitials.
 */
package com.zenvafen.christian_ringtones_free.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvafen.christian_ringtones_free.AdHelper;
import com.zenvafen.christian_ringtones_free.R;
import com.zenvafen.christian_ringtones_free.Ringtone;

import java.util.ArrayList;
import java.util.List;

public class ChristianMainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Static so the row holders can count clicks through it; assigned in onCreate from this
     * activity's private preferences, so the count survives restarts.
     */
    public static  SharedPreferences prefs;

    /**
     * True when the system reports an active network; used only to decide whether the banner is
     * loaded and shown.
     */
    private boolean isNetworkAvailable() {
        return ((ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo() != null;
    }

    /**
     * Rate and more-apps open store URLs from resources, and share sends the store link as plain
     * text; any other item does nothing but close the drawer, which happens for every selection.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        Intent myIntent;

        switch (item.getItemId()) {
            case R.id.nav_rate:
                myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.getString(R.string.store_link)));
                startActivity(myIntent);
                break;
            case R.id.nav_otherapp:
                myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.getString(R.string.more_apps)));
                startActivity(myIntent);
                break;
            case R.id.nav_share:
                myIntent = new Intent();
                myIntent.setAction(Intent.ACTION_SEND);
                myIntent.putExtra(Intent.EXTRA_TEXT, this.getString(R.string.store_link));
                myIntent.setType("text/plain");
                startActivity(myIntent);
                break;
        }
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * An open drawer takes the first back press; only with the drawer closed is playback stopped
     * before the activity leaves.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            adapter.stopIfPlaying();
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the player and its poll, so neither outlives this screen (on rotation, say).
        adapter.stopIfPlaying();
        super.onDestroy();
    }

    /**
     * The forty ringtones in display order; a row's adapter position is its index here, while the
     * ids run from 1.
     */
    ArrayList<Ringtone> ringtones ;
    RecyclerView recyclerView;
    RingtoneAdapter adapter ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // getPreferences is private to this activity, so the click count lives in the preferences
        // file that belongs to it.
        prefs = getPreferences(MODE_PRIVATE);

        // Created at start so the interstitial has time to load before the click count first calls
        // for it.
        AdHelper.createInterstitial(ChristianMainActivity.this, null);

        ImageView img = findViewById(R.id.img);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent myIntentRate = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.store_link)));
                startActivity(myIntentRate);
            }
        });

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        android.support.v7.app.ActionBarDrawerToggle toggle = new android.support.v7.app.ActionBarDrawerToggle(
                this,drawer , toolbar ,R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // A null tint list lets the menu icons keep their own colours.
        navigationView.setItemIconTintList(null);

        recyclerView = findViewById(R.id.recycler_view);
        // One span makes the grid a single-column list.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        // Each entry pairs a display title and a lower-case name with the raw resource of the same
        // name; the adapter reads titles, inputs and resource ids back by list position.
        ringtones = new ArrayList<>(); ringtones.add(new Ringtone(1, "A Drop In The Ocean", "a_drop_in_the_ocean", R.raw.a_drop_in_the_ocean));
        ringtones.add(new Ringtone(2, "All I Need", "all_i_need", R.raw.all_i_need));
        ringtones.add(new Ringtone(3, "And Are We Yet Alive", "and_are_we_yet_alive", R.raw.and_are_we_yet_alive));
        ringtones.add(new Ringtone(4, "As The Deer Panteth", "as_the_deer_panteth", R.raw.as_the_deer_panteth));
        ringtones.add(new Ringtone(5, "Awesome", "awesome", R.raw.awesome));
        ringtones.add(new Ringtone(6, "Blessed Be Your Name", "blessed_be_your_name", R.raw.blessed_be_your_name));
        ringtones.add(new Ringtone(7, "Blessed Be", "blessed_be", R.raw.blessed_be));
        ringtones.add(new Ringtone(8, "Close to Thee", "close_to_thee", R.raw.close_to_thee));
        ringtones.add(new Ringtone(9, "Crucified", "crucified", R.raw.crucified));
        ringtones.add(new Ringtone(10, "God Gave Me You", "god_gave_me_you", R.raw.god_gave_me_you));
        ringtones.add(new Ringtone(11, "God of Our Fathers", "god_of_our_fathers", R.raw.god_of_our_fathers));
        ringtones.add(new Ringtone(12, "Hallelujah", "hallelujah", R.raw.hallelujah));
        ringtones.add(new Ringtone(13, "Happy Day", "happy_day", R.raw.happy_day));
        ringtones.add(new Ringtone(14, "Here I Am To Worship", "here_i_am_to_worship", R.raw.here_i_am_to_worship));
        ringtones.add(new Ringtone(15, "Holy Ghost", "holy_ghost", R.raw.holy_ghost));
        ringtones.add(new Ringtone(16, "I Believe", "i_believe", R.raw.i_believe));
        ringtones.add(new Ringtone(17, "I Can Only Imagine", "i_can_only_imagine", R.raw.i_can_only_imagine));
        ringtones.add(new Ringtone(18, "I Give Myself Away", "i_give_myself_away", R.raw.i_give_myself_away));
        ringtones.add(new Ringtone(19, "I will Follow Him", "i_will_follow_him", R.raw.i_will_follow_him));
        ringtones.add(new Ringtone(20, "Im Free", "im_free", R.raw.im_free));
        ringtones.add(new Ringtone(21, "In Christ", "in_christ", R.raw.in_christ));
        ringtones.add(new Ringtone(22, "Incredible God", "incredible_god", R.raw.incredible_god));
        ringtones.add(new Ringtone(23, "Jesus is All the World to Me", "jesus_is_all_the_world_to_me", R.raw.jesus_is_all_the_world_to_me));
        ringtones.add(new Ringtone(24, "John 316", "john_316", R.raw.john_316));
        ringtones.add(new Ringtone(25, "John The Revelator", "john_the_revelator", R.raw.john_the_revelator));
        ringtones.add(new Ringtone(26, "Lord I Lift", "lord_i_lift", R.raw.lord_i_lift));
        ringtones.add(new Ringtone(27, "Lord I Offer", "lord_i_offer", R.raw.lord_i_offer));
        ringtones.add(new Ringtone(28, "Lord", "lord", R.raw.lord));
        ringtones.add(new Ringtone(29, "Loves Me", "loves_me", R.raw.loves_me));
        ringtones.add(new Ringtone(30, "My Best Friend", "my_best_friend", R.raw.my_best_friend));
        ringtones.add(new Ringtone(31, "Open The Eyes", "open_the_eyes", R.raw.open_the_eyes));
        ringtones.add(new Ringtone(32, "Our God", "our_god", R.raw.our_god));
        ringtones.add(new Ringtone(33, "Our Got Is Greater", "our_got_is_greater", R.raw.our_got_is_greater));
        ringtones.add(new Ringtone(34, "Power Of Love", "power_of_love", R.raw.power_of_love));
        ringtones.add(new Ringtone(35, "Praise The Lord", "praise_the_lord", R.raw.praise_the_lord));
        ringtones.add(new Ringtone(36, "Savior Lives", "savior_lives", R.raw.savior_lives));
        ringtones.add(new Ringtone(37, "Savior", "savior", R.raw.savior));
        ringtones.add(new Ringtone(38, "Shall Not Fear", "shall_not_fear", R.raw.shall_not_fear));
        ringtones.add(new Ringtone(39, "Thank You J", "thank_you_j", R.raw.thank_you_j));
        ringtones.add(new Ringtone(40, "Whispers In The Dark", "whispers_in_the_dark", R.raw.whispers_in_the_dark));

        // The adapter keeps this same list, though binding and clicks read it through the activity
        // field; both refer to one object.
        adapter = new RingtoneAdapter(ringtones);
        recyclerView.setAdapter(adapter);
        // Without an active network no banner request is made and the container is left as the
        // layout sets it.
        if (isNetworkAvailable()) {
            LinearLayout lin = findViewById(R.id.lin);
            AdHelper.loadBannerAd(AdHelper.buildAdRequest(), findViewById(R.id.adViewList));
            lin.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Plays at most one ringtone: mediaPlayer is null or the current player, playingPosition is
     * its row or -1, and selectedHolder is the holder showing that row, or null once it is
     * recycled. A handler message loop runs every 100 ms while the row is shown as playing.
     */
    private class RingtoneAdapter extends RecyclerView.Adapter<RingtoneAdapter.RingtoneHolder> implements Handler.Callback {

        /**
         * Only needs to be unique among this handler's messages.
         */
        private static final int MSG_POLL_PLAYING_STATE = 1845;

        private List<Ringtone> ringtones;
        private MediaPlayer mediaPlayer;
        private int playingPosition;
        private RingtoneHolder selectedHolder;
        private Handler handler;

        RingtoneAdapter(List<Ringtone> ringtones) {
            this.ringtones = ringtones;
            playingPosition = -1;

            // Bound to the looper of the constructing thread, the main thread here, so poll
            // messages arrive on the UI thread.
            handler = new Handler(this);
        }

        /**
         * Cancels the poll only when resetting the selected holder, so resetting some other row
         * leaves the playing row's loop alone; the icon always goes back to play.
         */
        private void resetHolder(RingtoneHolder holder) {
            if (holder == selectedHolder) {
                handler.removeMessages(MSG_POLL_PLAYING_STATE);
            }
            holder.itemImage.setImageResource(R.drawable.ic_play);
        }

        /**
         * Needs a non-null player and selectedHolder. While playing it queues a poll 100 ms out
         * and shows pause; when paused or stopped it drops queued polls and shows play.
         */
        private void updatePlayIcon() {
            if (mediaPlayer.isPlaying()) {
                handler.sendEmptyMessageDelayed(MSG_POLL_PLAYING_STATE, 100);
                // Pause
                selectedHolder.itemImage.setImageResource(R.drawable.ic_pause);

            } else {
                handler.removeMessages(MSG_POLL_PLAYING_STATE);
                // Play
                selectedHolder.itemImage.setImageResource(R.drawable.ic_play);

            }
        }

        /**
         * The application context keeps the player from holding this activity. On completion
         * stopPlayback resets the row and frees the player, just as a manual stop does.
         */
        private void startPlayback(int resId) {
            mediaPlayer = MediaPlayer.create(ChristianMainActivity.this.getApplicationContext(), resId);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopPlayback();
                }
            });
            mediaPlayer.start();
        }

        /**
         * Needs a non-null player. Resets the selected row's icon and poll if a holder is still
         * bound, releases the player and marks no row as playing.
         */
        private void stopPlayback() {
            if (selectedHolder != null) {
                resetHolder(selectedHolder);
            }
            mediaPlayer.release();
            mediaPlayer = null;
            playingPosition = -1;
        }

        @Override
        public int getItemCount() {
            return ringtones.size();
        }

        @Override
        public RingtoneHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            return new RingtoneHolder(inflater.inflate(R.layout.gridview_layout, parent, false));
        }

        /**
         * When the recycled holder sat on the playing row, its poll is cancelled and it is
         * forgotten, so the reused view does not keep a pause icon for another row; playback
         * itself continues.
         */
        @Override
        public void onViewRecycled(RingtoneHolder holder) {
            super.onViewRecycled(holder);
            if (playingPosition == holder.getAdapterPosition()) {
                resetHolder(selectedHolder);
                selectedHolder = null;
            }
        }

        /**
         * Rebinding the playing row makes the new holder selected and restores its icon and poll;
         * every other row gets the play icon. Example: row 4 plays, scrolls away (recycled, holder
         * cleared) and back, and its new holder shows pause again.
         */
        @Override
        public void onBindViewHolder(RingtoneHolder holder, int position) {
            if (position == playingPosition) {
                selectedHolder = holder;
                updatePlayIcon();
            } else {
                resetHolder(holder);
            }

            Ringtone ringtone = ChristianMainActivity.this.ringtones.get(position);
            holder.titleView.setText(ringtone.getTitle());

        }



        /**
         * Does nothing when no player exists. Called from onBackPressed and onDestroy.
         */
        void stopIfPlaying() {

            if (mediaPlayer != null) {
                stopPlayback();
            }
        }

        /**
         * Each poll only re-queues itself 100 ms later; the loop ends when resetHolder or
         * updatePlayIcon removes the queued message. Returning true marks the poll handled, and
         * other codes fall through as unhandled.
         */
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_POLL_PLAYING_STATE:
                    handler.sendEmptyMessageDelayed(MSG_POLL_PLAYING_STATE, 100);
                    return true;
            }
            return false;
        }


        /**
         * One row: tapping the image plays, pauses or switches ringtones, and the set button opens
         * the setting screen for that row.
         */
        class RingtoneHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            ImageView itemImage;
            TextView titleView;
            LinearLayout cardView;
            ImageView setButton;
            RingtoneHolder(View itemView) {
                super(itemView);

                cardView = itemView.findViewById(R.id.card_view);
                itemImage = itemView.findViewById(R.id.item_image);
                titleView = itemView.findViewById(R.id.item_title);
                setButton = itemView.findViewById(R.id.btn_set);

                itemImage.setOnClickListener(this);
                setButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Both branches open Christiansetting with the row's position and input;
                        // with no player, the playing position is also cleared. A running ringtone
                        // is not stopped here.
                        if (mediaPlayer != null) {
                            Log.e("i", "i");
                            int position = getAdapterPosition();
                            String input = ChristianMainActivity.this.ringtones.get(position).getInput();
                            Log.e("CHECKEDD", "hii    " + input);
                            Intent myIntent = new Intent(v.getContext(), Christiansetting.class);
                            myIntent.putExtra("position", position);
                            myIntent.putExtra("input", input);
                            v.getContext().startActivity(myIntent);

                        } else {
                            Log.e("e", "e");
                            playingPosition = -1;
                            int position = getAdapterPosition();
                            String input = ChristianMainActivity.this.ringtones.get(position).getInput();
                            Intent myIntent1 = new Intent(v.getContext(), Christiansetting.class);
                            myIntent1.putExtra("position", position);
                            myIntent1.putExtra("input", input);
                            v.getContext().startActivity(myIntent1);
                        }

                    }
                });

            }

            @Override
            public void onClick(View v) {

                // Tapping the playing row toggles pause and resume of the existing player;
                // updatePlayIcon below then swaps the icon and starts or stops the poll.
                if (getAdapterPosition() == playingPosition) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                    }
                } else {
                    // Switching rows: the old row's icon and poll are reset and its player
                    // released before this holder becomes selected and a new player starts.
                    // Example: row 2 plays, row 5 is tapped, row 2 shows play again and row 5
                    // shows pause.
                    playingPosition = getAdapterPosition();
                    if (mediaPlayer != null) {
                        if (selectedHolder != null)
                            resetHolder(selectedHolder);
                        mediaPlayer.release();
                    }
                    // Start playback
                    selectedHolder = this;

                    startPlayback(ChristianMainActivity.this.ringtones.get(playingPosition).getResId());
                }
                updatePlayIcon();

                // Show an interstitial on every tenth click
                int click_count = prefs.getInt("KEY_CLICK_COUNT", 0);
                // The count is read before it is incremented, so from a fresh count the first ten
                // taps store 1 to 10 and the eleventh reads 10 and shows the ad; later ads follow
                // on taps 21, 31 and so on, even across launches.
                if (click_count > 0 && click_count % 10 == 0) {
                    // Uses the interstitial created in onCreate, or the one that showInterstitial
                    // last re-created.
                    AdHelper.showInterstitial(ChristianMainActivity.this, AdHelper.interstitialAd);
                }
                click_count += 1;
                prefs.edit().putInt("KEY_CLICK_COUNT", click_count).apply();

            }
        }
    }
}
