/*
 * Receives the result of removing a favorite topic and shows a short network-error toast on
 * failure. Success and completion do nothing.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.widget.Toast;

import callback.ResultCallback;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model2.RecentTopic;

class RecentTopicErrorCallback implements ResultCallback<RecentTopic> {
	
	final RecentTopicItemClickListener itemClickListener;
	
	RecentTopicErrorCallback(RecentTopicItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	@Override
	public void onComplete() {
		
	}

	@Override
	public void onError(Throwable throwable) {
		// The toast's context is reached through the click listener's row and then that row's
		// fragment activity.
		Toast.makeText(itemClickListener.viewHolder.fragment.activity, R.string.network_error_notice, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccess(RecentTopic recentTopic) {
		
	}

}
