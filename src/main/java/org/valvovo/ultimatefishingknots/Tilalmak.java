/*
 * Lists fishing closed seasons and restrictions, and marks in bold red each row whose window
 * contains the current moment. onCreate looks up paired views from the layout (a name and its
 * restriction text) and writes today's date into the header. Then, for each entry, it builds start
 * and stop GregorianCalendars in the current year and compares them with the device clock. Windows
 * that cross the year end are split into two checks, one running to the next January and one
 * starting this January. Nothing is reset, so rows outside their windows keep the styling from the
 * layout; the home button closes the screen.
 */
package org.valvovo.ultimatefishingknots;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class Tilalmak extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Utils.set_theme(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tilalmak);
		LinearLayout LinearLayout1 = findViewById(R.id.LinearLayout1);
		LinearLayout1.setFitsSystemWindows(true);
		Utils.set_theme_background_linear(this, LinearLayout1);
		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setTitle("TILALMAK / KORLÁTOZÁSOK");
			actionBar.setDisplayHomeAsUpEnabled(true);
		}

		// Views come in pairs that are highlighted together. Variable names and ids do not always
		// match, so check the id when editing a pair.
		TextView balin = findViewById(R.id.balin);
		TextView balin_tilalom = findViewById(R.id.balin_tilalom);
		TextView compo = findViewById(R.id.compo);
		TextView compo_tilalom = findViewById(R.id.compo_tilalom);
		TextView csuka = findViewById(R.id.csuka);
		TextView csuka_tilalom = findViewById(R.id.csuka_tilalom);
		TextView domolyenyo = findViewById(R.id.domolyko);
		TextView domolyko_tilalom = findViewById(R.id.domolyko_tilalom);
		TextView fenyloma = findViewById(R.id.fogassullo);
		TextView fenyloma_tilalom = findViewById(R.id.fogassullo_tilalom);
		TextView garda = findViewById(R.id.garda);
		TextView garda_tilalom = findViewById(R.id.garda_tilalom);
		TextView harcsa = findViewById(R.id.harcsa_min_80);
		TextView harcsa_tilalom = findViewById(R.id.harcsa_min_80_tilalom);
		TextView jaszkeszeg = findViewById(R.id.jaszkeszeg);
		TextView jaszkeszeg_tilalom = findViewById(R.id.jaszkeszeg_tilalom);
		TextView kosullo = findViewById(R.id.kosullo);
		TextView kosullo_tilalom = findViewById(R.id.kosullo_tilalom);
		TextView marna = findViewById(R.id.marna);
		TextView marna_tilalom = findViewById(R.id.marna_tilalom);
		TextView paduc = findViewById(R.id.paduc);
		TextView paduc_tilalom = findViewById(R.id.paduc_tilalom);
		TextView ponty = findViewById(R.id.ponty);
		TextView ponty_tilalom = findViewById(R.id.ponty_tilalom);
		TextView pisztrang = findViewById(R.id.sebespisztrang);
		TextView pisztrang_tilalom = findViewById(R.id.sebespisztrang_tilalom);
		TextView suger = findViewById(R.id.suger);
		TextView suger_tilalom = findViewById(R.id.suger_tilalom);
		TextView szilvaorru_keszeg = findViewById(R.id.szilvaorru_keszeg);
		TextView szilvaorru_keszeg_tilalom = findViewById(R.id.szilvaorru_keszeg_tilalom);
		TextView main_datum = findViewById(R.id.mai_datum);
		// radar has no paired restriction view and is highlighted on its own at the end.
		TextView radar = findViewById(R.id.radar);

		// calendar holds the current moment including time of day, and every window below is
		// compared against it.
		Calendar calendar = Calendar.getInstance();
		int ev = calendar.get(Calendar.YEAR);
		int ho_szam =  calendar.get(Calendar.MONTH) + 1; //0tol kezdi szamozni a honapokat !!!
		int nap = calendar.get(Calendar.DAY_OF_MONTH);
		String honap = null;
		// Calendar.MONTH is 0 to 11, so ho_szam covers 1 to 12 and exactly one branch matches;
		// MONTH 9 gives 10 and "október".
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
		String mai_datum = ("Mai dátum: " + ev + ". " + honap + " " + nap + ".");
		main_datum.setText(mai_datum);

		// balin
		final GregorianCalendar start_balin = new GregorianCalendar(ev, 2, 1);
		// Months are 0-based, both bounds sit at midnight, and after and before are strict. So
		// start (ev, 2, 1) and stop (ev, 4, 1) mark March 1 through April 30, and the stop day
		// itself is already outside.
		final GregorianCalendar stop_balin = new GregorianCalendar(ev, 4, 1);
		// The start day counts from any moment past midnight; only exactly 00:00:00.000 on it
		// falls outside.
		if (calendar.after(start_balin) && calendar.before(stop_balin))
		{
			// Color.rgb(200,0,0) is a dark red, and setTypeface with a null typeface and BOLD
			// picks the default family in bold.
			balin.setTextColor(Color.rgb(200,0,0));
			balin.setTypeface(null, Typeface.BOLD);
			balin_tilalom.setTextColor(Color.rgb(200,0,0));
			balin_tilalom.setTypeface(null, Typeface.BOLD);
		}
		// compo
		final GregorianCalendar start_compo = new GregorianCalendar(ev, 4, 2);
		// Month 4 day 2 to month 5 day 16 covers May 2 through June 15; harcsa below uses the same
		// bounds.
		final GregorianCalendar stop_compo = new GregorianCalendar(ev, 5, 16);
		if (calendar.after(start_compo) && calendar.before(stop_compo))
		{
			compo.setTextColor(Color.rgb(200,0,0));
			compo.setTypeface(null, Typeface.BOLD);
			compo_tilalom.setTextColor(Color.rgb(200,0,0));
			compo_tilalom.setTypeface(null, Typeface.BOLD);
		} 
		// csuka
		final GregorianCalendar start_csuka = new GregorianCalendar(ev, 1, 1);
		// Month 1 to month 3 is February 1 through March 31.
		final GregorianCalendar stop_csuka = new GregorianCalendar(ev, 3, 1);
		if (calendar.after(start_csuka) && calendar.before(stop_csuka))
		{
			csuka.setTextColor(Color.rgb(200,0,0));
			csuka.setTypeface(null, Typeface.BOLD);
			csuka_tilalom.setTextColor(Color.rgb(200,0,0));
			csuka_tilalom.setTypeface(null, Typeface.BOLD);
		}
		// domolykő
		final GregorianCalendar start_domolyko = new GregorianCalendar(ev, 3, 15);
		// Month 3 day 15 to month 5 day 1 is April 15 through May 31. garda, jaszkeszeg, marna,
		// paduc and szilvaorru_keszeg repeat these bounds in their own lines, so changing this one
		// leaves them as they are.
		final GregorianCalendar stop_domolyko = new GregorianCalendar(ev, 5, 1);
		if (calendar.after(start_domolyko) && calendar.before(stop_domolyko))
		{
			domolyenyo.setTextColor(Color.rgb(200,0,0));
			domolyenyo.setTypeface(null, Typeface.BOLD);
			domolyko_tilalom.setTextColor(Color.rgb(200,0,0));
			domolyko_tilalom.setTypeface(null, Typeface.BOLD);
		}
		// fenyloma/fogassullo
		final GregorianCalendar start_fenyloma = new GregorianCalendar(ev, 2, 1);
		// Same March 1 to April 30 window as balin and suger.
		final GregorianCalendar stop_fenyloma = new GregorianCalendar(ev, 4, 1);
		if (calendar.after(start_fenyloma) && calendar.before(stop_fenyloma))
		{
			fenyloma.setTextColor(Color.rgb(200,0,0));
			fenyloma.setTypeface(null, Typeface.BOLD);
			fenyloma_tilalom.setTextColor(Color.rgb(200,0,0));
			fenyloma_tilalom.setTypeface(null, Typeface.BOLD);
		}
		// garda
		final GregorianCalendar start_garda = new GregorianCalendar(ev, 3, 15);
		final GregorianCalendar stop_garda = new GregorianCalendar(ev, 5, 1);
		if (calendar.after(start_garda) && calendar.before(stop_garda))
		{
			garda.setTextColor(Color.rgb(200,0,0));
			garda.setTypeface(null, Typeface.BOLD);
			garda_tilalom.setTextColor(Color.rgb(200,0,0));
			garda_tilalom.setTypeface(null, Typeface.BOLD);
		}
		// harcsa
		final GregorianCalendar start_harcsa = new GregorianCalendar(ev, 4, 2);
		final GregorianCalendar stop_harcsa = new GregorianCalendar(ev, 5, 16);
		if (calendar.after(start_harcsa) && calendar.before(stop_harcsa))
		{
			harcsa.setTextColor(Color.rgb(200,0,0));
			harcsa.setTypeface(null, Typeface.BOLD);
			harcsa_tilalom.setTextColor(Color.rgb(200,0,0));
			harcsa_tilalom.setTypeface(null, Typeface.BOLD);
		}
		// jaszkeszeg
		final GregorianCalendar start_jaszkeszeg = new GregorianCalendar(ev, 3, 15);
		final GregorianCalendar stop_jaszkeszeg = new GregorianCalendar(ev, 5, 1);
		if (calendar.after(start_jaszkeszeg) && calendar.before(stop_jaszkeszeg))
		{
			jaszkeszeg.setTextColor(Color.rgb(200,0,0));
			jaszkeszeg.setTypeface(null, Typeface.BOLD);
			jaszkeszeg_tilalom.setTextColor(Color.rgb(200,0,0));
			jaszkeszeg_tilalom.setTypeface(null, Typeface.BOLD);
		}
		// kosullo
		final GregorianCalendar start_kosullo = new GregorianCalendar(ev, 2, 1);
		// Month 2 to month 6 is the longest single window here, March 1 through June 30.
		final GregorianCalendar stop_kosullo = new GregorianCalendar(ev, 6, 1);
		if (calendar.after(start_kosullo) && calendar.before(stop_kosullo))
		{
			kosullo.setTextColor(Color.rgb(200,0,0));
			kosullo.setTypeface(null, Typeface.BOLD);
			kosullo_tilalom.setTextColor(Color.rgb(200,0,0));
			kosullo_tilalom.setTypeface(null, Typeface.BOLD);
		}
		// marna
		final GregorianCalendar start_marna = new GregorianCalendar(ev, 3, 15);
		final GregorianCalendar stop_marna = new GregorianCalendar(ev, 5, 1);
		if (calendar.after(start_marna) && calendar.before(stop_marna))
		{
			marna.setTextColor(Color.rgb(200,0,0));
			marna.setTypeface(null, Typeface.BOLD);
			marna_tilalom.setTextColor(Color.rgb(200,0,0));
			marna_tilalom.setTypeface(null, Typeface.BOLD);
		}
		// paduc
		final GregorianCalendar start_paduc = new GregorianCalendar(ev, 3, 15);
		final GregorianCalendar stop_paduc = new GregorianCalendar(ev, 5, 1);
		if (calendar.after(start_paduc) && calendar.before(stop_paduc))
		{
			paduc.setTextColor(Color.rgb(200,0,0));
			paduc.setTypeface(null, Typeface.BOLD);
			paduc_tilalom.setTextColor(Color.rgb(200,0,0));
			paduc_tilalom.setTypeface(null, Typeface.BOLD);
		}
		// ponty
		final GregorianCalendar start_ponty = new GregorianCalendar(ev, 4, 2);
		// Month 4 day 2 to month 5 day 1 is May 2 through May 31, shorter than the compo window
		// that starts on the same day.
		final GregorianCalendar stop_ponty = new GregorianCalendar(ev, 5, 1);
		if (calendar.after(start_ponty) && calendar.before(stop_ponty))
		{
			ponty.setTextColor(Color.rgb(200,0,0));
			ponty.setTypeface(null, Typeface.BOLD);
			ponty_tilalom.setTextColor(Color.rgb(200,0,0));
			ponty_tilalom.setTypeface(null, Typeface.BOLD);
		}
		// sebes pisztrang - 1
		final GregorianCalendar start_pisztrang = new GregorianCalendar(ev, 9, 1);
		// A window inside one year cannot wrap past December. This part therefore stops at January
		// 1 of ev+1 to cover October 1 through December 31, and the next block covers the start of
		// the year.
		final GregorianCalendar stop_pisztrang = new GregorianCalendar(ev+1, 0, 1);
		if (calendar.after(start_pisztrang) && calendar.before(stop_pisztrang))
		{
			pisztrang.setTextColor(Color.rgb(200,0,0));
			pisztrang.setTypeface(null, Typeface.BOLD);
			pisztrang_tilalom.setTextColor(Color.rgb(200,0,0));
			pisztrang_tilalom.setTypeface(null, Typeface.BOLD);
		}
		// sebes pisztrang - 2
		final GregorianCalendar start_pisztrang2 = new GregorianCalendar(ev, 0, 1);
		// January 1 through March 31 of the current year; with the block above, pisztrang stays
		// highlighted from October through March.
		final GregorianCalendar stop_pisztrang2 = new GregorianCalendar(ev, 3, 1);
		if (calendar.after(start_pisztrang2) && calendar.before(stop_pisztrang2))
		{
			pisztrang.setTextColor(Color.rgb(200,0,0));
			pisztrang.setTypeface(null, Typeface.BOLD);
			pisztrang_tilalom.setTextColor(Color.rgb(200,0,0));
			pisztrang_tilalom.setTypeface(null, Typeface.BOLD);
		}
		// suger
		final GregorianCalendar start_suger = new GregorianCalendar(ev, 2, 1);
		final GregorianCalendar stop_suger = new GregorianCalendar(ev, 4, 1);
		if (calendar.after(start_suger) && calendar.before(stop_suger))
		{
			suger.setTextColor(Color.rgb(200,0,0));
			suger.setTypeface(null, Typeface.BOLD);
			suger_tilalom.setTextColor(Color.rgb(200,0,0));
			suger_tilalom.setTypeface(null, Typeface.BOLD);
		}
		// szilvaorru keszeg
		final GregorianCalendar start_szilvaorru_keszeg = new GregorianCalendar(ev, 3, 15);
		final GregorianCalendar stop_szilvaorru_keszeg = new GregorianCalendar(ev, 5, 1);
		if (calendar.after(start_szilvaorru_keszeg) && calendar.before(stop_szilvaorru_keszeg))
		{
			szilvaorru_keszeg.setTextColor(Color.rgb(200,0,0));
			szilvaorru_keszeg.setTypeface(null, Typeface.BOLD);
			szilvaorru_keszeg_tilalom.setTextColor(Color.rgb(200,0,0));
			szilvaorru_keszeg_tilalom.setTypeface(null, Typeface.BOLD);
		}
		// radar - 1
		final GregorianCalendar start_radar = new GregorianCalendar(ev, 10, 1);
		// Same split as pisztrang: this part covers November 1 through December 31, ending at
		// January 1 of the next year.
		final GregorianCalendar stop_radar = new GregorianCalendar(ev+1, 0, 1);
		if (calendar.after(start_radar) && calendar.before(stop_radar))
		{
			radar.setTextColor(Color.rgb(200,0,0));
			radar.setTypeface(null, Typeface.BOLD);
		}
		// radar - 2
		final GregorianCalendar start_lenn = new GregorianCalendar(ev, 0, 1);
		// Month 2 day 16 ends the early-year part after March 15, so radar stays highlighted from
		// November through mid-March.
		final GregorianCalendar stop_lenn = new GregorianCalendar(ev, 2, 16);
		if (calendar.after(start_lenn) && calendar.before(stop_lenn))
		{
			radar.setTextColor(Color.rgb(200,0,0));
			radar.setTypeface(null, Typeface.BOLD);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home finishes the activity, and every item, home included, is still passed to super,
		// whose result is returned.
		switch (item.getItemId()) {
			case android.R.id.home:
				this.finish();
				break;
		}
		return super.onOptionsItemSelected(item);
	}
}
