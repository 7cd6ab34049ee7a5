/*
 * Copies the media player's current position into the voice progress bar and time text. It then
 * reposts the activity's progressRunnable after 100 ms, so updates repeat until the runnable is
 * removed from progressHandler.
 */
package cn.com.renlaza.diandi.ui.publish;

class ProgressUpdateRunnable implements Runnable {
    final PublishSpaceStatusActivity2 activity;

    ProgressUpdateRunnable(PublishSpaceStatusActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.voiceProgressBar.setProgress(activity.mediaPlayer
                .getCurrentPosition());
        activity.voiceTimeText
                .setText(activity.getDuration(activity.mediaPlayer
                        .getCurrentPosition()));
        activity.progressHandler.postDelayed(activity.progressRunnable, 100);
    }
}
