/* Stand-in: AMap search SDK's PoiSearch: looks a query up in the places PlaceIndex holds and answers on the main thread (code 0). */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PlaceIndex;
import com.amap.api.services.core.PoiItem;

import java.util.List;

public class PoiSearch {
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemDetailSearched(PoiItemDetail detail, int rCode);
    }

    public static class Query {
        final String keyword;
        int pageSize = 20;
        int pageNum;

        /**
         * Category and city are ignored here; AMap narrows the search by them.
         */
        public Query(String keyword, String category, String city) {
            this.keyword = keyword;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        // Matching runs on the calling thread, not in the background; only the callback is posted.
        List<PoiItem> all = PlaceIndex.search(query.keyword, Integer.MAX_VALUE);
        int from = Math.min(all.size(), query.pageNum * query.pageSize);
        final PoiResult result = new PoiResult(query, all.subList(from, Math.min(all.size(), from + query.pageSize)));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onPoiSearched(result, 0);
            }
        });
    }
}
