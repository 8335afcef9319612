/*
 * Shows three pages in a horizontally swiped ViewPager2 with tabs, and dims the window after a
 * period without touches. The runnable screentimeout, posted on hl_timeout, lowers the window
 * brightness to Utils.screen_dim_level and sets dimmed. onUserInteraction and onPause put back
 * normalBright, which is captured in onCreate, and user interaction starts the delay again.
 * Language and theme are applied before super.onCreate. A banner ad view, if one is loaded, is
 * paused, resumed and destroyed along with the activity.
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

public class Sea_oldaleloke extends FragmentActivity {
	
	/**
	 * Passed to Utils.load_banner_ad as the caller's tag.
	 */
	private static final String TAG = Sea_oldaleloke.class.getSimpleName();
	ViewPager2 viewPager = null;
	Sea_oldaleloke_Adapter myAdapter = null;
	Handler hl_timeout = new Handler();
	/**
	 * Brightness read from the window in onCreate before any dimming. If the window had no
	 * override, this is the LayoutParams default of -1, which hands brightness back to the system
	 * setting when it is restored.
	 */
	float normalBright = 0.0f;
	/**
	 * Lets the restore code write window attributes only when the runnable has actually lowered
	 * the brightness.
	 */
	boolean dimmed = false;
	/**
	 * Runs on the thread that built hl_timeout, the activity's main thread, so touching the window
	 * here is allowed.
	 */
	Runnable screentimeout = new Runnable() {
		@Override
		public void run()
		{
			Window window = getWindow();
			WindowManager.LayoutParams params = window.getAttributes();
			
			params.screenBrightness = Utils.screen_dim_level;
			// The brightness change takes effect only once the params are handed back with
			// setAttributes.
			window.setAttributes(params);
			dimmed = true;
		}
	};
	boolean is_Google_GMS = false;
	private AdView mAdView = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Context context = getBaseContext();
		
		// Both flags are read before super.onCreate and are later passed to load_banner_ad.
		boolean developer_mode = Utils.readPreferences_boolean (Sea_oldaleloke.this, "developer_mode", false);
		is_Google_GMS = Utils.readPreferences_boolean(Sea_oldaleloke.this, "is_google_GMS", false);
		
		// timeout to the Screen
		Window window = getWindow();
		WindowManager.LayoutParams windowparams = window.getAttributes();
		// Captured before the first dim is scheduled on the next line, so it holds the undimmed
		// value.
		normalBright = windowparams.screenBrightness;
		hl_timeout.postDelayed(screentimeout, Utils.screen_dim_timeout);
		
		//set language
		Utils.set_Language_from_sharedpreference (Sea_oldaleloke.this, context);
		
		// set theme
		Utils.set_theme(Sea_oldaleloke.this);
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_layout);
		
		final RelativeLayout rl = findViewById(R.id.relativelayout);
		rl.setFitsSystemWindows(true);
		Utils.set_theme_background (Sea_oldaleloke.this, rl);
		
		getActionBar().setTitle(getResources().getString(R.string.tengeri_oldaleloke_header));
		getActionBar().setDisplayHomeAsUpEnabled(true);
		
		// setting up the pager adapter and its titles
		myAdapter = new Sea_oldaleloke_Adapter(getSupportFragmentManager(), getLifecycle());
		// Indexes 0 to 2 match the positions createFragment handles, and each title must be set
		// before the mediator reads it.
		myAdapter.set_titles(0, getResources().getString(R.string.tengeri_oldaleloke_chapter_1));
		myAdapter.set_titles(1, getResources().getString(R.string.tengeri_oldaleloke_chapter_2));
		myAdapter.set_titles(2, getResources().getString(R.string.tengeri_oldaleloke_chapter_3));
		
		viewPager = findViewById(R.id.pager);
		viewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
		viewPager.setAdapter(myAdapter);
		
		TabLayout tab_layout = findViewById(R.id.tab_layout);
		// After attach the mediator calls this lambda for each tab, labelling it with the
		// adapter's title at the same position.
		TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(tab_layout, viewPager, (tab, position) -> tab.setText(myAdapter.get_titles(position)));
		tabLayoutMediator.attach();
		tab_layout.setTabIndicatorAnimationMode(TabLayout.INDICATOR_ANIMATION_MODE_ELASTIC);
		Utils.set_tablayout_theme_color (Sea_oldaleloke.this, tab_layout);
		Utils.set_tablayout_dividers(Sea_oldaleloke.this, tab_layout);
		Utils.set_tablayout_scrolling_mode (Sea_oldaleloke.this, tab_layout);
		
		
		
		// Banner Admob
		if (Utils.show_banner_ad(Sea_oldaleloke.this) == true) {
			mAdView = Utils.load_banner_ad(Sea_oldaleloke.TAG, is_Google_GMS, developer_mode, mAdView, rl, Sea_oldaleloke.this, context, viewPager, null);
		}
		
		// keep screen on during showing this Activity
		getWindow ().setFlags (WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
	}
	
	
	
	// timeout to screen
	@Override
	public void onUserInteraction() {
		// Removing and reposting restarts the countdown, so each touch pushes the dim back by the
		// full Utils.screen_dim_timeout.
		hl_timeout.removeCallbacks(screentimeout);
		hl_timeout.postDelayed(screentimeout, Utils.screen_dim_timeout);
		
		if (dimmed) {
			Window window = getWindow();
			WindowManager.LayoutParams params = window.getAttributes();
			
			params.screenBrightness = normalBright;
			window.setAttributes(params);
			dimmed = false;
		}
		
		super.onUserInteraction();
	}
	
	@Override
	public void onPause() {
		// Cancels the pending dim while the activity is not visible and undoes any dim already
		// applied.
		hl_timeout.removeCallbacks(screentimeout);
		if (dimmed) {
			Window window = getWindow();
			WindowManager.LayoutParams params = window.getAttributes();
			
			params.screenBrightness = normalBright;
			window.setAttributes(params);
			dimmed = false;
		}
		if (mAdView != null) { mAdView.pause(); }
		
		super.onPause();
	}
	
	@Override
	public void onResume() {
		// The dim is scheduled again here because onPause removed it.
		hl_timeout.postDelayed(screentimeout, Utils.screen_dim_timeout);
		
		if (mAdView != null) { mAdView.resume(); }
		
		super.onResume();
	}
	
	@Override
	public void onDestroy() {
		if (mAdView != null) { mAdView.destroy(); }
		super.onDestroy();
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up arrow enabled in onCreate closes the activity, and the call still falls through
		// to super.
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
	
}
