/*
 * Lists freshwater fish in a searchable grid and keeps the list locked until the user watches a
 * rewarded ad. onCreateView reads the lock and Google-services flags from preferences and starts
 * loading an ad when the list is locked and the device is online. It then builds the view with
 * set_and_update_screen and fills the grid with fill_fish_data; onConfigurationChanged repeats
 * those two steps and swaps in the new view. The ad load callbacks, the full-screen callbacks and
 * the locked button share the fields rewarded_ad_loading, rewarded_ad_loaded and
 * rewardedAd_Google. Earning the reward clears the lock both in memory and in preferences. Tapping
 * a fish opens Fish_webview with its name and page address.
 */
package org.valvovo.ultimatefishingknots;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.firebase.analytics.FirebaseAnalytics;

import es.dmoral.toasty.Toasty;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import mehdi.sakout.fancybuttons.FancyButton;

/**
 * Show fresh water fishes.
 */

public class Fishes_edesvizi extends Fragment implements FishAdapterMenu.ItemClickListener {

	private static final String TAG = Fishes_edesvizi.class.getSimpleName();
	private View fragmantview;
	/**
	 * Holds the rows being shown. fill_fish_data rebuilds it, and the search watcher replaces it
	 * with the adapter's filtered list, so onItemClick positions index what is currently visible.
	 */
	List<FishDataMenu> data = new ArrayList<>();

	FancyButton locked_content_button = null;
	/**
	 * Read from preferences in onCreateView. It gates both analytics and every ad load and show.
	 */
	boolean is_Google_GMS = false;
	private Activity myActivity = null;
	private Context myContext = null;
	private RewardedAd rewardedAd_Google = null;
	/**
	 * Overwritten from preferences in onCreateView. It becomes false when the reward is earned,
	 * which also unblocks touches on the list.
	 */
	private boolean fishes_edesvizi_locked = true;
	private boolean rewarded_ad_loaded = false;
	private boolean rewarded_ad_loading = false;
	private boolean visible_to_user = false;
	/**
	 * Kept so onAdLoaded can cancel the loading notice once the ad arrives.
	 */
	private Toast rewarded_ad_loading_toasty;
	/**
	 * Set by the reward listener. The dismiss callback checks it to tell a cancelled ad apart from
	 * a completed one.
	 */
	private boolean UserEarnedReward = false;
	private FirebaseAnalytics firebaseAnalytics = null;

	// Grid column counts
	public static final int oszlop_ketto = 2;
	public static final int oszlop_harom = 3;
	public static final int oszlop_negy = 4;
	public static final int oszlop_ot = 5;

	/**
	 * The inflater and container are kept so onConfigurationChanged can inflate a fresh view with
	 * them.
	 */
	ViewGroup mycontainer;
	LayoutInflater myinflater;
	
	/**
	 * Holds the latest search text for the email subject. It stays null until the search box first
	 * changes.
	 */
	private CharSequence search_box_chars;
	private FishAdapterMenu mAdapter;
	
	/**
	 * Called here by onPause and onResume as well as by the framework. Becoming visible while an
	 * ad is still loading shows a loading notice.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
	     super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			visible_to_user = true;
			if (rewarded_ad_loading) {
				Log.d(TAG, "rewarded_ad_loading");
				rewarded_ad_loading_toasty = Toasty.info(myActivity, getResources().getString(R.string.halak_rewarded_loading), Toast.LENGTH_SHORT, true);
				rewarded_ad_loading_toasty.show();
			}
		} else {
			visible_to_user = false;
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		myActivity = getActivity();
		myContext = getActivity().getBaseContext();

		// Defaults to true when the preference has never been written.
		is_Google_GMS = Utils.readPreferences_boolean(myActivity, "is_google_GMS", true);

		myinflater = inflater;
		mycontainer = container;

		super.onCreate(savedInstanceState);
		
		//Initialize the Firebase-analytics instance.
		if (is_Google_GMS) firebaseAnalytics = FirebaseAnalytics.getInstance(myContext);
		// An ad-free user has the lock cleared in preferences before it is read below, so the read
		// returns false and no ad is loaded.
		if (Utils.adfree_admob(myActivity)) {
			Utils.savePreferences_boolean(myActivity, "ufk_fishes_edesvizi_locked", false);
		}

		// Google - load unlock ad --------------------------------------------------
		fishes_edesvizi_locked = Utils.readPreferences_boolean(myActivity, "ufk_fishes_edesvizi_locked", true);
		if (fishes_edesvizi_locked) {
			//Check connection
    		if (isOnline()) {
    			if (is_Google_GMS) {
    				createAndLoadRewardedAd_Google(); //Load ad
    				Toasty.info(myActivity, getResources().getString(R.string.halak_rewarded_loading), Toast.LENGTH_SHORT, true).show();
    			}
    			// Offline, or without Google services, no ad is requested and the loading flag
    			// stays false.
    			rewarded_ad_loading = is_Google_GMS; 
    		}
    	}
		// Google end----------------------------------------------------------------

		set_and_update_screen(myinflater, mycontainer);
		// Must run after set_and_update_screen, because it looks up the RecyclerView inside
		// fragmantview.
		fill_fish_data();
		
		return fragmantview;
	}
	
	private void set_and_update_screen(LayoutInflater inflater, ViewGroup container) {
		// Set strings according to locale
	    Utils.set_Language_from_sharedpreference(myActivity,myActivity.getBaseContext());
	    Utils.set_theme(myActivity);
	    fragmantview = inflater.inflate(R.layout.fishes_layout, container, false);
	    RelativeLayout rel_layout = fragmantview.findViewById(R.id.relativelayout);
	    Utils.set_theme_background(myActivity,rel_layout);
	    RecyclerView rv = fragmantview.findViewById(R.id.Fishes_RecyclerView);
	    final EditText mysearchview = fragmantview.findViewById(R.id.Fishes_SearchView);
	    ImageButton mydelete_search = fragmantview.findViewById(R.id.Fishes_delete_search);
	    myActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN); // This stops the keyboard from popping up
	    locked_content_button = fragmantview.findViewById(R.id.locked_button);
	    final FancyButton noresult_emailme_fancy = fragmantview.findViewById(R.id.noresult_emailme_fancy);
	    
	    // The button's visibility follows the lock state, so an unlocked list shows no button.
	    if (fishes_edesvizi_locked) {
	    	locked_content_button.setVisibility(View.VISIBLE);
	    }
	    else {
	    	locked_content_button.setVisibility(View.GONE);
	    }
	    if (!isOnline()) Toasty.error(myActivity, getResources().getString(R.string.sweet_internet_contect), Toast.LENGTH_LONG, true).show();
	    Utils.set_locked_message_theme(myActivity, locked_content_button);
	    Utils.set_locked_message_theme(myActivity, noresult_emailme_fancy);
	    // The button stays disabled until an ad is held. onAdLoaded enables it when the load
	    // finishes after this point.
	    locked_content_button.setEnabled(rewarded_ad_loaded);
	    
	    locked_content_button.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	        	// Google - show video ad --------------------------------------------------
	            if (is_Google_GMS) {
	            	if (rewarded_ad_loaded) {

	            		Log.d(TAG, "GMS rewarded ad is loaded.");

	            		// The callback is attached before show() below, so it receives the events
	            		// of this showing.
	            		rewardedAd_Google.setFullScreenContentCallback(
	            				new FullScreenContentCallback() {
	            					@Override
	            					public void onAdShowedFullScreenContent() {
	            						// Called when ad is shown.
	            						Log.d(TAG, "GMS: Ad was shown.");
	            						// Don't forget to set the ad reference to null so you
	            						// don't show the ad a second time.
	            						rewardedAd_Google = null;
	            						rewarded_ad_loading = false;
	            						rewarded_ad_loaded = false;
	            					}

	            					@Override
	            					public void onAdFailedToShowFullScreenContent(AdError adError) {
	            						// Called when ad fails to show.
	            						// Don't forget to set the ad reference to null so you
	            						// don't show the ad a second time.
	        							rewardedAd_Google = null;
	            						rewarded_ad_loading = false;
	            						rewarded_ad_loaded = false;
	            						// After a failed show, a new ad is requested at once so
	            						// the button can be used again.
	            						createAndLoadRewardedAd_Google(); // Reload
	            						Toasty.error(myActivity, getResources().getString(R.string.halak_rewarded_error) + adError.getMessage(), Toast.LENGTH_SHORT, true).show();
	            						Log.d(TAG, "GMS: onRewardedAdFailedToShow"  + adError.getMessage());
	            					}

	            					@Override
	            					public void onAdDismissedFullScreenContent() {
	            						// Called when ad is dismissed.
	            						// Don't forget to set the ad reference to null so you
	            						// don't show the ad a second time.
	            						rewardedAd_Google = null;
	            						// After an earned reward the state is left alone. Without
	            						// one the flags are reset, the button is disabled, and a
	            						// new ad is requested, which re-enables the button when it
	            						// loads.
	            						if (!UserEarnedReward) {
	            							// The user cancelled. 
	            							// Reload
	            							rewarded_ad_loading = false;
	            							rewarded_ad_loaded = false;
	            							locked_content_button.setEnabled(false);
	            							Toasty.error(myActivity, getResources().getString(R.string.halak_rewarded_cancelled), Toast.LENGTH_SHORT, true).show();
	            							createAndLoadRewardedAd_Google();
	            						}
	            						Log.d(TAG, "GMS: Ad was dismissed.");
	            					}
	            				});
	            	} else {
	            		Log.d(TAG, "GMS: The rewarded ad wasn't loaded yet.");
	            		Toasty.info(myActivity, getResources().getString(R.string.halak_rewarded_loading), Toast.LENGTH_SHORT, true).show();
	            	}
	            }
	            // Runs after the block above. rewardedAd_Google is set by onAdLoaded and cleared
	            // by each full-screen callback, so this shows only an ad that has loaded and not
	            // yet been consumed.
	            if (is_Google_GMS && rewardedAd_Google != null) {
	              
	              rewardedAd_Google.show(
	                  myActivity,
	                  new OnUserEarnedRewardListener() {
	                    @Override
	                    public void onUserEarnedReward(RewardItem rewardItem) {
	                      // Unlock the content
	                    	fishes_edesvizi_locked = false;
	                    	// Persisting the flag means later onCreateView calls read the list as
	                    	// unlocked.
	                    	Utils.savePreferences_boolean(myActivity, "ufk_fishes_edesvizi_locked", false);
	                    	locked_content_button.setVisibility(View.GONE);
	                    	UserEarnedReward = true;
	                    	Toasty.success(myActivity, getResources().getString(R.string.halak_rewarded_unlocked), Toast.LENGTH_SHORT, true).show();
	                    	
	                    	//Send to firebase-analytics
	            	        if (firebaseAnalytics!=null){
	            	            Bundle bundle = new Bundle();
	            	            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME,"Édesvizi unlocked");
	            	            Fishes_edesvizi.this.firebaseAnalytics.logEvent("Halak_unlock",bundle);
	            	        }
	                      Log.d(TAG, "GMS: The user earned the reward.");
	                    }
	                  });
	            }
	        }
	    });

	    // Block touches on the list while the content is locked
	    rv.setOnTouchListener(new View.OnTouchListener() {
	        // Returning true consumes every touch, so scrolling and item taps never reach the list
	        // while it is locked.
	        public boolean onTouch(View v, MotionEvent event) {
	        	if (!fishes_edesvizi_locked)
	        		return false;
	        	else
	        		return true;
	        }
	    });
		
		//Keep screen on
		myActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		mysearchview.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Read the search text.
				search_box_chars = s;
				// mAdapter stays null until fill_fish_data has run, so early text changes are
				// ignored.
				if (s!=null && Fishes_edesvizi.this.mAdapter!=null && Fishes_edesvizi.this.data!=null) {
					Fishes_edesvizi.this.mAdapter.filter(s.toString());
					// data takes the adapter's filtered list. For example, a term matching no fish
					// leaves size 0, and the email button then shows that term.
					Fishes_edesvizi.this.data = Fishes_edesvizi.this.mAdapter.data;
					if (Fishes_edesvizi.this.data.size() > 0) {
						noresult_emailme_fancy.setVisibility(View.GONE);
					} else {
		    			// No result: offer to email the search term
						noresult_emailme_fancy.setText(getResources().getString(R.string.fish_no_result_for) + s + "\n\n" + getResources().getString(R.string.fish_add_fish));
						noresult_emailme_fancy.setVisibility(View.VISIBLE);
					}
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});
		
		//`noresult_emailme_fancy` clicked
		noresult_emailme_fancy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
    			//Send an email about this search

    			String version ="";
    		    // If the package lookup fails, version stays an empty string and the email is
    		    // still built.
    		    try {
    		    	PackageManager manager = myActivity.getPackageManager();
    		    	PackageInfo info = manager.getPackageInfo(
    		    			myActivity.getPackageName(), 0);
    		    	version = info.versionName;
    		    }
    		    catch (PackageManager.NameNotFoundException e) {
    		    	e.printStackTrace();
    	    		Log.d(TAG, "PackageManager Catch : " + e.toString());
    		    }
    		    
    		    Intent emailintent = new Intent(Intent.ACTION_SEND);
				// The rfc822 type narrows the chooser to apps that handle email.
				emailintent.setType("message/rfc822");
				emailintent.putExtra(Intent.EXTRA_EMAIL, new String[] {"feedback@knots.example"});
				emailintent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.fish_email_subject) + String.valueOf(search_box_chars));
				emailintent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.fish_email_body) + "\n\n\nApp version : " + version + 
						"\nApp language: " + Locale.getDefault().getLanguage() +
						"\nFish: Freshwater");
				try {
					// With no app able to take the intent, starting the activity throws, and a
					// short message is shown instead.
					startActivity(Intent.createChooser(emailintent, "Send mail..."));
				} catch (ActivityNotFoundException ex) {
					Toast.makeText(myActivity, "There is no email client installed.", Toast.LENGTH_SHORT).show();
				}
			}
		});

		//Clear SearchBox
		mydelete_search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Clearing the text fires the watcher above with empty text, which filters the
				// adapter again.
				mysearchview.getText().clear();
			}
		});
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Rebuilding picks up the new configuration's resources and span count and attaches fresh
		// listeners and a fresh adapter.
		set_and_update_screen(myinflater, mycontainer);
		fill_fish_data();
		// The rebuilt view replaces the shown one inside the fragment's root view.
		ViewGroup vg = (ViewGroup) getView();
		vg.removeAllViews();
		vg.addView(fragmantview);

		super.onConfigurationChanged(newConfig);
	}
	
	@Override
    public void onPause() {
		super.onPause();
		// Marking the fragment hidden stops onAdLoaded from showing its toast while paused.
		setUserVisibleHint(false);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Marking the fragment visible again re-runs the visibility logic, which shows the loading
		// notice if an ad is still loading.
		setUserVisibleHint(true);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onItemClick(View view, int position) {
    	//Send to firebase-analytics
        if (firebaseAnalytics!=null){
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME,"Édesvizi clicked");
            firebaseAnalytics.logEvent("Halak_click",bundle);
        }
        Intent intent = new Intent(myActivity, Fish_webview.class);
        // Reads from data, which each search replaces with the adapter's filtered list.
        intent.putExtra("fish_name", data.get(position).hal_nev);
        intent.putExtra("fish_wiki", data.get(position).hal_wiki);
        startActivity(intent);
    }
	
	//Recursively enable or disable all child views
	   private void disableEnableControls(boolean enable, ViewGroup vg){
	        for (int i = 0; i < vg.getChildCount(); i++){
	            View child = vg.getChildAt(i);
	            if (child instanceof ViewGroup){
	                disableEnableControls(enable, (ViewGroup)child);
	            } else {
	                child.setEnabled(enable);
	            }
	        }
	    }
	
	/**
	 * Returns true when an active network exists and is connected or connecting. It returns false
	 * when there is no active network.
	 */
	public boolean isOnline() {
		//Check connection
    	ConnectivityManager cm = (ConnectivityManager) this.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
    	NetworkInfo netInfo = cm.getActiveNetworkInfo();
    	if (netInfo != null && netInfo.isConnectedOrConnecting()) {
    		return true;
    	}
    	return false;
	}
    
    // Google - `Create and Load Ad` method --------------------------------------------------
    public void createAndLoadRewardedAd_Google() {
    	// DEBUG_MODE picks the test ad unit id instead of the production one.
    	String admob_addUnitId = BuildConfig.DEBUG_MODE ? getResources().getString(R.string.admob_adUnitId_test_rewarded_ad) : getResources().getString(R.string.admob_adUnitId_rewarded_ad);
    	AdRequest adRequest = new AdRequest.Builder().build();
    	// The loading flag is raised only when no ad is already held.
    	if (rewardedAd_Google == null) {
    		rewarded_ad_loading = true; 
    	}
    	// The callbacks run later, when the load finishes, and update the shared fields at that
    	// time.
    	RewardedAd.load(myContext, admob_addUnitId, adRequest, new RewardedAdLoadCallback() {
    		
    		@Override
    		public void onAdFailedToLoad(LoadAdError adError) {
    			// Handle the error.
    			Log.d(TAG, "GMS: onRewardAdFailedToLoad=" + adError.getMessage());
    			rewardedAd_Google = null;
				rewarded_ad_loading = false;
				rewarded_ad_loaded = false;
    		}
    		
    		@Override
    		public void onAdLoaded(RewardedAd ad) {
    			rewardedAd_Google = ad;
    			if (rewarded_ad_loading_toasty != null) rewarded_ad_loading_toasty.cancel();
    			rewarded_ad_loaded = true;
    			rewarded_ad_loading = false;
    			// onCreateView starts the load before set_and_update_screen assigns the button, so
    			// the button may still be null here. That function then enables the button from
    			// rewarded_ad_loaded, covering the other order.
    			if (Fishes_edesvizi.this.locked_content_button != null) Fishes_edesvizi.this.locked_content_button.setEnabled(true);
    			// The toast appears only when the fragment is visible.
    			if (visible_to_user) Toasty.info(myActivity, getResources().getString(R.string.halak_rewarded_loaded), Toast.LENGTH_SHORT, true).show();
    			Log.d(TAG, "GMS: Ad was loaded.");
    		}
    	});
    }
    
    private void fill_fish_data() {

    	// Clearing first stops repeated calls, such as after a configuration change, from adding
    	// duplicate rows.
    	data.clear();

    	// The three arrays are read in parallel by index. fish_wikis and fish_pics need at least
    	// as many entries as fish_names.
    	String[] fish_names = getResources().getStringArray(R.array.fish_names);
    	String[] fish_wikis = getResources().getStringArray(R.array.fish_wikis);
    	String[] fish_pics = getResources().getStringArray(R.array.fish_pics);

    	for (int i=0; i<fish_names.length; i++){
    		FishDataMenu current = new FishDataMenu();
    		current.hal_nev = fish_names[i];
    		current.hal_wiki = fish_wikis[i];
    		current.hal_kep = fish_pics[i];
    		data.add(current);
    	}

    	//Sort object
    	Collections.sort(data, new Comparator<FishDataMenu>() {
    		public int compare(FishDataMenu one, FishDataMenu other) {//Sort by name
    			return Normalizer.normalize(one.hal_nev, Normalizer.Form.NFD).compareTo(Normalizer.normalize(other.hal_nev, Normalizer.Form.NFD));
    		}
    	});

    	RecyclerView rv = fragmantview.findViewById(R.id.Fishes_RecyclerView);
		// A new adapter is created on every call, with this fragment as its click listener.
		mAdapter = new FishAdapterMenu(myActivity, myActivity, data);
		mAdapter.setClickListener(this);
		rv.setAdapter(mAdapter);

    	//Layout manager
    	GridLayoutManager llm = new GridLayoutManager(myActivity, oszlop_ketto);

    	//Screen dimension
    	if (getResources().getBoolean(R.bool.isTablet)) {
    		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
    			llm.setSpanCount(oszlop_harom);
    		} else {
    			llm.setSpanCount(oszlop_ot);
    		}
    	} else {
    		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
    			llm.setSpanCount(oszlop_ketto);
    		} else {
    			llm.setSpanCount(oszlop_negy);
    		}
    	}

    	rv.setLayoutManager(llm);
    }
}
