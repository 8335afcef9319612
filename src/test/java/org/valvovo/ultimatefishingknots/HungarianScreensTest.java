/*
 * Robolectric tests of two screens reached only with the Hungarian language setting: Szolunaris
 * from Main's drawer and Tilalmak from Main's options menu. Before each test "language" is set to
 * "hu" in the default preferences, then the app starts through SplashActivity so Main comes up
 * with that setting. Expected values are computed independently from today's date with java.time,
 * so the screens are checked against whatever day the test runs. After each test the JVM default
 * locale saved at the start is put back, in case applying the language changed it.
 */
package org.valvovo.ultimatefishingknots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.widget.Gallery;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.time.LocalDate;
import java.time.MonthDay;
import java.time.format.TextStyle;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HungarianScreensTest {
    /**
     * Used only to render month names the way the screens are expected to show them.
     */
    private static final Locale HU = new Locale("hu");
    private Locale savedLocale;
    /**
     * Taken when JUnit creates the test instance, which it does once per test method.
     */
    private final LocalDate today = LocalDate.now();

    @Before
    public void hungarian() {
        savedLocale = Locale.getDefault();
        // commit writes synchronously, so the setting is in place before SplashActivity is built.
        PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication())
                .edit().putString("language", "hu").commit();
    }

    @After
    public void restoreLocale() {
        // Restores the JVM default locale so later tests in the same run see the original one.
        Locale.setDefault(savedLocale);
    }

    private Main startMain() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the looper clock by 1.6 s, the wait the splash screen needs before it starts
        // Main.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1600, java.util.concurrent.TimeUnit.MILLISECONDS);
        // The first activity the splash screen started is taken as Main's intent.
        Main main = Robolectric.buildActivity(Main.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private String todayLine() {
        // Year, full standalone Hungarian month name and day, each number followed by a period.
        return "Mai dátum: " + today.getYear() + ". "
                + today.getMonth().getDisplayName(TextStyle.FULL_STANDALONE, HU) + " " + today.getDayOfMonth() + ".";
    }

    @Test
    public void szolunaris_fromHungarianDrawer_opensOnThisMonth_andSwitchesPicture() {
        Main main = startMain();
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        Menu drawer = ((NavigationView) main.findViewById(R.id.nvView)).getMenu();
        // The drawer entry is visible because the language is Hungarian.
        assertTrue(drawer.findItem(R.id.drawer_naptar).isVisible());
        drawer.performIdentifierAction(R.id.drawer_naptar, 0);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(Szolunaris.class.getName(), started.getComponent().getClassName());

        Szolunaris szol = Robolectric.buildActivity(Szolunaris.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The screen shows today's date in the format built by todayLine.
        assertEquals(todayLine(), ((TextView) szol.findViewById(R.id.mai_datum)).getText().toString());
        Gallery gallery = szol.findViewById(R.id.gallery);
        ImageSwitcher switcher = szol.findViewById(R.id.image_switcher);
        // Zero-based month index, 0 to 11, matching gallery positions and the MONTHS table.
        int month = today.getMonthValue() - 1;
        assertEquals(month, gallery.getSelectedItemPosition());
        // The switcher shows the picture of the current month.
        assertEquals(month, monthShown(switcher));

        // Six months away, wrapping the year: month index 8 gives (8 + 6) % 12 = 2.
        int other = (month + 6) % 12;
        gallery.setSelection(other);
        shadowOf(Looper.getMainLooper()).idle();
        // Selecting another gallery item swaps the switcher's picture to that month.
        assertEquals(other, monthShown(switcher));

        // the options menu's legend and what-is dialogs
        Menu menu = shadowOf(szol).getOptionsMenu();
        // Expected titles of the first two options-menu items, in menu order.
        String[] titles = {"Jelmagyarázat", "Szolunáris naptár"};
        for (int i = 0; i < 2; i++) {
            szol.onOptionsItemSelected(menu.getItem(i));
            SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals(titles[i], dialog.getTitleText());
            // Each dialog shows its custom image.
            assertEquals(android.view.View.VISIBLE, dialog.findViewById(R.id.custom_image).getVisibility());
            // Cancelled so the next loop step sees a fresh latest dialog.
            dialog.cancel();
        }
    }

    /**
     * Picture resources indexed 0 to 11, the same indices the gallery uses.
     */
    private static final int[] MONTHS = {R.drawable.cal_januar, R.drawable.cal_februar, R.drawable.cal_marcius,
            R.drawable.cal_aprilis, R.drawable.cal_majus, R.drawable.cal_junius, R.drawable.cal_julius,
            R.drawable.cal_augusztus, R.drawable.cal_szeptember, R.drawable.cal_oktober, R.drawable.cal_november,
            R.drawable.cal_december};

    private static int monthShown(ImageSwitcher switcher) {
        // The resource the shown drawable was created from, as recorded by Robolectric's shadow.
        int res = shadowOf(((ImageView) switcher.getCurrentView()).getDrawable()).getCreatedFromResId();
        for (int i = 0; i < 12; i++) if (MONTHS[i] == res) return i;
        // -1 when the shown picture is none of the twelve, which then fails the comparison.
        return -1;
    }

    /** Ban periods as the law gives them (first and last day), checked against today independently. */
    private boolean banToday(String first, String last) {
        // MonthDay compares within a year, ignoring the year; "--" plus month-day is the form
        // MonthDay.parse takes.
        MonthDay d = MonthDay.from(today), a = MonthDay.parse("--" + first), b = MonthDay.parse("--" + last);
        // A first day later in the year than the last day means the period wraps the year end, so
        // today counts when on or after the first or on or before the last; otherwise today must
        // lie within both ends inclusive. A period from month 10 to month 3 therefore covers a day
        // in month 1.
        return a.isAfter(b) ? !d.isBefore(a) || !d.isAfter(b) : !d.isBefore(a) && !d.isAfter(b);
    }

    @Test
    public void tilalmak_fromHungarianMenu_marksExactlyTodaysBans() {
        Main main = startMain();
        Menu menu = shadowOf(main).getOptionsMenu();
        // Item id 2 is the Tilalmak entry in Main's options menu.
        menu.performIdentifierAction(2, 0); // MENU_TILALOM, present only in Hungarian
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(Tilalmak.class.getName(), started.getComponent().getClassName());

        Tilalmak tilalmak = Robolectric.buildActivity(Tilalmak.class, started).setup().get();
        // The same date line as the Szolunaris screen.
        assertEquals(todayLine(), ((TextView) tilalmak.findViewById(R.id.mai_datum)).getText().toString());
        // Each row holds a name view, its period view, and the period's first and last day; the
        // last row names one view twice, so that view is checked twice.
        Object[][] bans = {
                {R.id.balin, R.id.balin_tilalom, "03-01", "04-30"},
                {R.id.compo, R.id.compo_tilalom, "05-02", "06-15"},
                {R.id.csuka, R.id.csuka_tilalom, "02-01", "03-31"},
                {R.id.domolyko, R.id.domolyko_tilalom, "04-15", "05-31"},
                {R.id.fogassullo, R.id.fogassullo_tilalom, "03-01", "04-30"},
                {R.id.garda, R.id.garda_tilalom, "04-15", "05-31"},
                {R.id.harcsa_min_80, R.id.harcsa_min_80_tilalom, "05-02", "06-15"},
                {R.id.jaszkeszeg, R.id.jaszkeszeg_tilalom, "04-15", "05-31"},
                {R.id.kosullo, R.id.kosullo_tilalom, "03-01", "06-30"},
                {R.id.marna, R.id.marna_tilalom, "04-15", "05-31"},
                {R.id.paduc, R.id.paduc_tilalom, "04-15", "05-31"},
                {R.id.ponty, R.id.ponty_tilalom, "05-02", "05-31"},
                {R.id.sebespisztrang, R.id.sebespisztrang_tilalom, "10-01", "03-31"},
                {R.id.suger, R.id.suger_tilalom, "03-01", "04-30"},
                {R.id.szilvaorru_keszeg, R.id.szilvaorru_keszeg_tilalom, "04-15", "05-31"},
                {R.id.radar, R.id.radar, "11-01", "03-15"}};
        for (Object[] ban : bans) {
            boolean expected = banToday((String) ban[2], (String) ban[3]);
            // Both views of a row must be marked the same way.
            for (int k = 0; k < 2; k++) {
                TextView tv = tilalmak.findViewById((Integer) ban[k]);
                // The failure message names the text, the period and today, so a failing run shows
                // which ban disagreed.
                String what = tv.getText() + " " + ban[2] + ".." + ban[3] + " on " + today;
                // Red rgb(200, 0, 0) exactly when the ban covers today, and not otherwise.
                assertEquals(what, expected, tv.getCurrentTextColor() == Color.rgb(200, 0, 0));
                // Bold likewise only on ban days; a null typeface counts as not bold.
                assertEquals(what, expected, tv.getTypeface() != null && tv.getTypeface().getStyle() == Typeface.BOLD);
            }
        }
    }
}
