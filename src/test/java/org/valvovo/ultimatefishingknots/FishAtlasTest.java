/*
 * Robolectric tests drive the fish atlas (the fishes_fragment activity) the way the app reaches
 * it: SplashActivity starts Main, Main's drawer or options menu starts the atlas, and each started
 * intent is rebuilt here as a live activity. State reaches the atlas only through the default
 * SharedPreferences, so prepare must run before openAtlas, while the activity and its pages are
 * still unbuilt. After each action the helpers idle the main looper so posted work such as page
 * creation, adapter updates and click handling has run before anything is asserted. Pages are
 * looked up by the "f" plus position tag that ViewPager2's fragment adapter gives its fragments.
 */
package org.valvovo.ultimatefishingknots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.pedant.SweetAlert.SweetAlertDialog;
import mehdi.sakout.fancybuttons.FancyButton;

/** Fish atlas (JOBS 8): drawer entry, six category grids, search, mail request, wiki page, lock. */
@RunWith(RobolectricTestRunner.class)
public class FishAtlasTest {
    /**
     * Category keys in tab order: the tests pair key 0 with tab 0 and key 5 with tab 5; prepare
     * turns each into an unlock entry.
     */
    private static final String[] LOCK_KEYS = {"edesvizi", "tengeri", "emlosok", "rak", "kagylok", "fejlabuak"};

    private static SharedPreferences prefs() {
        // The same preference store the activities read, so values written here are what they see
        // when built.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private static void idle() {
        // Runs every task already due on the main looper without moving its clock; delayed tasks
        // stay pending.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The Play-services flag SplashActivity stores (false here, true to run the rewarded-ad stand-in), and unlocks. */
    private static void prepare(boolean gms, String... unlocked) {
        // commit rather than apply, so the values are written before the next activity is built.
        SharedPreferences.Editor e = prefs().edit().putBoolean("is_google_GMS", gms);
        // Each listed key becomes ufk_fishes_<key>_locked = false; keys not listed are left
        // unwritten.
        for (String key : unlocked) e.putBoolean("ufk_fishes_" + key + "_locked", false);
        e.commit();
    }

    private static fishes_fragment openAtlas(Intent intent) {
        // setup() takes the activity through create, start and resume; a null intent is allowed,
        // which lets tests open the atlas directly instead of through Main.
        fishes_fragment atlas = Robolectric.buildActivity(fishes_fragment.class, intent).setup().get();
        idle();
        return atlas;
    }

    /** Shows the given tab and returns its page (the category fragment's view). */
    private static View page(fishes_fragment atlas, int tab) {
        ((ViewPager2) atlas.findViewById(R.id.pager)).setCurrentItem(tab, false);
        // Lets ViewPager2 create and attach the fragment for the newly selected tab; without it
        // the tag lookup below can return null.
        idle();
        // Throws NullPointerException if the tab's fragment was never created or has no view.
        return atlas.getSupportFragmentManager().findFragmentByTag("f" + tab).getView();
    }

    private static List<String> shownNames(View page) {
        // The grid's RecyclerView, whose adapter holds the list currently shown after sorting and
        // filtering.
        RecyclerView grid = page.findViewById(R.id.Fishes_RecyclerView);
        List<String> names = new ArrayList<>();
        // Reads the adapter's data list directly, so the result covers every shown entry, not just
        // the rows laid out on screen; the adapter must be a FishAdapterMenu.
        for (FishDataMenu fish : ((FishAdapterMenu) grid.getAdapter()).data) names.add(fish.hal_nev);
        return names;
    }

    /** A finger tap on the middle of the view, delivered to the window as the screen would. */
    private static void tap(Activity activity, View view) {
        int[] at = new int[2];
        // Window coordinates are what the decor view expects, since it receives the events as the
        // window would.
        view.getLocationInWindow(at);
        // Centre of the view in window space: a view at (40, 100) that is 200 by 80 is tapped at
        // (140, 140).
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        View decor = activity.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        // Sending through the decor view, not performClick, lets the RecyclerView and its item
        // views handle the touch as on a device.
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The release comes 50 ms after the press, short enough to count as a tap rather than a
        // long press.
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The click itself is posted, so the looper must run before a started activity can be
        // seen.
        idle();
    }

    private static Intent nextStarted(Activity activity, Class<?> target) {
        Intent intent;
        // Drains the started-activity queue, dropping intents for other classes, so a later call
        // cannot see them again.
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(target.getName())) return intent;
        }
        // null when no intent for the target class was started, which the locked-category test
        // relies on.
        return null;
    }

    /** The app's start: SplashActivity, then Main, whose drawer is opened. */
    private static Main mainFromSplash() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the looper clock by 1.6 s, the wait the splash screen needs before it starts
        // Main.
        ShadowLooper.idleMainLooper(1600, TimeUnit.MILLISECONDS);
        // Main is built from the splash screen's own intent, so any extras it passes are kept.
        Main main = Robolectric.buildActivity(Main.class, nextStarted(splash, Main.class)).setup().get();
        idle();
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        return main;
    }

    private static Intent drawerFishes(Main main) {
        // performIdentifierAction reports whether the item was handled; asserting it makes a
        // missing handler fail here.
        assertTrue(((NavigationView) main.findViewById(R.id.nvView)).getMenu().performIdentifierAction(R.id.drawer_fishes, 0));
        return nextStarted(main, fishes_fragment.class);
    }

    @Test
    public void drawerAndMenuItemOpenAtlasWithSixCategoryTabs() {
        Main main = mainFromSplash();
        Intent intent = drawerFishes(main);
        assertNotNull(intent);
        // the re-inflated drawer keeps "Remove ads" hidden without Play services
        assertFalse(((NavigationView) main.findViewById(R.id.nvView)).getMenu().findItem(R.id.drawer_remove_ads).isVisible());

        // The options menu Robolectric kept from Main's menu creation during setup.
        Menu options = shadowOf(main).getOptionsMenu();
        for (int i = 0; i < options.size(); i++) {
            // The item is found by its title, so whichever id it carries, the one titled as the
            // fish menu is selected.
            if (main.getString(R.string.menu_fishes).equals(options.getItem(i).getTitle().toString())) main.onOptionsItemSelected(options.getItem(i));
        }
        // The options menu must start the atlas too, not only the drawer.
        assertNotNull(nextStarted(main, fishes_fragment.class));

        // The atlas is opened from the drawer's intent, the one asserted above.
        fishes_fragment atlas = openAtlas(intent);
        assertEquals(atlas.getString(R.string.menu_fishes), atlas.getActionBar().getTitle());
        TabLayout tabs = atlas.findViewById(R.id.tab_layout);
        int[] titles = {R.string.edesvizi_halak, R.string.tengeri_halak, R.string.tengeri_emlosok,
                R.string.tengeri_rak, R.string.tengeri_kagylo, R.string.tengeri_fejlabuak};
        // Exactly six tabs, whose titles must follow this order.
        assertEquals(6, tabs.getTabCount());
        for (int i = 0; i < 6; i++) assertEquals(atlas.getString(titles[i]), tabs.getTabAt(i).getText().toString());
    }

    @Test
    public void offlineAtlasShowsTheConnectionAlert() {
        prepare(false);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network, so the atlas runs as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        fishes_fragment atlas = openAtlas(drawerFishes(mainFromSplash()));
        // Opening the atlas offline must show a SweetAlertDialog at once.
        assertTrue(ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Clears earlier toasts so the check below sees only the one from showing tab 1.
        ShadowToast.reset();
        page(atlas, 1);   // Sea Fish warns when it is shown
        assertEquals(atlas.getString(R.string.sweet_internet_contect), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void atlasDimsAfterThreeIdleMinutes_andComesBackOnTouch() {
        fishes_fragment atlas = openAtlas(drawerFishes(mainFromSplash()));
        // Brightness before any dimming, used as the value to come back to.
        float normal = atlas.getWindow().getAttributes().screenBrightness;
        ShadowLooper.idleMainLooper(100, TimeUnit.SECONDS);
        // This touch, 100 s after opening, must restart the idle timer.
        atlas.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // 179 s after the touch but 279 s after opening: the screen must still be normal, which
        // holds only if the touch restarted the count.
        ShadowLooper.idleMainLooper(179, TimeUnit.SECONDS);
        assertEquals(normal, atlas.getWindow().getAttributes().screenBrightness, 0f);
        // One more second makes 180 s since the touch, at which point brightness drops to 0.1.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0.1f, atlas.getWindow().getAttributes().screenBrightness, 0f);
        // A touch while dimmed must bring back the saved brightness at once.
        atlas.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(normal, atlas.getWindow().getAttributes().screenBrightness, 0f);
    }

    @Test
    public void eachUnlockedCategoryShowsItsOwnFishSorted() {
        prepare(false, LOCK_KEYS);
        // Per tab, its names, wiki links and picture names, which are parallel arrays matched by
        // index.
        int[][] arrays = {
                {R.array.fish_names, R.array.fish_wikis, R.array.fish_pics},
                {R.array.fish_names_sea, R.array.fish_wikis_sea, R.array.fish_pics_sea},
                {R.array.fish_names_emlosok, R.array.fish_wikis_emlosok, R.array.fish_pics_emlosok},
                {R.array.fish_names_rak, R.array.fish_wikis_rak, R.array.fish_pics_rak},
                {R.array.fish_names_kagylok, R.array.fish_wikis_kagylok, R.array.fish_pics_kagylok},
                {R.array.fish_names_fejlabuak, R.array.fish_wikis_polip_fejlabuak, R.array.fish_pics_fejlabuak}};
        fishes_fragment atlas = openAtlas(null);
        for (int tab = 0; tab < 6; tab++) {
            View page = page(atlas, tab);
            // With the category unlocked, the lock button is gone.
            assertEquals(View.GONE, page.findViewById(R.id.locked_button).getVisibility());
            List<String> names = Arrays.asList(atlas.getResources().getStringArray(arrays[tab][0]));
            List<String> wikis = Arrays.asList(atlas.getResources().getStringArray(arrays[tab][1]));
            List<String> pics = Arrays.asList(atlas.getResources().getStringArray(arrays[tab][2]));
            List<String> sorted = new ArrayList<>(names);
            // Natural String order, which the shown list must match exactly.
            Collections.sort(sorted);
            assertEquals(sorted, shownNames(page));
            RecyclerView grid = page.findViewById(R.id.Fishes_RecyclerView);
            for (FishDataMenu fish : ((FishAdapterMenu) grid.getAdapter()).data) {
                // Each shown fish is traced back to its index in the names array, so its wiki and
                // picture must come from the same index; this assumes names are unique, since
                // indexOf finds the first match.
                int i = names.indexOf(fish.hal_nev);
                assertEquals(wikis.get(i), fish.hal_wiki);
                assertEquals(pics.get(i), fish.hal_kep);
            }
            // The first laid-out row must hold the first name in sorted order.
            View first = grid.getLayoutManager().findViewByPosition(0);
            assertEquals(sorted.get(0), ((TextView) first.findViewById(R.id.fish_name)).getText().toString());
            ImageView picture = first.findViewById(R.id.fish_image);
            // The picture is shown as a rounded bitmap drawable with a decoded bitmap.
            assertNotNull(((RoundedBitmapDrawable) picture.getDrawable()).getBitmap());
        }
    }

    @Test
    public void searchIgnoresCaseAndAccentsAndClearRestoresAll() {
        prepare(false, "edesvizi");
        View page = page(openAtlas(null), 0);
        EditText search = page.findViewById(R.id.Fishes_SearchView);
        // Count with an empty search, to compare after clearing.
        int all = shownNames(page).size();

        // Upper case with an accent still finds the one matching fish, so the search folds both
        // case and accents.
        search.setText("PÉRCH");
        assertEquals(Collections.singletonList("European perch"), shownNames(page));
        search.setText("ca");
        // A fragment matching two names keeps both, in sorted order.
        assertEquals(Arrays.asList("Common carp", "Wels catfish"), shownNames(page));
        // While anything matches, the mail-request button stays hidden.
        assertEquals(View.GONE, page.findViewById(R.id.noresult_emailme_fancy).getVisibility());

        // The clear button must empty the field and bring back the full list.
        page.findViewById(R.id.Fishes_delete_search).performClick();
        assertEquals("", search.getText().toString());
        assertEquals(all, shownNames(page).size());
    }

    @Test
    public void searchWithoutMatchOffersMailRequest() {
        prepare(false, "edesvizi");
        fishes_fragment atlas = openAtlas(null);
        View page = page(atlas, 0);
        ((EditText) page.findViewById(R.id.Fishes_SearchView)).setText("xyz");
        // With no match, the mail-request button shows the searched text.
        FancyButton mailMe = page.findViewById(R.id.noresult_emailme_fancy);
        assertEquals(View.VISIBLE, mailMe.getVisibility());
        assertTrue(shownNames(page).isEmpty());
        assertEquals("No result for: xyz\n\nTap here to ask us to add it.", mailMe.getText().toString());

        mailMe.performClick();
        // The mail request is started as a chooser wrapping the actual send intent.
        Intent chooser = shadowOf(atlas).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // message/rfc822 limits the chooser to mail apps.
        assertEquals("message/rfc822", mail.getType());
        assertEquals("Fish request: xyz", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        // The body starts with the request line and a version line.
        assertTrue(body, body.startsWith("Please add this fish to the atlas:\n\n\nApp version : "));
        // The body ends with the category of the tab searched, here tab 0.
        assertTrue(body, body.endsWith("\nFish: Freshwater"));
    }

    @Test
    public void tappingAFishOpensItsWikiPage() {
        // Only this category is unlocked, and it is tab 5.
        prepare(false, "fejlabuak");
        fishes_fragment atlas = openAtlas(null);
        View page = page(atlas, 5);
        RecyclerView grid = page.findViewById(R.id.Fishes_RecyclerView);
        // The first row is tapped through the window so the item's own touch handling runs.
        tap(atlas, grid.getLayoutManager().findViewByPosition(0));

        Intent intent = nextStarted(atlas, Fish_webview.class);
        assertNotNull(intent);
        // The started page receives the fish's name and wiki link as extras.
        assertEquals("Chambered nautilus", intent.getStringExtra("fish_name"));
        assertEquals("https://en.wikipedia.org/wiki/Chambered_nautilus", intent.getStringExtra("fish_wiki"));
        // Building the page from that intent checks that its title and loaded page follow the
        // extras.
        Fish_webview web = Robolectric.buildActivity(Fish_webview.class, intent).setup().get();
        assertEquals("Chambered nautilus", web.getActionBar().getTitle());
        assertEquals("https://en.wikipedia.org/wiki/Chambered_nautilus",
                shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void lockedCategoryIgnoresTapsWhileNoAdIsFilled() {
        // Flag set and no category unlocked, so tab 0 is locked.
        prepare(true);
        fishes_fragment atlas = openAtlas(null);
        View page = page(atlas, 0);
        FancyButton lock = page.findViewById(R.id.locked_button);
        assertEquals(View.VISIBLE, lock.getVisibility());
        // The lock button is shown but disabled, so it cannot be pressed yet.
        assertFalse(lock.isEnabled());
        assertEquals(atlas.getString(R.string.fishes_locked), lock.getText().toString());

        RecyclerView grid = page.findViewById(R.id.Fishes_RecyclerView);
        // A tap on a fish in a locked category must start nothing.
        tap(atlas, grid.getLayoutManager().findViewByPosition(0));
        assertNull(nextStarted(atlas, Fish_webview.class));
        // Reading with a default of true passes whether the key is absent or true, so the tap must
        // not have written false.
        assertTrue(prefs().getBoolean("ufk_fishes_edesvizi_locked", true));
    }
}
