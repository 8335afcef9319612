/*
 * Robolectric tests of Main as it runs on a device without Play services, since setUp stores
 * is_google_GMS false before each test. They cover the settings round trip and restart, theme and
 * language, the about dialog and its developer code, the share and store links, the dialogs tied
 * to the launch count, what's new and the idle screen dimming. startMain() builds Main and flushes
 * the looper, drawer() fires a navigation item, and changeInSettings() chains the two through
 * settings and the result Main gets back. The default Locale is saved before each test and
 * restored after it, because the Hungarian test changes it for the whole JVM.
 */
package org.valvovo.ultimatefishingknots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SettingsAndLaunchTest {
    /**
     * Ids of the about dialog's developer switches, which are hidden or shown together as a group.
     */
    private static final int[] DEV_SWITCHES = {R.id.developer_switch, R.id.developer_extra_remote,
            R.id.developer_switch_force_native, R.id.developer_googleservice_switch,
            R.id.developer_fishes_unlock, R.id.developer_force_adaptive};
    private Locale savedLocale;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // Saved because choosing Hungarian changes Locale.getDefault(), which the next test would
        // otherwise inherit.
        savedLocale = Locale.getDefault();
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // as SplashActivity leaves it on a device without Play services
        prefs.edit().putBoolean("is_google_GMS", false).commit();
    }

    @After
    public void restoreLocale() {
        Locale.setDefault(savedLocale);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * setup() runs create through resume; idle() then runs what Main posted, such as its launch
     * dialogs, before the caller checks them.
     */
    private Main startMain(Intent intent) {
        Main main = Robolectric.buildActivity(Main.class, intent).setup().get();
        idle();
        return main;
    }

    private Main startMain() {
        return startMain(new Intent(RuntimeEnvironment.getApplication(), Main.class));
    }

    /**
     * performIdentifierAction runs the item's handler as a tap would, without opening the drawer
     * first.
     */
    private static void drawer(Main main, int id) {
        ((NavigationView) main.findViewById(R.id.nvView)).getMenu().performIdentifierAction(id, 0);
        idle();
    }

    /** Opens settings from the drawer, picks a radio button there and hands the result back to Main. */
    private Main changeInSettings(Main main, int radioId, int expectedResult) {
        // Settings must be started for a result with request code 1977; the radio click has to
        // finish it with expectedResult (callers pass 1 for a theme and 2 for a language), and
        // Main, given that result, must finish and start itself again.
        drawer(main, R.id.drawer_settings);
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(1977, request.requestCode);
        settings s = Robolectric.buildActivity(settings.class, request.intent).setup().get();
        idle();
        ((RadioButton) s.findViewById(radioId)).performClick();
        assertTrue(s.isFinishing());
        assertEquals(expectedResult, shadowOf(s).getResultCode());
        // receiveResult finds the matching request and calls Main's onActivityResult with this
        // result code.
        shadowOf(main).receiveResult(request.intent, shadowOf(s).getResultCode(), null);
        assertTrue(main.isFinishing());
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertEquals(Main.class.getName(), restart.getComponent().getClassName());
        return startMain(restart);
    }

    @Test
    public void themeBlack_inSettings_restartsMainBlack_andSettingsKeepChoices() {
        // The restarted Main is returned, so the checks below see the new theme applied from
        // creation.
        Main main = changeInSettings(startMain(), R.id.radio_settings_theme_black, 1);
        assertEquals("black", prefs.getString("theme", null));
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        int black = main.getResources().getColor(R.color.Black);
        // The cast holds only while the tab bar background is a plain color drawable.
        assertEquals(black, ((ColorDrawable) tabs.getBackground()).getColor());
        assertEquals(black, ((ColorDrawable) main.findViewById(R.id.nvView).getBackground()).getColor());

        // settings opened again shows the stored choices; font and switches only store
        drawer(main, R.id.drawer_settings);
        settings s = Robolectric.buildActivity(settings.class,
                shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        idle();
        assertTrue(((RadioButton) s.findViewById(R.id.radio_settings_theme_black)).isChecked());
        assertTrue(((RadioButton) s.findViewById(R.id.radio_lang_eng)).isChecked());
        ((RadioButton) s.findViewById(R.id.radio_eagle_font_large)).performClick();
        ((RadioButton) s.findViewById(R.id.radio_eagle_font_bold)).performClick();
        ((Switch) s.findViewById(R.id.switch_inappupdate)).performClick();
        // Font, font style and the update switch only write their preferences, unlike theme and
        // language, which close settings.
        assertFalse(s.isFinishing());
        assertEquals("large", prefs.getString("eagle_font_size", null));
        assertEquals("bold", prefs.getString("eagle_font_type", null));
        assertFalse(prefs.getBoolean("inappupdate", true));

        // the second tab is the change log
        TabLayout settingsTabs = s.findViewById(R.id.tab_layout);
        assertEquals(2, settingsTabs.getTabCount());
        settingsTabs.getTabAt(1).select();
        idle();
        // findText needs the text both equal and shown, so the change log counts only once its tab
        // is selected.
        assertTrue(findText(s.getWindow().getDecorView(), s.getString(R.string.settings_changelog_text)));
    }

    /** Auto picked (the screen stays open, the theme already fits the hour), then the other theme by hand. */
    @Test
    public void themeChosenAfterAuto_leavesAutoMode() {
        // Night here is after 19:00 or before 08:00; at 22 o'clock the stored theme is black and
        // the hand pick below is light, and at 10 o'clock it is the other way round.
        int hour = java.util.Calendar.getInstance().get(java.util.Calendar.HOUR_OF_DAY);
        boolean night = hour > 19 || hour < 8;
        // The stored theme already matches the hour, so picking auto changes nothing and settings
        // stays open.
        prefs.edit().putString("theme", night ? "black" : "light").putInt("automatic", 0).commit();
        Main main = startMain();
        drawer(main, R.id.drawer_settings);
        settings s = Robolectric.buildActivity(settings.class,
                shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        idle();
        ((RadioButton) s.findViewById(R.id.radio_settings_theme_auto)).performClick();
        assertFalse(s.isFinishing());
        ((RadioButton) s.findViewById(night ? R.id.radio_settings_theme_light : R.id.radio_settings_theme_black)).performClick();
        assertTrue(s.isFinishing());
        // The hand pick resets the automatic flag to 0 as well as storing the theme.
        assertEquals(0, prefs.getInt("automatic", -1));
        assertEquals(night ? "light" : "black", prefs.getString("theme", null));
    }

    private static boolean findText(View v, String text) {
        // contentEquals compares with any CharSequence, and isShown() skips text inside hidden
        // views such as tabs that are not selected.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (findText(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void hungarian_inSettings_restartsMainInHungarian_withHungarianOnlyItems() {
        // Result 2 is the language result; the restarted Main is built under the Hungarian locale.
        Main main = changeInSettings(startMain(), R.id.radio_lang_hun, 2);
        assertEquals("hu", prefs.getString("language", null));
        // getDisplayLanguage() uses the default locale, so "magyar" shows both that the default
        // changed and that it is Hungarian.
        assertEquals("magyar", Locale.getDefault().getDisplayLanguage());
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        assertEquals("Kedvencek", tabs.getTabAt(0).getText().toString());
        Menu drawerMenu = ((NavigationView) main.findViewById(R.id.nvView)).getMenu();
        assertEquals("Beállítások", drawerMenu.findItem(R.id.drawer_settings).getTitle().toString());
        // Calendar and closed-season items are expected to be visible here, the items the test
        // name calls Hungarian-only.
        assertTrue(drawerMenu.findItem(R.id.drawer_naptar).isVisible());
        assertTrue(drawerMenu.findItem(R.id.drawer_tilalom).isVisible());
        // Options items are looked up by their ids, 1 and 11.
        Menu options = shadowOf(main).getOptionsMenu();
        assertEquals("Szolunáris naptár", options.findItem(1).getTitle().toString());
        assertEquals("Halak", options.findItem(11).getTitle().toString());
    }

    @Test
    public void aboutDialog_rightCodeShowsDeveloperSwitches_wrongCodeDoesNot() {
        Main main = startMain();
        drawer(main, R.id.drawer_about);
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        // A long press on the logo reveals the code field.
        about.findViewById(R.id.rsd_about).performLongClick();
        EditText code = about.findViewById(R.id.developer_code_input);
        assertEquals(View.VISIBLE, code.getVisibility());
        code.setText("123456");
        // A wrong code keeps every switch hidden.
        for (int id : DEV_SWITCHES) assertEquals(View.GONE, about.findViewById(id).getVisibility());
        code.setText("197507076797");   // the code Main.open_about_Dialog compares against
        idle();   // laid out: the switches must measure in the dialog's context
        for (int id : DEV_SWITCHES) assertEquals(View.VISIBLE, about.findViewById(id).getVisibility());
        assertEquals(View.GONE, code.getVisibility());
        // The main developer switch persists developer_mode at once.
        about.findViewById(R.id.developer_switch).performClick();
        assertTrue(prefs.getBoolean("developer_mode", false));

        // with developer mode on, the switches come at once and the logo is gone
        shadowOf(main).clickMenuItem(5);   // options menu: About
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(View.GONE, again.findViewById(R.id.rsd_about).getVisibility());
        for (int id : DEV_SWITCHES) assertEquals(View.VISIBLE, again.findViewById(id).getVisibility());

        // store badge without Play services: appmarket:// first
        again.findViewById(R.id.badge_play_button).performClick();
        assertEquals("appmarket://details?id=org.valvovo.ultimatefishingknots",
                shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void share_firesChooser_andStorePagesFallBackToHttps() {
        Main main = startMain();
        drawer(main, R.id.drawer_share);
        // Share wraps an ACTION_SEND text intent in a chooser; the inner intent carries the Play
        // Store https link.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Google Play: https://play.google.com/store/apps/details?id=org.valvovo.ultimatefishingknots",
                send.getStringExtra(Intent.EXTRA_TEXT));

        drawer(main, R.id.drawer_fishing_logo_quiz);
        assertEquals("market://details?id=org.valvovo.fishinglogoquiz",
                shadowOf(main).getNextStartedActivity().getDataString());

        // no app takes market://: the https page opens
        String https = "https://play.google.com/store/apps/details?id=org.valvovo.fishinglogoquiz";
        // A made-up browser entry that resolves only the https intent.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(https)), browser);
        shadowOf(main.getApplication()).checkActivities(true);
        shadowOf(main).clickMenuItem(4);   // options submenu: Fishing Logo Quiz
        assertEquals(https, shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void launchDialogs_rateOnSixthStart_untilRated_removeAdsOnTenth() {
        prefs.edit().putBoolean(RuntimeEnvironment.getApplication().getString(R.string.about_verzio), false)
                .putInt("counter", 5).commit();
        startMain();
        // No dialog on the start after a stored counter of 5.
        assertNull(ShadowDialog.getLatestDialog());
        startMain();   // counter 6
        SweetAlertDialog rate = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.main_rate_app_now),
                rate.getConfirmText());
        // Confirming the rate dialog stores rating_done, which stops later rate dialogs.
        rate.findViewById(R.id.confirm_button).performClick();
        assertTrue(prefs.getBoolean("rating_done", false));

        // Cleared so that getLatestDialog() below can only return a dialog from the next start.
        ShadowDialog.reset();
        // At 10 the remove-ads note is expected; the rate dialog is already answered.
        prefs.edit().putInt("counter", 10).commit();
        startMain();
        SweetAlertDialog note = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.main_remove_ads),
                note.getContentText());
        ShadowDialog.reset();
        prefs.edit().putInt("counter", 12).commit();
        // At 12 neither dialog appears.
        startMain();   // rated already: no rate dialog on the 12th
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void whatsNew_onFirstStartOnly() {
        startMain();
        AlertDialog whatsNew = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(whatsNew);
        assertTrue(whatsNew.isShowing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.main_whatsnew),
                shadowOf(whatsNew).getTitle().toString());
        // The what's-new dialog carries its animation view.
        assertNotNull(whatsNew.findViewById(R.id.new_ani_gif));
        ShadowDialog.reset();
        // The first start stored that what's new was shown, so the second start opens no dialog.
        startMain();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void screenDims_afterThreeIdleMinutes_andComesBackOnTouchOrPause() {
        Main main = startMain();
        float normal = main.getWindow().getAttributes().screenBrightness;
        // At 179 idle seconds the brightness is unchanged; one more second, 180 in all, drops it
        // to 0.1.
        ShadowLooper.idleMainLooper(179, TimeUnit.SECONDS);
        assertEquals(normal, main.getWindow().getAttributes().screenBrightness, 0f);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0.1f, main.getWindow().getAttributes().screenBrightness, 0f);
        // Any touch on Main restores the brightness it had before dimming.
        main.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(normal, main.getWindow().getAttributes().screenBrightness, 0f);

        drawer(main, R.id.drawer_settings);
        org.robolectric.android.controller.ActivityController<settings> c = Robolectric.buildActivity(
                settings.class, shadowOf(main).getNextStartedActivityForResult().intent).setup();
        // Settings keeps its own 180-second timer and dims its own window the same way.
        ShadowLooper.idleMainLooper(180, TimeUnit.SECONDS);
        assertEquals(0.1f, c.get().getWindow().getAttributes().screenBrightness, 0f);
        // Pausing settings puts its brightness back, so a dimmed window does not outlive the
        // screen.
        c.pause();
        assertEquals(normal, c.get().getWindow().getAttributes().screenBrightness, 0f);
    }
}
