/*
 * Takes the circle list that CircleManageFragment.loadCircles delivers on the main thread and
 * rebuilds both the shown list and the full list from it. It then sorts them, marks the letter
 * headers and refreshes the adapter. Errors show a network-error toast instead.
 */
package cn.com.renlaza.diandi.ui.contacts;

import android.view.View;
import android.widget.Toast;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.model.ContactItem;
import cn.com.renlaza.diandi.sdk.model2.Circle;
import callback.ResultCallback;
import app.model.ActiveState;
import app.model.ConversationType;

import java.util.List;

class CircleListCallback2 implements ResultCallback<List<Circle>> {
  final CircleManageFragment fragment;

  CircleListCallback2(CircleManageFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onCompleted() {

  }

  @Override
  public void onError(Throwable e) {
    Toast.makeText(fragment.activity, R.string.network_error, Toast.LENGTH_SHORT).show();
    e.printStackTrace();
  }

  @Override
  public void onNext(List<Circle> remotes) {
    fragment.loadingView.setVisibility(View.GONE);
    // Both lists are cleared so each reload replaces the old data rather than adding to it. Both
    // lists then receive the same ContactItem objects.
    fragment.circles.clear();
    fragment.allCircles.clear();

    for (Circle remote : remotes) {
      if (remote.getCircleFlag() != ActiveState.INACTIVE) {
        int size = fragment.circles.size();
        // A circle whose id equals that of the last circle added is skipped, so duplicates that
        // come one after another are dropped. Duplicates separated by other circles are kept.
        if (size > 0 && (fragment.circles.get(size - 1).getId() - remote.getCid()) == 0)
          continue;
        final ContactItem circle = new ContactItem(remote.getCid());
        circle.setHidden(remote.getCircleType() == ConversationType.System);
        // Self and Single circles are skipped here, after the item was built, so only the other
        // types reach the lists.
        switch (remote.getCircleType()) {
          case Self:
            continue;
          case Single:
            continue;
          default:
            break;
        }

        circle.setName(remote.getCircleName());
        circle.setSubtitle(remote.getCircleLogo());
        circle.setVerified(remote.getCircleType() != ConversationType.Group);
        fragment.circles.add(circle);
        fragment.allCircles.add(circle);
      }
    }
    fragment.sortAndMarkHeaders(fragment.circles);
    fragment.adapter.notifyDataSetChanged();
  }
}
