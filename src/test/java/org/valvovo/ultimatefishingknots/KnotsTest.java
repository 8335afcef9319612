/*
 * Robolectric tests start Main directly and follow its tab buttons to either a group screen, a
 * ViewPager2 of knot pages, or a single knot_activity, telling them apart by the class named in
 * the started intent and building either one through open. Knot pages are checked through
 * Res_manager's picture names and knot_data's picture counts, with views found by resource name at
 * runtime. Preferences written with Utils.savePreferences_string take effect only for activities
 * opened after the write, and the favorites list persists across the activities of one test, so
 * each test's steps depend on the order they run in. The main looper is idled after every build or
 * page change so posted work has finished before asserting.
 */
package org.valvovo.ultimatefishingknots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.google.android.material.tabs.TabLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

/** Knots: tab buttons, group screens, knot pages, the picture viewer, speech and favorites, from Main on. */
@RunWith(RobolectricTestRunner.class)
public class KnotsTest {

  private static void idle() {
    // Runs every task already due on the main looper without moving its clock.
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static Main startMain() {
    // Built without an intent and without the splash screen.
    Main main = Robolectric.buildActivity(Main.class).setup().get();
    idle();
    return main;
  }

  /** The view of Main's tab page (or of a group screen's knot page) at this position. */
  private static View page(FragmentActivity activity, int position) {
    // Both Main and the group screens use a ViewPager2 with this id.
    ViewPager2 pager = activity.findViewById(R.id.pager);
    pager.setCurrentItem(position, false);
    idle();
    // ViewPager2's fragment adapter tags each page fragment "f" plus its position; a page that was
    // never created makes this throw.
    return activity.getSupportFragmentManager().findFragmentByTag("f" + position).getView();
  }

  private static Intent press(Main main, int tab, int button) {
    // Clicks a button on the given tab of Main and returns the activity it started, or null if
    // none.
    page(main, tab).findViewById(button).performClick();
    return shadowOf(main).getNextStartedActivity();
  }

  @SuppressWarnings("unchecked")
  private static <T extends Activity> T open(Intent intent) throws Exception {
    // The activity class is loaded from the intent's component name; the unchecked cast trusts the
    // caller's expected type, and a wrong one fails only when the result is used.
    Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
    T activity = Robolectric.buildActivity(c, intent).setup().get();
    idle();
    return activity;
  }

  private static int id(Activity a, String name) {
    // Looks up a view id by name; 0 when no such id exists.
    return a.getResources().getIdentifier(name, "id", a.getPackageName());
  }

  private static String caption(Activity a, View page, int i) {
    // Captions are named kepalairas_ with a 1-based number.
    return ((TextView) page.findViewById(id(a, "kepalairas_" + i))).getText().toString();
  }

  private static TextView text(View root, int id) {
    return root.findViewById(id);
  }

  /** The page shows the knot's N pictures, decoded and rounded, each with its own caption. */
  private static void assertKnotPage(Activity a, View page, int knot) {
    // Picture names are 0-based while captions are 1-based, so picture i goes with caption i + 1.
    String[] names = Res_manager.get_resource_names(knot);
    int n = new knot_data(a, knot).get_number_of_pics();
    Set<String> captions = new HashSet<>();
    for (int i = 0; i < n; i++) {
      ImageView picture = page.findViewById(id(a, names[i]));
      // Each picture is decoded and rounded.
      assertNotNull(((RoundedBitmapDrawable) picture.getDrawable()).getBitmap());
      // Set.add returns false on a duplicate, so every caption on the page must differ.
      assertTrue(captions.add(caption(a, page, i + 1)));
    }
  }

  @Test
  public void groupScreenShowsItsKnotsAsTabs() throws Exception {
    Main main = startMain();
    // Tab 1's button opens the Damilok group screen.
    Intent intent = press(main, 1, R.id.damilok_b);
    FragmentActivity group = open(intent);
    assertEquals(Damilok.class, group.getClass());
    assertEquals(group.getString(R.string.damilok_header), group.getActionBar().getTitle());
    TabLayout tabs = group.findViewById(R.id.tab_layout);
    List<String> titles = new ArrayList<>();
    for (int i = 0; i < tabs.getTabCount(); i++) titles.add(tabs.getTabAt(i).getText().toString());
    // Tab titles come in a fixed order that starts with button 4's knot.
    assertEquals(Arrays.asList(group.getString(R.string.damilok_button_4), group.getString(R.string.damilok_button_1),
        group.getString(R.string.damilok_button_2), group.getString(R.string.damilok_button_3)), titles);
    // Tab 0 shows knot 59 and tab 2 knot 14.
    assertKnotPage(group, page(group, 0), 59);
    assertKnotPage(group, page(group, 2), 14);
  }

  /** Every tab button of Main leads to knots; together they reach all 60, each with a complete layout and art. */
  @Test
  public void all60KnotsAreReachableAndComplete() throws Exception {
    Main main = startMain();
    Set<Integer> reached = new HashSet<>();
    // Tabs 1 to 5 hold the knot buttons; tab 0 is the favorites page.
    for (int tab = 1; tab <= 5; tab++) {
      List<View> buttons = new ArrayList<>();
      // All ImageButtons on the tab, found depth-first in layout order.
      collectButtons(page(main, tab), buttons);
      for (View button : buttons) {
        button.performClick();
        // Every button must start an activity; a null intent would throw on the next line.
        Intent intent = shadowOf(main).getNextStartedActivity();
        if (intent.getComponent().getClassName().equals(knot_activity.class.getName())) {
          // A single knot screen carries its number as the knot_id extra.
          reached.add(intent.getIntExtra("knot_id", 0));
        } else {
          FragmentActivity group = open(intent);
          FragmentStateAdapter adapter = (FragmentStateAdapter) ((ViewPager2) group.findViewById(R.id.pager)).getAdapter();
          for (int i = 0; i < adapter.getItemCount(); i++) {
            // Page fragments are created only to read their arguments and are never attached.
            reached.add(adapter.createFragment(i).getArguments().getInt("knot_id"));
          }
        }
      }
    }
    // 60 distinct ids; together with the check that 1 to 60 are all present, the reached set is
    // exactly 1 to 60.
    assertEquals(60, reached.size());
    for (int knot = 1; knot <= 60; knot++) {
      assertTrue(reached.contains(knot));
      knot_data data = new knot_data(main, knot);
      // Inflated with no parent, so only the layout's own content is checked.
      View layout = main.getLayoutInflater().inflate(data.get_layout_res_id(), null);
      assertEquals(R.id.relativelayout, layout.getId());
      assertNotNull(layout.findViewById(R.id.myscrollview));
      assertNotNull(layout.findViewById(R.id.favorites_button));
      for (int t : new int[] {R.id.my_small_template_1, R.id.my_small_template_2, R.id.my_medium_template}) {
        // The three template views start hidden.
        assertEquals(View.GONE, layout.findViewById(t).getVisibility());
      }
      String[] names = Res_manager.get_resource_names(knot);
      for (int i = 0; i < data.get_number_of_pics(); i++) {
        assertTrue(layout.findViewById(id(main, names[i])) instanceof ImageView);
        assertNotNull(BitmapFactory.decodeResource(main.getResources(),
            main.getResources().getIdentifier(names[i], "drawable", main.getPackageName())));
        // Captions are numbered in order, so picture i has the caption starting "Step i+1:".
        assertTrue(caption(main, layout, i + 1).startsWith("Step " + (i + 1) + ":"));
      }
      // No caption past the last picture, so the picture count matches the layout exactly.
      assertNull(layout.findViewById(id(main, "kepalairas_" + (data.get_number_of_pics() + 1))));
      // Each knot's icon also decodes.
      assertNotNull(BitmapFactory.decodeResource(main.getResources(),
          main.getResources().getIdentifier(data.get_icon_res_id(), "drawable", main.getPackageName())));
    }
  }

  private static void collectButtons(View v, List<View> out) {
    // An ImageButton that is also a ViewGroup would be added and then searched too.
    if (v instanceof ImageButton) out.add(v);
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectButtons(((ViewGroup) v).getChildAt(i), out);
    }
  }

  @Test
  public void viewerStepsWithinTheKnotZoomsAndTogglesCaption() throws Exception {
    Main main = startMain();
    // Written before the knot screen opens, so the viewer uses large bold captions.
    Utils.savePreferences_string(main, "eagle_font_size", "large");
    Utils.savePreferences_string(main, "eagle_font_type", "bold");
    // Tab 5's button opens a single knot screen for knot 42.
    knot_activity knot = open(press(main, 5, R.id.csonak_clove_hitch_b));
    View content = knot.findViewById(R.id.relativelayout);
    assertKnotPage(knot, content, 42);
    assertEquals(knot.getString(R.string.csonak_clove_hitch), knot.getActionBar().getTitle());

    // A long press on the second picture opens the viewer dialog at that picture.
    knot.findViewById(id(knot, "csonak_clove_hitch_p02")).performLongClick();
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    TextView shown = dialog.findViewById(R.id.eagle_eye_kepalairas);
    View previous = dialog.findViewById(R.id.eagle_button_previous);
    View next = dialog.findViewById(R.id.eagle_button_next);
    assertEquals(caption(knot, content, 2), shown.getText().toString());
    assertEquals(Typeface.BOLD, shown.getTypeface().getStyle());
    // Large means 22 sp, converted to pixels with scaledDensity; 0.5 px tolerance covers rounding.
    assertEquals(22 * knot.getResources().getDisplayMetrics().scaledDensity, shown.getTextSize(), 0.5f);
    previous.performClick();
    // Two steps back from picture 2 stay at picture 1, so stepping does not wrap.
    previous.performClick();
    assertEquals(caption(knot, content, 1), shown.getText().toString());
    for (int i = 0; i < 6; i++) next.performClick();
    // Six steps forward from picture 1 end at caption 5, so stepping stops at the knot's last
    // picture.
    assertEquals(caption(knot, content, 5), shown.getText().toString());

    TouchImageView picture = dialog.findViewById(R.id.eagle_eye_pic);
    // A tap on the picture hides the caption without closing the viewer.
    picture.performClick();
    assertEquals(View.INVISIBLE, shown.getVisibility());
    previous.performClick();
    assertEquals(caption(knot, content, 4), shown.getText().toString());
    // Stepping to another picture shows the caption again.
    assertEquals(View.VISIBLE, shown.getVisibility());

    // Giving the view a size makes it fit the picture, so the image matrix has a real starting
    // scale.
    picture.layout(0, 0, 400, 300);
    float fitted = scale(picture);
    // The finger span grows from 200 to 500 px, 2.5 times, which TouchImageView caps at four times
    // the fitted scale.
    pinch(picture, 200, 500);
    // The zoom must clearly exceed the fitted scale, not merely change.
    assertTrue(scale(picture) > fitted * 1.5f);
    // The caption is still shown, so the end of the pinch was not taken as a tap.
    assertEquals(View.VISIBLE, shown.getVisibility());

    dialog.findViewById(R.id.eagle_button_close).performClick();
    assertFalse(dialog.isShowing());
  }

  private static float scale(ImageView view) {
    float[] values = new float[9];
    view.getImageMatrix().getValues(values);
    // The X scale of the full image matrix, fit and zoom combined.
    return values[Matrix.MSCALE_X];
  }

  /** Two fingers moving apart from a span of `from` to `to` pixels around the view's centre. */
  private static void pinch(View view, float from, float to) {
    long t = SystemClock.uptimeMillis();
    // Centre of the 400 by 300 layout the zoom test gives the view.
    float cx = 200, cy = 150;
    MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
    // The second finger needs its own pointer id to be tracked as a separate pointer.
    props[1].id = 1;
    // The first finger goes down at the left end of the starting span.
    view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, cx - from / 2, cy, 0));
    int steps = 6;
    for (int s = 0; s <= steps; s++) {
      // Half the span at step s: at s = 3 of 6 the span is 200 + 300 * 3 / 6 = 350, so each finger
      // sits 175 px from the centre.
      float half = (from + (to - from) * s / steps) / 2;
      MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
      coords[0].x = cx - half;
      coords[0].y = cy;
      coords[1].x = cx + half;
      coords[1].y = cy;
      // The first step brings the second finger down and the last lifts it, both at pointer index
      // 1; the steps between are moves.
      int action = s == 0 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT)
          : s == steps ? MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT) : MotionEvent.ACTION_MOVE;
      // Each event carries both pointers at their current coordinates, 20 ms apart.
      view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * s, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }
    // The first finger is released at its final position, ending the gesture.
    view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, cx - to / 2, cy, 0));
  }

  @Test
  public void tapSpeaksTheCaptionOnlyWhenTtsIsEnabled() throws Exception {
    Main main = startMain();
    // Speech disabled before the screen opens.
    Utils.savePreferences_string(main, "tts_enabled", "false");
    knot_activity silent = open(press(main, 4, R.id.sea_thumb_b));
    silent.findViewById(id(silent, "sea_thumb_p01")).performClick();
    // No speech engine was created at all.
    assertNull(ShadowTextToSpeech.getLastTextToSpeechInstance());

    Utils.savePreferences_string(main, "tts_enabled", "true");
    // The speech engine reports British English as available.
    ShadowTextToSpeech.addLanguageAvailability(new Locale("en", "GB"));
    FragmentActivity group = open(press(main, 1, R.id.vegfulek_b));
    // Page 1 of the group screen, with speech now enabled.
    View knot = page(group, 1);
    // the engine reports ready (Robolectric leaves that call to the test)
    TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
    // The listener is called by hand with success, as Robolectric does not do so itself.
    shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
    // This picture is the third on the page, so caption 3 is spoken.
    knot.findViewById(id(group, "vegfulek_p08")).performClick();
    idle();
    assertEquals(caption(group, knot, 3), shadowOf(tts).getLastSpokenText());
    // a page scrolled away and back still speaks
    page(group, 2);
    // Scrolling to page 2 and back must leave page 1 able to speak.
    page(group, 1).findViewById(id(group, "vegfulek_p06")).performClick();
    idle();
    // The engine was not shut down by the page change.
    assertFalse(shadowOf(tts).isShutdown());
    assertEquals(caption(group, knot, 1), shadowOf(tts).getLastSpokenText());
    // a knot screen or a favorite left and come back to still speaks
    Intent knotScreen = press(main, 4, R.id.sea_thumb_b);
    int knotId = knotScreen.getIntExtra("knot_id", 0);
    knot_data d = new knot_data(main, knotId);
    // The same knot is added to favorites so the favorites screen can open it.
    Favorites.add_to_favorites(main, knotId, d.get_icon_res_id(), d.get_layout_res_str(), d.get_chapter_text(), d.get_knot_text());
    // Each screen is checked in turn: the single knot screen, then the favorites screen for that
    // knot.
    for (Intent intent : new Intent[] {knotScreen, new Intent(main, Favorites_activity.class).putExtra("selected_favorite_id", knotId)}) {
      ActivityController<? extends Activity> screen = Robolectric.buildActivity(
          Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
      tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
      shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
      // A pause and resume must not break speech.
      screen.pause().resume();
      screen.get().findViewById(id(screen.get(), "sea_thumb_p01")).performClick();
      idle();
      assertFalse(shadowOf(tts).isShutdown());
      assertEquals(caption(screen.get(), screen.get().findViewById(R.id.relativelayout), 1), shadowOf(tts).getLastSpokenText());
    }
  }

  @Test
  public void addedKnotIsListedOpenedAndRemoved() throws Exception {
    Main main = startMain();
    FragmentActivity group = open(press(main, 1, R.id.vegfulek_b));
    View knot = page(group, 0);
    // The first knot of the group screen is added to favorites.
    knot.findViewById(R.id.favorites_button).performClick();
    assertEquals(group.getString(R.string.this_is_a_favorite_knot), text(knot, R.id.favorites_text).getText().toString());

    View favorites = page(main, 0);
    // Main's favorites page hides its empty note once a knot is saved.
    assertEquals(View.GONE, favorites.findViewById(R.id.no_favorites).getVisibility());
    assertEquals(View.VISIBLE, favorites.findViewById(R.id.favorites_1).getVisibility());
    // Only the first slot is shown, for the single favorite.
    assertEquals(View.GONE, favorites.findViewById(R.id.favorites_2).getVisibility());
    // The caption is the knot name on one line and the group header in lower case, in brackets, on
    // the next.
    assertEquals(main.getString(R.string.vegfulek_button_1) + "\n[" + main.getString(R.string.vegfulek_header).toLowerCase() + "]",
        text(favorites, R.id.favorites_caption_1).getText().toString());

    // Slot 1 opens the favorite screen for the saved knot.
    Favorites_activity opened = open(press(main, 0, R.id.favorites_1));
    // Its title is the knot name, a dash and the group header in upper case.
    assertEquals(main.getString(R.string.vegfulek_button_1) + " - " + main.getString(R.string.vegfulek_header).toUpperCase(),
        opened.getActionBar().getTitle());
    View content = opened.findViewById(R.id.relativelayout);
    assertKnotPage(opened, content, 1);
    opened.findViewById(id(opened, "vegfulek_p01")).performLongClick();
    AlertDialog viewer = ShadowAlertDialog.getLatestAlertDialog();
    // Stepping forward in the viewer shows caption 2.
    viewer.findViewById(R.id.eagle_button_next).performClick();
    assertEquals(caption(opened, content, 2), text(viewer.getWindow().getDecorView(), R.id.eagle_eye_kepalairas).getText().toString());
    viewer.findViewById(R.id.eagle_button_close).performClick();
    // On the favorite screen the button removes the knot once the dialog is confirmed.
    opened.findViewById(R.id.favorites_button).performClick();
    SweetAlertDialog confirm = (SweetAlertDialog) ShadowDialog.getLatestDialog();
    confirm.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
    // Removal closes the favorite screen.
    assertTrue(opened.isFinishing());
    // The list is empty again.
    assertEquals(0, Favorites.get_number_of_favorites(main));
  }

  @Test
  public void fullListRefusesAKnotUntilOneIsRemoved() throws Exception {
    Main main = startMain();
    // Twenty knots, 21 to 40, all accepted.
    for (int k = 21; k <= 40; k++) {
      knot_data d = new knot_data(main, k);
      assertTrue(Favorites.add_to_favorites(main, k, d.get_icon_res_id(), d.get_layout_res_str(), d.get_chapter_text(), d.get_knot_text()));
    }
    View favorites = page(main, 0);
    for (int i = 1; i <= 20; i++) {
      // All twenty slots are shown, the full list.
      assertEquals(View.VISIBLE, favorites.findViewById(id(main, "favorites_" + i)).getVisibility());
    }

    knot_activity clove = open(press(main, 5, R.id.csonak_clove_hitch_b));
    clove.findViewById(R.id.favorites_button).performClick();
    // A knot beyond twenty is refused with a toast.
    assertEquals(main.getString(R.string.failed_to_add_to_favoties), ShadowToast.getTextOfLatestToast());
    // The button still offers to add, since nothing was saved.
    assertEquals(main.getString(R.string.add_to_favorites), ((TextView) clove.findViewById(R.id.favorites_text)).getText().toString());

    // removing knot 37 (slot 16) moves the later ones back and frees the last slot
    knot_activity bowline = open(press(main, 5, R.id.csonak_bowline_b));
    // Knot 37 is already a favorite, so this click removes it.
    bowline.findViewById(R.id.favorites_button).performClick();
    int[] ids = Favorites.get_favorites_ids(main);
    // Knot 38 moved from slot 17 down to slot 16.
    assertEquals(38, ids[16]);
    assertEquals(40, ids[18]);
    // Slot 19, the last, is empty (0) after the shift.
    assertEquals(0, ids[19]);
    clove.findViewById(R.id.favorites_button).performClick();
    // The knot refused before now fits into the freed last slot.
    assertEquals(42, Favorites.get_favorites_ids(main)[19]);
  }
}
