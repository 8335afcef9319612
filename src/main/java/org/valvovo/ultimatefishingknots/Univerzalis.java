/*
 * Shows three swipeable tabs, each holding a knot page, with the tab labels taken from string
 * resources, an optional banner ad, and a screen that stays on but dims after a period without
 * touch. onCreate reads preferences, starts the dim timer, and applies language and theme before
 * building the pager and tabs. The screentimeout runnable sets dimmed after lowering brightness.
 * onUserInteraction and onPause check that flag to restore normalBright. onPause cancels the timer
 * and onResume posts it again, while the ad view is paused, resumed and destroyed alongside the
 * activity.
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

public class Univerzalis extends FragmentActivity
{
    static private final String TAG= Univerzalis.class.getSimpleName();
    ViewPager2 viewPager = null;
    Univerzalis_Adapter myAdapter = null;

    /**
     * Runs screentimeout on the thread that created the activity, so the brightness change happens
     * on the UI thread.
     */
    Handler hl_timeout = new Handler();
    /**
     * Brightness the window had before any dimming. The window default is usually
     * BRIGHTNESS_OVERRIDE_NONE (-1), so restoring it hands control back to the system setting.
     */
    float normalBright = 0f;
    boolean dimmed = false;
    /**
     * Fires Utils.screen_dim_timeout milliseconds after the last post and overrides only this
     * window's brightness with Utils.screen_dim_level.
     */
    Runnable screentimeout = new Runnable()
    {
        public void run()
        {

            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.screenBrightness = Utils.screen_dim_level;
            getWindow().setAttributes(lp);
            dimmed = true;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        //Get base context
        Context context = getBaseContext();
        //Check if developer mode is on
        boolean developer_mode = Utils.readPreferences_boolean(this, "developer_mode", false);
        //Check if it is a GooglePlay GMS enabled device
        is_Google_GMS = Utils.readPreferences_boolean(this, "is_google_GMS", false);

        // Captured before the timer can run, so it is the undimmed value that later restores use.
        normalBright = getWindow().getAttributes().screenBrightness;

        hl_timeout.postDelayed(screentimeout, Utils.screen_dim_timeout);

        //Override default language (if set in options) and theme
        Utils.set_Language_from_sharedpreference(this, context);
        Utils.set_theme(this);

        // Runs only after language and theme are applied, so the layout inflated next is built
        // with them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_layout);
        //Set background color
        RelativeLayout relativeLayout = findViewById(R.id.relativelayout);
        relativeLayout.setFitsSystemWindows(true);
        Utils.set_theme_background(this, relativeLayout);

        getActionBar().setTitle(getResources().getString(R.string.univerzalis_header));
        // The up arrow arrives in onOptionsItemSelected as android.R.id.home, which finishes the
        // activity.
        getActionBar().setDisplayHomeAsUpEnabled(true);


        myAdapter = new Univerzalis_Adapter(getSupportFragmentManager(), getLifecycle());
        // Titles must be stored before the mediator attaches, because its lambda reads them by
        // position.
        myAdapter.set_titles(0, getResources().getString(R.string.univerzalis_button_1));
        myAdapter.set_titles(1, getResources().getString(R.string.univerzalis_button_2));
        myAdapter.set_titles(2, getResources().getString(R.string.univerzalis_button_3));

        viewPager = findViewById(R.id.pager);
        viewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        viewPager.setAdapter(myAdapter);
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        // The mediator calls the lambda once per page, so tab 1 gets the title stored at index 1.
        new TabLayoutMediator(tabLayout, viewPager,
                (tab, position) -> tab.setText(myAdapter.get_titles(position))
        ).attach();
        //Set tablayout indicator animation mode (1 = elastic)
        tabLayout.setTabIndicatorAnimationMode(TabLayout.INDICATOR_ANIMATION_MODE_ELASTIC);
        //Set tablayout label colors
        Utils.set_tablayout_theme_color(this, tabLayout);
        //Set tablayout dividers
        Utils.set_tablayout_dividers(this, tabLayout);
        //Set tablayout scrolling mode
        Utils.set_tablayout_scrolling_mode(this, tabLayout);

        //Load banner ad if it should be shown
        if(Utils.show_banner_ad(this))
        {
            // The returned view is kept so onPause, onResume and onDestroy can drive it. It stays
            // null when no ad is shown, hence the null checks there.
            adView = Utils.load_banner_ad(TAG, is_Google_GMS, developer_mode, adView, relativeLayout, this, context, viewPager, null);

        }
        //keep screen on
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onUserInteraction()
    {

        // Removing before posting restarts the countdown, so dimming happens only after a full
        // timeout with no touch.
        hl_timeout.removeCallbacks(screentimeout);
        hl_timeout.postDelayed(screentimeout, Utils.screen_dim_timeout);

        // Brightness is written back only when dimmed, avoiding a window attribute update on every
        // touch.
        if(dimmed)
        {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.screenBrightness = normalBright;
            getWindow().setAttributes(lp);
            dimmed = false;

        }

        super.onUserInteraction();
    }

    boolean is_Google_GMS = false;
    private AdView adView = null;

    @Override
    public void onPause()
    {
        //Before pause, remove screentimeout
        hl_timeout.removeCallbacks(screentimeout);
        // Restores brightness so the window is not left dimmed while the activity is away. The
        // timer is not reposted until onResume.
        if(dimmed)
        {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.screenBrightness = normalBright;
            getWindow().setAttributes(lp);
            dimmed = false;
        }
        if(adView != null) adView.pause();
        super.onPause();
    }

    @Override
    public void onResume()
    {
        //After resume put back the screentimeout function
        hl_timeout.postDelayed(screentimeout, Utils.screen_dim_timeout);
        if(adView != null) adView.resume();
        super.onResume();
    }
    @Override
    public void onDestroy()
    {
        if(adView != null) adView.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int itemId = item.getItemId();
        // The home item finishes the activity but is still passed to the superclass.
        if (itemId == android.R.id.home)
        {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
