/*
 * Handles the participate button. For a non-member, both the participate and interest buttons are
 * disabled while a Participate relation is submitted, so a second tap cannot send another request.
 * A member instead changes the existing participation to Participate.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

import app.model.EventRelation;

class ParticipateClick implements View.OnClickListener
{
    final CircleSpaceFragment fragment;

    ParticipateClick(CircleSpaceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        if (!ParticipateClick.this.fragment.isMember)
        {
            ParticipateClick.this.fragment.participateButton.setEnabled(false);
            ParticipateClick.this.fragment.interestButton.setEnabled(false);
            ParticipateClick.this.fragment.submitEventRelation(EventRelation.Participate);
        }
        else
        {
            ParticipateClick.this.fragment.changeParticipation(EventRelation.Participate);
        }
    }
}
