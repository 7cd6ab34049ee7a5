/*
 * Entry activity that routes the launch intent. Notification launches open friend requests or a
 * circle chat, and shared images or text open the publish screen; each of these finishes at once.
 * Otherwise it warns on low storage and finishes if it is not the task root. Else it shows the
 * splash layout, starts a SplashWorker thread and runs auto-login on an IO thread.
 * AuthResultHandler then moves to the home page or the feature introduction on the main thread.
 */
package cn.com.renlaza.diandi;

import api.AppUtils;

import app.circle.DiandiApplication;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.widget.Toast;

import cn.com.renlaza.diandi.ui.FeatureIntroScreenActivity;
import cn.com.renlaza.diandi.ui.contacts.FriendshipRequestActivity;
import cn.com.renlaza.diandi.ui.homepage.HomePageActivity2;
import cn.com.renlaza.diandi.ui.homepage.SingleCircleActivity2;
import cn.com.renlaza.diandi.ui.publish.PublishSpaceStatusActivity2;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SplashScreenActivity extends Activity {
    final static private Logger log = LoggerFactory.getLogger(SplashScreenActivity.class);
    /**
     * Set in onCreate; when false, de.a_2 and de.b_2 are called before the layout is set.
     */
    Boolean debuggable = false;

    private void checkStorageSpace(){
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        Long availableBytes = 0L;
        // Above API 17 the long-returning methods are used. Below it the block count is cast to
        // long before multiplying, so the product cannot overflow int. Example: 50,000 blocks of
        // 4,096 bytes give 204,800,000, which is over the limit.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
            availableBytes = statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong();
        } else {
            availableBytes = (long) statFs.getAvailableBlocks() * statFs.getBlockSize();
        }
        // Warns only when 0 < free < 100 × 1024 × 1024 = 104,857,600 bytes; a reading of 0 shows
        // nothing.
        if (availableBytes > 0 && availableBytes < 100 * 1024 * 1024) {
            Toast.makeText(this, R.string.memory_short_notice,
                    Toast.LENGTH_SHORT).show();
        }
    }

  @Override
    protected  void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        // Notification launches are handled before anything else and always finish here, even when
        // nothing was started, such as with an empty cid.
        if(extras != null && extras.containsKey("isNotifyFriend")){
            if(getIntent().getBooleanExtra("isNotifyFriend", false)){
                startActivity(new Intent(this, FriendshipRequestActivity.class));
            }
            else{
                    String cid = getIntent().getStringExtra("cid");
                if(!TextUtils.isEmpty(cid)){
                    Intent intent = new Intent(this, SingleCircleActivity2.class);
                    // cid arrives as a string but is passed on as a long; a non-numeric value
                    // throws NumberFormatException.
                    intent.putExtra("cid", Long.parseLong(cid));
                    intent.putExtra("chat",true);
                    startActivity(intent);
                }
            }
            finish();
            return;
        }

        // Share intents need both an action and a MIME type. A SEND whose type is neither image/
        // nor text/ falls through to the normal startup below.
        if(!TextUtils.isEmpty(getIntent().getAction())
            && !TextUtils.isEmpty(getIntent().getType())){
            if (Intent.ACTION_SEND.equals(getIntent().getAction())) {
                if (getIntent().getType().startsWith("image/")) {
                    final Uri data = getIntent().getParcelableExtra(Intent.EXTRA_STREAM);
                    // With a stream present, the publish screen opens even if no path survived, so
                    // it may receive an empty list.
                    if(data != null){
                        final ArrayList<String> paths = new ArrayList<String>();
                        final String path = getPathFromUri(data);
                        if(path != null && new File(path).exists()){
                            paths.add(path);
                        }
                        openPublishWithPaths(paths);
                    }
                    finish();
                    return;
                } else if (getIntent().getType().startsWith("text/")) {
                    String text = getIntent().getStringExtra(Intent.EXTRA_TEXT);
                    if(!TextUtils.isEmpty(text)){
                        Intent intent = new Intent(this, PublishSpaceStatusActivity2.class);
                        intent.putExtra("text", text);
                        startActivity(intent);
                    }
                    finish();
                    return;
                }
            }else if(Intent.ACTION_SEND_MULTIPLE.equals(getIntent().getAction())
                && getIntent().getType().startsWith("image/")){
                final ArrayList<Uri> datas = getIntent().getParcelableArrayListExtra(Intent.EXTRA_STREAM);
                if(datas != null && datas.size()>0){
                    final ArrayList<String> paths = new ArrayList();
                    final Iterator<Uri> iterator = datas.iterator();
                    while(iterator.hasNext()){
                        Uri data = iterator.next();
                        if(data == null) continue;
                        final String path = getPathFromUri(data);
                        if(path != null && new File(path).exists()){
                            paths.add(path);
                        }
                    }
                    // Unlike a single image send, the publish screen opens here only if at least
                    // one existing file was found.
                    if(paths.size() > 0) {
                        openPublishWithPaths(paths);
                    }
                }
                finish();
                return;
            }
        }
        // Runs before the task-root check, so the warning can show even when this activity then
        // finishes.
        checkStorageSpace();

        // When this activity is not the root of its task it closes right away, and none of the
        // setup below runs.
        if (!isTaskRoot()) {
            finish();
        }else {
            debuggable = AppUtils.isDebuggable(getApplicationContext());
            if(!debuggable) {
                de.a_2.a(true);
                de.b_2.c(this);
            }
            setContentView(R.layout.activity_splash_screen);
            // The worker thread and auto-login run side by side; only the login result moves on
            // from this screen.
            startAuthThread();
            try {
                // An exception thrown while setting up the login chain goes straight to the
                // feature introduction.
                DiandiApplication.getInstance().autoLogin().subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new AuthResultHandler(this));
            }
            catch (Exception e)
            {
                openFeatureIntro();
            }
        }
    }

    /**
     * A file scheme or no scheme uses the URI path directly, and a content URI is queried for its
     * _data column. Any other scheme, a missing row or a missing column gives null.
     */
    String getPathFromUri(Uri contentUri){
        String filePath = null;
        if (contentUri == null) {
            return filePath;
        }
        final String scheme = contentUri.getScheme();
        if (scheme == null)
            filePath = contentUri.getPath();
        else if ("file".equals(scheme)) {
            filePath = contentUri.getPath();
        } else if ("content".equals(scheme)) {

            String[] filePathColumn = { "_data" };
            final Cursor cursor = getContentResolver().query(contentUri, filePathColumn, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    if (columnIndex > -1) {
                        filePath = cursor.getString(columnIndex);
                    }
                }
                // The cursor is closed whether or not a row was found.
                cursor.close();
            }
        }
        return filePath;
    }

    void openPublishWithPaths(final ArrayList<String> paths){
        Intent intent = new Intent(this, PublishSpaceStatusActivity2.class);
        intent.putStringArrayListExtra("paths", paths);
        startActivity(intent);
    }

  /**
   * Back presses are ignored on this screen.
   */
  @Override
    public void onBackPressed()
    {
    }

    void startAuthThread()
    {
        new Thread(new SplashWorker(this)).start();
    }

    final void openFeatureIntro()
    {
        startActivity(new Intent(this, FeatureIntroScreenActivity.class));
        // Fades between the splash and the introduction instead of using the default transition.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        // Finishing removes the splash from the back stack, so back from the introduction does not
        // return here.
        finish();
    }

    final  void openHomePage()
    {
        startActivity(new Intent(this, HomePageActivity2.class));
        finish();
    }

}
