/*
 * Settings screen that adds SettingMainFragment on first creation. The notification, password and
 * about screens are swapped in on the back stack, each with fade animations and its own title.
 * Leaving a sub-screen restores the main title in onBackPressed. Setting changes go through
 * UpdateSettingsTask, which starts a UserManager update and hands the result to
 * SettingUpdateCallback on the main thread.
 */
package cn.com.renlaza.diandi.ui.settings;

import app.circle.UserManager;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model2.UserSetting;
import cn.com.renlaza.diandi.ui.BaseActivity;
import threading.SchedulerFactory;
import mainthread.MainThreadScheduler;

public class GlobalAppSettingsActivity extends BaseActivity {
	android.support.v4.app.FragmentManager fragmentManager;
	ChangePasswordFragment passwordFragment = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_global_app_settings);
		setTitle(R.string.check_settings);
		getSupportActionBar().a(true);
		getSupportActionBar().b(R.drawable.blank_stack);
		getSupportActionBar().a(R.drawable.back_icon_with_size);
		fragmentManager = getSupportFragmentManager();
		// The version extra, false when absent, is passed on to SettingMainFragment.
		Boolean hasPendingVersion = getIntent().getBooleanExtra("version",
				false);
		// The fragment is added only on first creation. After recreation the fragment manager
		// restores it, and adding it again would stack a second copy.
		if (savedInstanceState == null) {
			fragmentManager
					.beginTransaction()
					.add(R.id.global_setting_home_page_container,
							SettingMainFragment.newInstance(hasPendingVersion))
					.commit();
		}

	}

	@Override
	public void onBackPressed() {
		// A count of 1 means this Back press pops the last sub-screen and shows the main fragment
		// again.
		if (fragmentManager.getBackStackEntryCount() == 1) {
			setTitle(R.string.check_settings);
		}

		super.onBackPressed();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// passwordFragment stays set after its first use, so its original password is also
			// cleared on any later home press.
			if (passwordFragment != null) {
				passwordFragment.clearOriginalPassword();
			}
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);

	}

	public void showNewMsgNotice() {
		fragmentManager
				.beginTransaction()
				.setCustomAnimations(R.anim.abc_fade_in, R.anim.abc_fade_out)
				.replace(R.id.global_setting_home_page_container,
						new NotificationSettingsFragment()).addToBackStack((String) null)
				.commit();
		setTitle(R.string.settings_new_msg_notice);
	}

	public void showPasswordSettings() {
		passwordFragment = new ChangePasswordFragment();
		fragmentManager.beginTransaction().setCustomAnimations(R.anim.abc_fade_in, R.anim.abc_fade_out)
				.replace(R.id.global_setting_home_page_container, passwordFragment)
				.addToBackStack((String) null).commit();
		setTitle(R.string.settings_pass_word);
	}

	/**
	 * Each call makes a fresh task, because an AsyncTask instance can be executed only once.
	 */
	public UpdateSettingsTask newUpdateSettingsTask() {
		UpdateSettingsTask newTask = new UpdateSettingsTask();
		return newTask;
	}

	public void showAboutMe() {
		fragmentManager
				.beginTransaction()
				.setCustomAnimations(R.anim.abc_fade_in, R.anim.abc_fade_out)
				.replace(R.id.global_setting_home_page_container,
								new AboutFragment()).addToBackStack((String) null)
				.commit();
		setTitle(R.string.settings_about_me);
	}

	class UpdateSettingsTask extends AsyncTask<UserSetting, Integer, Void> {
		final GlobalAppSettingsActivity activity = GlobalAppSettingsActivity.this;

		/**
		 * Only the first setting is used. The update runs on the background scheduler, and this
		 * method returns null at once without waiting for the result.
		 */
		protected Void uploadSettings(UserSetting... userSetting) {
			UserManager.getInstance().updateUserSetting(userSetting[0]).subscribeOn(SchedulerFactory.background())
					.observeOn(MainThreadScheduler.get())
					.subscribe(new SettingUpdateCallback(this));
			return null;
		}

		@Override
		protected Void doInBackground(UserSetting... params) {
			return uploadSettings(params);
		}
	}
}
