/*
 * Handles a click on the new-comment notice. It resets the fragment's unseen comment count to 0,
 * slides the notice out to the right and opens the comment list activity, passing the circle id
 * under the cid extra.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import cn.com.renlaza.diandi.R;

class CommentOpenClick implements View.OnClickListener
{
    final CircleSpaceFragment fragment;

    CommentOpenClick(CircleSpaceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        CommentOpenClick.this.fragment.newCommentCount = 0;

        Animation animation = AnimationUtils.loadAnimation(CommentOpenClick.this.fragment.activity, R.anim.slide_out_right);
        CommentOpenClick.this.fragment.newCommentNotice.startAnimation(animation);
        // The listener hides the notice once the slide-out finishes; without it the notice would
        // reappear at its old place after the animation.
        animation.setAnimationListener(new CommentAnimationListener(this));

        // The target activity is named by a class string, so moving or renaming that activity
        // means updating this literal.
        Intent intent = new Intent().setClassName(CommentOpenClick.this.fragment.activity, "cn.com.renlaza.diandi.ui.comment.CommentListActivity");
        intent.putExtra("cid", CommentOpenClick.this.fragment.circleId);
        CommentOpenClick.this.fragment.startActivity(intent);
    }
}
