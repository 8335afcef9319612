/*
 * Shows one knot's step-by-step picture page, chosen by the "knot_id" intent extra, and uses
 * knot_data for its layout, title, picture count and favorite details. onCreate sets things up in
 * order: the screen-dim timer, language and theme, the layout, the favorites toggle, banner and
 * native ads, optional text-to-speech, then click handlers and rounded bitmaps for each picture. A
 * tap on a picture speaks its caption once TTS is ready, and a long press opens a full-screen
 * dialog that steps through the pictures using the shared actual_index field. A Handler dims the
 * window after Utils.screen_dim_timeout; user interaction and onPause restore the brightness, and
 * the lifecycle methods pause, resume and destroy the banner and the TTS engine.
 */
package org.valvovo.ultimatefishingknots;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.Locale;

public class knot_activity extends Activity {

    private static final String TAG = "knot_activity";
    /**
     * Count of step pictures from knot_data; it sizes the picture and caption arrays and bounds
     * the dialog's next button.
     */
    private int number_of_pics;
    /**
     * Index of the picture shown in the zoom dialog; a long press sets it and the dialog's
     * previous/next buttons move it, always within 0..number_of_pics-1.
     */
    private int actual_index;
    /**
     * Stays null unless the "tts_enabled" preference holds the string "true".
     */
    private TextToSpeech tts = null;
    /**
     * Set only from the OnInitListener callback, which runs after construction, so picture taps
     * made before init finishes speak nothing.
     */
    private boolean tts_status = false;
    /**
     * Created with the activity on the main thread, so screentimeout runs on the UI thread, where
     * window attributes can be changed.
     */
    Handler hl_timeout = new Handler();
    /**
     * Window brightness captured in onCreate before any dimming; it is written back when the user
     * interacts or the activity pauses.
     */
    float normalBright = 0;
    /**
     * Tracks whether screentimeout has lowered the brightness, so the restore paths only rewrite
     * window attributes when needed.
     */
    boolean dimmed = false;
    /**
     * Drawable currently shown in the zoom dialog; it is rebuilt on each previous/next step.
     */
    private RoundedBitmapDrawable roundedBitmapDrawable_for_eagle_eye = null;
    private AdView adView = null;
    /**
     * Reference to this activity for preference and Utils calls, reachable from the anonymous
     * listeners.
     */
    private Activity myActivity = this;
    /**
     * Assigned twice in onCreate, first the base context and then this activity; later calls (TTS,
     * inflaters, toasts, ad loaders) use the activity.
     */
    private Context myContext = null;
    /**
     * Lowers the window brightness to Utils.screen_dim_level and sets the flag; it only runs when
     * no user interaction has re-posted it within the timeout.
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
     * Read from the "is_google_GMS" preference; it gates native ads and is passed to the banner
     * loader.
     */
    boolean is_Google_GMS = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        myContext = getBaseContext();
        // Only passed on to the banner loader.
        boolean developer_mode = Utils.readPreferences_boolean(myActivity, "developer_mode", false);
        is_Google_GMS = Utils.readPreferences_boolean(myActivity, "is_google_GMS", false);
        String packageName = getPackageName();
        int knot_id;

        myContext = this;
        Intent intent = getIntent();
        // Defaults to 0 when the extra is absent, so knot_data is then built for id 0.
        knot_id = intent.getIntExtra("knot_id", 0);
        knot_data this_knot_data = new knot_data(myActivity, knot_id);
        number_of_pics = this_knot_data.get_number_of_pics();

        // set screen timeout
        normalBright = getWindow().getAttributes().screenBrightness;
        // The dim countdown starts before the layout exists; screentimeout only touches the
        // window, which the activity already has at this point.
        hl_timeout.postDelayed(screentimeout, Utils.screen_dim_timeout);

        // Language and theme are applied before super.onCreate and setContentView, so the inflated
        // layout uses the chosen locale and theme.
        Utils.set_Language_from_sharedpreference(myActivity, getBaseContext());
        Utils.set_theme(myActivity);
        super.onCreate(savedInstanceState);
        // The layout resource differs per knot; it must hold relativelayout, the favorites views,
        // and one ImageView per picture whose id matches a name in resourse_code_array.
        setContentView(this_knot_data.get_layout_res_id());
        RelativeLayout rl = findViewById(R.id.relativelayout);
        rl.setFitsSystemWindows(true);
        Utils.set_theme_background(myActivity, rl);

        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setTitle(this_knot_data.get_knot_text());
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Add to favorites or remove from favorites
        TableRow favorites_button = findViewById(R.id.favorites_button);
        ImageView favorites_image = findViewById(R.id.favorites_image);
        TextView favorites_text = findViewById(R.id.favorites_text);
        // Sets the starting state of the favorites button; after this the listener keeps its own
        // flag instead of asking Favorites again.
        boolean is_it_a_favorite = Favorites.is_it_a_favorite_knot(myActivity, knot_id);
        Utils.set_theme_favoritebutton_theme(myActivity, favorites_button);
        if (is_it_a_favorite) {
            favorites_text.setText(getResources().getString(R.string.this_is_a_favorite_knot));
            favorites_image.setImageResource(R.drawable.favorites_on);
        } else {
            favorites_text.setText(getResources().getString(R.string.add_to_favorites));
            favorites_image.setImageResource(R.drawable.favorites_off);
        }
        favorites_button.setOnClickListener(new View.OnClickListener() {
            // A copy of the favorite flag that the listener can change; the captured local is
            // effectively final and cannot be reassigned.
            boolean is_it_a_favorite_local = is_it_a_favorite;

            @Override
            public void onClick(View v) {
                if (is_it_a_favorite_local) {
                    is_it_a_favorite_local = false;
                    // The removal result isn't checked; the flag and UI switch to the non-favorite
                    // state directly.
                    Favorites.remove_from_favorites(myActivity, knot_id);
                    favorites_text.setText(getResources().getString(R.string.add_to_favorites));
                    favorites_image.setImageResource(R.drawable.favorites_off);
                } else {
                    // Stores the icon, layout name, chapter and knot text along with the id; on a
                    // false result the flag and UI stay as they were and only a toast is shown.
                    boolean addfav_result = Favorites.add_to_favorites(myActivity, knot_id, this_knot_data.get_icon_res_id(), this_knot_data.get_layout_res_str(), this_knot_data.get_chapter_text(), this_knot_data.get_knot_text());
                    if (addfav_result == true) {
                        is_it_a_favorite_local = true;
                        favorites_text.setText(getResources().getString(R.string.this_is_a_favorite_knot));
                        favorites_image.setImageResource(R.drawable.favorites_on);
                    } else {
                        Toast.makeText(myContext, myContext.getString(R.string.failed_to_add_to_favoties), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        /*
         * Start loading banner
         */
        if (Utils.show_banner_ad(myActivity)) {
            ScrollView scrollView = findViewById(R.id.myscrollview);
            // Returns the AdView, which is kept so the lifecycle methods can pause, resume and
            // destroy it; the adView field passed in is still null here.
            adView = Utils.load_banner_ad(TAG, is_Google_GMS, developer_mode, adView, rl, myActivity, myContext, null, scrollView);
        }
        /**
         * Start loading native ads (only Google_GMS)
         **/
        if (is_Google_GMS && Utils.show_advanced_native_ad(myActivity)) {
            final ColorDrawable native_ad_background = Utils.set_nativead_background(myActivity);
            TemplateView my_small_template_1 = findViewById(R.id.my_small_template_1);
            TemplateView my_small_template_2 = findViewById(R.id.my_small_template_2);
            TemplateView my_medium_template = findViewById(R.id.my_medium_template);
            // Each template is optional in the layout, so a loader is built only for the templates
            // present; each callback looks its view up again, makes it visible and styles it with
            // the shared background.
            if (my_small_template_1 != null) {
                AdLoader adLoader = new AdLoader.Builder(this.myContext, getResources().getString(R.string.admob_adUnitId_native_advanced))
                        .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                            @Override
                            public void onNativeAdLoaded(NativeAd nativeAd) {
                                NativeTemplateStyle styles = new NativeTemplateStyle.Builder().withMainBackgroundColor(native_ad_background).build();
                                TemplateView my_small_template_1 = findViewById(R.id.my_small_template_1);
                                my_small_template_1.setVisibility(View.VISIBLE);
                                my_small_template_1.setStyles(styles);
                                my_small_template_1.setNativeAd(nativeAd);
                            }
                        }).build();
                adLoader.loadAd(new AdRequest.Builder().build());
            }
            if (my_small_template_2 != null) {
                AdLoader adLoader = new AdLoader.Builder(this.myContext, getResources().getString(R.string.admob_adUnitId_native_advanced))
                        .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                            @Override
                            public void onNativeAdLoaded(NativeAd nativeAd) {
                                NativeTemplateStyle styles = new NativeTemplateStyle.Builder().withMainBackgroundColor(native_ad_background).build();
                                TemplateView my_small_template_2 = findViewById(R.id.my_small_template_2);
                                my_small_template_2.setVisibility(View.VISIBLE);
                                my_small_template_2.setStyles(styles);
                                my_small_template_2.setNativeAd(nativeAd);
                            }
                        }).build();
                adLoader.loadAd(new AdRequest.Builder().build());
            }
            if (my_medium_template != null) {
                AdLoader adLoader = new AdLoader.Builder(this.myContext, getResources().getString(R.string.admob_adUnitId_native_advanced))
                        .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                            @Override
                            public void onNativeAdLoaded(NativeAd nativeAd) {
                                NativeTemplateStyle styles = new NativeTemplateStyle.Builder().withMainBackgroundColor(native_ad_background).build();
                                TemplateView my_medium_template = findViewById(R.id.my_medium_template);
                                my_medium_template.setVisibility(View.VISIBLE);
                                my_medium_template.setStyles(styles);
                                my_medium_template.setNativeAd(nativeAd);
                            }
                        }).build();
                adLoader.loadAd(new AdRequest.Builder().build());
            }
        }
        // Keeps the display from sleeping while the page is open; dimming is handled by this
        // activity's own timer instead.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // TextToSpeech Initialization
        if (Utils.readPreferences_string(myActivity, "tts_enabled", "false").equals("true")) {
            tts = new TextToSpeech(myContext, new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    if (status == TextToSpeech.SUCCESS) {
                        int result;
                        // The default locale's display language, named in that language (e.g.
                        // German gives "Deutsch"), picks the voice; any language not matched here
                        // falls back to British English.
                        Locale current_Locale = Locale.getDefault();
                        String current_Language = current_Locale.getDisplayLanguage();
                        Locale to_be_set_Locale = new Locale("en", "GB");
                        if (current_Language.equalsIgnoreCase("magyar")) {
                            to_be_set_Locale = new Locale("hu");
                        } else if (current_Language.equalsIgnoreCase("english")) {
                            to_be_set_Locale = new Locale("en", "GB");
                        } else if (current_Language.equalsIgnoreCase("italiano")) {
                            to_be_set_Locale = new Locale("it", "IT");
                        } else if (current_Language.equalsIgnoreCase("deutsch")) {
                            to_be_set_Locale = new Locale("de", "DE");
                        } else if (current_Language.equalsIgnoreCase("español")) {
                            to_be_set_Locale = new Locale("es", "ES");
                        }
                        // setLanguage returns a LANG_* code, and only missing data or an
                        // unsupported language count as failure, so the available,
                        // country-available and variant-available codes all enable speech.
                        result = tts.setLanguage(to_be_set_Locale);
                        if (result != TextToSpeech.LANG_MISSING_DATA && result != TextToSpeech.LANG_NOT_SUPPORTED) {
                            tts_status = true;
                        } else {
                            tts_status = false;
                            Log.e(TAG, "This Language is not supported");
                        }
                    } else {
                        tts_status = false;
                        Log.e(TAG, "TextToSpeech Initilization Failed!");
                    }
                }
            });
        }
        // Read resource code names
        String[] resourse_code_array = Res_manager.get_resource_names(knot_id);
        final ImageView[] picture = new ImageView[number_of_pics];
        final TextView[] picture_texts = new TextView[number_of_pics];
        LayoutInflater inflater = LayoutInflater.from(myContext);
        // A second, detached copy of the layout is inflated only to read the caption TextViews
        // "kepalairas_1".."kepalairas_N"; the tap and zoom handlers read their text from these
        // views.
        View custom2 = inflater.inflate(this_knot_data.get_layout_res_id(), null);
        for (int i = 0; i < number_of_pics; i++) {
            picture[i] = findViewById(getResources().getIdentifier(resourse_code_array[i], "id", packageName));
            final int drawable = getResources().getIdentifier(resourse_code_array[i], "drawable", packageName);
            // The drawable id is stored in the view's tag; getImageResource reads it back to
            // decode bitmaps here and in the dialog.
            picture[i].setTag(drawable);
            picture_texts[i] = custom2.findViewById(getResources().getIdentifier("kepalairas_" + (i + 1), "id", packageName));
        }
        for (int i = 0; i < number_of_pics; i++) {
            // Final copy of i for the listeners, since the loop variable cannot be captured.
            final int index = i;
            picture[i].setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Sets the shared index before opening the dialog, so the dialog starts on the
                    // picture that was pressed.
                    actual_index = index;
                    open_eagle_Dialog(picture, picture_texts);
                    return true;
                }
            });
            picture[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tts_status) {
                        String instruction = picture_texts[index].getText().toString();
                        // QUEUE_FLUSH drops any caption still being spoken, so the latest tap is
                        // heard at once.
                        tts.speak(instruction, TextToSpeech.QUEUE_FLUSH, null);
                    }
                }
            });
        }
        // Assign pictures rounded
        float rounding;
        // setCornerRadius takes pixels; tablets get 15 and other devices 30.
        if (getResources().getBoolean(R.bool.isTablet)) {
            rounding = 15;
        } else {
            rounding = 30;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha; a 1000x800 image takes
        // 1,600,000 bytes instead of 3,200,000.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        for (int i = 0; i < number_of_pics; i++) {
            // Each image is decoded again from its drawable id, wrapped in a rounded drawable and
            // set back on the same view.
            Bitmap roundedImage = BitmapFactory.decodeResource(getResources(), getImageResource(picture[i]), options);
            RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), roundedImage);
            roundedBitmapDrawable.setCornerRadius(rounding);
            roundedBitmapDrawable.setAntiAlias(true);
            picture[i].setImageDrawable(roundedBitmapDrawable);
        }
    }

    @Override
    public void onUserInteraction() {
        // Any touch or key cancels the pending dim and restarts the countdown; if the screen is
        // already dimmed, brightness goes back to normalBright.
        hl_timeout.removeCallbacks(screentimeout);
        hl_timeout.postDelayed(screentimeout, Utils.screen_dim_timeout);            // 3 mins
        if (dimmed) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.screenBrightness = normalBright;
            getWindow().setAttributes(lp);
            dimmed = false;
        }
        super.onUserInteraction();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Shows a full-screen dialog with the picture at actual_index and its caption, plus previous,
     * next and close buttons. It decodes a fresh rounded bitmap for every step with the same
     * options and radius as onCreate, and moves actual_index by one only while it stays within
     * 0..number_of_pics-1. Tapping the picture toggles the caption, and every step makes the
     * caption visible again.
     */
    private void open_eagle_Dialog(final ImageView[] picture, final TextView[] picture_texts) {
        LayoutInflater inflater = LayoutInflater.from(myContext);
        View custom = inflater.inflate(R.layout.eagle_eye, null);
        final ImageButton eagle_button_previous;
        final ImageButton eagle_button_next;
        final TextView eagle_eye_kepalairas;
        final TouchImageView eagle_eye_pic;
        final Button eagle_button_close;
        final float rounding;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        if (getResources().getBoolean(R.bool.isTablet)) {
            rounding = 15;
        } else {
            rounding = 30;
        }
        eagle_eye_pic = custom.findViewById(R.id.eagle_eye_pic);
        eagle_eye_kepalairas = custom.findViewById(R.id.eagle_eye_kepalairas);
        eagle_button_previous = custom.findViewById(R.id.eagle_button_previous);
        eagle_button_close = custom.findViewById(R.id.eagle_button_close);
        eagle_button_next = custom.findViewById(R.id.eagle_button_next);

        // Make dialog for eagle_view full screen
        final AlertDialog alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(myActivity, android.R.style.Theme_Black_NoTitleBar_Fullscreen)).create();
        String theme = Utils.readPreferences_string(myActivity, "theme", "light");
        if (theme.equals("light")) {
            // With the "light" theme preference (also the default) the dialog background is
            // inverted.
            alertDialog.setInverseBackgroundForced(true);
        }


        final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        alertDialog.setCancelable(true);
        // Back and the close button dismiss the dialog, but a touch outside the content does not.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setView(custom, 0, 0, 0, 0);
        // The params start from the dialog window's own attributes; width fills the screen and
        // height wraps the content, and they are applied after show().
        lp.copyFrom(alertDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        alertDialog.show();
        alertDialog.getWindow().setAttributes(lp);
        // A transparent window background leaves only the inflated view visible.
        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        roundedBitmapDrawable_for_eagle_eye = RoundedBitmapDrawableFactory.create(getResources(), BitmapFactory.decodeResource(getResources(), getImageResource(picture[actual_index]), options));
        roundedBitmapDrawable_for_eagle_eye.setCornerRadius(rounding);
        roundedBitmapDrawable_for_eagle_eye.setAntiAlias(true);
        eagle_eye_pic.setImageDrawable(roundedBitmapDrawable_for_eagle_eye);
        eagle_eye_kepalairas.setText(picture_texts[actual_index].getText());
        // Caption size and style come from Utils, read from the activity's settings.
        eagle_eye_kepalairas.setTextAppearance(myContext, Utils.get_eagle_eye_kepalairas_size(myActivity));
        eagle_eye_kepalairas.setTypeface(null, Utils.get_eagle_eye_kepalairas_type(myActivity));
        eagle_eye_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eagle_eye_kepalairas.getVisibility() == View.VISIBLE) {
                    eagle_eye_kepalairas.setVisibility(View.INVISIBLE);
                } else {
                    eagle_eye_kepalairas.setVisibility(View.VISIBLE);
                }
            }
        });
        eagle_button_previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the first picture (index 0) the button does nothing; from index 2 it shows
                // picture 1's bitmap and caption, then decrements to 1.
                if (actual_index > 0) {
                    roundedBitmapDrawable_for_eagle_eye = RoundedBitmapDrawableFactory.create(getResources(), BitmapFactory.decodeResource(getResources(), getImageResource(picture[actual_index - 1]), options));
                    roundedBitmapDrawable_for_eagle_eye.setCornerRadius(rounding);
                    roundedBitmapDrawable_for_eagle_eye.setAntiAlias(true);
                    eagle_eye_pic.setImageDrawable(roundedBitmapDrawable_for_eagle_eye);
                    eagle_eye_kepalairas.setText(picture_texts[actual_index - 1].getText());
                    eagle_eye_kepalairas.setVisibility(View.VISIBLE);
                    actual_index--;
                }
            }
        });
        eagle_button_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
            }
        });
        eagle_button_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With 5 pictures, index 4 fails 4+1<5 and nothing happens, while index 3 shows
                // picture 4 and then increments to 4.
                if (actual_index + 1 < number_of_pics) {
                    roundedBitmapDrawable_for_eagle_eye = RoundedBitmapDrawableFactory.create(getResources(), BitmapFactory.decodeResource(getResources(), getImageResource(picture[actual_index + 1]), options));
                    roundedBitmapDrawable_for_eagle_eye.setCornerRadius(rounding);
                    roundedBitmapDrawable_for_eagle_eye.setAntiAlias(true);
                    eagle_eye_pic.setImageDrawable(roundedBitmapDrawable_for_eagle_eye);
                    eagle_eye_kepalairas.setText(picture_texts[actual_index + 1].getText());
                    eagle_eye_kepalairas.setVisibility(View.VISIBLE);
                    actual_index++;
                }
            }
        });
    }

    /**
     * Requires the Integer tag set in onCreate; the cast unboxes it, so a view with a null tag
     * would throw.
     */
    private int getImageResource(ImageView imageView) {
        return (int) imageView.getTag();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            // The action-bar Up arrow, enabled in onCreate, finishes this activity; the call still
            // goes on to super.
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * on pause
     */
    @Override
    public void onPause() {
        // Cancels the pending dim so it cannot fire while the activity is in the background.
        hl_timeout.removeCallbacks(screentimeout);
        // Speech is stopped here and the engine released in onDestroy, so it works again on return.
        if (tts != null) {
            tts.stop();
        }
        // Restore normalBright
        if (dimmed) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.screenBrightness = normalBright;
            getWindow().setAttributes(lp);
            dimmed = false;
        }
        // The banner is paused with the activity and resumed in onResume.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    /**
     * on resume
     */
    @Override
    public void onResume() {
        // Re-arms the dim countdown that onPause cancelled.
        hl_timeout.postDelayed(screentimeout, Utils.screen_dim_timeout);            // 3 mins
        if (adView != null) {
            adView.resume();
        }
        super.onResume();
    }

    /**
     * Called before the activity is destroyed
     */
    @Override
    public void onDestroy() {
        // Releases the banner and shuts the TTS engine down; after shutdown that instance cannot
        // be used again.
        if (adView != null) {
            adView.destroy();
        }
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        super.onDestroy();
    }

}
