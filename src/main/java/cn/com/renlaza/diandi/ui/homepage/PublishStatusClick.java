/*
 * Opens PublishSpaceStatusActivity2 to post into this circle, but only when the activity's
 * canPublish returns true; otherwise the tap does nothing. It passes whether the circle is public,
 * the circle id as a string under CID and the circle name under CNAME.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.content.Intent;
import android.view.View;

import cn.com.renlaza.diandi.ui.publish.PublishSpaceStatusActivity2;

class PublishStatusClick implements View.OnClickListener
{
    final CircleSpaceFragment fragment;

    PublishStatusClick(CircleSpaceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        if (this.fragment.activity.canPublish())
        {
            Intent intent = new Intent(PublishStatusClick.this.fragment.activity, PublishSpaceStatusActivity2.class);
            intent.putExtra("public", PublishStatusClick.this.fragment.activity.isPublic);
            intent.putExtra("CID", PublishStatusClick.this.fragment.circleId);
            intent.putExtra("CNAME", PublishStatusClick.this.fragment.activity.circleName);

            PublishStatusClick.this.fragment.startActivity(intent);
        }
    }
}
