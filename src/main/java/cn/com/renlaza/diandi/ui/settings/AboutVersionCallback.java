package cn.com.renlaza.diandi.ui.settings;

import cn.com.renlaza.diandi.sdk.model.user.DiandiVersion;

import rx.Observer;

import java.util.List;

/**
 * Only the first element is used; an empty list is ignored. Errors are
 * ignored.
 */
class AboutVersionCallback implements Observer<List> {

    final AboutFragment fragment;

    AboutVersionCallback(AboutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onNext(List list) {
        if (list.isEmpty()) {
            return;
        }
        DiandiVersion version = (DiandiVersion) list.get(0);
        fragment.showVersion(version);
    }

    @Override
    public void onError(Throwable throwable) {

    }
}
