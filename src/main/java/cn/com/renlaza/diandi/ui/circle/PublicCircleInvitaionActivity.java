/*
 * Shows invitation options for the circle whose id arrives as the "cid" extra. A missing or zero
 * id finishes the activity before any view is wired. Otherwise the title is built from
 * circle_invitation_title and the "cname" extra, and the three invitation containers get click
 * listeners that hold this activity. The action bar's home button acts as back.
 */
package cn.com.renlaza.diandi.ui.circle;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import cn.com.renlaza.diandi.R;
import base.ActionBarCompat;
import base.ToolbarActivity;

public class PublicCircleInvitaionActivity extends ToolbarActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.public_circle_invitation_layout);
		final ActionBarCompat actionBar = getSupportActionBar();
		actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_background));
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setIcon(R.drawable.blank_stack);
		actionBar.setHomeAsUpIndicator(R.drawable.back_icon_with_size);
		circleId = getIntent().getLongExtra("cid", 0);
		// getLongExtra returns 0 when "cid" is absent, so a missing extra and an explicit 0 both
		// end here.
		if(0 == circleId){
			finish();
        }else{
			String title = getString(R.string.circle_invitation_title);
			// The circle name fills the format placeholder in the title string; a missing "cname"
			// extra is formatted as the text "null".
			title = String.format(title, getIntent().getStringExtra("cname"));
			setTitle(title);
        	initViews();
        }
	}
	
	private void initViews(){
		View wechatInvitation = findViewById(R.id.wechat_invitation_container);
		wechatInvitation.setOnClickListener(new InviteChannel2ClickListener(this));
		View qqInvitation = findViewById(R.id.qq_invitation_container);
		qqInvitation.setOnClickListener(new InviteChannel3ClickListener(this));
		View mmsInvitation = findViewById(R.id.mms_invitation_container);
		mmsInvitation.setOnClickListener(new InviteChannel1ClickListener(this));
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home-as-up arrow goes through onBackPressed, so it behaves like the back key.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
            return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

    /**
     * Holds the "cid" extra after onCreate; it is non-zero whenever the views are wired.
     */
    Long circleId = 0L;
}
