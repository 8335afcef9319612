/*
 * Shows a searchable grid of fish entries built from string-array resources, kept behind a lock
 * that a fully watched rewarded ad, or a true Utils.adfree_admob check, lifts. onCreateView reads
 * the saved lock flag and, when locked, online and Google services are on, starts loading a
 * rewarded ad, then builds the view and fills the grid; onConfigurationChanged repeats the build
 * and fill. The ad-state booleans are shared by the lock button handler, the ad load callbacks and
 * the visibility hook, which together decide which toast appears and when the button is enabled.
 * Tapping an entry opens a web view screen; an empty search result offers a prefilled email.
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

import androidx.annotation.NonNull;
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
 * Fragment that also receives grid taps from FishAdapterMenu through onItemClick.
 */
public class Fishes_rak  extends Fragment implements FishAdapterMenu.ItemClickListener {
	/**
	 * Rebuilt by every fill_fish_data call; null until the first fill, which the search listener
	 * checks for.
	 */
	private FishAdapterMenu mAdapter;

	// data to populate the RecyclerView with
	List<FishDataMenu> data = new ArrayList<>();
	/**
	 * Latest search text, kept so the email button can put it in the subject.
	 */
	private CharSequence search_box_chars;
	/**
	 * Lock overlay button; hidden once unlocked, and enabled only while a loaded rewarded ad is
	 * held.
	 */
	FancyButton locked_content_button = null;
	private Activity myActivity = null;
	private Context myContext = null;
	/**
	 * Held from onAdLoaded until the ad is shown, fails to show or is dismissed; null otherwise.
	 */
	private RewardedAd rewardedAd_Google = null;
	/**
	 * In-memory copy of the "ufk_fishes_rak_locked" preference; it blocks list touches and drives
	 * the lock button's visibility.
	 */
	private boolean fishes_rak_locked = true;
	/**
	 * True only between onAdLoaded and the next show, failure or dismissal.
	 */
	private boolean rewarded_ad_loaded = false;
	private boolean rewarded_ad_loading = false;
	private boolean UserEarnedReward = false; // this is only with Google
	/**
	 * Stays null when Google services are off, so every analytics call checks it first.
	 */
	private FirebaseAnalytics firebaseAnalytics = null;
	boolean is_Google_GMS = false;
	/**
	 * Root of the most recently inflated layout, returned by onCreateView and swapped in on
	 * configuration changes.
	 */
	private View fragmantview;
	/**
	 * Grid column counts that fill_fish_data picks from by device type and orientation.
	 */
	public static final int oszlop_ketto = 2;
	public static final int oszlop_harom = 3;
	public static final int oszlop_negy = 4;
	public static final int oszlop_ot = 5;
	/**
	 * Kept so onAdLoaded can cancel the "loading" toast as soon as the ad arrives.
	 */
	private Toast rewarded_ad_loading_toasty;
	/**
	 * Gates the "ad loaded" toast so it appears only while this screen is shown.
	 */
	private boolean visible_to_user = false;
	private static final String TAG = Fishes_rak.class.getSimpleName();
	/**
	 * Inflater and container saved from onCreateView so onConfigurationChanged can rebuild the
	 * layout.
	 */
	LayoutInflater myinflater;
	ViewGroup mycontainer;

	/**
	 * Called by the pager and by onResume/onPause, so visible_to_user follows what is on screen.
	 * Becoming visible warns when offline and repeats the loading toast while an ad request is
	 * pending.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			visible_to_user = true;
			if(!isOnline()) {
				Toasty.error(myActivity, getResources().getString(R.string.sweet_internet_contect), Toast.LENGTH_LONG, true).show();
			}
			if (rewarded_ad_loading) {
				rewarded_ad_loading_toasty = Toasty.info(myActivity, getResources().getString(R.string.halak_rewarded_loading), Toast.LENGTH_SHORT, true);
				rewarded_ad_loading_toasty.show();
			}
		}else {
			visible_to_user = false;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Activity and context must be set first, because every Utils call and the ad load below
		// use them.
		myActivity = getActivity();
		myContext = myActivity.getBaseContext();
		myinflater = inflater;
		// Defaults to true when the preference was never saved.
		is_Google_GMS = Utils.readPreferences_boolean(myActivity, "is_google_GMS", true);
		mycontainer = container;
		super.onCreate(savedInstanceState);

		// Access the Firebase Analytics instance.
		if(is_Google_GMS) {
			firebaseAnalytics = FirebaseAnalytics.getInstance(myContext);
		}
		// Written before the read below so ad-free users always come out unlocked, with no ad
		// requested.
		if (Utils.adfree_admob(myActivity)){Utils.savePreferences_boolean(myActivity, "ufk_fishes_rak_locked", false);	}

		fishes_rak_locked = Utils.readPreferences_boolean(myActivity, "ufk_fishes_rak_locked", true);

		if (fishes_rak_locked) {
			if (isOnline()) {
				Log.d(TAG, "rewarded_ad_loading");
				// we load the rewarded ad, only if Internet is available
				if(is_Google_GMS) {
					createAndLoadRewardedAd_Google();
				}
				// Set when an ad is requested (locked, online, with GMS), so
				// setUserVisibleHint shows the "loading" toast.
				rewarded_ad_loading = is_Google_GMS;
			}
		}
		// Builds the view before fill_fish_data, which looks up the RecyclerView inside
		// fragmantview.
		set_and_update_screen(myinflater, mycontainer);

		fill_fish_data();
		return fragmantview;
	}

	/**
	 * Inflates the layout into fragmantview and wires every listener. It reads fishes_rak_locked
	 * and rewarded_ad_loaded, so those must already hold their current values.
	 */
	private void set_and_update_screen(LayoutInflater inflater, ViewGroup container) {

		Utils.set_Language_from_sharedpreference(myActivity,myActivity.getBaseContext());
		Utils.set_theme(myActivity);

		fragmantview = inflater.inflate(R.layout.fishes_layout, container, false);
		RelativeLayout screen_background = fragmantview.findViewById(R.id.relativelayout);
		Utils.set_theme_background(myActivity, screen_background);
		final RecyclerView hallista = fragmantview.findViewById(R.id.Fishes_RecyclerView);
		final EditText mysearchview = fragmantview.findViewById(R.id.Fishes_SearchView);
		final ImageButton search_delete = fragmantview.findViewById(R.id.Fishes_delete_search);

		// Keeps the soft keyboard closed when the window opens, even though the search field is on
		// screen.
		myActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		final FancyButton  noresult_emailme_fancy = fragmantview.findViewById(R.id.noresult_emailme_fancy);
		locked_content_button = fragmantview.findViewById(R.id.locked_button);
		// lock the fishes screen, as long it's locked
		if (fishes_rak_locked) {
			locked_content_button.setVisibility(View.VISIBLE);
		} else {
			locked_content_button.setVisibility(View.GONE);
		}

		Utils.set_locked_message_theme(myActivity, locked_content_button);
		Utils.set_locked_message_theme(myActivity, noresult_emailme_fancy);

		// On the first build this is usually false, so the button stays disabled until onAdLoaded
		// enables it.
		locked_content_button.setEnabled(rewarded_ad_loaded);
		locked_content_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (is_Google_GMS) {
					if (rewarded_ad_loaded) {
						// if rewardedAd is not null, that means it is already loaded
						Log.d(TAG, "GMS rewarded ad is loaded.");
						// The callback is attached just before the show call further down, which
						// runs in the same click.
						rewardedAd_Google.setFullScreenContentCallback(new FullScreenContentCallback() {
							@Override
							public void onAdShowedFullScreenContent() {
								Log.d(TAG, "GMS: Ad was shown.");
								// Each rewarded ad can be shown only once, so the reference and
								// flags are cleared as soon as it appears.
								rewardedAd_Google = null;
								rewarded_ad_loading = false;
								rewarded_ad_loaded = false;
							}

							@Override
							public void onAdFailedToShowFullScreenContent(AdError adError) {
								rewardedAd_Google = null;
								rewarded_ad_loading = false;
								rewarded_ad_loaded = false;
								// Starts a fresh load so the button can be enabled again once a
								// new ad arrives.
								createAndLoadRewardedAd_Google();
								Toasty.error(myActivity, getResources().getString(R.string.halak_rewarded_error) + adError.getMessage(), Toast.LENGTH_SHORT, true).show();
								Log.d(TAG, "GMS: onRewardedAdFailedToShow" + adError.getMessage());
							}

							@Override
							public void onAdDismissedFullScreenContent() {
								// Earned-reward dismissals need no reset beyond this, because the
								// reward handler has already hidden the button.
								rewardedAd_Google = null;
								// if UserEarnedReward is false, then it means we clicked "cancel", or "close" the ad before seeing it till it's end
								if (!UserEarnedReward) {
									rewarded_ad_loading = false;
									rewarded_ad_loaded = false;
									locked_content_button.setEnabled(false);
									Toasty.error(myActivity, getResources().getString(R.string.halak_rewarded_cancelled), Toast.LENGTH_SHORT, true).show();
									// Now we start loading a new ad for later (skipped) use.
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

				// The null check also covers clicks before any ad has loaded, which only get the
				// info toast above.
				if ((is_Google_GMS)&&(rewardedAd_Google!=null)) {
					rewardedAd_Google.show(myActivity, new OnUserEarnedRewardListener() {
						@Override
						public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
							// Handle the reward.
							fishes_rak_locked = false;
							Utils.savePreferences_boolean(myActivity, "ufk_fishes_rak_locked", false);
							locked_content_button.setVisibility(View.GONE);
							UserEarnedReward = true;
							Toasty.success(myActivity, getResources().getString(R.string.halak_rewarded_unlocked), Toast.LENGTH_SHORT, true).show();
							if (firebaseAnalytics != null) {
								Bundle params = new Bundle();
								params.putString(FirebaseAnalytics.Param.ITEM_NAME, "Rákok unlocked");
								firebaseAnalytics.logEvent("Halak_unlock", params);
							}
							Log.d(TAG, "GMS: The user earned the reward.");
						}
					});
				}

			}
		});

		// Returning true consumes every touch while locked, so the grid can neither scroll nor
		// open an entry; once unlocked, touches go through.
		hallista.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				if (fishes_rak_locked) {
					return true;
				} else {
					return false;
				}
			}
		});



		// Keeps the screen awake while this window is shown; fishes_fragment's screentimeout dims it
		// instead.
		myActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		mysearchview.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable arg0) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
										  int arg2, int arg3) {
			}

			@Override
			public void onTextChanged(CharSequence search_box_string, int start,
									  int before, int count) {

				// Stored before the null checks so the email subject always uses the newest text.
				search_box_chars = search_box_string;
				if (search_box_string != null && mAdapter != null && data != null) {
					// The adapter narrows its own list; data is then pointed at that list so
					// onItemClick positions match the filtered grid.
					mAdapter.filter(search_box_string.toString());
					data = mAdapter.data;

					if (data.size() > 0) {
						noresult_emailme_fancy.setVisibility(View.GONE);
					} else {
						// Shown when no entry matches, e.g. a search of "xyz" with no hits shows
						// the no-result text followed by "xyz" and the add-fish prompt.
						noresult_emailme_fancy.setText(getResources().getString(R.string.fish_no_result_for) + search_box_string + "\n\n" + getResources().getString(R.string.fish_add_fish));
						noresult_emailme_fancy.setVisibility(View.VISIBLE);
					}
				}

			}
		});

		noresult_emailme_fancy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stays empty if the package lookup fails, and the email is still sent.
				String ufk_app_version = "";
				// lets find the actual version of the app
				try {
					PackageInfo pInfo = myActivity.getPackageManager().getPackageInfo(myActivity.getPackageName(), 0);
					ufk_app_version = pInfo.versionName;
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
					Log.d(TAG, "PackageManager Catch : " + e.toString());
				}


				// The message/rfc822 type narrows the chooser to mail apps; the body carries the
				// app version, the device language and the category.
				Intent emailIntent = new Intent(Intent.ACTION_SEND);

				emailIntent.setType("message/rfc822");
				emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@mail.example"});
				emailIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.fish_email_subject) + String.valueOf(search_box_chars));
				emailIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.fish_email_body) + "\n\n\n"
						+ "App version : " + ufk_app_version + "\n"
						+ "App language: " + Locale.getDefault().getLanguage() + "\n"
						+"Fish: Sea");

				// Without a mail app the chooser cannot start, so a plain toast is shown instead
				// of crashing.
				try {
					startActivity(Intent.createChooser(emailIntent, "Send mail..."));
				} catch (ActivityNotFoundException ex) {
					Toast.makeText(myActivity, "There is no email client installed.", Toast.LENGTH_SHORT).show();
				}
			}
		});

		search_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mysearchview.getText().clear();
			}
		});

	}


	@Override
	public void onConfigurationChanged(@NonNull Configuration newConfig) {
		// Inflates a new layout for the new configuration and refills the grid, which picks the
		// column count again.
		set_and_update_screen(myinflater, mycontainer);
		fill_fish_data();
		// The rebuilt view replaces the shown one inside the fragment's root view.
		ViewGroup vg = (ViewGroup) getView();
		// Replaces the children of the fragment's existing root; the cast assumes that root is a
		// ViewGroup.
		vg.removeAllViews();
		vg.addView(fragmantview);
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Routed through the visibility hook so visible_to_user is false while paused.
		setUserVisibleHint(false);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Also shows the offline and loading toasts each time the screen resumes.
		setUserVisibleHint(true);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}




	/**
	 * Sends the name and wiki value of the tapped entry to Fish_webview. Position indexes data,
	 * which after a search is the filtered list.
	 */
	@Override
	public void onItemClick(View view, int position) {
		if (firebaseAnalytics != null) {
			Bundle params = new Bundle();
			params.putString(FirebaseAnalytics.Param.ITEM_NAME, "Rákok clicked");
			firebaseAnalytics.logEvent("Halak_click", params);
		}
		Intent intentfish = new Intent(myActivity, Fish_webview.class);
		// Put some data into the Intent
		intentfish.putExtra("fish_name", data.get(position).hal_nev);
		intentfish.putExtra("fish_wiki", data.get(position).hal_wiki);
		startActivity(intentfish);
	}


	/**
	 * Recurses through nested groups and enables or disables only the leaf views; the ViewGroups
	 * themselves keep their state.
	 */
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
	 * getActiveNetworkInfo returns null with no active network, which counts as offline; a
	 * connecting network counts as online.
	 */
	public boolean isOnline() {
		ConnectivityManager cm =
				(ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnectedOrConnecting();
	}

	/**
	 * Picks the test ad unit in debug builds and the release unit otherwise. The callbacks set the
	 * shared flags and enable the lock button when an ad arrives.
	 */
	public void createAndLoadRewardedAd_Google() {
		String adUnitId = "";
		if (BuildConfig.DEBUG_MODE) {
			adUnitId = getResources().getString(R.string.admob_adUnitId_test_rewarded_ad); // TESZT!!!!
		} else {
			adUnitId = getResources().getString(R.string.admob_adUnitId_rewarded_ad); // EZ VAN A PLAY-N!!!
		}
		AdRequest adRequest = new AdRequest.Builder().build();

		// The loading flag is raised whenever no ad is held, a reload included.
		if (rewardedAd_Google == null) {
			rewarded_ad_loading = true;
		}

		RewardedAd.load(myContext, adUnitId, adRequest, new RewardedAdLoadCallback() {
			@Override
			public void onAdFailedToLoad(@NonNull LoadAdError adError) {
				Log.d(TAG, "GMS: onRewardAdFailedToLoad=" + adError.getMessage());
				rewardedAd_Google = null;
				rewarded_ad_loading = false;
				rewarded_ad_loaded = false;
			}

			@Override
			public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
				rewardedAd_Google = rewardedAd;
				// The loading toast may never have been created if the screen was not visible
				// while loading.
				if (rewarded_ad_loading_toasty!=null) {
					rewarded_ad_loading_toasty.cancel();
				}
				rewarded_ad_loaded = true;
				rewarded_ad_loading = false;
				// The button may still be null if the ad arrives before the view is built.
				if (locked_content_button!=null) {
					locked_content_button.setEnabled(true);
				}
				if (visible_to_user) {
					Toasty.info(myActivity, getResources().getString(R.string.halak_rewarded_loaded), Toast.LENGTH_SHORT, true).show();
				}
				Log.d(TAG, "GMS: Ad was loaded.");
			}
		});
	}


	/**
	 * Rebuilds data from three parallel arrays. The wiki and picture arrays must have at least as
	 * many entries as the names array, or indexing fails.
	 */
	private void fill_fish_data() {
		data.clear();

		String[] fish_names = getResources().getStringArray(R.array.fish_names_rak);
		String[] fish_wikis = getResources().getStringArray(R.array.fish_wikis_rak);
		String[] fish_pics = getResources().getStringArray(R.array.fish_pics_rak);

		for (int i = 0; i < fish_names.length; i++) {
			FishDataMenu currentHal = new FishDataMenu();
			currentHal.hal_nev = fish_names[i];
			currentHal.hal_wiki = fish_wikis[i];
			currentHal.hal_kep = fish_pics[i];
			data.add(currentHal);

		}


		// Names are compared after NFD decomposition, so an accented first letter sorts with its
		// base letter: "Ág" becomes "A" plus a combining mark and lands before "Bak", while the
		// plain 'Á' code point would sort after "Z".
		Collections.sort(data, new Comparator<FishDataMenu>() {
			public int compare(FishDataMenu obj1, FishDataMenu obj2) {
				// ## Ascending order
				return Normalizer.normalize(obj1.hal_nev, Normalizer.Form.NFD).compareTo(Normalizer.normalize(obj2.hal_nev, Normalizer.Form.NFD));
			}
		});

		// set up the RecyclerView
		RecyclerView hallista = fragmantview.findViewById(R.id.Fishes_RecyclerView);
		// Starts at two columns; each branch below overwrites it: tablets get 3 in portrait and 5
		// in landscape, phones 2 and 4.
		int numberOfColumns = oszlop_ketto;

		// A new adapter is made each fill, so any earlier search filter is dropped.
		mAdapter = new FishAdapterMenu(myActivity, myActivity, data);
		mAdapter.setClickListener(this);
		hallista.setAdapter(mAdapter);

		GridLayoutManager gridLayoutManager = new GridLayoutManager(myActivity, numberOfColumns);
		if (getResources().getBoolean(R.bool.isTablet)) {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				numberOfColumns = oszlop_harom;
				gridLayoutManager.setSpanCount(numberOfColumns);
			} else {
				numberOfColumns = oszlop_ot;
				gridLayoutManager.setSpanCount(numberOfColumns);
			}
		}else{
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				numberOfColumns = oszlop_ketto;
				gridLayoutManager.setSpanCount(numberOfColumns);
			} else {
				numberOfColumns = oszlop_negy;
				gridLayoutManager.setSpanCount(numberOfColumns);
			}
		}
		hallista.setLayoutManager(gridLayoutManager); // if you use the other constructer, it will be a normal List, so we use the GridLayout constructorm with the numberofcolumns

	}


}
