/*
 * Reloads the owning CircleManageFragment's circle list when a pushed notification has one of five
 * circle or membership change types. Every other type is ignored.
 */
package cn.com.renlaza.diandi.ui.contacts;

import cn.com.renlaza.diandi.sdk.model2.Notify;
import event.EventListener;
import app.model.ApiEndpoint;

class CircleChangeListener implements EventListener {
  final CircleManageFragment fragment;

  CircleChangeListener(CircleManageFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void call(Object notify) {
    // Every event delivered here must be a Notify, or the cast throws ClassCastException.
    handleNotify((Notify) notify);
  }

  public void handleNotify(Notify notify) {
    // A null type is swapped for NULL before the switch, because switching on a null enum throws;
    // NULL then falls to default and does nothing.
    ApiEndpoint type = notify.getType() != null ? notify.getType() : ApiEndpoint.NULL;
    switch (type) {
      case C_M_ADD:
        fragment.loadCircles();
        break;
      case CM_JOIN:
        fragment.loadCircles();
        break;
      case C_M_DELETE:
        fragment.loadCircles();
        break;
      case C_DELETE:
        fragment.loadCircles();
        break;
      case CM_QUIT:
        fragment.loadCircles();
        break;
      default:
        break;
    }
  }
}
