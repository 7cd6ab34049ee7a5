/*
 * Hosts the comment list for the circle whose "cid" arrives in the launching intent, and swaps in
 * an ItemDetailFragment when an item is opened. The title follows whichever fragment is shown.
 * Results from sharing sign-in screens are passed on to the share controller.
 */
package cn.com.renlaza.diandi.ui.comment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.MenuItem;

import com.umeng.socialize.sso.UMSsoHandler;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.ui.BaseActivity;
import app.share.ShareHelper;

public class CommentListActivity extends BaseActivity{
	FragmentManager fragmentManager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		a(9);
        setContentView(R.layout.activity_comment_list);
        f().a(getResources().getDrawable(R.drawable.actionbar_background));
        f().a(R.drawable.back_icon_with_size);
        f().a(true);
        f().b(R.drawable.blank_stack);
        // Kept in a field so showDetail and onBackPressed work on the same manager that added the
        // list fragment.
        fragmentManager = this.getSupportFragmentManager();

        setTitle(R.string.comment_list_title);
        // A missing "cid" extra yields null, which the fragment simply stores.
        CommentListFragment fragment = CommentListFragment.newInstance(this.getIntent().getStringExtra("cid"));
        fragmentManager.beginTransaction().add(R.id.comment_list_container_layout, fragment).commit();
	}
	
	public void showDetail(Long pid){
    	setTitle(R.string.detail_page_title);
    	// The detail replaces the list and goes on the back stack, so Back pops it and shows the
    	// list again.
    	fragmentManager.beginTransaction().replace(R.id.comment_list_container_layout, ItemDetailFragment.newInstance(pid, false)).addToBackStack((String)null).commit();
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
    	super.onActivityResult(requestCode, resultCode, data);
    	try{
	    	// Hands the result to the share handler registered for this request code, if any. Any
	    	// exception is caught and printed so a share failure cannot break the activity.
	    	UMSsoHandler shareHandler = ShareHelper.getInstance().getController().a().a(requestCode);
	        if (shareHandler != null ) {
	            shareHandler.authorizeCallBack(requestCode, resultCode, data);
	        }
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    }
	
	@Override
	public void onBackPressed() {
		// The title is reset only when a detail page is about to be popped; with an empty stack,
		// Back leaves the activity.
		if(this.fragmentManager.getBackStackEntryCount() > 0){
			this.setTitle(R.string.comment_list_title);
		}
		super.onBackPressed();
	}
	
	@SuppressLint("NewApi")
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		// Handle item selection

		if(item.getItemId() == android.R.id.home){
			this.onBackPressed();
			result = true;
		}
		else
			result = super.onOptionsItemSelected(item);

		return result;
	}
}
