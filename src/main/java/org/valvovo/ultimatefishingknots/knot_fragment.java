/*
 * Shows one knot's page: it inflates the layout that knot_data picks for the "knot_id" argument,
 * wires each step picture to its caption, and may load native ads and a text-to-speech engine.
 * onCreateView finds each picture's ImageView, drawable id and caption TextView by resource name,
 * keeps the drawable id in the view's tag, and draws rounded bitmaps. A tap speaks the caption,
 * and a long press sets actual_index and opens open_eagle_Dialog, which pages through the same
 * arrays using getImageResource. The speech engine is created in onCreateView, stopped in onPause
 * and setUserVisibleHint, and shut down in onDestroy, while tts_status holds back speech until
 * onInit succeeds. The favorites row switches the knot's stored favorite state through Favorites.
 */
package org.valvovo.ultimatefishingknots;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.fragment.app.Fragment;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.Locale;

/**
 * Needs an arguments Bundle holding "knot_id"; every view, listener and dialog below is built from
 * that one id.
 */
public class knot_fragment extends Fragment {

    /**
     * Read again from the "is_google_GMS" preference in each onCreateView call; native ads are
     * only requested when it is true.
     */
    boolean is_Google_GMS = false;
    /**
     * The activity's base context, used for the ad loaders, for inflating the dialog and for
     * toasts, while myActivity is used for preferences, TTS and favorites.
     */
    private Context myContext = null;
    private Activity myActivity = null;
    /**
     * Stays null unless the "tts_enabled" preference is "true", which is why onPause, onDestroy
     * and setUserVisibleHint check it before use.
     */
    private TextToSpeech tts = null;
    /**
     * Set only inside onInit, so taps made before the engine is ready, or after a failed init or
     * unsupported language, speak nothing.
     */
    private boolean tts_status = false;
    /**
     * Taken from knot_data; it sizes both view arrays and is the upper bound for the dialog's next
     * button.
     */
    private int number_of_pics;
    /**
     * Position of the picture shown in the dialog, shared by the long-press, previous and next
     * listeners, so it must stay within 0 to number_of_pics - 1.
     */
    private int actual_index;
    private RoundedBitmapDrawable roundedBitmapDrawable_for_eagle_eye = null;

    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState)
    {
        View fragmantview;
        final String package_name = getActivity().getPackageName();

        myContext = getActivity().getBaseContext();
        myActivity = getActivity();
        // The false default keeps ads off until the preference has been written.
        is_Google_GMS = Utils.readPreferences_boolean(myActivity, "is_google_GMS", false);

        // Bundle.getInt returns 0 when the key is absent, so a missing argument loads knot 0.
        int knot_id = getArguments().getInt("knot_id");
        final ImageView[] pictures;
        final TextView[] picture_texts;
        // Phones use 30; tablets get 15 further down, and the same pair is chosen again in
        // open_eagle_Dialog.
        float corner_radius = 30.0f;

        knot_data this_knot_data = new knot_data(myActivity, knot_id);

        number_of_pics = this_knot_data.get_number_of_pics();

        // attachToRoot is false because the fragment framework attaches the returned view itself.
        fragmantview = inflater.inflate(this_knot_data.get_layout_res_id(), container, false);

        if (is_Google_GMS)
        {
            if (Utils.show_advanced_native_ad(myActivity))
            {
                // Final so the three anonymous ad listeners can capture it.
                final ColorDrawable native_ad_background = Utils.set_nativead_background(myActivity);

                // A layout may lack any of these templates, so each one found gets its own loader
                // and its own ad request.
                final TemplateView small_template_1 = fragmantview.findViewById(R.id.my_small_template_1);
                final TemplateView small_template_2 = fragmantview.findViewById(R.id.my_small_template_2);
                final TemplateView medium_template = fragmantview.findViewById(R.id.my_medium_template);

                if (small_template_1 != null)
                {
                    AdLoader adLoader_1 = new AdLoader.Builder(myContext, getResources().getString(R.string.admob_adUnitId_native_advanced)).forNativeAd(new NativeAd.OnNativeAdLoadedListener()
                    {
                        @Override
                        public void onNativeAdLoaded(NativeAd unifiedNativeAd)
                        {

                            NativeTemplateStyle styles = new NativeTemplateStyle.Builder().withMainBackgroundColor(native_ad_background).build();

                            final TemplateView template = fragmantview.findViewById(R.id.my_small_template_1);
                            // The template is made visible here, once an ad has arrived; if
                            // loading fails this callback never runs and the template is left as
                            // the layout set it.
                            template.setVisibility(View.VISIBLE);
                            template.setStyles(styles);
                            template.setNativeAd(unifiedNativeAd);
                        }
                    }).build();

                    // Start loading the ad in the background
                    adLoader_1.loadAd(new AdRequest.Builder().build());
                }

                // Same pattern as the first template, with a separate loader so the two slots can
                // show different ads.
                if (small_template_2 != null)
                {
                    AdLoader adLoader_2 = new AdLoader.Builder(myContext, getResources().getString(R.string.admob_adUnitId_native_advanced)).forNativeAd(new NativeAd.OnNativeAdLoadedListener()
                    {
                        @Override
                        public void onNativeAdLoaded(NativeAd unifiedNativeAd)
                        {

                            NativeTemplateStyle styles = new NativeTemplateStyle.Builder().withMainBackgroundColor(native_ad_background).build();

                            final TemplateView template = fragmantview.findViewById(R.id.my_small_template_2);
                            template.setVisibility(View.VISIBLE);
                            template.setStyles(styles);
                            template.setNativeAd(unifiedNativeAd);
                        }
                     }).build();

                    // Start loading the ad in the background
                    adLoader_2.loadAd(new AdRequest.Builder().build());

                }

                // Same pattern again for the medium template.
                if (medium_template != null)
                {
                    AdLoader adLoader_3 = new AdLoader.Builder(myContext, getResources().getString(R.string.admob_adUnitId_native_advanced)).forNativeAd(new NativeAd.OnNativeAdLoadedListener()
                    {
                        @Override
                        public void onNativeAdLoaded(NativeAd unifiedNativeAd)
                        {
                            NativeTemplateStyle styles = new NativeTemplateStyle.Builder().withMainBackgroundColor(native_ad_background).build();

                            final TemplateView template = fragmantview.findViewById(R.id.my_medium_template);
                            template.setVisibility(View.VISIBLE);
                            template.setStyles(styles);
                            template.setNativeAd(unifiedNativeAd);
                        }
                    }).build();

                    // Start loading the ad in the background
                    adLoader_3.loadAd(new AdRequest.Builder().build());
                }
            }
        }

        // Kept as a string, so only the exact value "true" turns speech on; the default "false" or
        // any other value leaves tts null.
        String tts_enabled = Utils.readPreferences_string(myActivity, "tts_enabled", "false");

        if (tts_enabled.equals("true"))
        {
            //init TTS
            tts = new TextToSpeech(myActivity, new TextToSpeech.OnInitListener()
            {
                // Runs after the engine finishes starting, not during the constructor, so
                // tts_status stays false in the meantime.
                @Override
                public void onInit(int status)
                {
                    if ( status == TextToSpeech.SUCCESS )
                    {
                        //set en-GB the default in case of error
                        Locale locToSet = new Locale("en", "GB");

                        // getDisplayLanguage gives the language name in the default locale's own
                        // language, so a Hungarian device yields "magyar" and maps to "hu".
                        String displayLanguage = Locale.getDefault().getDisplayLanguage();

                        // Names are compared case-insensitively; an unmatched language, for
                        // example "français", falls through and keeps the en-GB locale set above.
                        if (displayLanguage.equalsIgnoreCase("magyar"))
                        {
                            locToSet = new Locale("hu");
                        }
                        else if (displayLanguage.equalsIgnoreCase("english"))
                        {
                            locToSet = new Locale("en", "GB");
                        }
                        else if (displayLanguage.equalsIgnoreCase("italiano"))
                        {
                            locToSet = new Locale("it", "IT");
                        }
                        else if (displayLanguage.equalsIgnoreCase("deutsch"))
                        {
                            locToSet = new Locale("de","DE");
                        }
                        else if (displayLanguage.equalsIgnoreCase("español"))
                        {
                            locToSet = new Locale("es","ES");
                        }


                        int result = tts.setLanguage(locToSet);
                        // Any result other than missing data or not supported counts as success,
                        // including the country and variant availability codes.
                        if( (result != TextToSpeech.LANG_MISSING_DATA) && (result != TextToSpeech.LANG_NOT_SUPPORTED) )
                        {
                            tts_status = true;
                        }
                        else
                        {
                            //disable speaking if requested language is not supported
                            tts_status = false;
                            Log.e("error", "This Language is not supported");
                        }
                    }
                    else
                    {
                        //disable speaking if tts init failed
                        tts_status = false;
                        Log.e("error", "TextToSpeech Initilization Failed!");
                    }
                }

            });
        }

        // Each name is used twice, as a view id and as a drawable name, so the array needs at
        // least number_of_pics entries.
        String[] picture_names = Res_manager.get_resource_names(knot_id);

        pictures = new ImageView[number_of_pics];
        picture_texts = new TextView[number_of_pics];

        // the drawable resource id of each picture is kept in its tag
        for (int finder=0; finder< number_of_pics; finder++)
        {
            pictures[finder] = fragmantview.findViewById(getResources().getIdentifier(picture_names[finder], "id", package_name));
            pictures[finder].setTag(getResources().getIdentifier(picture_names[finder], "drawable", package_name));
            // Caption ids are numbered from 1 while the loop counts from 0, so finder 0 looks up
            // "kepalairas_1".
            picture_texts[finder] = fragmantview.findViewById(getResources().getIdentifier("kepalairas_"+(finder+1), "id", package_name));
        }

        for (int finder=0; finder< number_of_pics; finder++)
        {
            // A final copy of the loop counter, so each listener keeps its own picture position.
            final int index = finder;
            pictures[finder].setOnLongClickListener(new View.OnLongClickListener(){
                public boolean onLongClick(View v) {
                    // Set before the dialog opens because open_eagle_Dialog reads its first
                    // picture from this field.
                    actual_index = index;
                    open_eagle_Dialog(pictures, picture_texts);
                    return true;
                }
            });

            pictures[finder].setOnClickListener(new View.OnClickListener(){
                public void onClick(View v) {

                    if (tts_status)
                    {
                        String Utt = picture_texts[index].getText().toString();
                        // QUEUE_FLUSH drops any caption still being spoken, so a second tap
                        // replaces the first rather than queueing after it.
                        tts.speak(Utt, TextToSpeech.QUEUE_FLUSH, null);
                    }
                }
            });

        }

        boolean isTablet = getResources().getBoolean(R.bool.isTablet);

        if (isTablet)
        {
            corner_radius = 15.0f;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, halving bitmap memory at the
        // cost of the alpha channel.
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        for (int finder2 = 0; finder2< number_of_pics; finder2++)
        {
            // The drawable id comes back from the tag set in the first loop, so this loop must run
            // after that one.
            RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create( getResources(), BitmapFactory.decodeResource(getResources(), getImageResource( pictures[finder2] ), options));
            roundedBitmapDrawable.setCornerRadius(corner_radius);
            roundedBitmapDrawable.setAntiAlias(true);

            pictures[finder2].setImageDrawable(roundedBitmapDrawable);
        }

        final TableRow favorites_table_row = fragmantview.findViewById(R.id.favorites_button);
        Utils.set_theme_favoritebutton_theme(myActivity, favorites_table_row);


        final ImageView favorites_image = fragmantview.findViewById(R.id.favorites_image);
        final TextView favorites_text = fragmantview.findViewById(R.id.favorites_text);

        // Read once; the click listener keeps its own copy instead of asking Favorites on every
        // tap.
        final boolean is_it_a_favorite = Favorites.is_it_a_favorite_knot(myActivity, knot_id);

        if (is_it_a_favorite)
        {
            favorites_text.setText( getResources().getString(R.string.this_is_a_favorite_knot) );
            favorites_image.setImageResource(R.drawable.favorites_on);
        }
        else
        {
            favorites_text.setText( getResources().getString(R.string.add_to_favorites) );
            favorites_image.setImageResource(R.drawable.favorites_off);
        }

        favorites_table_row.setOnClickListener(new View.OnClickListener() {

            // Flipped on each successful change, so repeated taps switch between removing and
            // adding.
            boolean is_it_a_favorite_local = is_it_a_favorite;

            @Override
            public void onClick(View view)
            {
                if (is_it_a_favorite_local)
                {
                    is_it_a_favorite_local = false;
                    Favorites.remove_from_favorites(myActivity, knot_id);

                    favorites_text.setText( getResources().getString(R.string.add_to_favorites) );
                    favorites_image.setImageResource(R.drawable.favorites_off);
                }
                else
                {
                    // If adding fails, the local flag and the display stay in the "add" state and
                    // only the toast is shown.
                    if (Favorites.add_to_favorites(myActivity, knot_id,
                            this_knot_data.get_icon_res_id(),
                            this_knot_data.get_layout_res_str(),
                            this_knot_data.get_chapter_text(),
                            this_knot_data.get_knot_text()
                        )
                    )
                    {
                        is_it_a_favorite_local = true;

                        favorites_text.setText( getResources().getString(R.string.this_is_a_favorite_knot) );
                        favorites_image.setImageResource(R.drawable.favorites_on);
                    }
                    else
                    {
                        Toast.makeText(myContext, myContext.getString(R.string.failed_to_add_to_favoties), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        return fragmantview;
    }

    /**
     * Only hands the new configuration to the superclass, with no extra handling.
     */
    @Override
    public void onConfigurationChanged(Configuration config)
    {
        super.onConfigurationChanged(config);
    }

    /**
     * Builds a full-screen dialog that starts at actual_index and steps through the pictures and
     * captions built in onCreateView, redrawing the rounded bitmap on each move.
     */
    private void open_eagle_Dialog(final ImageView[] pictures, final TextView[] picture_texts)
    {
        // Inflated without a parent because the dialog supplies the container.
        final View eagle_view = LayoutInflater.from(myContext).inflate(R.layout.eagle_eye, null);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        final float corner_radius;

        // Same tablet check and radii as in onCreateView, so the enlarged picture matches the
        // page.
        if ( getResources().getBoolean(R.bool.isTablet) )
        {
            corner_radius = 15.0f;
        }
        else
        {
            corner_radius = 30.0f;
        }

        final TouchImageView eagle_eye_pic = eagle_view.findViewById(R.id.eagle_eye_pic);
        final TextView eagle_eye_kepalairas = eagle_view.findViewById(R.id.eagle_eye_kepalairas);
        ImageButton eagle_button_previous = eagle_view.findViewById(R.id.eagle_button_previous);
        Button eagle_button_close = eagle_view.findViewById(R.id.eagle_button_close);
        ImageButton eagle_button_next = eagle_view.findViewById(R.id.eagle_button_next);

        final AlertDialog alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(myActivity, android.R.style.Theme_Black_NoTitleBar_Fullscreen)).create();

        String theme = Utils.readPreferences_string(myActivity, "theme", "light");

        // Only the "light" theme forces the inverse background; every other stored theme leaves
        // the default.
        if (theme.equals("light"))
        {
            alertDialog.setInverseBackgroundForced(true);
        }

        final WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();

        // The back button closes the dialog, but a touch outside it does not.
        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(false);

        alertDialog.setView(eagle_view, 0, 0, 0, 0);
        // The window's current attributes are copied, widened to full width with content height,
        // and applied after show().
        wmlp.copyFrom(alertDialog.getWindow().getAttributes());
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        alertDialog.show();
        alertDialog.getWindow().setAttributes(wmlp);
        // A transparent window background lets the rounded corners of the picture show.
        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        roundedBitmapDrawable_for_eagle_eye = RoundedBitmapDrawableFactory.create( getResources(), BitmapFactory.decodeResource(getResources(), getImageResource( pictures[actual_index] ), options));
        roundedBitmapDrawable_for_eagle_eye.setCornerRadius(corner_radius);
        roundedBitmapDrawable_for_eagle_eye.setAntiAlias(true);

        eagle_eye_pic.setImageDrawable(roundedBitmapDrawable_for_eagle_eye);

        eagle_eye_kepalairas.setText(picture_texts[actual_index].getText());
        eagle_eye_kepalairas.setTextAppearance(myContext, Utils.get_eagle_eye_kepalairas_size(myActivity));
        eagle_eye_kepalairas.setTypeface(null, Utils.get_eagle_eye_kepalairas_type(myActivity));

        eagle_eye_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // Tapping the picture shows or hides the caption; INVISIBLE keeps the caption's
                // space so the picture does not move.
                int visibility = eagle_eye_kepalairas.getVisibility();

                if (visibility == View.VISIBLE)
                {
                    eagle_eye_kepalairas.setVisibility(View.INVISIBLE);
                }
                else
                {
                    eagle_eye_kepalairas.setVisibility(View.VISIBLE);
                }

            }
        });

        eagle_button_previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // At the first picture the button does nothing.
                if (actual_index > 0)
                {
                    roundedBitmapDrawable_for_eagle_eye = RoundedBitmapDrawableFactory.create( getResources(), BitmapFactory.decodeResource(getResources(), getImageResource( pictures[actual_index-1] ), options));
                    roundedBitmapDrawable_for_eagle_eye.setCornerRadius(corner_radius);
                    roundedBitmapDrawable_for_eagle_eye.setAntiAlias(true);

                    eagle_eye_pic.setImageDrawable(roundedBitmapDrawable_for_eagle_eye);

                    eagle_eye_kepalairas.setText(picture_texts[actual_index-1].getText());
                    // Moving always shows the caption again, even if a tap had hidden it.
                    eagle_eye_kepalairas.setVisibility(View.VISIBLE);
                    // The index changes only after the new picture and caption are loaded, so the
                    // lookups above use actual_index - 1 as the target.
                    actual_index -= 1;
                }
            }
        });

        eagle_button_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view)
            {
                alertDialog.cancel();
            }
        });

        eagle_button_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // With number_of_pics of 4, next works up to index 3 and then does nothing.
                if ((actual_index+1) < number_of_pics)
                {
                    roundedBitmapDrawable_for_eagle_eye = RoundedBitmapDrawableFactory.create( getResources(), BitmapFactory.decodeResource(getResources(), getImageResource( pictures[actual_index+1] ), options));
                    roundedBitmapDrawable_for_eagle_eye.setCornerRadius(corner_radius);
                    roundedBitmapDrawable_for_eagle_eye.setAntiAlias(true);

                    eagle_eye_pic.setImageDrawable(roundedBitmapDrawable_for_eagle_eye);

                    eagle_eye_kepalairas.setText(picture_texts[actual_index+1].getText());
                    eagle_eye_kepalairas.setVisibility(View.VISIBLE);
                    actual_index += 1;
                }
            }
        });
    }

    /**
     * Works only for views whose tag was set to an Integer drawable id in onCreateView; the cast
     * unboxes it.
     */
    private int getImageResource(ImageView image)
    {
        return (int)(image.getTag());
    }

    @Override
    public void onPause()
    {
        // Stops any speech when the page is paused (ViewPager2 pauses a page scrolled out of view).
        // The engine is released in onDestroy, so speech works again when the page returns.
        if (tts != null)
        {
            tts.stop();
        }
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    /**
     * The engine is stopped and shut down, but the field keeps its reference.
     */
    @Override public void onDestroy()
    {
        if (tts != null)
        {
            tts.stop();
            tts.shutdown();
        }

        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        // Speech stops only when the fragment is currently visible and is being marked as hidden,
        // and only if the engine is speaking.
        if (isVisible() && isVisibleToUser == false)
        {
            if (tts != null)
            {
                if (tts.isSpeaking())
                {
                    tts.stop();
                }
            }
        }
    }
}
