/*
 * Static helpers shared across the app's activities: typed wrappers around the default
 * SharedPreferences, plus theme, language, tab and ad logic that reads those preferences to decide
 * what to show. Almost every method takes the calling Activity and re-reads preferences on each
 * call. Because the class holds only constants, a value saved through a savePreferences_* method
 * takes effect the next time any helper runs. The key constants at the top tie writers and readers
 * together: the theme helpers branch on the string under theme_key_c, and the ad helpers combine
 * the ad-free flags, developer-mode overrides and a stored counter to choose between banner,
 * adaptive banner and native ads. The remaining methods turn numeric ad, billing and purchase
 * codes into readable log labels.
 */
package org.valvovo.ultimatefishingknots;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableRow;

import androidx.core.content.ContextCompat;
import androidx.core.content.pm.PackageInfoCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import mehdi.sakout.fancybuttons.FancyButton;

/**
 * Holds only static final constants and static methods, so no state lives in the class between
 * calls.
 */
public class Utils {

    //Messages for (interstitial) ad hiding:
    public static final String ufk_temp_ad_free_message_c = "ufk_temp_ad_free_message";
    public static final String ufk_temp_def_free_message_c = "";
    public static final String is_Google_GMS = "is_google_GMS";

    static public final float screen_dim_level = 0.1f;
    static public final int screen_dim_timeout = 180000;
    static public final int admob_interstitial_trigger_c = 7;
    static public final int admob_fishes_interstitial_trigger_c = 5;
    /**
     * Fallback divisor for the native-ad check. With the stored counter starting at 1,
     * mod(counter, 99999) stays nonzero until the counter reaches 99999, so by default banners win
     * and native ads stay off unless forced.
     */
    static public final int admob_native_ad_trigger_c = 99999;

    //theme
    static public final String theme_key_c = "theme";
    static public final String theme_light_c = "light";
    static public final String theme_black_c = "black";
    /**
     * theme_key_auto_c and theme_automatic_c hold the same string. The theme helpers in this class
     * only test for light or black, so a stored automatic value falls into whichever branch
     * handles the non-matching case.
     */
    static public final String theme_key_auto_c = "automatic";
    /**
     * Opaque ARGB colours (alpha byte 0xff) for buttons in the light and black themes.
     */
    static public final int theme_button_light_c = 0xff9edb8a;
    static public final int theme_button_black_c = 0xff63d3d3;

    //TTS information
    static public final String TTS_enabled_c = "tts_enabled";
    /**
     * TTS state is kept as one of three strings rather than a boolean, so an unset choice can be
     * told apart from an explicit yes or no.
     */
    static public final String TTS_true = "true";
    static public final String TTS_false = "false";
    static public final String TTS_not_defined = "not_defined";
    static public final int TTS_core_limit = 2;

    static public final String futtatas_counter_c = "counter";
    static public final String inappupdate_c = "inappupdate";

    static public final String ufk_temp_ad_free_c = "ufk_temp_ad_free";
    static public final String ufk_temp_ad_free_fullscreen_c = "ufk_temp_ad_free_fullscreen";
    static public final String ufk_adaptive_banner_c = "ufk_adaptive_banner";
    static public final String ufk_smart_banner_c = "ufk_smart_banner";

    static public final String ufk_admob_interstitial_trigger_key_c = "ufk_admob_interstitial_trigger";
    static public final String ufk_fishes_interstitial_trigger_key_c = "ufk_fishes_interstitial_trigger";
    static public final String ufk_admob_native_ad_trigger_key_c = "ufk_admob_adv_native_ad_trigger";

    static public final String ufk_fishes_tengeri_locked_c = "ufk_fishes_tengeri_locked";
    static public final String ufk_fishes_kagylok_locked_c = "ufk_fishes_kagylok_locked";
    static public final String ufk_fishes_emlosok_locked_c = "ufk_fishes_emlosok_locked";
    static public final String ufk_fishes_fejlabuak_locked_c = "ufk_fishes_fejlabuak_locked";
    static public final String ufk_fishes_edesvizi_locked_c = "ufk_fishes_edesvizi_locked";
    static public final String ufk_fishes_rak_locked_c = "ufk_fishes_rak_locked";
    static public final String ufk_test_variable_key_c = "ufk_test_variable";
    public static final int test_variable = 99;

    static public final String developer_mode_c = "developer_mode";

    //developer_mode
    static public final String developer_mode_extra_remote_c = "developer_mode_extra_remote";
    static public final String developer_mode_fishes_unlock_c = "developer_mode_fishes_unlock";
    static public final String developer_mode_force_adapative_banner_c = "developer_mode_force_adaptive_banner";
    static public final String developer_mode_force_native_ads_c = "developer_mode_force_native_ads";
    static public final String developer_mode_google_services_off_c = "developer_mode_google_off";



    /**
     * Read by both adfree_interstitial and adfree_admob; when true it makes both return true
     * regardless of the temporary flags.
     */
    static public final String ad_free_key_c = "ad-free";
    static public final String theme_automatic_c = "automatic";

    static public final int REQUEST_CODE_INAPP_UPDATE = 17;

    static public final int theme_auto_on_c = 1;
    static public final int theme_auto_off_c = 0;
    static public final int automatic_theme_night_start_c = 19;
    static public final int automatic_theme_night_end_c = 8;
    static public final int RESULT_CODE_THEME_CHANGED = 1;
    static public final int RESULT_CODE_LANG_CHANGED = 2;
    static public final int REQUEST_CODE_SETTINGS_ACTIVITY = 1977;

    //corner radii
    static public final float cornerRadius = 30.0f;
    static public final float cornerRadius_button = 15.0f;
    static public final float cornerRadius_tablet = 15.0f;
    static public final float cornerRadius_button_tablet = 10.0f;

    /**
     * Writes through the application context's default preferences, so the value is visible to
     * every activity. commit() writes synchronously on the calling thread, and its success result
     * is ignored.
     */
    static public void savePreferences_string(Activity targy, String settingname, String value) {
        SharedPreferences prefs= PreferenceManager.getDefaultSharedPreferences(targy.getApplicationContext());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(settingname, value);
        editor.commit();
    }
    /**
     * Returns defvalue only when the key is absent. SharedPreferences throws ClassCastException if
     * the key was stored with another type, so each key must be written and read through the same
     * typed pair of methods.
     */
    public static String readPreferences_string(Activity targy, String settingname, String defvalue) {
        SharedPreferences prefs= PreferenceManager.getDefaultSharedPreferences(targy.getApplicationContext());
        return prefs.getString(settingname, defvalue);
    }

    static public void savePreferences_int(Activity targy, String settingname, int value) {
        SharedPreferences prefs= PreferenceManager.getDefaultSharedPreferences(targy.getApplicationContext());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(settingname, value);
        editor.commit();
    }
    /**
     * Same lookup as readPreferences_string but for int values; a key saved as a string here would
     * throw rather than fall back to defvalue.
     */
    public static int readPreferences_int(Activity targy, String settingname, int defvalue) {
        SharedPreferences prefs= PreferenceManager.getDefaultSharedPreferences(targy.getApplicationContext());
        return prefs.getInt(settingname, defvalue);
    }

    static public void savePreferences_boolean(Activity targy, String settingname, boolean value) {
        SharedPreferences prefs= PreferenceManager.getDefaultSharedPreferences(targy.getApplicationContext());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(settingname, value);
        editor.commit();
    }
    public static boolean readPreferences_boolean(Activity targy, String settingname, boolean defvalue) {
        SharedPreferences prefs= PreferenceManager.getDefaultSharedPreferences(targy.getApplicationContext());
        return prefs.getBoolean(settingname, defvalue);
    }

    /**
     * After removal, every typed read of this key returns the caller's default again.
     */
    public static void deletePreferences_key(Activity targy, String key) {
        SharedPreferences prefs= PreferenceManager.getDefaultSharedPreferences(targy.getApplicationContext());
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(key);
        editor.commit();
    }

    /**
     * Maps the stored font-size word to a platform TextAppearance style id. A missing key and an
     * unrecognised value both yield Medium; for example, "huge" falls through to
     * TextAppearance_Medium.
     */
    public static int get_eagle_eye_kepalairas_size(Activity targy){
        int ret;
        String kepalairas_size = readPreferences_string(targy, "eagle_font_size", "medium");
        if (kepalairas_size.equals("small")) {
            ret = android.R.style.TextAppearance_Small;
        } else if (kepalairas_size.equals("medium")) {
            ret = android.R.style.TextAppearance_Medium;
        } else if (kepalairas_size.equals("large")) {
            ret = android.R.style.TextAppearance_Large;
        } else {
            ret = android.R.style.TextAppearance_Medium;
        }
        return ret;
    }

    /**
     * Returns a Typeface style constant. Only the exact string bold gives BOLD; anything else,
     * including a missing key, gives NORMAL.
     */
    public static int get_eagle_eye_kepalairas_type(Activity targy){
        int ret =0;
        String kepalairas_type = readPreferences_string(targy, "eagle_font_type", "normal");
        if (kepalairas_type.equals("normal")) {
            ret = Typeface.NORMAL;
        } else if (kepalairas_type.equals("bold")) {
            ret = Typeface.BOLD;
        } else {
            ret = Typeface.NORMAL;
        }
        return ret;
    }

    /**
     * Changes both the JVM-wide default Locale and the resources of the given context, so strings
     * loaded from c afterwards use the new language. The freshly built Configuration carries only
     * the locale.
     */
    public static void setLanguage(String language, Context c){
        Locale locale;
        Configuration config = new Configuration();
        locale = new Locale(language);
        Locale.setDefault(locale);
        config.locale = locale;
        c.getResources().updateConfiguration(config, c.getResources().getDisplayMetrics());
    }

    /**
     * Uses targy only for the preference lookup and c for the resources that get updated; a stored
     * undefined value, in any letter case, leaves both untouched.
     */
    public static void set_Language_from_sharedpreference(Activity targy, Context c){
        String lang = readPreferences_string(targy, "language", "undefined");
        if (lang.equalsIgnoreCase("undefined")) return; //nem definialt a nyelv, maradhat az alap
        setLanguage(lang, c);
    }

    /**
     * Returns a remainder in 0..mod-1 for positive mod, unlike Java's %, which keeps the
     * dividend's sign. For example, modulo(-3, 7) gives -3 % 7 = -3, then -3 + 7 = 4. A mod of
     * zero throws ArithmeticException.
     */
    public static int modulo(int value, int mod) {
        int rest = value % mod;
        return rest < 0 ? rest + mod : rest;
    }

    /**
     * True only when an active network exists and reports itself connected. With no active
     * network, getActiveNetworkInfo gives null, so the result is false.
     */
    public static boolean isNetworkAvailable(Activity targy) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) targy.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Only the exact black value selects the dark Holo theme; light, automatic, a missing key or
     * anything else gets Holo Light. As with any setTheme call, it must run before the activity
     * inflates its views to take effect.
     */
    public static void set_theme(Activity targy){
        String theme_selected = Utils.readPreferences_string(targy, theme_key_c, theme_light_c);
        if (theme_selected.equals(theme_black_c)){
            targy.setTheme(android.R.style.Theme_Holo);
        } else {
            targy.setTheme(android.R.style.Theme_Holo_Light);
        }
    }

    /**
     * Makes the same choice as set_theme, but with the full-screen, no-action-bar variants.
     */
    public static void set_theme_for_splash(Activity targy){
        String theme_selected = Utils.readPreferences_string(targy, theme_key_c, theme_light_c);
        if (theme_selected.equals(theme_black_c)){
            targy.setTheme(android.R.style.Theme_Holo_NoActionBar_Fullscreen);
        } else {
            targy.setTheme(android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen);
        }
    }

    /**
     * The test here is the reverse of set_theme's: only the exact light value gets the light wood
     * image, so black and any other stored value get the darker one. RGB_565 stores two bytes per
     * pixel without alpha, half the memory ARGB_8888 needs for the decoded bitmap.
     */
    public static void set_theme_background(Activity targy, RelativeLayout targy2){
        String theme_selected = Utils.readPreferences_string(targy, theme_key_c, theme_light_c);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap background_image;
        if (theme_selected.equals(theme_light_c)){
            background_image = BitmapFactory.decodeResource(targy.getResources(), R.drawable.wood_brown_light, options);
        } else {
            background_image = BitmapFactory.decodeResource(targy.getResources(), R.drawable.wood_brown, options);
        }
        targy2.setBackground(new BitmapDrawable(targy.getResources(), background_image));
    }

    /**
     * Decodes the same way as set_theme_background, but for a LinearLayout, with water_4 instead
     * of the dark wood as the non-light image.
     */
    public static void set_theme_background_linear(Activity targy, LinearLayout targy2){
        String theme_selected = Utils.readPreferences_string(targy, theme_key_c, theme_light_c);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap background_image;
        if (theme_selected.equals(theme_light_c)){
            background_image = BitmapFactory.decodeResource(targy.getResources(), R.drawable.wood_brown_light, options);
        } else {
            background_image = BitmapFactory.decodeResource(targy.getResources(), R.drawable.water_4, options);
        }
        targy2.setBackground(new BitmapDrawable(targy.getResources(), background_image));
    }

    /**
     * Black gives a black bar with white text and light blue for the selected tab and indicator.
     * Every other value gives a white bar with black text and green highlights.
     */
    public static void set_tablayout_theme_color(Activity targy, TabLayout tl){
        String theme_selected = Utils.readPreferences_string(targy, theme_key_c, theme_light_c);

        if (theme_selected.equals(theme_black_c)) {
            tl.setBackgroundColor(targy.getResources().getColor(R.color.Black));
            tl.setTabTextColors(targy.getResources().getColor(R.color.White),
                    targy.getResources().getColor(R.color.LightBlue));
            tl.setSelectedTabIndicatorColor(targy.getResources().getColor(R.color.LightBlue));
        } else {
            tl.setBackgroundColor(targy.getResources().getColor(R.color.White));
            tl.setTabTextColors(targy.getResources().getColor(R.color.Black),
                    targy.getResources().getColor(R.color.Green));
            tl.setSelectedTabIndicatorColor(targy.getResources().getColor(R.color.Green));
        }
    }

    /**
     * Registers a listener that compares the tab strip's width with the display width on every
     * layout pass. If the strip is narrower, it switches to fixed, filling tabs and stretches the
     * view to MATCH_PARENT, which triggers another pass. If it is exactly the display width, the
     * listener removes itself. If it is wider, the tabs become scrollable and the listener stays
     * attached, so it keeps rechecking. Example: on a 1080 px screen, a 900 px strip is set to
     * fill; if the next pass measures 1080 px, the listener is dropped.
     */
    public static void set_tablayout_scrolling_mode(final Activity targy, final TabLayout tabLayout) {
        tabLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // getWidth is only meaningful after layout, which is why the comparison
                        // runs inside onGlobalLayout rather than when the listener is registered.
                        int tabLayoutWidth = tabLayout.getWidth();
                        DisplayMetrics metrics = new DisplayMetrics();
                        targy.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                        int deviceWidth = metrics.widthPixels;
                        if (tabLayoutWidth <= deviceWidth){
                            if (tabLayoutWidth == deviceWidth){
                                    tabLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            } else {
                                tabLayout.setTabMode(TabLayout.MODE_FIXED);
                                tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
                                ViewGroup.LayoutParams params = tabLayout.getLayoutParams();
                                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                                tabLayout.setLayoutParams(params);
                            }
                        } else {
                            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                        }
                    }
                });
    }

    /**
     * Relies on the TabLayout's first child being the LinearLayout that holds the tab views; if it
     * is not, nothing changes. Each divider is a filled 2 by 1 pixel rectangle in the gray button
     * colour, drawn between tabs with 10 pixels of divider padding.
     */
    public static void set_tablayout_dividers(Activity targy, TabLayout tabLayout) {
        View root = tabLayout.getChildAt(0);
        if (root instanceof LinearLayout) {
            ((LinearLayout) root).setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(targy.getResources().getColor(R.color.gray_btn_bg_color));
            drawable.setSize(2, 1);
            ((LinearLayout) root).setDividerPadding(10);
            ((LinearLayout) root).setDividerDrawable(drawable);
        }
    }

    /**
     * Picks the rounded button background; only black chooses the dark drawable, and every other
     * value gets the light one.
     */
    public static void set_theme_favoritebutton_theme(Activity targy, TableRow targy2){
        String theme_selected = Utils.readPreferences_string(targy, theme_key_c, theme_light_c);
        if (theme_selected.equals(theme_black_c)){
            targy2.setBackgroundResource(R.drawable.roundedbutton);
        } else {
            targy2.setBackgroundResource(R.drawable.roundedbutton_light);
        }
    }

    /**
     * Gives the same result as modulo, written by reassigning k: mod(12, 5) gives 2, and mod(-1,
     * 5) gives -1 + 5 = 4. The ad-choice methods pass n straight from preferences, so a stored
     * zero would throw ArithmeticException there.
     */
    public static int mod(int k, int n) { return ((k %= n) < 0) ? k+n : k; }

    public static void requestNewInterstitial_GMS(String ufk_ad_id_selected,
                                                  final InterstitialAd mInterstitial) {
    }

    /**
     * Returns a new mutable list on each call, so a caller may add to it without affecting later
     * calls.
     */
    public static List<String> set_testdevices_admob(){
        List<String> testDevices = new ArrayList<>();
        testDevices.add("B3EEABB8EE11C2BE770B684D95219ECB");
        testDevices.add("C9C21D13BB82092F8F8C33F1E5EB163A");
        testDevices.add("FD0F36F5889396FBE59DF016586D2BF0");

        testDevices.add("F42F0F910D60982A455364E2000C546E");
        return testDevices;
    }

    /**
     * Maps the four AdRequest error constants to labels that include the numeric code. Any other
     * code leaves the label empty.
     */
    public static String getErrorReason(int errorCode) {
        String errorReason = "";
        switch(errorCode) {
            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                errorReason = "Internal error (0)";
                break;
            case AdRequest.ERROR_CODE_INVALID_REQUEST:
                errorReason = "Invalid request (1)";
                break;
            case AdRequest.ERROR_CODE_NETWORK_ERROR:
                errorReason = "Network Error (2)";
                break;
            case AdRequest.ERROR_CODE_NO_FILL:
                errorReason = "No fill (3)";
                break;
        }
        return errorReason;
    }

    /**
     * Interstitial ads count as disabled when either the permanent ad-free flag or the temporary
     * full-screen flag is true; both read as false when unset.
     */
    public static boolean adfree_interstitial(Activity targy){
        boolean is_purchased = Utils.readPreferences_boolean(targy, ad_free_key_c, false);
        //inapp-message:
        boolean is_ad_free_fullscreen = Utils.readPreferences_boolean(targy, ufk_temp_ad_free_fullscreen_c, false);
        return (is_purchased || is_ad_free_fullscreen);
    }

    /**
     * Works like adfree_interstitial, but pairs the permanent flag with the temporary flag under
     * ufk_temp_ad_free_c, so full-screen suppression and banner or native suppression can be
     * switched separately.
     */
    public static boolean adfree_admob(Activity targy){
        boolean is_purchased = Utils.readPreferences_boolean(targy, ad_free_key_c, false);
        //inapp-message:
        boolean is_ad_free = Utils.readPreferences_boolean(targy, ufk_temp_ad_free_c, false);
        return (is_purchased || is_ad_free);
    }

    /**
     * Smart banner is used only while the smart flag is true (its default) and neither the
     * adaptive preference nor the developer override asks for adaptive. Otherwise the screen width
     * is converted to dp for an anchored adaptive banner in the current orientation.
     */
    public static AdSize set_adsize(Activity targy){
        boolean ad_size_smart_banner_auto =
                readPreferences_boolean(targy, ufk_smart_banner_c, true);
        boolean ad_size_adaptive_banner =
                readPreferences_boolean(targy, ufk_adaptive_banner_c, false);
        boolean dev_mode_adaptive_force =
                readPreferences_boolean(targy, developer_mode_force_adapative_banner_c, false);
        AdSize adSize;
        if (ad_size_smart_banner_auto && (!ad_size_adaptive_banner) && (!dev_mode_adaptive_force) ){
            adSize = AdSize.SMART_BANNER;
        } else {
            Display display = targy.getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);
            float widthPixels = outMetrics.widthPixels;
            float density = outMetrics.density;
            // Converts pixels to dp, truncating: 1080 px at density 2.625 gives 411.43, so 411 dp.
            int adWidth = (int) (widthPixels / density);
            adSize =
                    AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(targy, adWidth);
        }
        return adSize;
    }

    /**
     * Background for native ad templates: black only for the black theme, white otherwise.
     */
    public static ColorDrawable set_nativead_background(Activity targy){
        String theme_selected = Utils.readPreferences_string(targy, theme_key_c, theme_light_c);
        ColorDrawable c;

        if (theme_selected.equals(theme_black_c)) {
            c = new ColorDrawable(ContextCompat.getColor(targy, R.color.gnt_black));
        } else {
            c = new ColorDrawable(ContextCompat.getColor(targy, R.color.gnt_white));
        }
        return c;
    }

    /**
     * On a phone that is not ad-free, the result is always the opposite of
     * show_advanced_native_ad: a banner unless the counter is a multiple of the trigger or native
     * ads are forced. Tablets always get the banner and never the native ad, and when adfree_admob
     * is true neither shows. Example: counter 10 and trigger 5 give mod 0, so a phone shows the
     * native ad instead.
     */
    public static boolean show_banner_ad(Activity targy){
        boolean force_native_ads = readPreferences_boolean(targy, developer_mode_force_native_ads_c, false);
        // The counter defaults to 1 when unset, so with the default trigger mod is 1 and the
        // banner is chosen.
        int advmessages_counter = Utils.readPreferences_int(targy, "interstitial_counter", 1);
        int admob_native_ad_trigger = Utils.readPreferences_int(targy,
                ufk_admob_native_ad_trigger_key_c,admob_native_ad_trigger_c);
        Log.d("show_banner_ad:", "interstitial_counter= "+advmessages_counter);
        Log.d("show_banner_ad:", "admob_native_ad_trigger= "+
                admob_native_ad_trigger);
        Log.d("show_banner_ad:", "mod(interstitial_counter, admob_native_ad_trigger): "+
                mod(advmessages_counter, admob_native_ad_trigger));
        return (!adfree_admob(targy))
                &&
                (((mod(advmessages_counter, admob_native_ad_trigger) != 0) && (!force_native_ads))
                        || (targy.getResources().getBoolean(R.bool.isTablet))
                );
    }

    /**
     * A native ad needs a phone, no ad-free flag, and either a counter that is a multiple of the
     * trigger or the developer force flag.
     */
    public static boolean show_advanced_native_ad(Activity targy){
        boolean force_native_ads = readPreferences_boolean(targy, developer_mode_force_native_ads_c, false);
        int advmessages_counter = Utils.readPreferences_int(targy, "interstitial_counter", 1);
        int admob_native_ad_trigger = Utils.readPreferences_int(targy,
                ufk_admob_native_ad_trigger_key_c,
                admob_native_ad_trigger_c);
        boolean is_Tablet = targy.getResources().getBoolean(R.bool.isTablet);
        return (!adfree_admob(targy))
                &&
                (((mod(advmessages_counter, admob_native_ad_trigger) == 0) || (force_native_ads))
                        && (!is_Tablet)
                );
    }

    /**
     * Only the black theme recolours the button; for any other theme the button keeps the colours
     * it already has.
     */
    public static void set_locked_message_theme(Activity targy, FancyButton fanci){
        String theme_selected = Utils.readPreferences_string(targy, theme_key_c, theme_light_c);
        if (theme_selected.equals(theme_black_c)) {
            fanci.setBackgroundColor(targy.getResources().getColor(R.color.Black));
            fanci.setTextColor(targy.getResources().getColor(R.color.White));
        }
    }

    /**
     * Checks run in order: the developer switch forces false, a null applicationContext gives
     * false, and otherwise the result is true only if GoogleApiAvailability reports SUCCESS.
     */
    public static boolean isGooglePlayServicesAvailable(Activity targy, Context applicationContext) {

        //developer mode:

        boolean is_google_off =
                Utils.readPreferences_boolean(targy, developer_mode_google_services_off_c, false);
        if (is_google_off) return false;

        if (applicationContext != null) {
            GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
            int status = googleApiAvailability
                    .isGooglePlayServicesAvailable(applicationContext);
            Log.d("Services:", "isGooglePlayServicesAvailable: " + status);
            if (status == ConnectionResult.SUCCESS) {

                // The Play services package version is looked up only for logging. If the lookup
                // fails, it stays 0 and the method still returns true.
                long versionCode = 0;
                try {
                    PackageInfo pInfo = targy.getPackageManager().getPackageInfo("com.google.android.gms", 0);
                    versionCode = PackageInfoCompat.getLongVersionCode(pInfo);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    Log.d("MyApp", "PackageManager Catch : " + e.toString());
                }

                Log.i("Services:", "isGmsAvailable: " + versionCode);

                return true;
            }
        }
        return false;
    }

    /**
     * Creates a new AdView on each call, pins it to the bottom of mrl, requests an ad and returns
     * the view. When show_ad is false, it adds nothing and returns null.
     */
    public static AdView load_banner_ad(final String TAG,
                                      final boolean show_ad, final boolean is_tablet, final AdView mAdView,
                                      final RelativeLayout mrl, final Activity targy, final Context acontext,
                                      final ViewPager2 view_pager, final ScrollView myscrollview) {

        if (show_ad){
            Log.d(TAG, "Ads: Google ADs ");
            final AdView finalAdView = new AdView(targy);
            finalAdView.setAdUnitId(targy.getResources().getString(R.string.admob_adUnitId_smart_banner));
            finalAdView.setAdSize(Utils.set_adsize(targy));
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // ALIGN_PARENT_BOTTOM works here because mrl is a RelativeLayout; the banner spans
            // mrl's width at its bottom edge.
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
            mrl.addView(finalAdView, lp);
            AdRequest adRequest = new AdRequest.Builder().build();

            finalAdView.loadAd(adRequest);

            finalAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // the tag marks the banner as loaded for the layout listener below
                    finalAdView.setTag(true);
                    Log.d(TAG, "Ads: Google banner: load OK");
                }
            });

            finalAdView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // pad the content so the loaded banner does not cover it
                    if (finalAdView.getTag() != null && finalAdView.getTag() instanceof Boolean) {
                        int banner_height = finalAdView.getHeight();
                        int width_pixels = finalAdView.getWidth();
                        final int screen_height = Resources.getSystem().getDisplayMetrics().heightPixels;
                        Log.d(TAG, "Ads: Google banner: Width x Height="+width_pixels +" x "+banner_height);
                        Log.d(TAG, "Ads: Screen_height="+ screen_height);
                        // The pager takes precedence; the scroll view is padded only when
                        // view_pager is null.
                        if (view_pager != null) {
                            // Padding is applied once, because afterwards the bottom padding is
                            // nonzero, and only for a banner shorter than 16% of the screen
                            // height. On a 1920 px tall screen the limit is 307.2 px, so a 150 px
                            // banner pads by 150 px. setPadding also resets the other three sides
                            // to 0.
                            if ((banner_height != 0) && ((view_pager.getPaddingBottom() == 0)) &&
                                    (banner_height < (screen_height*0.16))) {
                                view_pager.setPadding(0, 0, 0, banner_height);
                            }
                        } else if (myscrollview != null) {
                            if ((banner_height != 0) && ((myscrollview.getPaddingBottom() == 0)) &&
                                    (banner_height < (screen_height*0.16))) {
                                myscrollview.setPadding(0, 0, 0, banner_height);
                            }
                        }

                    }
                }
            });
            return finalAdView;
        }
        return null;
    }

    /**
     * Returns a new Handler bound to the main looper on each call, so Runnables posted to it run
     * on the UI thread whichever thread calls this.
     */
    public static Handler findUiHandler() {
        return new Handler(Looper.getMainLooper());
    }

    /**
     * Turns a billing response code into a log label that includes the number. Codes not listed,
     * such as 9 or 10, keep the UNKOWN ERROR fallback.
     */
    public static String getBillingResponse(int i) {
        String result = "UNKOWN ERROR";
        switch (i) {
            case 0:
                result = "OK (0)";
                break;
            case -1:
                result = "SERVICE_DISCONNECTED (-1)";
                break;
            case -2:
                result = "FEATURE_NOT_SUPPORTED (-2)";
                break;
            case 1:
                result = "USER_CANCELED (1)";
                break;
            case 2:
                result = "SERVICE_UNAVAILABLE (2)";
                break;
            case 3:
                result = "BILLING_UNAVAILABLE (3)";
                break;
            case 4:
                result = "ITEM_UNAVAILABLE (4)";
                break;
            case 5:
                result = "DEVELOPER_ERROR (5)";
                break;
            case 6:
                result = "ERROR (6)";
                break;
            case 7:
                result = "ITEM_ALREADY_OWNED (7)";
                break;
            case 8:
                result = "ITEM_NOT_OWNED (8)";
                break;
            case 12:
                result = "NETWORK ERROR (12)";
                break;
        }
        return result;
    }

    /**
     * Same pattern for purchase states; any value outside 0 to 2 keeps the fallback label.
     */
    public static String getPurchaseState(int i) {
        String result = "UNKOWN ERROR";
        /*
        0= Purchase state unspecified
1= Purchased
2= Pending
         */
        switch (i) {
            case 0:
                result = "UNSPECIFIED_STATE";
                break;
            case 1:
                result = "PURCHASED";
                break;
            case 2:
                result = "PENDING";
                break;
        }
        return result;
    }

}
