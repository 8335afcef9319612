/*
 * Runs the main screen: a six-tab ViewPager2 of knot categories under a TabLayout, plus a
 * navigation drawer and an options menu that largely mirror each other. With GMS enabled, onCreate
 * starts a billing connection whose callbacks fill remove_ad_skudetails and remove_ad_sku_token
 * and write the "ad-free" flag and six fish-category lock flags to preferences. Ads wait on
 * consent: requestConsentInfoUpdate, the direct check in onCreate and the purchase-failure path
 * all end in adview_add_request_setdimension. An AtomicBoolean guard there lets the banner be
 * attached at most once. Remote config, in-app updates, launch-count dialogs and a
 * brightness-dimming timer run alongside, sharing state through SharedPreferences via Utils.
 */
package org.valvovo.ultimatefishingknots;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.google.common.collect.ImmutableList;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import de.mateware.snacky.Snacky;

import es.dmoral.toasty.Toasty;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import pl.droidsonroids.gif.GifImageView;

/**
 * Extends FragmentActivity because the pager adapter is built from getSupportFragmentManager() and
 * getLifecycle(). getActionBar() is still used for the title and for the drawer logo swap.
 */
public class Main extends FragmentActivity {
    private static final String TAG = Main.class.getSimpleName();
    /**
     * Preference key for the persisted count of Fishes openings made while an interstitial was
     * loaded. The drawer path and the options-menu path both increment and save it under this one
     * key, so the count survives restarts.
     */
    private static final String fishes_interstitial_counter_c = "fishes_interstitial_counter";
    ViewPager2 viewPager = null;
    ViewPagerFragmentAdapter myAdapter = null;
    FirebaseRemoteConfig mFirebaseRemoteConfig = null;

    /**
     * Options-menu item IDs matched in onOptionsItemSelected; they must stay distinct from each
     * other and from android.R.id.home. MENU_APPS is used as the group ID of the promo submenu
     * items, not as an item ID.
     */
    private static final int MENU_NAPTAR = 1;
    private static final int MENU_TILALOM = 2;
    private static final int MENU_APPS = 3;
    private static final int MENU_FISHING_LOGO_QUIZ = 4;
    private static final int MENU_NEVJEGY = 5;
    private static final int MENU_REMOVE_ADS = 6;
    private static final int MENU_CONSUME_SKU = 7;
    private static final int MENU_SHARE = 8;
    private static final int MENU_SETTINGS = 9;
    private static final int MENU_FACE_PAINTING_123 = 10;
    private static final int MENU_FISHES = 11;

    boolean is_Google_GMS = false;
    /**
     * Stays null without GMS, so the billing paths check it before use. remove_ad_skudetails is
     * set only from the product-details response after a successful setup, and remove_ad_sku_token
     * only from the purchase query. consumeItem needs the token.
     */
    BillingClient mBillingClient = null;
    ProductDetails remove_ad_skudetails = null;
    String remove_ad_sku_token = null;

    /**
     * In-app product ID of the ad removal. Purchases are matched by comparing only the first
     * product of each Purchase with it, ignoring case.
     */
    static final String ITEM_SKU_AD_REMOVAL = "ultimatefishingknots.ad_removal";

    /**
     * Null means no interstitial is ready. onAdLoaded stores one; showing it or failing to show it
     * clears the field. That null state is also the condition requestNewInterstitial_Google checks
     * before loading another.
     */
    private InterstitialAd interstitialAd_Google = null;
    /**
     * Working copy of the persisted Fishes counter. The stored preference is the source; this
     * field only holds the latest read plus one for the trigger test.
     */
    private int interstitial_counter = 1;
    private RelativeLayout main_layout = null;
    private boolean developer_mode = false;
    private boolean developer_mode_force_native_ads = false;
    private AdView adView = null;
    /**
     * Set once in onCreate from Utils.adfree_admob. A purchase made during this session writes the
     * "ad-free" preference and removes the banner directly but leaves this field unchanged. That
     * is why the drawer re-inflation and onPrepareOptionsMenu re-read the preference instead.
     */
    private boolean ad_free = false;
    private FirebaseAnalytics firebaseAnalytics = null;
    private Activity myActivity = null;
    private Context myContext = null;
    /**
     * Created only in the GMS branch of onCreate. consumeItem hands it to consumeAsync, and it
     * relocks content when the consumed token equals remove_ad_sku_token.
     */
    private ConsumeResponseListener myConsumeResponseListener = null;

    private AppUpdateManager mAppUpdateManager = null;
    private InstallStateUpdatedListener installStateUpdatedListener = null;

    private ConsentInformation consentInformation = null;
    private ConsentRequestParameters Consentparams = null;
    /**
     * Guards adview_add_request_setdimension. getAndSet(true) lets only the first call build the
     * banner, however many of onCreate, the consent callbacks and the purchase-failure path reach
     * it.
     */
    private final AtomicBoolean is_adview_add_request_setdimension_called = new AtomicBoolean(false);
    private String admob_id;
    private DrawerLayout myDrawerLayout;
    private NavigationView myNavigationView;
    /**
     * Held in a field so its own button listeners can call dismissWithAnimation on it. Each
     * consent pass that needs the dialog replaces it with a new one.
     */
    SweetAlertDialog ConsentDialog = null;

    /**
     * Order matters here. Preferences and the GMS flag are read first, and language and theme are
     * applied before setContentView so the inflated views use them. The drawer, billing, pager,
     * consent, ads and update checks follow. The launch counter is saved last, so the dialog
     * checks see this launch's old value.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        myActivity = this;
        // The base context is used for toasts, intents, the billing client and ad loading
        // throughout. myActivity is used where an Activity is required, such as launchBillingFlow
        // and dialogs.
        myContext = getBaseContext();

        developer_mode = Utils.readPreferences_boolean(myActivity, "developer_mode", false);
        is_Google_GMS = Utils.readPreferences_boolean(myActivity, "is_google_GMS", true);

        // Captures the window's brightness override before any dimming so onUserInteraction and
        // onPause can write it back. An untouched window yields the no-override setting here
        // rather than a system brightness level.
        normalBright = getWindow().getAttributes().screenBrightness;
        // Starts the idle timer. After Utils.screen_dim_timeout without interaction, screentimeout
        // lowers the window brightness.
        hl_timeout.postDelayed(screentimeout, Utils.screen_dim_timeout);

        // Language and theme are applied before setContentView. Applying them later would leave
        // the already inflated views in the old configuration.
        Utils.set_Language_from_sharedpreference(myActivity, getBaseContext());
        Utils.set_theme(myActivity);

        developer_mode = Utils.readPreferences_boolean(myActivity, "developer_mode", false);
        developer_mode_force_native_ads = Utils.readPreferences_boolean(myActivity, "developer_mode_force_native_ads", false);

        setContentView(R.layout.fragment_layout_main);
        main_layout = findViewById(R.id.relativelayout);
        main_layout.setFitsSystemWindows(true);
        Utils.set_theme_background(myActivity, main_layout);


        // The ad-free decision comes from Utils.adfree_admob, not only from the "ad-free" purchase
        // preference. Every ad-related branch below tests this one value.
        ad_free = Utils.adfree_admob(myActivity);
        myDrawerLayout = findViewById(R.id.drawer_layout);
        myNavigationView = findViewById(R.id.nvView);
        
        // The remove-ads drawer entry is hidden when ads are already off, or without GMS, because
        // then no billing client exists to carry out a purchase.
        if (ad_free || !is_Google_GMS) {
            myNavigationView.getMenu().findItem(R.id.drawer_remove_ads).setVisible(false);
        }

        // The two extra entries are turned on only when the default locale's display language is
        // "magyar". The same test is repeated after the drawer menu is re-inflated and in
        // onCreateOptionsMenu.
        if(Locale.getDefault().getDisplayLanguage().equalsIgnoreCase("magyar")) {
            myNavigationView.getMenu().findItem(R.id.drawer_naptar).setVisible(true);
            myNavigationView.getMenu().findItem(R.id.drawer_tilalom).setVisible(true);
        }

        // Any stored theme other than "light" gets the black drawer background. The default
        // "light" applies when the preference was never written.
        String tmp_theme=Utils.readPreferences_string(myActivity, "theme", "light");
        if (tmp_theme.equals("light")) {
            myNavigationView.setBackgroundColor(getResources().getColor(R.color.White));  //a felso resz is feher lesz
        }else
        {
            myNavigationView.setBackgroundColor(getResources().getColor(R.color.Black));  //a felso resz is fekete lesz
        }

        // Setup drawer view
        myNavigationView.setNavigationItemSelectedListener(
            new NavigationView.OnNavigationItemSelectedListener() {
                // Every selection runs its case in the switch, then closes the drawer and
                // re-inflates the menu. Returning true marks the item as handled.
                @Override
                public boolean onNavigationItemSelected(MenuItem menuItem) {

                    // One Bundle is shared by the analytics cases. Only one case runs per tap, so
                    // it never carries more than one item name.
                    Bundle params = new Bundle();
                    if (developer_mode) Toast.makeText(myContext, menuItem.getTitle() + " pressed", Toast.LENGTH_LONG).show();

                    // Repeats the onCreate hide on the current menu before the selected action
                    // runs.
                    if (ad_free == true || !is_Google_GMS) {
                        myNavigationView.getMenu().findItem(R.id.drawer_remove_ads).setVisible(false);
                    }

                    switch(menuItem.getItemId()){

                        case R.id.drawer_about:{
                            open_about_Dialog();
                            break;
                        }

                        case R.id.drawer_fishing_logo_quiz: {
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=org.valvovo.fishinglogoquiz")));
                            } catch (ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=org.valvovo.fishinglogoquiz")));
                            }
                            break;
                        }

                        case R.id.drawer_facepainting_123: {
                            if (is_Google_GMS) {
                                try {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=org.valvovo.facepainting123")));
                                } catch (ActivityNotFoundException anfe) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=org.valvovo.facepainting123")));
                                }
                            }else{
                                try {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("appmarket://details?id=org.valvovo.facepainting123")));
                                } catch (ActivityNotFoundException anfe) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=org.valvovo.facepainting123")));
                                }
                            }
                            break;
                        }

                        case R.id.drawer_remove_ads: {
                            // remove_ad_skudetails is filled only by the product-details response
                            // after billing setup; until then no purchase can start.
                            if (mBillingClient != null && remove_ad_skudetails != null) {
                                ImmutableList productList = ImmutableList.of(
                                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                                .setProductDetails(remove_ad_skudetails)
                                                .build()
                                );
                                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                        .setProductDetailsParamsList(productList)
                                        .build();
                                // launchBillingFlow only opens the purchase UI, and its result is
                                // only logged here. The purchase outcome arrives later in
                                // purchasesUpdatedListener, which writes the ad-free state.
                                BillingResult br = mBillingClient.launchBillingFlow(myActivity, billingFlowParams);
                                // An empty debug message is logged as "n/a ", so the log line
                                // never ends with a blank field.
                                String sDebugMessage = (br.getDebugMessage().length() == 0) ? "n/a " : br.getDebugMessage();
                                Log.d(TAG, "BL5 (" + Thread.currentThread().getName() + ") launchBillingFlow: " + Utils.getBillingResponse(br.getResponseCode()) + " | DebugMessage: " + sDebugMessage);
                                if (!mBillingClient.isReady()) {
                                    Toasty.error(myActivity, "mBillingClient is not ready!", Toast.LENGTH_SHORT, true).show();
                                }
                            }
                            break;
                        }

                        case R.id.drawer_settings: {
                            Intent mySettings = new Intent(myContext, settings.class);
                            // This request code is matched in onActivityResult, which restarts the
                            // activity when settings returns flags.
                            startActivityForResult(mySettings, Utils.REQUEST_CODE_SETTINGS_ACTIVITY);
                            break;
                        }

                        // Sharing goes through a chooser with a plain-text body, so any app that
                        // accepts text/plain can receive the store link.
                        case R.id.drawer_share: {
                            if (firebaseAnalytics != null) {
                                params.putString(FirebaseAnalytics.Param.ITEM_NAME, "Share");
                                firebaseAnalytics.logEvent("UFK_menu", params);
                            }
                            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Ultimate Fishing Knots");
                            String Body = "Google Play: https://play.google.com/store/apps/details?id=org.valvovo.ultimatefishingknots";
                            sharingIntent.putExtra(Intent.EXTRA_TEXT, Body);
                            sharingIntent.setType("text/plain");
                            startActivity(Intent.createChooser(sharingIntent, "Share Using"));
                            break;
                        }

                        case R.id.drawer_naptar: {
                            if (firebaseAnalytics != null) {
                                params.putString(FirebaseAnalytics.Param.ITEM_NAME, "Naptar");
                                firebaseAnalytics.logEvent("UFK_menu", params);
                            }
                            Intent myIntent = new Intent(myContext, Szolunaris.class);
                            startActivity(myIntent);
                            break;
                        }

                        case R.id.drawer_tilalom: {
                            if (firebaseAnalytics != null) {
                                params.putString(FirebaseAnalytics.Param.ITEM_NAME, "Tilalom");
                                firebaseAnalytics.logEvent("UFK_menu", params);
                            }
                            Intent myIntent = new Intent(myContext, Tilalmak.class);
                            startActivity(myIntent);
                            break;
                        }

                        // The Fishes screen may be preceded by an interstitial. When an ad is
                        // loaded, the stored counter is incremented and saved first; for example,
                        // a stored 5 becomes 6. The ad is shown only if Utils.mod of the counter
                        // by the stored trigger is 0 and Utils.adfree_interstitial is false.
                        // Otherwise the screen opens at once.
                        case R.id.drawer_fishes: {
                            if (firebaseAnalytics != null) {
                                params.putString(FirebaseAnalytics.Param.ITEM_NAME, "Fishes");
                                firebaseAnalytics.logEvent("UFK_menu", params);
                            }
                            if (interstitialAd_Google != null) {
                                interstitial_counter = Utils.readPreferences_int(myActivity, fishes_interstitial_counter_c, 1)+1;
                                Utils.savePreferences_int(myActivity, fishes_interstitial_counter_c, interstitial_counter);
                                if (interstitialAd_Google != null) {
                                    // The callback is attached before show() so that navigation
                                    // happens after the ad. A fresh callback per tap replaces the
                                    // one set by an earlier tap on the same ad object.
                                    interstitialAd_Google.setFullScreenContentCallback(new FullScreenContentCallback() {
                                        // Dismissal reloads before navigating.
                                        // onAdShowedFullScreenContent has already nulled the
                                        // field, so requestNewInterstitial_Google's null check
                                        // lets the new load start.
                                        public void onAdDismissedFullScreenContent() {
                                            Log.d("TAG", "Ads: The ad was dismissed.");
                                            if (developer_mode) Toast.makeText(myContext, "onAdDismissedFullScreenContent", Toast.LENGTH_SHORT).show();
                                            requestNewInterstitial_Google();
                                            Intent intent = new Intent(myContext, fishes_fragment.class);
                                            startActivity(intent);
                                        }

                                        // A failure to show drops the ad and opens the fishes
                                        // screen as a dismissal does.
                                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                                            Log.w(TAG, "Ads: GMS Interstatial, onAdFailedToShowFullScreenContent:" + Utils.getErrorReason(adError.getCode()));
                                            if (Utils.readPreferences_boolean(myActivity, "developer_mode", false))
                                                Toast.makeText(myContext, "GMS: Ad Failed To Load=" + Utils.getErrorReason(adError.getCode()), Toast.LENGTH_SHORT).show();
                                            // Called when ad fails to show.
                                            Log.d("TAG", "Ads: The ad failed to show.");
                                            // The field is nulled before the dismissal handler is
                                            // called. Otherwise its reload request would be
                                            // skipped by the null check in
                                            // requestNewInterstitial_Google.
                                            interstitialAd_Google = null;
                                            onAdDismissedFullScreenContent();
                                        }

                                        // Clearing the field when the ad appears keeps a shown ad
                                        // from being shown twice. It also lets the dismissal
                                        // handler load a replacement.
                                        @Override
                                        public void onAdShowedFullScreenContent() {
                                            if (developer_mode)
                                                Toast.makeText(myContext, "onAdShowedFullScreenContent", Toast.LENGTH_SHORT).show();
                                            // Called when ad is shown.
                                            interstitialAd_Google = null;
                                            Log.d("TAG", "Ads: The ad was shown.");
                                        }
                                    });
                                }
                            }
                            // Only a loaded ad takes the show branch. With no ad, or between
                            // loads, taps go straight to the screen and the counter is not
                            // advanced.
                            if (interstitialAd_Google != null && (Utils.mod(interstitial_counter, Utils.readPreferences_int(myActivity, "ufk_fishes_interstitial_trigger", Utils.admob_fishes_interstitial_trigger_c)) == 0) && !Utils.adfree_interstitial(myActivity)) {
                                if (interstitialAd_Google != null) {
                                    interstitialAd_Google.show(myActivity);
                                }
                            } else {
                                Intent intent = new Intent(myContext, fishes_fragment.class);
                                startActivity(intent);
                            }
                            break;
                        }
                    }

                    // Re-inflating the drawer menu resets every item to its XML state. The
                    // visibility rules that follow must therefore run after it, not before.
                    myDrawerLayout.closeDrawers();
                    myNavigationView.getMenu().clear();
                    myNavigationView.inflateMenu(R.menu.drawer_view);

                    // This reapply uses the stored "ad-free" flag, which a purchase in this
                    // session has already set, and hides the entry without GMS as onCreate does.
                    if (Utils.readPreferences_boolean(myActivity, "ad-free", false) == true || !is_Google_GMS) {
                        myNavigationView.getMenu().findItem(R.id.drawer_remove_ads).setVisible(false);
                    }
                    if(Locale.getDefault().getDisplayLanguage().equalsIgnoreCase("magyar")) {
                        myNavigationView.getMenu().findItem(R.id.drawer_naptar).setVisible(true);
                        myNavigationView.getMenu().findItem(R.id.drawer_tilalom).setVisible(true);
                    }
                    return true;
        }});

        // A fetch interval of 0 in debug builds lets every fetch reach the server. Release builds
        // accept cached values up to 3600 seconds old, one hour.
        if (is_Google_GMS) {
            if (BuildConfig.DEBUG_MODE) {
                Firebase_cacheExpiration = 0;
            }else{
                Firebase_cacheExpiration = 3600;
            }
            mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(Firebase_cacheExpiration)
                    .build();
            mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
            // Defaults from the XML resource back the getLong, getBoolean and getString reads when
            // a key was never fetched or the fetch failed.
            mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
            // Firebase_fetchRemoteConfigValues copies the resulting values into preferences, where
            // the ad and trigger code reads them.
            Firebase_fetchRemoteConfigValues();
        }

        if (is_Google_GMS) {
            // After an acknowledgment, the purchases are queried again and a success toast is
            // posted through Utils.findUiHandler() for each ad-removal purchase found. This
            // listener writes no preferences itself; the ad-free state comes from the paths that
            // requested the acknowledgment or from a later query.
            AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                    String sDebugMessage = (billingResult.getDebugMessage().length() == 0) ? "n/a " : billingResult.getDebugMessage();
                    Log.d(TAG, "BL5 (" + Thread.currentThread().getName() + ") onAcknowledgePurchaseResponse: " + Utils.getBillingResponse(billingResult.getResponseCode()) + " | DebugMessage: " + sDebugMessage);
                    // The re-query uses the INAPP type, the same type as the product-details
                    // request and the startup purchase query.
                    mBillingClient.queryPurchasesAsync(
                            QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                            new PurchasesResponseListener() {
                                @Override
                                public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                        if (list != null){
                                            for (Purchase purchase : list){
                                                // Only the first product of each Purchase is
                                                // compared. The toast fires for every matching
                                                // purchase in the list, whatever its state.
                                                if (purchase.getProducts().get(0).equalsIgnoreCase(ITEM_SKU_AD_REMOVAL)){
                                                    Utils.findUiHandler().post(() -> Toasty.success(myContext, "Ad-free version\nPurchase successful!", Toast.LENGTH_SHORT).show());
                                                    Log.d(TAG, "BL5 (" + Thread.currentThread().getName() + ") onAcknowledgePurchaseResponse ITEM_SKU_AD_REMOVAL State: " + Utils.getPurchaseState(purchase.getPurchaseState()));
                                                    Log.d(TAG, "BL5 (" + Thread.currentThread().getName() + ") onAcknowledgePurchaseResponse ITEM_SKU_AD_REMOVAL isAcknowledged: " + purchase.isAcknowledged());
                                                }
                                            }
                                        }
                                    }
                                }
                            });

                }
            };
            // Receives every result of launchBillingFlow. For an OK result, each ad-removal
            // purchase in PURCHASED state unlocks everything at once, while other states such as
            // PENDING show a persistent snackbar. Any non-OK result, user cancellation included,
            // shows a short failure snackbar instead.
            PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
                @Override
                public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        if (purchases != null) {
                            for (Purchase purchase : purchases) {
                                Log.d(TAG, "BL5 (" + Thread.currentThread().getName() + ") onPurchasesUpdated purchases=" + purchase.getProducts().get(0));
                                if (purchase.getProducts().get(0).equalsIgnoreCase(ITEM_SKU_AD_REMOVAL)) {
                                    Log.d(TAG, "BL5 (" + Thread.currentThread().getName() + ") onPurchasesUpdated ITEM_SKU_AD_REMOVAL OK");
                                    Log.d(TAG, "BL5 (" + Thread.currentThread().getName() + ") onPurchasesUpdated ITEM_SKU_AD_REMOVAL State: " + Utils.getPurchaseState(purchase.getPurchaseState()));
                                    Log.d(TAG, "BL5 (" + Thread.currentThread().getName() + ") onPurchasesUpdated ITEM_SKU_AD_REMOVAL isAcknowledged: " + purchase.isAcknowledged());
                                    // A purchase counts only in PURCHASED state. The "ad-free"
                                    // flag and the six fish-category lock flags are written
                                    // together here, using the same keys the startup purchase
                                    // query and the developer unlock switch write.
                                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                        Utils.savePreferences_boolean(myActivity, "ad-free", true);

                                        Utils.savePreferences_boolean(myActivity, "ufk_fishes_edesvizi_locked", false);
                                        Utils.savePreferences_boolean(myActivity, "ufk_fishes_tengeri_locked", false);
                                        Utils.savePreferences_boolean(myActivity, "ufk_fishes_emlosok_locked", false);
                                        Utils.savePreferences_boolean(myActivity, "ufk_fishes_rak_locked", false);
                                        Utils.savePreferences_boolean(myActivity, "ufk_fishes_kagylok_locked", false);
                                        Utils.savePreferences_boolean(myActivity, "ufk_fishes_fejlabuak_locked", false);

                                        myNavigationView.getMenu().findItem(R.id.drawer_remove_ads).setVisible(false);
                                        // The banner is removed only if it was actually laid out
                                        // and the pager was padded for it. Otherwise the view is
                                        // left in place and only the drawer entry is hidden.
                                        if (adView != null && adView.getHeight() != 0 && viewPager.getPaddingBottom() != 0) {
                                            if (developer_mode) Toast.makeText(myContext, "BL5 (" + Thread.currentThread().getName() + "): removing admob view", Toast.LENGTH_SHORT).show();
                                            main_layout.removeView(adView);
                                            viewPager.setPadding(0, 0, 0, 0);
                                        }
                                    } else {
                                        Log.d(TAG, "BL5 (" + Thread.currentThread().getName() + ") onPurchasesUpdated: Wrong state of ITEM_SKU_AD_REMOVAL");
                                        String state_to_print = "";
                                        // PENDING gets an extra line asking the user to wait. The
                                        // purchase is not treated as owned here, and no
                                        // acknowledgment is sent for it.
                                        if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING){
                                            state_to_print = "\nPlease wait, slow card acceptance";
                                        }
                                        String finalState_to_print = state_to_print;
                                        // finalState_to_print exists because the lambda can
                                        // capture only effectively final locals. The snackbar
                                        // stays until the user closes it, since its duration is
                                        // indefinite.
                                        Utils.findUiHandler().post(() -> {
                                            Snacky.builder()
                                                .setActivity(myActivity)
                                                .setActionText("OK")
                                                .setActionClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                    }
                                                })
                                                .setText("Purchase problem\n" + "Purchase State: " + Utils.getPurchaseState(purchase.getPurchaseState()) + "\nisAcknowledged: " + purchase.isAcknowledged() + finalState_to_print)
                                                .setDuration(Snacky.LENGTH_INDEFINITE)
                                                .error()
                                                .show();
                                        });
                                    }
                                    // Acknowledgment is requested only after the local state has
                                    // been written. Its result goes to
                                    // acknowledgePurchaseResponseListener, which re-queries and
                                    // confirms with a toast.
                                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                        if (!purchase.isAcknowledged()) {
                                            AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                                            mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
                                        }
                                    }

                                }
                            }
                        }
                    } else {
                        // Besides the failure snackbar, this path checks consent. If GDPR applies
                        // and personalized ads are not allowed, consent is reset and the consent
                        // flow is rerun. The banner is added at once only if the stored data now
                        // allows it and no banner was built yet.
                        Log.w(TAG, "BL5 (" + Thread.currentThread().getName() + ") Purchase failed, response: " + Utils.getBillingResponse(billingResult.getResponseCode()));
                        Utils.findUiHandler().post(() -> {
                            Snacky.builder()
                                    .setActivity(myActivity)
                                    .setText("Purchase failed\nResponse: " + Utils.getBillingResponse(billingResult.getResponseCode()) + "\nDebugMessage: " + billingResult.getDebugMessage())
                                    .setDuration(Snacky.LENGTH_SHORT)
                                    .error()
                                    .show();
                            // consentInformation is null when the session started ad-free, which
                            // skips this branch entirely.
                            if (consentInformation != null && !ad_free && isGDPR() && !canShowPersonalizedAds()) {
                                consentInformation.reset();
                                requestConsentInfoUpdate();
                                if (canShowPersonalizedAds() && !is_adview_add_request_setdimension_called.get())
                                    adview_add_request_setdimension();
                            }
                        });
                    }
                }
            };


            if (is_Google_GMS) {
                // enablePendingPurchases lets the billing library report PENDING purchases, which
                // is why onPurchasesUpdated has a pending branch.
                mBillingClient = BillingClient
                        .newBuilder(myContext)
                        .setListener(purchasesUpdatedListener)
                        .enablePendingPurchases()
                        .build();
            }

            if (mBillingClient != null) {
                // startConnection is asynchronous. Product details and owned purchases are queried
                // only once onBillingSetupFinished reports OK. Until then remove_ad_skudetails
                // stays null and the remove-ads entry points start no purchase.
                mBillingClient.startConnection(new BillingClientStateListener() {
                    @Override
                    public void onBillingSetupFinished(BillingResult billingResult) {
                        String sDebugMessage = (billingResult.getDebugMessage().length() == 0) ? "n/a " : billingResult.getDebugMessage();
                        Log.d(TAG, "BL5 (" + Thread.currentThread().getName() + ") onBillingSetupFinished, Response: " + Utils.getBillingResponse(billingResult.getResponseCode()));

                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            // The request names a single INAPP product. The response list may come
                            // back empty if Play does not return that ID.
                            ImmutableList productList = ImmutableList.of(
                                    QueryProductDetailsParams.Product.newBuilder()
                                            .setProductId(ITEM_SKU_AD_REMOVAL)
                                            .setProductType(BillingClient.ProductType.INAPP)
                                            .build());
                            QueryProductDetailsParams queryProductDetailsParams =
                                    QueryProductDetailsParams.newBuilder()
                                            .setProductList(productList)
                                            .build();
                            // Stores the details whose product ID matches. This is the only
                            // assignment of remove_ad_skudetails, and all three purchase entry
                            // points need it.
                            ProductDetailsResponseListener productDetailsResponseListener = new ProductDetailsResponseListener() {
                                @Override
                                public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
                                    // check billingResult
                                    // process returned productDetailsList
                                    String sDebugMessage = (billingResult.getDebugMessage().length() == 0) ? "n/a " : billingResult.getDebugMessage();
                                    Log.d(TAG, "BL5 (" + Thread.currentThread().getName() + ") onProductDetailsResponse, Response: " + Utils.getBillingResponse(billingResult.getResponseCode()) + " | DebugMessage: " + sDebugMessage);
                                    Log.d(TAG, "BL5 (" + Thread.currentThread().getName() + ") onProductDetailsResponse, productDetailsList= " + productDetailsList);
                                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                        if (productDetailsList != null){
                                            Log.d(TAG, "BL5 (" + Thread.currentThread().getName() + ") onProductDetailsResponse productDetailsList.size= " + productDetailsList.size());
                                            for (int k = 0; k < productDetailsList.size(); k++) {
                                                Log.d(TAG, "BL5 (" + Thread.currentThread().getName() + ") productDetailsList.get(k).getProductId()= " + productDetailsList.get(k).getProductId());
                                                if (productDetailsList.get(k).getProductId().equalsIgnoreCase(ITEM_SKU_AD_REMOVAL)) {
                                                    remove_ad_skudetails = productDetailsList.get(k);
                                                }
                                                Log.d(TAG, "BL5 (" + Thread.currentThread().getName() + ") onProductDetailsResponse productDetailsList " + k + " Title=" + productDetailsList.get(k).getTitle() + " ProductId=" + remove_ad_skudetails.getProductId() + " Price=" + remove_ad_skudetails.getOneTimePurchaseOfferDetails().getFormattedPrice());
                                            }
                                        }
                                    }
                                }
                            };
                            mBillingClient.queryProductDetailsAsync(queryProductDetailsParams, productDetailsResponseListener);

                            // Restores ownership from Play on each launch. A matching purchase
                            // that is PURCHASED and acknowledged sets ad-free and unlocks; any
                            // other state clears ad-free and relocks. If no purchase matches, for
                            // example with an empty list, only "ad-free" is cleared and the lock
                            // flags keep their stored values.
                            mBillingClient.queryPurchasesAsync(
                                    QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                                    new PurchasesResponseListener() {
                                        @Override
                                        public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                                            boolean ad_free_key = false;
                                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                                Log.d(TAG, "BL5 (" + Thread.currentThread().getName() + ") queryPurchases OK, size: " + list.size());
                                                for (Purchase purchase : list){
                                                    Log.d(TAG, "BL5 (" + Thread.currentThread().getName() + ") queryPurchases, Purchase: " + purchase);
                                                    if (purchase.getProducts().get(0).equalsIgnoreCase(ITEM_SKU_AD_REMOVAL)) {
                                                        Log.d(TAG, "BL5 (" + Thread.currentThread().getName() + ") queryPurchases, State: " + Utils.getPurchaseState(purchase.getPurchaseState()));
                                                        Log.d(TAG, "BL5 (" + Thread.currentThread().getName() + ") queryPurchases, isAcknowledged: " + purchase.isAcknowledged());
                                                        // A PURCHASED but unacknowledged purchase takes the
                                                        // relock branch first and is acknowledged just
                                                        // below. It becomes ad-free on a later query, not in
                                                        // this one.
                                                        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && purchase.isAcknowledged()) {
                                                            Log.d(TAG, "BL5 (" + Thread.currentThread().getName() + ") queryPurchases, setting ad-free");
                                                            Utils.savePreferences_boolean(myActivity, "ad-free", true);
                                                            Utils.savePreferences_boolean(myActivity, "ufk_fishes_edesvizi_locked", false);
                                                            Utils.savePreferences_boolean(myActivity, "ufk_fishes_tengeri_locked", false);
                                                            Utils.savePreferences_boolean(myActivity, "ufk_fishes_emlosok_locked", false);
                                                            Utils.savePreferences_boolean(myActivity, "ufk_fishes_rak_locked", false);
                                                            Utils.savePreferences_boolean(myActivity, "ufk_fishes_kagylok_locked", false);
                                                            Utils.savePreferences_boolean(myActivity, "ufk_fishes_fejlabuak_locked", false);
                                                            myNavigationView.getMenu().findItem(R.id.drawer_remove_ads).setVisible(false);
                                                        } else {
                                                            Log.d(TAG, "BL5 (" + Thread.currentThread().getName() + ") queryPurchases, deleting ad-free");
                                                            Utils.savePreferences_boolean(myActivity, "ad-free", false);
                                                            Utils.savePreferences_boolean(myActivity, "ufk_fishes_edesvizi_locked", true);
                                                            Utils.savePreferences_boolean(myActivity, "ufk_fishes_tengeri_locked", true);
                                                            Utils.savePreferences_boolean(myActivity, "ufk_fishes_emlosok_locked", true);
                                                            Utils.savePreferences_boolean(myActivity, "ufk_fishes_rak_locked", true);
                                                            Utils.savePreferences_boolean(myActivity, "ufk_fishes_kagylok_locked", true);
                                                            Utils.savePreferences_boolean(myActivity, "ufk_fishes_fejlabuak_locked", true);
                                                        }
                                                        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                                            if (!purchase.isAcknowledged()) {
                                                                //this is strange, we shouldn't be in this place. just acknowledge
                                                                AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                                                                mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
                                                                Log.d(TAG, "BL5 (" + Thread.currentThread().getName() + ") queryPurchases, strange situation: acknowledgePurchase");
                                                            }
                                                        }
                                                        // The token is saved whatever the purchase state, so
                                                        // a developer consume can also target a pending or
                                                        // unacknowledged purchase.
                                                        remove_ad_sku_token = purchase.getPurchaseToken();
                                                        ad_free_key = true;
                                                    }
                                                }
                                                // ad_free_key records whether any ad-removal
                                                // purchase was seen. Without one, for example with
                                                // an empty list, the stored flag is cleared.
                                                if (ad_free_key == false) {
                                                    Log.d(TAG, "BL5 (" + Thread.currentThread().getName() + ") queryPurchases, no ad_free_key, deleting ad-free");
                                                    Utils.savePreferences_boolean(myActivity, "ad-free", false);
                                                }
                                            }
                                        }
                                    }
                            );
                        } else {
                            // A setup failure shows an indefinite snackbar with the response code
                            // and debug message. Its OK action has an empty listener.
                            Utils.findUiHandler().post(() -> Snacky.builder()
                                    .setActivity(myActivity)
                                    .setActionText("OK")
                                    .setActionClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                        }
                                    })
                                    .setText("Problem when connecting to BillingService\nBillingResponseCode: " + Utils.getBillingResponse(billingResult.getResponseCode()) + "\nDebugMessage: " + sDebugMessage)
                                    .setDuration(Snacky.LENGTH_INDEFINITE)
                                    .error()
                                    .show());
                            Log.d(TAG, "BL5 (" + Thread.currentThread().getName() + ") onBillingSetupFinished FAILED, Response: " + Utils.getBillingResponse(billingResult.getResponseCode()));
                        }
                    }

                    // A lost connection is only logged here.
                    @Override
                    public void onBillingServiceDisconnected() {
                        Log.d(TAG, "BL5 (" + Thread.currentThread().getName() + ") onBillingServiceDisconnected");
                    }
                });
            }


            // Used only by the developer consume path. On OK, if the consumed token equals the
            // stored ad-removal token, the "ad-free" key is deleted rather than set to false, so
            // readers fall back to their default. All six fish categories are then locked again.
            // The success toast appears either way.
            myConsumeResponseListener = new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                    String sDebugMessage = (billingResult.getDebugMessage().length() == 0) ? "n/a " : billingResult.getDebugMessage();
                    Log.d(TAG, "BL5 (" + Thread.currentThread().getName() + ") onConsumeResponse, Response: " + Utils.getBillingResponse(billingResult.getResponseCode()) + " | DebugMessage: " + sDebugMessage);
                    Log.d(TAG, "BL5 (" + Thread.currentThread().getName() + ") onConsumeResponse, purchaseToken: " + purchaseToken);
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        // the callback returns the purchase token, so compare it with the stored ad removal token
                        if (purchaseToken.equalsIgnoreCase(remove_ad_sku_token)){
                            Utils.deletePreferences_key(myActivity, "ad-free");
                            Utils.savePreferences_boolean(myActivity, "ufk_fishes_edesvizi_locked", true);
                            Utils.savePreferences_boolean(myActivity, "ufk_fishes_tengeri_locked", true);
                            Utils.savePreferences_boolean(myActivity, "ufk_fishes_emlosok_locked", true);
                            Utils.savePreferences_boolean(myActivity, "ufk_fishes_rak_locked", true);
                            Utils.savePreferences_boolean(myActivity, "ufk_fishes_kagylok_locked", true);
                            Utils.savePreferences_boolean(myActivity, "ufk_fishes_fejlabuak_locked", true);
                        }
                        Utils.findUiHandler().post(() -> Toasty.success(myContext, "BL5 (" + Thread.currentThread().getName() + ") Consuming successful!", Toast.LENGTH_SHORT).show());
                    } else {
                        Log.d(TAG, "BL5 (" + Thread.currentThread().getName() + ") onConsumeResponse, Response: " + Utils.getBillingResponse(billingResult.getResponseCode()));
                        Utils.findUiHandler().post(() -> Toast.makeText(myContext, "BL5 (" + Thread.currentThread().getName() + ") onConsumeResponse, Response: " + Utils.getBillingResponse(billingResult.getResponseCode()) + "\nDebugMessage: " + billingResult.getDebugMessage(), Toast.LENGTH_LONG).show());
                    }
                }
            };

        }

        // getActionBar() can return null, for example with a theme that has no action bar, so each
        // use below is guarded.
        final ActionBar actionBar = getActionBar();

        if (actionBar != null) {
            actionBar.setTitle(getResources().getString(R.string.app_name_capital));
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setHomeButtonEnabled(true);
        }

        // Opening the drawer swaps the logo for the theme's hamburger icon, and closing it
        // restores the app icon.
        myDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                if (actionBar != null) {
                    String tmp_theme=Utils.readPreferences_string(myActivity, "theme", "light");
                    if (tmp_theme.equals("light")) {
                        actionBar.setLogo(R.drawable.icon_hambi);
                    }else{
                        actionBar.setLogo(R.drawable.icon_hambi_for_black_theme);
                    }
                }
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                // Called when a drawer has settled in a completely closed state.
                if (actionBar != null) {
                    actionBar.setLogo(R.drawable.icon);
                }
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });

        // Tab titles are set by index 0 to 5 before the mediator is attached. TabLayoutMediator
        // then asks the adapter for the title at each position.
        myAdapter = new ViewPagerFragmentAdapter(getSupportFragmentManager(), getLifecycle());
        myAdapter.set_titles(0, getResources().getString(R.string.main_tab_favorites));
        myAdapter.set_titles(1, getResources().getString(R.string.main_tab_damil));
        myAdapter.set_titles(2, getResources().getString(R.string.main_tab_horog));
        myAdapter.set_titles(3, getResources().getString(R.string.main_tab_egyeb));
        myAdapter.set_titles(4, getResources().getString(R.string.main_tab_tenger));
        myAdapter.set_titles(5, getResources().getString(R.string.main_tab_csonak));
        viewPager = findViewById(R.id.pager);
        viewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        viewPager.setAdapter(myAdapter);
        //Next comes the Tab Layout, where we bind the TabLayout with our ViewPager.
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        //The TabLayoutMediator sets the title of each tab from the adapter.
        new TabLayoutMediator(tabLayout, viewPager,
                (tab, position) -> tab.setText(myAdapter.get_titles(position))
        ).attach();
        tabLayout.setTabIndicatorAnimationMode(TabLayout.INDICATOR_ANIMATION_MODE_ELASTIC);
        Utils.set_tablayout_theme_color(myActivity, tabLayout);
        Utils.set_tablayout_dividers(myActivity, tabLayout);

        Utils.set_tablayout_scrolling_mode(myActivity, tabLayout);

        // With no saved favorites, the pager starts on tab 1 instead of the empty favorites tab 0.
        if (Favorites.get_number_of_favorites(myActivity)==0) viewPager.setCurrentItem(1);

        // Analytics exists only with GMS. Every logEvent call in this class checks the field for
        // null first.
        if (this.is_Google_GMS) {
            firebaseAnalytics = FirebaseAnalytics.getInstance(myContext);
        }

        // consentInformation is obtained only when the session is not ad-free. The second !ad_free
        // block further down relies on that, since it calls canRequestAds on it.
        if (!ad_free) {
            consentInformation = UserMessagingPlatform.getConsentInformation(this);
            Log.i(TAG, "Ads: GDPR: {first query} ad_free: " + Boolean.toString(ad_free) + ", isGDPR="+ isGDPR() + ", canRequestAds:" + Boolean.toString(consentInformation.canRequestAds()) + " canShowPersonalizedAds:" + Boolean.toString(canShowPersonalizedAds()));
            // When GDPR applies but the stored TCF strings do not allow personalized ads, the
            // event is logged and consent is reset, so the consent flow asks again.
            if (isGDPR() && !canShowPersonalizedAds()){
                Bundle params = new Bundle();
                if (firebaseAnalytics != null) {
                    params.putString(FirebaseAnalytics.Param.ITEM_NAME, "GDPR");
                    firebaseAnalytics.logEvent("canShowPersonalizedAds_is_NOK", params);
                }
                consentInformation.reset(); // - WARNING: Use for integration testing or debugging purposes only - //
            }
            // Default request parameters are used: no debug geography or test device is set.
            Consentparams = new ConsentRequestParameters.Builder().build();
            requestConsentInfoUpdate();
        }

        // Debug builds use a fixed test ad unit, and release builds use the interstitial ID from
        // resources. The same admob_id is reused by every later reload.
        if (is_Google_GMS) {
            Log.d(TAG, "Ads: Google Interstatial ADs");
            if (BuildConfig.DEBUG_MODE){
                admob_id ="ca-app-pub-3940256099942544/1033173712";          //test
            }else{
                admob_id = getResources().getString(R.string.admob_adUnitId_interstitial);
            }
            // The first interstitial is requested only when Utils.adfree_interstitial is false.
            // Later reloads come from onResume and from the dismissal callbacks.
            if (Utils.adfree_interstitial(myActivity) == false) {
                interstitial_counter = Utils.readPreferences_int(myActivity, fishes_interstitial_counter_c, 0);
                requestNewInterstitial_Google();
            }
        }

        // Uses consent kept from a previous session. If the stored TCF data already allows
        // personalized ads, the banner is added now instead of waiting for the consent callback.
        // That callback's own call is then stopped by the AtomicBoolean.
        if (!ad_free) {
            Log.i(TAG, "Ads: GDPR: {previous session} ad_free: " + Boolean.toString(ad_free) + ", isGDPR="+ isGDPR() + ", canRequestAds:" + Boolean.toString(consentInformation.canRequestAds()) + " canShowPersonalizedAds:" + Boolean.toString(canShowPersonalizedAds()));
            if (isGDPR() && consentInformation.canRequestAds() && canShowPersonalizedAds()){
                adview_add_request_setdimension();
            }
        }

        // In-app updates run only with GMS and while the "inappupdate" preference is true, which
        // is its default.
        if (is_Google_GMS && Utils.readPreferences_boolean(myActivity, "inappupdate", true)) {
            // DOWNLOADED offers the install snackbar, INSTALLED unregisters this listener, and any
            // other state is only logged.
            installStateUpdatedListener = new InstallStateUpdatedListener() {
                @Override
                public void onStateUpdate(InstallState installState) {
                    if (installState.installStatus() == InstallStatus.DOWNLOADED) {
                        // After the update is downloaded, show a notification
                        // and request user confirmation to restart the app.
                        popupSnackbarForCompleteUpdate();
                    } else if (installState.installStatus() == InstallStatus.INSTALLED) {
                        if (mAppUpdateManager != null) {
                            mAppUpdateManager.unregisterListener(installStateUpdatedListener);
                        }
                    } else {
                        Log.i(TAG, "IAU: InstallStateUpdatedListener: state: " + installState.installStatus());
                    }
                }
            };
            mAppUpdateManager = AppUpdateManagerFactory.create(this);
            mAppUpdateManager.registerListener(installStateUpdatedListener);
            // A flexible update is started only if one is available and that type is allowed. An
            // update already downloaded earlier offers the install snackbar directly. The update
            // flow's result returns in onActivityResult under REQUEST_CODE_INAPP_UPDATE.
            mAppUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
                if ((appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                    try {
                        mAppUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.FLEXIBLE, myActivity, Utils.REQUEST_CODE_INAPP_UPDATE);
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                } else if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                    popupSnackbarForCompleteUpdate();
                } else {
                    Log.e(TAG, "IAU: checkForAppUpdateAvailability: something else");
                }
            });
        }

        // The what's-new dialog runs once per value of the about_verzio string. That string is the
        // preference key itself, so a new value is a new key that reads as the default true. The
        // flag is cleared before the dialog opens.
        if (Utils.readPreferences_boolean(myActivity, getResources().getString(R.string.about_verzio), true)) {
            Utils.savePreferences_boolean(myActivity, getResources().getString(R.string.about_verzio), false);;
            open_whatsnew_Dialog();
        }
        // counter counts launches. The rate dialog needs counter above 0, Utils.mod(counter, 6)
        // equal to 0 and no earlier rating. The remove-ads dialog needs Utils.modulo(counter, 10)
        // equal to 0, counter nonzero and below 20, and ads still on.
        int counter = Utils.readPreferences_int(myActivity, "counter", 0);
        if (counter>0 && Utils.mod(counter, 6)==0 && (Utils.readPreferences_boolean(myActivity, "rating_done", false) == false)){
            open_rate_app_Dialog_sweet();
        }
        if (Utils.modulo(counter, 10) == 0 && counter!=0 && counter<20 && !ad_free){
            open_ad_remove_Dialog_sweet();
        }
        // Saved only after the checks, so the first launch sees 0 and saves 1. Launch number seven
        // then reads 6 for its tests.
        Utils.savePreferences_int(myActivity, "counter", counter+1);
    }

    /**
     * Created during activity construction on the main thread, so the dimming runnable runs there
     * and may change the window attributes.
     */
    Handler hl_timeout = new Handler();
    /**
     * Replaced in onCreate by the window's value. Restoring always writes this value back.
     */
    float normalBright = 0;
    boolean dimmed = false;

    /**
     * Applies Utils.screen_dim_level as the window's brightness override and records that the
     * screen is dimmed. The next interaction or onPause then restores normalBright.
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

    /**
     * Seconds a fetched remote config may be reused. onCreate sets 3600 or 0 before fetching, and
     * debug builds force 0 again inside the fetch.
     */
    long Firebase_cacheExpiration = 3600;
    /**
     * Each user interaction restarts the idle countdown by removing the pending runnable and
     * posting it again, so dimming needs a full timeout of inactivity. A dimmed screen is
     * brightened at once.
     */
    @Override
    public void onUserInteraction() {
        hl_timeout.removeCallbacks(screentimeout);
        hl_timeout.postDelayed(screentimeout, Utils.screen_dim_timeout);
        if (dimmed) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.screenBrightness = normalBright;
            getWindow().setAttributes(lp);
            dimmed = false;
        }
        super.onUserInteraction();
    }

    /**
     * Built at menu creation. Remove-ads appears only with a billing client and ads on, and
     * consume only in developer mode with GMS. The promo submenu entries share the MENU_APPS
     * group.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (!ad_free && mBillingClient!=null) {
            menu.add(Menu.NONE, MENU_REMOVE_ADS, Menu.NONE, R.string.menu_remove_ads).setIcon(R.drawable.icon_magnify);
        }
        if (developer_mode && is_Google_GMS) {
            menu.add(Menu.NONE, MENU_CONSUME_SKU, Menu.NONE, "Consume SKU").setIcon(R.drawable.icon_magnify);
        }

        menu.add(Menu.NONE, MENU_SHARE, Menu.NONE, R.string.menu_share).setIcon(R.drawable.icon_magnify);
        menu.add(Menu.NONE, MENU_SETTINGS, Menu.NONE, R.string.menu_settings).setIcon(R.drawable.icon_magnify);
        if(Locale.getDefault().getDisplayLanguage().equalsIgnoreCase("magyar")) {
            menu.add(Menu.NONE, MENU_NAPTAR, Menu.NONE, "Szolun\u00e1ris napt\u00e1r").setIcon(R.drawable.icon_menu_info);
            menu.add(Menu.NONE, MENU_TILALOM, Menu.NONE, "Tilalmak/korl\u00e1toz\u00e1sok").setIcon(R.drawable.icon_menu_info);
        }
        menu.add(Menu.NONE, MENU_FISHES, Menu.NONE, R.string.menu_fishes).setIcon(R.drawable.icon_fishes);

        SubMenu subMenu = menu.addSubMenu(R.string.my_apps_promo);
        if (is_Google_GMS) {
            subMenu.add(MENU_APPS, MENU_FISHING_LOGO_QUIZ, Menu.NONE, "\u2022 Fishing Logo Quiz \u2022");
        }
        subMenu.add(MENU_APPS, MENU_FACE_PAINTING_123, Menu.NONE, R.string.face_painting_promo);
        menu.add(Menu.NONE, MENU_NEVJEGY, Menu.NONE, R.string.main_about).setIcon(R.drawable.icon_menu_info);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * ad_free is not updated after a purchase in this session. The stored "ad-free" flag is
     * therefore checked when the menu is prepared, to hide remove-ads.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Hide the remove ads item once the app is ad-free
        if (Utils.readPreferences_boolean(myActivity, "ad-free", false) == true && menu.findItem(MENU_REMOVE_ADS) != null) {
            menu.findItem(MENU_REMOVE_ADS).setVisible(false);
        }
        return true;
    }

    /**
     * Returns true after running the matching case. Unknown IDs fall through the switch and are
     * still reported as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        Bundle params = new Bundle();
        switch(item.getItemId()){
            // The home button toggles the drawer on its start edge, the same edge that
            // onBackPressed checks.
            case android.R.id.home:{
                if (myDrawerLayout.isDrawerOpen(GravityCompat.START)) {
                    myDrawerLayout.closeDrawer(GravityCompat.START);
                } else {
                    myDrawerLayout.openDrawer(GravityCompat.START);
                }
                break;
            }
            case MENU_NEVJEGY:{
                open_about_Dialog();
                break;
            }
            case MENU_TILALOM:{
                if (firebaseAnalytics != null) {
                    params.putString(FirebaseAnalytics.Param.ITEM_NAME, "Tilalom");
                    firebaseAnalytics.logEvent("UFK_menu", params);
                }
                Intent myIntent = new Intent(myContext, Tilalmak.class);
                startActivity(myIntent);
                break;
            }
            case MENU_NAPTAR:{
                if (firebaseAnalytics != null) {
                    params.putString(FirebaseAnalytics.Param.ITEM_NAME, "Naptar");
                    firebaseAnalytics.logEvent("UFK_menu", params);
                }
                Intent myIntent = new Intent(myContext, Szolunaris.class);
                startActivity(myIntent);
                break;
            }
            // remove_ad_skudetails is filled only by the product-details response after billing
            // setup; until then no purchase can start.
            case MENU_REMOVE_ADS:{
                // Building the flow needs both a billing client and product details. With either
                // one missing, no purchase UI opens.
                if (mBillingClient!=null && remove_ad_skudetails != null){
                    ImmutableList productList = ImmutableList.of(
                            BillingFlowParams.ProductDetailsParams.newBuilder()
                                    .setProductDetails(remove_ad_skudetails)
                                    .build()
                    );

                    BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                            .setProductDetailsParamsList(productList)
                            .build();

                    BillingResult br = mBillingClient.launchBillingFlow(myActivity, billingFlowParams);
                    String sDebugMessage = (br.getDebugMessage().length() == 0) ? "n/a " : br.getDebugMessage();
                    Log.d(TAG, "BL5 (" + Thread.currentThread().getName() + ") launchBillingFlow: " + Utils.getBillingResponse(br.getResponseCode()) + " | DebugMessage: " + sDebugMessage);
                }
                if (!mBillingClient.isReady()) {
                    Toasty.error(myActivity, "mBillingClient is not ready!", Toast.LENGTH_SHORT, true).show();
                }
                break;
            }
            case MENU_FACE_PAINTING_123: {
                if (is_Google_GMS) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=org.valvovo.facepainting123")));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=org.valvovo.facepainting123")));
                    }
                }else{
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("appmarket://details?id=org.valvovo.facepainting123")));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=org.valvovo.facepainting123")));
                    }
                }
                break;
            }
            case MENU_FISHING_LOGO_QUIZ: {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=org.valvovo.fishinglogoquiz")));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=org.valvovo.fishinglogoquiz")));
                }
                break;
            }

            case MENU_SHARE: {
                if (firebaseAnalytics != null) {
                    params.putString(FirebaseAnalytics.Param.ITEM_NAME, "Share");
                    firebaseAnalytics.logEvent("UFK_menu", params);
                }
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT,"Ultimate Fishing Knots");
                String Body = "Google Play: https://play.google.com/store/apps/details?id=org.valvovo.ultimatefishingknots";
                sharingIntent.putExtra(Intent.EXTRA_TEXT, Body);
                sharingIntent.setType("text/plain");
                startActivity(Intent.createChooser(sharingIntent, "Share Using"));
                break;
            }

            case MENU_SETTINGS: {
                Intent intent_settings = new Intent(myContext, settings.class);
                startActivityForResult(intent_settings, Utils.REQUEST_CODE_SETTINGS_ACTIVITY);
                break;
            }

            // Developer-only entry. consumeItem asks for confirmation before consuming the stored
            // token.
            case MENU_CONSUME_SKU: {
                if (mBillingClient != null) {
                    consumeItem();
                }
                break;
            }

            // Same flow as the drawer's Fishes entry. The counter is advanced only while an ad is
            // loaded. The ad is shown when the trigger test passes, and the screen then opens from
            // its dismissal callback; otherwise the screen opens directly.
            case MENU_FISHES: {
                if (firebaseAnalytics != null) {
                    params.putString(FirebaseAnalytics.Param.ITEM_NAME, "Fishes");
                    firebaseAnalytics.logEvent("UFK_menu", params);
                }

                if (interstitialAd_Google != null) {
                    interstitial_counter = Utils.readPreferences_int(myActivity, fishes_interstitial_counter_c, 0) + 1;
                    Utils.savePreferences_int(myActivity, fishes_interstitial_counter_c, interstitial_counter);
                    if (interstitialAd_Google != null) {
                        interstitialAd_Google.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                Log.d("TAG", "Ads: The ad was dismissed.");
                                if (developer_mode)
                                    Toast.makeText(myContext, "onAdDismissedFullScreenContent", Toast.LENGTH_SHORT).show();
                                requestNewInterstitial_Google();
                                Intent intent = new Intent(myContext, fishes_fragment.class);
                                startActivity(intent);
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                Log.w(TAG, "Ads: GMS Interstatial, onAdFailedToShowFullScreenContent:" + Utils.getErrorReason(adError.getCode()));
                                if (Utils.readPreferences_boolean(myActivity, "developer_mode", false))
                                    Toast.makeText(myContext, "GMS: Ad Failed To Load=" + Utils.getErrorReason(adError.getCode()), Toast.LENGTH_SHORT).show();
                                // Called when ad fails to show.
                                Log.d("TAG", "Ads: The ad failed to show.");
                                // The ad is dropped and the tap goes on as after a dismissal.
                                interstitialAd_Google = null;
                                onAdDismissedFullScreenContent();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                if (developer_mode)
                                    Toast.makeText(myContext, "onAdShowedFullScreenContent", Toast.LENGTH_SHORT).show();
                                // Called when ad is shown.
                                interstitialAd_Google = null;
                                Log.d("TAG", "Ads: The ad was shown.");
                            }
                        });
                    }
                }

                // Same trigger test as the drawer path. Without a loaded ad, the Fishes screen
                // opens immediately.
                if (interstitialAd_Google != null && (Utils.mod(interstitial_counter, Utils.readPreferences_int(myActivity, "ufk_fishes_interstitial_trigger", Utils.admob_fishes_interstitial_trigger_c)) == 0) && !Utils.adfree_interstitial(myActivity)) {
                    if (interstitialAd_Google != null) {
                        interstitialAd_Google.show(myActivity);
                    }
                } else {
                    Intent intent = new Intent(myContext, fishes_fragment.class);
                    startActivity(intent);
                }

                break;
            }
        }
        return true;
    }

    /**
     * Builds the about dialog. Developer switches show when developer mode or the forced-native
     * flag is on, and each one reflects and writes its own preference. Otherwise long-pressing the
     * image reveals a code field, and typing the exact code reveals the switches.
     */
    private void open_about_Dialog() {
        View view = LayoutInflater.from(myContext).inflate(R.layout.about, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(myActivity).create();
        developer_mode = Utils.readPreferences_boolean(myActivity, "developer_mode", false);
        developer_mode_force_native_ads = Utils.readPreferences_boolean(myActivity, "developer_mode_force_native_ads", false);
        final ImageButton badge_play_button = view.findViewById(R.id.badge_play_button);
        final ImageButton badge_facebook_button = view.findViewById(R.id.badge_facebook_button);
        final ImageView rsd_about_image = view.findViewById(R.id.rsd_about);
        final SwitchCompat developer_switch = view.findViewById(R.id.developer_switch);
        final SwitchCompat developer_extra_remote = view.findViewById(R.id.developer_extra_remote);
        final SwitchCompat developer_force_native_switch = view.findViewById(R.id.developer_switch_force_native);
        final SwitchCompat developer_googleservice_off_switch = view.findViewById(R.id.developer_googleservice_switch);
        final SwitchCompat developer_fishes_unlock_switch = view.findViewById(R.id.developer_fishes_unlock);
        final SwitchCompat developer_force_adaptive_banner = view.findViewById(R.id.developer_force_adaptive);

        final EditText developer_code_input = view.findViewById(R.id.developer_code_input);
        // Used to show the keyboard for the code field and to hide it once the code matches.
        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        developer_mode = Utils.readPreferences_boolean(myActivity, "developer_mode", false);

        // With GMS, the store badge uses the bordered badge image. Its click handler below picks
        // the store scheme by the same flag.
        if (is_Google_GMS) {
            badge_play_button.setImageResource(R.drawable.badge_play_badge_border);
        }

        rsd_about_image.setLongClickable(true);
        // Developer state is read from preferences on each open, so switch changes made earlier
        // show here the next time the dialog opens.
        if (developer_mode || developer_mode_force_native_ads) {
            rsd_about_image.setVisibility(View.GONE);
            developer_switch.setVisibility(View.VISIBLE);
            developer_switch.setChecked(Utils.readPreferences_boolean(myActivity, "developer_mode", false));
            developer_extra_remote.setVisibility(View.VISIBLE);
            developer_extra_remote.setChecked(Utils.readPreferences_boolean(myActivity, "developer_mode_extra_remote", false));
            developer_force_native_switch.setVisibility(View.VISIBLE);
            developer_force_native_switch.setChecked(Utils.readPreferences_boolean(myActivity, "developer_mode_force_native_ads", false));
            developer_googleservice_off_switch.setVisibility(View.VISIBLE);
            developer_googleservice_off_switch.setChecked(Utils.readPreferences_boolean(myActivity, "developer_mode_google_off", false));
            developer_fishes_unlock_switch.setVisibility(View.VISIBLE);
            developer_fishes_unlock_switch.setChecked(Utils.readPreferences_boolean(myActivity, "developer_mode_fishes_unlock", false));
            developer_force_adaptive_banner.setVisibility(View.VISIBLE);
            developer_force_adaptive_banner.setChecked(Utils.readPreferences_boolean(myActivity, "developer_mode_force_adaptive_banner", false));
        }
        // Each switch writes its state on change. Most take effect only where the preference is
        // read later; for example, developer_mode is re-read at the next onCreate or the next open
        // of this dialog.
        developer_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Utils.savePreferences_boolean(myActivity, "developer_mode", developer_switch.isChecked());
            }
        });
        developer_extra_remote.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Utils.savePreferences_boolean(myActivity, "developer_mode_extra_remote", developer_extra_remote.isChecked());
            }
        });
        developer_force_native_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Utils.savePreferences_boolean(myActivity, "developer_mode_force_native_ads", developer_force_native_switch.isChecked());
            }
        });
        developer_googleservice_off_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Utils.savePreferences_boolean(myActivity, "developer_mode_google_off", developer_googleservice_off_switch.isChecked());
            }
        });
        // The unlock switch writes the same six lock keys as a purchase or a relock. Turning it
        // off locks all six until a purchase or the startup purchase query unlocks them again.
        developer_fishes_unlock_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (developer_fishes_unlock_switch.isChecked()) {
                    Utils.savePreferences_boolean(myActivity, "developer_mode_fishes_unlock", true);
                    Utils.savePreferences_boolean(myActivity, "ufk_fishes_edesvizi_locked", false);
                    Utils.savePreferences_boolean(myActivity, "ufk_fishes_tengeri_locked", false);
                    Utils.savePreferences_boolean(myActivity, "ufk_fishes_emlosok_locked", false);
                    Utils.savePreferences_boolean(myActivity, "ufk_fishes_rak_locked", false);
                    Utils.savePreferences_boolean(myActivity, "ufk_fishes_kagylok_locked", false);
                    Utils.savePreferences_boolean(myActivity, "ufk_fishes_fejlabuak_locked", false);
                } else {
                    Utils.savePreferences_boolean(myActivity, "developer_mode_fishes_unlock", false);
                    Utils.savePreferences_boolean(myActivity, "ufk_fishes_edesvizi_locked", true);
                    Utils.savePreferences_boolean(myActivity, "ufk_fishes_tengeri_locked", true);
                    Utils.savePreferences_boolean(myActivity, "ufk_fishes_emlosok_locked", true);
                    Utils.savePreferences_boolean(myActivity, "ufk_fishes_rak_locked", true);
                    Utils.savePreferences_boolean(myActivity, "ufk_fishes_kagylok_locked", true);
                    Utils.savePreferences_boolean(myActivity, "ufk_fishes_fejlabuak_locked", true);
                }
            }
        });
        developer_force_adaptive_banner.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Utils.savePreferences_boolean(myActivity, "developer_mode_force_adaptive_banner", developer_force_adaptive_banner.isChecked());
            }
        });

        // A long press hides the image and shows the code field with focus and the soft keyboard.
        // Returning true consumes the press.
        rsd_about_image.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                rsd_about_image.setVisibility(View.GONE);
                developer_code_input.setVisibility(View.VISIBLE);
                developer_code_input.requestFocus();
                imm.showSoftInput(developer_code_input, InputMethodManager.SHOW_IMPLICIT);
                return true;
            }
        });

        final EditText text1 = developer_code_input;
        text1.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable etd) {
                // The text is compared with a fixed string after every edit. On a match the
                // keyboard is hidden, all developer switches appear and the field is hidden.
                // Outside developer mode the switches keep their XML checked state, since
                // setChecked ran only in the developer branch.
                if ("197507076797".equalsIgnoreCase(text1.getText().toString())) {
                    imm.hideSoftInputFromWindow(text1.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    developer_switch.setVisibility(View.VISIBLE);
                    developer_force_native_switch.setVisibility(View.VISIBLE);
                    developer_extra_remote.setVisibility(View.VISIBLE);
                    developer_googleservice_off_switch.setVisibility(View.VISIBLE);
                    developer_fishes_unlock_switch.setVisibility(View.VISIBLE);
                    developer_force_adaptive_banner.setVisibility(View.VISIBLE);
                    text1.setVisibility(View.GONE);
                }
            }
        });

        // The store badge opens this app's listing with the scheme that matches the GMS flag,
        // falling back to the web listing.
        badge_play_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                if (is_Google_GMS) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=org.valvovo.ultimatefishingknots")));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=org.valvovo.ultimatefishingknots")));
                    }
                }else{
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("appmarket://details?id=org.valvovo.ultimatefishingknots")));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=org.valvovo.ultimatefishingknots")));
                    }
                }
            }
        });

        // Opens the page in the installed app when present: a version code of 3002850 or higher
        // gets the facewebmodal URI, and older versions get the page URI. Any exception, including
        // the lookup failing when the app is absent, opens the page in the browser instead. An
        // installed but disabled app opens nothing.
        badge_facebook_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                PackageManager packageManager = getPackageManager();
                Intent facebook = null;
                try {
                    boolean facebook_app = packageManager.getApplicationInfo("com.facebook.katana", 0).enabled;
                    int FB_version_code = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
                    if (facebook_app) {
                        if (FB_version_code >= 3002850) {
                            //generate intents to open Facebook app
                            facebook = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://facewebmodal/f?href=https://www.facebook.com/ultimatefishingknots/"));
                        }else{
                            //generate intents to open Facebook app (old style)
                            facebook = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/431020860426038"));
                        }
                        startActivity(facebook);
                    }
                } catch (Exception e) {
                    // no Facebook app: open the page in the browser
                    facebook = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/ultimatefishingknots"));
                    startActivity(facebook);
                }
            }
        });

        alertDialog.setTitle(R.string.main_about);
        alertDialog.setCancelable(true);
        // Back closes the dialog, but touches outside it do not. FLAG_FULLSCREEN hides the status
        // bar while it is shown.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setIcon(R.drawable.icon_menu_info);
        alertDialog.setView(view);
        alertDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.dialog_close), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.show();
    }

    /**
     * Shows a non-cancelable notice whose close button stays disabled for five seconds while it
     * counts down. The purchase button has an empty handler.
     */
    private void open_adblocker_Dialog() {
        final AlertDialog alertDialog = new AlertDialog.Builder(myActivity).create();

        View view = LayoutInflater.from(myContext).inflate(R.layout.adblocker, null);
        Button adblokcer_purchase_button = view.findViewById(R.id.adblokcer_purchase_button);
        Button adblokcer_close_button = view.findViewById(R.id.adblokcer_close_button);
        adblokcer_close_button.setEnabled(false);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(alertDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        alertDialog.setTitle("Adblocker detected!!!");
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setIcon(R.drawable.icon_change_log);

        alertDialog.setView(view);
        alertDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        adblokcer_purchase_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
            }
        });
        adblokcer_close_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
        // The widened layout params come from this dialog window's attributes copied before
        // show(), and they are applied only after show().
        alertDialog.getWindow().setAttributes(lp);

        // Ticks every 1000 ms for 5000 ms. The label is "00:0" plus the whole seconds left; for
        // example, 3400 ms left shows 00:03. That format fits because the count never exceeds 5.
        // onFinish restores the close text and enables the button.
        new CountDownTimer(5000, 1000) {

            public void onTick(long millisUntilFinished) {
                adblokcer_close_button.setEnabled(false);
                adblokcer_close_button.setText("00:0" + millisUntilFinished / 1000);
            }

            public void onFinish() {
                adblokcer_close_button.setText(getString(R.string.dialog_close));
                adblokcer_close_button.setEnabled(true);
            }
        }.start();

    }

    /**
     * The dialog cannot be closed by back or by an outside touch, so the OK button is the only way
     * out. It also links to the social page and to a promo row.
     */
    private void open_whatsnew_Dialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.whatsnew, null);
        TextView promo = view.findViewById(R.id.promo);
        TableRow tablerow_promo = view.findViewById(R.id.tablerow_promo);
        TextView facemagic_link = view.findViewById(R.id.changelog_text_facebook);
        GifImageView new_ani_gif = view.findViewById(R.id.new_ani_gif);

        // On the light theme the promo and link texts are set to white. Other themes keep the
        // layout's colors.
        String tmp_theme=Utils.readPreferences_string(myActivity, "theme", "light");
        if (tmp_theme.equals("light")) {
            promo.setTextColor(getResources().getColor(R.color.White));
            facemagic_link.setTextColor(getResources().getColor(R.color.White));
        }

        final AlertDialog alertDialog = new AlertDialog.Builder(myActivity).create();
        alertDialog.setTitle(R.string.main_whatsnew);
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setIcon(R.drawable.icon_menu_info);
        alertDialog.setView(view);
        alertDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Same app-or-browser choice as the about dialog's social badge.
        facemagic_link.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                PackageManager packageManager = getPackageManager();
                Intent facebook = null;
                try {
                    boolean facebook_app = packageManager.getApplicationInfo("com.facebook.katana", 0).enabled;
                    int FB_version_code = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
                    if (facebook_app) {
                        if (FB_version_code >= 3002850) {
                            //generate intents to open Facebook app
                            facebook = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://facewebmodal/f?href=https://www.facebook.com/ultimatefishingknots/"));
                        }else{
                            //generate intents to open Facebook app (old style)
                            facebook = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/431020860426038"));
                        }
                        startActivity(facebook);
                    }
                } catch (Exception e) {
                    // no Facebook app: open the page in the browser
                    facebook = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/ultimatefishingknots"));
                    startActivity(facebook);
                }
            }
        });
        // The promo row opens another app's store listing, with the same scheme choice and web
        // fallback as the menu entries.
        tablerow_promo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                if (is_Google_GMS) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=org.valvovo.facepainting123")));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=org.valvovo.facepainting123")));
                    }
                }else{
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("appmarket://details?id=org.valvovo.facepainting123")));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=org.valvovo.facepainting123")));
                    }
                }
            }
        });
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.show();
    }

    /**
     * Confirming records rating_done before opening the store listing, so the launch-count check
     * never shows this dialog again. "Later" only dismisses, so the dialog returns at the next
     * launch count that passes the six test.
     */
    private void open_rate_app_Dialog_sweet(){

        String tmp_theme=Utils.readPreferences_string(myActivity, "theme", "light");
        // DARK_STYLE is static, so it is set from the theme before each build. Only the "black"
        // theme turns it on.
        SweetAlertDialog.DARK_STYLE = tmp_theme.equals("black");

        SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
                .setTitleText(getResources().getString(R.string.main_rate_app))
                .setContentText(getResources().getString(R.string.rate_app))
                .setConfirmText(getString(R.string.main_rate_app_now))
                .setCancelText(getString(R.string.main_rate_app_later));
        pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                Utils.savePreferences_boolean(myActivity, "rating_done", true);
                if (is_Google_GMS) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=org.valvovo.ultimatefishingknots")));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=org.valvovo.ultimatefishingknots")));
                    }
                }else{
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("appmarket://details?id=org.valvovo.ultimatefishingknots")));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=org.valvovo.ultimatefishingknots")));
                    }
                }
                sweetAlertDialog.cancel();
            }
        });
        pDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
            }
        });
        pDialog.show();

        // The buttons are looked up after show(), when the dialog's views exist. They allow three
        // lines at text size 15 and get a 40 dp minimum height, converted by dpToPx.
        Button confirm_button = pDialog.findViewById(R.id.confirm_button);
        Button cancel_button = pDialog.findViewById(R.id.cancel_button);

        confirm_button.setMaxLines(3);
        confirm_button.setTextSize(15);

        cancel_button.setMaxLines(3);
        cancel_button.setTextSize(15);

        // Both buttons get MATCH_PARENT in both directions, replacing the layout params the dialog
        // gave them. Only the cancel button also gets a 10 px right margin.
        LinearLayout.LayoutParams layoutParams_cancel = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        );
        layoutParams_cancel.setMargins(0,0,10,0);
        cancel_button.setMinHeight(dpToPx(40));
        cancel_button.setLayoutParams(layoutParams_cancel);

        LinearLayout.LayoutParams layoutParams_OK = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        );
        confirm_button.setMinHeight(dpToPx(40));
        confirm_button.setLayoutParams(layoutParams_OK);
    }

    /**
     * Only informs the user: its single OK button closes it and starts no purchase.
     */
    private void open_ad_remove_Dialog_sweet(){
        String tmp_theme=Utils.readPreferences_string(myActivity, "theme", "light");
        SweetAlertDialog.DARK_STYLE = tmp_theme.equals("black");

        SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
                .setTitleText(getResources().getString(R.string.menu_remove_ads))
                .setContentText(getResources().getString(R.string.main_remove_ads))
                .setConfirmText(getString(R.string.dialog_ok));
        pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.cancel();
            }
        });
        pDialog.show();
    }

    /**
     * Stops the dim timer and undoes any dimming, so the window is not left dim while the activity
     * is paused. It then pauses the banner.
     */
    @Override
    public void onPause() {
        hl_timeout.removeCallbacks(screentimeout);
        if (dimmed) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.screenBrightness = normalBright;
            getWindow().setAttributes(lp);
            dimmed = false;
        }
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    /**
     * Reapplies the stored language, restarts the dim timer and resumes the banner. It also
     * requests an interstitial if none is held and interstitials are allowed.
     */
    @Override
    public void onResume() {
        Utils.set_Language_from_sharedpreference(myActivity, getBaseContext());

        hl_timeout.postDelayed(screentimeout, Utils.screen_dim_timeout);
        if (adView != null) {
            adView.resume();
        }
        // Reloads are skipped while an ad is held, without GMS, or when Utils.adfree_interstitial
        // is true.
        if (interstitialAd_Google == null && is_Google_GMS && !Utils.adfree_interstitial(myActivity)){
            requestNewInterstitial_Google();
        }
        super.onResume();
    }
    /**
     * Releases the banner, ends the billing connection only while it is ready, and unregisters the
     * update listener.
     */
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        if(mBillingClient != null && mBillingClient.isReady()){
            mBillingClient.endConnection();
        }
        if (mAppUpdateManager != null) { // Unregister the InstallStateUpdatedListener.
            mAppUpdateManager.unregisterListener(installStateUpdatedListener);
        }
        super.onDestroy();
    }

    /**
     * Back closes an open drawer first. The default back behavior runs only when the drawer is
     * closed.
     */
    @Override
    public void onBackPressed() {
        if (myDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            myDrawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Takes a package name. Returns true if the package manager knows the package, and false on
     * NameNotFoundException.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }

    /**
     * Scans /etc/hosts line by line and returns true at the first line containing "admob". Read
     * failures return false, the same result as no match.
     */
    private boolean is_hosts_file_modified(){
        BufferedReader br = null;
        boolean is_modified = false;
        try {
            br = new BufferedReader(new InputStreamReader(new FileInputStream("/etc/hosts")));
            String line;
            while((line = br.readLine()) != null) {
                // an ad blocker redirects the admob hosts here
                if (line.contains("admob")){
                    is_modified = true;
                    br.close();
                    return is_modified;
                }
            }
            br.close();
        } catch (IOException e) {
            return false;
        }
        return is_modified;
    }

    /**
     * Finishes the activity and restarts it with the same intent, so onCreate reapplies language
     * and theme.
     */
    private void restartActivity() {
        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }

    /**
     * Scales by the screen's horizontal physical dpi over DENSITY_DEFAULT, which is 160. With an
     * xdpi of 320, 40 dp becomes 80 px after rounding.
     */
    public int dpToPx(int dp) {
        return Math.round(dp * (getBaseContext().getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * Settings returns its changes as bit flags in the result code. A set theme bit or language
     * bit restarts the activity so the change takes effect; for example, a result carrying only
     * RESULT_CODE_LANG_CHANGED still restarts.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        if (developer_mode) { Toast.makeText(myContext, "Main: onActivityResult\nrequest code: " + requestCode + "\nresult code: " + resultCode, Toast.LENGTH_SHORT).show(); }
        switch (requestCode) {
            case Utils.REQUEST_CODE_INAPP_UPDATE: {
                if (resultCode != RESULT_OK) {
                    Log.e(TAG, "IAU: onActivityResult: app download failed");
                }
                break;
            }
            case Utils.REQUEST_CODE_SETTINGS_ACTIVITY: {
                if ((resultCode & Utils.RESULT_CODE_THEME_CHANGED) != 0){
                    restartActivity();
                }
                if ((resultCode & Utils.RESULT_CODE_LANG_CHANGED) != 0){
                    restartActivity();
                }
                break;
            }
        }
        super.onActivityResult(requestCode,resultCode,intent);
    }

    /**
     * Asks before consuming. Yes consumes the stored ad-removal token, and the response listener
     * then relocks content.
     */
    public void consumeItem() {
        new AlertDialog.Builder(myActivity)
                .setTitle("Consume?")
                .setMessage("Do you really want to consume ITEM_SKU_AD_REMOVAL?")
                .setIcon(R.drawable.icon_delete)
                .setPositiveButton(R.string.dialog_yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // The token stays null until a purchase query has found an ad-removal
                        // purchase. Consuming earlier only shows a toast.
                        if (remove_ad_sku_token != null) {
                            ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(remove_ad_sku_token).build();
                            Log.d(TAG, "BL5 (" + Thread.currentThread().getName() + ") consumeItem, ITEM_SKU_AD_REMOVAL token: " + remove_ad_sku_token);
                            mBillingClient.consumeAsync(consumeParams, myConsumeResponseListener);
                        }else{
                            Toast.makeText(myContext, "consumeItem: remove_ad_sku_token = NULL", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .setNegativeButton(R.string.dialog_no, null)
                .show();
    }

    /**
     * Snapshots the current preference values before fetching, so the completion handler can
     * compare old and new. The handler runs on success and on failure, copies every key into
     * preferences, and logs changes of two ad triggers to analytics.
     */
    private void Firebase_fetchRemoteConfigValues(){
        int old_ufk_admob_native_ad_trigger = Utils.readPreferences_int(myActivity, "ufk_admob_adv_native_ad_trigger", Utils.admob_native_ad_trigger_c);
        int old_ufk_interstitial_trigger = Utils.readPreferences_int(myActivity, "ufk_admob_interstitial_trigger", Utils.admob_interstitial_trigger_c);
        int old_ufk_fishes_interstitial_trigger = Utils.readPreferences_int(myActivity, "ufk_fishes_interstitial_trigger", Utils.admob_fishes_interstitial_trigger_c);
        int old_ufk_test_variable = Utils.readPreferences_int(myActivity, "ufk_test_variable", Utils.test_variable);
        boolean old_ufk_temp_ad_free = Utils.readPreferences_boolean(myActivity, "ufk_temp_ad_free", false);
        boolean old_ufk_temp_ad_free_fullscreen = Utils.readPreferences_boolean(myActivity, "ufk_temp_ad_free_fullscreen", false);
        String old_ufk_temp_ad_free_message = Utils.readPreferences_string(myActivity, "ufk_temp_ad_free_message", "");
        boolean old_ufk_smart_banner = Utils.readPreferences_boolean(myActivity, "ufk_smart_banner", true);
        boolean old_ufk_adaptive_banner = Utils.readPreferences_boolean(myActivity, "ufk_adaptive_banner", false);

        if (BuildConfig.DEBUG_MODE) {
            Firebase_cacheExpiration = 0;
        }
        if (mFirebaseRemoteConfig != null) {
            // Passing the activity scopes the completion listener to it, so the listener is
            // removed when the activity stops.
            mFirebaseRemoteConfig.fetch(Firebase_cacheExpiration).addOnCompleteListener(myActivity, new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                    if (task.isSuccessful()) {
                        if (developer_mode) {
                            Toast.makeText(myContext, "Firebase: fetch succeeded", Toast.LENGTH_SHORT).show();
                        }
                        // activate() makes the fetched values visible to the getters. On failure,
                        // the reads below return the previously active values or the XML defaults.
                        mFirebaseRemoteConfig.activate();
                    } else {
                        if (developer_mode) {
                            Toast.makeText(myContext, "Firebase: fetch failed", Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Remote values are read as longs and narrowed to int for the int preferences.
                    int ufk_admob_native_ad_trigger = (int) (mFirebaseRemoteConfig.getLong("ufk_admob_adv_native_ad_trigger"));
                    int ufk_interstitial_trigger = (int) (mFirebaseRemoteConfig.getLong("ufk_admob_interstitial_trigger"));
                    int ufk_fishes_interstitial_trigger = (int) (mFirebaseRemoteConfig.getLong("ufk_fishes_interstitial_trigger"));
                    int ufk_test_variable = (int) (mFirebaseRemoteConfig.getLong("ufk_test_variable"));
                    boolean ufk_temp_ad_free = mFirebaseRemoteConfig.getBoolean("ufk_temp_ad_free");
                    boolean ufk_temp_ad_free_fullscreen = mFirebaseRemoteConfig.getBoolean("ufk_temp_ad_free_fullscreen");
                    String ufk_temp_ad_free_message = mFirebaseRemoteConfig.getString("ufk_temp_ad_free_message");
                    boolean ufk_smart_banner = mFirebaseRemoteConfig.getBoolean("ufk_smart_banner");
                    boolean ufk_adaptive_banner = mFirebaseRemoteConfig.getBoolean("ufk_adaptive_banner");

                    // Every value is saved whether it changed or not, so the preferences mirror
                    // the config. Readers such as the Fishes trigger test see it from then on.
                    Utils.savePreferences_int     (myActivity, "ufk_admob_adv_native_ad_trigger", ufk_admob_native_ad_trigger);
                    Utils.savePreferences_int     (myActivity, "ufk_admob_interstitial_trigger", ufk_interstitial_trigger);
                    Utils.savePreferences_int     (myActivity, "ufk_fishes_interstitial_trigger", ufk_fishes_interstitial_trigger);
                    Utils.savePreferences_int     (myActivity, "ufk_test_variable", ufk_test_variable);
                    Utils.savePreferences_boolean (myActivity, "ufk_temp_ad_free", ufk_temp_ad_free);
                    Utils.savePreferences_boolean (myActivity, "ufk_temp_ad_free_fullscreen", ufk_temp_ad_free_fullscreen);
                    Utils.savePreferences_string  (myActivity, "ufk_temp_ad_free_message",ufk_temp_ad_free_message);
                    Utils.savePreferences_boolean (myActivity, "ufk_smart_banner", ufk_smart_banner);
                    Utils.savePreferences_boolean (myActivity, "ufk_adaptive_banner", ufk_adaptive_banner);

                    // The old/new summary toast needs both developer mode and the extra-remote
                    // switch from the about dialog.
                    if (developer_mode) {
                        if (Utils.readPreferences_boolean(myActivity, "developer_mode_extra_remote", false)) {
                            Toast.makeText(myContext, "old/new ufk_native_trigger=" + old_ufk_admob_native_ad_trigger + "/" + ufk_admob_native_ad_trigger + "" +
                                            "\nold/new ufk_interstitial_trigger=" + old_ufk_interstitial_trigger + "/" + ufk_interstitial_trigger +
                                            "\nold/new ufk_fishes_interstitial_trigger=" + old_ufk_fishes_interstitial_trigger + "/" + ufk_fishes_interstitial_trigger +
                                            "\nold/new ufk_test_variable=" + old_ufk_test_variable + "/" + ufk_test_variable +
                                            "\nold/new ufk_smart_banner=" + old_ufk_smart_banner + "/" + ufk_smart_banner +
                                            "\nold/new ufk_adaptive_banner=" + old_ufk_adaptive_banner + "/" + ufk_adaptive_banner, Toast.LENGTH_LONG).show();
                        }
                    }
                    // Only the native and interstitial triggers are compared and logged. The
                    // fishes trigger and the other keys are stored without an event.
                    if (old_ufk_admob_native_ad_trigger != ufk_admob_native_ad_trigger) {
                        if (firebaseAnalytics != null) {
                            Bundle params = new Bundle();
                            params.putString(FirebaseAnalytics.Param.ITEM_NAME, "admob_native_ad_trigger");
                            params.putString(FirebaseAnalytics.Param.VALUE, String.valueOf(ufk_admob_native_ad_trigger));
                            firebaseAnalytics.logEvent("UFK_remote_config", params);
                        }
                    }
                    if (old_ufk_interstitial_trigger != ufk_interstitial_trigger) {
                        if (firebaseAnalytics != null) {
                            Bundle params = new Bundle();
                            params.putString(FirebaseAnalytics.Param.ITEM_NAME, "admob_interstitial_trigger");
                            params.putString(FirebaseAnalytics.Param.VALUE, String.valueOf(ufk_interstitial_trigger));
                            firebaseAnalytics.logEvent("UFK_remote_config", params);
                        }
                    }
                }
            });
        }
    }


    /**
     * Shown once a flexible update has downloaded. The install action calls completeUpdate, which
     * installs the update and restarts the app.
     */
    private void popupSnackbarForCompleteUpdate() {

        Snacky.builder()
                .setActivity(myActivity)
                .setActionText(getResources().getString(R.string.IAU_install))
                .setActionClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mAppUpdateManager != null) {
                            mAppUpdateManager.completeUpdate();
                        }
                    }
                })
                .setText(getResources().getString(R.string.IUA_install_text))
                .setDuration(Snacky.LENGTH_LONG)
                .setIcon(R.drawable.icon_play_store)
                .success()
                .show();
    }

    /**
     * Starts a load only when no ad is held. The ad is stored on load and the field is nulled on
     * failure, so a later onResume or dismissal can try again.
     */
    private void requestNewInterstitial_Google() {

        if (interstitialAd_Google == null) {
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(
                myContext, admob_id, adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialad) {
                        // The loaded ad is only stored here. It is shown later by a Fishes tap
                        // that passes the trigger test.
                        interstitialAd_Google = interstitialad;
                        Log.i(TAG, "Ads: interstitialAd onAdLoaded");
                        if (developer_mode) {
                            Toast.makeText(myContext, "interstitialAd_Google LOADED", Toast.LENGTH_SHORT).show();
                        }
                    }
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        // Handle the error
                        Log.i(TAG, "Ads: interstitialAd Error:"+ adError.getMessage());
                        if (developer_mode) {
                            Toast.makeText(myContext, "Ads: Google Interstatial onAdFailedToLoad= " + adError.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        interstitialAd_Google = null;
                    }
                });
        }
    }

    /**
     * Adds the bottom banner once per activity. The banner loads, its listener tags it when the ad
     * arrives, and a layout listener pads the pager so the banner covers no content.
     */
    private void adview_add_request_setdimension() {
        // The temporary ad-free toast needs one of the two temporary flags and a nonempty message,
        // and it is skipped once the purchase flag is stored. It runs before the once-only guard,
        // so every call can show it.
        if ((Utils.readPreferences_boolean(myActivity, "ufk_temp_ad_free", false)
                || Utils.readPreferences_boolean(myActivity, "ufk_temp_ad_free_fullscreen", false))
                && Utils.readPreferences_string(myActivity, "ufk_temp_ad_free_message", "").length()!=0
                && !Utils.readPreferences_boolean(myActivity, "ad-free", false)) {
            Toasty.info(myContext, Utils.readPreferences_string(myActivity, "ufk_temp_ad_free_message", ""), Toast.LENGTH_SHORT).show();
        }

        // This is the onCreate value, so a purchase made this session does not stop the call. The
        // purchase path removes the banner itself.
        if (!ad_free) {
            Log.i(TAG, "Ads: NOT ad_free");
            // getAndSet sets the flag and returns its old value in one step, so of two calls only
            // the first sees false and continues.
            if (is_adview_add_request_setdimension_called.getAndSet(true)) {
                Log.i(TAG, "GDPR: is_adview_add_request_setdimension_called.getAndSet(true)");
                return;
            }
            Log.i(TAG, "GDPR: adview_add_request_setdimension is called");
            if (is_Google_GMS) {
                adView = new AdView(myContext);
                adView.setAdUnitId(getResources().getString(R.string.admob_adUnitId_smart_banner));
                adView.setAdSize(Utils.set_adsize(myActivity));
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // ALIGN_PARENT_BOTTOM places the banner at the bottom of the RelativeLayout. The
                // pager padding added after loading keeps the last content above it.
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);

                Log.d(TAG, "Ads: Admob addView");
                main_layout.addView(adView, params);
                // Hirdetesi keres inditasa
                AdRequest adRequest = new AdRequest.Builder().build();
                // The view is attached to the layout before loadAd, and the listeners are set
                // right after the request is made.
                adView.loadAd(adRequest);

                // Lehetseges hirdetes esemenyek (event) elkapasa:
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // The Boolean tag marks a loaded ad. The layout listener below ignores
                        // layout passes until it is set.
                        adView.setTag(true);
                        Log.d(TAG, "Ads: adview onAdLoaded");
                        if (developer_mode) {
                            Toast.makeText(myContext, "Ads: Admob load OK", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        int errorCode = adError.getCode();
                        Bundle params = new Bundle();
                        String errorReason = Utils.getErrorReason(errorCode);
                        if (developer_mode) {
                            Toast.makeText(myContext, "Ads: Admob onAdFailedToLoad: "+errorReason, Toast.LENGTH_SHORT).show();
                        }
                        Log.d(TAG, "Ads: Admob onAdFailedToLoad: "+errorReason);
                        // Ad-blocker telemetry runs only while a network is available. A match
                        // sets the item name: error code 0 with one known blocker package
                        // installed, or an /etc/hosts entry containing "admob" with one of several
                        // listed packages installed. Each match overwrites the same key, so the
                        // last match wins.
                        if (Utils.isNetworkAvailable(myActivity)){
                            if (firebaseAnalytics != null) {
                                if (errorCode==0 && appInstalledOrNot("org.adblockplus.android")) {
                                    params.putString(FirebaseAnalytics.Param.ITEM_NAME, "Adblocker: adblockplus");
                                }
                                if (is_hosts_file_modified()) {
                                    if (appInstalledOrNot("org.adaway")) {
                                        params.putString(FirebaseAnalytics.Param.ITEM_NAME, "Adblocker: Adaway");
                                    }
                                    if (appInstalledOrNot("com.bigtincan.android.adfree")) {
                                        params.putString(FirebaseAnalytics.Param.ITEM_NAME, "Adblocker: Adfree");
                                    }
                                    if (appInstalledOrNot("com.adguard.android")) {
                                        params.putString(FirebaseAnalytics.Param.ITEM_NAME, "Adblocker: Adguard");
                                    }
                                    if (appInstalledOrNot("com.adlock")) {
                                        params.putString(FirebaseAnalytics.Param.ITEM_NAME, "Adblocker: Adlock");
                                    }
                                    if (appInstalledOrNot("com.seven.adclear")) {
                                        params.putString(FirebaseAnalytics.Param.ITEM_NAME, "Adblocker: Adclear");
                                    }
                                    if (appInstalledOrNot("com.savageorgiev.blockthis")) {
                                        params.putString(FirebaseAnalytics.Param.ITEM_NAME, "Adblocker: Blockthis");
                                    }
                                    if (appInstalledOrNot("org.jak_linux.dns66")) {
                                        params.putString(FirebaseAnalytics.Param.ITEM_NAME, "Adblocker: DNS66");
                                    }
                                    // If the hosts file matched but no listed package was found,
                                    // and nothing was set earlier, a generic label is used.
                                    if (params.size() == 0) {
                                        params.putString(FirebaseAnalytics.Param.ITEM_NAME, "Adblocker: some adblocker");
                                    }

                                }
                                // An event is logged only when some label was set. A plain failure
                                // with no blocker found logs nothing.
                                if (params.size() >0 && firebaseAnalytics != null) {
                                    firebaseAnalytics.logEvent("UFK_adblocker", params);
                                }
                            }
                        }
                    }
                });
                // once the banner is loaded, pad the pager by its height
                adView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Runs on every layout pass but pads only once. It needs a loaded ad, a
                        // nonzero height, no existing bottom padding, and a banner under 16% of
                        // the system display height.
                        if (adView.getTag() != null && adView.getTag() instanceof Boolean) {
                            int bannerHeight = adView.getHeight();
                            int bannerWidth = adView.getWidth();
                            int screen_height = Resources.getSystem().getDisplayMetrics().heightPixels;
                            Log.d(TAG, "Ads: Google banner: Width x Height=" + bannerWidth + " x " + bannerHeight);
                            Log.d(TAG, "Ads: Screen_height=" + screen_height);
                            // Worked case: on a 2000 px tall display the limit is 320 px, so a 150
                            // px banner passes and becomes the pager's bottom padding. Once
                            // padded, the zero-padding test stops further changes.
                            if (bannerHeight != 0 && viewPager.getPaddingBottom() == 0  && bannerHeight < screen_height*0.16) {    //16% tuloldas jo
                                viewPager.setPadding(0, 0, 0, bannerHeight);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Reads the IAB TCF strings kept in default SharedPreferences, where each string holds '0' or
     * '1' characters by position. Purposes 1, 3 and 4 need consent. Purposes 2, 7, 9 and 10 need
     * consent or legitimate interest, each paired with vendor position 755 in the matching vendor
     * string. Missing keys read as empty strings, which makes the result false.
     */
    public boolean canShowPersonalizedAds() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(myContext);
        String purposeConsent = prefs.getString("IABTCF_PurposeConsents", "");
        String vendorConsent = prefs.getString("IABTCF_VendorConsents", "");
        String vendorLI = prefs.getString("IABTCF_VendorLegitimateInterests", "");
        String purposeLI = prefs.getString("IABTCF_PurposeLegitimateInterests", "");

        // Vendor position 755 is checked in both vendor strings. The consent bit and the
        // legitimate-interest bit are passed on as separate inputs.
        boolean googleId = hasAttribute(vendorConsent, 755);
        boolean googleLI = hasAttribute(vendorLI, 755);

        return hasConsentFor(new int[] {1, 3, 4}, purposeConsent, googleId)
                && hasConsentOrLegitimateInterestFor(new int[] {2, 7, 9, 10},
                purposeConsent, purposeLI, googleId, googleLI);
    }

    /**
     * GDPR applies only when IABTCF_gdprApplies is stored as 1. A missing key reads as 0, so the
     * user counts as non-GDPR before any consent data exists.
     */
    public boolean isGDPR(){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(myContext);
        int tmp_gdpr = prefs.getInt("IABTCF_gdprApplies", 0);
        return tmp_gdpr == 1;
    }

    /**
     * Positions are 1-based: index 2 reads charAt(1), so "0101" gives true for 2 and false for 1.
     * A string shorter than the index, including the empty string, gives false. Callers pass only
     * indices of 1 or more.
     */
    private boolean hasAttribute(String input, int index) {
        return input.length() >= index && input.charAt(index-1) == '1';
    }

    /**
     * All listed purposes must be '1', and vendor consent must also hold. For example, purposes
     * "1101" fail on purpose 3. With no indices, the result is just vendorConsent.
     */
    private boolean hasConsentFor(int[] indices, String purposeString, boolean vendorConsent) {
        boolean ok = true;

        for ( int i : indices ) {
            ok = ok && hasAttribute(purposeString, i);
        }

        return  ok && vendorConsent;
    }

    /**
     * Each purpose passes through either pairing: its legitimate-interest bit with the vendor's
     * legitimate interest, or its consent bit with vendor consent. One purpose failing both makes
     * the result false.
     */
    private boolean hasConsentOrLegitimateInterestFor(int[] indices, String purposeConsents,
                                                      String purposeLIs, boolean vendorConsent, boolean vendorLI) {
        boolean ok = true;

        for (int i : indices) {
            ok = ok && (
                    (hasAttribute(purposeLIs, i) && vendorLI)
                            || (hasAttribute(purposeConsents, i) && vendorConsent)
            );
        }

        return ok;
    }

    /**
     * Refreshes consent info, then lets the SDK show its form if one is required; the callback
     * runs after the form closes or when no form is needed. NOT_REQUIRED loads the banner right
     * away. A GDPR user whose TCF data allows personalized ads also gets the banner. A GDPR user
     * without it gets a custom dialog offering to retry consent or buy ad removal.
     */
    private void requestConsentInfoUpdate(){
        Bundle params = new Bundle();
        // The consent information object is fetched again on each run, replacing the one stored in
        // onCreate.
        consentInformation = UserMessagingPlatform.getConsentInformation(myContext);
        consentInformation.requestConsentInfoUpdate(
                this,
                Consentparams,
                () -> UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                        this,
                        loadAndShowError -> {
                            // Consent has been gathered.
                            switch (consentInformation.getConsentStatus()) {
                                case ConsentInformation.ConsentStatus.UNKNOWN:
                                    Log.i(TAG, "GDPR: ConsentStatus: UNKNOWN");
                                    break;
                                // Outside consent scope no TCF check is made and the banner is
                                // requested directly. A later call from the branch below is
                                // stopped by the AtomicBoolean.
                                case ConsentInformation.ConsentStatus.NOT_REQUIRED:
                                    Log.i(TAG, "GDPR: ConsentStatus: NOT_REQUIRED. loading ads");
                                    adview_add_request_setdimension();
                                    break;
                                case ConsentInformation.ConsentStatus.REQUIRED:
                                    Log.i(TAG, "GDPR: ConsentStatus: REQUIRED");
                                    break;
                                case ConsentInformation.ConsentStatus.OBTAINED:
                                    Log.i(TAG, "GDPR: ConsentStatus: OBTAINED");
                                    break;
                                default:
                                    Log.i(TAG, "GDPR: ConsentStatus is unknown");
                                    break;
                            }
                            // A form error does not stop the checks below. They run on whatever
                            // consent data is stored.
                            if (loadAndShowError != null) {
                                // Consent gathering failed.
                                Log.w(TAG, String.format("GDPR: %s: %s",
                                        loadAndShowError.getErrorCode(),
                                        loadAndShowError.getMessage()));
                            }

                            Log.i(TAG, "Ads: GDPR: {ConsentInfoUpdate} ad_free: " + Boolean.toString(ad_free) + ", isGDPR="+ isGDPR()
                                    + ", canRequestAds:" + Boolean.toString(consentInformation.canRequestAds())
                                    + ", canShowPersonalizedAds:" + Boolean.toString(canShowPersonalizedAds()));
                                // The banner needs GDPR to apply, canRequestAds and the TCF
                                // purposes. When GDPR does not apply, only the NOT_REQUIRED case
                                // above loads it.
                                if (isGDPR() && consentInformation.canRequestAds() && canShowPersonalizedAds()) {
                                    if (firebaseAnalytics != null) {
                                        params.putString(FirebaseAnalytics.Param.ITEM_NAME, "GDPR");
                                        firebaseAnalytics.logEvent("canShowPersonalizedAds_is_OK", params);
                                    }
                                    Log.i(TAG, "Ads: GDPR: canShowPersonalizedAds = OK");
                                    adview_add_request_setdimension();
                                }else {
                                    // Only the GDPR case without personalized-ads data gets the
                                    // dialog. GDPR with that data but canRequestAds false, or a
                                    // non-GDPR user, gets nothing here.
                                    if (isGDPR() && !canShowPersonalizedAds()) {
                                        Log.i(TAG, "Ads: GDPR: ConsentDialog");
                                        String tmp_theme = Utils.readPreferences_string(myActivity, "theme", "light");
                                        SweetAlertDialog.DARK_STYLE = tmp_theme.equals("black");

                                        // The dialog cannot be dismissed by back or an outside
                                        // touch, so the user must pick OK or remove-ads.
                                        ConsentDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                                                .setTitleText(getString(R.string.Consent_dialog_title))
                                                .setContentText(getString(R.string.Consent_dialog_body))
                                                .setConfirmText(getString(R.string.dialog_ok))
                                                .setCancelText(getString(R.string.menu_remove_ads));
                                        ConsentDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                // OK resets consent and restarts this method, so the
                                                // form is shown again. The direct banner call here
                                                // helps only if the stored data already allows ads,
                                                // and the AtomicBoolean keeps it from adding a
                                                // second banner.
                                                consentInformation.reset();
                                                requestConsentInfoUpdate();
                                                if (canShowPersonalizedAds() && !is_adview_add_request_setdimension_called.get()) {
                                                    adview_add_request_setdimension();
                                                }
                                                ConsentDialog.dismissWithAnimation();
                                            }
                                        });
                                        ConsentDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                // Same purchase launch as the menus. The result
                                                // comes back through purchasesUpdatedListener, whose
                                                // failure branch reruns the consent flow.
                                                if (mBillingClient != null && remove_ad_skudetails != null) {
                                                    ImmutableList productList = ImmutableList.of(
                                                            BillingFlowParams.ProductDetailsParams.newBuilder()
                                                                    .setProductDetails(remove_ad_skudetails)
                                                                    .build()
                                                    );

                                                    BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                                            .setProductDetailsParamsList(productList)
                                                            .build();

                                                    BillingResult br = mBillingClient.launchBillingFlow(myActivity, billingFlowParams);
                                                    String sDebugMessage = (br.getDebugMessage().length() == 0) ? "n/a " : br.getDebugMessage();
                                                    Log.d(TAG, "BL5 (" + Thread.currentThread().getName() + ") launchBillingFlow: " + Utils.getBillingResponse(br.getResponseCode()) + " | DebugMessage: " + sDebugMessage);
                                                }
                                                // Shows an error toast when no ready billing client
                                                // exists, whether or not a flow was launched.
                                                if (mBillingClient == null || !mBillingClient.isReady()) {
                                                    Toasty.error(myActivity, "mBillingClient is not ready!", Toast.LENGTH_SHORT, true).show();
                                                }
                                                ConsentDialog.dismissWithAnimation();
                                            }
                                        });
                                        ConsentDialog.setCanceledOnTouchOutside(false);
                                        ConsentDialog.setCancelable(false);
                                        ConsentDialog.show();
                                    }
                                }
                        }),
                formError -> Log.w(TAG, String.format("GDPR: Error %s: %s",
                        formError.getErrorCode(),
                        formError.getMessage()))
        );
        // This status is read right after the update is requested, before its callbacks run. It
        // therefore logs the status cached from an earlier session.
        switch (consentInformation.getConsentStatus()) {
            case ConsentInformation.ConsentStatus.UNKNOWN:
                Log.i(TAG, "GDPR: requestConsentInfoUpdate ConsentStatus: UNKNOWN");
                break;
            case ConsentInformation.ConsentStatus.NOT_REQUIRED:
                Log.i(TAG, "GDPR: requestConsentInfoUpdate ConsentStatus: NOT_REQUIRED");
                break;
            case ConsentInformation.ConsentStatus.REQUIRED:
                Log.i(TAG, "GDPR: requestConsentInfoUpdate ConsentStatus: REQUIRED");
                break;
            case ConsentInformation.ConsentStatus.OBTAINED:
                Log.i(TAG, "GDPR: requestConsentInfoUpdate ConsentStatus: OBTAINED");
                break;
            default:
                Log.i(TAG, "GDPR: requestConsentInfoUpdate ConsentStatus is unknown");
                break;
        }
    }
}
