package cn.com.renlaza.diandi;

import cn.com.renlaza.diandi.utilities.AppDirs;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Runs beside the login check while the splash shows: makes sure the folder the app downloads
 * media into exists before any screen needs it.
 */
class SplashWorker implements Runnable {
    final static private Logger log = LoggerFactory.getLogger(SplashWorker.class);
    final SplashScreenActivity activity;

    SplashWorker(SplashScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        File dir = new File(AppDirs.root);
        log.info("storage folder {} ready: {}", dir, dir.isDirectory() || dir.mkdirs());
    }
}
