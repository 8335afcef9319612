/*
 * Shows a screen of six image buttons for sea knots, each opening a knot screen, and on some taps
 * shows a full-screen Google interstitial ad before it. onCreate reads the ad preferences and
 * begins an asynchronous load. Each inflation, at creation or after a configuration change, goes
 * through set_and_update_screen, which sets rounded images and click listeners. Every tap bumps a
 * count kept in shared preferences. A loaded ad plus a count that hits the trigger makes the ad
 * show, and its dismissal opens the chosen activity; otherwise that activity opens directly. The
 * held ad is set by the load callback, cleared by the show callbacks, and replaced from onResume
 * and after each dismissal.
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

public class main_f4_sea_knots extends Fragment {
    // ########################### to every fragment #######################################
    private static final String TAG = main_f4_sea_knots.class.getSimpleName();
    /**
     * Taken from the "is_google_GMS" preference, default true; when false, onCreate and onResume
     * never load an ad.
     */
    boolean is_Google_GMS = false;
    /**
     * Unit id passed to every load, set only in onCreate and only when ads are enabled, which are
     * also the conditions onResume checks before loading.
     */
    private String admob_id;
    /**
     * Tap count as last read; each tap reloads it from the "interstitial_counter" preference
     * first, so the stored value is the real count.
     */
    private int interstitial_counter = 1;

    /**
     * Current layout root; set_and_update_screen looks up all six buttons in it.
     */
    private View fragmantview;
    private Context myContext = null;
    private Activity myActivity = null;
    /**
     * The loaded ad or null. It is cleared when shown, on a show failure or on a load failure, and
     * requestNewInterstitial_Google loads only while it is null.
     */
    private InterstitialAd interstitialAd_Google = null;
    /**
     * Turns on toasts that mirror ad events.
     */
    private boolean developer_mode=false;

    // #######################################
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both references are set before super.onCreate because the preference reads that follow
        // pass myActivity.
        myActivity = getActivity();
        myContext = getActivity().getBaseContext();
        is_Google_GMS = Utils.readPreferences_boolean(myActivity, "is_google_GMS", true);
        developer_mode = Utils.readPreferences_boolean(myActivity,"developer_mode",false);

        super.onCreate(savedInstanceState);
        myContext = getActivity().getBaseContext();
        myActivity = getActivity();

        // # ADs #
        if (!Utils.adfree_interstitial(myActivity)) {
        // With Google services in use and no ad-free state, an ad unit id is chosen and a load
        // begins. Otherwise no ad is ever held, so each tap opens its activity straight away.
        if (is_Google_GMS) {
            Log.d(TAG, "Ads: Google Interstatial ADs");
            // Debug builds use the fixed unit id given here; other builds read it from the string
            // resource.
            if (BuildConfig.DEBUG_MODE) {
                admob_id = "ca-app-pub-3940256099942544/1033173712";
            } else
                admob_id = getResources().getString(R.string.admob_adUnitId_interstitial);

            interstitial_counter = Utils.readPreferences_int(myActivity, "interstitial_counter", 1);

            // Starts loading early so an ad can be ready by the first tap that meets the trigger.
            requestNewInterstitial_Google();
        }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {

        // Applied before inflating, so the layout's resources are read under whatever locale Utils
        // sets from preferences.
        Utils.set_Language_from_sharedpreference(myActivity,myContext);
        fragmantview = inflater.inflate(R.layout.main_f4_sea, container, false);
        // Images and click listeners are attached to the views just inflated.
        set_and_update_screen();
        return fragmantview;
    }

        @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged (newConfig);

        Utils.set_Language_from_sharedpreference(myActivity,myContext);
        // A second copy of the layout is inflated under the new configuration, without a parent,
        // so it can be inserted manually.
        LayoutInflater inflater = (LayoutInflater) getActivity().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        fragmantview = inflater.inflate(R.layout.main_f4_sea, null);
        // getView() is still the root made in onCreateView. It is emptied and the new layout
        // becomes its only child, so that root remains the container across later changes.
        ViewGroup vg = (ViewGroup)getView();
        vg.removeAllViews();
        vg.addView(fragmantview);
        // The freshly inflated buttons have no images or listeners yet.
        set_and_update_screen();
    }

    // #######################################

    private void set_and_update_screen() {
        final ImageButton sea_oldaleloke_b = fragmantview.findViewById(R.id.sea_oldaleloke_b);
        final ImageButton sea_thumb_b = fragmantview.findViewById(R.id.sea_thumb_b);
        final ImageButton sea_marshall_b = fragmantview.findViewById(R.id.sea_marshall_b);
        final ImageButton sea_trollingos_b = fragmantview.findViewById(R.id.sea_trollingos_b);
        final ImageButton sea_spider_b = fragmantview.findViewById(R.id.sea_spider_b);
        final ImageButton sea_bimini_b = fragmantview.findViewById(R.id.sea_bimini_b);

        // Parallel arrays: position i links a button to the class it launches and the knot_id it
        // passes.
        final ImageButton []misc_buttons = { sea_oldaleloke_b, sea_thumb_b, sea_marshall_b, sea_trollingos_b, sea_spider_b, sea_bimini_b};
        // Class names are resolved with Class.forName on each tap. Example: index 2
        // (sea_marshall_b) opens knot_activity with knot_id 52; index 0 opens Sea_oldaleloke with
        // 0, and indexes 1 to 5 map to ids 51 to 55.
        final String []class_name = {"org.valvovo.ultimatefishingknots.Sea_oldaleloke", "org.valvovo.ultimatefishingknots.knot_activity", "org.valvovo.ultimatefishingknots.knot_activity", "org.valvovo.ultimatefishingknots.knot_activity", "org.valvovo.ultimatefishingknots.knot_activity","org.valvovo.ultimatefishingknots.knot_activity"};
        final int []knot_id_array = {0,51,52,53,54,55};

        // Corner radius of the rounded drawables: 15 normally, 10 when the isTablet boolean
        // resource is true.
        float rounding_radius = 15f;
        if (getResources().getBoolean(R.bool.isTablet))
            rounding_radius = 10f;

        // RGB_565 drops alpha and uses two bytes per pixel; one options object is reused for all
        // six decodes.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        // Each drawable is found by a name equal to its button's id name, then decoded, rounded
        // and anti-aliased before being set on that button.
        RoundedBitmapDrawable new_image = RoundedBitmapDrawableFactory.create(getResources(), BitmapFactory.decodeResource(getResources(), getResources().getIdentifier("sea_oldaleloke_b", "drawable", getActivity().getPackageName()),options));
        new_image.setCornerRadius(rounding_radius);
        new_image.setAntiAlias(true);
        sea_oldaleloke_b.setImageDrawable(new_image);

        new_image = RoundedBitmapDrawableFactory.create(getResources(), BitmapFactory.decodeResource(getResources(), getResources().getIdentifier("sea_thumb_b", "drawable", getActivity().getPackageName()),options));
        new_image.setCornerRadius(rounding_radius);
        new_image.setAntiAlias(true);
        sea_thumb_b.setImageDrawable(new_image);

        new_image = RoundedBitmapDrawableFactory.create(getResources(), BitmapFactory.decodeResource(getResources(), getResources().getIdentifier("sea_marshall_b", "drawable", getActivity().getPackageName()),options));
        new_image.setCornerRadius(rounding_radius);
        new_image.setAntiAlias(true);
        sea_marshall_b.setImageDrawable(new_image);

        new_image = RoundedBitmapDrawableFactory.create(getResources(), BitmapFactory.decodeResource(getResources(), getResources().getIdentifier("sea_trollingos_b", "drawable", getActivity().getPackageName()),options));
        new_image.setCornerRadius(rounding_radius);
        new_image.setAntiAlias(true);
        sea_trollingos_b.setImageDrawable(new_image);

        new_image = RoundedBitmapDrawableFactory.create(getResources(), BitmapFactory.decodeResource(getResources(), getResources().getIdentifier("sea_spider_b", "drawable", getActivity().getPackageName()),options));
        new_image.setCornerRadius(rounding_radius);
        new_image.setAntiAlias(true);
        sea_spider_b.setImageDrawable(new_image);

        new_image = RoundedBitmapDrawableFactory.create(getResources(), BitmapFactory.decodeResource(getResources(), getResources().getIdentifier("sea_bimini_b", "drawable", getActivity().getPackageName()),options));
        new_image.setCornerRadius(rounding_radius);
        new_image.setAntiAlias(true);
        sea_bimini_b.setImageDrawable(new_image);

        for (int i = 0; i < misc_buttons.length; i++) {
            // Captured by the listener so each button later indexes its own class name and
            // knot_id.
            final int actual_index = i;
            misc_buttons[i].setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent MyIntent = null;
                    // The count sits under the "interstitial_counter" key, which main_f3_misc also
                    // uses, so taps on both screens add to one count. Example: stored 7 is read,
                    // saved as 8, then tested against the trigger.
                    interstitial_counter = Utils.readPreferences_int(myActivity, "interstitial_counter", 1);
                    interstitial_counter++; Utils.savePreferences_int(myActivity,"interstitial_counter",interstitial_counter);

                    //Ads show and onDismiss new activity
                    if (interstitialAd_Google!=null){
                        // Installed on every tap, so the dismissal callback always carries the
                        // index of the most recent tap.
                        interstitialAd_Google.setFullScreenContentCallback(new FullScreenContentCallback(){
                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                if (developer_mode)
                                    Toast.makeText(myContext, "onAdShowedFullScreenContent", Toast.LENGTH_SHORT).show();
                                // Clear the reference so the ad is not shown a second time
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
                                // The reference was nulled when the ad showed or failed to show,
                                // so this call passes the null guard and begins loading the next
                                // ad.
                                requestNewInterstitial_Google();
                                Intent MyIntent = null;
                                try {
                                    // The tapped target opens here, once the ad is gone, with the
                                    // same class and knot_id the direct branch would use.
                                    MyIntent = new Intent(myContext, Class.forName(class_name[actual_index]));
                                    MyIntent.putExtra("knot_id", knot_id_array[actual_index]);
                                } catch (ClassNotFoundException e) {
                                    e.printStackTrace();
                                }
                                startActivity(MyIntent);
                            }
                        });
                    }

                    // Shows the ad only if one is held, Utils.mod of the new count by the
                    // "ufk_admob_interstitial_trigger" preference (default
                    // Utils.admob_interstitial_trigger_c) is zero, and the app is not ad-free. In
                    // that case the activity is launched from onAdDismissedFullScreenContent
                    // rather than here.
                    if ((interstitialAd_Google!=null) && (Utils.mod(interstitial_counter,Utils.readPreferences_int(myActivity,"ufk_admob_interstitial_trigger",Utils.admob_interstitial_trigger_c))==0) && (!Utils.adfree_interstitial(myActivity))){
                        if (interstitialAd_Google != null) {
                            interstitialAd_Google.show(myActivity);
                        }
                    }
                    else {
                        // No ad this time, so the tapped target opens immediately.
                        try {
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
        // Starts a new load on return when no ad is held, checking the same conditions under which
        // onCreate set admob_id.
        if (interstitialAd_Google == null && is_Google_GMS && !Utils.adfree_interstitial(myActivity))
        requestNewInterstitial_Google();
        super.onResume();
    }

    // ####################### ADS #######################

    private void requestNewInterstitial_Google() {
        // Does nothing while an ad is held; the load runs asynchronously and the field stays null
        // until onAdLoaded arrives.
        if (interstitialAd_Google == null) {
            AdRequest adRequest_i = new AdRequest.Builder().build();
            InterstitialAd.load(myContext, admob_id, adRequest_i,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd ad) {
                            // This ad is what the next qualifying tap will show.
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
                            // Keeps the field null so that a later onResume or dismissal can try
                            // loading again.
                            interstitialAd_Google = null;
                        }
                    });
        }
    }


}
