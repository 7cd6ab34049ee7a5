/*
 * Handles a choice in a topic row's options dialog. The first entry adds or removes the topic as a
 * favorite on an io thread and observes the result on the main thread, and any choice closes the
 * dialog.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;
import android.widget.AdapterView;

import app.circle.CircleRepository;
import cn.com.renlaza.diandi.ui.homepage.ChatListFragment.TopicTag;
import schedulers.Schedulers;
import mainthread.MainThreadScheduler;

class RecentTopicItemClickListener implements AdapterView.OnItemClickListener {
	
	final TopicTag viewHolder;
	
	RecentTopicItemClickListener(TopicTag viewHolder) {
		this.viewHolder = viewHolder;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch(position) {
		case 0:
			// The row's favored flag picks the direction. Adding uses a callback with empty
			// handlers, while removing shows a toast on error.
			if (!viewHolder.favored) {
                CircleRepository
                        .getInstance()
                        .addFavoriteTopic(viewHolder.circleId, viewHolder.topicId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(MainThreadScheduler.mainThread())
                        .subscribe(new RecentTopicCallback(this));
            } else {
                CircleRepository
                        .getInstance()
						.removeFavoriteTopic(viewHolder.circleId, viewHolder.topicId)
						.subscribeOn(Schedulers.io())
						.observeOn(MainThreadScheduler.mainThread())
						.subscribe(new RecentTopicErrorCallback(this));
			}
			break;
		}

		// Setting the field to null after dismiss means a later call finds no dialog and skips
		// this step.
		if (viewHolder.optionsDialog != null) {
			viewHolder.optionsDialog.dismiss();
			viewHolder.optionsDialog = null;
		}

    }

}
