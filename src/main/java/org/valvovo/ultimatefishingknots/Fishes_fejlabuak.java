/*
 * Shows a searchable grid of fish entries built from string-array resources, and keeps it locked
 * behind a rewarded ad until the user earns the reward once. onCreateView reads the lock from
 * preferences and, when locked, online and on the GMS path, starts loading a rewarded ad before
 * building the view and filling the adapter. The locked button's click handler shows the loaded
 * ad, and the reward callback clears the lock in memory and in preferences. The loading and loaded
 * flags are shared by the load callback, the show callbacks and the visibility hint. Search text
 * filters the adapter, and onItemClick indexes the filtered list to open a web view.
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
 * Implements the adapter's click listener so taps on grid items come back to onItemClick, which is
 * registered in fill_fish_data.
 */
public class Fishes_fejlabuak extends Fragment implements FishAdapterMenu.ItemClickListener {
    private static final String TAG = Fishes_fejlabuak.class.getSimpleName();

    List<FishDataMenu> data = new ArrayList<>();
    private FishAdapterMenu mAdapter;
    /**
     * Column counts used as grid span counts in fill_fish_data: 2 for phone portrait, 4 for phone
     * landscape, 3 for tablet portrait and 5 for tablet landscape.
     */
    public static final int oszlop_ketto = 2;
    public static final int oszlop_harom = 3;
    public static final int oszlop_negy = 4;
    public static final int oszlop_ot = 5;
    /**
     * Last text typed in the search box, kept so the no-result email can put it in its subject.
     */
    private CharSequence search_box_chars;
    /**
     * The inflater and container are saved so onConfigurationChanged can rebuild the view with the
     * same arguments.
     */
    ViewGroup mycontainer;
    LayoutInflater myinflater;
    private View fragmantview;
    /**
     * Held so onAdLoaded can cancel the loading toast once the ad is ready.
     */
    private Toast rewarded_ad_loading_toasty;

    FancyButton locked_content_button = null;
    boolean is_Google_GMS = false;
    private Activity myActivity = null;

    private RewardedAd rewardedAd_Google = null;
    /**
     * Starts true and is overwritten from the "ufk_fishes_fejlabuak_locked" preference in
     * onCreateView; while true, the grid's touch listener consumes every touch.
     */
    private boolean fishes_fejlabuak_locked = true;
    /**
     * Set only by the load callback and cleared by the show callbacks; it gates the locked
     * button's enabled state and the show path.
     */
    private boolean rewarded_ad_loaded = false;
    private boolean rewarded_ad_loading = false;
    private boolean visible_to_user = false;
    /**
     * Set in the reward callback and never reset, so the dismiss handler can tell a rewarded close
     * from a cancelled one.
     */
    private boolean UserEarnedReward = false;
    private FirebaseAnalytics firebaseAnalytics = null;

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        if (visible) {
            visible_to_user = true;
            if (!isOnline()) {
                Toasty.error(myActivity, this.getResources().getString(R.string.sweet_internet_contect), Toast.LENGTH_LONG, true).show();
            }
            if (rewarded_ad_loading) {
                rewarded_ad_loading_toasty = Toasty.info(myActivity, this.getResources().getString(R.string.halak_rewarded_loading), Toast.LENGTH_SHORT, true);
                rewarded_ad_loading_toasty.show();
            }
        }
        else
            visible_to_user = false;
    }

    public Fishes_fejlabuak() {
        // Required empty public constructor
    }

    private Context myContext = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The activity and context are captured first because the preference reads, isOnline and
        // the ad load below all use them.
        myActivity = getActivity();
        myContext = getActivity().getBaseContext();
        myinflater = inflater;
        // The preference defaults to true, so a missing key takes the GMS ad path.
        is_Google_GMS = Utils.readPreferences_boolean(myActivity, "is_google_GMS", true);

        mycontainer = container;

        super.onCreate(savedInstanceState);

        if (is_Google_GMS)
            firebaseAnalytics = FirebaseAnalytics.getInstance(myContext);

        // Ad-free users get the lock cleared in preferences just before it is read on the next
        // line, so the locked button never appears for them.
        if (Utils.adfree_admob(myActivity))
            Utils.savePreferences_boolean(myActivity, "ufk_fishes_fejlabuak_locked", false);

        fishes_fejlabuak_locked = Utils.readPreferences_boolean(myActivity, "ufk_fishes_fejlabuak_locked", true);
        if (fishes_fejlabuak_locked) {
            if (isOnline()) {
                Log.d(TAG, "rewarded_ad_loading");
                if(is_Google_GMS) {
                    createAndLoadRewardedAd_Google();
                }
                // The flag ends up true only on the GMS path; the load callback clears it again on
                // success or failure.
                rewarded_ad_loading = is_Google_GMS;
            }
        }

        // The view must be built before fill_fish_data, because that method looks up the recycler
        // view inside fragmantview.
        set_and_update_screen(myinflater, mycontainer);
        fill_fish_data();
        return fragmantview;
    }

    /**
     * Rebuilds the whole layout on each call and replaces fragmantview, so a caller that already
     * has a view attached must swap in the new one. Language and theme are applied before
     * inflating so the inflated views pick them up.
     */
    private void set_and_update_screen(LayoutInflater inflater, ViewGroup container) {
        Utils.set_Language_from_sharedpreference(myActivity, myActivity.getBaseContext());
        Utils.set_theme(myActivity);

        fragmantview = inflater.inflate(R.layout.fishes_layout, container, false);

        RelativeLayout relativeLayout = fragmantview.findViewById(R.id.relativelayout);
        Utils.set_theme_background(myActivity,relativeLayout);

        final RecyclerView mRecyclerview = fragmantview.findViewById(R.id.Fishes_RecyclerView);
        final EditText mysearchview = fragmantview.findViewById(R.id.Fishes_SearchView);
        final ImageButton search_delete_button = fragmantview.findViewById(R.id.Fishes_delete_search);
        // Keeps the soft keyboard hidden when the screen opens, even though the search box is
        // present.
        myActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        final FancyButton noresult_emailme_fancy = fragmantview.findViewById(R.id.noresult_emailme_fancy);
        locked_content_button = fragmantview.findViewById(R.id.locked_button);
        if(fishes_fejlabuak_locked) {
            locked_content_button.setVisibility(View.VISIBLE);
        } else
            locked_content_button.setVisibility(View.GONE);
        Utils.set_locked_message_theme(myActivity, locked_content_button);
        Utils.set_locked_message_theme(myActivity, noresult_emailme_fancy);
        // The button stays disabled until an ad has loaded; if loading finishes after this point,
        // onAdLoaded enables it.
        locked_content_button.setEnabled(rewarded_ad_loaded);
        locked_content_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(is_Google_GMS) {
                    if (rewarded_ad_loaded){
                        Log.d(TAG, "GMS rewarded ad is loaded.");
                        // The full-screen callback is attached before show() below, in the same
                        // click. Each path drops the ad reference so one ad is never shown twice.
                        rewardedAd_Google.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when ad is shown.
                                Log.d(TAG, "GMS: Ad was shown.");
                                rewardedAd_Google = null;  // Avoid to show the same ad twice.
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

                                // After a failed show, a new load starts at once so the button can
                                // become usable again.
                                createAndLoadRewardedAd_Google();
                                Toasty.error(myActivity, getResources().getString(R.string.halak_rewarded_error) + adError.getMessage(), Toast.LENGTH_SHORT, true).show();
                                Log.d(TAG, "GMS: onRewardedAdFailedToShow" + adError.getMessage());
                            }
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when ad is dismissed.
                                // Set the ad reference to null so you don't show the
                                // ad a second time.
                                rewardedAd_Google = null;
                                // A dismissal without an earned reward counts as a cancel: the
                                // button is disabled and a fresh ad is loaded. After a reward,
                                // nothing reloads because the content is already unlocked.
                                if (!UserEarnedReward) {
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

                // Shows the ad only when one is held; if no ad has loaded, the branch above has
                // already shown the loading toast.
                if(is_Google_GMS && (rewardedAd_Google != null)) {
                    rewardedAd_Google.show(myActivity, new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                            // Persisting false means the next onCreateView finds the content
                            // unlocked and skips loading ads entirely.
                            fishes_fejlabuak_locked = false;
                            Utils.savePreferences_boolean(myActivity, "ufk_fishes_fejlabuak_locked", fishes_fejlabuak_locked);
                            locked_content_button.setVisibility(View.GONE);
                            UserEarnedReward = true;
                            Toasty.success(myActivity, getResources().getString(R.string.halak_rewarded_unlocked), Toast.LENGTH_SHORT, true).show();
                            if (firebaseAnalytics != null) {
                                Bundle bundle = new Bundle();
                                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Fejlábúak unlocked");
                                firebaseAnalytics.logEvent("Halak_unlock", bundle);
                            }

                            // Handle the reward.
                            Log.d(TAG, "GMS: The user earned the reward.");
                        }
                    });
                }
            }
        });

        // Returning true consumes the touch, so grid items can't be scrolled or clicked while
        // locked. After unlocking, it returns false and touches reach the items.
        mRecyclerview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return fishes_fejlabuak_locked;
            }
        });

        // Keeps the screen on while this window is shown.
        myActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mysearchview.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence search_sequence, int start, int before, int count) {
                // Each change re-filters the adapter, and data is replaced with the adapter's
                // filtered list so onItemClick positions match the visible items. An empty result
                // shows the no-result button instead.
                search_box_chars = search_sequence;
                if((search_sequence != null) && (mAdapter != null) && (data != null)) {
                    mAdapter.filter(search_sequence.toString());
                    data = mAdapter.data;
                    if (data.size() > 0) {
                        noresult_emailme_fancy.setVisibility(View.GONE);
                    } else {
                        // For example, typing "xyz" with no match shows the no-result text, then
                        // "xyz", a blank line, and the add-fish text.
                        noresult_emailme_fancy.setText(getResources().getString(R.string.fish_no_result_for) + search_sequence + "\n\n" + getResources().getString(R.string.fish_add_fish));
                        noresult_emailme_fancy.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        noresult_emailme_fancy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the package lookup fails, the email body carries no version text.
                String app_version = "";
                try {
                    PackageInfo pInfo = myActivity.getPackageManager().getPackageInfo(myActivity.getPackageName(), 0);
                    app_version = pInfo.versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    Log.d(TAG,"PackageManager Catch : " + e.toString());
                }
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                // The message/rfc822 type narrows the chooser to mail apps.
                emailIntent.setType("message/rfc822");
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { "feedback@mail.example" });
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.fish_email_subject) + search_box_chars);
                emailIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.fish_email_body) + "\n\n\nApp version : " + app_version + "\nApp language: " + Locale.getDefault().getLanguage() + "\nFish: Sea");
                // startActivity throws ActivityNotFoundException when no app can handle the send,
                // which is caught and reported with a toast.
                try {
                    startActivity(Intent.createChooser(emailIntent, "Send mail..."));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(myActivity, "There is no email client installed.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        search_delete_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the watcher with an empty sequence, which passes "" to
                // the adapter's filter and updates the no-result button.
                mysearchview.getText().clear();
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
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
        // onPause and onResume mirror the visibility hint, so load toasts appear only while the
        // fragment is on screen.
        super.onPause();
        setUserVisibleHint(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        setUserVisibleHint(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(View view, int position) {
        if(firebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Fejlábúak clicked");
            firebaseAnalytics.logEvent("Halak_click", bundle);
        }

        Intent newActivity = new Intent(myActivity, Fish_webview.class);
        newActivity.putExtra("fish_name", data.get(position).hal_nev);
        newActivity.putExtra("fish_wiki", data.get(position).hal_wiki);
        startActivity(newActivity);
    }

    /**
     * Walks the view tree recursively and toggles only leaf views; nested ViewGroups are descended
     * into but not themselves enabled or disabled.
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
     * A network that is still connecting counts as online; with no active network, this returns
     * false.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) this.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * Uses the test ad unit in debug builds. The loading flag is set only when no ad is currently
     * held. On failure, the callback clears all ad state. On success, it stores the ad, cancels
     * the pending loading toast, enables the locked button and, if the fragment is visible,
     * announces that the ad is ready.
     */
    public void createAndLoadRewardedAd_Google() {
        String adUnitId = getResources().getString(R.string.admob_adUnitId_rewarded_ad);
        if (BuildConfig.DEBUG_MODE) {
            adUnitId = getResources().getString(R.string.admob_adUnitId_test_rewarded_ad);
        }

        AdRequest adRequest = new AdRequest.Builder().build();
        // The loading flag is raised only when no ad is held yet.
        if(rewardedAd_Google == null) {
            rewarded_ad_loading = true;
        }
        RewardedAd.load(myContext, adUnitId, adRequest, new RewardedAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                Log.d(TAG, "GMS: onRewardAdFailedToLoad=" + loadAdError.getMessage());
                rewardedAd_Google = null;
                rewarded_ad_loading = false;
                rewarded_ad_loaded = false;
            }

            @Override
            public void onAdLoaded(RewardedAd rewarded) {
                rewardedAd_Google = rewarded;
                if(rewarded_ad_loading_toasty != null) {
                    rewarded_ad_loading_toasty.cancel();
                }
                rewarded_ad_loaded = true;
                rewarded_ad_loading = false;
                if(locked_content_button != null) {
                    locked_content_button.setEnabled(true);
                }
                if(visible_to_user) {
                    Toasty.info(myActivity, getResources().getString(R.string.halak_rewarded_loaded), Toast.LENGTH_SHORT, true).show();
                }
                Log.d(TAG, "GMS: Ad was loaded.");
            }
        });
    }

    /**
     * Clears and refills data from three parallel arrays indexed by the same i, so the names array
     * decides the entry count. It then builds a new adapter and sizes the grid.
     */
    private void fill_fish_data() {
        data.clear();
        String[] fish_names = getResources().getStringArray(R.array.fish_names_fejlabuak);
        String[] fish_wikis = getResources().getStringArray(R.array.fish_wikis_polip_fejlabuak);
        String[] fish_pics   = getResources().getStringArray(R.array.fish_pics_fejlabuak);

        for (int i = 0; i < fish_names.length; i++) {
            FishDataMenu fishdata_menu = new FishDataMenu();
            fishdata_menu.hal_nev = fish_names[i];
            fishdata_menu.hal_wiki = fish_wikis[i];
            fishdata_menu.hal_kep = fish_pics[i];
            data.add(fishdata_menu);
        }
        // Names are compared after NFD normalization, which splits accented letters into a base
        // letter plus a combining mark. For example, a name starting with "É" then sorts among the
        // names starting with "E" rather than after "Z".
        Collections.sort(data, new Comparator<FishDataMenu>() {
            @Override
            public int compare(FishDataMenu fish1, FishDataMenu fish2)
            {
                // ASC
                return Normalizer.normalize(fish1.hal_nev, Normalizer.Form.NFD).compareTo(Normalizer.normalize(fish2.hal_nev, Normalizer.Form.NFD));
            }
        });

        RecyclerView rv = fragmantview.findViewById(R.id.Fishes_RecyclerView);
        // A new adapter is made on every fill, which is why the search watcher checks mAdapter for
        // null and the click listener is registered again here.
        mAdapter = new FishAdapterMenu(myActivity, myActivity, data);
        mAdapter.setClickListener(this);
        rv.setAdapter(mAdapter);
        // Starts with two columns; the checks below always set the final span count.
        GridLayoutManager mLayoutManager = new GridLayoutManager(myActivity, oszlop_ketto, GridLayoutManager.VERTICAL, false);

        // Tablet landscape gets 5 columns and tablet portrait 3; a phone in landscape gets 4 and
        // in portrait 2.
        if (getResources().getBoolean(R.bool.isTablet)) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                mLayoutManager.setSpanCount(oszlop_harom);
            } else {
                mLayoutManager.setSpanCount(oszlop_ot);
            }
        } else {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                mLayoutManager.setSpanCount(oszlop_ketto);
            } else {
                mLayoutManager.setSpanCount(oszlop_negy);
            }
        }
        rv.setLayoutManager(mLayoutManager);
    }
}
