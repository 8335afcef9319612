/*
 * Shows a searchable grid of fish entries built from string-array resources and keeps it locked
 * behind a rewarded ad until the user earns the reward. onCreateView reads the lock flag from
 * preferences and starts an ad load when locked and online. It then builds the view with
 * set_and_update_screen and fills the grid with fill_fish_data; onConfigurationChanged repeats
 * those two steps and swaps the new view in. The ad load callback, the locked button's click
 * handler and setUserVisibleHint share the loading, loaded and visibility flags that decide which
 * toasts appear. Tapping an item opens Fish_webview with that entry's name and wiki extras.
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
import androidx.annotation.Nullable;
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

public class Fishes_tengeri extends Fragment implements FishAdapterMenu.ItemClickListener {

    /**
     * Backs the adapter; after a search it is replaced by the adapter's filtered list, so
     * onItemClick positions index only the entries currently shown.
     */
    List<FishDataMenu> data = new ArrayList<>();
    private static final String TAG = Fishes_tengeri.class.getSimpleName();
    private FishAdapterMenu mAdapter;
    ViewGroup mycontainer;
    LayoutInflater myinflater;
    /**
     * Grid column counts that fill_fish_data picks from device type and orientation.
     */
    public static final int oszlop_ketto = 2;
    public static final int oszlop_harom = 3;
    public static final int oszlop_negy = 4;
    public static final int oszlop_ot = 5;
    /**
     * Last text typed in the search box, appended to the feedback email subject; null until the
     * user types.
     */
    private CharSequence search_box_chars;
    FancyButton locked_content_button = null;
    boolean is_Google_GMS = false;
    private Activity myActivity = null;
    private Toast rewarded_ad_loading_toasty;

    private Context myContext = null;
    private RewardedAd rewardedAd_Google = null;

    /**
     * Starts true, so the content counts as locked until preferences say otherwise; stored under
     * "ufk_fishes_tengeri_locked".
     */
    private boolean fishes_tengeri_locked = true;

    /**
     * True only while a loaded ad is held and not yet shown; rewarded_ad_loading is true between a
     * load request and its callback.
     */
    private boolean rewarded_ad_loaded = false;
    private boolean rewarded_ad_loading = false;
    /**
     * Mirrors the last visibility hint and decides whether onAdLoaded shows its toast.
     */
    private boolean visible_to_user = false;

    /**
     * Set once the reward callback fires; after that, dismissing the ad does not start a new load.
     */
    private boolean UserEarnedReward = false;

    private View fragmantview;
    private FirebaseAnalytics firebaseAnalytics = null;

    public Fishes_tengeri() {}//default constructor needed

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            visible_to_user = true;
            if (!isOnline()) {
                Toasty.error(myActivity, getResources().getString(R.string.sweet_internet_contect), Toast.LENGTH_LONG, true).show();
            }
            if (rewarded_ad_loading) {
                rewarded_ad_loading_toasty = Toasty.info(myActivity, getResources().getString(R.string.halak_rewarded_loading), Toast.LENGTH_SHORT, true);
                rewarded_ad_loading_toasty.show();
            }
        } else {
            visible_to_user = false;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        myActivity = getActivity();
        myContext = getActivity().getBaseContext();

        myinflater = inflater;
        is_Google_GMS = Utils.readPreferences_boolean(myActivity, "is_google_GMS", true);

        mycontainer = container;

        super.onCreate(savedInstanceState);

        if (is_Google_GMS) {
            firebaseAnalytics = FirebaseAnalytics.getInstance(myContext);
        }

        // An ad-free purchase clears the lock in preferences before it is read back below, so
        // buyers never see the locked button.
        if (Utils.adfree_admob(myActivity)) {
            //If we bought full functionality, it means inapp adfree we bought, and we let to open all content
            Utils.savePreferences_boolean(myActivity, "ufk_fishes_tengeri_locked", false);
        }

        fishes_tengeri_locked = Utils.readPreferences_boolean(myActivity, "ufk_fishes_tengeri_locked", true);
        if (fishes_tengeri_locked && isOnline()) {
            //load rewarded ad if locked and only if we have internet connection
            Log.d(TAG, "rewarded_ad_loading");
            if (is_Google_GMS) {
                createAndLoadRewardedAd_Google();
            }
            // Stays false without GMS, because no ad is ever requested and no loading toast should
            // appear.
            rewarded_ad_loading = is_Google_GMS;
        }

        // The view must exist first, because fill_fish_data looks up the RecyclerView inside
        // fragmantview.
        set_and_update_screen(myinflater, mycontainer);
        fill_fish_data();

        return fragmantview;
    }

    private void set_and_update_screen(LayoutInflater inflater, ViewGroup container) {
        Utils.set_Language_from_sharedpreference(myActivity, myActivity.getBaseContext());
        Utils.set_theme(myActivity);

        // Not attached to the container, because the view is either returned from onCreateView or
        // added by hand in onConfigurationChanged.
        fragmantview = inflater.inflate(R.layout.fishes_layout, container, false);

        RelativeLayout relativeLayout = fragmantview.findViewById(R.id.relativelayout);
        Utils.set_theme_background(myActivity, relativeLayout);

        RecyclerView recyclerView = fragmantview.findViewById(R.id.Fishes_RecyclerView);
        EditText mysearchview = fragmantview.findViewById(R.id.Fishes_SearchView);
        ImageButton delete_search = fragmantview.findViewById(R.id.Fishes_delete_search);

        myActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);


        FancyButton noresult_emailme_fancy = fragmantview.findViewById(R.id.noresult_emailme_fancy);
        FancyButton locked_content_fancy = fragmantview.findViewById(R.id.locked_button);
        locked_content_button = locked_content_fancy;

        if(fishes_tengeri_locked) {
            locked_content_button.setVisibility(View.VISIBLE);
        } else {
            locked_content_button.setVisibility(View.GONE);
        }

        Utils.set_locked_message_theme(myActivity, locked_content_button);
        Utils.set_locked_message_theme(myActivity, noresult_emailme_fancy);


        // The button is clickable only once an ad has loaded; if the load finishes later,
        // onAdLoaded enables it.
        locked_content_button.setEnabled(rewarded_ad_loaded);

        locked_content_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first block installs full-screen callbacks when an ad is loaded and
                // otherwise only shows a loading toast. The second block shows the ad whenever an
                // ad object is held.
                if (is_Google_GMS) {
                    if (rewarded_ad_loaded) {
                        Log.d(TAG, "GMS rewarded ad is loaded.");
                        rewardedAd_Google.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdShowedFullScreenContent() {
                                Log.d(TAG, "GMS: Ad was shown.");
                                // The shown ad is dropped and both flags cleared, so a second
                                // click finds no ad and only gets the loading toast.
                                rewardedAd_Google = null;

                                rewarded_ad_loading = false;
                                rewarded_ad_loaded = false;
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(@NonNull AdError errorcode) {
                                // After a show failure the state is reset and a fresh load starts
                                // at once, so the user can retry.
                                rewardedAd_Google = null;
                                rewarded_ad_loading = false;
                                rewarded_ad_loaded = false;
                                createAndLoadRewardedAd_Google();
                                Toasty.error(myActivity, getResources().getString(R.string.halak_rewarded_error) + errorcode.getMessage(), Toast.LENGTH_SHORT, true).show();
                                Log.d(TAG, "GMS: onRewardedAdFailedToShow" + errorcode.getMessage());
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                rewardedAd_Google = null;
                                // Dismissed without a reward: the button is disabled, the
                                // cancellation is reported and a new ad is requested.
                                if (!UserEarnedReward) { //we don't reload ads after we got reward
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

                if (is_Google_GMS) { //AdMob SDK
                    // Null while loading or after a previous show, so a click in that state only
                    // shows the toast above.
                    if (rewardedAd_Google != null) {
                        rewardedAd_Google.show(myActivity, new OnUserEarnedRewardListener() {
                            @Override
                            public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                                // The unlock is stored, so later openings read false in
                                // onCreateView and skip loading ads.
                                fishes_tengeri_locked = false;
                                Utils.savePreferences_boolean(myActivity, "ufk_fishes_tengeri_locked", fishes_tengeri_locked);

                                locked_content_button.setVisibility(View.GONE);

                                UserEarnedReward = true;
                                Toasty.success(myActivity, getResources().getString(R.string.halak_rewarded_unlocked), Toast.LENGTH_SHORT, true).show();

                                if(firebaseAnalytics != null) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Tengeri unlocked");
                                    firebaseAnalytics.logEvent("Halak_unlock", bundle);
                                }

                                Log.d(TAG, "GMS: The user earned the reward.");
                            }
                        });
                    }
                }
            }
        });

        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch while locked, so the grid can be neither
                // scrolled nor tapped; once unlocked, touches pass through.
                return fishes_tengeri_locked;
            }
        });

        // Keeps the screen on while this fragment's activity window is shown.
        myActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mysearchview.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                search_box_chars = s;

                if (s != null && mAdapter != null && data != null) {
                    mAdapter.filter(s.toString());
                    // Takes the adapter's filtered list so click positions match the visible
                    // items. Typing "xyz" with no match sets the no-result button text to the
                    // no-result string, then "xyz", a blank line and the add-fish string, and
                    // shows it.
                    data = mAdapter.data;

                    if (data.size() > 0) {
                        noresult_emailme_fancy.setVisibility(View.GONE);
                    } else {
                        noresult_emailme_fancy.setText(
                                (getResources().getString(R.string.fish_no_result_for)) + s +
                                        "\n\n" + (getResources().getString(R.string.fish_add_fish))
                        );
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
                // Stays empty if the package lookup fails, so the email is still built.
                String verzio = "";
                try {
                    PackageInfo pInfo = myActivity.getPackageManager().getPackageInfo(myActivity.getPackageName(), 0);
                    verzio = pInfo.versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    Log.d(TAG, "PackageManager Catch : " + e.toString());
                }

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("message/rfc822");
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example",});
                intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.fish_email_subject) + search_box_chars);
                intent.putExtra(Intent.EXTRA_TEXT, (getResources().getString(R.string.fish_email_body)) + "\n\n" + "\n" + "App version : " + verzio + "\n" + "App language: " + Locale.getDefault().getLanguage() + "\n" + "Fish: Sea");
                try {
                    // The chooser lets the user pick a mail app; if none can handle the intent,
                    // the exception is caught and a toast is shown.
                    startActivity(Intent.createChooser(intent, "Send mail..."));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(myActivity, "There is no email client installed.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        delete_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mysearchview.getText().clear();
            }
        });
    }

    /**
     * Builds a fresh layout and refills the grid so resources and column count match the new
     * configuration. The locked button's visibility and enabled state are restored from
     * fishes_tengeri_locked and rewarded_ad_loaded.
     */
    @Override
    public void onConfigurationChanged(Configuration config) {
        set_and_update_screen(myinflater, mycontainer);
        fill_fish_data();
        // The rebuilt view replaces the shown one inside the fragment's root view.
        ViewGroup vg = (ViewGroup) getView();
        vg.removeAllViews();
        vg.addView(fragmantview);
        super.onConfigurationChanged(config);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwards the pause to the visibility flag, so the ad-loaded toast is not shown while
        // paused.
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
        if(firebaseAnalytics != null ) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Tengeri clicked");
            firebaseAnalytics.logEvent("Halak_click", bundle);
        }
        Intent Fishview_WebView_Intent = new Intent(myActivity, Fish_webview.class);
        Fishview_WebView_Intent.putExtra("fish_name", data.get(position).hal_nev);
        Fishview_WebView_Intent.putExtra("fish_wiki", data.get(position).hal_wiki);
        startActivity(Fishview_WebView_Intent);
    }

    private void disableEnableControls(boolean enable, ViewGroup vg) {
        for (int i = 0; i < vg.getChildCount(); i++) {
            View child = vg.getChildAt(i);
            if (child instanceof ViewGroup) {
                disableEnableControls(enable, (ViewGroup) child);
            } else {
                child.setEnabled(enable);
            }
        }
    }

    /**
     * Needs an attached activity. A network that is still connecting counts as online.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    public void createAndLoadRewardedAd_Google() {
        String rewardedVideoAdUnit = "";
        // Debug builds use the test ad unit.
        if (BuildConfig.DEBUG_MODE) {
            rewardedVideoAdUnit = getResources().getString(R.string.admob_adUnitId_test_rewarded_ad);
        } else {
            rewardedVideoAdUnit = getResources().getString(R.string.admob_adUnitId_rewarded_ad);
        }

        AdRequest adRequest = new AdRequest.Builder().build();

        // Marks loading only when no ad is held.
        if (rewardedAd_Google == null) {
            rewarded_ad_loading = true;
        }

        RewardedAd.load(myContext, rewardedVideoAdUnit, adRequest, new RewardedAdLoadCallback() {
            // No retry happens here; the button stays disabled until a later show failure, a
            // dismissal or a new onCreateView starts another load.
            public void onAdFailedToLoad(@NonNull LoadAdError errorcode) {
                Log.d(TAG, "GMS: onRewardAdFailedToLoad=" + errorcode.getMessage());
                rewardedAd_Google = null;
                rewarded_ad_loading = false;
                rewarded_ad_loaded = false;
            }

            public void onAdLoaded(@NonNull RewardedAd ad) {
                rewardedAd_Google = ad;
                // Removes the loading toast from setUserVisibleHint so it does not overlap the
                // loaded toast.
                if (rewarded_ad_loading_toasty != null) {
                    rewarded_ad_loading_toasty.cancel();
                }
                rewarded_ad_loaded = true;
                rewarded_ad_loading = false;

                // Enables the button currently held, which onConfigurationChanged may have
                // replaced with a new one.
                if (locked_content_button != null) {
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
     * The three arrays are read in parallel by index and the names array sets the loop length, so
     * the wiki and picture arrays need at least as many entries. Sorting compares NFD forms, which
     * split an accented letter into its base letter and a combining mark. An entry starting with
     * "É" thus sorts with the "E" entries and before "F", where the raw code point would put it
     * after "Z".
     */
    private void fill_fish_data() {
        data.clear();
        String[] fish_names = getResources().getStringArray(R.array.fish_names_sea);
        String[] fish_wikis = getResources().getStringArray(R.array.fish_wikis_sea);
        String[] fish_pics = getResources().getStringArray(R.array.fish_pics_sea);

        for (int i = 0; i < fish_names.length; i++) {
            FishDataMenu current = new FishDataMenu();
            current.hal_nev = fish_names[i];
            current.hal_wiki = fish_wikis[i];
            current.hal_kep = fish_pics[i];
            data.add(current);
        }
        Collections.sort(data, new Comparator<FishDataMenu>() {
            @Override
            public int compare(FishDataMenu o1, FishDataMenu o2) {
                return Normalizer.normalize(o1.hal_nev, Normalizer.Form.NFD).compareTo(Normalizer.normalize(o2.hal_nev, Normalizer.Form.NFD));
            }
        });

        RecyclerView recyclerView = fragmantview.findViewById(R.id.Fishes_RecyclerView);
        // A new adapter is built over the refreshed list each time, so any earlier filter is
        // dropped.
        mAdapter = new FishAdapterMenu(myActivity, myActivity, data);
        mAdapter.setClickListener(this);
        recyclerView.setAdapter(mAdapter);

        // Tablets get 3 columns in portrait and 5 in landscape; phones get 2 and 4.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(myActivity, oszlop_ketto);
        if(getResources().getBoolean(R.bool.isTablet)) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                gridLayoutManager.setSpanCount(oszlop_harom);
            } else {
                gridLayoutManager.setSpanCount(oszlop_ot);
            }
        } else {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                gridLayoutManager.setSpanCount(oszlop_ketto);
            } else {
                gridLayoutManager.setSpanCount(oszlop_negy);
            }
        }

        recyclerView.setLayoutManager(gridLayoutManager);
    }
}
