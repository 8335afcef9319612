package org.valvovo.ultimatefishingknots;

import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

/**
 * Hosts the settings and change-log tabs. It dims the screen after three minutes without user
 * interaction.
 */
public class settings extends FragmentActivity {

    Handler hl_timeout = new Handler();
    float normalBright = 0;
    boolean dimmed = false;
    
    ViewPager2 viewPager = null;
    Settings_Adapter myAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        // This is captured before any dimming happens. The default value, -1, means "follow the
        // system brightness", so restoring it returns control to the system.
        normalBright = getWindow().getAttributes().screenBrightness;
        // 1000 * 180 ms = 180,000 ms, which is three minutes.
        hl_timeout.postDelayed(screentimeout, Utils.screen_dim_timeout); // 3 Perc

        // Language and theme must be set before super.onCreate and setContentView, or the inflated
        // views use the previous ones.
        Utils.set_Language_from_sharedpreference(this, getBaseContext());
        Utils.set_theme(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_layout);

        RelativeLayout relativeLayout = findViewById(R.id.relativelayout);
        relativeLayout.setFitsSystemWindows(true);
        Utils.set_theme_background(this, relativeLayout);
        getActionBar().setTitle(getResources().getString(R.string.menu_settings));
        getActionBar().setDisplayHomeAsUpEnabled(true);

        //
        // ---------------- Modern solution. ----------------------------
        //
        // Uses recommended material library and new ViewPager2
        //
        TabLayout tabLayout = findViewById(R.id.tab_layout);

        // Titles are stored by index 0 and 1. The mediator reads them by tab position, so each
        // index must match the adapter's page order.
        myAdapter = new Settings_Adapter(getSupportFragmentManager(), getLifecycle());
        myAdapter.set_titles(0, getResources().getString(R.string.menu_settings));
        myAdapter.set_titles(1, getResources().getString(R.string.menu_change_log));

        viewPager = findViewById(R.id.pager);
        viewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        viewPager.setAdapter(myAdapter);

        //
        // By default TabLayout goes with fixed tabs all the screen width.
        // tabGravity and tabMode attribute were created for this.
        // tabGravity   center, fill, start
        // tabMode      fixed, scrollable
        //
        // BUILD the TABS
        // 1)  android:tabGravity="fill" android:tabMode="fixed"
        //     achieve tabs with equal width but spanning out the whole screen and growing with the screen.
        //
        // 2)  android:tabGravity="start|center" android:tabMode="scrollable"  [ DEFAULT ]
        //     tabs with dynamic widths and text. In case there are not so many tabs there will be space left.
        //
        // 2.1)  android:tabGravity="start" android:tabMode="scrollable"
        //     If align on the start, don't distribute the extra available space.
        //
        // 2.2)  android:tabGravity="center|fill" android:tabMode="scrollable"
        //     center takes care and paint the original layout items opposed to fill (invite space between them).
        //
        // 3)  android:tabGravity="fill" android:tabMode="auto"
        //     So basically when there is no more space to display all tabs then
        //     let's switch to scrollable
        //
        // FIXED text.
        new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> tab.setText(myAdapter.get_titles(position))).attach();

        // Tab indicator style.
        tabLayout.setTabIndicatorAnimationMode(TabLayout.INDICATOR_ANIMATION_MODE_ELASTIC);
        Utils.set_tablayout_theme_color(this, tabLayout);
        Utils.set_tablayout_dividers(this, tabLayout);
        Utils.set_tablayout_scrolling_mode(this, tabLayout);

        // The system screen timeout is disabled here; the activity's own dimming handles
        // inactivity instead.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    } // onCreate

    public void onUserInteraction(){
        // Every touch or key restarts the three-minute countdown. It also undoes any dimming.
        hl_timeout.removeCallbacks(screentimeout);
        hl_timeout.postDelayed(screentimeout, Utils.screen_dim_timeout); // 3 Perc
        if (dimmed) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.screenBrightness = normalBright;
            getWindow().setAttributes(lp);
            dimmed = false;
        }
        super.onUserInteraction();
    }

    @Override
    public void onPause(){
        // The timer is stopped and brightness restored, so the window never stays dimmed while the
        // activity is not in front.
        hl_timeout.removeCallbacks(screentimeout);
        if (dimmed) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.screenBrightness = normalBright;
            getWindow().setAttributes(lp);
            dimmed = false;
        }
        super.onPause();
    }

    @Override
    public void onResume(){
        // The countdown restarts on every return to the foreground.
        hl_timeout.postDelayed(screentimeout, Utils.screen_dim_timeout); // 3 Perc
        super.onResume();
    }

   public void onDestroy(){
       super.onDestroy();
   }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Up closes this activity instead of navigating to a parent.
                finish();
                break;   
        }
        return super.onOptionsItemSelected(item);
    } // onOptionsItemSelected()

    // Runables
    // Dims the screen after the inactivity timeout.
    Runnable screentimeout = new Runnable() {
        public void run() {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // Brightness ranges from 0 to 1, so 0.1f is 10% of full. The dimmed flag tells the
            // other handlers to restore normalBright.
            lp.screenBrightness = Utils.screen_dim_level;
            getWindow().setAttributes(lp);
            dimmed = true;
        }
    };
} // end of the class
