/*
 * Click handler that hides the new-comment notice and then opens CommentListActivity with a plain
 * intent that carries no extras.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.content.Intent;
import android.view.View;

import cn.com.renlaza.diandi.ui.comment.CommentListActivity;

class CommentOpenClickListener implements View.OnClickListener {
    final HomeSpaceFragment homeFragment;

    /* Constructor. */

    CommentOpenClickListener(HomeSpaceFragment homeFragment) { this.homeFragment = homeFragment; }

    @Override public void onClick(View v)
    {
        homeFragment.hideNewCommentNotice();
        Intent intent = new Intent(homeFragment.activity, CommentListActivity.class);
        homeFragment.startActivity(intent);
    }
}
