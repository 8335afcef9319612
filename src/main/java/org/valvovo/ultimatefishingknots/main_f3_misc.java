/*
 * Shows a screen of five image buttons that each open a knot screen, and on some taps shows a
 * full-screen Google interstitial ad first. onCreate reads the ad preferences and starts loading
 * an ad. onCreateView and onConfigurationChanged inflate the layout and call
 * set_and_update_screen, which gives each button a rounded image and a click listener. A tap
 * advances a count kept in shared preferences. When an ad is loaded and the count hits the
 * trigger, the ad is shown and its dismissal callback opens the target activity; otherwise the
 * activity opens at once. The load callback sets the held ad, the show callbacks clear it, and
 * onResume and each dismissal load a replacement.
 */
package org.valvovo.ultimatefishingknots;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class main_f3_misc extends Fragment {
    // ########################### to every fragment #######################################
    private static final String TAG = main_f3_misc.class.getSimpleName();
    /**
     * Read from the "is_google_GMS" preference in onCreate, defaulting to true; when false, no ad
     * unit id is set and no ad is loaded, either in onCreate or in onResume.
     */
    boolean is_Google_GMS = false;
    /**
     * Ad unit id used by every load; it is assigned only in onCreate when ads are enabled, and
     * onResume loads only under those same conditions.
     */
    private String admob_id;
    /**
     * Local copy of the tap count. Each tap re-reads the "interstitial_counter" preference before
     * incrementing, so the stored value, not this field, decides when an ad shows.
     */
    private int interstitial_counter = 1;

    /**
     * Root of the inflated layout; set_and_update_screen finds every button inside it, so it must
     * be assigned before that call.
     */
    private View fragmantview;
    private Context myContext = null;
    private Activity myActivity = null;
    /**
     * The one loaded ad, or null while none is ready. The load callback sets it, and it is cleared
     * once shown, failed to show or failed to load; that null is what lets
     * requestNewInterstitial_Google load again.
     */
    private InterstitialAd interstitialAd_Google = null;
    /**
     * When true, ad load and show events are also shown as toasts.
     */
    private boolean developer_mode=false;

    // #######################################
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Activity and context are taken before super.onCreate because the preference reads just
        // below pass myActivity.
        myActivity = getActivity();
        myContext = getActivity().getBaseContext();
        is_Google_GMS = Utils.readPreferences_boolean(myActivity, "is_google_GMS", true);

        super.onCreate(savedInstanceState);
        myContext = getActivity().getBaseContext();
        myActivity = getActivity();
        developer_mode = Utils.readPreferences_boolean(myActivity,"developer_mode",false);

        // Ads are set up only when Utils.adfree_interstitial returns false and Google services are
        // in use. Otherwise interstitialAd_Google stays null, so every tap takes the direct branch
        // and opens its activity at once.
        if (!Utils.adfree_interstitial(myActivity)) {
        if (is_Google_GMS) {
            Log.d(TAG, "Ads: Google Interstatial ADs");
            // Debug builds use the fixed unit id written here; release builds take it from string
            // resources.
            if (BuildConfig.DEBUG_MODE) {
                admob_id = "ca-app-pub-3940256099942544/1033173712";
            } else
                admob_id = getResources().getString(R.string.admob_adUnitId_interstitial);

            interstitial_counter = Utils.readPreferences_int(myActivity, "interstitial_counter", 1);

            // Starts the first asynchronous load so an ad may be ready by the first tap that
            // qualifies.
            requestNewInterstitial_Google();
        }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {

        // Runs before inflation, so whatever locale Utils applies is in effect when the layout
        // resources are read.
        Utils.set_Language_from_sharedpreference(myActivity,myContext);
        fragmantview = inflater.inflate(R.layout.main_f3_misc, container, false);
        // A freshly inflated layout has no images or listeners, so they are bound on every
        // inflation.
        set_and_update_screen();
        return fragmantview;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged (newConfig);

        Utils.set_Language_from_sharedpreference(myActivity,myContext);
        // The layout is inflated again under the new configuration, with no parent, so that it can
        // be added by hand below.
        LayoutInflater inflater = (LayoutInflater) getActivity().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        fragmantview = inflater.inflate(R.layout.main_f3_misc, null);
        // getView() still returns the first root view. Its children are removed and the new layout
        // is added inside it, so the fragment's root itself is never replaced and it stays the
        // container on later changes.
        ViewGroup vg = (ViewGroup)getView();
        vg.removeAllViews();
        vg.addView(fragmantview);
        // The new buttons need images and listeners, since those bound before belonged to the
        // discarded views.
        set_and_update_screen();
    }

    // #######################################

    private void set_and_update_screen() {
        final ImageButton forgo_b = fragmantview.findViewById(R.id.forgo_b);
        final ImageButton notaknot_b = fragmantview.findViewById(R.id.notaknot_b);
        final ImageButton orsodob_b = fragmantview.findViewById(R.id.orsodob_b);
        final ImageButton rapala_b = fragmantview.findViewById(R.id.rapala_b);
        final ImageButton univerzalis_b = fragmantview.findViewById(R.id.univerzalis_b);
        // The three arrays are parallel: index i pairs misc_buttons[i] with the class it opens and
        // the knot_id extra it sends.
        final ImageButton []misc_buttons = { forgo_b, notaknot_b, orsodob_b, rapala_b, univerzalis_b};
        // Class names are resolved by reflection at tap time. For example, index 1 (notaknot_b)
        // opens knot_activity with knot_id 32 and index 3 (rapala_b) opens it with 36; the other
        // three open their own activities and send 0.
        final String []class_name = {"org.valvovo.ultimatefishingknots.Forgo", "org.valvovo.ultimatefishingknots.knot_activity", "org.valvovo.ultimatefishingknots.Orsodob", "org.valvovo.ultimatefishingknots.knot_activity", "org.valvovo.ultimatefishingknots.Univerzalis"};
        final int []knot_id_array = {0,32,0,36,0};

        // Corner radius of each drawable: 15 on phones and 10 where the isTablet resource is true.
        float rounding_radius = 15f;
        if (getResources().getBoolean(R.bool.isTablet))
            rounding_radius = 10f;

        // RGB_565 decodes without alpha at two bytes per pixel; the same options serve all five
        // decodes.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        // Each image is looked up by a drawable name equal to its button's id name, decoded, and
        // wrapped so its corners are rounded and anti-aliased.
        RoundedBitmapDrawable new_image = RoundedBitmapDrawableFactory.create(getResources(), BitmapFactory.decodeResource(getResources(), getResources().getIdentifier("forgo_b", "drawable", getActivity().getPackageName()),options));
        new_image.setCornerRadius(rounding_radius);
        new_image.setAntiAlias(true);
        forgo_b.setImageDrawable(new_image);

        new_image = RoundedBitmapDrawableFactory.create(getResources(), BitmapFactory.decodeResource(getResources(), getResources().getIdentifier("notaknot_b", "drawable", getActivity().getPackageName()),options));
        new_image.setCornerRadius(rounding_radius);
        new_image.setAntiAlias(true);
        notaknot_b.setImageDrawable(new_image);

        new_image = RoundedBitmapDrawableFactory.create(getResources(), BitmapFactory.decodeResource(getResources(), getResources().getIdentifier("orsodob_b", "drawable", getActivity().getPackageName()),options));
        new_image.setCornerRadius(rounding_radius);
        new_image.setAntiAlias(true);
        orsodob_b.setImageDrawable(new_image);

        new_image = RoundedBitmapDrawableFactory.create(getResources(), BitmapFactory.decodeResource(getResources(), getResources().getIdentifier("rapala_b", "drawable", getActivity().getPackageName()),options));
        new_image.setCornerRadius(rounding_radius);
        new_image.setAntiAlias(true);
        rapala_b.setImageDrawable(new_image);

        new_image = RoundedBitmapDrawableFactory.create(getResources(), BitmapFactory.decodeResource(getResources(), getResources().getIdentifier("univerzalis_b", "drawable", getActivity().getPackageName()),options));
        new_image.setCornerRadius(rounding_radius);
        new_image.setAntiAlias(true);
        univerzalis_b.setImageDrawable(new_image);
      
        for (int i = 0; i < misc_buttons.length; i++) {
            // Each listener captures actual_index, a final copy of i, so a later tap selects its
            // own entries of the parallel arrays.
            final int actual_index = i;
            misc_buttons[i].setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent MyIntent = null;
                    // The count lives in the "interstitial_counter" preference, which
                    // main_f4_sea_knots also reads and writes, so taps in either fragment advance
                    // one shared count. Example: a stored 4 is read, becomes 5 and is saved before
                    // any ad decision.
                    interstitial_counter = Utils.readPreferences_int(myActivity, "interstitial_counter", 1);
                    interstitial_counter++; Utils.savePreferences_int(myActivity,"interstitial_counter",interstitial_counter);

                    if (interstitialAd_Google!=null){
                        // The callback is replaced on every tap, so if the ad shows, its dismissal
                        // opens this tap's target and not an earlier button's.
                        interstitialAd_Google.setFullScreenContentCallback(new FullScreenContentCallback(){
                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                // Make sure to set your reference to null so you don't
                                // show it a second time.
                                if (developer_mode)
                                    Toast.makeText(myContext, "onAdShowedFullScreenContent", Toast.LENGTH_SHORT).show();
                                interstitialAd_Google = null;
                                Log.d("TAG", "Ads: The ad was shown.");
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
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                Log.d("TAG", "Ads: The ad was dismissed.");
                                if (developer_mode)
                                    Toast.makeText(myContext, "onAdDismissedFullScreenContent", Toast.LENGTH_SHORT).show();
                                // The field was already cleared when the ad showed or failed to
                                // show, so the null guard in requestNewInterstitial_Google lets
                                // the next load start here.
                                requestNewInterstitial_Google();
                                Intent MyIntent = null;
                                try {
                                    // The tapped button's target opens only now, after the ad has
                                    // closed, with the same class and knot_id as the direct
                                    // branch.
                                    MyIntent = new Intent(myContext, Class.forName(class_name[actual_index]));
                                    MyIntent.putExtra("knot_id", knot_id_array[actual_index]);
                                } catch (ClassNotFoundException e) {
                                    e.printStackTrace();
                                }
                                startActivity(MyIntent);
                            }
                        });
                    }

                    // An ad is shown only when one is loaded, Utils.mod of the new count by the
                    // "ufk_admob_interstitial_trigger" preference (default
                    // Utils.admob_interstitial_trigger_c) is zero, and the app is not ad-free. In
                    // that case the activity is started from the dismissal callback instead of
                    // here.
                    if ((interstitialAd_Google!=null) && (Utils.mod(interstitial_counter,Utils.readPreferences_int(myActivity,"ufk_admob_interstitial_trigger",Utils.admob_interstitial_trigger_c))==0) && (!Utils.adfree_interstitial(myActivity)) ){
                        if (interstitialAd_Google != null) {
                            interstitialAd_Google.show(myActivity);
                        }
                    }
                    else {
                        try {
                            // No ad this tap, so the target activity opens at once.
                            MyIntent = new Intent(myContext, Class.forName(class_name[actual_index]));
                            MyIntent.putExtra("knot_id", knot_id_array[actual_index]);
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                        startActivity(MyIntent);
                    }
                }
            });
        }

    }

    @Override
    public void onResume() {
        // Reloads on return to the fragment when no ad is held, under the same conditions that set
        // admob_id in onCreate; super.onResume runs afterwards.
        if (interstitialAd_Google == null && is_Google_GMS && !Utils.adfree_interstitial(myActivity))
        requestNewInterstitial_Google();
        super.onResume();
    }

    // ####################### ADS #######################

    private void requestNewInterstitial_Google() {
        // A call while an ad is held does nothing. Loading is asynchronous, so the field stays
        // null until onAdLoaded runs.
        if (interstitialAd_Google == null) {
            AdRequest adRequest_i = new AdRequest.Builder().build();
            InterstitialAd.load(myContext, admob_id, adRequest_i,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd ad) {
                            // Makes this ad available to the next tap that meets the trigger.
                            interstitialAd_Google = ad;
                            Log.i(TAG, "Ads: interstitialAd onAdLoaded");
                            if (developer_mode)
                                Toast.makeText(myContext, "interstitialAd_Google LOADED", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            // Handle the error
                            Log.i(TAG, "Ads: interstitialAd Error:" + loadAdError.getMessage());
                            if (developer_mode)
                                Toast.makeText(myContext, "Ads: Google Interstatial onAdFailedToLoad= " + loadAdError.getMessage(), Toast.LENGTH_SHORT).show();
                            // Leaves the field null, so the next onResume or dismissal can start
                            // another load.
                            interstitialAd_Google = null;
                        }
                    });
        }
    }


}
