/*
 * Toggles the chat list's quick options. When they are hidden it expands them and slides three
 * option views up into place; otherwise it collapses them.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.animation.ObjectAnimator;
import android.view.View;

class ExpandToggleClickListener implements View.OnClickListener {

    final ChatListFragment owner;
    ExpandToggleClickListener(ChatListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.optionsContainer.getVisibility() != View.VISIBLE) {
            owner.expandOptions();

            // The start offsets step by 54 dp per row: the personal view starts three rows down,
            // circle building two and friendship invitation one. All three end at 0 and start
            // together.
            ObjectAnimator personal = ObjectAnimator.ofFloat(owner.personalChatView, "translationY", new float[]{owner.dpToPx(54) * 3, 0.0f});
            personal.start();

            ObjectAnimator circle = ObjectAnimator.ofFloat(owner.circleBuildingView, "translationY", new float[]{owner.dpToPx(54) * 2, 0.0f});
            circle.start();

            ObjectAnimator friendship = ObjectAnimator.ofFloat(owner.friendshipInvitationView, "translationY", new float[]{owner.dpToPx(54), 0.0f});
            friendship.start();
        } else {
            owner.collapseOptions();
        }
    }
}
