/*
 * Presents three tabbed pages in a horizontal ViewPager2. The pages are built by Vegfulek_Adapter
 * and labelled from string resources, and the action bar's up arrow finishes the activity. A
 * delayed Runnable lowers the window brightness after Utils.screen_dim_timeout of inactivity, and
 * any input or pause puts back the brightness read at creation. The screen stays on, and a banner
 * ad is loaded when Utils.show_banner_ad permits, with its lifecycle tied to the activity's.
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

public class Vegfulek extends FragmentActivity {
    private static final String TAG = Vegfulek.class.getSimpleName();
    ViewPager2 viewPager = null;

    Vegfulek_Adapter myAdapter = null;

    /**
     * Posts screentimeout on the main thread; scheduled in onCreate and onResume, removed in
     * onUserInteraction and onPause.
     */
    Handler hl_timeout = new Handler();
    /**
     * Brightness captured from the window attributes in onCreate and reapplied when leaving the
     * dimmed state; the window default, BRIGHTNESS_OVERRIDE_NONE (-1), means the system setting
     * applies.
     */
    float normalBright = 0;
    /**
     * Set only by screentimeout and cleared on restore, so brightness is written back only after
     * an actual dim.
     */
    boolean dimmed = false;
    /**
     * Applies Utils.screen_dim_level to the window once the idle delay passes without being
     * rescheduled.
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

        // Taken before the countdown begins, so it reflects the undimmed window.
        normalBright = getWindow().getAttributes().screenBrightness;
        hl_timeout.postDelayed(screentimeout, Utils.screen_dim_timeout);

        // Language and theme are applied before super.onCreate and setContentView, so the inflated
        // layout picks them up.
        Utils.set_Language_from_sharedpreference(this, context);

        Utils.set_theme(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_layout);

        final RelativeLayout relativeLayout = findViewById(R.id.relativelayout);
        relativeLayout.setFitsSystemWindows(true);
        Utils.set_theme_background(this, relativeLayout);

        getActionBar().setTitle(getResources().getString(R.string.vegfulek_header));
        getActionBar().setDisplayHomeAsUpEnabled(true);


        // A ViewPager2-hez Adaptert csinálunk.
        myAdapter = new Vegfulek_Adapter(getSupportFragmentManager(), getLifecycle());
        // Captions for indices 0 to 2 must exist before attach, since the mediator reads them for
        // tab text; a fourth index would exceed the adapter's array.
        myAdapter.set_titles(0, getResources().getString(R.string.vegfulek_button_1));
        myAdapter.set_titles(1, getResources().getString(R.string.vegfulek_button_2));
        myAdapter.set_titles(2, getResources().getString(R.string.vegfulek_button_3));

        viewPager = findViewById(R.id.pager);

        viewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);

        //A viewpagerhez hozzá csatoljuk az adaptert
        viewPager.setAdapter(myAdapter);

        // A tablayout-on keresztül asszociálunk.
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        // The pager needs its adapter before attach, which otherwise throws IllegalStateException;
        // attach then builds one tab for each of the three items.
        TabLayoutMediator tabLayoutMediator =
                new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> tab.setText(myAdapter.get_titles(position)));

        tabLayoutMediator.attach();

        tabLayout.setTabIndicatorAnimationMode(TabLayout.INDICATOR_ANIMATION_MODE_ELASTIC);
        Utils.set_tablayout_theme_color(this, tabLayout);

        //Set dividers
        Utils.set_tablayout_dividers(this, tabLayout);

        Utils.set_tablayout_scrolling_mode(this, tabLayout);

        //AdMob setup
        if (Utils.show_banner_ad(this)) {
            // Kept in a field for the lifecycle calls below; it remains null when no banner is
            // wanted, which the null checks cover.
            adView = Utils.load_banner_ad(TAG, is_Google_GMS, developer_mode, adView, relativeLayout, this, context, viewPager, null);
        }

        Window win = getWindow();
        int flag = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        // Stops the screen from turning off while this activity is visible, leaving the dim timer
        // as the only brightness change.
        win.setFlags(flag, flag);
    }

    @Override
    public void onUserInteraction() {
        // Any input restarts the idle countdown; removing first ensures only one dim is pending.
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
        // Drops the pending dim and restores brightness so the activity is not left dim; onResume
        // schedules the countdown again.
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

        // The home-as-up arrow set in onCreate reports android.R.id.home, and finish closes this
        // activity.
        if (id == android.R.id.home) {
            finish();

        }
        return super.onOptionsItemSelected(item);
    }

}
