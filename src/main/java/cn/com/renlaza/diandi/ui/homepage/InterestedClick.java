/*
 * Handles the interested button. For a non-member, both the participate and interest buttons are
 * disabled so no second request goes out while one is pending, then an Interested relation is
 * submitted. A member instead changes the existing participation to Interested.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

import app.model.EventRelation;

class InterestedClick implements View.OnClickListener
{
    final CircleSpaceFragment fragment;

    InterestedClick(CircleSpaceFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        if (!InterestedClick.this.fragment.isMember)
        {
            InterestedClick.this.fragment.participateButton.setEnabled(false);
            InterestedClick.this.fragment.interestButton.setEnabled(false);
            InterestedClick.this.fragment.submitEventRelation(EventRelation.Interested);
        }
        else
        {
            InterestedClick.this.fragment.changeParticipation(EventRelation.Interested);
        }
    }
}
