/*
 * Shows three knot pages as swipeable tabs and dims the screen after a stretch without touches.
 * onCreate reads preferences and applies language and theme. It then connects a Fules2_Adapter to
 * the ViewPager2 and a TabLayout labelled from the adapter's titles, and may add a banner ad. The
 * screentimeout runnable, posted on hl_timeout, lowers brightness. onUserInteraction and onPause
 * cancel it and restore normalBright, and onResume posts it again. The ad view is paused, resumed
 * and destroyed together with the activity.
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

public class Fules2 extends FragmentActivity {
    private static final String TAG = "Fules2";
    ViewPager2 viewPager = null;
    Fules2_Adapter myAdapter = null;

    /**
     * Built during construction, so it delivers its callbacks on the main thread that created the
     * activity.
     */
    Handler hl_timeout = new Handler(); //Timeout for screen-dim
    /**
     * Brightness read in onCreate and put back each time a dim is undone.
     */
    float normalBright = 0.0f;
    /**
     * Set only by screentimeout and cleared on restore, so brightness is rewritten only when the
     * screen is actually dimmed.
     */
    boolean dimmed = false;
    /**
     * Fires Utils.screen_dim_timeout milliseconds after its latest post and lowers the window
     * brightness to Utils.screen_dim_level.
     */
    Runnable screentimeout = new Runnable() { //Screen dim
        @Override
        public void run() {
            WindowManager.LayoutParams layout = getWindow().getAttributes();
            layout.screenBrightness = Utils.screen_dim_level;
            getWindow().setAttributes(layout);
            dimmed = true;
        }
    };

    boolean is_Google_GMS = false;
    private AdView adView = null;


    // Called when the activity is first created.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Context context = getBaseContext();

        boolean developer_mode = Utils.readPreferences_boolean(Fules2.this, "developer_mode", false);
        is_Google_GMS = Utils.readPreferences_boolean(Fules2.this, "is_google_GMS", false);
        // A window's brightness normally starts as BRIGHTNESS_OVERRIDE_NONE (-1), so restoring it
        // returns control to the system brightness setting.
        normalBright = getWindow().getAttributes().screenBrightness;

        //Around 3 mins screen timeout, save the battery
        hl_timeout.postDelayed(screentimeout, Utils.screen_dim_timeout);


        // Language and theme are set ahead of super.onCreate and setContentView, so the inflated
        // layout uses them.
        Utils.set_Language_from_sharedpreference (Fules2.this, context);
        Utils.set_theme(Fules2.this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_layout);

        RelativeLayout relativeLayout = findViewById(R.id.relativelayout);
        relativeLayout.setFitsSystemWindows(true);
        Utils.set_theme_background(Fules2.this, relativeLayout);

        getActionBar().setTitle(getResources().getString(R.string.fules2_header));
        getActionBar().setDisplayHomeAsUpEnabled(true);

        myAdapter = new Fules2_Adapter(getSupportFragmentManager(), getLifecycle());
        // Titles have to be in place before the TabLayoutMediator attaches, since it reads them
        // while creating the tabs.
        myAdapter.set_titles(0, getResources().getString(R.string.fules2_button_1));
        myAdapter.set_titles(1, getResources().getString(R.string.fules2_button_2));
        myAdapter.set_titles(2, getResources().getString(R.string.fules2_button_3));

        viewPager = findViewById(R.id.pager);
        viewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        viewPager.setAdapter(myAdapter);

        TabLayout tabLayout = findViewById(R.id.tab_layout);
        // The mediator gives each tab the title stored for its position and keeps tab taps and
        // page swipes synchronised.
        new TabLayoutMediator(tabLayout, viewPager,
                (tab, position) -> tab.setText(myAdapter.get_titles(position))
        ).attach();
        tabLayout.setTabIndicatorAnimationMode(TabLayout.INDICATOR_ANIMATION_MODE_ELASTIC);
        Utils.set_tablayout_dividers(Fules2.this, tabLayout);
        Utils.set_tablayout_theme_color(Fules2.this, tabLayout);
        Utils.set_tablayout_scrolling_mode(Fules2.this, tabLayout);

        // When no banner is shown, adView remains null, hence the null checks in pause, resume and
        // destroy.
        if (Utils.show_banner_ad(Fules2.this)) {
            adView = Utils.load_banner_ad(TAG, is_Google_GMS, developer_mode, adView, relativeLayout, Fules2.this, context, viewPager, null);
        }

        //Disallow screen timeout, when this activity is being used
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    }

    /** Called when user interacts the screen. */
    @Override
    public void onUserInteraction() {
        // removeCallbacks clears all pending posts of screentimeout, so every touch restarts the
        // full countdown rather than adding another timer.
        hl_timeout.removeCallbacks(screentimeout);
        hl_timeout.postDelayed(screentimeout, Utils.screen_dim_timeout);
        // Touching a dimmed screen brings back the brightness captured in onCreate.
        if (dimmed) {
            WindowManager.LayoutParams layout = getWindow().getAttributes();
            layout.screenBrightness = normalBright;
            getWindow().setAttributes(layout);
            dimmed = false;
        }
        super.onUserInteraction();
    }

    /** Called when the activity is paused. */
    @Override
    public void onPause() {
        // Cancelling stops a dim from firing while the activity is hidden. Restoring ensures the
        // screen returns at normal brightness.
        hl_timeout.removeCallbacks(screentimeout);
        if (dimmed) {
            WindowManager.LayoutParams layout = getWindow().getAttributes();
            layout.screenBrightness = normalBright;
            getWindow().setAttributes(layout);
            dimmed = false;
        }
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    /** Called when the activity is resumed. */
    @Override
    public void onResume() {
        // Restarts the countdown that onPause removed.
        hl_timeout.postDelayed(screentimeout, Utils.screen_dim_timeout); // 3 mins screen timeout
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
        // The home item is the up arrow enabled in onCreate, and selecting it finishes this
        // activity.
        if (item.getItemId() == android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
