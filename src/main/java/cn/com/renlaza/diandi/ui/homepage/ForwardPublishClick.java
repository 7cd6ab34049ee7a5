/*
 * Opens PublishSpaceStatusActivity2 in forward mode, setting forward_circle to true and passing
 * this circle's id as a long under forward_cid.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.content.Intent;
import android.view.View;

import cn.com.renlaza.diandi.ui.publish.PublishSpaceStatusActivity2;

class ForwardPublishClick implements View.OnClickListener
{
    final CircleSpaceFragment fragment;

    ForwardPublishClick(CircleSpaceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        Intent intent = new Intent(ForwardPublishClick.this.fragment.activity, PublishSpaceStatusActivity2.class);
        intent.putExtra("forward_circle", true);
        // circleId is held as a String and must parse as a long; a non-numeric value throws
        // NumberFormatException before the activity starts.
        intent.putExtra("forward_cid", Long.parseLong(ForwardPublishClick.this.fragment.circleId));

        ForwardPublishClick.this.fragment.startActivity(intent);
    }
}
