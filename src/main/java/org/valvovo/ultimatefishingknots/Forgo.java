/*
 * Hosts three titled tabs in a horizontal ViewPager2, with an optional banner ad, and dims the
 * screen after a spell without input. onCreate saves the window brightness and posts screentimeout
 * on a Handler after Utils.screen_dim_timeout. Each user interaction cancels and reposts that
 * timer and restores the saved brightness if it was dimmed. onPause cancels the timer and restores
 * brightness, and onResume posts it again; the banner is paused, resumed and destroyed along with
 * the activity.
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

public class Forgo extends FragmentActivity {
    private static final String TAG = Forgo.class.getSimpleName();

    ViewPager2 viewPager = null;
    Forgo_Adapter myAdapter = null;

    Handler hl_timeout = new Handler();
    /**
     * Window brightness captured at creation and restored when undimming; dimmed records whether
     * screentimeout has applied the dim level.
     */
    float normalBright = 0;
    boolean dimmed = false;
    Runnable screentimeout = new Runnable() {
        @Override
        public void run() {
            WindowManager.LayoutParams layoutpars = getWindow().getAttributes();
            layoutpars.screenBrightness = Utils.screen_dim_level;
            getWindow().setAttributes(layoutpars);
            dimmed = true;
        }
    };

    boolean is_Google_GMS = false;
    private AdView adView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Context myContext = getBaseContext();
        boolean developer_mode = Utils.readPreferences_boolean(Forgo.this, "developer_mode", false);
        is_Google_GMS = Utils.readPreferences_boolean(Forgo.this, "is_google_GMS", false);

        normalBright = getWindow().getAttributes().screenBrightness;
        // The first dim happens one timeout after creation unless the user interacts.
        hl_timeout.postDelayed(screentimeout, Utils.screen_dim_timeout);

        // Language and theme are applied before super.onCreate and setContentView, so the inflated
        // layout uses them.
        Utils.set_Language_from_sharedpreference(Forgo.this, myContext);
        Utils.set_theme(Forgo.this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_layout);

        RelativeLayout relativeLayout = findViewById(R.id.relativelayout);
        relativeLayout.setFitsSystemWindows(true);
        Utils.set_theme_background(Forgo.this, relativeLayout);

        getActionBar().setTitle(getResources().getString(R.string.forgo_header));
        getActionBar().setDisplayHomeAsUpEnabled(true);

        // Titles are stored by page index 0 to 2 and read back by the tab mediator.
        myAdapter = new Forgo_Adapter(getSupportFragmentManager(), getLifecycle());
        myAdapter.set_titles(0, getResources().getString(R.string.forgo_button_1));
        myAdapter.set_titles(1, getResources().getString(R.string.forgo_button_2));
        myAdapter.set_titles(2, getResources().getString(R.string.forgo_button_3));

        viewPager = findViewById(R.id.pager);
        viewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        viewPager.setAdapter(myAdapter);

        final TabLayout tabLayout = findViewById(R.id.tab_layout);
        // Each tab is labelled with the adapter title at its position; attach links the tabs and
        // pager so they follow each other.
        new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> tab.setText(myAdapter.get_titles(position))).attach();

        tabLayout.setTabIndicatorAnimationMode(TabLayout.INDICATOR_ANIMATION_MODE_ELASTIC);

        //Magic dividers between tab items
        Utils.set_tablayout_dividers(Forgo.this, tabLayout);
        //We have own theme.
        Utils.set_tablayout_theme_color(Forgo.this, tabLayout);
        //These appears if they can't be shown all on the screen
        Utils.set_tablayout_scrolling_mode(Forgo.this, tabLayout);

        if (Utils.show_banner_ad(Forgo.this)) {
            // The returned AdView is kept for the pause, resume and destroy calls below.
            adView = Utils.load_banner_ad(TAG, is_Google_GMS, developer_mode, adView, relativeLayout, Forgo.this, myContext, viewPager, null);
        }

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onUserInteraction() {
        // Removing first keeps a single pending dim run, so the timeout always counts from the
        // latest interaction.
        hl_timeout.removeCallbacks(screentimeout);
        hl_timeout.postDelayed(screentimeout, Utils.screen_dim_timeout);
        if (dimmed) {
            WindowManager.LayoutParams layoutparS = getWindow().getAttributes();
            layoutparS.screenBrightness = normalBright;
            getWindow().setAttributes(layoutparS);
            dimmed = false;
        }
        super.onUserInteraction();
    }

    @Override
    public void onPause() {
        // Cancelled so the dim cannot fire while paused; brightness is restored so the window
        // leaves at its normal level.
        hl_timeout.removeCallbacks(screentimeout);
        if (dimmed) {
            WindowManager.LayoutParams layoutpars = getWindow().getAttributes();
            layoutpars.screenBrightness = normalBright;
            getWindow().setAttributes(layoutpars);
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
        // The home arrow closes the activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
