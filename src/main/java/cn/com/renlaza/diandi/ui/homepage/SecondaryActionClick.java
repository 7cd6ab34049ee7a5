/*
 * Shows the cover options dialog when clicked. Circles of type Self or Single always allow it. Any
 * other type allows it only when the circle's owner id equals the current user's id. If the circle
 * or its type is null, nothing happens.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

import app.circle.DiandiApplication;

class SecondaryActionClick implements View.OnClickListener
{
    final CircleSpaceFragment fragment;

    SecondaryActionClick(CircleSpaceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        if ((this.fragment.activity.getCircle() != null) && (this.fragment.activity.getCircle().getType() != null)) {
            switch (this.fragment.activity.getCircle().getType())
            {
            case Self:
            case Single:
                break;
            default:
                // other owner types: only the owner may continue
                if (this.fragment.activity.getCircle().getOwnerId().longValue() - DiandiApplication.getInstance().getUserId().longValue() == 0L) {
                    break;
                }
                return;
            }
            this.fragment.showCoverOptionsDialog();
        }
    }
}
