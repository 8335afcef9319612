/*
 * Maps a numeric knot index to the fixed data needed to show that knot: a layout resource id, the
 * layout's name as a string, an icon name string, how many pictures the knot has, and two
 * localized texts. All the work happens once, in the constructor, through a single switch over the
 * indices 1 to 60. The getters only return what the constructor stored, and nothing writes the
 * fields afterwards. An index with no matching case leaves both int fields at 0 and all four
 * strings null. The texts are read through the supplied Activity, so they are in whatever locale
 * that Activity has when the object is built.
 */
package org.valvovo.ultimatefishingknots;

import android.app.Activity;

/**
 * A lookup object for one knot: build a new instance with the wanted index and read it through the
 * getters.
 */
public class knot_data {

	/**
	 * Compiled id from R.layout, so it can be used directly where an int layout id is expected. It
	 * stays 0 when the index matches no case, and 0 is never a valid resource id.
	 */
	private int layout_resource_id;
	/**
	 * Per-knot count that differs from knot to knot. Across the cases it runs from 4 (for example
	 * index 4) to 15 (index 55).
	 */
	private int number_of_pictures;
	/**
	 * Holds a resource name, not an id, despite the field's name. Most chapter knots use the
	 * layout name plus "_favorite", and standalone knots use a "_b" suffix. Some entries break
	 * that pattern: index 48 has layout "sea_oldaleloke_f1_1" but icon "sea_oldaleloke1_favorite",
	 * and index 53 uses "sea_trollingos_b". The icon name therefore cannot be derived from the
	 * layout name and must be stored here.
	 */
	private String icon_res_id_str;
	/**
	 * In every case this is the same text as the name of the R.layout field assigned to
	 * layout_resource_id. When a knot's layout is renamed, the two lines must be edited together
	 * or they will disagree.
	 */
	private String layout_resource_str;
	/**
	 * Localized title of the group the knot belongs to. Several indices share one title; for
	 * example 1 to 3 all read R.string.vegfulek_header. Knots without a group use a tab title such
	 * as main_tab_horog or main_tab_egyeb instead of a header string.
	 */
	private String chapter_text;
	/**
	 * Localized name of the individual knot, resolved at construction like chapter_text.
	 */
	private String knot_text;

	/**
	 * The context is only used for getString, and only inside a matched case. A null context
	 * therefore fails only for valid indices, while an unknown index never touches it. Indices are
	 * not grouped by chapter: the damilok chapter covers 13 to 15 and also 59, and main_tab_horog
	 * knots sit at 19, 26 to 28 and 60. Renumbering an existing case would give any caller that
	 * holds that index different data, so new knots go at the end.
	 */
	public knot_data(final Activity context, final int knot_index) {
		// There is no default branch. An out-of-range index, for example 0 or 61, falls through
		// silently and leaves every field at its Java default rather than raising an error.
		switch (knot_index) {
			// Worked example: index 1 gives 5 pictures, layout vegfulek_f1_simple, and icon
			// "vegfulek_f1_simple_favorite". That icon is the layout name plus "_favorite", and
			// the two texts are the vegfulek header and its first button label.
			case 1:
				number_of_pictures = 5;
				layout_resource_id = R.layout.vegfulek_f1_simple;
				icon_res_id_str = "vegfulek_f1_simple_favorite";
				layout_resource_str = "vegfulek_f1_simple";
				chapter_text = context.getString(R.string.vegfulek_header);
				knot_text = context.getString(R.string.vegfulek_button_1);
				break;
			case 2:
				number_of_pictures = 6;
				layout_resource_id = R.layout.vegfulek_f2_bight;
				icon_res_id_str = "vegfulek_f2_bight_favorite";
				layout_resource_str = "vegfulek_f2_bight";
				chapter_text = context.getString(R.string.vegfulek_header);
				knot_text = context.getString(R.string.vegfulek_button_2);
				break;
			case 3:
				number_of_pictures = 5;
				layout_resource_id = R.layout.vegfulek_f3_3_turn;
				icon_res_id_str = "vegfulek_f3_3_turn_favorite";
				layout_resource_str = "vegfulek_f3_3_turn";
				chapter_text = context.getString(R.string.vegfulek_header);
				knot_text = context.getString(R.string.vegfulek_button_3);
				break;
			// Index 4 starts the next chapter. Its knot text restarts at button_1, so the button
			// number counts within a chapter, not across the whole index range.
			case 4:
				number_of_pictures = 4;
				layout_resource_id = R.layout.utkozo_f1_multi_wrap;
				icon_res_id_str = "utkozo_f1_multi_wrap_favorite";
				layout_resource_str = "utkozo_f1_multi_wrap";
				chapter_text = context.getString(R.string.utkozo_header);
				knot_text = context.getString(R.string.utkozo_button_1);
				break;
			case 5:
				number_of_pictures = 4;
				layout_resource_id = R.layout.utkozo_f2_figure_of_eight;
				icon_res_id_str = "utkozo_f2_figure_of_eight_favorite";
				layout_resource_str = "utkozo_f2_figure_of_eight";
				chapter_text = context.getString(R.string.utkozo_header);
				knot_text = context.getString(R.string.utkozo_button_2);
				break;
			case 6:
				number_of_pictures = 5;
				layout_resource_id = R.layout.utkozo_f3_uni;
				icon_res_id_str = "utkozo_f3_uni_favorite";
				layout_resource_str = "utkozo_f3_uni";
				chapter_text = context.getString(R.string.utkozo_header);
				knot_text = context.getString(R.string.utkozo_button_3);
				break;
			case 7:
				number_of_pictures = 5;
				layout_resource_id = R.layout.oldalfulek_f1_butterfly_loop;
				icon_res_id_str = "oldalfulek_f1_butterfly_loop_favorite";
				layout_resource_str = "oldalfulek_f1_butterfly_loop";
				chapter_text = context.getString(R.string.oldalfulek_header);
				knot_text = context.getString(R.string.oldalfulek_button_1);
				break;
			case 8:
				number_of_pictures = 7;
				layout_resource_id = R.layout.oldalfulek_f2_dropper_loop;
				icon_res_id_str = "oldalfulek_f2_dropper_loop_favorite";
				layout_resource_str = "oldalfulek_f2_dropper_loop";
				chapter_text = context.getString(R.string.oldalfulek_header);
				knot_text = context.getString(R.string.oldalfulek_button_2);
				break;
			case 9:
				number_of_pictures = 5;
				layout_resource_id = R.layout.oldalfulek_f3_surgeons_knot;
				icon_res_id_str = "oldalfulek_f3_surgeons_knot_favorite";
				layout_resource_str = "oldalfulek_f3_surgeons_knot";
				chapter_text = context.getString(R.string.oldalfulek_header);
				knot_text = context.getString(R.string.oldalfulek_button_3);
				break;
			case 10:
				number_of_pictures = 5;
				layout_resource_id = R.layout.eloke_f1_joining_loops_1;
				icon_res_id_str = "eloke_f1_joining_loops_1_favorite";
				layout_resource_str = "eloke_f1_joining_loops_1";
				chapter_text = context.getString(R.string.eloke_header);
				knot_text = context.getString(R.string.eloke_button_1);
				break;
			case 11:
				number_of_pictures = 5;
				layout_resource_id = R.layout.eloke_f2_joining_loops_2;
				icon_res_id_str = "eloke_f2_joining_loops_2_favorite";
				layout_resource_str = "eloke_f2_joining_loops_2";
				chapter_text = context.getString(R.string.eloke_header);
				knot_text = context.getString(R.string.eloke_button_2);
				break;
			case 12:
				number_of_pictures = 5;
				layout_resource_id = R.layout.eloke_f3_quick_joining_to_loop;
				icon_res_id_str = "eloke_f3_quick_joining_to_loop_favorite";
				layout_resource_str = "eloke_f3_quick_joining_to_loop";
				chapter_text = context.getString(R.string.eloke_header);
				knot_text = context.getString(R.string.eloke_button_3);
				break;
			case 13:
				number_of_pictures = 7;
				layout_resource_id = R.layout.damilok_f1_albright;
				icon_res_id_str = "damilok_f1_albright_favorite";
				layout_resource_str = "damilok_f1_albright";
				chapter_text = context.getString(R.string.damilok_header);
				knot_text = context.getString(R.string.damilok_button_1);
				break;
			case 14:
				number_of_pictures = 7;
				layout_resource_id = R.layout.damilok_f2_blood;
				icon_res_id_str = "damilok_f2_blood_favorite";
				layout_resource_str = "damilok_f2_blood";
				chapter_text = context.getString(R.string.damilok_header);
				knot_text = context.getString(R.string.damilok_button_2);
				break;
			case 15:
				number_of_pictures = 4;
				layout_resource_id = R.layout.damilok_f3_fishermans_knot;
				icon_res_id_str = "damilok_f3_fishermans_knot_favorite";
				layout_resource_str = "damilok_f3_fishermans_knot";
				chapter_text = context.getString(R.string.damilok_header);
				knot_text = context.getString(R.string.damilok_button_3);
				break;
			case 16:
				number_of_pictures = 6;
				layout_resource_id = R.layout.lapkas_f1_domhof;
				icon_res_id_str = "lapkas_f1_domhof_favorite";
				layout_resource_str = "lapkas_f1_domhof";
				chapter_text = context.getString(R.string.lapkas_header);
				knot_text = context.getString(R.string.lapkas_button_1);
				break;
			case 17:
				number_of_pictures = 7;
				layout_resource_id = R.layout.lapkas_f2_needle_knot;
				icon_res_id_str = "lapkas_f2_needle_knot_favorite";
				layout_resource_str = "lapkas_f2_needle_knot";
				chapter_text = context.getString(R.string.lapkas_header);
				knot_text = context.getString(R.string.lapkas_button_2);
				break;
			case 18:
				number_of_pictures = 4;
				layout_resource_id = R.layout.lapkas_f3_snelling;
				icon_res_id_str = "lapkas_f3_snelling_favorite";
				layout_resource_str = "lapkas_f3_snelling";
				chapter_text = context.getString(R.string.lapkas_header);
				knot_text = context.getString(R.string.lapkas_button_3);
				break;
			// Index 19 is a standalone knot rather than part of a three-knot chapter. Its icon
			// takes the "_b" suffix, its chapter text is the tab title main_tab_horog, and its
			// knot text comes from a main_ string. It has 11 pictures.
			case 19:
				number_of_pictures = 11;
				layout_resource_id = R.layout.knotless;
				icon_res_id_str = "knotless_b";
				layout_resource_str = "knotless";
				chapter_text = context.getString(R.string.main_tab_horog);
				knot_text = context.getString(R.string.main_knotless);
				break;
			case 20:
				number_of_pictures = 6;
				layout_resource_id = R.layout.fules_f1_crawford;
				icon_res_id_str = "fules_f1_crawford_favorite";
				layout_resource_str = "fules_f1_crawford";
				chapter_text = context.getString(R.string.fules_header);
				knot_text = context.getString(R.string.fules_button_1);
				break;
			case 21:
				number_of_pictures = 9;
				layout_resource_id = R.layout.fules_f2_herkules;
				icon_res_id_str = "fules_f2_herkules_favorite";
				layout_resource_str = "fules_f2_herkules";
				chapter_text = context.getString(R.string.fules_header);
				knot_text = context.getString(R.string.fules_button_2);
				break;
			case 22:
				number_of_pictures = 7;
				layout_resource_id = R.layout.fules_f3_trilene;
				icon_res_id_str = "fules_f3_trilene_favorite";
				layout_resource_str = "fules_f3_trilene";
				chapter_text = context.getString(R.string.fules_header);
				knot_text = context.getString(R.string.fules_button_3);
				break;
			case 23:
				number_of_pictures = 6;
				layout_resource_id = R.layout.legyezo_f1_duncan;
				icon_res_id_str = "legyezo_f1_duncan_favorite";
				layout_resource_str = "legyezo_f1_duncan";
				chapter_text = context.getString(R.string.legyezo_header);
				knot_text = context.getString(R.string.legyezo_button_1);
				break;
			case 24:
				number_of_pictures = 8;
				layout_resource_id = R.layout.legyezo_f2_morrum;
				icon_res_id_str = "legyezo_f2_morrum_favorite";
				layout_resource_str = "legyezo_f2_morrum";
				chapter_text = context.getString(R.string.legyezo_header);
				knot_text = context.getString(R.string.legyezo_button_2);
				break;
			case 25:
				number_of_pictures = 7;
				layout_resource_id = R.layout.legyezo_f3_orvis;
				icon_res_id_str = "legyezo_f3_orvis_favorite";
				layout_resource_str = "legyezo_f3_orvis";
				chapter_text = context.getString(R.string.legyezo_header);
				knot_text = context.getString(R.string.legyezo_button_3);
				break;
			case 26:
				number_of_pictures = 8;
				layout_resource_id = R.layout.dropshot;
				icon_res_id_str = "dropshot_b";
				layout_resource_str = "dropshot";
				chapter_text = context.getString(R.string.main_tab_horog);
				knot_text = context.getString(R.string.main_dropshot);
				break;
			case 27:
				number_of_pictures = 8;
				layout_resource_id = R.layout.palomar;
				icon_res_id_str = "palomar_b";
				layout_resource_str = "palomar";
				chapter_text = context.getString(R.string.main_tab_horog);
				knot_text = context.getString(R.string.main_palomar);
				break;
			case 28:
				number_of_pictures = 5;
				layout_resource_id = R.layout.wf;
				icon_res_id_str = "wf_b";
				layout_resource_str = "wf";
				chapter_text = context.getString(R.string.main_tab_horog);
				knot_text = context.getString(R.string.main_wf);
				break;
			case 29:
				number_of_pictures = 6;
				layout_resource_id = R.layout.forgo_f1_clinch;
				icon_res_id_str = "forgo_f1_clinch_favorite";
				layout_resource_str = "forgo_f1_clinch";
				chapter_text = context.getString(R.string.forgo_header);
				knot_text = context.getString(R.string.forgo_button_1);
				break;
			case 30:
				number_of_pictures = 6;
				layout_resource_id = R.layout.forgo_f2_hangmans;
				icon_res_id_str = "forgo_f2_hangmans_favorite";
				layout_resource_str = "forgo_f2_hangmans";
				chapter_text = context.getString(R.string.forgo_header);
				knot_text = context.getString(R.string.forgo_button_2);
				break;
			case 31:
				number_of_pictures = 6;
				layout_resource_id = R.layout.forgo_f3_sling_knot;
				icon_res_id_str = "forgo_f3_sling_knot_favorite";
				layout_resource_str = "forgo_f3_sling_knot";
				chapter_text = context.getString(R.string.forgo_header);
				knot_text = context.getString(R.string.forgo_button_3);
				break;
			// Standalone knot under the main_tab_egyeb tab title, with 9 pictures and the "_b"
			// icon suffix.
			case 32:
				number_of_pictures = 9;
				layout_resource_id = R.layout.notaknot;
				icon_res_id_str = "notaknot_b";
				layout_resource_str = "notaknot";
				chapter_text = context.getString(R.string.main_tab_egyeb);
				knot_text = context.getString(R.string.main_notaknot);
				break;
			// The orsodob chapter reads its knot texts from orsodob_chapter_N strings instead of
			// the button_N strings used by the other chapters.
			case 33:
				number_of_pictures = 4;
				layout_resource_id = R.layout.orsodob_f1_1;
				icon_res_id_str = "orsodob_f1_1_favorite";
				layout_resource_str = "orsodob_f1_1";
				chapter_text = context.getString(R.string.orsodob_header);
				knot_text = context.getString(R.string.orsodob_chapter_1);
				break;
			case 34:
				number_of_pictures = 4;
				layout_resource_id = R.layout.orsodob_f2_2;
				icon_res_id_str = "orsodob_f2_2_favorite";
				layout_resource_str = "orsodob_f2_2";
				chapter_text = context.getString(R.string.orsodob_header);
				knot_text = context.getString(R.string.orsodob_chapter_2);
				break;
			case 35:
				number_of_pictures = 7;
				layout_resource_id = R.layout.orsodob_f3_3;
				icon_res_id_str = "orsodob_f3_3_favorite";
				layout_resource_str = "orsodob_f3_3";
				chapter_text = context.getString(R.string.orsodob_header);
				knot_text = context.getString(R.string.orsodob_chapter_3);
				break;
			case 36:
				number_of_pictures = 8;
				layout_resource_id = R.layout.rapala;
				icon_res_id_str = "rapala_b";
				layout_resource_str = "rapala";
				chapter_text = context.getString(R.string.main_tab_egyeb);
				knot_text = context.getString(R.string.main_rapala);
				break;
			// Indices 37 to 42 share the main_tab_csonak title. Their knot texts are csonak_
			// strings whose names equal their layout names, and their icons add "_b" to that same
			// name.
			case 37:
				number_of_pictures = 6;
				layout_resource_id = R.layout.csonak_bowline;
				icon_res_id_str = "csonak_bowline_b";
				layout_resource_str = "csonak_bowline";
				chapter_text = context.getString(R.string.main_tab_csonak);
				knot_text = context.getString(R.string.csonak_bowline);
				break;
			case 38:
				number_of_pictures = 8;
				layout_resource_id = R.layout.csonak_anchor_knot;
				icon_res_id_str = "csonak_anchor_knot_b";
				layout_resource_str = "csonak_anchor_knot";
				chapter_text = context.getString(R.string.main_tab_csonak);
				knot_text = context.getString(R.string.csonak_anchor_knot);
				break;
			case 39:
				number_of_pictures = 6;
				layout_resource_id = R.layout.csonak_sliding_knot;
				icon_res_id_str = "csonak_sliding_knot_b";
				layout_resource_str = "csonak_sliding_knot";
				chapter_text = context.getString(R.string.main_tab_csonak);
				knot_text = context.getString(R.string.csonak_sliding_knot);
				break;
			case 40:
				number_of_pictures = 6;
				layout_resource_id = R.layout.csonak_cleat_knot;
				icon_res_id_str = "csonak_cleat_knot_b";
				layout_resource_str = "csonak_cleat_knot";
				chapter_text = context.getString(R.string.main_tab_csonak);
				knot_text = context.getString(R.string.csonak_cleat_knot);
				break;
			case 41:
				number_of_pictures = 6;
				layout_resource_id = R.layout.csonak_double_hitch;
				icon_res_id_str = "csonak_double_hitch_b";
				layout_resource_str = "csonak_double_hitch";
				chapter_text = context.getString(R.string.main_tab_csonak);
				knot_text = context.getString(R.string.csonak_double_hitch);
				break;
			case 42:
				number_of_pictures = 5;
				layout_resource_id = R.layout.csonak_clove_hitch;
				icon_res_id_str = "csonak_clove_hitch_b";
				layout_resource_str = "csonak_clove_hitch";
				chapter_text = context.getString(R.string.main_tab_csonak);
				knot_text = context.getString(R.string.csonak_clove_hitch);
				break;
			case 43:
				number_of_pictures = 7;
				layout_resource_id = R.layout.univerzalis_f1_rebeck;
				icon_res_id_str = "univerzalis_f1_rebeck_favorite";
				layout_resource_str = "univerzalis_f1_rebeck";
				chapter_text = context.getString(R.string.univerzalis_header);
				knot_text = context.getString(R.string.univerzalis_button_1);
				break;
			case 44:
				number_of_pictures = 6;
				layout_resource_id = R.layout.univerzalis_f2_kentauri;
				icon_res_id_str = "univerzalis_f2_kentauri_favorite";
				layout_resource_str = "univerzalis_f2_kentauri";
				chapter_text = context.getString(R.string.univerzalis_header);
				knot_text = context.getString(R.string.univerzalis_button_2);
				break;
			case 45:
				number_of_pictures = 8;
				layout_resource_id = R.layout.univerzalis_f3_pitzen;
				icon_res_id_str = "univerzalis_f3_pitzen_favorite";
				layout_resource_str = "univerzalis_f3_pitzen";
				chapter_text = context.getString(R.string.univerzalis_header);
				knot_text = context.getString(R.string.univerzalis_button_3);
				break;
			// The oldalfulek2 chapter has only two entries, 46 and 47, so there is no button_3
			// string for it here. Index 46 has 11 pictures.
			case 46:
				number_of_pictures = 11;
				layout_resource_id = R.layout.oldalfulek2_f1_alpin;
				icon_res_id_str = "oldalfulek2_f1_alpin_favorite";
				layout_resource_str = "oldalfulek2_f1_alpin";
				chapter_text = context.getString(R.string.oldalfulek2_header);
				knot_text = context.getString(R.string.oldalfulek2_button_1);
				break;
			case 47:
				number_of_pictures = 10;
				layout_resource_id = R.layout.oldalfulek2_f2_linfit;
				icon_res_id_str = "oldalfulek2_f2_linfit_favorite";
				layout_resource_str = "oldalfulek2_f2_linfit";
				chapter_text = context.getString(R.string.oldalfulek2_header);
				knot_text = context.getString(R.string.oldalfulek2_button_2);
				break;
			// Indices 48 to 55 all use main_tengeri as the chapter text. Chapter entries 48 to 50
			// take tengeri_oldaleloke_chapter_N texts, and 51 to 55 take single tengeri_ strings.
			case 48:
				number_of_pictures = 7;
				layout_resource_id = R.layout.sea_oldaleloke_f1_1;
				icon_res_id_str = "sea_oldaleloke1_favorite";
				layout_resource_str = "sea_oldaleloke_f1_1";
				chapter_text = context.getString(R.string.main_tengeri);
				knot_text = context.getString(R.string.tengeri_oldaleloke_chapter_1);
				break;
			case 49:
				number_of_pictures = 5;
				layout_resource_id = R.layout.sea_oldaleloke_f2_2;
				icon_res_id_str = "sea_oldaleloke2_favorite";
				layout_resource_str = "sea_oldaleloke_f2_2";
				chapter_text = context.getString(R.string.main_tengeri);
				knot_text = context.getString(R.string.tengeri_oldaleloke_chapter_2);
				break;
			case 50:
				number_of_pictures = 6;
				layout_resource_id = R.layout.sea_oldaleloke_f3_3;
				icon_res_id_str = "sea_oldaleloke3_favorite";
				layout_resource_str = "sea_oldaleloke_f3_3";
				chapter_text = context.getString(R.string.main_tengeri);
				knot_text = context.getString(R.string.tengeri_oldaleloke_chapter_3);
				break;
			case 51:
				number_of_pictures = 10;
				layout_resource_id = R.layout.sea_thumb;
				icon_res_id_str = "sea_thumb_b";
				layout_resource_str = "sea_thumb";
				chapter_text = context.getString(R.string.main_tengeri);
				knot_text = context.getString(R.string.tengeri_thumb);
				break;
			case 52:
				number_of_pictures = 7;
				layout_resource_id = R.layout.sea_marshall;
				icon_res_id_str = "sea_marshall_b";
				layout_resource_str = "sea_marshall";
				chapter_text = context.getString(R.string.main_tengeri);
				knot_text = context.getString(R.string.tengeri_marshall);
				break;
			// The icon name here ("sea_trollingos_b") differs from the layout name
			// ("sea_trolling"), so neither one can be built from the other.
			case 53:
				number_of_pictures = 7;
				layout_resource_id = R.layout.sea_trolling;
				icon_res_id_str = "sea_trollingos_b";
				layout_resource_str = "sea_trolling";
				chapter_text = context.getString(R.string.main_tengeri);
				knot_text = context.getString(R.string.tengeri_trolling);
				break;
			case 54:
				number_of_pictures = 9;
				layout_resource_id = R.layout.sea_spider;
				icon_res_id_str = "sea_spider_b";
				layout_resource_str = "sea_spider";
				chapter_text = context.getString(R.string.main_tengeri);
				knot_text = context.getString(R.string.tengeri_spider);
				break;
			// Index 55 has the largest picture count in the table, 15.
			case 55:
				number_of_pictures = 15;
				layout_resource_id = R.layout.sea_bimini;
				icon_res_id_str = "sea_bimini_b";
				layout_resource_str = "sea_bimini";
				chapter_text = context.getString(R.string.main_tengeri);
				knot_text = context.getString(R.string.tengeri_bimini);
				break;
			// Indices 56 to 58 form the fules2 chapter, separate from the fules chapter at 20 to
			// 22, with their own header string.
			case 56:
				number_of_pictures = 7;
				layout_resource_id = R.layout.fules2_f1_horgaszcsomo1;
				icon_res_id_str = "fules2_f1_horgaszcsomo1_favorite";
				layout_resource_str = "fules2_f1_horgaszcsomo1";
				chapter_text = context.getString(R.string.fules2_header);
				knot_text = context.getString(R.string.fules2_button_1);
				break;
			case 57:
				number_of_pictures = 6;
				layout_resource_id = R.layout.fules2_f2_horgaszcsomo2;
				icon_res_id_str = "fules2_f2_horgaszcsomo2_favorite";
				layout_resource_str = "fules2_f2_horgaszcsomo2";
				chapter_text = context.getString(R.string.fules2_header);
				knot_text = context.getString(R.string.fules2_button_2);
				break;
			case 58:
				number_of_pictures = 7;
				layout_resource_id = R.layout.fules2_f3_lefty;
				icon_res_id_str = "fules2_f3_lefty_favorite";
				layout_resource_str = "fules2_f3_lefty";
				chapter_text = context.getString(R.string.fules2_header);
				knot_text = context.getString(R.string.fules2_button_3);
				break;
			// Index 59 belongs to the damilok chapter (13 to 15) even though it comes after other
			// chapters. It is that chapter's fourth entry, so it reads damilok_button_4.
			case 59:
				number_of_pictures = 10;
				layout_resource_id = R.layout.damilok_f4_fg_knot;
				icon_res_id_str = "damilok_f4_fg_knot_favorite";
				layout_resource_str = "damilok_f4_fg_knot";
				chapter_text = context.getString(R.string.damilok_header);
				knot_text = context.getString(R.string.damilok_button_4);
				break;
			// Index 60 is the highest mapped value. Any larger index produces an object with only
			// default fields until a case for it is added.
			case 60:
				number_of_pictures = 4;
				layout_resource_id = R.layout.berkley;
				icon_res_id_str = "berkley_b";
				layout_resource_str = "berkley";
				chapter_text = context.getString(R.string.main_tab_horog);
				knot_text = context.getString(R.string.main_berkley);
				break;
		}
	}


	/**
	 * Returns the R.layout id set by the constructor, or 0 for an unmapped index.
	 */
	public int get_layout_res_id() {
		return layout_resource_id;
	}

	/**
	 * Returns the layout's name as text, matching the R.layout field behind get_layout_res_id, or
	 * null for an unmapped index.
	 */
	public String get_layout_res_str(){
		return layout_resource_str;
	}

	/**
	 * Returns the knot's picture count, between 4 and 15 for mapped indices and 0 otherwise.
	 */
	public int get_number_of_pics(){ return number_of_pictures; }

	/**
	 * Returns the icon resource name, not a numeric id, or null when the index matched no case.
	 */
	public String get_icon_res_id(){
		return icon_res_id_str;
	}

	/**
	 * Returns the group title resolved at construction. Later locale changes are not reflected
	 * without building a new instance.
	 */
	public String get_chapter_text(){
		return chapter_text;
	}

	/**
	 * Returns the knot's localized name as resolved at construction, or null for an unmapped
	 * index.
	 */
	public String get_knot_text() { return knot_text; }


}
