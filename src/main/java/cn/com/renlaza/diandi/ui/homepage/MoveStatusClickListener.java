/*
 * Serves as both the click handler and the callback of the circle load. onClick closes the
 * adapter's open menu and subscribes itself, with loading on the io scheduler and delivery on the
 * main thread. onSuccess or onFailure then touches the UI from there.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;
import android.widget.Toast;

import java.util.List;

import app.circle.CircleRepository;
import callback.ResultCallback;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.model.space.SpaceMessage2;
import cn.com.renlaza.diandi.sdk.model2.Circle;
import cn.com.renlaza.diandi.ui.homepage.HomeSpaceFragment.SpaceAdapter;
import mainthread.MainThreadScheduler;
import workers.WorkSchedulers;

/**
 * The status menu's move entry: closes the menu, reads my circles and lists those the status can
 * move to.
 */
class MoveStatusClickListener implements View.OnClickListener, ResultCallback<List<Circle>> {
    final SpaceAdapter owner;
    final SpaceMessage2 status;

    MoveStatusClickListener(SpaceAdapter owner, SpaceMessage2 status) {
        this.owner = owner;
        this.status = status;
    }

    @Override
    public void onClick(View v) {
        // Clearing the adapter's dialog field as well keeps a later click from dismissing a menu
        // that is already closed.
        if (owner.dialog != null) {
            owner.dialog.dismiss();
            owner.dialog = null;
        }
        CircleRepository.getInstance().loadCircleList()
                .subscribeOn(WorkSchedulers.io()).observeOn(MainThreadScheduler.get())
                .subscribe(this);
    }

    @Override
    public void onSuccess(List<Circle> circles) {
        // A null list shows nothing and raises no error.
        if (circles != null) {
            owner.showMoveList(status, circles);
        }
    }

    @Override
    public void onFailure(Throwable e) {
        Toast.makeText(owner.context, R.string.network_error, Toast.LENGTH_SHORT).show();
    }
}
