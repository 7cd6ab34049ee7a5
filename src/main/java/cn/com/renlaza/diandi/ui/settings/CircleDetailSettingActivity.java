/*
 * Hosts circle settings screens in one container and picks the first fragment from the cmd intent
 * extra. A value of 0 shows the info fragment; 1, 3 and 4 show the member-settings fragment with
 * check status -1, 0 or 1; any other value adds nothing. Fragments are looked up by tag info or
 * member before being created, so an existing one is reused after recreation. The title follows
 * the shown fragment and is set again in onCreateOptionsMenu when the back stack is empty. Back
 * presses go to the info fragment first.
 */
package cn.com.renlaza.diandi.ui.settings;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.ui.BaseActivity;
import cn.com.renlaza.diandi.utilities.StringUtils;

import java.util.ArrayList;

public class CircleDetailSettingActivity extends BaseActivity {
	android.support.v4.app.FragmentManager fragmentManager;

	/**
	 * Values of the cmd extra; cmdReserved has no case in onCreate, so it shows nothing.
	 */
	final int cmdInfo = 0;
	final int cmdMember = 1;
	final int cmdReserved = 2;
	final int cmdParticipate = 3;
	final int cmdInterest = 4;

	CircleMemberSettingsFragment memberFragment = null;
	CircleDetailInfoFragment infoFragment = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		a(9);
		setContentView(R.layout.activity_circle_detail_setting);

		getSupportActionBar().a(getResources().getDrawable(R.drawable.actionbar_background));
		getSupportActionBar().a(true);
		getSupportActionBar().b(R.drawable.blank_stack);
		getSupportActionBar().a(R.drawable.back_icon_with_size);

		fragmentManager = getSupportFragmentManager();
		// Extras: cid defaults to 0, the founder flag comes from crop and the display flag from
		// dsp, and both flags are false when absent.
		Long cid = getIntent().getLongExtra("cid", 0);
		boolean isFounder = getIntent().getBooleanExtra("crop", false);
		boolean isDisplay = getIntent().getBooleanExtra("dsp", false);
		int command = getIntent().getIntExtra("cmd", 0);
		switch (command) {
		case cmdInfo:
			showInfoFragment(cid, isFounder, isDisplay);
			break;
		case cmdMember:
			// The member extra defaults to true for all three member-screen commands.
			boolean isM = getIntent().getBooleanExtra("member", true);
			showMemberFragment(cid, isM);
			break;
		case cmdParticipate:
			isM = getIntent().getBooleanExtra("member", true);
			showMemberSettingFragment(cid, isM, 0);
			break;
		case cmdInterest:
			isM = getIntent().getBooleanExtra("member", true);
			showMemberSettingFragment(cid, isM, 1);
			break;

		}

	}

	/**
	 * 添加圈子成员
	 */
	public void showMemberListFragment(Long cid, ArrayList<String> search,
			boolean isNewCircle) {
		// cid is turned into a string by concatenation, so 42 gives "42". The replace is added to
		// the back stack, so Back returns to the previous fragment.
		AddCircleMemberFragment fragment = AddCircleMemberFragment
				.newInstance(cid + "", search, isNewCircle);
		fragmentManager.beginTransaction().replace(R.id.circle_detail_settings_container, fragment)
				.addToBackStack((String) null).commit();

	}

	private void showMemberFragment(Long cid, boolean isMember) {
		showMemberSettingFragment(cid, isMember, -1);
	}

	private void showMemberSettingFragment(Long cid, boolean isMember,
			int checkStatus) {
		memberFragment = (CircleMemberSettingsFragment) fragmentManager.findFragmentByTag("member");
		// For a restored fragment, the checkStatus passed here only picks the title; the fragment
		// keeps its own state.
		boolean restored = memberFragment != null;
		if (!restored)
			memberFragment = CircleMemberSettingsFragment.newInstance(cid,
					isMember, checkStatus);
		setTitle(R.string.circle_member_setting);
		// The title is circle_member_setting for -1, and it is replaced for 0 with the participate
		// notice and for 1 with the interest notice.
		switch (checkStatus) {
		case 0:
			setTitle(R.string.already_participate_notice);
			break;
		case 1:
			setTitle(R.string.already_interest_notice);
			break;
		}

		if (!restored)
			fragmentManager.beginTransaction()
					.add(R.id.circle_detail_settings_container, memberFragment, "member").commit();
	}

	private void showInfoFragment(Long cid, boolean isFounder, boolean isDisplay) {
		setTitle(R.string.circle_info_setting);
		infoFragment = (CircleDetailInfoFragment) fragmentManager.findFragmentByTag("info");
		if (infoFragment != null)
			return;
		infoFragment = CircleDetailInfoFragment.newInstance(cid, isFounder,
				isDisplay);
		fragmentManager.beginTransaction()
				.add(R.id.circle_detail_settings_container, infoFragment, "info").commit();
	}

	@Override
	public void onBackPressed() {
		// When handleBack returns true, the info fragment has taken the Back press and nothing
		// else happens. Otherwise the keyboard is hidden before the default Back handling.
		if (infoFragment != null && infoFragment.handleBack()) {

		} else {
			StringUtils.hideSoftInput(getWindow().getDecorView());
			super.onBackPressed();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The title is set again only when the back stack is empty, that is, when the first
		// fragment is showing. It uses memberFragment.checkStatus the same way
		// showMemberSettingFragment does.
		if (getSupportFragmentManager().getBackStackEntryCount() <= 0) {
			if (infoFragment != null) {
				setTitle(R.string.circle_info_setting);
			} else if (memberFragment != null) {
				setTitle(R.string.circle_member_setting);
				switch (memberFragment.checkStatus) {
				case 0:
					setTitle(R.string.already_participate_notice);
					break;
				case 1:
					setTitle(R.string.already_interest_notice);
					break;
				}
			}
		}

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The action-bar home button follows the same path as the Back key.
		if (id == android.R.id.home) {
			onBackPressed();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

}
