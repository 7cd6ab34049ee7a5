/*
 * Stand-in for AMap's place search server: the places it holds (a few well-known ones), searched
 * by name or address, case-insensitively. PoiSearch and Inputtips ask it.
 */
package com.amap.api.services.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public final class PlaceIndex {
    static final List<PoiItem> PLACES = Arrays.asList(
            new PoiItem("Tiananmen Square", "Dongcheng, Beijing", "010", 39.9055, 116.3976),
            new PoiItem("Beijing West Railway Station", "Fengtai, Beijing", "010", 39.8946, 116.3215),
            new PoiItem("Olympic Park", "Chaoyang, Beijing", "010", 40.0020, 116.3906),
            new PoiItem("The Bund", "Huangpu, Shanghai", "021", 31.2400, 121.4900),
            new PoiItem("People's Square", "Huangpu, Shanghai", "021", 31.2323, 121.4751),
            new PoiItem("West Lake", "Xihu, Hangzhou", "0571", 30.2500, 120.1500));

    /** The places whose name or address holds every word of the keyword, at most limit of them. */
    public static List<PoiItem> search(String keyword, int limit) {
        List<PoiItem> found = new ArrayList<>();
        String[] words = keyword.toLowerCase(Locale.ROOT).trim().split("\\s+");
        for (PoiItem place : PLACES) {
            String text = (place.getTitle() + " " + place.getSnippet()).toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String word : words) {
                all &= text.contains(word);
            }
            if (all && found.size() < limit) {
                found.add(place);
            }
        }
        return found;
    }
}
