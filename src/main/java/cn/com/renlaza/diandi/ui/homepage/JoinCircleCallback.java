/*
 * Handles the server's answer to a join or event-relation request. The error path and the success
 * path both re-enable the participate and interest buttons. On success it reads the status stored
 * under the current user's id. Depending on that string, it refreshes the circle as joined, shows
 * a private-event failure toast, or offers the bound parent circle.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.widget.Toast;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.responses.CircleResult;

import app.circle.DiandiApplication;
import callback.ResultCallback;

class JoinCircleCallback implements ResultCallback<CircleResult>
{
    final CircleSpaceFragment fragment;

    JoinCircleCallback(CircleSpaceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompleted()
    {
    }

    @Override
    public void onError(Throwable throwable)
    {
        throwable.printStackTrace();
        this.fragment.participateButton.setEnabled(true);
        this.fragment.interestButton.setEnabled(true);
        // The user only sees a generic network-error toast; the stack trace is printed above for
        // debugging.
        Toast.makeText(this.fragment.activity, R.string.network_error_notice, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNext(CircleResult circleResult)
    {
        this.fragment.participateButton.setEnabled(true);
        this.fragment.interestButton.setEnabled(true);
        if (circleResult != null)
        {
            // The result map holds one status string per user id. A missing entry gives null,
            // which matches neither known string and falls to the last branch.
            String response = (String)circleResult.getResultMap().get(DiandiApplication.getInstance().getUserId());
            if ("success".equals(response))
            {
                this.fragment.activity.updateCircle(this.fragment.activity.getCircle(), this.fragment.isEventOwner, true);
            }
            else if ("not in bound private circle".equals(response))
            {
                Toast.makeText(this.fragment.activity, R.string.private_event_join_failed_notice, Toast.LENGTH_SHORT).show();
            }
            else
            {
                Long pid = this.fragment.activity.getCircle().getParentId();
                // A null, zero or negative parent id means there is no bound circle, so no dialog
                // is shown.
                if ((pid != null) && (pid.longValue() > 0L)) {
                    this.fragment.showBindedDialog(pid);
                }
            }
        }
    }
}
