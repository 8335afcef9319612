/*
 * Shows a searchable grid of entries built from three parallel string-array resources, and keeps
 * the grid locked behind a rewarded video ad until the user earns the reward. onCreateView reads
 * the stored lock flag and starts an ad load when locked and online. set_and_update_screen then
 * inflates the layout and wires its listeners, and fill_fish_data builds the list and adapter. The
 * ad state lives in the loading/loaded flags and rewardedAd_Google, which the load callbacks, the
 * show callbacks and setUserVisibleHint all read and write. A reward clears the lock in memory and
 * in the shared preference, so later instances start unlocked.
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
 * Receives row taps from FishAdapterMenu through onItemClick, after fill_fish_data registers this
 * fragment as the adapter's click listener.
 */
public class Fishes_emlosok extends Fragment implements FishAdapterMenu.ItemClickListener {

    /**
     * Grid column counts chosen in fill_fish_data: phone portrait 2, phone landscape 4, tablet
     * portrait 3, tablet landscape 5.
     */
    public static final int oszlop_ketto=2;
    public static final int oszlop_harom = 3;
    public static final int oszlop_negy = 4;
    public static final int oszlop_ot = 5;
    private FishAdapterMenu mAdapter;
    /**
     * Rows shown by the adapter. After each search it is replaced by the adapter's filtered list,
     * so positions from onItemClick index the rows actually on screen.
     */
    List<FishDataMenu> data=new ArrayList<>();
    private View fragmantview;
    LayoutInflater myinflater;
    ViewGroup mycontainer;
    FancyButton locked_content_button=null;
    /**
     * Last text seen by the search watcher, used in the feedback email subject. It is null until
     * the first edit, so String.valueOf then yields the text "null".
     */
    private CharSequence search_box_chars;
    private final static String TAG = "Fishes_emlosok";
    /**
     * Read from the "is_google_GMS" preference, defaulting to true. It gates both analytics and
     * every rewarded-ad call.
     */
    boolean is_Google_GMS=false;
    private Activity myActivity = null;
    private Context myContext = null;

    private RewardedAd rewardedAd_Google = null;

    /**
     * Starts true but is overwritten in onCreateView from the "ufk_fishes_emlosok_locked"
     * preference. While true, list touches are swallowed and the unlock button is shown.
     */
    private boolean fishes_emlosok_locked = true;
    /**
     * True from onAdLoaded until the ad is shown, fails to show, or fails to load. It also sets
     * the initial enabled state of the unlock button.
     */
    private boolean rewarded_ad_loaded = false;
    private boolean rewarded_ad_loading = false;
    private boolean visible_to_user = false;
    /**
     * Set by the reward listener. The dismiss callback reads it to decide whether closing the ad
     * counts as a cancellation.
     */
    private boolean UserEarnedReward = false;
    /**
     * Kept so onAdLoaded can cancel the "loading" toast as soon as the ad arrives.
     */
    private Toast rewarded_ad_loading_toasty;
    private FirebaseAnalytics firebaseAnalytics = null;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
            super.setUserVisibleHint(isVisibleToUser);
            if (isVisibleToUser) {
                visible_to_user = true;
                if(!isOnline()){
                    Toasty.error(myActivity, getResources().getString(R.string.sweet_internet_contect), Toast.LENGTH_LONG, true).show();
                }
                if (rewarded_ad_loading) {
                    rewarded_ad_loading_toasty = Toasty.info(myActivity, getResources().getString(R.string.halak_rewarded_loading), Toast.LENGTH_SHORT, true);
                    rewarded_ad_loading_toasty.show();
                }

            }
            else
            {
                visible_to_user = false;
            }
    }


    /**
     * Opens Fish_webview with the tapped row's name and wiki value. Because data tracks the
     * filtered list, the extras match the row the user sees.
     */
    @Override
    public void onItemClick(View view, int position)
    {
        if(firebaseAnalytics!=null){
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Emlősök clicked");
            firebaseAnalytics.logEvent("Halak_click", bundle);
        }
        Intent i = new Intent(myActivity, Fish_webview.class);
        i.putExtra("fish_name",data.get(position).hal_nev);
        i.putExtra("fish_wiki",data.get(position).hal_wiki);
        startActivity(i);
    }


    /**
     * Applies the stored language and theme before inflating, so the new view picks them up, and
     * stores the view in fragmantview. It runs on creation and again on each configuration change,
     * each time attaching fresh listeners to the new views.
     */
    private void set_and_update_screen(LayoutInflater inflater, ViewGroup container)
    {

        Utils.set_Language_from_sharedpreference(myActivity,myActivity.getBaseContext());
        Utils.set_theme(myActivity);

        fragmantview = inflater.inflate(R.layout.fishes_layout, container, false);
        RelativeLayout mylayout = fragmantview.findViewById(R.id.relativelayout);
        Utils.set_theme_background(myActivity,mylayout);
        final RecyclerView mRecyclerView = fragmantview.findViewById(R.id.Fishes_RecyclerView);
        final EditText mysearchview = fragmantview.findViewById(R.id.Fishes_SearchView);
        final ImageButton delete_search =  fragmantview.findViewById(R.id.Fishes_delete_search);
        myActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        final FancyButton noresult_emailme_fancy = fragmantview.findViewById(R.id.noresult_emailme_fancy);

        locked_content_button = fragmantview.findViewById(R.id.locked_button);
        if(fishes_emlosok_locked){
            locked_content_button.setVisibility(View.VISIBLE);
        }
        else{
            locked_content_button.setVisibility(View.GONE);
        }
        Utils.set_locked_message_theme(myActivity,locked_content_button);
        Utils.set_locked_message_theme(myActivity,noresult_emailme_fancy);
        // Clickable only after an ad has loaded. If the load finishes later, onAdLoaded enables
        // the button.
        locked_content_button.setEnabled(rewarded_ad_loaded);

        locked_content_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a loaded ad, the show callbacks are attached first and the block below
                // shows the ad. Without a loaded ad, only a loading toast appears, and the second
                // block runs only if rewardedAd_Google is non-null.
                if(is_Google_GMS){
                if (rewarded_ad_loaded) {
                    Log.d(TAG, "GMS rewarded ad is loaded.");
                    rewardedAd_Google.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Ad was shown.
                            Log.d(TAG, "GMS: Ad was shown.");
                            // Clears the reference and flags once shown, so the same ad object is
                            // not shown a second time.
                            rewardedAd_Google = null;
                            rewarded_ad_loading = false;
                            rewarded_ad_loaded = false;
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // Ad failed to display
                            // Don't forget to set the ad reference to null so you
                            // don't show the ad a second time.
                            rewardedAd_Google = null;
                            rewarded_ad_loading = false;
                            rewarded_ad_loaded = false;
                            // Drops the failed ad and starts a fresh load, so a later tap has
                            // something to show.
                            createAndLoadRewardedAd_Google();
                            Toasty.error(myActivity, getResources().getString(R.string.halak_rewarded_error) + adError.getMessage(), Toast.LENGTH_SHORT, true).show();
                            Log.d(TAG, "GMS: onRewardedAdFailedToShow" + adError.getMessage());
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            rewardedAd_Google = null;
                            // Closing the ad without a reward counts as cancelled. The button is
                            // disabled until the new load's onAdLoaded enables it again. After a
                            // reward no reload starts, since the content is already unlocked.
                            if(!UserEarnedReward)
                            {
                                rewarded_ad_loading = false;
                                rewarded_ad_loaded = false;
                                locked_content_button.setEnabled(false);
                                Toasty.error(myActivity, getResources().getString(R.string.halak_rewarded_cancelled), Toast.LENGTH_SHORT, true).show();
                                createAndLoadRewardedAd_Google();
                            }
                            // Ad was dismissed.
                            Log.d(TAG, "GMS: Ad was dismissed.");

                        }
                    });
                } else {
                    Log.d(TAG, "GMS: The rewarded ad wasn't loaded yet.");
                    Toasty.info(myActivity, getResources().getString(R.string.halak_rewarded_loading), Toast.LENGTH_SHORT, true).show();
                }
                }

                if(is_Google_GMS && rewardedAd_Google!= null) {
                    rewardedAd_Google.show(myActivity, new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(RewardItem rewardItem) {
                            // Unlocks in memory, which stops the touch listener from swallowing
                            // touches. It then persists the flag under the key onCreateView reads
                            // and hides the button.
                            fishes_emlosok_locked =false;
                            Utils.savePreferences_boolean(myActivity,"ufk_fishes_emlosok_locked",false);
                            locked_content_button.setVisibility(View.GONE);
                            UserEarnedReward = true;
                            Toasty.success(myActivity, getResources().getString(R.string.halak_rewarded_unlocked), Toast.LENGTH_SHORT, true).show();
                            if(firebaseAnalytics!=null){
                            Bundle bundle = new Bundle();
                            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Emlősök unlocked");
                            firebaseAnalytics.logEvent("Halak_unlock", bundle);
                            }
                            Log.d(TAG, "GMS: The user earned the reward.");

                        }
                    });
                }
            }
        });


        // Swallow touches on the list while the content is locked
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch, so the list can neither scroll nor open an
                // entry while locked. Once unlocked, the RecyclerView handles touches normally.
                if (fishes_emlosok_locked) {
                    return true;
                }
                return false;
            }
        });

        // Set on the host activity's window, so it affects the whole activity, not only this
        // fragment.
        myActivity.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        mysearchview.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Stored before the checks, so the feedback email subject always uses the latest
                // query text.
                search_box_chars =  s;
                if(s != null)
                {
                    if(mAdapter != null)
                    {
                        if(data != null ){
                            // The adapter filters its own list, and data is then pointed at the
                            // result. An empty result shows the feedback button, with the "no
                            // result" text followed by the typed query and the add-fish prompt.
                            mAdapter.filter(s.toString());
                            data = mAdapter.data;
                            if(data.size()>0)
                                noresult_emailme_fancy.setVisibility(View.GONE);
                            else
                            {
                                noresult_emailme_fancy.setText(getResources().getString(R.string.fish_no_result_for) + s + "\n\n" + getResources().getString(R.string.fish_add_fish));
                                noresult_emailme_fancy.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        noresult_emailme_fancy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the package lookup fails, version stays empty and the email is still
                // composed.
                String version ="";
                try {
                    PackageInfo pInfo = myActivity.getPackageManager().getPackageInfo(myActivity.getPackageName(), 0);
                    version = pInfo.versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    Log.d(TAG, "PackageManager Catch : " + e.toString());
                }
                Intent intent = new Intent(Intent.ACTION_SEND);
                // The mail MIME type targets email apps. ActivityNotFoundException is caught, so a
                // device without one only shows a toast.
                intent.setType("message/rfc822");
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
                intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.fish_email_subject) + String.valueOf(search_box_chars));
                intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.fish_email_body) + "\n\n\nApp version : " + version + "\nApp language: " + Locale.getDefault().getLanguage()+"\nFish: Sea");
                try {
                    startActivity(Intent.createChooser(intent, "Send mail..."));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(myActivity, "There is no email client installed.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        delete_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires onTextChanged with empty text, which runs the same
                // filter path as typing.
                mysearchview.getText().clear();
            }
        });
    }


            @Override
            public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
                myActivity = getActivity();
                myContext = getActivity().getBaseContext();
                myinflater = inflater;
                is_Google_GMS = Utils.readPreferences_boolean(myActivity,"is_google_GMS",true);
                mycontainer =container;

                super.onCreate(savedInstanceState);

                if(is_Google_GMS){
                    firebaseAnalytics = FirebaseAnalytics.getInstance(myContext);
                }

                if(Utils.adfree_admob(myActivity)){
                    Utils.savePreferences_boolean(myActivity,"ufk_fishes_emlosok_locked",false);
                }

                fishes_emlosok_locked = Utils.readPreferences_boolean(myActivity,"ufk_fishes_emlosok_locked",true);
                // An ad is requested only when the content is locked and a network is present.
                // rewarded_ad_loading is set only when an ad is requested (with GMS).
                if(fishes_emlosok_locked && isOnline()) {
                    Log.d(TAG, "rewarded_ad_loading");
                    if (is_Google_GMS) {
                        createAndLoadRewardedAd_Google();
                    }
                    rewarded_ad_loading = is_Google_GMS;
                }
                // Must come before fill_fish_data, which looks up the RecyclerView inside
                // fragmantview.
                set_and_update_screen(myinflater, mycontainer);
                fill_fish_data();

                return fragmantview;
            }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            // Rebuilds the layout and list from scratch, so orientation-dependent resources and
            // the span count are reread. The list starts again from the full resource arrays.
            set_and_update_screen(myinflater,mycontainer);
            fill_fish_data();
            // The rebuilt view replaces the shown one inside the fragment's root view.
            ViewGroup vg = (ViewGroup) getView();
            // Assumes the fragment still has a root view; the new fragmantview replaces every
            // child of it.
            vg.removeAllViews();
            vg.addView(fragmantview);
            super.onConfigurationChanged(newConfig);
        }
        @Override
        public void onPause() {
            super.onPause();
            // Routes pause through setUserVisibleHint, so visible_to_user follows the lifecycle
            // and no "ad loaded" toast appears while paused.
            setUserVisibleHint(false);
        }

        @Override
        public void onResume() {
            super.onResume();
            // Resuming re-runs the visibility logic, so the offline and loading toasts can appear
            // again.
            setUserVisibleHint(true);
        }


        @Override
        public void onDestroy() {
            super.onDestroy();
        }

        /**
         * Recurses into nested groups and toggles only the leaf views. The containers' own enabled
         * state is left unchanged.
         */
        private void disableEnableControls(boolean enable, ViewGroup vg){
            for (int i = 0; i < vg.getChildCount(); i++){
                View child = vg.getChildAt(i);
                if (child instanceof ViewGroup){
                    disableEnableControls(enable, (ViewGroup)child);
                } else{
                    child.setEnabled(enable);
                }
            }
        }
    /**
     * A connecting network counts as online, and a null active network counts as offline. It calls
     * getActivity(), so the fragment must be attached.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    /**
     * Chooses the test ad unit when BuildConfig.DEBUG_MODE is set. The loading flag is raised only
     * when no ad is held. The result arrives asynchronously in one of the two callbacks below.
     */
    public void createAndLoadRewardedAd_Google() {

        String adUnitId;
        if (BuildConfig.DEBUG_MODE) {
            adUnitId = getResources().getString(R.string.admob_adUnitId_test_rewarded_ad);
        } else {
            adUnitId = getResources().getString(R.string.admob_adUnitId_rewarded_ad);
        }
        AdRequest adRequest = new AdRequest.Builder().build();

        if (rewardedAd_Google == null) {
            rewarded_ad_loading = true;
        }
        RewardedAd.load(myContext, adUnitId, adRequest, new RewardedAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // On failure all ad state is cleared and no retry starts here. The button keeps
                // whatever enabled state it had.
                Log.d(TAG, "GMS: onRewardAdFailedToLoad=" + loadAdError.getMessage());
                rewardedAd_Google = null;
                rewarded_ad_loading = false;
                rewarded_ad_loaded = false;
            }

            @Override
            public void onAdLoaded(RewardedAd ad) {
                // Stores the ad, cancels any pending loading toast and enables the unlock button
                // if the view exists. The "loaded" toast appears only while the fragment is
                // visible.
                rewardedAd_Google = ad;

                if (rewarded_ad_loading_toasty != null) {
                    rewarded_ad_loading_toasty.cancel();
                }

                rewarded_ad_loaded = true;
                rewarded_ad_loading = false;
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
     * The three arrays are parallel: index i of each describes one entry. The wiki and picture
     * arrays must be at least as long as the names array, or the loop throws
     * ArrayIndexOutOfBoundsException.
     */
    private void fill_fish_data(){
        data.clear();
        String[] mycsonttomb_Neve = getResources().getStringArray(R.array.fish_names_emlosok);
        String[] mycsonttomb_Wiki = getResources().getStringArray(R.array.fish_wikis_emlosok);
        String[] mycsonttomb_Pic = getResources().getStringArray(R.array.fish_pics_emlosok);

            for (int i = 0; i < mycsonttomb_Neve.length; i++) {
                FishDataMenu current = new FishDataMenu();
                current.hal_nev = mycsonttomb_Neve[i];
                current.hal_wiki = mycsonttomb_Wiki[i];
                current.hal_kep = mycsonttomb_Pic[i];
                data.add(current);
            }
            // Compares NFD-normalized names, which splits an accented letter into its base letter
            // plus a combining mark. So "É…" sorts among the "E" names instead of after "Z",
            // though "Ea" still precedes "É" because the mark's code (769) exceeds 'a' (97).
            Collections.sort(data, new Comparator<FishDataMenu>() {
                @Override
                public int compare(final FishDataMenu object1, final FishDataMenu object2) {
                    return Normalizer.normalize(object1.hal_nev, Normalizer.Form.NFD).compareTo(Normalizer.normalize(object2.hal_nev, Normalizer.Form.NFD));
                }
            });

            RecyclerView rv = fragmantview.findViewById(R.id.Fishes_RecyclerView);

            // A new adapter is built on every call, and this fragment is its click listener.
            mAdapter = new FishAdapterMenu(myActivity, myActivity, data);
            mAdapter.setClickListener(this);
            rv.setAdapter(mAdapter);

            // The manager is created with two columns, then the span is replaced based on the
            // isTablet resource and the current orientation before it is attached.
            int spancount = oszlop_ketto;

            GridLayoutManager lLayout = new GridLayoutManager(myActivity, spancount);

            if(getResources().getBoolean(R.bool.isTablet)) {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    spancount = oszlop_harom;
                } else {
                    spancount = oszlop_ot;
                }
            }
            else {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    spancount = oszlop_ketto;
                } else {
                    spancount = oszlop_negy;
                }
            }

            lLayout.setSpanCount(spancount);
            rv.setLayoutManager(lLayout);
    }

}
