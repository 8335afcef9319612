/*
 * Runs the launch screen: it records whether Google Play services are available and derives
 * first-run text-to-speech and time-of-day theme preferences. When the user was not ad-free
 * before, it starts the Mobile Ads SDK on a background thread and a Firebase Remote Config fetch.
 * It also asks the billing client for in-app purchases and rewrites the "ad-free" and lock
 * preferences from the result. Meanwhile splash() waits SPLASH_DURATION, copies the remote values
 * into preferences, opens Main and finishes. Billing and Firebase callbacks race this timer, so
 * their results may land after Main has started.
 */
package org.valvovo.ultimatefishingknots;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.tuyenmonkey.mkloader.MKLoader;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class SplashActivity extends Activity {

    /**
     * Delay in milliseconds between splash() and the switch to Main, so the splash stays up about
     * 1.6 seconds.
     */
    private static final int SPLASH_DURATION = 1600;
    private static final String TAG = SplashActivity.class.getSimpleName();
    private TextView splash_adfree;
    private Animation anim_fadein;
    RelativeLayout main_layout;
    /**
     * Product id matched case-insensitively against the first product id of each returned
     * purchase.
     */
    final String ITEM_SKU_AD_REMOVAL = "ultimatefishingknots.ad_removal";
    FirebaseRemoteConfig mFirebaseRemoteConfig = null;
    /**
     * Minimum fetch interval in seconds. Firebase_fetch_temp_ad_free_and_smart_banner sets it to 0
     * in debug builds and back to 3600 otherwise.
     */
    long Firebase_cacheExpiration = 3600; // one hour in seconds
    /**
     * When false, ad initialisation, the Firebase fetch and the billing client are all skipped.
     */
    boolean is_Google_GMS = false;
    /**
     * Stays null without Play services, which is what makes the startConnection call below
     * conditional.
     */
    BillingClient mBillingClient = null;
    /**
     * Created in splash() on the UI thread, so the delayed runnable runs there and may start an
     * activity.
     */
    private Handler myhandler = null;
    private Activity myActivity = null;
    private Context myContext = null;
    /**
     * Read in onCreate before any callback can fire; it gates the diagnostic toasts in the billing
     * and Firebase callbacks.
     */
    private boolean developer_mode = false;

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myActivity = this;
        myContext = getBaseContext();
        // The availability is stored first and then read back, so the field always matches the
        // stored "is_google_GMS" value for this launch.
        Utils.savePreferences_boolean(myActivity, "is_google_GMS", Utils.isGooglePlayServicesAvailable(this.myActivity, this.myContext));
        is_Google_GMS = Utils.readPreferences_boolean(myActivity, "is_google_GMS", false);
        // Captured before the billing query can overwrite "ad-free". It decides whether ads and
        // Firebase are started and is the fallback when billing setup or the purchase query fails.
        final boolean previously_adfree = Utils.readPreferences_boolean(myActivity, "ad-free", false);
        if (!previously_adfree) {
            Log.d(TAG, "Ads: Mobile ads init: previously_adfree: " + previously_adfree);
            // Runs the SDK setup off the UI thread. The completion callback only logs each
            // adapter's state and does not change what this activity does.
            new Thread() {
                @Override
                public void run() {
                    if (is_Google_GMS) {
                        Log.d(TAG, "Ads: Google ADs ");
                        // The test device list is applied before initialize, so requests made from
                        // those devices are already configured as test requests.
                        RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().setTestDeviceIds(Utils.set_testdevices_admob()).build();
                        MobileAds.setRequestConfiguration(requestConfiguration);
                        // Initialize the Google Mobile Ads SDK on a background thread.
                        Log.d(TAG, "Ads: MobileAds.initialize");
                        MobileAds.initialize(myContext, initializationStatus -> {
                            Log.d(TAG, "Ads: MobileAds onInitializationComplete");
                            Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                            for (Map.Entry<String, AdapterStatus> entry : statusMap.entrySet()) {
                                String adapterClass = entry.getKey();
                                AdapterStatus status = entry.getValue();
                                AdapterStatus.State state = status.getInitializationState();
                                Log.d(TAG, "Ads: key = " + adapterClass + ", state = " + state.name() + ", desc = " + status.getDescription());
                            }
                        });
                    }
                }
            }.start();
        }

        /// getting processors for tts values ///
        String text_to_speech = Utils.readPreferences_string(myActivity, "tts_enabled", "not_defined");
        // Only when the key has never been written is the default picked. A device with no more
        // cores than Utils.TTS_core_limit gets "false", a faster one "true", and later launches
        // keep whatever is stored.
        if (text_to_speech.equals("not_defined")) {
            int numberOfCores = Runtime.getRuntime().availableProcessors();
            if (numberOfCores <= Utils.TTS_core_limit) {
                Utils.savePreferences_string(myActivity, "tts_enabled", "false");
            } else {
                Utils.savePreferences_string(myActivity, "tts_enabled", "true");
            }
        }
        /// samsung phones ///
        if (!Utils.readPreferences_boolean(myActivity, "samsung_tts_off_force_done", false)) {
            // Matches only Samsung devices on API 23. The done flag is set only on a match, so the
            // forced "false" happens once and a later user choice is not overwritten again.
            if (Build.MANUFACTURER.equalsIgnoreCase("samsung") && Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
                Utils.savePreferences_string(myActivity, "tts_enabled", "false");///turned off...
                Utils.savePreferences_boolean(myActivity, "samsung_tts_off_force_done", true);
            }
        }

        //Set language from shared preference
        Utils.set_Language_from_sharedpreference(myActivity, getBaseContext());

        //Automatic theme: light during the day, black at night
        int theme_auto = Utils.readPreferences_int(myActivity, "automatic", Utils.theme_auto_off_c);
        // The theme must be set before setContentView to affect the inflated views. Both
        // comparisons are strict: with a night start of 20 and end of 6, hours 21 and 5 count as
        // night, while 20 and 6 count as day.
        if (theme_auto == Utils.theme_auto_on_c) {
            Calendar cal = Calendar.getInstance();
            int hour = cal.get(Calendar.HOUR_OF_DAY);
            if ((hour > Utils.automatic_theme_night_start_c) || (hour < Utils.automatic_theme_night_end_c))//night
            {
                setTheme(android.R.style.Theme_Black);
                Utils.savePreferences_string(myActivity, "theme", "black");
            } else///day
            {
                setTheme(android.R.style.Theme_Light);
                Utils.savePreferences_string(myActivity, "theme", "light");
            }
        }
        Utils.set_theme_for_splash(myActivity);

        // Read before the billing client starts, so the purchase callback sees the final value.
        developer_mode = Utils.readPreferences_boolean(myActivity, "developer_mode", false);
        setContentView(R.layout.splash);
        main_layout = findViewById(R.id.splash_relativelayout);
        //for tablets to not translate the content to the status bar
        main_layout.setFitsSystemWindows(true);

        // Without this fetch mFirebaseRemoteConfig stays null, and Firebase_save_remote_values
        // then does nothing, leaving earlier stored remote values in place.
        if (!previously_adfree) {
            if (is_Google_GMS) {
                Firebase_fetch_temp_ad_free_and_smart_banner();
            }
        }
        final MKLoader mkloader_white = findViewById(R.id.mkloader_white);
        final MKLoader mkloader_black = findViewById(R.id.mkloader_black);
        String theme_current = Utils.readPreferences_string(myActivity, "theme", "light");
        // Shows the loader whose colour contrasts with the theme: white on "black", black
        // otherwise, including when no theme is stored.
        if (theme_current.equals("black")) mkloader_white.setVisibility(View.VISIBLE);
        else mkloader_black.setVisibility(View.VISIBLE);

        anim_fadein = AnimationUtils.loadAnimation(myContext, R.anim.anim_fadein);
        Animation anim_fadein_short = AnimationUtils.loadAnimation(myContext, R.anim.anim_fadein_short);

        TextView splash_ultimate = findViewById(R.id.splash_ultimate);
        TextView splash_fishing = findViewById(R.id.splash_fishing);
        TextView splash_kn = findViewById(R.id.splash_kn);
        TextView splash_ts = findViewById(R.id.splash_ts);
        TextView splash_version = findViewById(R.id.splash_version);
        String splash_ts_text = splash_ts.getText().toString();
        // When the label holds exactly this text, its size is set to 20; any other text keeps the
        // layout's size.
        if (splash_ts_text.equals("Ultimate Fishing Knots")) {
            splash_ts.setTextSize(20);///meger tobb sor lesz
        }
        splash_ultimate.startAnimation(anim_fadein_short);
        splash_fishing.startAnimation(anim_fadein_short);
        splash_kn.startAnimation(anim_fadein_short);
        splash_ts.startAnimation(anim_fadein_short);
        splash_version.startAnimation(anim_fadein_short);
        // Kept in a field because the billing callbacks and onConfigurationChanged use or replace
        // this view after onCreate returns.
        splash_adfree = findViewById(R.id.splash_adfree);

        //early billing setup
        PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                Log.d(TAG, "BL5 (" + Thread.currentThread().getName() + ") onPurchasesUpdated purchases, Size: " + purchases.size());
                }
            }
        };
            if (is_Google_GMS) {
                // The billing library requires enablePendingPurchases before build(). The client
                // is created only when Play services are present.
                mBillingClient = BillingClient.newBuilder(myContext).setListener(purchasesUpdatedListener).enablePendingPurchases().build();
            }
            if (mBillingClient != null)
            mBillingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    Log.d(TAG, "BL5 (" + Thread.currentThread().getName() + ") onBillingSetupFinished Response: " + Utils.getBillingResponse(billingResult.getResponseCode()));
                    // Purchases are queried only after a successful setup. A failed setup falls to
                    // the else branch, which restores the earlier ad-free state.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        mBillingClient.queryPurchasesAsync(
                                QueryPurchasesParams.newBuilder()
                                        .setProductType(BillingClient.ProductType.INAPP)
                                        .build(),
                                new PurchasesResponseListener() {
                                    @Override
                                    public void onQueryPurchasesResponse(
                                            BillingResult billingResult,
                                            List<Purchase> purchases) {
                                        // check billingResult
                                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                            Log.d(TAG, "BL5 (" + Thread.currentThread().getName() + ") queryPurchases OK size: " + purchases.size());
                                            boolean found = false;
                                            // Only the first product id of each purchase is
                                            // compared. Finding the ad-removal product sets found,
                                            // whatever its purchase state.
                                            for (Purchase purchase : purchases)
                                            {
                                                // The toast is posted to the UI-thread handler
                                                // because this callback may run on another thread.
                                                if (developer_mode)
                                                Utils.findUiHandler().post(() -> Toast.makeText(myActivity, "BL5 queryPurchases purchase.getProducts()=" + purchase.getProducts().get(0), Toast.LENGTH_LONG).show());
                                                Log.d(TAG, "BL5 (" + Thread.currentThread().getName() + ") queryPurchases purchases=" + purchase.getProducts().get(0));
                                                if (purchase.getProducts().get(0).equalsIgnoreCase(ITEM_SKU_AD_REMOVAL)) {
                                                    Log.d(TAG, "BL5 (" + Thread.currentThread().getName() + ") queryPurchases  ITEM_SKU_AD_REMOVAL OK");
                                                    Log.d(TAG, "BL5 (" + Thread.currentThread().getName() + ") queryPurchases  ITEM_SKU_AD_REMOVAL State: " + Utils.getPurchaseState(purchase.getPurchaseState()));
                                                    found = true;
                                                    Log.d(TAG, "BL5 (" + Thread.currentThread().getName() + ") queryPurchases, isAcknowledged: " + purchase.isAcknowledged());
                                                    // Ad-free is granted only for a purchased and
                                                    // acknowledged item, which also clears the six lock
                                                    // flags. A pending or unacknowledged purchase clears
                                                    // ad-free and sets all six locks.
                                                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && purchase.isAcknowledged()) {
                                                        Log.d(TAG, "BL5 (" + Thread.currentThread().getName() + ") queryPurchases setting ad-free");
                                                        Utils.savePreferences_boolean(myActivity, "ad-free", true);
                                                        Utils.savePreferences_boolean(myActivity, "ufk_fishes_edesvizi_locked", false);
                                                        Utils.savePreferences_boolean(myActivity, "ufk_fishes_tengeri_locked", false);
                                                        Utils.savePreferences_boolean(myActivity, "ufk_fishes_emlosok_locked", false);
                                                        Utils.savePreferences_boolean(myActivity, "ufk_fishes_rak_locked", false);
                                                        Utils.savePreferences_boolean(myActivity, "ufk_fishes_kagylok_locked", false);
                                                        Utils.savePreferences_boolean(myActivity, "ufk_fishes_fejlabuak_locked", false);
                                                        splash_adfree.setVisibility(View.VISIBLE);
                                                        splash_adfree.startAnimation(anim_fadein);
                                                    } else {
                                                        Log.d(TAG, "BL5 (" + Thread.currentThread().getName() + ") queryPurchases deleting ad-free");
                                                        Utils.savePreferences_boolean(myActivity, "ad-free", false);
                                                        Utils.savePreferences_boolean(myActivity, "ufk_fishes_edesvizi_locked", true);
                                                        Utils.savePreferences_boolean(myActivity, "ufk_fishes_tengeri_locked", true);
                                                        Utils.savePreferences_boolean(myActivity, "ufk_fishes_emlosok_locked", true);
                                                        Utils.savePreferences_boolean(myActivity, "ufk_fishes_rak_locked", true);
                                                        Utils.savePreferences_boolean(myActivity, "ufk_fishes_kagylok_locked", true);
                                                        Utils.savePreferences_boolean(myActivity, "ufk_fishes_fejlabuak_locked", true);
                                                    }
                                                }
                                            }
                                            // With no ad-removal purchase, only "ad-free" is
                                            // cleared. The lock flags keep their stored values.
                                            if (!found) {
                                                Log.d(TAG, "BL5 (" + Thread.currentThread().getName() + ") queryPurchases no ad_free_key, deleting ad-free");
                                                Utils.savePreferences_boolean(myActivity, "ad-free", false);
                                            }

                                        } else // BL5 Android Billing Library
                                        {
                                            // A failed query never removes ad-free. A previously
                                            // ad-free user keeps it and sees the badge, while
                                            // others get no preference write.
                                            if (previously_adfree) {
                                                Utils.savePreferences_boolean(myActivity, "ad-free", true);
                                                splash_adfree.setVisibility(View.VISIBLE);
                                                splash_adfree.startAnimation(anim_fadein);
                                            }
                                        }
                                    }
                                }
                        );
                    } else // BL5 Android Billing Library
                    {
                        Log.d(TAG, "BL5 (" + Thread.currentThread().getName() + ") onBillingSetupFinished FAILED Response: " + Utils.getBillingResponse(billingResult.getResponseCode()));
                        // Same fallback as a failed query, so a billing outage does not strip a
                        // previous ad-free state.
                        if (previously_adfree) {
                            Utils.savePreferences_boolean(myActivity, "ad-free", true);
                            splash_adfree.setVisibility(View.VISIBLE);
                            splash_adfree.startAnimation(anim_fadein);
                        }
                    }
                }

                // A lost connection is ignored and never retried, so a disconnect before setup
                // completes leaves the stored "ad-free" as it was.
                @Override
                public void onBillingServiceDisconnected() {
                }
            });


        // Started last and unconditionally. The timer does not wait for billing, ads or Firebase,
        // and it reads whatever mFirebaseRemoteConfig holds when it fires.
        splash();
    }

    public void splash() {
        myhandler = new Handler();
        Log.d(TAG, "Splash start");
        // postDelayed fires once after SPLASH_DURATION. A fetch that completes later does not
        // reach the preferences during this launch.
        myhandler.postDelayed(new Runnable() {
            public void run() {
                // Runs before Main starts, so Main can read the remote values copied into
                // preferences.
                Firebase_save_remote_values();
                Log.d(TAG, "Splash end");

                Intent main = new Intent(myContext, Main.class);
                startActivity(main);
                // finish() removes the splash from the back stack, so pressing Back in Main does
                // not return here.
                finish();
                // The runnable has already been taken off the queue by the time it runs, so this
                // call removes nothing further.
                myhandler.removeCallbacks(this);
            }
            // Give some time to splash
        }, SPLASH_DURATION);
    }

    @Override
    public void onConfigurationChanged(Configuration myConfig) {

        super.onConfigurationChanged(myConfig);
        Utils.set_Language_from_sharedpreference(myActivity, getBaseContext());
        setContentView(R.layout.splash);
        main_layout = findViewById(R.id.splash_relativelayout);
        splash_adfree = findViewById(R.id.splash_adfree);
        main_layout.setFitsSystemWindows(true);
    }

    /**
     * Sets up Remote Config and starts one fetch. The fetched values are activated in the callback
     * and later read by Firebase_save_remote_values.
     */
    private void Firebase_fetch_temp_ad_free_and_smart_banner()
    {
        if (is_Google_GMS) {
            Log.d(TAG, "Firebase start");
            // Debug builds use an interval of 0 so every fetch goes to the server. Release builds
            // accept cached values up to an hour old.
            if (BuildConfig.DEBUG_MODE) {
                Firebase_cacheExpiration = 0;
                Toast.makeText(getApplicationContext(), "Debug mode", Toast.LENGTH_SHORT).show();
            } else {
                Firebase_cacheExpiration = 3600;
            }
            mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(Firebase_cacheExpiration).build();
            // Neither the settings task nor the defaults task is awaited; the fetch below is
            // started straight after them.
            mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
            mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        }
        if (mFirebaseRemoteConfig != null) {
            // The interval is also passed directly to fetch. The listener is bound to this
            // activity, so it is dropped if the activity stops before completion.
            mFirebaseRemoteConfig.fetch(Firebase_cacheExpiration)
                    .addOnCompleteListener(myActivity, new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                            if (task.isSuccessful()) {
                                // activate makes the fetched values the ones returned by
                                // getBoolean, getString and getLong. It is itself asynchronous and
                                // is not awaited here.
                                mFirebaseRemoteConfig.activate();
                                Log.d(TAG, "FirebaseRemoteConfig successful");
                                if (developer_mode) Toast.makeText(myContext, "Firebase/Splash: fetch succeeded", Toast.LENGTH_SHORT).show();
                            } else {
                                Log.d(TAG, "FirebaseRemoteConfig failed");
                                if (developer_mode) Toast.makeText(myContext, "Firebase/Splash: fetch failed", Toast.LENGTH_SHORT).show();
                            }
                            Log.d(TAG, "FirebaseRemoteConfig end");
                        }
                    });
        }

    }

    /**
     * Overwrites seven stored ad settings with the current Remote Config values. It is called only
     * from the splash timer.
     */
    private void Firebase_save_remote_values() {
        if (mFirebaseRemoteConfig != null) {
            Log.d(TAG, "Firebase_save_remote_values");
            //default values need to be the same as in the default config

            //reading current values
            boolean old_ufk_temp_ad_free = Utils.readPreferences_boolean(myActivity, "ufk_temp_ad_free", false);
            boolean old_ufk_temp_ad_free_fullscreen = Utils.readPreferences_boolean(myActivity, "ufk_temp_ad_free_fullscreen", false);
            String old_ufk_temp_ad_free_message = Utils.readPreferences_string(myActivity, "ufk_temp_ad_free_message", "");
            boolean old_ufk_smart_banner = Utils.readPreferences_boolean(myActivity, "ufk_smart_banner", true);
            int old_ufk_interstitial_trigger = Utils.readPreferences_int(myActivity, "ufk_admob_interstitial_trigger", Utils.admob_interstitial_trigger_c);
            int old_ufk_fishes_interstitial_trigger = Utils.readPreferences_int(myActivity, "ufk_fishes_interstitial_trigger", Utils.admob_fishes_interstitial_trigger_c);
            boolean old_ufk_adaptive_banner = Utils.readPreferences_boolean(myActivity, "ufk_adaptive_banner", false);

            //new values from remote config
            boolean new_ufk_temp_ad_free = mFirebaseRemoteConfig.getBoolean("ufk_temp_ad_free");
            boolean new_ufk_temp_ad_free_fullscreen = mFirebaseRemoteConfig.getBoolean("ufk_temp_ad_free_fullscreen");
            String new_ufk_temp_ad_free_message = mFirebaseRemoteConfig.getString("ufk_temp_ad_free_message");
            boolean new_ufk_smart_banner = mFirebaseRemoteConfig.getBoolean("ufk_smart_banner");
            // The long is cast to int, so a remote value outside the int range would wrap instead
            // of being rejected.
            int new_ufk_interstitial_trigger = (int) mFirebaseRemoteConfig.getLong("ufk_admob_interstitial_trigger");
            int new_ufk_fishes_interstitial_trigger = (int) mFirebaseRemoteConfig.getLong("ufk_fishes_interstitial_trigger");
            boolean new_ufk_adaptive_banner = mFirebaseRemoteConfig.getBoolean("ufk_adaptive_banner");

            // Every key is written unconditionally, even when old and new values are equal.
            Utils.savePreferences_boolean(myActivity, "ufk_temp_ad_free", new_ufk_temp_ad_free);
            Utils.savePreferences_boolean(myActivity, "ufk_temp_ad_free_fullscreen", new_ufk_temp_ad_free_fullscreen);
            Utils.savePreferences_string(myActivity, "ufk_temp_ad_free_message", new_ufk_temp_ad_free_message);
            Utils.savePreferences_boolean(myActivity, "ufk_smart_banner", new_ufk_smart_banner);
            Utils.savePreferences_int(myActivity, "ufk_admob_interstitial_trigger", new_ufk_interstitial_trigger);
            Utils.savePreferences_int(myActivity, "ufk_fishes_interstitial_trigger", new_ufk_fishes_interstitial_trigger);
            Utils.savePreferences_boolean(myActivity, "ufk_adaptive_banner", new_ufk_adaptive_banner);

            Log.d(TAG, "ufk_adaptive old/new: " + old_ufk_adaptive_banner + "/" + new_ufk_adaptive_banner);
            String old_and_new = "old/new ufk_temp_ad_free=" + old_ufk_temp_ad_free + "/" + new_ufk_temp_ad_free + "\n" +
                    "old/new ufk_temp_ad_free_fullscreen=" + old_ufk_temp_ad_free_fullscreen + "/" + new_ufk_temp_ad_free_fullscreen + "\n" +
                    "old/new ufk_temp_ad_free_message=" + old_ufk_temp_ad_free_message + "/" + new_ufk_temp_ad_free_message + "\n" +
                    "old/new ufk_smart_banner=" + old_ufk_smart_banner + "/" + new_ufk_smart_banner + "\n" +
                    "old/new ufk_interstitial_trigger=" + old_ufk_interstitial_trigger + "/" + new_ufk_interstitial_trigger + "\n" +
                    "old/new ufk_fishes_interstitial_trigger=" + old_ufk_fishes_interstitial_trigger + "/" + new_ufk_fishes_interstitial_trigger + "\n" +
                    "old/new ufk_adaptive_banner=" + old_ufk_adaptive_banner + "/" + new_ufk_adaptive_banner;
            Log.d(TAG, "Firebase_save_remote_values: \n" + old_and_new);
            // The toast needs both developer flags; otherwise the comparison only goes to the log.
            boolean developer_mode_extra_remote = Utils.readPreferences_boolean(myActivity, "developer_mode_extra_remote", false);
            if (developer_mode && developer_mode_extra_remote)
                Toast.makeText(myContext, old_and_new, Toast.LENGTH_LONG).show();
        }
    }
}
