package cn.com.renlaza.diandi.ui.settings;

import cn.com.renlaza.diandi.sdk.model.user.DiandiVersion;

import dz.h_2;

import java.util.List;

/**
 * Only the first element is used; an empty list is ignored. Errors are
 * ignored.
 */
class AboutVersionCallback implements h_2<List> {

    final AboutFragment fragment;

    AboutVersionCallback(AboutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a() {

    }

    @Override
    public void a(List list) {
        if (list.isEmpty()) {
            return;
        }
        DiandiVersion version = (DiandiVersion) list.get(0);
        fragment.showVersion(version);
    }

    @Override
    public void a(Throwable throwable) {

    }
}
