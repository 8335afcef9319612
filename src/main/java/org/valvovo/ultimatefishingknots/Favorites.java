/*
 * Keeps a list of up to 20 favorite knots in preferences through Utils, storing each slot i under
 * five keys: favorite_i holds the knot id, and favorite_icon_i, favorite_layout_i,
 * favorite_chapter_text_i and favorite_knot_text_i hold its icon name, layout name and two
 * captions. A slot whose id reads as not_defined_c counts as empty. Adding fills the first empty
 * slot, and removing clears the matching slot and pulls later slots down one place, so the list
 * stays packed from slot 0; get_number_of_favorites relies on that packing. The array readers
 * return 20 entries that line up by slot index, while the lookups by id search the slots and turn
 * stored names into Android resource ids. All state lives in preferences, and the Activity is
 * passed only to reach them and the app's resources.
 */
package org.valvovo.ultimatefishingknots;

import android.app.Activity;

public class Favorites
{
	/**
	 * Number of preference slots that every loop in this class walks, so it also caps how many
	 * favorites can be stored.
	 */
	public static final int MAX_NUMNBER_OF_FAVORITES = 20;
	/**
	 * Id 0 marks an empty slot and is the default when a favorite_i key is missing, so no knot may
	 * use it.
	 */
	public static final int not_defined_c = 0;
	/**
	 * Knot ids are chained by +1 from not_defined_c, so this one is 1 and the last,
	 * berkley_braid_knot_c, is 60; inserting a constant mid-chain renumbers every later id and
	 * breaks ids already saved in preferences.
	 */
	public static final int vegfulek_f1_simple_c = not_defined_c + 1;
	public static final int vegfulek_f2_bight_c = vegfulek_f1_simple_c + 1;
	public static final int vegfulek_f3_3_turn_c = vegfulek_f2_bight_c + 1;
	public static final int utkozo_f1_multi_wrap_c = vegfulek_f3_3_turn_c + 1;
	public static final int utkozo_f2_figure_of_eight_c = utkozo_f1_multi_wrap_c + 1;
	public static final int utkozo_f3_uni_c = utkozo_f2_figure_of_eight_c + 1;
	public static final int oldalfulek_f1_butterfly_loop_c = utkozo_f3_uni_c + 1;
	public static final int oldalfulek_f2_dropper_loop_c = oldalfulek_f1_butterfly_loop_c + 1;
	public static final int oldalfulek_f3_surgeons_knot_c = oldalfulek_f2_dropper_loop_c + 1;
	public static final int eloke_f1_joining_loops_1_c = oldalfulek_f3_surgeons_knot_c + 1;
	public static final int eloke_f2_joining_loops_2_c = eloke_f1_joining_loops_1_c + 1;
	public static final int eloke_f3_quick_joining_to_loop_c = eloke_f2_joining_loops_2_c + 1;
	public static final int damilok_f1_albright_c = eloke_f3_quick_joining_to_loop_c + 1;
	public static final int damilok_f2_blood_c = damilok_f1_albright_c + 1;
	public static final int damilok_f3_fishermans_knot_c = damilok_f2_blood_c + 1;
	public static final int lapkas_f1_domhof_c = damilok_f3_fishermans_knot_c + 1;
	public static final int lapkas_f2_needle_knot_c = lapkas_f1_domhof_c + 1;
	public static final int lapkas_f3_snelling_c = lapkas_f2_needle_knot_c + 1;
	public static final int knotless_c = lapkas_f3_snelling_c + 1;
	public static final int fules_f1_crawford_c = knotless_c + 1;
	public static final int fules_f2_herkules_c = fules_f1_crawford_c + 1;
	public static final int fules_f3_trilene_c = fules_f2_herkules_c + 1;
	public static final int legyezo_f1_duncan_c = fules_f3_trilene_c + 1;
	public static final int legyezo_f2_morrum_c = legyezo_f1_duncan_c + 1;
	public static final int legyezo_f3_orvis_c = legyezo_f2_morrum_c + 1;
	public static final int dropshot_c = legyezo_f3_orvis_c + 1;
	public static final int palomar_c = dropshot_c + 1;
	public static final int wf_c = palomar_c + 1;
	public static final int forgo_f1_clinch_c = wf_c + 1;
	public static final int forgo_f2_hangmans_c = forgo_f1_clinch_c + 1;
	public static final int forgo_f3_sling_knot_c = forgo_f2_hangmans_c + 1;
	public static final int notaknot_c = forgo_f3_sling_knot_c + 1;
	public static final int orsodob_f1_1_c = notaknot_c + 1;
	public static final int orsodob_f2_2_c = orsodob_f1_1_c + 1;
	public static final int orsodob_f3_3_c = orsodob_f2_2_c + 1;
	public static final int rapala_c = orsodob_f3_3_c + 1;
	public static final int csonak_bowline_c = rapala_c + 1;
	public static final int csonak_anchor_knot_c = csonak_bowline_c + 1;
	public static final int csonak_sliding_knot_c = csonak_anchor_knot_c + 1;
	public static final int csonak_cleat_knot_c = csonak_sliding_knot_c + 1;
	public static final int csonak_double_hitch_c = csonak_cleat_knot_c + 1;
	public static final int csonak_clove_hitch_c = csonak_double_hitch_c + 1;
	public static final int univerzalis_rebeck_c = csonak_clove_hitch_c + 1;
	public static final int univerzalis_kentauri_c = univerzalis_rebeck_c + 1;
	public static final int univerzalis_pitzen_c = univerzalis_kentauri_c + 1;
	public static final int oldalfulek2_f1_alpin_c = univerzalis_pitzen_c + 1;
	public static final int oldalfulek2_f2_linfit_c = oldalfulek2_f1_alpin_c + 1;
	public static final int sea_oldaleloke_f1_1_c = oldalfulek2_f2_linfit_c + 1;
	public static final int sea_oldaleloke_f2_2_c = sea_oldaleloke_f1_1_c + 1;
	public static final int sea_oldaleloke_f3_3_c = sea_oldaleloke_f2_2_c + 1;
	public static final int sea_thumb_c = sea_oldaleloke_f3_3_c + 1;
	public static final int sea_marshall_c = sea_thumb_c + 1;
	public static final int sea_trollingos_c = sea_marshall_c + 1;
	public static final int sea_spider_c = sea_trollingos_c + 1;
	public static final int sea_bimini_c = sea_spider_c + 1;
	public static final int fules2_f1_horgaszcsomo1_c = sea_bimini_c + 1;
	public static final int fules2_f2_horgaszcsomo2_c = fules2_f1_horgaszcsomo1_c + 1;
	public static final int fules2_f3_lefty_c = fules2_f2_horgaszcsomo2_c + 1;
	public static final int damilok_f4_fg_knot_c = fules2_f3_lefty_c + 1;
	public static final int berkley_braid_knot_c = damilok_f4_fg_knot_c + 1;
	
	String favorite_1;
	String favorite_2;
	String favorite_3;
	String favorite_4;
	String favorite_5;
	String favorite_6;
	String favorite_7;
	String favorite_8;
	String favorite_9;
	String favorite_10;
	
	/**
	 * Stored into every text key of a cleared slot and used as the default when a text key is
	 * missing.
	 */
	public final static String not_defined_string_c = "";
	public final static int not_defined_fovorite_id_c = 1975;

	static public int get_number_of_favorites( Activity activity )
	{
		// Only the leading run of filled slots is counted, so with slots 0 and 1 set, slot 2 empty
		// and slot 3 set, the result is 2.
		int number_of_favorites = 0;
		for( int i = 0; i < MAX_NUMNBER_OF_FAVORITES; ++i )
		{
			int id = Utils.readPreferences_int( activity, "favorite_" + i, not_defined_c );
			if( id != not_defined_c )
			{
				++number_of_favorites;
			}
			else
			{
				// first empty slot ends the list
				i = MAX_NUMNBER_OF_FAVORITES;
			}
			
		}
		
		
		return number_of_favorites;
	}
	
	/**
	 * Returns true as soon as any slot holds id. Passing not_defined_c also returns true whenever
	 * at least one slot is empty, because empty slots read back as that value.
	 */
	static public boolean is_it_a_favorite_knot( Activity activity, int id )
	{
		boolean is_favorite = false;
		
		for( int i = 0; i < MAX_NUMNBER_OF_FAVORITES; ++i )
		{
			int fav_id = Utils.readPreferences_int( activity, "favorite_" + i, not_defined_c );
			if( id == fav_id )
			{
				is_favorite = true;
				break;
			}
		}
		
		return is_favorite;
	}
	
	
	/**
	 * Duplicates are not checked, so callers that want each knot once should test
	 * is_it_a_favorite_knot first. Returns false without writing anything when all 20 slots hold
	 * an id.
	 */
	static public boolean add_to_favorites( Activity activity, int id, String icon, String activity_name, String caption, String caption_full )
	{
		boolean is_added = false;
		
		for( int i = 0; i < MAX_NUMNBER_OF_FAVORITES; ++i )
		{
			int fav_id = Utils.readPreferences_int( activity, "favorite_" + i, not_defined_c );
			if( fav_id == not_defined_c )
			{
				Utils.savePreferences_int( activity, "favorite_" + i, id );
				Utils.savePreferences_string( activity, "favorite_icon_" + i, icon );
				Utils.savePreferences_string( activity, "favorite_layout_" + i, activity_name );
				Utils.savePreferences_string( activity, "favorite_chapter_text_" + i, caption );
				Utils.savePreferences_string( activity, "favorite_knot_text_" + i, caption_full );
				is_added = true;
				break;
			}
		}
		
		return is_added;
	}
	
	/**
	 * Only the first slot holding id is cleared; if the same id was added twice, the later copy
	 * stays.
	 */
	static public void remove_from_favorites( Activity activity, int id )
	{
		boolean left_shift = false;
		
		for( int i = 0; i < MAX_NUMNBER_OF_FAVORITES; ++i )
		{
			
			// After the match is found, the id is not compared again, so each later iteration only
			// shifts data.
			if( left_shift == false )
			{
				int fav_id = Utils.readPreferences_int( activity, "favorite_" + i, not_defined_c );
				if( id == fav_id )
				{
					Utils.savePreferences_int( activity, "favorite_" + i, not_defined_c );
					Utils.savePreferences_string( activity, "favorite_icon_" + i, not_defined_string_c );
					Utils.savePreferences_string( activity, "favorite_layout_" + i, not_defined_string_c );
					Utils.savePreferences_string( activity, "favorite_chapter_text_" + i, not_defined_string_c );
					Utils.savePreferences_string( activity, "favorite_knot_text_" + i, not_defined_string_c );
					left_shift = true;
				}
			}
			
			// after the removed entry, move every following favorite one slot back
			if( (left_shift == true) && (i != MAX_NUMNBER_OF_FAVORITES) )
			{
				// Each key reads its default when slot i+1 has never been written, so the last
				// filled slot is replaced by empty values rather than keeping a stale copy. The id
				// and the four text keys shift in step, which keeps one slot's data together.
				Utils.savePreferences_int( activity, "favorite_" + i, Utils.readPreferences_int( activity, "favorite_" + (i+1), not_defined_c ));
				Utils.savePreferences_string( activity, "favorite_icon_" + i, Utils.readPreferences_string( activity, "favorite_icon_" + (i+1), not_defined_string_c ));
				Utils.savePreferences_string( activity, "favorite_layout_" + i, Utils.readPreferences_string( activity, "favorite_layout_" + (i+1), not_defined_string_c ));
				Utils.savePreferences_string( activity, "favorite_chapter_text_" + i, Utils.readPreferences_string( activity, "favorite_chapter_text_" + (i+1), not_defined_string_c ));
				Utils.savePreferences_string( activity, "favorite_knot_text_" + i, Utils.readPreferences_string( activity, "favorite_knot_text_" + (i+1), not_defined_string_c ));
			}
			if( (left_shift == true) && (i == MAX_NUMNBER_OF_FAVORITES) )
			{
				Utils.savePreferences_int( activity, "favorite_" + 9, not_defined_c );
				Utils.savePreferences_string( activity, "favorite_icon_" + 9, not_defined_string_c );
				Utils.savePreferences_string( activity, "favorite_layout_" + 9, not_defined_string_c );
				Utils.savePreferences_string( activity, "favorite_chapter_text_" + 9, not_defined_string_c );
				Utils.savePreferences_string( activity, "favorite_knot_text_" + 9, not_defined_string_c );
			}
		}
	}
	
	/**
	 * Entry i is the drawable id for the icon name saved in slot i; getIdentifier gives 0 when no
	 * drawable has that name, so callers should treat 0 as no image.
	 */
	static public int[] get_favorites_resource_ids( Activity activity )
	{
		int[] favorite_ids = new int[MAX_NUMNBER_OF_FAVORITES];
		// The package name is fetched once because getIdentifier needs it to look names up among
		// this app's own resources.
		String package_name = activity.getApplicationContext().getPackageName();
		
		for( int i = 0; i < MAX_NUMNBER_OF_FAVORITES; ++i )
		{
			String icon = Utils.readPreferences_string( activity, "favorite_icon_" + i, not_defined_string_c );
			int res_id = activity.getResources().getIdentifier( icon, "drawable", package_name );
			favorite_ids[i] = res_id;
		}
		
		return favorite_ids;
	}
	
	/**
	 * Returns the raw id of every slot in order, with not_defined_c for empty ones, so index i
	 * here matches index i in the caption and icon arrays.
	 */
	static public int[] get_favorites_ids( Activity activity )
	{
		int[] favorite_ids = new int[MAX_NUMNBER_OF_FAVORITES];
		
		for( int i = 0; i < MAX_NUMNBER_OF_FAVORITES; ++i )
		{
			int res_id = Utils.readPreferences_int( activity, "favorite_" + i, not_defined_c );
			favorite_ids[i] = res_id;
		}
		
		return favorite_ids;
	}

	/**
	 * Entry i is the favorite_knot_text_i value, or not_defined_string_c for a slot never filled
	 * or already cleared.
	 */
	static public String[] get_favorites_captions( Activity activity )
	{
		String[] favorite_captions = new String[MAX_NUMNBER_OF_FAVORITES];
		
		for( int i = 0; i < MAX_NUMNBER_OF_FAVORITES; ++i )
		{
			favorite_captions[i] = Utils.readPreferences_string( activity, "favorite_knot_text_" + i, not_defined_string_c );
		}
		
		return favorite_captions;
	}
	
	/**
	 * Same as get_favorites_captions but reads the favorite_chapter_text_i keys.
	 */
	static public String[] get_favorites_chapter_captions( Activity activity )
	{
		String[] favorite_captions = new String[MAX_NUMNBER_OF_FAVORITES];
		
		for( int i = 0; i < MAX_NUMNBER_OF_FAVORITES; ++i )
		{
			favorite_captions[i] = Utils.readPreferences_string( activity, "favorite_chapter_text_" + i, not_defined_string_c );
		}
		
		return favorite_captions;
	}
	
	/**
	 * Returns the favorite_knot_text caption of the first slot holding id, or not_defined_string_c
	 * when no slot matches.
	 */
	static public String get_single_favorites_caption( Activity activity, int id )
	{
		String ret_caption = not_defined_string_c;
		
		for( int i = 0; i < MAX_NUMNBER_OF_FAVORITES; ++i )
		{
			int res_id = Utils.readPreferences_int( activity, "favorite_" + i, not_defined_c );
			if( id == res_id )
			{
				ret_caption = Utils.readPreferences_string( activity, "favorite_knot_text_" + i, not_defined_string_c );
				break;
			}
		}
		
		return ret_caption;
	}
	
	/**
	 * Same search as get_single_favorites_caption but returns the chapter text of the matching
	 * slot.
	 */
	static public String get_single_favorites_chapter_caption( Activity activity, int id )
	{
		String ret_caption = not_defined_string_c;
		
		for( int i = 0; i < MAX_NUMNBER_OF_FAVORITES; ++i )
		{
			int res_id = Utils.readPreferences_int( activity, "favorite_" + i, not_defined_c );
			if( id == res_id )
			{
				ret_caption = Utils.readPreferences_string( activity, "favorite_chapter_text_" + i, not_defined_string_c );
				break;
			}
		}
		
		return ret_caption;
	}

	/**
	 * Looks up the slot holding knot_id and turns its saved layout name into a layout resource id.
	 * It returns 0 both when no slot matches and when getIdentifier finds no layout with that
	 * name.
	 */
	static public int get_layout_id( Activity activity, int knot_id )
	{
		int layout_id = 0;
		String package_name = activity.getApplicationContext().getPackageName();
		
		for( int i = 0; i < MAX_NUMNBER_OF_FAVORITES; ++i )
		{
			int id = Utils.readPreferences_int( activity, "favorite_" + i, not_defined_c );
			if( knot_id == id )
			{
				String layout = Utils.readPreferences_string( activity, "favorite_layout_" + i, not_defined_string_c );
				int res_layout_id = activity.getResources().getIdentifier( layout, "layout", package_name );
				
				layout_id = res_layout_id;
				
				break;
			}
		}
		
		return layout_id;
	}

}
