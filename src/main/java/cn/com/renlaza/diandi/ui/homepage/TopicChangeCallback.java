/*
 * Observer of the request that moves a message to another topic. Success and completion need no
 * action, and errors show a toast only when they are a CodedException.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.widget.Toast;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model2.Message;
import rx.Observer;
import errors.CodedException;

class TopicChangeCallback implements Observer<Message> {

    final TopicSelectClickListener parent;

    TopicChangeCallback(final TopicSelectClickListener listener) {
        this.parent = listener;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable throwable) {

        // Throwables of any other type are dropped without a toast.
        if (throwable instanceof CodedException) {
            // Code 50014 gets the topic-change-failed notice, and every other code gets the
            // network error notice.
            switch (((CodedException) throwable).getCode()) {
                case 50014:
                    Toast.makeText(parent.outer.activity, R.string.topic_change_failed_notice, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    Toast.makeText(parent.outer.activity, R.string.network_error_notice, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    @Override
    public void onNext(Message message) {
    }


}
