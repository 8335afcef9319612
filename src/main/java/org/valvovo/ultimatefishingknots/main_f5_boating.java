/*
 * Shows six boating-knot image buttons, and each tap opens knot_activity with that knot's id,
 * sometimes after a Google interstitial ad. The fragment holds at most one loaded ad in
 * interstitialAd_Google. It loads that ad in onCreate, in onResume and after each ad is dismissed,
 * and drops it as soon as it is shown or fails to show. A tap counter kept in shared preferences
 * decides which taps show the ad. When the ad is shown, opening the knot waits until the ad
 * closes. set_and_update_screen builds the button images and click listeners from fragmantview,
 * both after the first inflation and after a configuration change re-inflates the layout.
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

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class main_f5_boating extends Fragment {

    // Assign it to a constant. When it triggers, we can easily see in which class it occurs.
    private static final String TAG = "main_f5_boating";

    /**
     * Read from preferences in onCreate (default true). When false, no ad is ever requested, so
     * interstitialAd_Google stays null and every tap opens the knot at once.
     */
    boolean is_Google_GMS = false;
   
    /**
     * Only a working copy of the persisted "interstitial_counter" preference. Each tap reads it
     * back from preferences before incrementing, so the count carries across restarts.
     */
    private int interstitial_counter = 1;
    private Context myContext = null;
    private Activity myActivity = null;
    private View fragmantview;
    private String admob_id;
    /**
     * Non-null only between a successful load and the moment that ad is shown or fails to show.
     * The tap handler and onResume both branch on this.
     */
    private InterstitialAd interstitialAd_Google = null;
    /**
     * Only switches on the diagnostic Toasts in the ad callbacks.
     */
    private boolean developer_mode = false;
    
    
    /**
     * Reads the ad settings and, unless the user is ad-free, picks an ad unit id and starts the
     * first interstitial load. When ads are off, admob_id stays unset and no load is made.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) { 
        // Both fields are filled before the preference reads, because those reads take the
        // activity.
        myActivity = getActivity();
        myContext = getActivity().getBaseContext();
        is_Google_GMS = Utils.readPreferences_boolean(myActivity, "is_google_GMS", true);
        developer_mode = Utils.readPreferences_boolean(myActivity, "developer_mode", false);
        
        super.onCreate(savedInstanceState);
        myContext = getActivity().getBaseContext();
        myActivity = getActivity();
        if (Utils.adfree_interstitial(myActivity) == false) {
            if (is_Google_GMS) {
                Log.d(TAG, "Ads: Google Interstatial ADs");
                // A debug build always uses the fixed test unit id, so it never requests live ads.
                if (BuildConfig.DEBUG_MODE) {
                    admob_id = "ca-app-pub-3940256099942544/1033173712"; // Test Interstitial ID (no AdMob account)
                } else {
                    // A release build takes the ad unit id from a string resource.
                    admob_id = getResources().getString(R.string.admob_adUnitId_interstitial);
                }
                // Load interstitial trigger
                interstitial_counter = Utils.readPreferences_int(myActivity, "interstitial_counter", 1);
                // Interstatial Ad.
                requestNewInterstitial_Google();                
            } // if is_Google_GMS
        } // if not ad-free
    } // onCreate
    

    /**
     * Inflates the layout without attaching it, because the fragment manager adds the returned
     * view to the container.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The stored language is applied before inflation, so strings in the layout resolve in
        // that locale.
        Utils.set_Language_from_sharedpreference(myActivity, myContext);
        // The last two arguments ensure LayoutParams are inflated properly.
        fragmantview = inflater.inflate(R.layout.main_f5_boating, container, false);
        
        set_and_update_screen();
        return fragmantview;
    } // onCreateView
    
    
    /**
     * Swaps in a freshly inflated layout for the new configuration while keeping the same fragment
     * instance, its ad and its counter.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Utils.set_Language_from_sharedpreference(myActivity, myContext);
        
        // Reinflate the view you've previously inflated in onCreateView().
        LayoutInflater inflater = (LayoutInflater) getActivity().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // No parent is given here, because the new view is attached by hand below.
        fragmantview = inflater.inflate(R.layout.main_f5_boating, null);        
        // This is the key part!!!
        ViewGroup parent = (ViewGroup) getView();
        // The old layout is cleared first, so the root does not hold two copies of the screen.
        parent.removeAllViews();
        parent.addView(fragmantview);
        
        // The new views are new objects, so their images and click listeners must be set again.
        set_and_update_screen();
    } //onConfigurationChanged


    /**
     * Reads every button from fragmantview, so it must run only after fragmantview has been
     * assigned.
     */
    private void set_and_update_screen() {
                
        /******************************************
         * Buttons. BOATING.
         */
        ImageButton csonak_bowline_b = fragmantview.findViewById(R.id.csonak_bowline_b);        
        ImageButton csonak_anchor_knot_b = fragmantview.findViewById(R.id.csonak_anchor_knot_b);        
        ImageButton csonak_sliding_knot_b = fragmantview.findViewById(R.id.csonak_sliding_knot_b);        
        ImageButton csonak_double_hitch_b = fragmantview.findViewById(R.id.csonak_double_hitch_b);        
        ImageButton csonak_cleat_knot_b = fragmantview.findViewById(R.id.csonak_cleat_knot_b);        
        ImageButton csonak_clove_hitch_b = fragmantview.findViewById(R.id.csonak_clove_hitch_b);        
        // IDs. BOATING.
        final int[] knot_ids = {37,38,39,41,40,42};
        // Put the buttons to btn so the click listeners can be set in a loop.
        ImageButton[] btn = {csonak_bowline_b,
                             csonak_anchor_knot_b,     
                             csonak_sliding_knot_b,    
                             csonak_double_hitch_b,    
                             csonak_cleat_knot_b,      
                             csonak_clove_hitch_b
        };
        
        // Round corner. 10 tablet, 15 phone.
        float round_corner = 0;
        // The tablet flag comes from a boolean resource, so the radius follows the resource
        // qualifier that matches the device.
        if (getResources().getBoolean(R.bool.isTablet)) { 
            round_corner = 10.0f;
        } else {
            round_corner = 15.0f;
        }
        
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888. That halves the memory
        // of each decoded image, but the image loses any alpha.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        
        /****************************************** 
         * ROUND CORNER FOR IMAGES.
         */
        RoundedBitmapDrawable rounded_image_csonak_bowline_b = RoundedBitmapDrawableFactory.create(getResources(), 
		       BitmapFactory.decodeResource(getResources(), this.getResources().getIdentifier("csonak_bowline_b", "drawable", getActivity().getPackageName()), options));
        // Each image is looked up by drawable name at runtime through getIdentifier, so the name
        // string must match a drawable file exactly. The five blocks below repeat this pattern for
        // the other buttons.
        rounded_image_csonak_bowline_b.setCornerRadius(round_corner);
        // Anti-aliasing smooths the pixels along the clipped, curved corners.
        rounded_image_csonak_bowline_b.setAntiAlias(true);
        csonak_bowline_b.setImageDrawable(rounded_image_csonak_bowline_b);
        
        RoundedBitmapDrawable rounded_image_csonak_anchor_knot_b = RoundedBitmapDrawableFactory.create(getResources(), 
   		       BitmapFactory.decodeResource(getResources(), this.getResources().getIdentifier("csonak_anchor_knot_b", "drawable", getActivity().getPackageName()), options));
        rounded_image_csonak_anchor_knot_b.setCornerRadius(round_corner);
        rounded_image_csonak_anchor_knot_b.setAntiAlias(true);
        csonak_anchor_knot_b.setImageDrawable(rounded_image_csonak_anchor_knot_b);
       
        RoundedBitmapDrawable rounded_image_csonak_sliding_knot_b = RoundedBitmapDrawableFactory.create(getResources(), 
   		       BitmapFactory.decodeResource(getResources(), this.getResources().getIdentifier("csonak_sliding_knot_b", "drawable", getActivity().getPackageName()), options));
        rounded_image_csonak_sliding_knot_b.setCornerRadius(round_corner);
        rounded_image_csonak_sliding_knot_b.setAntiAlias(true);
        csonak_sliding_knot_b.setImageDrawable(rounded_image_csonak_sliding_knot_b);

        RoundedBitmapDrawable rounded_image_csonak_double_hitch_b = RoundedBitmapDrawableFactory.create(getResources(), 
   		       BitmapFactory.decodeResource(getResources(), this.getResources().getIdentifier("csonak_double_hitch_b", "drawable", getActivity().getPackageName()), options));
        rounded_image_csonak_double_hitch_b.setCornerRadius(round_corner);
        rounded_image_csonak_double_hitch_b.setAntiAlias(true);
        csonak_double_hitch_b.setImageDrawable(rounded_image_csonak_double_hitch_b);

        RoundedBitmapDrawable rounded_image_csonak_cleat_knot_b = RoundedBitmapDrawableFactory.create(getResources(), 
           		       BitmapFactory.decodeResource(getResources(), this.getResources().getIdentifier("csonak_cleat_knot_b", "drawable", getActivity().getPackageName()), options));
        rounded_image_csonak_cleat_knot_b.setCornerRadius(round_corner);
        rounded_image_csonak_cleat_knot_b.setAntiAlias(true);
        csonak_cleat_knot_b.setImageDrawable(rounded_image_csonak_cleat_knot_b);
 
        RoundedBitmapDrawable rounded_image_csonak_clove_hitch_b = RoundedBitmapDrawableFactory.create(getResources(), 
   		       BitmapFactory.decodeResource(getResources(), this.getResources().getIdentifier("csonak_clove_hitch_b", "drawable", getActivity().getPackageName()), options));
        rounded_image_csonak_clove_hitch_b.setCornerRadius(round_corner);
        rounded_image_csonak_clove_hitch_b.setAntiAlias(true);
        csonak_clove_hitch_b.setImageDrawable(rounded_image_csonak_clove_hitch_b);
        /**
         * END OF ROUND CORNER BITMAPS.
         ********************************/
        
        
        for (int i = 0; i < 6; i++) {
            // The anonymous listener needs an effectively final copy of i. This index selects both
            // the button and its knot id.
            final int actual_index = i;
            btn[i].setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Interstitial
                    interstitial_counter = Utils.readPreferences_int(myActivity, "interstitial_counter", 1);
                    interstitial_counter++;
                    Utils.savePreferences_int(myActivity, "interstitial_counter", interstitial_counter);

                    // The callback is attached on every tap, before the show decision. An ad shown
                    // now therefore carries a callback bound to this tap's actual_index, and it
                    // opens the knot that was just tapped.
                    if (interstitialAd_Google != null){
                        interstitialAd_Google.setFullScreenContentCallback(new FullScreenContentCallback(){
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                    // Called when fullscreen content is dismissed.
                                    Log.d("TAG", "Ads: The ad was dismissed.");
                                    
                                    // Runs once the user closes the ad, so the tapped knot opens
                                    // only after the ad is gone.
                                    if (developer_mode)
                                        Toast.makeText(myContext, "onAdDismissedFullScreenContent", Toast.LENGTH_SHORT).show();
                                    // Make a request for a new ad.
                                    requestNewInterstitial_Google();                                        
                                    Intent intent = new Intent(myContext, knot_activity.class);
                                    // knot_ids pairs with btn by position rather than by ascending
                                    // number. For example, index 3 (csonak_double_hitch_b) sends
                                    // 41, and index 4 (csonak_cleat_knot_b) sends 40.
                                    intent.putExtra("knot_id", knot_ids[actual_index]);
                                    startActivity(intent);
                                    }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    // Called when fullscreen content failed to show.
                                    Log.d("TAG", "Ads: The ad failed to show.");
                                    // The ad is dropped and the tap goes on as after a dismissal.
                                    interstitialAd_Google = null;
                                    // Reuses the dismissal path, so a new ad is requested and the
                                    // knot still opens.
                                    onAdDismissedFullScreenContent();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                    // Called when fullscreen content is shown.
                                    if (developer_mode)
                                        Toast.makeText(myContext, "onAdShowedFullScreenContent", Toast.LENGTH_SHORT).show();
                                    // Dropping the shown ad keeps it from being shown twice, and
                                    // it lets the request made after dismissal start a new load.
                                    interstitialAd_Google = null;
                                    Log.d("TAG", "Ads: The ad was shown.");
                            }
                    });
                    } // != null

                    // Main procedure.
                    if (interstitialAd_Google != null && // arra az elsődleges, hogy ne nullázzuk ki a google ADS-t, mert akkor nem lesz INTERSTATIAL soha.
                        Utils.mod(interstitial_counter, Utils.readPreferences_int(myActivity, "ufk_admob_interstitial_trigger", Utils.admob_interstitial_trigger_c)) == 0 &&
                        (!Utils.adfree_interstitial(myActivity))) {                      
                        // Show Google INTERSTATIAL
                        if (interstitialAd_Google != null){
                            // In this branch the knot is not opened here; the dismissal callback
                            // opens it.
                            interstitialAd_Google.show(myActivity);
                        }

                    } else {
                        // Covers taps with no ad loaded, taps that do not hit the trigger, and
                        // ad-free users. In each case the knot opens at once.
                        Intent intent = new Intent(myContext, knot_activity.class);
                        intent.putExtra("knot_id", knot_ids[actual_index]);
                        startActivity(intent);
                    }
                    
           
                } // onClick
            }); // btn[i].setOnClickListener
        } // for i csonak
    
        
    } //set_and_update_screen
    
    /***************************************************************
     * ONRESUME() : requests a new interstitial when none is held (after a failed load, say).
     */    
    @Override
    public void onResume() {
        // Restarts loading when no ad is held, for example after onAdFailedToLoad cleared the
        // field. The same GMS and ad-free checks as in onCreate apply.
        if (interstitialAd_Google == null && is_Google_GMS && !Utils.adfree_interstitial(myActivity)){
            requestNewInterstitial_Google();
        }
        super.onResume();
    } // onResume

        
   /**
    * ################ GOOGLE S INTERSTITIAL ############
    * -------------------------------------------------
    */  
    private void requestNewInterstitial_Google() {
        // Csak akkor töltjük be ha null. Mert ha lenne betöltve, akkor nem fut le.
        if (interstitialAd_Google == null) {
            // The load is asynchronous. Until onAdLoaded runs, the field stays null, so taps in
            // the meantime go straight to the knot.
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(this.myContext, admob_id, adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {
                            // The mInterstitialAd reference will be null until an ad is loaded.
                            interstitialAd_Google = interstitialAd;
                            // From this point on, a tap that hits the trigger can show this ad.
                            Log.i(TAG, "Ads: interstitialAd onAdLoaded");
                            if (developer_mode)
                                Toast.makeText(myContext, "interstitialAd_Google LOADED", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // Handle the error
                            Log.i(TAG, "Ads: interstitialAd Error:" + loadAdError.getMessage());
                            if (developer_mode)
                                Toast.makeText(myContext, "Ads: Google Interstatial onAdFailedToLoad= " + loadAdError.getMessage(), Toast.LENGTH_SHORT).show();

                            // Keeping the field null lets onResume, or the next dismissal, try
                            // loading again.
                            interstitialAd_Google = null;
                }
            });
          
            
        }// if interstitialAd_Google == null
    } // requestNewInterstitial_Google
    
} // main_f5_boating
