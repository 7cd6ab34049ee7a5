/*
 * Loads public circles into a CircleListFragment. Each circle becomes a CircleViewModel appended
 * to the fragment's items. If the adapter already exists, the loading notice shows either the
 * public-circle empty text or a count, and the list is refreshed. An error only sets a
 * network-error notice.
 */
package cn.com.renlaza.diandi.ui.contacts;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model2.Circle;

import circle.CircleViewModel;
import callback.ResultCallback;

import java.util.List;

class PublicCircleListCallback implements ResultCallback<List<Circle>> {
    final ContactHomePageActivity.CircleListFragment fragment;

    PublicCircleListCallback(ContactHomePageActivity.CircleListFragment fragment) {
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
        // Items are appended, not replaced, so a second load adds to the entries already held.
        for (Circle space : data) {
            CircleViewModel item = new CircleViewModel(space, fragment);
            fragment.items.add(item);
        }
        //如果fragment已经初始化，显示加载结果并刷新列表
        if (fragment.adapter != null) {
            if (data.size() <= 0) {
                fragment.loadingNotice.setText(fragment.getActivity().getString(R.string.public_circle_none_result));
            } else {
                fragment.loadingNotice.setText(String.format(fragment.getString(R.string.public_circle_loading_result), data.size()));
            }
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
