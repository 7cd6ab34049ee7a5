/*
 * Handles the result of submitting feedback. A returned Feedback shows a short success toast and
 * finishes SubmitFeedbackActivity. An error only prints the stack trace and leaves the screen
 * open.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.widget.Toast;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model.user.Feedback;
import rx.Observer;

class FeedbackSubmitCallback implements Observer<Feedback> {
    final SubmitFeedbackActivity activity;

    FeedbackSubmitCallback(SubmitFeedbackActivity p1) {
        this.activity = p1;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable th) {
        th.printStackTrace();
    }

    @Override
    public void onNext(Feedback feedback) {
        Toast.makeText(this.activity, this.activity.getString(R.string.feed_back_successed), Toast.LENGTH_SHORT).show();
        this.activity.finish();
    }
}
