/*
 * Advances the listener's shared seconds counter by one and shows it as 00:SS, zero-padding single
 * digits.
 */
package cn.com.renlaza.diandi.ui.publish;

import android.widget.TextView;

import cn.com.renlaza.diandi.R;

class TimeTextUpdater implements Runnable {

	final RecordTimerTask timer;

	TimeTextUpdater(RecordTimerTask recordTimerTask) {
		this.timer = recordTimerTask;
	}

	@Override
	public void run() {
		// Trace: a counter of 8 shows 09 and a counter of 9 shows 10. The call after 59 is shown
		// finds 59, resets the counter to 0 and shows 01:00.
		if (timer.owner.seconds >= 59) {
			timer.owner.seconds = 0;
			timer.owner.activity.recordTimeText.setText(timer.owner.activity
					.getString(R.string.voice_recording_time_notice, "01", "00"));
		} else {
			TextView timeText = timer.owner.activity.recordTimeText;
			timeText
					.setText(timer.owner.activity
							.getString(
									R.string.voice_recording_time_notice,
									new Object[] {
											"00",
											(timer.owner.seconds >= 9) ? (++timer.owner.seconds)
													: ("0" + (++timer.owner.seconds)) }));
		}
	}
}
