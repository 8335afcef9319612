/*
 * Maps a page number from 1 to 60 to an ordered list of up to 15 name strings, each ending in a
 * two-digit _pNN suffix. get_resource_names is the only method and keeps no state. Every call
 * builds a fresh array, fills it from index 0 upward in the branch page_id selects, and leaves the
 * remaining slots null. Consecutive page numbers often continue one prefix's numbering, so a
 * single run of names is split across several pages. The values 33 to 35 that Orsodob_Adapter
 * stores under knot_id equal three of these page numbers.
 */
package org.valvovo.ultimatefishingknots;

public class Res_manager {

/**
 * Sets the array length and so the most names any page may hold. Case 55 fills every slot from
 * k[0] to k[14], so a branch writing k[15] or beyond would throw ArrayIndexOutOfBoundsException
 * unless this value grows.
 */
public static final int max_resource = 15;

 /**
  * Returns the list for page_id as a 15-slot array whose names sit contiguously from index 0. The
  * number of names therefore equals the index of the first null, or 15 when there is none. For
  * example, page_id 4 yields four names in k[0] to k[3] and null in k[4] to k[14]. A page_id with
  * no case, such as 0, a negative value or 61, matches nothing and returns 15 nulls rather than
  * throwing.
  */
 public static String[] get_resource_names(int page_id){
    // Allocated before the switch so that even an unmatched page_id gets a non-null array back.
    String[] k = new String[max_resource];

    // Every branch ends in break, so exactly one case writes into k and none falls through into
    // the next case's names.
    switch (page_id){

        // Cases 1 to 3 share one prefix and number on from each other: p01 to p05 here, p06 to p11
        // in case 2 and p12 to p16 in case 3, giving 5, 6 and 5 names.
        case 1: //vegfulek
            k[0] = "vegfulek_p01";
            k[1] = "vegfulek_p02";
            k[2] = "vegfulek_p03";
            k[3] = "vegfulek_p04";
            k[4] = "vegfulek_p05";
            break;

        // Page 2 starts at p06 because page 1 stopped at p05. Its six names leave k[6] onward
        // null.
        case 2: //vegfulek
            k[0] = "vegfulek_p06";
            k[1] = "vegfulek_p07";
            k[2] = "vegfulek_p08";
            k[3] = "vegfulek_p09";
            k[4] = "vegfulek_p10";
            k[5] = "vegfulek_p11";
            break;

        case 3: //vegfulek
            k[0] = "vegfulek_p12";
            k[1] = "vegfulek_p13";
            k[2] = "vegfulek_p14";
            k[3] = "vegfulek_p15";
            k[4] = "vegfulek_p16";
            break;

        // Cases 4 to 6 split p01 to p13 into 4, 4 and 5 names, so page 6 ends with k[4] holding
        // p13.
        case 4: //utkozo
            k[0] = "utkozo_p01";
            k[1] = "utkozo_p02";
            k[2] = "utkozo_p03";
            k[3] = "utkozo_p04";
            break;

        case 5: //utkozo
            k[0] = "utkozo_p05";
            k[1] = "utkozo_p06";
            k[2] = "utkozo_p07";
            k[3] = "utkozo_p08";
            break;

        case 6: //utkozo
            k[0] = "utkozo_p09";
            k[1] = "utkozo_p10";
            k[2] = "utkozo_p11";
            k[3] = "utkozo_p12";
            k[4] = "utkozo_p13";
            break;

        // Pages 7 to 9 cover p01 to p17 as 5, 7 and 5 names. Every string here uses the prefix
        // oldalfulek.
        case 7: //oldalfules
            k[0] = "oldalfulek_p01";
            k[1] = "oldalfulek_p02";
            k[2] = "oldalfulek_p03";
            k[3] = "oldalfulek_p04";
            k[4] = "oldalfulek_p05";
            break;

        case 8: //oldalfules
            k[0] = "oldalfulek_p06";
            k[1] = "oldalfulek_p07";
            k[2] = "oldalfulek_p08";
            k[3] = "oldalfulek_p09";
            k[4] = "oldalfulek_p10";
            k[5] = "oldalfulek_p11";
            k[6] = "oldalfulek_p12";
             break;

        case 9: //oldalfules
            k[0] = "oldalfulek_p13";
            k[1] = "oldalfulek_p14";
            k[2] = "oldalfulek_p15";
            k[3] = "oldalfulek_p16";
            k[4] = "oldalfulek_p17";
            break;

        // Pages 10 to 12 split p01 to p15 evenly, five names each.
        case 10: //eloke
            k[0] = "eloke_p01";
            k[1] = "eloke_p02";
            k[2] = "eloke_p03";
            k[3] = "eloke_p04";
            k[4] = "eloke_p05";
            break;

        case 11: //eloke
            k[0] = "eloke_p06";
            k[1] = "eloke_p07";
            k[2] = "eloke_p08";
            k[3] = "eloke_p09";
            k[4] = "eloke_p10";
            break;

        case 12: //eloke
        k[0] = "eloke_p11";
        k[1] = "eloke_p12";
        k[2] = "eloke_p13";
        k[3] = "eloke_p14";
        k[4] = "eloke_p15";
        break;

        // Pages 13 to 15 hold p01 to p18 as 7, 7 and 4 names. The same prefix resumes at p19 in
        // case 59, not in case 16.
        case 13: //damilok
            k[0] = "damilok_p01";
            k[1] = "damilok_p02";
            k[2] = "damilok_p03";
            k[3] = "damilok_p04";
            k[4] = "damilok_p05";
            k[5] = "damilok_p06";
            k[6] = "damilok_p07";
            break;

        case 14: //damilok
            k[0] = "damilok_p08";
            k[1] = "damilok_p09";
            k[2] = "damilok_p10";
            k[3] = "damilok_p11";
            k[4] = "damilok_p12";
            k[5] = "damilok_p13";
            k[6] = "damilok_p14";
            break;

        case 15: //damilok
            k[0] = "damilok_p15";
            k[1] = "damilok_p16";
            k[2] = "damilok_p17";
            k[3] = "damilok_p18";
            break;

        // Pages 16 to 18 hold p01 to p17 as 6, 7 and 4 names.
        case 16: //lapkas
            k[0] = "lapkas_p01";
            k[1] = "lapkas_p02";
            k[2] = "lapkas_p03";
            k[3] = "lapkas_p04";
            k[4] = "lapkas_p05";
            k[5] = "lapkas_p06";
            break;

        case 17: //lapkas
            k[0] = "lapkas_p07";
            k[1] = "lapkas_p08";
            k[2] = "lapkas_p09";
            k[3] = "lapkas_p10";
            k[4] = "lapkas_p11";
            k[5] = "lapkas_p12";
            k[6] = "lapkas_p13";
            break;

        case 18: //lapkas
            k[0] = "lapkas_p14";
            k[1] = "lapkas_p15";
            k[2] = "lapkas_p16";
            k[3] = "lapkas_p17";
            break;

        // A single page carries the whole p01 to p11 run. Its eleven names tie with case 46 and
        // are exceeded only by case 55's fifteen.
        case 19: //knotless
            k[0] = "knotless_p01";
            k[1] = "knotless_p02";
            k[2] = "knotless_p03";
            k[3] = "knotless_p04";
            k[4] = "knotless_p05";
            k[5] = "knotless_p06";
            k[6] = "knotless_p07";
            k[7] = "knotless_p08";
            k[8] = "knotless_p09";
            k[9] = "knotless_p10";
            k[10] = "knotless_p11";
            break;

        // Pages 20 to 22 hold p01 to p22 as 6, 9 and 7 names. The separate fules2 prefix of cases
        // 56 to 58 restarts at p01.
        case 20:   // Fules
            k[0] = "fules_p01";
            k[1] = "fules_p02";
            k[2] = "fules_p03";
            k[3] = "fules_p04";
            k[4] = "fules_p05";
            k[5] = "fules_p06";
            break;

            case 21:   // Fules
            k[0] = "fules_p07";
            k[1] = "fules_p08";
            k[2] = "fules_p09";
            k[3] = "fules_p10";
            k[4] = "fules_p11";
            k[5] = "fules_p12";
            k[6] = "fules_p13";
            k[7] = "fules_p14";
            k[8] = "fules_p15";
            break;

            case 22:   // Fules
            k[0] = "fules_p16";
            k[1] = "fules_p17";
            k[2] = "fules_p18";
            k[3] = "fules_p19";
            k[4] = "fules_p20";
            k[5] = "fules_p21";
            k[6] = "fules_p22";
            break;

        // Pages 23 to 25 hold p01 to p21 as 6, 8 and 7 names.
        case 23:   //legyezo 1
            k[0] = "legyezo_p01";
            k[1] = "legyezo_p02";
            k[2] = "legyezo_p03";
            k[3] = "legyezo_p04";
            k[4] = "legyezo_p05";
            k[5] = "legyezo_p06";
            break;

        case 24:   //legyezo 2
            k[0] = "legyezo_p07";
            k[1] = "legyezo_p08";
            k[2] = "legyezo_p09";
            k[3] = "legyezo_p10";
            k[4] = "legyezo_p11";
            k[5] = "legyezo_p12";
            k[6] = "legyezo_p13";
            k[7] = "legyezo_p14";
            break;

        case 25:   //legyezo 3
            k[0] = "legyezo_p15";
            k[1] = "legyezo_p16";
            k[2] = "legyezo_p17";
            k[3] = "legyezo_p18";
            k[4] = "legyezo_p19";
            k[5] = "legyezo_p20";
            k[6] = "legyezo_p21";
            break;

        // Cases 26, 27, 28 and 32 are single pages, each holding a complete run from p01, with 8,
        // 8, 5 and 9 names.
        case 26:   //dropshot
            k[0] = "dropshot_p01";
            k[1] = "dropshot_p02";
            k[2] = "dropshot_p03";
            k[3] = "dropshot_p04";
            k[4] = "dropshot_p05";
            k[5] = "dropshot_p06";
            k[6] = "dropshot_p07";
            k[7] = "dropshot_p08";
            break;

        case 27:   //Palomar
            k[0] = "palomar_p01";
            k[1] = "palomar_p02";
            k[2] = "palomar_p03";
            k[3] = "palomar_p04";
            k[4] = "palomar_p05";
            k[5] = "palomar_p06";
            k[6] = "palomar_p07";
            k[7] = "palomar_p08";
            break;

            case 28:   //wf
            k[0] = "wf_p01";
            k[1] = "wf_p02";
            k[2] = "wf_p03";
            k[3] = "wf_p04";
            k[4] = "wf_p05";
            break;

        // Pages 29 to 31 split p01 to p18 into three pages of six names each. Cases 30 and 31
        // carry no comment but continue the numbering.
        case 29:   // Forgo 1
            k[0] = "forgo_p01";
            k[1] = "forgo_p02";
            k[2] = "forgo_p03";
            k[3] = "forgo_p04";
            k[4] = "forgo_p05";
            k[5] = "forgo_p06";
            break;

        case 30:
            k[0] = "forgo_p07";
            k[1] = "forgo_p08";
            k[2] = "forgo_p09";
            k[3] = "forgo_p10";
            k[4] = "forgo_p11";
            k[5] = "forgo_p12";
            break;

        case 31:
            k[0] = "forgo_p13";
            k[1] = "forgo_p14";
            k[2] = "forgo_p15";
            k[3] = "forgo_p16";
            k[4] = "forgo_p17";
            k[5] = "forgo_p18";
            break;

        case 32:   //notaknot
            k[0] = "notaknot_p01";
            k[1] = "notaknot_p02";
            k[2] = "notaknot_p03";
            k[3] = "notaknot_p04";
            k[4] = "notaknot_p05";
            k[5] = "notaknot_p06";
            k[6] = "notaknot_p07";
            k[7] = "notaknot_p08";
            k[8] = "notaknot_p09";
            break;

        // Pages 33 to 35 hold p01 to p15 as 4, 4 and 7 names. These page numbers equal the knot_id
        // values Orsodob_Adapter puts in the arguments of its three fragments.
        case 33:    //orsodob
            k[0] = "orsodob_p01";
            k[1] = "orsodob_p02";
            k[2] = "orsodob_p03";
            k[3] = "orsodob_p04";
            break;

        case 34:    //orsodob
            k[0] = "orsodob_p05";
            k[1] = "orsodob_p06";
            k[2] = "orsodob_p07";
            k[3] = "orsodob_p08";
            break;

        case 35:    //orsodob
            k[0] = "orsodob_p09";
            k[1] = "orsodob_p10";
            k[2] = "orsodob_p11";
            k[3] = "orsodob_p12";
            k[4] = "orsodob_p13";
            k[5] = "orsodob_p14";
            k[6] = "orsodob_p15";
            break;  

        // Case 36 is another single page, with a complete run of eight names.
        case 36:   //rapala
            k[0] = "rapala_p01";
            k[1] = "rapala_p02";
            k[2] = "rapala_p03";
            k[3] = "rapala_p04";
            k[4] = "rapala_p05";
            k[5] = "rapala_p06";
            k[6] = "rapala_p07";
            k[7] = "rapala_p08";
            break;

        // Unlike the split runs above, cases 37 to 42 each use their own csonak_ prefix and
        // restart at p01, giving 6, 8, 6, 6, 6 and 5 names.
        case 37:    //bowline
            k[0] = "csonak_bowline_p01";
            k[1] = "csonak_bowline_p02";
            k[2] = "csonak_bowline_p03";
            k[3] = "csonak_bowline_p04";
            k[4] = "csonak_bowline_p05";
            k[5] = "csonak_bowline_p06";
            break;

        case 38:    //anchor knot
            k[0] = "csonak_anchor_knot_p01";
            k[1] = "csonak_anchor_knot_p02";
            k[2] = "csonak_anchor_knot_p03";
            k[3] = "csonak_anchor_knot_p04";
            k[4] = "csonak_anchor_knot_p05";
            k[5] = "csonak_anchor_knot_p06";
            k[6] = "csonak_anchor_knot_p07";
            k[7] = "csonak_anchor_knot_p08";
            break;

        case 39:    //sliding knot
            k[0] = "csonak_sliding_knot_p01";
            k[1] = "csonak_sliding_knot_p02";
            k[2] = "csonak_sliding_knot_p03";
            k[3] = "csonak_sliding_knot_p04";
            k[4] = "csonak_sliding_knot_p05";
            k[5] = "csonak_sliding_knot_p06";
            break;

        case 40:    //cleat knot
            k[0] = "csonak_cleat_knot_p01";
            k[1] = "csonak_cleat_knot_p02";
            k[2] = "csonak_cleat_knot_p03";
            k[3] = "csonak_cleat_knot_p04";
            k[4] = "csonak_cleat_knot_p05";
            k[5] = "csonak_cleat_knot_p06";
            break;

        case 41:    //double hitch
            k[0] = "csonak_double_hitch_p01";
            k[1] = "csonak_double_hitch_p02";
            k[2] = "csonak_double_hitch_p03";
            k[3] = "csonak_double_hitch_p04";
            k[4] = "csonak_double_hitch_p05";
            k[5] = "csonak_double_hitch_p06";
            break;

        case 42:    //clove hitch
            k[0] = "csonak_clove_hitch_p01";
            k[1] = "csonak_clove_hitch_p02";
            k[2] = "csonak_clove_hitch_p03";
            k[3] = "csonak_clove_hitch_p04";
            k[4] = "csonak_clove_hitch_p05";
            break;

        // Pages 43 to 45 hold p01 to p21 as 7, 6 and 8 names.
        case 43:    //UNIVERZALIS 1
            k[0] = "univerzalis_p01";
            k[1] = "univerzalis_p02";
            k[2] = "univerzalis_p03";
            k[3] = "univerzalis_p04";
            k[4] = "univerzalis_p05";
            k[5] = "univerzalis_p06";
            k[6] = "univerzalis_p07";
            break;

        case 44:    //UNIVERZALIS 2
            k[0] = "univerzalis_p08";
            k[1] = "univerzalis_p09";
            k[2] = "univerzalis_p10";
            k[3] = "univerzalis_p11";
            k[4] = "univerzalis_p12";
            k[5] = "univerzalis_p13";
            break;

        case 45:    //UNIVERZALIS 3
            k[0] = "univerzalis_p14";
            k[1] = "univerzalis_p15";
            k[2] = "univerzalis_p16";
            k[3] = "univerzalis_p17";
            k[4] = "univerzalis_p18";
            k[5] = "univerzalis_p19";
            k[6] = "univerzalis_p20";
            k[7] = "univerzalis_p21";
            break;


            // Pages 46 and 47 hold p01 to p21 as 11 and 10 names. Their prefix is distinct from
            // the oldalfulek strings of cases 7 to 9.
            case 46:   //oldalfulek2
                k[0] = "oldalfulek2_p01";
                k[1] = "oldalfulek2_p02";
                k[2] = "oldalfulek2_p03";
                k[3] = "oldalfulek2_p04";
                k[4] = "oldalfulek2_p05";
                k[5] = "oldalfulek2_p06";
                k[6] = "oldalfulek2_p07";
                k[7] = "oldalfulek2_p08";
                k[8] = "oldalfulek2_p09";
                k[9] = "oldalfulek2_p10";
                k[10] = "oldalfulek2_p11";
                break;

            case 47:   //oldalfulek2
                k[0] = "oldalfulek2_p12";
                k[1] = "oldalfulek2_p13";
                k[2] = "oldalfulek2_p14";
                k[3] = "oldalfulek2_p15";
                k[4] = "oldalfulek2_p16";
                k[5] = "oldalfulek2_p17";
                k[6] = "oldalfulek2_p18";
                k[7] = "oldalfulek2_p19";
                k[8] = "oldalfulek2_p20";
                k[9] = "oldalfulek2_p21";
                break;

            // Cases 48 to 50 differ from the other multi-page groups: the digit inside the prefix
            // changes and each case restarts at p01, giving 7, 5 and 6 names.
            case 48:   //oldaleloke 1
                k[0] = "sea_oldaleloke1_p01";
                k[1] = "sea_oldaleloke1_p02";
                k[2] = "sea_oldaleloke1_p03";
                k[3] = "sea_oldaleloke1_p04";
                k[4] = "sea_oldaleloke1_p05";
                k[5] = "sea_oldaleloke1_p06";
                k[6] = "sea_oldaleloke1_p07";
                break;

            case 49:   //oldaleloke 2
                k[0] = "sea_oldaleloke2_p01";
                k[1] = "sea_oldaleloke2_p02";
                k[2] = "sea_oldaleloke2_p03";
                k[3] = "sea_oldaleloke2_p04";
                k[4] = "sea_oldaleloke2_p05";
                break;

            case 50:   //oldaleloke 3
                k[0] = "sea_oldaleloke3_p01";
                k[1] = "sea_oldaleloke3_p02";
                k[2] = "sea_oldaleloke3_p03";
                k[3] = "sea_oldaleloke3_p04";
                k[4] = "sea_oldaleloke3_p05";
                k[5] = "sea_oldaleloke3_p06";
                break;

            // Cases 51 to 54 are single pages with complete runs of 10, 7, 7 and 9 names under
            // sea_ prefixes.
            case 51:   //thumb knot
                k[0] = "sea_thumb_p01";
                k[1] = "sea_thumb_p02";
                k[2] = "sea_thumb_p03";
                k[3] = "sea_thumb_p04";
                k[4] = "sea_thumb_p05";
                k[5] = "sea_thumb_p06";
                k[6] = "sea_thumb_p07";
                k[7] = "sea_thumb_p08";
                k[8] = "sea_thumb_p09";
                k[9] = "sea_thumb_p10";
                break;

            case 52:   //marshall
                k[0] = "sea_marshall_p01";
                k[1] = "sea_marshall_p02";
                k[2] = "sea_marshall_p03";
                k[3] = "sea_marshall_p04";
                k[4] = "sea_marshall_p05";
                k[5] = "sea_marshall_p06";
                k[6] = "sea_marshall_p07";
                break;

            case 53:   //trolling os
                k[0] = "sea_trollingos_p01";
                k[1] = "sea_trollingos_p02";
                k[2] = "sea_trollingos_p03";
                k[3] = "sea_trollingos_p04";
                k[4] = "sea_trollingos_p05";
                k[5] = "sea_trollingos_p06";
                k[6] = "sea_trollingos_p07";
                break;

            case 54:   //spider
                k[0] = "sea_spider_p01";
                k[1] = "sea_spider_p02";
                k[2] = "sea_spider_p03";
                k[3] = "sea_spider_p04";
                k[4] = "sea_spider_p05";
                k[5] = "sea_spider_p06";
                k[6] = "sea_spider_p07";
                k[7] = "sea_spider_p08";
                k[8] = "sea_spider_p09";
                break;

            // This is the only case that fills all max_resource slots. k[0] to k[14] hold p01 to
            // p15, so the returned array has no null entry, and code that stops at the first null
            // reads the whole array.
            case 55:
                k[0] = "sea_bimini_p01";
                k[1] = "sea_bimini_p02";
                k[2] = "sea_bimini_p03";
                k[3] = "sea_bimini_p04";
                k[4] = "sea_bimini_p05";
                k[5] = "sea_bimini_p06";
                k[6] = "sea_bimini_p07";
                k[7] = "sea_bimini_p08";
                k[8] = "sea_bimini_p09";
                k[9] = "sea_bimini_p10";
                k[10] = "sea_bimini_p11";
                k[11] = "sea_bimini_p12";
                k[12] = "sea_bimini_p13";
                k[13] = "sea_bimini_p14";
                k[14] = "sea_bimini_p15";
                break;

            // Pages 56 to 58 hold p01 to p20 as 7, 6 and 7 names.
            case 56:
                k[0] = "fules2_p01";
                k[1] = "fules2_p02";
                k[2] = "fules2_p03";
                k[3] = "fules2_p04";
                k[4] = "fules2_p05";
                k[5] = "fules2_p06";
                k[6] = "fules2_p07";
                break;

            case 57:
                k[0] = "fules2_p08";
                k[1] = "fules2_p09";
                k[2] = "fules2_p10";
                k[3] = "fules2_p11";
                k[4] = "fules2_p12";
                k[5] = "fules2_p13";
                break;

            case 58:
                k[0] = "fules2_p14";
                k[1] = "fules2_p15";
                k[2] = "fules2_p16";
                k[3] = "fules2_p17";
                k[4] = "fules2_p18";
                k[5] = "fules2_p19";
                k[6] = "fules2_p20";
                break;

            // Continues the run of cases 13 to 15 with p19 to p28, ten names, even though its page
            // number lies far from theirs.
            case 59:   //Damilok last page
                k[0] = "damilok_p19";
                k[1] = "damilok_p20";
                k[2] = "damilok_p21";
                k[3] = "damilok_p22";
                k[4] = "damilok_p23";
                k[5] = "damilok_p24";
                k[6] = "damilok_p25";
                k[7] = "damilok_p26";
                k[8] = "damilok_p27";
                k[9] = "damilok_p28";
                break;

            // The highest page number handled. Its four names leave k[4] to k[14] null, and any
            // page_id above 60 gets the all-null result.
            case 60:
                k[0] = "berkley_p01";
                k[1] = "berkley_p02";
                k[2] = "berkley_p03";
                k[3] = "berkley_p04";
                break;

    }
    // The same array is returned whether or not a case matched. An unknown page_id shows only
    // through all-null content, never through an exception.
    return k;
}
}
