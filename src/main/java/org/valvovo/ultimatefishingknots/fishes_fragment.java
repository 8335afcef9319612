/*
 * Shows six tabbed pages built by Fishes_Adapter in a ViewPager2, with captions from string
 * resources, and shows an error dialog at startup when no network is active. It dims the window
 * after Utils.screen_dim_timeout without input and restores the brightness on the next interaction
 * or on pause. It also keeps the screen on and closes on the action bar's up button. A banner is
 * loaded unless Utils.adfree_admob returns true, and the banner's pause, resume and destroy follow
 * the activity's lifecycle.
 */
package org.valvovo.ultimatefishingknots;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

public class fishes_fragment extends FragmentActivity {
    private static final String TAG = fishes_fragment.class.getSimpleName();

    /**
     * Runs screentimeout on the main thread; scheduled in onCreate and onResume, cancelled in
     * onUserInteraction and onPause.
     */
    Handler hl_timeout = new Handler();
    /**
     * Window brightness saved in onCreate and written back when dimming ends; if it is the default
     * BRIGHTNESS_OVERRIDE_NONE (-1), the system brightness setting takes over again.
     */
    float normalBright = 0;
    /**
     * Marks that screentimeout has lowered the brightness, so the restore branches act only after
     * a real dim.
     */
    boolean dimmed = false;
    /**
     * Lowers the window to Utils.screen_dim_level once the idle delay elapses without a
     * reschedule.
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

    ViewPager2 viewPager = null;

    Fishes_Adapter myAdapter = null;

    private Activity myActivity = null;

    //AdMob
// Banner
    private AdView adView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned first because the preference, tab and ad helpers below receive it.
        myActivity = this;

        Context context = getBaseContext();

        boolean developer_mode = Utils.readPreferences_boolean(myActivity, "developer_mode", false);
        is_Google_GMS = Utils.readPreferences_boolean(myActivity, "is_google_GMS", false);

        // Read before the countdown starts, so it is the undimmed brightness.
        normalBright = getWindow().getAttributes().screenBrightness;
        hl_timeout.postDelayed(screentimeout, Utils.screen_dim_timeout);

        // Language and theme are set before super.onCreate and setContentView, so the layout
        // inflates with them.
        Utils.set_Language_from_sharedpreference(this, getBaseContext());

        Utils.set_theme(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_layout);

        final RelativeLayout relativeLayout = findViewById(R.id.relativelayout);
        relativeLayout.setFitsSystemWindows(true);
        Utils.set_theme_background(this, relativeLayout);

        getActionBar().setTitle(getResources().getString(R.string.menu_fishes));
        getActionBar().setDisplayHomeAsUpEnabled(true);

        // Az adapter létrehozása
        myAdapter = new Fishes_Adapter(getSupportFragmentManager(), getLifecycle());
        // Six captions for indices 0 to 5; they must be set before the mediator attaches, because
        // it reads them for the tab labels.
        myAdapter.set_titles(0, getResources().getString(R.string.edesvizi_halak));
        myAdapter.set_titles(1, getResources().getString(R.string.tengeri_halak));
        myAdapter.set_titles(2, getResources().getString(R.string.tengeri_emlosok));
        myAdapter.set_titles(3, getResources().getString(R.string.tengeri_rak));
        myAdapter.set_titles(4, getResources().getString(R.string.tengeri_kagylo));
        myAdapter.set_titles(5, getResources().getString(R.string.tengeri_fejlabuak));

        viewPager = findViewById(R.id.pager);

        viewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);

        //A viewpagerhez hozzá csatoljuk az adaptert
        viewPager.setAdapter(myAdapter);

        // A tablayout-on keresztül asszociálunk.
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        // attach needs the adapter already set on the pager, or it throws IllegalStateException;
        // it then adds a tab per adapter item.
        TabLayoutMediator tabLayoutMediator =
                new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> tab.setText(myAdapter.get_titles(position)));

        tabLayoutMediator.attach();

        tabLayout.setTabIndicatorAnimationMode(TabLayout.INDICATOR_ANIMATION_MODE_ELASTIC);

        Utils.set_tablayout_theme_color(myActivity, tabLayout);

        //Set dividers
        Utils.set_tablayout_dividers(myActivity, tabLayout);

        Utils.set_tablayout_scrolling_mode(myActivity, tabLayout);

        //AdMob setup
        if (!Utils.adfree_admob(myActivity)) {
            // Loaded unless the ad-free check returns true; the view is kept for the lifecycle
            // methods and stays null otherwise, which their null checks handle.
            adView = Utils.load_banner_ad(TAG, is_Google_GMS, developer_mode, adView, relativeLayout, myActivity, context, viewPager, null);
        }

        //Warn about internet connection
        warn_about_internet_connection();

        Window win = getWindow();
        int flag = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        // Keeps the display on while this window is visible, so brightness changes come only from
        // the dim timer.
        win.setFlags(flag, flag);
    }
    @Override
    public void onUserInteraction() {
        // Each interaction restarts the idle countdown; removing before posting keeps a single
        // pending dim.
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
        // Cancels the pending dim and restores brightness before going to the background; onResume
        // starts a new countdown.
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

        // The up arrow enabled in onCreate is reported as android.R.id.home, and finish closes the
        // activity.
        if (id == android.R.id.home) {
            finish();

        }
        return super.onOptionsItemSelected(item);
    }

    private void warn_about_internet_connection() {
        // Called once from onCreate; when a network is active, nothing is shown.
        if (!isOnline()) {
            Boolean sweetalert_darkstyle = false;

            // Only the theme value black selects the dark dialog style; a missing preference reads
            // as light.
            if (Utils.readPreferences_string(myActivity, "theme", "light").equals("black")) {
                sweetalert_darkstyle = true;
            }
            // DARK_STYLE is a static flag on the dialog class, so it must be set before
            // construction and stays in effect for later SweetAlertDialog instances too.
            SweetAlertDialog.DARK_STYLE = sweetalert_darkstyle;
            // Error-type dialog whose title, message and single confirm button come from
            // resources; the confirm listener just cancels it.
            new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText(getResources().getString(R.string.sweet_internet_title))
                    .setContentText(getResources().getString(R.string.sweet_internet_contect))
                    .setConfirmText(getResources().getString(R.string.sweet_internet_gomb))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.cancel();
                        }
                    })
                    .show();
        }
    }

    public boolean isOnline() {
        // getActiveNetworkInfo returns null when there is no default network, which counts as
        // offline; a network that is still connecting counts as online.
        final ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }
}
