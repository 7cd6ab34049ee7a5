/*
 * Rx source that writes the fragment's default logo to a fixed file in external storage and hands
 * that File to its subscriber. It picks the event or circle artwork from isActivityCircle,
 * replaces any earlier logo.jpg, and reports IO failures through onError.
 */
package cn.com.renlaza.diandi.ui.contacts;

import android.os.Environment;

import cn.com.renlaza.diandi.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class DefaultLogoSaver implements rx.Observable.OnSubscribe {

    final CircleCreationFragment owner;

    DefaultLogoSaver(CircleCreationFragment owner) {
        this.owner = owner;
    }

    @Override
    public void call(Object o) {
        // The raw OnSubscribe receives an untyped subscriber, so it is cast before the copy
        // starts.
        saveDefaultLogo((rx.Subscriber) o);
    }

    // Copies the bundled default logo to external storage and emits the written file
    public void saveDefaultLogo(rx.Subscriber<? super Object> subscriber) {
        InputStream is;
        if (owner.isActivityCircle) {
            is = owner.host.getResources().openRawResource(R.raw.default_event_logo_icon);
        } else {
            is = owner.host.getResources().openRawResource(R.raw.default_circle_logo_icon);
        }
        File path = new File(Environment.getExternalStorageDirectory() + "/diandi/circle/photo/");
        if (!path.exists()) {
            path.mkdirs();
        }
        // Every run reuses the same path, so an earlier logo is deleted and recreated.
        File logo = new File(path, "logo.jpg");
        OutputStream output = null;
        try {
            if (logo.exists()) {
                logo.delete();
            }
            logo.createNewFile();
            output = new FileOutputStream(logo);
            byte[] buffer = new byte[1024];
            // Copies in 1024-byte chunks until read signals the end of the stream with -1.
            for (int len = 0; true; ) {
                len = is.read(buffer, 0, 1024);
                if (len == -1) {
                    break;
                }
                output.write(buffer, 0, len);
            }
            output.close();
            is.close();
            subscriber.onNext(logo);
        } catch (IOException e) {
            subscriber.onError(e);
        } finally {
            // Closing again here has no effect after the normal closes, since closing a closed
            // stream does nothing, and it releases both streams on the error path.
            try {
                is.close();
            } catch (IOException ignored) {
            }
            if (output != null) {
                try {
                    output.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
