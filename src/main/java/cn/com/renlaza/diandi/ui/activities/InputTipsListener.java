/*
 * Receives AMap input suggestions and replaces the location activity's result items with each
 * tip's name, then refreshes the result adapter.
 */
package cn.com.renlaza.diandi.ui.activities;

import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;

import java.util.List;

class InputTipsListener implements Inputtips.InputtipsListener {
    final LocationSettingActivity activity;

    InputTipsListener(LocationSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGetInputtips(List<Tip> list, int i) {
        // Only a non-null list with result code 0 is used; otherwise the previous suggestions
        // stay.
        if(list == null || i != 0) return;
        try {
            activity.resultItems.clear();
            for (int index = 0; index < list.size(); index ++) {
                activity.resultItems.add(list.get(index).getName());
            }
            activity.resultAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
