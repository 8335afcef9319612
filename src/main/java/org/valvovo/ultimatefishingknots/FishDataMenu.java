/*
 * Plain holder for one fish row, read by FishAdapterMenu.
 */
package org.valvovo.ultimatefishingknots;

public class FishDataMenu {
    public String hal_nev;
    public String hal_kep;
    public String hal_wiki;
}
