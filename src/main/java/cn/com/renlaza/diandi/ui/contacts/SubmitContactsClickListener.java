/*
 * Adds the selected contacts as members of fragment.circleId. An empty selection goes back without
 * sending anything. Otherwise each key is parsed to a Long, the request is subscribed on the io
 * scheduler, and SubmitContactsCallback gets the result on the main thread.
 */
package cn.com.renlaza.diandi.ui.contacts;

import android.view.View;

import app.circle.CircleRepository;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

class SubmitContactsClickListener implements View.OnClickListener {
    final ContactChooseFragment fragment;

    SubmitContactsClickListener(ContactChooseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        //如果任何成员都没有，不提交，直接返回
        if (fragment.selectedKeys.size() <= 0) {
            fragment.getActivity().onBackPressed();
        } else {
            List<Long> contacts = new ArrayList<>();
            for (String key : fragment.selectedKeys) {
                // Keys must be decimal numbers; a key such as "12a" makes Long.parseLong throw
                // NumberFormatException before any request is made.
                contacts.add(Long.parseLong(key));
            }
            CircleRepository.getInstance().addCircleMembers(fragment.circleId, contacts)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SubmitContactsCallback(this));
        }
    }
}
