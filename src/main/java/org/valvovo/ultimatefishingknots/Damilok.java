/*
 * Screen that shows four knot pages as swipeable tabs, with an inactivity dimmer and an optional
 * banner ad. onCreate applies language and theme, builds a ViewPager2 backed by Damilok_Adapter,
 * labels the tabs from the adapter's titles and may load the banner. The dim Runnable is posted on
 * a Handler, and each user interaction or resume posts it again. Interaction or pause restores the
 * saved brightness, so the screen dims only after Utils.screen_dim_timeout without input. The
 * window is kept on, so this dimmer governs the idle screen rather than the system timeout.
 */
package org.valvovo.ultimatefishingknots;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

public class Damilok extends FragmentActivity {



    private static final String TAG = "Damilok";

    ViewPager2 viewPager = null;

    Damilok_Adapter myAdapter = null;


    //for the sleep timer
    Handler hl_timeout = new Handler();
    /**
     * Window brightness as read in onCreate before any dimming; it is written back whenever the
     * dim is undone.
     */
    float normalBright = 0;
    /**
     * True while the dim level is applied, so brightness is restored only when it was actually
     * lowered.
     */
    boolean dimmed = false;


    Runnable screentimeout = new Runnable(){
        public void run() {
            // dim the display after the timeout
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.screenBrightness = Utils.screen_dim_level;
            getWindow().setAttributes(lp);
            dimmed = true;

        }
    };

    boolean is_Google_GMS = false;
    private AdView adView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Context mContext = getBaseContext();

        // Both flags come from shared preferences and are only passed on to the banner loader.
        boolean developerMode = Utils.readPreferences_boolean(this, "developer_mode", false);
        is_Google_GMS = Utils.readPreferences_boolean(this, "is_google_GMS", false);


        //for the sleep timer
        normalBright = getWindow().getAttributes().screenBrightness;
        // Starts the idle countdown; onResume posts it again right after, and removeCallbacks in
        // onUserInteraction or onPause clears every pending copy.
        hl_timeout.postDelayed(screentimeout, Utils.screen_dim_timeout);

        // Language and theme are applied before super.onCreate and setContentView, ahead of the
        // views inflated below.
        Utils.set_Language_from_sharedpreference(this, mContext);

        Utils.set_theme(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_layout);

        RelativeLayout relativelayout = findViewById(R.id.relativelayout);
        relativelayout.setFitsSystemWindows(true);
        Utils.set_theme_background(this, relativelayout);


        getActionBar().setTitle(getResources().getString(R.string.damilok_header));
        getActionBar().setDisplayHomeAsUpEnabled(true);


        myAdapter = new Damilok_Adapter(getSupportFragmentManager(), getLifecycle());


        // Position 0 shows button_4 and positions 1 to 3 show button_1 to button_3. Titles must be
        // set before attach(), because the mediator asks for every tab's text when it attaches.
        myAdapter.set_titles(0, getResources().getString(R.string.damilok_button_4));
        myAdapter.set_titles(1, getResources().getString(R.string.damilok_button_1));
        myAdapter.set_titles(2, getResources().getString(R.string.damilok_button_2));
        myAdapter.set_titles(3, getResources().getString(R.string.damilok_button_3));


        viewPager = findViewById(R.id.pager);
        viewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        viewPager.setAdapter(myAdapter);

        TabLayout tabs = findViewById(R.id.tab_layout);
        new TabLayoutMediator(tabs, viewPager,
                (tab, position) -> tab.setText(myAdapter.get_titles(position))
        ).attach();

        tabs.setTabIndicatorAnimationMode(TabLayout.INDICATOR_ANIMATION_MODE_ELASTIC);

        Utils.set_tablayout_theme_color(this, tabs);

        Utils.set_tablayout_dividers(this, tabs);
        Utils.set_tablayout_scrolling_mode(this, tabs);

        if(Utils.show_banner_ad(this)){
            // The returned AdView is kept so the lifecycle methods can pause, resume and destroy
            // it; it stays null when no banner is shown, hence the null checks.
            adView = Utils.load_banner_ad (TAG, is_Google_GMS, developerMode, adView, relativelayout,this,mContext,viewPager,null);
        }


        //for the sleep timer - keep
        getWindow().setFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


    }

    @Override
    public void onUserInteraction() {

        // Removing and then posting again restarts the countdown from this interaction.
        hl_timeout.removeCallbacks(screentimeout);
        hl_timeout.postDelayed(screentimeout, Utils.screen_dim_timeout);


        // if the display state is off, turn it on.
        if (dimmed) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.screenBrightness = normalBright;
            getWindow().setAttributes(lp);
            dimmed = false;
        }

        super.onUserInteraction();
    }


    @Override
    public void onPause() {
        // The pending dim is cancelled and brightness restored, so the window is not left dimmed
        // while the activity is paused.
        hl_timeout.removeCallbacks(screentimeout);

        if (dimmed) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.screenBrightness = normalBright;
            getWindow().setAttributes(lp);
            dimmed = false;
        }

        if (adView != null) {
            adView.pause();
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        hl_timeout.postDelayed(screentimeout, Utils.screen_dim_timeout);

        if (adView != null) {
            adView.resume();
        }

        super.onResume();
    }


    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Up closes this activity; the item is still passed to the superclass afterwards.
                finish();
                break;

        }
        return super.onOptionsItemSelected(item);
    }


}
