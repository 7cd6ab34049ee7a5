/*
 * Fills a CircleListFragment's list from a loaded list of circles. Each circle is wrapped in a
 * CircleViewModel and appended to the fragment's items. If the adapter already exists, the loading
 * notice shows either the empty-result text or a count, and the list is refreshed. An error only
 * changes the notice to a network-error text.
 */
package cn.com.renlaza.diandi.ui.contacts;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model2.Circle;

import circle.CircleViewModel;
import callback.ResultCallback;

import java.util.List;

class CircleListCallback implements ResultCallback<List<Circle>> {
    final ContactHomePageActivity.CircleListFragment fragment;

    CircleListCallback(ContactHomePageActivity.CircleListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {
        fragment.loadingNotice.setText(R.string.network_error);
    }

    @Override
    public void onSuccess(List<Circle> data) {
        for (Circle space : data) {
            CircleViewModel item = new CircleViewModel(space, fragment);
            fragment.items.add(item);
        }
        //如果fragment已经初始化，显示加载结果并刷新列表
        if (fragment.adapter != null) {
            if (data.size() <= 0) {
                fragment.loadingNotice.setText(R.string.public_event_none_result);
            } else {
                // For example, three circles put 3 into the loading-result format string.
                fragment.loadingNotice.setText(String.format(fragment.getString(R.string.public_event_loading_result), data.size()));
            }
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
