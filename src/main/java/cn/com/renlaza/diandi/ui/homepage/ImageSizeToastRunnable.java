/*
 * Shows the image-size notice for one rejected path, formatted with its 1-based position in the
 * task's path list.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.widget.Toast;

import cn.com.renlaza.diandi.R;

class ImageSizeToastRunnable implements Runnable {

    final ImageCompressTask parent;

    ImageSizeToastRunnable(final ImageCompressTask task, final String s) {
        this.parent = task;
        this.path = s;
    }

    @Override
    public void run() {
        // indexOf returns the first match, so a duplicated path reports its first position; e.g.
        // index 2 is shown as 3.
        int index = parent.paths.indexOf(path);
        String message = parent.outer.activity.getString(R.string.image_size_notice);
        Toast.makeText(parent.outer.activity, String.format(message, index + 1), Toast.LENGTH_SHORT).show();
    }

    final String path;
}
