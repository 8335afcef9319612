/*
 * Shows a three-tab swipeable screen whose pages come from Oldalfulek_Adapter, with a themed
 * action bar, a back arrow and an optional banner ad. onCreate sets language and theme, wires the
 * pager to the tabs and may load the ad; onPause, onResume and onDestroy then pause, resume and
 * destroy that ad. The window is kept on, and a delayed runnable on a Handler dims it after idle
 * time. Input or onPause undo the dim using the brightness captured at creation.
 */
package org.valvovo.ultimatefishingknots;

import android.app.ActionBar;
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

import static org.valvovo.ultimatefishingknots.Utils.load_banner_ad;
import static org.valvovo.ultimatefishingknots.Utils.readPreferences_boolean;
import static org.valvovo.ultimatefishingknots.Utils.set_Language_from_sharedpreference;
import static org.valvovo.ultimatefishingknots.Utils.set_tablayout_dividers;
import static org.valvovo.ultimatefishingknots.Utils.set_tablayout_scrolling_mode;
import static org.valvovo.ultimatefishingknots.Utils.set_tablayout_theme_color;
import static org.valvovo.ultimatefishingknots.Utils.set_theme;
import static org.valvovo.ultimatefishingknots.Utils.set_theme_background;
import static org.valvovo.ultimatefishingknots.Utils.show_banner_ad;

public class Oldalfulek extends FragmentActivity {

    private static final String TAG = "Oldalfulek";
    ViewPager2 viewPager=null;
    Oldalfulek_Adapter myAdapter=null;
    /**
     * Created on the activity's construction thread, so the dim runnable is posted to and executed
     * on that thread.
     */
    Handler hl_timeout=new Handler();
    /**
     * Captured in onCreate before any dimming and written back to undo it. The platform default
     * for this field is a negative no-override value, so restoring it returns brightness to the
     * system setting.
     */
    float normalBright=0;
    boolean dimmed=false;
    /**
     * Runs once per posting; nothing reposts it, so the dim lasts until onUserInteraction or
     * onPause clears it.
     */
    Runnable screentimeout=new Runnable() {
        @Override
        public void run() {
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.screenBrightness = Utils.screen_dim_level;          // dim screen brightness to 10%
            getWindow().setAttributes(layoutParams);
            dimmed=true;
        }
    };

    boolean is_Google_GMS=false;
    /**
     * Stays null when no ad is loaded; the lifecycle methods test it before every ad call.
     */
    private AdView adView=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Context context=this.getBaseContext();
        boolean developer_mode=readPreferences_boolean(this, "developer_mode", false);
        is_Google_GMS=readPreferences_boolean(this, "is_google_GMS", false);

        //get User defined screen brightness and start timeout counter
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        normalBright=lp.screenBrightness;
        hl_timeout.postDelayed(screentimeout, Utils.screen_dim_timeout); // 180s timeout for dimming the screen

        // Runs before setContentView, which inflates views with whatever locale and theme are
        // active at that point.
        set_Language_from_sharedpreference(Oldalfulek.this, context);
        set_theme(this); //set theme BEFORE super.onCreate

        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_layout);

        RelativeLayout relativeLayout= findViewById(R.id.relativelayout);
        relativeLayout.setFitsSystemWindows(true);
        set_theme_background(this, relativeLayout);

        ActionBar actionBar=getActionBar();
        actionBar.setTitle(getResources().getString(R.string.oldalfulek_header));
        actionBar.setDisplayHomeAsUpEnabled(true); //for back button to show on header!

        myAdapter = new Oldalfulek_Adapter(getSupportFragmentManager(), this.getLifecycle());

        //TAB titles are set in the adapter
        myAdapter.set_titles(0, this.getResources().getString(R.string.oldalfulek_button_1));
        myAdapter.set_titles(1, this.getResources().getString(R.string.oldalfulek_button_2));
        myAdapter.set_titles(2, this.getResources().getString(R.string.oldalfulek_button_3));
        // The three titles have to be in place before the mediator below attaches, because
        // attach() creates every tab immediately and reads its text through the lambda; a missing
        // slot would give a null label.
        viewPager = findViewById(R.id.pager);
        viewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        viewPager.setAdapter(myAdapter);

        TabLayout tabLayout=findViewById(R.id.tab_layout);

        new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> tab.setText(myAdapter.get_titles(position))).attach();
        tabLayout.setTabIndicatorAnimationMode(TabLayout.INDICATOR_ANIMATION_MODE_ELASTIC);

        set_tablayout_theme_color(this, tabLayout);
        set_tablayout_dividers(this, tabLayout);
        set_tablayout_scrolling_mode(this, tabLayout);

        //check default ad display status --
        if( show_banner_ad(this) ) {
            // adView is null going in; the result is stored for the lifecycle methods. When
            // show_banner_ad is false, nothing loads and adView stays null.
            adView = load_banner_ad(TAG, is_Google_GMS, developer_mode, adView, relativeLayout, this, context, viewPager, null);
        }


        // Prevents the system screen timeout here, leaving idle handling to the dim timer.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onUserInteraction() {
        // Restarts the idle countdown on every interaction. Removing the old post first keeps only
        // one queued, so the dim comes one full timeout after the last input.
        hl_timeout.removeCallbacks(screentimeout);
        hl_timeout.postDelayed(screentimeout, Utils.screen_dim_timeout); // 180s timeout for dimming the screen
        if (dimmed) {
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.screenBrightness = normalBright;          // reset user defined screen brightness
            getWindow().setAttributes(layoutParams);
            dimmed=false;
        }

        super.onUserInteraction();
    }

    @Override
    public void onPause() {
        hl_timeout.removeCallbacks(screentimeout);
        // Cancelling and undoing the dim here means the window is not left dark and the runnable
        // cannot fire while the activity is away from the front.
        if (dimmed) {
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.screenBrightness = normalBright;          // reset user defined screen brightness
            getWindow().setAttributes(layoutParams);
            dimmed=false;
        }

        // Pause the AdView
        if (adView != null) {
            adView.pause();
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        // Re-arms the countdown cancelled in onPause.
        hl_timeout.postDelayed(screentimeout, Utils.screen_dim_timeout); // 180s timeout for dimming the screen
        // Resume the AdView
        if (adView != null) {
            adView.resume();
        }

        super.onResume();
    }

    /** Called before the activity is destroyed. */
    @Override
    public void onDestroy() {
        // Destroy the AdView.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // android.R.id.home is the up arrow; finishing closes this screen, and the result still
        // comes from super.
        if (id == android.R.id.home) {
            finish(); //THIS ONE makes the back arrow work!
        }

        return super.onOptionsItemSelected(item);
    }

}
