/*
 * Hosts three tabbed pages in a ViewPager2. The pages come from Utkozo_Adapter and the tab
 * captions come from string resources, under an action bar whose up button closes the activity. A
 * Handler timer dims the window after Utils.screen_dim_timeout with no user input, and the next
 * touch restores the brightness captured at creation. The screen is also kept on. When
 * Utils.show_banner_ad allows it, a banner is loaded, and its pause, resume and destroy calls
 * follow the activity lifecycle.
 */
package org.valvovo.ultimatefishingknots;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

public class Utkozo extends FragmentActivity {
    private static final String TAG = Utkozo.class.getSimpleName();
    ViewPager2 viewPager = null;

    Utkozo_Adapter myAdapter = null;

    /**
     * Main-thread handler that runs screentimeout; onCreate and onResume schedule it, while
     * onUserInteraction and onPause cancel it.
     */
    Handler hl_timeout = new Handler();
    /**
     * Window brightness read in onCreate before any dimming and written back whenever dimmed is
     * cleared; if it holds the window default, BRIGHTNESS_OVERRIDE_NONE (-1), restoring it hands
     * brightness back to the system setting.
     */
    float normalBright = 0;
    /**
     * True only between screentimeout firing and the next interaction or pause, so brightness is
     * restored at most once per dimming.
     */
    boolean dimmed = false;
    /**
     * Overrides the window brightness with Utils.screen_dim_level; it only runs if no interaction
     * removed it within the timeout.
     */
    Runnable screentimeout = new Runnable() {
        public void run() {
            WindowManager.LayoutParams layout = getWindow().getAttributes();
            layout.screenBrightness = Utils.screen_dim_level;
            getWindow().setAttributes(layout);
            dimmed = true;
        }
    };
    boolean is_Google_GMS = false;

    //AdMob
// Banner
    private AdView adView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        Context context = getBaseContext();

        boolean developer_mode = Utils.readPreferences_boolean(this, "developer_mode", false);
        is_Google_GMS = Utils.readPreferences_boolean(this, "is_google_GMS", false);

        // Read before the timer is started, so it is the undimmed value.
        normalBright = getWindow().getAttributes().screenBrightness;
        hl_timeout.postDelayed(screentimeout, Utils.screen_dim_timeout);

        // Language and theme helpers run before super.onCreate and setContentView, so whatever
        // they set is in place when the layout inflates.
        Utils.set_Language_from_sharedpreference(this, context);

        Utils.set_theme(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_layout);

        final RelativeLayout relativeLayout = findViewById(R.id.relativelayout);
        relativeLayout.setFitsSystemWindows(true);
        Utils.set_theme_background(this, relativeLayout);

        getActionBar().setTitle(getResources().getString(R.string.utkozo_header));
        getActionBar().setDisplayHomeAsUpEnabled(true);


        // A ViewPager2-hez Adaptert csinálunk.
        myAdapter = new Utkozo_Adapter(getSupportFragmentManager(), getLifecycle());
        // Titles must be filled before the mediator attaches, because it labels each tab from
        // get_titles; an index above 2 would overflow the adapter's three-slot array.
        myAdapter.set_titles(0, getResources().getString(R.string.utkozo_button_1));
        myAdapter.set_titles(1, getResources().getString(R.string.utkozo_button_2));
        myAdapter.set_titles(2, getResources().getString(R.string.utkozo_button_3));

        viewPager = findViewById(R.id.pager);

        viewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);

        //A viewpagerhez hozzá csatoljuk az adaptert
        viewPager.setAdapter(myAdapter);

        // A tablayout-on keresztül asszociálunk.
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        // attach throws IllegalStateException unless the pager already has its adapter, which is
        // why setAdapter comes first; it then creates one tab per adapter item, here three.
        TabLayoutMediator tabLayoutMediator =
                new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> tab.setText(myAdapter.get_titles(position)));

        tabLayoutMediator.attach();

        tabLayout.setTabIndicatorAnimationMode(TabLayout.INDICATOR_ANIMATION_MODE_ELASTIC);
        Utils.set_tablayout_theme_color(this, tabLayout);

        Utils.set_tablayout_dividers(this,tabLayout);

        Utils.set_tablayout_scrolling_mode(this, tabLayout);

        //AdMob setup
        if (Utils.show_banner_ad(this)) {
            // The returned view is kept so the lifecycle methods can pause, resume and destroy it;
            // it stays null when no banner is shown, hence their null checks.
            adView = Utils.load_banner_ad(TAG, is_Google_GMS, developer_mode, adView, relativeLayout, this, context, viewPager, null);
        }


        Window win = getWindow();
        int flag = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        // Keeps the display awake while this window is visible, so only the dim timer lowers the
        // brightness.
        win.setFlags(flag, flag);
    }

    @Override
    public void onUserInteraction() {
        // Each touch or key press restarts the countdown; removing before posting leaves a single
        // pending dim instead of stacking them.
        hl_timeout.removeCallbacks(screentimeout);
        hl_timeout.postDelayed(screentimeout, Utils.screen_dim_timeout);
        if (dimmed) { // alalphelyzetbol visszajovet kezeljuk
            WindowManager.LayoutParams layout = getWindow().getAttributes();
            layout.screenBrightness = normalBright;
            getWindow().setAttributes(layout);
            dimmed = false;
        }
        super.onUserInteraction();
    }

    @Override
    public void onPause() {
        // Cancels the timer and undoes any dimming so the activity does not stay dim in the
        // background; onResume restarts the countdown.
        hl_timeout.removeCallbacks(screentimeout);
        if (dimmed) { // alalphelyzetbol visszajovet kezeljuk
            WindowManager.LayoutParams layout = getWindow().getAttributes();
            layout.screenBrightness = normalBright;
            getWindow().setAttributes(layout);
            dimmed = false;
        }

        //AdMob setup
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        hl_timeout.postDelayed(screentimeout, Utils.screen_dim_timeout);
        //AdMob setup
        if (adView != null) {
            adView.resume();
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        //AdMob setup
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The up arrow enabled in onCreate arrives as android.R.id.home, and finishing closes this
        // activity.
        if (id == android.R.id.home) {
            finish();

        }
        return super.onOptionsItemSelected(item);
    }

}
