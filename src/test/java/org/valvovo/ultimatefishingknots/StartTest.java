/*
 * Drives the app's launch under Robolectric with native graphics, so views draw real pixels. The
 * splash activity is set up and the main looper's clock is moved on 1600 ms. After that the splash
 * must be finishing and must have started Main. That intent then builds Main, whose action bar
 * title, six tab labels in order and first pager page are checked against string resources. The
 * stored tts_enabled preference is checked too, and its expected value depends on the machine's
 * processor count. Last, the window's decor view is drawn into a bitmap and saved as a PNG.
 */
package org.valvovo.ultimatefishingknots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import com.google.android.material.tabs.TabLayout;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** The app's start, as the README's example: splash, then Main with its title and six tabs, saved as target/start.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

  @Test
  public void splashOpensMainWithSixTabs() throws Exception {
    SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
    // Runs the main-thread tasks that fall due within the next 1600 ms, so delayed work the splash
    // posted in that window has happened before the asserts.
    ShadowLooper.idleMainLooper(1600, TimeUnit.MILLISECONDS);
    assertTrue(splash.isFinishing());
    String tts = Utils.readPreferences_string(splash, "tts_enabled", "not_defined");
    // A host with 2 or fewer processors expects "false" and any other host expects "true" (8 cores
    // gives "true"); the default "not_defined" matches neither, so an unset preference fails.
    assertEquals(Runtime.getRuntime().availableProcessors() <= 2 ? "false" : "true", tts);
    Intent next = shadowOf(splash).getNextStartedActivity();
    assertEquals(Main.class.getName(), next.getComponent().getClassName());

    Main main = Robolectric.buildActivity(Main.class, next).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    String title = main.getActionBar().getTitle().toString();
    TabLayout tabs = main.findViewById(R.id.tab_layout);
    List<String> labels = new ArrayList<>();
    for (int i = 0; i < tabs.getTabCount(); i++) labels.add(tabs.getTabAt(i).getText().toString());
    System.out.println("Main: " + title + " | tabs: " + labels);
    assertEquals(main.getString(R.string.app_name_capital), title);
    assertEquals(Arrays.asList(main.getString(R.string.main_tab_favorites), main.getString(R.string.main_tab_damil),
        main.getString(R.string.main_tab_horog), main.getString(R.string.main_tab_egyeb),
        main.getString(R.string.main_tab_tenger), main.getString(R.string.main_tab_csonak)), labels);
    // no favorites yet: Main opens on the line tab
    assertEquals(1, ((androidx.viewpager2.widget.ViewPager2) main.findViewById(R.id.pager)).getCurrentItem());

    View decor = main.getWindow().getDecorView();
    // If the decor view has not been laid out its size is 0, and createBitmap throws for a zero
    // width or height.
    Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
    decor.draw(new Canvas(shot));
    // The relative path resolves against the working directory, and the target folder must already
    // exist or the stream cannot be opened.
    try (FileOutputStream out = new FileOutputStream("target/start.png")) {
      // PNG is lossless, so the quality of 100 is ignored.
      shot.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
  }
}
