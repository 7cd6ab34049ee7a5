/* Stand-in: AMap search SDK's PoiItemDetail (a place's details); the stand-in search gives none. */
package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItem;

public class PoiItemDetail extends PoiItem {
    public PoiItemDetail(String title, String snippet, String cityCode, double latitude, double longitude) {
        super(title, snippet, cityCode, latitude, longitude);
    }
}
