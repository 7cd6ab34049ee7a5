/*
 * One-shot layout listener that shows the expand button only when the description text is cut off,
 * and connects that button to ExpandDescriptionClickListener.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.text.Layout;
import android.view.View;
import android.view.ViewTreeObserver;

import cn.com.renlaza.diandi.model.space.SpaceMessage2;
import cn.com.renlaza.diandi.ui.homepage.HomeSpaceFragment.SpaceAdapter;
import cn.com.renlaza.diandi.ui.homepage.HomeSpaceFragment.SpaceAdapter.ViewHolder;

class EllipsisLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final SpaceAdapter owner;
    final ViewHolder holder;
    final SpaceMessage2 status;
    
    EllipsisLayoutListener(SpaceAdapter a_, ViewHolder a_1, SpaceMessage2 f_) {
        owner = a_;
        holder = a_1;
        status = f_;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onGlobalLayout() {
        Layout layout = holder.description.getLayout();
        // While the description has no Layout yet, the listener stays registered, so the check
        // runs again on the next layout pass; once a Layout exists it removes itself.
        if (layout != null) {
            // Only the first line's ellipsis count is read, and any count above zero means
            // characters there were replaced by an ellipsis.
            if (layout.getEllipsisCount(0) > 0) {
                holder.expandButton.setVisibility(View.VISIBLE);
                holder.expandButton.setOnClickListener(
                        new ExpandDescriptionClickListener(this));
            } else {
                holder.expandButton.setVisibility(View.GONE);
            }
            holder.description.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }

    }

}
