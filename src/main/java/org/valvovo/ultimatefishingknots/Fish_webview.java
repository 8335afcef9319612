/*
 * Shows one web page in a WebView, titled with a name passed in the intent, and dims the screen
 * after a period without input. onCreate records the window's starting brightness and posts the
 * dimming runnable on the handler. Each user interaction cancels and reposts that runnable, and
 * restores the saved brightness if the screen was dimmed. onPause cancels the pending runnable and
 * restores brightness, and onResume posts it again. The Back key steps back through WebView
 * history before leaving, and the action bar home item finishes the activity.
 */
package org.valvovo.ultimatefishingknots;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

public class Fish_webview extends Activity {

	WebView myWebView;
	String hal_nev, hal_wiki;
	Handler hl_timeout = new Handler();
	float normalBright = 0f;
	boolean dimmed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Saved before anything changes the window, so onUserInteraction and onPause can put the
		// brightness back exactly as it was.
		normalBright = getWindow().getAttributes().screenBrightness; 
		hl_timeout.postDelayed(screentimeout, Utils.screen_dim_timeout);
		
		// Language and theme are applied before super.onCreate and setContentView so the inflated
		// layout picks them up.
		Utils.set_Language_from_sharedpreference(this,this.getBaseContext());
        Utils.set_theme(this);
		
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		// The starting intent must carry both extras: getExtras() is used without a null check.
		hal_nev = extras.getString("fish_name");
		hal_wiki = extras.getString("fish_wiki");
		setContentView(R.layout.webview);
		
		RelativeLayout mylayout = findViewById(R.id.relativelayout);
		mylayout.setFitsSystemWindows(true);

		myWebView = findViewById(R.id.webView);
		WebSettings webSettings = myWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// another app.
		myWebView.setWebViewClient(new WebViewClient());
		myWebView.loadUrl(hal_wiki);

		getActionBar().setTitle(hal_nev);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Check if the key event was the Back button and if there's history
		if ((keyCode == KeyEvent.KEYCODE_BACK) && myWebView.canGoBack()) {
			myWebView.goBack();
			return true;
		}
		// If it wasn't the Back key or there's no web page history, bubble up to the default
		// system behavior (probably exit the activity)
		return super.onKeyDown(keyCode, event);
	}

    /**
     * Runs once Utils.screen_dim_timeout passes with no user interaction. It sets dimmed so the
     * restore code knows the brightness needs putting back.
     */
    Runnable screentimeout = new Runnable() {
		@Override
		public void run() {
			WindowManager.LayoutParams lp = getWindow().getAttributes();  
			lp.screenBrightness = Utils.screen_dim_level;
			getWindow().setAttributes(lp);
			dimmed = true;
		}
	};
	
	@Override
    public void onUserInteraction() {
		// Removing before reposting restarts the countdown rather than leaving several pending
		// dims.
		hl_timeout.removeCallbacks(screentimeout);
	    hl_timeout.postDelayed(screentimeout, Utils.screen_dim_timeout);
	    if (dimmed){
			WindowManager.LayoutParams lp = getWindow().getAttributes();  
			lp.screenBrightness = normalBright; 
			getWindow().setAttributes(lp);
			dimmed = false;
	    }
	    super.onUserInteraction();
	}
	
	@Override
	public void onPause() {
		// The callback is dropped so the window cannot dim while paused, and full brightness is
		// restored before leaving.
		hl_timeout.removeCallbacks(screentimeout);
		if (dimmed){
			WindowManager.LayoutParams lp = getWindow().getAttributes();  
			lp.screenBrightness = normalBright; 
			getWindow().setAttributes(lp);
			dimmed = false;
	    }
		super.onPause();
	}

	@Override
	public void onResume() {
		hl_timeout.postDelayed(screentimeout, Utils.screen_dim_timeout);
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// The activity finishes and returns to whatever started it.
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}
}
