/*
 * Shows a searchable grid of entries built from three parallel string-array resources, sorted by
 * normalized name, and opens Fish_webview for a tapped entry. The grid is locked behind a rewarded
 * ad: the lock state is read from the "ufk_fishes_kagylok_locked" preference, and while it is set
 * the grid swallows touches and a button offers the ad. Earning the reward saves the unlocked
 * state. The flags rewarded_ad_loading, rewarded_ad_loaded and visible_to_user are shared between
 * the ad-load callbacks, the button's enabled state and the toasts. onCreateView must set the
 * activity and lock fields before set_and_update_screen runs, and fill_fish_data must run after it
 * because it looks up the RecyclerView inside fragmantview; onConfigurationChanged repeats that
 * same pair.
 */
package org.valvovo.ultimatefishingknots;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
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
 * Registers itself with each new adapter in fill_fish_data, so the adapter's item clicks arrive in
 * onItemClick.
 */
public class Fishes_kagylo extends Fragment implements FishAdapterMenu.ItemClickListener {
    private static final String TAG = "Fishes_kagylo";
    /**
     * Updated by the search box watcher and read by the no-result email button to build the mail
     * subject.
     */
    private CharSequence search_box_chars;

    //RecyclerView
    static public final int oszlop_ot = 5;
    /**
     * fill_fish_data picks the grid span from these: 2 portrait or 4 landscape on phones, 3
     * portrait or 5 landscape on tablets.
     */
    static public final int oszlop_negy = 4;
    static public final int oszlop_harom = 3;
    static public final int oszlop_ketto = 2;

    /**
     * Replaced by a fresh adapter on every fill_fish_data call; the search watcher skips filtering
     * while it is still null.
     */
    private FishAdapterMenu mAdapter;

    ViewGroup mycontainer;
    LayoutInflater myinflater;

    /**
     * After each search it is reassigned to mAdapter.data, so onItemClick reads positions from the
     * same list the adapter shows.
     */
    List<FishDataMenu> data = new ArrayList<>();
    private View fragmantview;

    //hirdetés
    FancyButton locked_content_button = null;

    /**
     * Read from preferences with a default of true; it gates Firebase Analytics, the rewarded ad
     * and the loading toasts.
     */
    boolean is_Google_GMS = false;

    private Activity myActivity = null;

    private Context myContext = null;
    private RewardedAd rewardedAd_Google = null;

    /**
     * Starts locked and is overwritten from preferences in onCreateView before the screen is
     * built.
     */
    private boolean fishes_kagylok_locked = true;
    private boolean rewarded_ad_loaded = false;
    private boolean rewarded_ad_loading = false;
    /**
     * Set through setUserVisibleHint, including from onPause and onResume; onAdLoaded checks it so
     * the "loaded" toast appears only while the page is visible.
     */
    private boolean visible_to_user = false;
    /**
     * Set in the reward callback; the dismiss callback checks it to tell a finished ad from a
     * cancelled one.
     */
    private boolean UserEarnedReward = false;

    private FirebaseAnalytics firebaseAnalytics = null;
    /**
     * Kept so onAdLoaded can cancel the loading toast as soon as the ad is ready.
     */
    private Toast rewarded_ad_loading_toasty;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Each time the page becomes visible it warns when offline, and shows a loading toast
        // while an ad request is still pending.
        if (isVisibleToUser) {
            visible_to_user = true;

            if (!isOnline()) {
                Toasty.error(myActivity, getResources().getString(R.string.sweet_internet_contect), Toasty.LENGTH_LONG, true).show();
            }

            if (rewarded_ad_loading) {
                rewarded_ad_loading_toasty = Toasty.info(myActivity, getResources().getString(R.string.halak_rewarded_loading), Toasty.LENGTH_SHORT, true);
                rewarded_ad_loading_toasty.show();
            }
        } else {
            visible_to_user = false;
        }
    }

    /////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The activity, inflater and container are stored so onConfigurationChanged can rebuild
        // the view without the onCreateView arguments.
        myActivity = getActivity();
        myContext = getActivity().getBaseContext();
        myinflater = inflater;
        is_Google_GMS = Utils.readPreferences_boolean(myActivity, "is_google_GMS", true);

        mycontainer = container;

        super.onCreate(savedInstanceState);

        //init Firebase Analytics
        if (is_Google_GMS)
            firebaseAnalytics = FirebaseAnalytics.getInstance(myContext);

        /////////////

        if (Utils.adfree_admob(myActivity)) { //ha van reklámmentes verzió
            // Written before the lock flag is read below, so ad-free users start unlocked and no
            // ad is requested for them.
            Utils.savePreferences_boolean(myActivity, "ufk_fishes_kagylok_locked", false);
        }

        /////////////

        fishes_kagylok_locked = Utils.readPreferences_boolean(myActivity, "ufk_fishes_kagylok_locked", true);

        // An ad is requested only while locked and online; without GMS the loading flag stays
        // false, so no loading toast is shown.
        if (fishes_kagylok_locked && isOnline()) {
            Log.d(TAG, "rewarded_ad_loading");

            if (is_Google_GMS)
                createAndLoadRewardedAd_Google();

            rewarded_ad_loading = is_Google_GMS;
        }

        /////////////

        set_and_update_screen(myinflater, mycontainer);
        // Must follow set_and_update_screen, because fill_fish_data finds the RecyclerView inside
        // the newly inflated fragmantview.
        fill_fish_data();

        return fragmantview;
    }

    /////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////
    private void set_and_update_screen(LayoutInflater inflater, ViewGroup container) {

        //Set language
        Utils.set_Language_from_sharedpreference(myActivity, myActivity.getBaseContext());

        //Set Theme
        Utils.set_theme(myActivity);

        // Inflated without attaching, because the caller either returns it from onCreateView or
        // swaps it into the root view on a configuration change.
        fragmantview = inflater.inflate(R.layout.fishes_layout, container, false);

        //Set Background
        RelativeLayout mylayout = fragmantview.findViewById(R.id.relativelayout);
        Utils.set_theme_background(myActivity, mylayout);

        RecyclerView recyclerView = fragmantview.findViewById(R.id.Fishes_RecyclerView);
        final EditText mysearchview = fragmantview.findViewById(R.id.Fishes_SearchView);
        ImageButton mysearchview_delete = fragmantview.findViewById(R.id.Fishes_delete_search);

        //TurnOff Keyboard after rotolation
        myActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        final FancyButton noresult_emailme_fancy = fragmantview.findViewById(R.id.noresult_emailme_fancy);

        /////////////

        locked_content_button = fragmantview.findViewById((R.id.locked_button));

        // The button is shown only while the content is locked; after the reward, the reward
        // callback hides it.
        if (fishes_kagylok_locked) {
            locked_content_button.setVisibility(View.VISIBLE);
        } else {
            locked_content_button.setVisibility(View.GONE);
        }

        /////////////

        Utils.set_locked_message_theme(myActivity, locked_content_button);
        Utils.set_locked_message_theme(myActivity, noresult_emailme_fancy);

        /////////////

        locked_content_button.setEnabled(rewarded_ad_loaded);
        // The button starts enabled only if an ad is already loaded; otherwise onAdLoaded enables
        // it later.
        locked_content_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (is_Google_GMS) {
                    if (rewarded_ad_loaded) {
                        Log.d(TAG, "GMS rewarded ad is loaded.");

                        // The full-screen callback is installed before show() below, so the show,
                        // fail and dismiss events of this ad are all received.
                        rewardedAd_Google.setFullScreenContentCallback(new FullScreenContentCallback() {

                            @Override
                            public void onAdShowedFullScreenContent() {
                                Log.d(TAG, "GMS: Ad was shown.");

                                // Once shown, the ad object is dropped and both flags are cleared,
                                // so a later click cannot show the same ad again.
                                rewardedAd_Google = null;
                                rewarded_ad_loading = false;
                                rewarded_ad_loaded = false;
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                rewardedAd_Google = null;
                                rewarded_ad_loading = false;
                                rewarded_ad_loaded = false;

                                // A failed show clears the ad state and immediately requests a new
                                // ad; the toast appends the SDK error message.
                                createAndLoadRewardedAd_Google();

                                Toasty.error(myActivity, getResources().getString(R.string.halak_rewarded_error) + adError.getMessage(), Toasty.LENGTH_SHORT, true).show();
                                Log.d(TAG, "GMS: onRewardedAdFailedToShow" + adError.getMessage());
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                rewardedAd_Google = null;

                                // Dismissal without a reward counts as a cancel: the button is
                                // disabled until the next onAdLoaded, and a new ad is requested.
                                if (!UserEarnedReward) {
                                    rewarded_ad_loading = false;
                                    rewarded_ad_loaded = false;

                                    locked_content_button.setEnabled(false);

                                    Toasty.error(myActivity, getResources().getString(R.string.halak_rewarded_cancelled), Toasty.LENGTH_SHORT, true).show();

                                    createAndLoadRewardedAd_Google();
                                }

                                Log.d(TAG, "GMS: Ad was dismissed.");
                            }
                        });

                    } else {
                        // In this state rewardedAd_Google is null, since onAdLoaded sets it
                        // together with the loaded flag, so the show below is skipped.
                        Log.d(TAG, "GMS: The rewarded ad wasn't loaded yet.");
                        Toasty.info(myActivity, getResources().getString(R.string.halak_rewarded_loading), Toasty.LENGTH_SHORT, true).show();
                    }
                }

                // show() runs only while an ad object is held; the reward listener does the actual
                // unlocking.
                if (is_Google_GMS && rewardedAd_Google != null) {
                    rewardedAd_Google.show(myActivity, new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(RewardItem rewardItem) {
                            // The lock is cleared in memory and saved to preferences, so the touch
                            // listener lets the grid respond at once and later launches start
                            // unlocked.
                            fishes_kagylok_locked = false;
                            Utils.savePreferences_boolean(myActivity, "ufk_fishes_kagylok_locked", false);
                            locked_content_button.setVisibility(View.GONE);

                            UserEarnedReward = true;
                            Toasty.success(myActivity, getResources().getString(R.string.halak_rewarded_unlocked), Toasty.LENGTH_SHORT, true).show();

                            // Null when GMS is off, because onCreateView creates the analytics
                            // instance only in that case.
                            if (firebaseAnalytics != null) {
                                Bundle bundle = new Bundle();
                                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Kagylók unlocked");
                                firebaseAnalytics.logEvent("Halak_unlock", bundle);
                            }

                            Log.d(TAG, "GMS: The user earned the reward.");
                        }
                    });
                }
            }
        });

        /////////////

        //RecyclerView disabled while locked
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch event, so the grid can be neither scrolled
                // nor tapped while it is locked.
                if (fishes_kagylok_locked) //locked content
                    return true; // disable touch
                else
                    return false; //enable touch
            }
        });

        // Keeps the screen on while this view is in use. Dimming is left to fishes_fragment's screentimeout.
        myActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        /////////////

        mysearchview.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                // Saved for the email subject before filtering, so the mail reports what the user
                // searched for.
                search_box_chars = sequence;
                if (sequence != null) {
                    if (mAdapter != null && data != null) {
                        // After filtering, the adapter's list is adopted; an empty result shows
                        // the no-result button. For example, "xyz" with no match shows the
                        // no-result text, then "xyz", then a blank line and the add-fish text.
                        mAdapter.filter(sequence.toString());
                        data = mAdapter.data;
                        if (data.size() > 0) {
                            noresult_emailme_fancy.setVisibility(View.GONE);
                        } else {
                            noresult_emailme_fancy.setText(getResources().getString(R.string.fish_no_result_for) + sequence + "\n\n" + getResources().getString(R.string.fish_add_fish));
                            noresult_emailme_fancy.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        /////////////

        noresult_emailme_fancy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Stays empty if the package lookup fails, so the mail body then shows an empty
                // version.
                String versname = "";

                try {
                    versname = myActivity.getPackageManager().getPackageInfo(myActivity.getPackageName(), 0).versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    versname = "";
                    e.printStackTrace();
                    Log.d(TAG, "PackageManager Catch : " + e.toString());
                }

                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                // The message/rfc822 type limits the chooser to apps that handle mail messages.
                emailIntent.setType("message/rfc822");
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.fish_email_subject) + search_box_chars);
                // The body adds the app version and the device language, so the request can be
                // matched to a build and locale.
                emailIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.fish_email_body) + "\n\n\nApp version : " + versname + "\nApp language: " + Locale.getDefault().getLanguage() + "\nFish: Sea");
                try {
                    // If no app can handle the intent, the exception is caught and a short toast
                    // is shown instead.
                    startActivity(Intent.createChooser(emailIntent, "Send mail..."));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(myActivity, "There is no email client installed.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        /////////////

        mysearchview_delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing the text fires onTextChanged with an empty sequence, so the list is
                // filtered again and the no-result button is updated.
                mysearchview.getText().clear();
            }
        });
    }

    /////////////////////////////////////////////////////////
    @Override
    public void onConfigurationChanged(Configuration myConfig) {
        //Megváltozott a nyelv vagy fordítás

        set_and_update_screen(myinflater, mycontainer);
        // The rebuild uses the new configuration's language, theme and span count; the new search
        // box starts empty and the adapter holds the full sorted list.
        fill_fish_data();
        // The rebuilt view replaces the shown one inside the fragment's root view.
        ViewGroup vg = (ViewGroup) getView();
        vg.removeAllViews();
        vg.addView(fragmantview);

        super.onConfigurationChanged(myConfig);
    }


    /////////////////////////////////////////////////////////

    @Override
    public void onPause() {
        super.onPause();
        // onPause and onResume route through setUserVisibleHint, so visible_to_user and the toasts
        // follow the lifecycle as well as paging.
        setUserVisibleHint(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        setUserVisibleHint(true);
    }

    /////////////////////////////////////////////////////////
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    //CLICK LISTENER
    @Override
    public void onItemClick(View view, int position) {
        // Each click logs a "Halak_click" event when analytics is available.
        if (firebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Kagylók clicked");
            firebaseAnalytics.logEvent("Halak_click", bundle);
        }

        Intent myIntent = new Intent(myActivity, Fish_webview.class);
        // position indexes data, which after a search is the adapter's filtered list.
        myIntent.putExtra("fish_name", data.get(position).hal_nev);
        myIntent.putExtra("fish_wiki", data.get(position).hal_wiki);
        startActivity(myIntent);
    }

    /////////////////////////////////////////////////////////
    private void disableEnableControls(boolean enable, ViewGroup vg) {
        // Recurses depth-first and sets the enabled state only on leaf views; ViewGroups
        // themselves keep their own state.
        for (int i = 0; i < vg.getChildCount(); i++) {
            View child = vg.getChildAt(i);
            if (child instanceof ViewGroup) {
                disableEnableControls(enable, (ViewGroup) child);
            } else {
                child.setEnabled(enable);
            }
        }
    }

    /////////////////////////////////////////////////////////


    public boolean isOnline() {
        // Uses getActivity(), so it works only while the fragment is attached; it counts a
        // connecting network as online.
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    public void createAndLoadRewardedAd_Google() {
        // BuildConfig.DEBUG_MODE chooses between the test ad unit and the production ad unit.
        String adunitid = BuildConfig.DEBUG_MODE ? getResources().getString(R.string.admob_adUnitId_test_rewarded_ad) : getResources().getString(R.string.admob_adUnitId_rewarded_ad);

        AdRequest adRequest = new AdRequest.Builder().build();

        // The loading flag is set whenever no ad is held, so a reload after a cancelled or failed
        // show is tracked as well as the first load.
        if (rewardedAd_Google == null) {
            rewarded_ad_loading = true;
        }

        // The load is asynchronous; the callbacks below update the shared flags, the button and
        // the toasts.
        RewardedAd.load(myContext, adunitid, adRequest, new RewardedAdLoadCallback() {

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                Log.d(TAG, "GMS: onRewardAdFailedToLoad=" + adError.getMessage());

                // No retry is started here; a later click then shows the "loading" toast because
                // the loaded flag is false.
                rewardedAd_Google = null;
                rewarded_ad_loading = false;
                rewarded_ad_loaded = false;
            }

            @Override
            public void onAdLoaded(RewardedAd rwd_ad) {
                // The ad is stored before the flags change, so a click that sees
                // rewarded_ad_loaded as true also finds an ad to show.
                rewardedAd_Google = rwd_ad;

                //Toasty loading elrejt, ha kész lett
                if (rewarded_ad_loading_toasty != null)
                    rewarded_ad_loading_toasty.cancel();

                rewarded_ad_loaded = true;
                rewarded_ad_loading = false;

                // The load starts in onCreateView before the button exists, so the button may be
                // null here; set_and_update_screen then enables it from rewarded_ad_loaded.
                if (locked_content_button != null)
                    locked_content_button.setEnabled(true);

                if (visible_to_user)
                    Toasty.info(myActivity, getResources().getString(R.string.halak_rewarded_loaded), Toasty.LENGTH_SHORT, true).show();

                Log.d(TAG, "GMS: Ad was loaded.");
            }
        });
    }

    /////////////////////////////////////////////////////////

    private void fill_fish_data() {

        // Cleared first, so rebuilding on a configuration change does not duplicate entries.
        data.clear();

        // The three arrays are read in parallel by index; the length of the names array sets the
        // loop count.
        String[] myImageNames = getResources().getStringArray(R.array.fish_names_kagylok);
        String[] myImageWikis = getResources().getStringArray(R.array.fish_wikis_kagylok);
        String[] myImageLabels = getResources().getStringArray(R.array.fish_pics_kagylok);

        //TODO: probably not the safest way to do so...
        for (int i = 0; i < myImageNames.length; i++) {
            FishDataMenu current = new FishDataMenu();
            current.hal_nev = myImageNames[i];
            current.hal_wiki = myImageWikis[i];
            current.hal_kep = myImageLabels[i];
            data.add(current);
        }

        // Names are compared after NFD decomposition, so an accented letter sorts with its base
        // letter: "É" becomes "E" plus a combining mark and sorts before "F", rather than after
        // every ASCII letter.
        Collections.sort(data, new Comparator<FishDataMenu>() {
            public int compare(FishDataMenu v1, FishDataMenu v2) {
                return Normalizer.normalize(v1.hal_nev, Normalizer.Form.NFD).compareTo(Normalizer.normalize(v2.hal_nev, Normalizer.Form.NFD));
            }
        });

        RecyclerView recyclerView = fragmantview.findViewById(R.id.Fishes_RecyclerView);
        mAdapter = new FishAdapterMenu(myActivity, myActivity, data);
        mAdapter.setClickListener(this);
        recyclerView.setAdapter(mAdapter);

        // The span count depends on the isTablet boolean resource and the current orientation,
        // giving 2, 3, 4 or 5 columns.
        GridLayoutManager mLayoutManager = new GridLayoutManager(myActivity, oszlop_ketto);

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

        recyclerView.setLayoutManager(mLayoutManager);
    }
}
