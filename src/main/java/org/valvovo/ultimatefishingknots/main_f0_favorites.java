/*
 * Shows the user's saved favorites as image buttons with captions, and a tap opens
 * Favorites_activity with that slot's id, sometimes after a Google interstitial ad. onCreate reads
 * preferences and may start loading an ad. onCreateView and onConfigurationChanged bind twenty
 * button and caption views into two parallel arrays. set_and_update_screen then fills those arrays
 * from Favorites and attaches the click listeners. The shared state is interstitialAd_Google: null
 * means no ad is ready; the load callback sets it, showing or failing clears it, and a new load is
 * requested after a dismissal or on resume when it is null.
 */
package org.valvovo.ultimatefishingknots;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class main_f0_favorites extends Fragment  {
    private static final String TAG = "main_f0_favorites";

    /**
     * Read from the "is_google_GMS" preference, default true; when false, neither onCreate nor
     * onResume requests an ad.
     */
    boolean is_Google_GMS = false;
    /**
     * Also stored under the "interstitial_counter" preference; each tap reloads it from there
     * before incrementing, so the stored value, not this field, carries the count.
     */
    private int interstitial_counter = 1;
    private View fragmantview;
    /**
     * Index n of favorites_buttons, favorites_captions and favorites_ids refers to the same slot
     * n, with slot 0 shown by the view favorites_1.
     */
    private ImageButton[] favorites_buttons;
    private TextView[] favorites_captions;
    private TextView no_favorites;
    /**
     * Replaced by the array from Favorites.get_favorites_ids on every refresh; listeners read this
     * field when tapped, so they always use the latest ids.
     */
    private int[] favorites_ids = new int[Favorites.MAX_NUMNBER_OF_FAVORITES];
    private Context myContext = null;
    private Activity myActivity = null;

    /**
     * Null whenever no loaded, unshown ad is held; both the show decision and the reload guard
     * test it.
     */
    private InterstitialAd interstitialAd_Google = null;

    /**
     * Assigned only in onCreate, under the same ad-free and GMS conditions that onResume checks
     * before it loads an ad.
     */
    private String admob_id;
    private boolean developer_mode = false;

    public main_f0_favorites() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Activity and context are captured first because every preference read below and the ad
        // load use them.
        myActivity = getActivity();
        myContext = getActivity().getBaseContext();
        developer_mode = Utils.readPreferences_boolean(myActivity, "developer_mode", false);
        is_Google_GMS = Utils.readPreferences_boolean(myActivity, "is_google_GMS", true);

        super.onCreate(savedInstanceState);

        // Ads are set up only when the app is not ad-free for interstitials and GMS is enabled; a
        // build flag picks between a fixed unit id and the one in string resources.
        if (!Utils.adfree_interstitial(myActivity)) {
            if (is_Google_GMS) {
                Log.d(TAG, "Ads: Google Interstatial ADs");
                if (BuildConfig.DEBUG_MODE) {
                    admob_id = "ca-app-pub-3940256099942544/1033173712";
                } else {
                    admob_id = getResources().getString(R.string.admob_adUnitId_interstitial);
                }
                //show admob
                interstitial_counter = Utils.readPreferences_int(myActivity, "interstitial_counter", 1);
                requestNewInterstitial_Google();
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The stored language is applied before inflation, in the same order
        // onConfigurationChanged uses.
        Utils.set_Language_from_sharedpreference(myActivity, myContext);
        fragmantview = inflater.inflate(R.layout.main_f0_favorites, container, false);

        //region set buttons and captions
        ImageButton favorites_1 = fragmantview.findViewById(R.id.favorites_1);
        ImageButton favorites_2 = fragmantview.findViewById(R.id.favorites_2);
        ImageButton favorites_3 = fragmantview.findViewById(R.id.favorites_3);
        ImageButton favorites_4 = fragmantview.findViewById(R.id.favorites_4);
        ImageButton favorites_5 = fragmantview.findViewById(R.id.favorites_5);
        ImageButton favorites_6 = fragmantview.findViewById(R.id.favorites_6);
        ImageButton favorites_7 = fragmantview.findViewById(R.id.favorites_7);
        ImageButton favorites_8 = fragmantview.findViewById(R.id.favorites_8);
        ImageButton favorites_9 = fragmantview.findViewById(R.id.favorites_9);
        ImageButton favorites_10 = fragmantview.findViewById(R.id.favorites_10);
        ImageButton favorites_11 = fragmantview.findViewById(R.id.favorites_11);
        ImageButton favorites_12 = fragmantview.findViewById(R.id.favorites_12);
        ImageButton favorites_13 = fragmantview.findViewById(R.id.favorites_13);
        ImageButton favorites_14 = fragmantview.findViewById(R.id.favorites_14);
        ImageButton favorites_15 = fragmantview.findViewById(R.id.favorites_15);
        ImageButton favorites_16 = fragmantview.findViewById(R.id.favorites_16);
        ImageButton favorites_17 = fragmantview.findViewById(R.id.favorites_17);
        ImageButton favorites_18 = fragmantview.findViewById(R.id.favorites_18);
        ImageButton favorites_19 = fragmantview.findViewById(R.id.favorites_19);
        ImageButton favorites_20 = fragmantview.findViewById(R.id.favorites_20);
        // Array order sets the slot index: favorites_1 is index 0 and favorites_20 is index 19, so
        // the loops below assume MAX_NUMNBER_OF_FAVORITES is at most 20.
        favorites_buttons = new ImageButton[]{favorites_1, favorites_2, favorites_3, favorites_4, favorites_5, favorites_6, favorites_7, favorites_8, favorites_9, favorites_10, favorites_11, favorites_12, favorites_13, favorites_14, favorites_15, favorites_16, favorites_17, favorites_18, favorites_19, favorites_20};

        //region set colors of buttons for old designs
        String color_theme_sp_string = Utils.readPreferences_string(myActivity, "theme", "light");
        // Only the "light" theme tints the button backgrounds. MULTIPLY scales each background
        // channel by the light green, and other themes keep the backgrounds unchanged.
        if (color_theme_sp_string.equals("light")) {
            int light_green = 0xff9EDB8A;
            favorites_1.getBackground().setColorFilter(light_green, PorterDuff.Mode.MULTIPLY);
            favorites_2.getBackground().setColorFilter(light_green, PorterDuff.Mode.MULTIPLY);
            favorites_3.getBackground().setColorFilter(light_green, PorterDuff.Mode.MULTIPLY);
            favorites_4.getBackground().setColorFilter(light_green, PorterDuff.Mode.MULTIPLY);
            favorites_5.getBackground().setColorFilter(light_green, PorterDuff.Mode.MULTIPLY);
            favorites_6.getBackground().setColorFilter(light_green, PorterDuff.Mode.MULTIPLY);
            favorites_7.getBackground().setColorFilter(light_green, PorterDuff.Mode.MULTIPLY);
            favorites_8.getBackground().setColorFilter(light_green, PorterDuff.Mode.MULTIPLY);
            favorites_9.getBackground().setColorFilter(light_green, PorterDuff.Mode.MULTIPLY);
            favorites_10.getBackground().setColorFilter(light_green, PorterDuff.Mode.MULTIPLY);
            favorites_11.getBackground().setColorFilter(light_green, PorterDuff.Mode.MULTIPLY);
            favorites_12.getBackground().setColorFilter(light_green, PorterDuff.Mode.MULTIPLY);
            favorites_13.getBackground().setColorFilter(light_green, PorterDuff.Mode.MULTIPLY);
            favorites_14.getBackground().setColorFilter(light_green, PorterDuff.Mode.MULTIPLY);
            favorites_15.getBackground().setColorFilter(light_green, PorterDuff.Mode.MULTIPLY);
            favorites_16.getBackground().setColorFilter(light_green, PorterDuff.Mode.MULTIPLY);
            favorites_17.getBackground().setColorFilter(light_green, PorterDuff.Mode.MULTIPLY);
            favorites_18.getBackground().setColorFilter(light_green, PorterDuff.Mode.MULTIPLY);
            favorites_19.getBackground().setColorFilter(light_green, PorterDuff.Mode.MULTIPLY);
            favorites_20.getBackground().setColorFilter(light_green, PorterDuff.Mode.MULTIPLY);
        }
        //endregion set colors of buttons for old design

        TextView favorites_caption_1 = fragmantview.findViewById(R.id.favorites_caption_1);
        TextView favorites_caption_2 = fragmantview.findViewById(R.id.favorites_caption_2);
        TextView favorites_caption_3 = fragmantview.findViewById(R.id.favorites_caption_3);
        TextView favorites_caption_4 = fragmantview.findViewById(R.id.favorites_caption_4);
        TextView favorites_caption_5 = fragmantview.findViewById(R.id.favorites_caption_5);
        TextView favorites_caption_6 = fragmantview.findViewById(R.id.favorites_caption_6);
        TextView favorites_caption_7 = fragmantview.findViewById(R.id.favorites_caption_7);
        TextView favorites_caption_8 = fragmantview.findViewById(R.id.favorites_caption_8);
        TextView favorites_caption_9 = fragmantview.findViewById(R.id.favorites_caption_9);
        TextView favorites_caption_10 = fragmantview.findViewById(R.id.favorites_caption_10);
        TextView favorites_caption_11 = fragmantview.findViewById(R.id.favorites_caption_11);
        TextView favorites_caption_12 = fragmantview.findViewById(R.id.favorites_caption_12);
        TextView favorites_caption_13 = fragmantview.findViewById(R.id.favorites_caption_13);
        TextView favorites_caption_14 = fragmantview.findViewById(R.id.favorites_caption_14);
        TextView favorites_caption_15 = fragmantview.findViewById(R.id.favorites_caption_15);
        TextView favorites_caption_16 = fragmantview.findViewById(R.id.favorites_caption_16);
        TextView favorites_caption_17 = fragmantview.findViewById(R.id.favorites_caption_17);
        TextView favorites_caption_18 = fragmantview.findViewById(R.id.favorites_caption_18);
        TextView favorites_caption_19 = fragmantview.findViewById(R.id.favorites_caption_19);
        TextView favorites_caption_20 = fragmantview.findViewById(R.id.favorites_caption_20);
        // Captions follow the same slot order as favorites_buttons.
        favorites_captions = new TextView[]{favorites_caption_1, favorites_caption_2, favorites_caption_3, favorites_caption_4, favorites_caption_5, favorites_caption_6, favorites_caption_7, favorites_caption_8, favorites_caption_9, favorites_caption_10, favorites_caption_11, favorites_caption_12, favorites_caption_13, favorites_caption_14, favorites_caption_15, favorites_caption_16, favorites_caption_17, favorites_caption_18, favorites_caption_19, favorites_caption_20};
        no_favorites = fragmantview.findViewById(R.id.no_favorites);


        //endregion set buttons and captions
        set_and_update_screen();

        return fragmantview;
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        Utils.set_Language_from_sharedpreference(myActivity, myContext);

        LayoutInflater inflater = (LayoutInflater) getActivity().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent so the views for the new configuration can replace the old ones
        // by hand below.
        fragmantview = inflater.inflate(R.layout.main_f0_favorites, null);
        ViewGroup mContainer = (ViewGroup) getView();
        // The old children are removed and the new layout becomes the only child of the view that
        // getView returns.
        mContainer.removeAllViews();
        mContainer.addView(fragmantview);
        // The slot arrays are bound again to the new views, in the order that onCreateView uses.
        for (int i = 0; i < Favorites.MAX_NUMNBER_OF_FAVORITES; i++) {
            // View ids are looked up by name, so slot i maps to "favorites_" + (i + 1); for
            // example, i = 0 gives favorites_1, matching the order set in onCreateView.
            favorites_buttons[i] = fragmantview.findViewById(getResources().getIdentifier("favorites_" + (i + 1), "id", myActivity.getPackageName()));
            favorites_captions[i] = fragmantview.findViewById(getResources().getIdentifier("favorites_caption_" + (i + 1), "id", myActivity.getPackageName()));
        }
        no_favorites = fragmantview.findViewById(R.id.no_favorites);

        // The views are new, so images, captions and listeners must all be set again.
        set_and_update_screen();
    }

    /**
     * Refreshes every slot from Favorites, shows or hides the empty-state text, and rebinds a
     * click listener to each button. It expects the view arrays to be bound already.
     */
    private void set_and_update_screen() {

        int[] favorites_sprites = Favorites.get_favorites_resource_ids(myActivity);
        String[] favorites_sprite_captions = Favorites.get_favorites_chapter_captions(myActivity);
        String[] favorites_caption = Favorites.get_favorites_captions(myActivity);
        favorites_ids = Favorites.get_favorites_ids(myActivity);

        // Every slot is hidden first, so a slot whose favorite was removed since the last refresh
        // does not stay visible.
        for (int i = 0; i < Favorites.MAX_NUMNBER_OF_FAVORITES; i++) {
            no_favorites.setVisibility(View.GONE);
            favorites_buttons[i].setVisibility(View.GONE);
            favorites_captions[i].setVisibility(View.GONE);
        }

        // The count decides the empty-state text independently of the per-slot loop below.
        if (Favorites.get_number_of_favorites(myActivity) == 0) {
            no_favorites.setVisibility(View.VISIBLE);
        } else {
            no_favorites.setVisibility(View.GONE);
        }

        // The radius is 15 on phones and 10 where R.bool.isTablet is true.
        float rounded_corner_dp = 15; // smart phones
        if (this.getResources().getBoolean(R.bool.isTablet)) {
            rounded_corner_dp = 10; // for tablet
        }


        //region set button images and captions
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 uses two bytes per pixel and has no alpha, half of ARGB_8888, which keeps up to
        // twenty decoded images smaller.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        RoundedBitmapDrawable roundedBitmapDrawable;
        for (int n = 0; n < Favorites.MAX_NUMNBER_OF_FAVORITES; n++) {

            // A resource id of 0 marks an empty slot, which stays hidden.
            if (favorites_sprites[n] == 0) {
                favorites_buttons[n].setVisibility(View.GONE);
                favorites_captions[n].setVisibility(View.GONE);
            } else {
                // Each refresh decodes the bitmap again and wraps it so the corners are clipped to
                // the radius chosen above.
                roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), BitmapFactory.decodeResource(getResources(), favorites_sprites[n], options));
                roundedBitmapDrawable.setCornerRadius(rounded_corner_dp);
                roundedBitmapDrawable.setAntiAlias(true);
                favorites_buttons[n].setImageDrawable(roundedBitmapDrawable);

                // The text is the favorite's caption, then a newline, then the chapter caption in
                // lower case inside brackets. For example, "Palomar" and "Loop Knots" give
                // "Palomar\n[loop knots]".
                favorites_captions[n].setText(favorites_caption[n] + "\n" + "[" + favorites_sprite_captions[n].toLowerCase() + "]");

                favorites_buttons[n].setVisibility(View.VISIBLE);
                favorites_captions[n].setVisibility(View.VISIBLE);
            }
        }
        //endregion (set button images and captions)


        //region set button On Click Listener
        for (int x = 0; x < Favorites.MAX_NUMNBER_OF_FAVORITES; x++) {
            // A final copy of the loop index is captured, so each listener keeps its own slot
            // number.
            final int actual_index = x;
            // Listeners are set on all slots, hidden ones included, and each refresh replaces the
            // previous listener.
            favorites_buttons[x].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The counter goes through a read, increment and save on every tap. For
                    // example, a stored 4 becomes 5 and is saved before the show decision uses it.
                    interstitial_counter = Utils.readPreferences_int(myActivity, "interstitial_counter", 1);
                    interstitial_counter++;
                    Utils.savePreferences_int(myActivity, "interstitial_counter", interstitial_counter);

                    //interstitialAd_Google
                    if (interstitialAd_Google != null) {
                        // The callback is attached on every tap while an ad is held, even when
                        // this tap does not show it, and it replaces any earlier callback.
                        interstitialAd_Google.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                Log.d("TAG", "Ads: The ad was dismissed.");
                                if (developer_mode) {
                                    Toast.makeText(myContext, "onAdDismissedFullScreenContent", Toast.LENGTH_SHORT).show();
                                }

                                //start_Favorites_activity
                                requestNewInterstitial_Google();
                                Intent favorites_activity_intent = new Intent(myContext, Favorites_activity.class);
                                // The slot index is read at dismissal time, so the id comes from
                                // favorites_ids as it stands then.
                                favorites_activity_intent.putExtra("selected_favorite_id", favorites_ids[actual_index]);
                                startActivity(favorites_activity_intent);
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                Log.d("TAG", "Ads: The ad failed to show.");
                                // The ad is dropped and the tap goes on as after a dismissal.
                                interstitialAd_Google = null;
                                onAdDismissedFullScreenContent();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                if (developer_mode) {
                                    Toast.makeText(myContext, "onAdShowedFullScreenContent", Toast.LENGTH_SHORT).show();
                                }
                                // Clearing the field once the ad is shown stops a later tap from
                                // showing the same ad again.
                                interstitialAd_Google = null;
                                Log.d("TAG", "Ads: The ad was shown.");
                            }
                        });
                    }



                    // An ad shows only when one is loaded, Utils.mod of the counter and the
                    // trigger preference ("ufk_admob_interstitial_trigger", with
                    // Utils.admob_interstitial_trigger_c as default) is 0, and the app is not
                    // ad-free. When it shows, navigation waits for the dismiss or failure
                    // callback.
                    if (interstitialAd_Google != null && Utils.mod(interstitial_counter, Utils.readPreferences_int(myActivity, "ufk_admob_interstitial_trigger", Utils.admob_interstitial_trigger_c)) == 0 && !Utils.adfree_interstitial(myActivity)) {
                        if (interstitialAd_Google != null) {
                            interstitialAd_Google.show(myActivity);
                        }
                    } else {
                        // Covers taps where no ad is held or this count does not trigger one: the
                        // favorite opens at once with the same extra key the ad path uses.
                        Intent favorites_activity_intent = new Intent(myContext, Favorites_activity.class);
                        favorites_activity_intent.putExtra("selected_favorite_id", favorites_ids[actual_index]);
                        startActivity(favorites_activity_intent);
                    }
                }
            });
        }

        //endregion set button On Click Listener
    }

    @Override
    public void onResume() {
        // The screen is refreshed on every resume, so favorites changed while another screen was
        // in front appear here.
        set_and_update_screen();

        //interstitialAd_Google
        if (interstitialAd_Google == null && is_Google_GMS && !Utils.adfree_interstitial(myActivity)) {
            requestNewInterstitial_Google();
        }

        super.onResume();
    }

    /**
     * The null guard means an ad that is held and not yet shown is never replaced by a new load.
     */
    private void requestNewInterstitial_Google() {
        if (interstitialAd_Google == null) {
            AdRequest adRequest = new AdRequest.Builder().build();

            // The load is asynchronous: the field stays as it is until one of the callbacks below
            // runs.
            InterstitialAd.load(
                    myContext,
                    admob_id,
                    adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd ad) {
                            // interstitialAd_Google stays null until
                            // an ad is loaded.
                            interstitialAd_Google = ad;
                            Log.i(TAG, "Ads: interstitialAd onAdLoaded");
                            if (developer_mode) {
                                Toast.makeText(myContext, "interstitialAd_Google LOADED", Toast.LENGTH_SHORT).show();
                            }

                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // Handle the error
                            Log.i(TAG, "Ads: interstitialAd Error:" + loadAdError.getMessage());
                            if (developer_mode) {
                                Toast.makeText(myContext, "Ads: Google Interstatial onAdFailedToLoad= " + loadAdError.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                            // Setting the field to null after a failure lets onResume or the next
                            // dismissal request another ad.
                            interstitialAd_Google = null;
                        }
                    });

        }
    }


}
