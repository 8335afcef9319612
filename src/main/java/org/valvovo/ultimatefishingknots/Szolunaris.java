/*
 * Shows a month-by-month calendar screen: a Gallery strip of twelve thumbnails, with an
 * ImageSwitcher above it that fades to the full image of whichever thumbnail is selected. onCreate
 * builds the header text from the current date and wires ImageAdapter into the Gallery. It also
 * registers this activity as the switcher's view factory and as the Gallery's selection listener,
 * then preselects the current month. The options menu opens one of two SweetAlertDialog popups,
 * and the home button closes the screen.
 */
package org.valvovo.ultimatefishingknots;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.Calendar;

public class Szolunaris extends Activity implements AdapterView.OnItemSelectedListener,
 ViewSwitcher.ViewFactory
{
	private ImageSwitcher imageSwitcher;
	private ImageAdapter imageAdapter;
	// menu options
	private static final int MENU_JELMAGYARAZAT = 0;
	private static final int MENU_SZOLUNARIS = 1;
	/**
	 * Set to this at the start of onCreate. The dialog helpers use it to inflate layouts and read
	 * the theme preference, so it is only non-null once onCreate has run.
	 */
	private Activity myActivity = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		myActivity = this;
		Utils.set_theme(myActivity);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.szolunaris);
		LinearLayout LinearLayout1 = findViewById(R.id.szolunaris_linearlayout);
		LinearLayout1.setFitsSystemWindows(true);
		Utils.set_theme_background_linear(Szolunaris.this, LinearLayout1);
		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setTitle("Szolunáris Naptár 2025");
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
		// datum beallitas
		Calendar calendar = Calendar.getInstance();
		int ev = calendar.get(Calendar.YEAR);
		int ho_szam =  calendar.get(Calendar.MONTH) + 1; //0tol kezdi szamozni a honapokat !!!
		int nap = calendar.get(Calendar.DAY_OF_MONTH);
		// Calendar.MONTH runs 0 to 11, so ho_szam is 1 to 12 and exactly one branch matches; MONTH
		// 2 gives ho_szam 3 and honap "március".
		String honap = null;
		if ( ho_szam == 1 )
			honap = "január";
		 else if ( ho_szam == 2 )
			honap = "február";
		 else if ( ho_szam == 3 )
			honap = "március";
		 else if ( ho_szam == 4 )
			honap = "április";
		 else if ( ho_szam == 5 )
			honap = "május";
		 else if ( ho_szam == 6 )
			honap = "június";
		 else if ( ho_szam == 7 )
			honap = "július";
		 else if ( ho_szam == 8 )
			honap = "augusztus";
		 else if ( ho_szam == 9 )
			honap = "szeptember";
		 else if ( ho_szam == 10 )
			honap = "október";
		 else if ( ho_szam == 11 )
			honap = "november";
		 else if ( ho_szam == 12 )
			honap = "december";
		TextView main_datum = findViewById(R.id.mai_datum);
		String mai_datum = ("Mai dátum: " + ev + ". " + honap + " " + nap + ".");
		main_datum.setText(mai_datum);
		// end - datum beallitas
		
        // gallery start
        Gallery gallery = findViewById(R.id.gallery);
        imageSwitcher = findViewById(R.id.image_switcher);                       
        // setFactory calls makeView to build the two ImageViews the switcher alternates between,
        // so it must run before onItemSelected can call setImageResource.
        imageSwitcher.setFactory(this);
        imageSwitcher.setInAnimation(AnimationUtils.loadAnimation(this,
                        android.R.anim.fade_in));
        imageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this,
                        android.R.anim.fade_out));

        imageAdapter = new ImageAdapter(Szolunaris.this);
        gallery.setAdapter(imageAdapter);
         
        // Turns the 1-based month back into a 0-based Gallery position; IMAGE_IDS runs January to
        // December, so ho_szam 3 selects index 2, the March image.
        gallery.setSelection(ho_szam - 1);
         
        gallery.setOnItemSelectedListener(this);
        // end - gallery
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
        //get the image's integer id
        int imageid = (Integer) imageAdapter.getItem(position);
        imageSwitcher.setImageResource(imageid);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public View makeView() {
        // FIT_CENTER scales the whole month image into the switcher while keeping its aspect
        // ratio.
        ImageView i = new ImageView(this);
        i.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return i;
	}


    /**
     * Feeds the Gallery twelve thumbnails; positions 0 to 11 map straight onto IMAGE_IDS, which
     * getItem also hands back for the large view.
     */
    private class ImageAdapter extends BaseAdapter {
        private Context context;
               
        // monthly calendar images
        private int[] IMAGE_IDS = {R.drawable.cal_januar, R.drawable.cal_februar, R.drawable.cal_marcius,
                R.drawable.cal_aprilis, R.drawable.cal_majus, R.drawable.cal_junius, R.drawable.cal_julius,
                R.drawable.cal_augusztus, R.drawable.cal_szeptember, R.drawable.cal_oktober, R.drawable.cal_november,
                R.drawable.cal_december};
        
        private ImageAdapter(Context c) {
                context = c;
        }

		@Override
		public int getCount() {
			return IMAGE_IDS.length;
		}

		@Override
		public Object getItem(int position) {
			return IMAGE_IDS[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// The thumbnail size depends on the isTablet boolean resource. applyDimension turns dp
			// into pixels for the screen density, and the cast drops fractions. At density 2.0 the
			// phone size of 120 by 80 dp becomes 240 by 160 px, and the tablet size of 168 by 112
			// becomes 336 by 224; both keep a 3:2 ratio.
			int width;
			int height;
	        // setting dimension depending of the screen size
	        if (getResources().getBoolean(R.bool.isTablet)) {
	        	width = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 168, getBaseContext().getResources().getDisplayMetrics());
	        	height = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 112, getBaseContext().getResources().getDisplayMetrics());
	        } else {
	        	width = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, getBaseContext().getResources().getDisplayMetrics());
	        	height = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getBaseContext().getResources().getDisplayMetrics());
	        }
        	
	        // A fresh ImageView is built on every call, sized through Gallery.LayoutParams so the
	        // strip lays each thumbnail out at the computed width and height.
	        ImageView imageview = new ImageView(context);
	       
	        imageview.setImageResource(IMAGE_IDS[position]);
	        imageview.setLayoutParams(new Gallery.LayoutParams(width, height));
	       
	        return imageview;
		}

    }

		@Override
	    public boolean onCreateOptionsMenu(Menu menu) {
			// The ids 0 and 1 given here are the cases matched in onOptionsItemSelected, so the
			// two places must change together.
			menu.add(Menu.NONE, MENU_JELMAGYARAZAT, Menu.NONE, "Jelmagyarázat").setIcon(R.drawable.icon_menu_moon);
			menu.add(Menu.NONE, MENU_SZOLUNARIS, Menu.NONE, "Mi az a szolunáris naptár?").setIcon(R.drawable.icon_menu_question_mark);
			return super.onCreateOptionsMenu(menu);
		}
		
		//menu click
		@Override  
	    public boolean onOptionsItemSelected(MenuItem item) {
	        // Returns true for every item, so super never sees a selection; the home case works
	        // because onCreate enabled the up button.
	        switch(item.getItemId())
	        {
	    	    case MENU_JELMAGYARAZAT:
	    	    	open_jelmagyarazat_dialog();
	    		break;
	    	    case MENU_SZOLUNARIS:
	    	    	open_szol_dialog();
	    		break;
                case android.R.id.home:
                    finish();
	        }
	        return true;
		}

    /*
     * dialog jelmagyarazat
     */
	private void open_jelmagyarazat_dialog() {
		final View convertView = LayoutInflater.from(myActivity).inflate(R.layout.jelmagyarazat, null);
		SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.CUSTOM_IMAGE_TYPE);
		dialog.setTitleText("Jelmagyarázat");
		dialog.setCustomImage(R.drawable.icon_menu_moon);
		dialog.setConfirmText(getString(R.string.dialog_ok));
		// The confirm button only cancels the dialog.
		dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
			@Override
			public void onClick(SweetAlertDialog sDialog)
			{
				sDialog.cancel();
			}
		});
		// use dark if the style is set to black theme
		SweetAlertDialog.DARK_STYLE = Utils.readPreferences_string(myActivity, "theme", "light").equals("black");
		dialog.setCustomView(convertView);
		dialog.show();
	}

	/**
	 * Follows the same steps as open_jelmagyarazat_dialog with a different layout, icon and title.
	 */
	private void open_szol_dialog() {
		final View convertView = LayoutInflater.from(myActivity).inflate(R.layout.mi_ez_szolunaris, null);
		SweetAlertDialog dialog = new SweetAlertDialog(Szolunaris.this, SweetAlertDialog.CUSTOM_IMAGE_TYPE);
		dialog.setCustomImage(R.drawable.icon_menu_calendar);
		dialog.setTitleText("Szolunáris naptár");
		dialog.setConfirmText(getString(R.string.dialog_ok));
		dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
			@Override
			public void onClick(SweetAlertDialog sDialog)
			{
				sDialog.cancel();
			}
		});
		// use dark if the style is set to black theme
		SweetAlertDialog.DARK_STYLE = Utils.readPreferences_string(myActivity, "theme", "light").equals("black");
		dialog.setCustomView(convertView);
		dialog.show();
	}

}
