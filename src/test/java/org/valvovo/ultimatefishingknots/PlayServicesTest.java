/*
 * Robolectric tests that run the splash screen, Main, its tab fragments and the detail screens
 * while Play services are reported present, and check the ad-free flag, the remote-config
 * defaults, the billing flow, the banner and the interstitial handling. Most tests start with
 * mainFromSplash(), which runs splash() and then builds Main from the intent the splash started,
 * so Main sees what the splash wrote to the default SharedPreferences. BillingClient.heldPurchases
 * and ShadowGoogleApiAvailability.result are static, so any test may set them, and clearStore()
 * resets both after every test. idle(), tab(), collect() and shows() flush the main looper, switch
 * pager pages and search view trees for the assertions.
 */
package org.valvovo.ultimatefishingknots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.navigation.NavigationView;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The Google Play branches, reached by reporting Play services present; the stand-ins answer unpaid and fill no ad. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGoogleApiAvailability.class)
public class PlayServicesTest {
  /**
   * Product id of the ad-removal purchase; a held purchase under this id is what turns ad-free on
   * in splashReadsTheHeldPurchase.
   */
  static final String SKU = "ultimatefishingknots.ad_removal";
  /**
   * JUnit builds a new instance for each test, so this is fetched again per test from the same
   * application-wide store that the activities read and write.
   */
  final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

  @After
  public void clearStore() {
    // heldPurchases is static and would otherwise carry one test's purchases into the next splash
    // run.
    BillingClient.heldPurchases.clear();
    // Puts back the default answer, so a test that reports SERVICE_MISSING does not change the
    // tests that run after it.
    ShadowGoogleApiAvailability.result = ConnectionResult.SUCCESS;
  }

  /**
   * setup() runs create, start and resume; idling the paused main looper 1600 ms runs any work the
   * splash posts with a delay up to that long, so its preference writes and started intent exist
   * before the caller checks them.
   */
  SplashActivity splash() {
    SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
    ShadowLooper.idleMainLooper(1600, TimeUnit.MILLISECONDS);
    return splash;
  }

  /** The app's start: SplashActivity, then the Main that it opens. */
  ActivityController<Main> mainFromSplash() {
    // getNextStartedActivity takes the intent the splash started off the queue, and passing it on
    // keeps any extras the splash added.
    Intent intent = shadowOf(splash()).getNextStartedActivity();
    ActivityController<Main> main = Robolectric.buildActivity(Main.class, intent).setup();
    // Runs the callbacks Main posted during setup, such as billing and ad results, before the test
    // asserts anything.
    idle();
    return main;
  }

  @Test
  public void splashWithoutPurchaseKeepsAdsAndSavesRemoteDefaults() {
    splash();
    // The default is true, so this passes only if the splash actually wrote false.
    assertFalse(prefs.getBoolean("ad-free", true));
    // Remote Config's fetch fails here: the XML defaults reach the preferences
    assertEquals(7, prefs.getInt("ufk_admob_interstitial_trigger", -1));
    assertEquals(5, prefs.getInt("ufk_fishes_interstitial_trigger", -1));
    assertTrue(prefs.getBoolean("ufk_smart_banner", false));
    // The default is null, so the assertion also proves that the key was written.
    assertEquals("", prefs.getString("ufk_temp_ad_free_message", null));
  }

  @Test
  public void splashReadsTheHeldPurchase() {
    // An acknowledged, purchased ad-removal item; splash() must turn ad-free on and unlock the
    // fishes.
    BillingClient.heldPurchases.add(new Purchase(SKU, Purchase.PurchaseState.PURCHASED, true));
    SplashActivity splash = splash();
    assertTrue(prefs.getBoolean("ad-free", false));
    assertFalse(prefs.getBoolean("ufk_fishes_kagylok_locked", true));
    assertEquals(View.VISIBLE, splash.findViewById(R.id.splash_adfree).getVisibility());

    // an unacknowledged or pending purchase takes ad-free back and locks the fishes again
    for (Purchase purchase : new Purchase[] {new Purchase(SKU, Purchase.PurchaseState.PURCHASED, false),
        new Purchase(SKU, Purchase.PurchaseState.PENDING, false)}) {
      // Sets ad-free to true first, so the false read after splash() proves the splash took it
      // back rather than never setting it.
      prefs.edit().putBoolean("ad-free", true).commit();
      // Clears the list so that only this loop's purchase is held.
      BillingClient.heldPurchases.clear();
      BillingClient.heldPurchases.add(purchase);
      splash();
      assertFalse(prefs.getBoolean("ad-free", true));
      assertTrue(prefs.getBoolean("ufk_fishes_edesvizi_locked", false));
    }
  }

  /**
   * Runs every task that is already due on the main looper without moving the clock forward.
   */
  static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void removeAdsEndsUnpaid() {
    Main main = mainFromSplash().get();
    DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
    drawer.openDrawer(GravityCompat.START, false);
    NavigationView nav = main.findViewById(R.id.nvView);
    assertTrue(nav.getMenu().findItem(R.id.drawer_remove_ads).isVisible());
    // a tap before the product details have come starts no purchase
    ProductDetails details = main.remove_ad_skudetails;
    // With no product details the drawer tap must show nothing; the details are put back
    // afterwards for the second tap.
    main.remove_ad_skudetails = null;
    nav.getMenu().performIdentifierAction(R.id.drawer_remove_ads, 0);
    idle();
    // shows() walks every view under the decor view and matches by prefix, so only the start of
    // the dialog text is needed.
    assertFalse(shows(main.getWindow().getDecorView(), "Purchase failed"));
    main.remove_ad_skudetails = details;
    nav.getMenu().performIdentifierAction(R.id.drawer_remove_ads, 0);
    shadowOf(Looper.getMainLooper()).idle();
    // The billing client answers the purchase with USER_CANCELED, whose name and code both appear
    // in the failure text, and the ad-free flag stays off.
    assertTrue(shows(main.getWindow().getDecorView(), "Purchase failed\nResponse: USER_CANCELED (1)"));
    assertFalse(prefs.getBoolean("ad-free", false));
  }

  @Test
  public void bannerGetsNoFill() {
    // Developer mode makes ad failures show as toasts, and the test reads that toast text.
    prefs.edit().putBoolean("developer_mode", true).commit();
    // Built directly rather than from the splash, so only Main's own banner request counts.
    Main main = Robolectric.buildActivity(Main.class).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    // consent is not required, so the banner is requested and the stand-in fills none
    assertTrue(ShadowToast.showedToast("Ads: Admob onAdFailedToLoad: No fill (3)"));
  }

  /** A GDPR user without personalized consent, on a device without Play services, picks "Remove ads". */
  @Test
  public void consentDialogWithoutBillingSaysSo() {
    // No Play services, so the billing client never becomes ready; clearStore() puts back SUCCESS.
    ShadowGoogleApiAvailability.result = ConnectionResult.SERVICE_MISSING;
    // gdprApplies 1 marks the user as under GDPR, so Main shows the consent dialog.
    prefs.edit().putInt("IABTCF_gdprApplies", 1)
        .putBoolean(RuntimeEnvironment.getApplication().getString(R.string.about_verzio), false).commit();
    mainFromSplash();
    SweetAlertDialog consent = (SweetAlertDialog) ShadowDialog.getLatestDialog();
    assertEquals(RuntimeEnvironment.getApplication().getString(R.string.Consent_dialog_title), consent.getTitleText());
    // Cancel is the choice without personalized ads, which leads to remove-ads; the toast shows
    // that the request stopped at the billing check.
    consent.findViewById(cn.pedant.SweetAlert.R.id.cancel_button).performClick();
    assertEquals("mBillingClient is not ready!", ShadowToast.getTextOfLatestToast());
  }

  /** A loaded interstitial that then fails to show (the stand-in loads none). */
  static class FailingAd extends InterstitialAd {
    /**
     * Set by the page under test before show(); show() calls it, so the page must register a
     * callback first.
     */
    FullScreenContentCallback callback;

    @Override
    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
      this.callback = callback;
    }

    @Override
    public void show(Activity activity) {
      // Reports the failure synchronously, so the page's failure handling runs inside the
      // performClick that asked for the ad.
      callback.onAdFailedToShowFullScreenContent(new AdError(0, "not shown"));
    }
  }

  /**
   * Switches the pager without animation, idles so ViewPager2 creates the page, then finds it by
   * the "f" + position tag that FragmentStateAdapter gives when item ids equal positions; returns
   * null if no page was created.
   */
  private static Fragment tab(Main main, int position) {
    ((ViewPager2) main.findViewById(R.id.pager)).setCurrentItem(position, false);
    idle();
    return main.getSupportFragmentManager().findFragmentByTag("f" + position);
  }

  /** On a tap that is due an ad, an ad that fails to show still lets the tap open its screen. */
  @Test
  public void interstitialThatFailsToShowStillOpensTheTappedScreen() {
    Main main = mainFromSplash().get();
    knot_data knot = new knot_data(main, 1);
    Favorites.add_to_favorites(main, 1, knot.get_icon_res_id(), knot.get_layout_res_str(), knot.get_chapter_text(), knot.get_knot_text());
    // A trigger of 1 makes every tap due an ad, so each click below goes through the interstitial
    // path.
    prefs.edit().putInt("ufk_admob_interstitial_trigger", 1).putInt("ufk_fishes_interstitial_trigger", 1).commit();
    // One button per pager position, in order: index 0 belongs to the favorites tab (filled with
    // favorite 1 above), and the other indexes to tabs 1 to 5.
    int[] buttons = {R.id.favorites_1, R.id.damilok_b, R.id.dropshot_b, R.id.univerzalis_b, R.id.sea_thumb_b, R.id.csonak_bowline_b};
    for (int position = 0; position < 6; position++) {
      Fragment page = tab(main, position);
      // Sets the page's private field directly, since no real interstitial ever loads in these
      // tests.
      ReflectionHelpers.setField(page, "interstitialAd_Google", new FailingAd());
      page.getView().findViewById(buttons[position]).performClick();
      // The page's class name is the failure message; a null intent means the failed show
      // swallowed the tap.
      assertNotNull(page.getClass().getSimpleName(), shadowOf(main).getNextStartedActivity());
      // After the show fails the page drops the ad, so a later tap does not try to show it again.
      assertNull(ReflectionHelpers.getField(page, "interstitialAd_Google"));
    }
    // Repeats the same check for Main's own interstitial, reached through the drawer's fishes
    // item.
    ReflectionHelpers.setField(main, "interstitialAd_Google", new FailingAd());
    ((NavigationView) main.findViewById(R.id.nvView)).getMenu().performIdentifierAction(R.id.drawer_fishes, 0);
    assertEquals(fishes_fragment.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
  }

  /** After a failed load (no fill here), each return to Main and its shown tab asks for a new interstitial. */
  @Test
  public void failedInterstitialIsRequestedAgainOnResume() {
    // Turns on the toasts, which are the only visible sign of each interstitial request.
    prefs.edit().putBoolean("developer_mode", true).commit();
    ActivityController<Main> controller = mainFromSplash();
    for (int position = 0; position < 6; position++) {
      tab(controller.get(), position);
      // Clears earlier toasts so only the ones from this pause and resume are counted.
      ShadowToast.reset();
      // Pausing and resuming Main also resumes the fragment that is on screen, so both request an
      // ad again.
      controller.pause().resume();
      idle();
      int requests = 0;
      for (android.widget.Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
        // The toast text is read from the shadow's private field; each failed load adds one toast
        // with this prefix.
        if (ReflectionHelpers.getField(shadowOf(toast), "text").toString().startsWith("Ads: Google Interstatial onAdFailedToLoad=")) requests++;
      }
      assertEquals("tab " + position, 2, requests);   // Main's and the tab's
    }
  }

  /** Each screen that shows a banner keeps it, so the banner is paused, resumed and destroyed with the screen. */
  @Test
  public void screensKeepTheBannerTheyShow() throws Exception {
    Main main = mainFromSplash().get();
    knot_data knot = new knot_data(main, 1);
    Favorites.add_to_favorites(main, 1, knot.get_icon_res_id(), knot.get_layout_res_str(), knot.get_chapter_text(), knot.get_knot_text());
    List<Intent> screens = new ArrayList<>();
    for (int position = 1; position <= 5; position++) {
      List<View> buttons = new ArrayList<>();
      // Every ImageButton on tabs 1 to 5 opens a detail screen; each started intent is collected
      // to be built one by one below.
      collect(tab(main, position).getView(), android.widget.ImageButton.class, buttons);
      for (View button : buttons) {
        button.performClick();
        screens.add(shadowOf(main).getNextStartedActivity());
      }
    }
    // Favorite id 1 is the knot added at the top of this test.
    screens.add(new Intent(main, Favorites_activity.class).putExtra("selected_favorite_id", 1));
    screens.add(new Intent(main, fishes_fragment.class));
    for (Intent intent : screens) {
      prefs.edit().putInt("interstitial_counter", 1).commit();   // off the native ad's turn
      // Builds whatever activity class the intent names, so tab buttons and the two extra intents
      // share one loop.
      Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
      List<View> banners = new ArrayList<>();
      collect(screen.getWindow().getDecorView(), AdView.class, banners);
      assertEquals(screen.getClass().getSimpleName(), 1, banners.size());
      // The one banner in the tree must be the same object the screen holds, which lets the
      // screen's lifecycle methods reach it; Sea_oldaleloke keeps it under mAdView, every other
      // screen under adView.
      assertSame(screen.getClass().getSimpleName(), banners.get(0),
          ReflectionHelpers.getField(screen, screen instanceof Sea_oldaleloke ? "mAdView" : "adView"));
    }
  }

  /**
   * Depth-first walk that also checks the root itself and appends every match to out in tree
   * order.
   */
  static void collect(View v, Class<?> type, List<View> out) {
    if (type.isInstance(v)) out.add(v);
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), type, out);
    }
  }

  /**
   * Matches any TextView whose text starts with the given text, visible or not, and stops at the
   * first hit.
   */
  static boolean shows(View v, String text) {
    if (v instanceof TextView && ((TextView) v).getText().toString().startsWith(text)) return true;
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
    }
    return false;
  }
}
