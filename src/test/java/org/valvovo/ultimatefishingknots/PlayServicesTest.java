package org.valvovo.ultimatefishingknots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.google.android.material.navigation.NavigationView;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The Google Play branches, reached by reporting Play services present; the stand-ins answer unpaid and fill no ad. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGoogleApiAvailability.class)
public class PlayServicesTest {
  static final String SKU = "ultimatefishingknots.ad_removal";
  final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

  @After
  public void clearStore() {
    BillingClient.heldPurchases.clear();
  }

  SplashActivity splash() {
    SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
    ShadowLooper.idleMainLooper(1600, TimeUnit.MILLISECONDS);
    return splash;
  }

  @Test
  public void splashWithoutPurchaseKeepsAdsAndSavesRemoteDefaults() {
    splash();
    assertFalse(prefs.getBoolean("ad-free", true));
    // Remote Config's fetch fails here: the XML defaults reach the preferences
    assertEquals(7, prefs.getInt("ufk_admob_interstitial_trigger", -1));
    assertEquals(5, prefs.getInt("ufk_fishes_interstitial_trigger", -1));
    assertTrue(prefs.getBoolean("ufk_smart_banner", false));
    assertEquals("", prefs.getString("ufk_temp_ad_free_message", null));
  }

  @Test
  public void splashReadsTheHeldPurchase() {
    BillingClient.heldPurchases.add(new Purchase(SKU, Purchase.PurchaseState.PURCHASED, true));
    SplashActivity splash = splash();
    assertTrue(prefs.getBoolean("ad-free", false));
    assertFalse(prefs.getBoolean("ufk_fishes_kagylok_locked", true));
    assertEquals(View.VISIBLE, splash.findViewById(R.id.splash_adfree).getVisibility());

    // an unacknowledged or pending purchase takes ad-free back and locks the fishes again
    for (Purchase purchase : new Purchase[] {new Purchase(SKU, Purchase.PurchaseState.PURCHASED, false),
        new Purchase(SKU, Purchase.PurchaseState.PENDING, false)}) {
      prefs.edit().putBoolean("ad-free", true).commit();
      BillingClient.heldPurchases.clear();
      BillingClient.heldPurchases.add(purchase);
      splash();
      assertFalse(prefs.getBoolean("ad-free", true));
      assertTrue(prefs.getBoolean("ufk_fishes_edesvizi_locked", false));
    }
  }

  @Test
  public void removeAdsEndsUnpaid() {
    Main main = Robolectric.buildActivity(Main.class).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
    drawer.openDrawer(GravityCompat.START, false);
    NavigationView nav = main.findViewById(R.id.nvView);
    assertTrue(nav.getMenu().findItem(R.id.drawer_remove_ads).isVisible());
    nav.getMenu().performIdentifierAction(R.id.drawer_remove_ads, 0);
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(shows(main.getWindow().getDecorView(), "Purchase failed\nResponse: USER_CANCELED (1)"));
    assertFalse(prefs.getBoolean("ad-free", false));
  }

  @Test
  public void bannerGetsNoFill() {
    prefs.edit().putBoolean("developer_mode", true).commit();
    Main main = Robolectric.buildActivity(Main.class).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    // consent is not required, so the banner is requested and the stand-in fills none
    assertEquals("Ads: Admob onAdFailedToLoad: No fill (3)", ShadowToast.getTextOfLatestToast());
  }

  static boolean shows(View v, String text) {
    if (v instanceof TextView && ((TextView) v).getText().toString().startsWith(text)) return true;
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
    }
    return false;
  }
}
