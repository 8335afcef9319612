/*
 * Shows a grid of six image buttons, each opening its own activity, and puts an interstitial ad in
 * front of some of those taps. onCreate reads preference flags and, when ads apply, picks an ad
 * unit id and starts loading an ad; onResume starts another load whenever no ad is held.
 * onCreateView and onConfigurationChanged both inflate the layout and pass it to
 * set_and_update_screen, which draws the rounded button images and wires the click listeners. Each
 * tap raises a counter stored in preferences under the same key main_f2_hook uses. When an ad is
 * loaded and the counter test passes, the ad is shown and the activity starts only after it
 * closes; otherwise the activity starts at once.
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

/**
 * Holds at most one loaded interstitial at a time in interstitialAd_Google, filled by the load
 * callback and cleared once an ad is shown or fails to show.
 */
public class main_f1_line extends Fragment {
    private static final String TAG = main_f1_line.class.getSimpleName();
    /**
     * Ad unit id passed to each load request; it is assigned only in onCreate and only when ads
     * apply.
     */
    private String admob_id;
    /**
     * The false default only lasts until onCreate, which reads the preference and treats an unset
     * value as true.
     */
    boolean is_Google_GMS=false;
    private View fragmantview;
    /**
     * Local copy of the tap counter kept in preferences; each tap re-reads it before incrementing,
     * so taps on main_f2_hook also move it.
     */
    private int interstitial_counter=1;
    private Context myContext=null;
    private Activity myActivity=null;
    /**
     * The ready ad, or null while none is loaded; while it is null, taps go straight to their
     * activity.
     */
    private InterstitialAd interstitialAd_Google=null;
    /**
     * When true, ad load and display events also appear as toasts.
     */
    private boolean developer_mode = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Activity and context are cached first because the preference reads below need them;
        // getActivity() is used without a null check, so this relies on the fragment being
        // attached.
        myActivity = getActivity();
        myContext = getActivity().getBaseContext();
        is_Google_GMS = Utils.readPreferences_boolean(myActivity, "is_google_GMS", true);
        developer_mode = Utils.readPreferences_boolean(myActivity, "developer_mode", false);
        super.onCreate(savedInstanceState);

        // Ads are set up only when the interstitial is not ad-free and the GMS flag is on;
        // otherwise admob_id stays unset and no load starts here.
        if(!Utils.adfree_interstitial(myActivity) && is_Google_GMS) {
            Log.d(TAG, "Ads: Google Interstatial ADs");
            if (BuildConfig.DEBUG_MODE) {
                admob_id = "ca-app-pub-3940256099942544/1033173712";        //this is a testing admob id
            } else {
                admob_id = getResources().getString(R.string.admob_adUnitId_interstitial);
            }

            // The counter picks up the stored value, so the show pattern carries across launches
            // rather than restarting at 1.
            interstitial_counter = Utils.readPreferences_int(myActivity, "interstitial_counter", 1);
            requestNewInterstitial_Google();
        }

    }

    /**
     * The stored language is applied before inflating, so the layout's strings are resolved in
     * that language.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Utils.set_Language_from_sharedpreference(myActivity, myContext);
        fragmantview = inflater.inflate(R.layout.main_f1_line, container, false);

        set_and_update_screen();
        return fragmantview;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Utils.set_Language_from_sharedpreference(myActivity, myContext);

        // The layout is inflated again with no parent and swapped in as the only child of the
        // existing root, so new resources apply without recreating the fragment; getView() is cast
        // and used unchecked, so this relies on the view having been created.
        fragmantview = ((LayoutInflater) getActivity().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.main_f1_line, null);
        ViewGroup rootView = (ViewGroup) getView();
        rootView.removeAllViews();
        rootView.addView(fragmantview);

        // The fresh views have no images or listeners yet, so they are set up again.
        set_and_update_screen();
    }

    private void set_and_update_screen() {

        ImageButton button_vegfulek = fragmantview.findViewById(R.id.vegfulek_b);
        ImageButton button_utkozo = fragmantview.findViewById(R.id.utkozo_b);
        ImageButton button_damilok = fragmantview.findViewById(R.id.damilok_b);
        ImageButton button_eloke = fragmantview.findViewById(R.id.eloke_b);
        ImageButton button_oldalf = fragmantview.findViewById(R.id.oldalfulek_b);
        ImageButton button_oldalf2 = fragmantview.findViewById(R.id.oldalfulek2_b);

        // Index i here pairs with index i of className, and the click loop reads both, so the two
        // arrays must keep the same order and a length of six.
        ImageButton[] ImageButtonArray = {button_vegfulek, button_utkozo, button_damilok, button_eloke, button_oldalf, button_oldalf2};
        String[] className = {"org.valvovo.ultimatefishingknots.Vegfulek", "org.valvovo.ultimatefishingknots.Utkozo", "org.valvovo.ultimatefishingknots.Damilok", "org.valvovo.ultimatefishingknots.Eloke", "org.valvovo.ultimatefishingknots.Oldalfulek","org.valvovo.ultimatefishingknots.Oldalfulek2"};

        // Corner radius in pixels for every button image; a device whose isTablet resource is true
        // gets 10 instead of 15.
        float radius=15.0f;

        if (getResources().getBoolean(R.bool.isTablet)) {
            radius = 10.0f;
        }

        // RGB_565 stores two bytes per pixel instead of four, halving bitmap memory, but keeps no
        // alpha channel.
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPreferredConfig = Bitmap.Config.RGB_565;

        // Each image is looked up by drawable name at runtime, and the names do not all match the
        // button ids, e.g. utkozo_csomok_b for button_utkozo; getIdentifier returns 0 when no
        // drawable has the name.
        RoundedBitmapDrawable dr1 = RoundedBitmapDrawableFactory.create(getResources(), BitmapFactory.decodeResource(getResources(), getResources().getIdentifier("vegfulek_b", "drawable", getActivity().getPackageName()), opts));
        dr1.setCornerRadius(radius);
        dr1.setAntiAlias(true);
        button_vegfulek.setImageDrawable(dr1);

        RoundedBitmapDrawable dr2 = RoundedBitmapDrawableFactory.create(getResources(), BitmapFactory.decodeResource(getResources(), getResources().getIdentifier("utkozo_csomok_b", "drawable", getActivity().getPackageName()), opts));
        dr2.setCornerRadius(radius);
        dr2.setAntiAlias(true);
        button_utkozo.setImageDrawable(dr2);


        RoundedBitmapDrawable dr3 = RoundedBitmapDrawableFactory.create(getResources(), BitmapFactory.decodeResource(getResources(), getResources().getIdentifier("damilok_toldasa_b_new", "drawable", getActivity().getPackageName()), opts));
        dr3.setCornerRadius(radius);
        dr3.setAntiAlias(true);
        button_damilok.setImageDrawable(dr3);

        RoundedBitmapDrawable dr4 = RoundedBitmapDrawableFactory.create(getResources(), BitmapFactory.decodeResource(getResources(), getResources().getIdentifier("eloke_b", "drawable", getActivity().getPackageName()), opts));
        dr4.setCornerRadius(radius);
        dr4.setAntiAlias(true);
        button_eloke.setImageDrawable(dr4);

        RoundedBitmapDrawable dr5 = RoundedBitmapDrawableFactory.create(getResources(), BitmapFactory.decodeResource(getResources(), getResources().getIdentifier("oldal_b", "drawable", getActivity().getPackageName()), opts));
        dr5.setCornerRadius(radius);
        dr5.setAntiAlias(true);
        button_oldalf.setImageDrawable(dr5);

        RoundedBitmapDrawable dr6 = RoundedBitmapDrawableFactory.create(getResources(), BitmapFactory.decodeResource(getResources(), getResources().getIdentifier("oldalfulek2_b", "drawable", getActivity().getPackageName()), opts));
        dr6.setCornerRadius(radius);
        dr6.setAntiAlias(true);
        button_oldalf2.setImageDrawable(dr6);

        // The bound 6 matches both arrays; actual_index is copied into a final local so each
        // anonymous listener keeps its own index.
        for (int i = 0; i < 6; i++) {
            final int actual_index = i;
            ImageButtonArray[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=null;

                    // The counter is read, incremented and saved before the show decision, so
                    // every tap counts whether or not an ad appears.
                    interstitial_counter = Utils.readPreferences_int(myActivity, "interstitial_counter", 1);
                    interstitial_counter=interstitial_counter+1;
                    Utils.savePreferences_int(myActivity, "interstitial_counter", interstitial_counter);

                    // The full-screen callback is attached on every tap so it carries this tap's
                    // target; it has to be in place before show() is called below.
                    if (interstitialAd_Google != null) {
                        interstitialAd_Google.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                Log.d("TAG", "Ads: The ad was dismissed.");
                                if (developer_mode)
                                    Toast.makeText(myContext, "onAdDismissedFullScreenContent", Toast.LENGTH_SHORT).show();
                                // By dismissal onAdShowedFullScreenContent has already cleared the
                                // slot, so the null check in requestNewInterstitial_Google lets a
                                // new load start.
                                requestNewInterstitial_Google();

                                Intent intent=null;

                                try {
                                    // The class is resolved from its name; if it cannot be found,
                                    // only a stack trace is printed and intent stays null.
                                    intent = new Intent(myContext, Class.forName(className[actual_index]));
                                } catch (ClassNotFoundException e) {
                                    e.printStackTrace();
                                }
                                startActivity(intent);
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
                                // Make sure to set your reference to null so you don't
                                // show it a second time.
                                if (developer_mode)
                                    Toast.makeText(myContext, "onAdShowedFullScreenContent", Toast.LENGTH_SHORT).show();
                                interstitialAd_Google = null;
                                Log.d("TAG", "Ads: The ad was shown.");
                            }
                        });
                    }

                    // The ad is shown only when one is loaded, Utils.mod of the counter and the
                    // trigger from preferences (default Utils.admob_interstitial_trigger_c)
                    // returns 0, and the interstitial is not ad-free; in that branch the activity
                    // starts later from the dismiss or fail callback, not here.
                    if(interstitialAd_Google!=null && Utils.mod(interstitial_counter,Utils.readPreferences_int(myActivity, "ufk_admob_interstitial_trigger", Utils.admob_interstitial_trigger_c) )==0 && !Utils.adfree_interstitial(myActivity)){
                        if (interstitialAd_Google != null) {
                            interstitialAd_Google.show(myActivity);
                        }
                    }
                    else{

                        try {
                            // With no ad to show, the target activity opens directly from this
                            // tap.
                            intent = new Intent(myContext, Class.forName(className[actual_index]));
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                        startActivity(intent);
                    }


                }

            });

        }

    }

    /**
     * Adds nothing beyond the superclass call.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        // Refills the empty ad slot each time the fragment comes back, under the same conditions
        // onCreate checks.
        if (interstitialAd_Google == null && is_Google_GMS && !Utils.adfree_interstitial(myActivity)) {
            requestNewInterstitial_Google();
        }
        super.onResume();
    }

    /**
     * A load starts only when no ad is held, so a ready ad is never replaced; the load is
     * asynchronous, and calls made while one is still running start another because the slot is
     * still null.
     */
    private void requestNewInterstitial_Google(){
        if (interstitialAd_Google == null) {
            AdRequest adRequest = new AdRequest.Builder().build();

            InterstitialAd.load(myContext,admob_id, adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd interstitialAd) {
                            // The interstitialAd_Google reference stays null until
                            // an ad is loaded.
                            interstitialAd_Google = interstitialAd;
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
                            // Leaving the slot null lets the next onResume or dismissal try
                            // another load.
                            interstitialAd_Google = null;
                        }
                    });
        }
    }
}
