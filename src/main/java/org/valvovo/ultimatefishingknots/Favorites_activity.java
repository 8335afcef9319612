/*
 * Shows the step pictures and captions of one favorite knot, chosen by the int extra
 * "selected_favorite_id", which selects the layout, the resource names, the title and the favorite
 * state. onCreate does all of the setup: it counts the pictures, stores each drawable id in its
 * view's tag, rounds the bitmaps and wires the click handlers. A tap speaks a caption once
 * text-to-speech is ready, and a long press opens a full-screen viewer that shares actual_index
 * with the previous and next buttons. A Handler dims the screen after a set idle time; user
 * interaction and onPause cancel the dim and restore the saved brightness. Banner and native ads
 * load when preferences allow them.
 */
package org.valvovo.ultimatefishingknots;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.res.Configuration;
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
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.Locale;

public class Favorites_activity extends Activity {
    private static final String TAG = "Favorites_activity";

    /**
     * The no-argument Handler posts screentimeout to the looper of the thread that builds the
     * activity.
     */
    Handler hl_timeout = new Handler();
    /**
     * Window brightness as read in onCreate before any dimming; onUserInteraction and onPause
     * write it back.
     */
    float normalBright = 0;
    /**
     * Set by screentimeout, so brightness is only restored when it was actually lowered.
     */
    boolean dimmed = false;

    // Dims the screen after a period without user interaction
    Runnable screentimeout = new Runnable() {
        @Override
        public void run() {
            LayoutParams layoutParams = Favorites_activity.this.getWindow().getAttributes();
            // Overrides brightness for this window only; the system setting is untouched.
            layoutParams.screenBrightness = Utils.screen_dim_level;
            getWindow().setAttributes(layoutParams);
            dimmed = true;
        }
    };

    /**
     * Read from preferences; gates the native ads and is passed on to the banner loader.
     */
    boolean is_Google_GMS = false;
    /**
     * Position of the picture shown in the zoom viewer; a long press sets it and the previous and
     * next buttons move it.
     */
    private int actual_index;
    /**
     * Count of leading non-null resource names; it sizes the view arrays and bounds the next
     * button.
     */
    private int number_of_pics = 0;
    private TextToSpeech tts = null;
    /**
     * Becomes true only after onInit succeeds with a usable language, so taps stay silent until
     * the engine is ready.
     */
    private boolean tts_status = false;
    private AdView adView = null;
    private Activity myActivity = null;
    private Context myContext = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned first because the preference reads just below already use it.
        myActivity = this;
        myContext = getBaseContext();

        final RelativeLayout relativelayout;
        boolean is_developer_mode = Utils.readPreferences_boolean(myActivity, "developer_mode", false);
        is_Google_GMS = Utils.readPreferences_boolean(myActivity, "is_google_GMS", false);
        // Captured before the dim timer is started, so the saved value is never the dimmed one.
        normalBright = getWindow().getAttributes().screenBrightness;
        hl_timeout.postDelayed(screentimeout, Utils.screen_dim_timeout);

        String app_packagename = getPackageName();

        super.onCreate(savedInstanceState);
        Bundle selected_favorite_id_bundle = getIntent().getExtras();
        final int selected_favorite_id = selected_favorite_id_bundle.getInt("selected_favorite_id");
        String fejezetnev = Favorites.get_single_favorites_chapter_caption(myActivity, selected_favorite_id);
        String szonev = Favorites.get_single_favorites_caption(myActivity, selected_favorite_id);

        // Language and theme are applied before setContentView so that the inflated layout uses
        // them.
        Utils.set_Language_from_sharedpreference(myActivity, myContext);
        Utils.set_theme(myActivity);
        setContentView(Favorites.get_layout_id(myActivity, selected_favorite_id));

        relativelayout = findViewById(R.id.relativelayout);
        relativelayout.setFitsSystemWindows(true);
        Utils.set_theme_background(myActivity, relativelayout);

        // Names are filled from the start of the array, and counting stops at the first null; with
        // entries 0 to 3 set and entry 4 null, number_of_pics is 4, even if later entries are set.
        String[] resource_names = Res_manager.get_resource_names(selected_favorite_id);
        for (int i = 0; i < Res_manager.max_resource; i++) {
            if (resource_names[i] != null)
                number_of_pics++;
            else break;
        }
        Log.w(TAG, "number_of_pics=" + number_of_pics);

        final ImageView[] pictures = new ImageView[number_of_pics];
        final TextView[] picture_texts = new TextView[number_of_pics];

        // A second, detached inflation of the same layout; the captions are read from it, so they
        // carry the text defined in the layout.
        View kepalairas_axml = LayoutInflater.from(myContext).inflate(Favorites.get_layout_id(myActivity, selected_favorite_id), null);
        for (int i = 0; i < number_of_pics; i++) {
            // Each name is looked up twice, as a view id and as a drawable, so the view and its
            // image share the same name.
            pictures[i] = findViewById(getResources().getIdentifier(resource_names[i], "id", app_packagename));
            int pictureResource = getResources().getIdentifier(resource_names[i], "drawable", app_packagename);
            // The drawable id is kept in the tag so that the rounding loop and the zoom viewer can
            // reuse it without another lookup.
            pictures[i].setTag(pictureResource);
            // Caption ids are numbered from 1, so picture i is paired with kepalairas_(i+1).
            picture_texts[i] = kepalairas_axml.findViewById(getResources().getIdentifier("kepalairas_" + (i + 1), "id", app_packagename));
        }

        for (int i = 0; i < number_of_pics; i++) {
            // The listeners capture this final copy, so each one keeps its own position.
            final int index = i;
            pictures[i].setOnLongClickListener(new OnLongClickListener() {

                public boolean onLongClick(View view) {
                    // The index is stored before the dialog opens, because the dialog starts from
                    // actual_index.
                    actual_index = index;
                    open_eagle_Dialog(pictures, picture_texts);
                    return true;
                }
            });

            pictures[i].setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    // QUEUE_FLUSH cuts off any caption still being spoken, so quick taps only
                    // voice the latest picture.
                    if (tts_status) {
                        String clickedImageDescriptionText = picture_texts[index].getText().toString();
                        tts.speak(clickedImageDescriptionText, TextToSpeech.QUEUE_FLUSH, null);
                    }
                }
            });
        }

        // Tablets get a 15 px corner radius and phones 30 px.
        float cornerRadius = getResources().getBoolean(R.bool.isTablet) ? 15f : 30f;

        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 uses 2 bytes per pixel instead of 4, which halves bitmap memory but drops
        // transparency.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;

        for (int i = 0; i < number_of_pics; i++) {
            RoundedBitmapDrawable agem_round_img = RoundedBitmapDrawableFactory.create(getResources(), BitmapFactory.decodeResource(getResources(), getImageResource(pictures[i]), opt));
            agem_round_img.setCornerRadius(cornerRadius);
            agem_round_img.setAntiAlias(true);
            pictures[i].setImageDrawable(agem_round_img);
        }
        final TableRow favorites_button = findViewById(R.id.favorites_button);
        Utils.set_theme_favoritebutton_theme(myActivity, favorites_button);

        final ImageView favorites_image = findViewById(R.id.favorites_image);
        final TextView favorites_text = findViewById(R.id.favorites_text);
        // Decides whether the favorite marker is shown; when it is false the button's click does
        // nothing.
        boolean is_it_a_favorite = Favorites.is_it_a_favorite_knot(myActivity, selected_favorite_id);
        if (is_it_a_favorite) {
            favorites_text.setText(getResources().getString(R.string.this_is_a_favorite_knot));
            favorites_image.setImageResource(R.drawable.favorites_on);
        } else {
            favorites_text.setVisibility(View.GONE);
            favorites_image.setVisibility(View.GONE);
        }
        favorites_button.setOnClickListener(new OnClickListener() {
            // This per-listener copy lets the confirm handler clear the flag without touching the
            // outer final variable.
            boolean is_it_a_favorite_local = is_it_a_favorite;

            @Override
            public void onClick(View view) {
                if (is_it_a_favorite_local) {
                    String theme = Utils.readPreferences_string(myActivity, "theme", "light");
                    // DARK_STYLE is a static switch read when the dialog is built, so it is set
                    // from the theme just before construction.
                    SweetAlertDialog.DARK_STYLE = theme.equals("black");
                    SweetAlertDialog pDialog = new SweetAlertDialog(Favorites_activity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText(getResources().getString(R.string.remove_favorite))
                            .setContentText(getResources().getString(R.string.sure_to_remove_favorite))
                            .setConfirmText(getString(R.string.dialog_yes))
                            .setCancelText(getString(R.string.dialog_no));
                    pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            is_it_a_favorite_local = false;
                            Favorites.remove_from_favorites(myActivity, selected_favorite_id);
                            favorites_text.setVisibility(View.GONE);
                            favorites_image.setVisibility(View.GONE);
                            // After removal the screen closes, since it no longer shows a
                            // favorite.
                            finish();
                        }
                    });
                    pDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();
                        }
                    });
                    pDialog.show();
                }
            }
        });


        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            // With an empty chapter the title is the knot caption alone; otherwise it is caption
            // plus the chapter in upper case, for example "Clinch - LOOPS".
            if ("".equals(fejezetnev)) {
                actionBar.setTitle(szonev);
            } else {
                actionBar.setTitle(szonev + " - " + fejezetnev.toUpperCase());
            }
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        if (Utils.show_banner_ad(myActivity)) {
            final ScrollView myscrollview = findViewById(R.id.myscrollview);
            // The banner's view reference is kept so that onPause, onResume and onDestroy can
            // drive it.
            adView = Utils.load_banner_ad(TAG, is_Google_GMS, is_developer_mode, adView, relativelayout, myActivity, myContext, null, myscrollview);
        }

        // Each native template found in the layout gets its own loader, and a template is made
        // visible only once its ad arrives.
        if ((is_Google_GMS) && (Utils.show_advanced_native_ad(myActivity))){
            ColorDrawable native_ad_background = Utils.set_nativead_background(myActivity);

            TemplateView my_small_template_1 = findViewById(R.id.my_small_template_1);
            TemplateView my_small_template_2 = findViewById(R.id.my_small_template_2);
            TemplateView my_medium_template = findViewById(R.id.my_medium_template);

            if (my_small_template_1 != null) {
                AdLoader adLoader_native_advanced = new AdLoader.Builder(myContext, getResources().getString(R.string.admob_adUnitId_native_advanced))
                        .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                            @Override
                            public void onNativeAdLoaded(NativeAd nativeAd) {
                                NativeTemplateStyle styles = new NativeTemplateStyle.Builder().withMainBackgroundColor(native_ad_background).build();

                                TemplateView my_view = findViewById(R.id.my_small_template_1);
                                my_view.setVisibility(View.VISIBLE);
                                my_view.setStyles(styles);
                                my_view.setNativeAd(nativeAd);

                            }
                        }).build();
                adLoader_native_advanced.loadAd(new AdRequest.Builder().build());
            }

            if (my_small_template_2 != null) {
                AdLoader adLoader_native_advanced = new AdLoader.Builder(myContext, getResources().getString(R.string.admob_adUnitId_native_advanced))
                        .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                            @Override
                            public void onNativeAdLoaded(NativeAd nativeAd) {
                                NativeTemplateStyle styles = new NativeTemplateStyle.Builder().withMainBackgroundColor(native_ad_background).build();

                                TemplateView my_view = findViewById(R.id.my_small_template_2);
                                my_view.setVisibility(View.VISIBLE);
                                my_view.setStyles(styles);
                                my_view.setNativeAd(nativeAd);

                            }
                        }).build();
                adLoader_native_advanced.loadAd(new AdRequest.Builder().build());
            }

            if (my_medium_template != null) {
                AdLoader adLoader_native_advanced = new AdLoader.Builder(myContext, getResources().getString(R.string.admob_adUnitId_native_advanced))
                        .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                            @Override
                            public void onNativeAdLoaded(NativeAd nativeAd) {
                                NativeTemplateStyle styles = new NativeTemplateStyle.Builder().withMainBackgroundColor(native_ad_background).build();

                                TemplateView my_view = findViewById(R.id.my_medium_template);
                                my_view.setVisibility(View.VISIBLE);
                                my_view.setStyles(styles);
                                my_view.setNativeAd(nativeAd);

                            }
                        }).build();
                adLoader_native_advanced.loadAd(new AdRequest.Builder().build());
            }


        }

        // Keeps the display on while this screen is open; dimming comes only from screentimeout.
        getWindow().setFlags(LayoutParams.FLAG_KEEP_SCREEN_ON, LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The preference is stored as the string "true" rather than a boolean.
        String tts_enabled = Utils.readPreferences_string(myActivity, "tts_enabled", "false");
        if (tts_enabled.equals("true")) {
            tts = new TextToSpeech(myContext, new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {

                    if (status == TextToSpeech.SUCCESS) {
                        // The language name is in the default locale's own language, for example
                        // "magyar" on a Hungarian device; any name not matched below falls back to
                        // English (GB).
                        String sys_language = Locale.getDefault().getDisplayLanguage();
                        Locale l = new Locale("en", "GB");
                        if (sys_language.equalsIgnoreCase("magyar")) l = new Locale("hu");

                        if (sys_language.equalsIgnoreCase("english")) l = new Locale("en", "GB");
                        if (sys_language.equalsIgnoreCase("italiano")) l = new Locale("it", "IT");
                        if (sys_language.equalsIgnoreCase("deutsch")) l = new Locale("de", "DE");
                        if (sys_language.equalsIgnoreCase("español")) l = new Locale("es", "ES");
                        int result = tts.setLanguage(l);
                        // A missing or unsupported language leaves tts_status false, so taps on
                        // pictures stay silent.
                        if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                            tts_status = false;
                            Log.e(TAG, "This Language is not supported");
                        } else {
                            tts_status = true;
                        }
                    } else {
                        tts_status = false;
                        Log.e(TAG, "TextToSpeech Initilization Failed!");
                    }
                }
            });
        }


    }

    @Override
    public void onUserInteraction() {

        // Each touch or key restarts the idle countdown, so dimming happens only after a full
        // timeout with no input.
        hl_timeout.removeCallbacks(screentimeout);
        hl_timeout.postDelayed(screentimeout, Utils.screen_dim_timeout);
        if (dimmed) {
            LayoutParams layoutParams = this.getWindow().getAttributes();
            layoutParams.screenBrightness = normalBright;
            getWindow().setAttributes(layoutParams);
            dimmed = false;
        }
        super.onUserInteraction();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A configuration change can reset the locale, so the stored language is applied again,
        // and the screen is rebuilt for the same favorite.
        Utils.set_Language_from_sharedpreference(myActivity, myContext);
        recreate();

    }

    /**
     * Opens a full-screen dialog that starts at actual_index. Previous and next keep the index
     * between 0 and number_of_pics - 1, and tapping the picture toggles its caption.
     */
    private void open_eagle_Dialog(final ImageView picture[], final TextView picture_texts[]) {

        View eagle = LayoutInflater.from(myContext).inflate(R.layout.eagle_eye, null);
        final TouchImageView eagle_eye_pic = eagle.findViewById(R.id.eagle_eye_pic);
        final TextView eagle_eye_kepalairas = eagle.findViewById(R.id.eagle_eye_kepalairas);
        ImageButton eagle_button_previous = eagle.findViewById(R.id.eagle_button_previous);
        Button eagle_button_close = eagle.findViewById(R.id.eagle_button_close);

        ImageButton eagle_button_next = eagle.findViewById(R.id.eagle_button_next);

        // The fullscreen no-title theme wrapper makes the viewer cover the whole screen.
        Builder eagle_builder = new Builder(new ContextThemeWrapper(myActivity, android.R.style.Theme_Black_NoTitleBar_Fullscreen));
        final AlertDialog alertDialog = eagle_builder.create();
        String theme = Utils.readPreferences_string(myActivity, "theme", "light");
        // Only the light theme forces an inverted background.
        if (theme.equals("light")) alertDialog.setInverseBackgroundForced(true);
        LayoutParams layoutparams = new LayoutParams();

        alertDialog.setCancelable(true);
        // Back cancels the viewer, but a touch outside it does not.
        alertDialog.setCanceledOnTouchOutside(false);

        alertDialog.setView(eagle, 0, 0, 0, 0);
        // The dialog's current window params are copied, widened to the full width, and applied
        // once the dialog is showing.
        layoutparams.copyFrom(alertDialog.getWindow().getAttributes());
        layoutparams.width = LayoutParams.MATCH_PARENT;
        layoutparams.height = LayoutParams.WRAP_CONTENT;
        alertDialog.show();
        alertDialog.getWindow().setAttributes(layoutparams);
        // A transparent window background leaves only the inflated layout visible.
        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        eagle_eye_pic.setImageResource(getImageResource(picture[actual_index]));
        eagle_eye_kepalairas.setText(picture_texts[actual_index].getText());
        eagle_eye_kepalairas.setTextAppearance(myContext, Utils.get_eagle_eye_kepalairas_size(myActivity));
        eagle_eye_kepalairas.setTypeface(null, Utils.get_eagle_eye_kepalairas_type(myActivity));

        eagle_eye_pic.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (eagle_eye_kepalairas.getVisibility() == View.VISIBLE) {
                    // INVISIBLE rather than GONE keeps the caption's space, so the picture does
                    // not shift when the caption is hidden.
                    eagle_eye_kepalairas.setVisibility(View.INVISIBLE);
                } else eagle_eye_kepalairas.setVisibility(View.VISIBLE);
            }
        });
        eagle_button_previous.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                // At the first picture the button does nothing; with index 2 it shows picture 1
                // and its caption.
                if (actual_index > 0) {
                    eagle_eye_pic.setImageResource(getImageResource(picture[actual_index - 1]));
                    eagle_eye_kepalairas.setText(picture_texts[actual_index - 1].getText());
                    // Moving to another picture always shows the caption again, even if it was
                    // hidden.
                    eagle_eye_kepalairas.setVisibility(View.VISIBLE);
                    actual_index--;
                }
            }
        });
        eagle_button_close.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                alertDialog.cancel();
            }
        });
        eagle_button_next.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                // With 4 pictures and index 3, the test 4 < 4 fails, so the last picture stays on
                // screen.
                if (actual_index + 1 < number_of_pics) {
                    eagle_eye_pic.setImageResource(getImageResource(picture[actual_index + 1]));
                    eagle_eye_kepalairas.setText(picture_texts[actual_index + 1].getText());
                    eagle_eye_kepalairas.setVisibility(View.VISIBLE);
                    actual_index++;
                }
            }
        });
    }

    // The drawable resource id is stored in the view's tag
    private int getImageResource(ImageView picture) {
        // Unboxes the Integer that onCreate stored in the tag of every picture.
        return (Integer) picture.getTag();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == android.R.id.home) {
            // The up arrow simply closes this screen and returns to the one below it.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {

        // Pausing cancels the dim timer, stops speech (the engine is released in onDestroy), and
        // puts back normal brightness, so no other screen is left dimmed.
        hl_timeout.removeCallbacks(screentimeout);
        if (tts != null) {
            tts.stop();
        }
        if (dimmed) {
            LayoutParams layoutParams = this.getWindow().getAttributes();
            layoutParams.screenBrightness = normalBright;
            getWindow().setAttributes(layoutParams);
            dimmed = false;
        }
        // The banner is paused together with the activity.
        if (adView != null) adView.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        // Restarts the dim countdown when the screen comes back, after onPause removed it.
        hl_timeout.postDelayed(screentimeout, Utils.screen_dim_timeout);
        if (adView != null) adView.resume();
        super.onResume();
    }


    @Override
    public void onDestroy() {

        if (adView != null) {
            // The banner is destroyed once the activity is gone.
            adView.destroy();
        }
        if (tts != null) {
            tts.stop();
            // shutdown releases the speech engine, which onPause only stopped.
            tts.shutdown();
        }

        super.onDestroy();
    }
}
