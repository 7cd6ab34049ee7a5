/*
 * Lets the user browse external storage one directory at a time, each shown by a FileListFragment,
 * and returns the chosen file's absolute path. Each opened directory goes on the fragment back
 * stack under its own path, so onBackStackChanged can recover currentPath from the top entry, and
 * the title follows navigation in both directions. Tapping a directory opens it, and tapping a
 * file finishes with RESULT_OK. Removal of the storage medium, noticed while the activity is
 * resumed, finishes with RESULT_CANCELED.
 */
package cn.com.renlaza.diandi.ui.choosefile;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentManager;
import android.view.MenuItem;
import android.widget.Toast;

import cn.com.renlaza.diandi.R;

import base.ToolbarActivity;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FileChooserActivity extends ToolbarActivity implements FragmentManager.OnBackStackChangedListener,
        FileListFragment.Callbacks {
    private static final Logger LOG = LoggerFactory.getLogger(FileChooserActivity.class);

    /**
     * This is both the starting directory and the base for titles. It is read once, when the class
     * is initialised.
     */
    public static final String externalStorageRoot = Environment.getExternalStorageDirectory()
            .getAbsolutePath();

    private String currentPath;
    private FragmentManager fragmentManager;

    /**
     * It is registered only between onResume and onPause, which keeps the register and unregister
     * calls paired.
     */
    private BroadcastReceiver mediaRemovedReceiver = new MediaRemovedReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.simple_container_layout);
        fragmentManager = getSupportFragmentManager();
        fragmentManager.addOnBackStackChangedListener(this);
        f().b(R.drawable.blank_stack);
        f().a(true);

        f().a(R.drawable.back_icon_with_size);

        // Only a fresh start adds the first fragment. After recreation, the fragment manager
        // restores the fragments itself, and only the path is read back from the bundle.
        if (savedInstanceState == null) {
            currentPath = externalStorageRoot;
            showInitialFragment();
        } else {
            currentPath = savedInstanceState.getString("path");
        }
        setTitle(getTitleForPath(currentPath));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterMediaReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerMediaReceiver();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("path", currentPath);
    }

    @Override
    public void onBackStackChanged() {
        int stackCount = fragmentManager.getBackStackEntryCount();

        if (stackCount > 0) {
            // Entry names are the paths given to addToBackStack in openDirectory, so the top name
            // is the directory now shown. An empty stack means only the root fragment from
            // showInitialFragment remains.
            currentPath = fragmentManager.getBackStackEntryAt(stackCount - 1).getName();
        } else {
            currentPath = externalStorageRoot;
        }

        setTitle(getTitleForPath(currentPath));
    }

    /**
     * The root shows as the phone_sd_dir string, and a longer path shows the part after the root.
     * For example, root "/sdcard" and path "/sdcard/DCIM" give "/DCIM". A path shorter than the
     * root is shown whole.
     */
    private String getTitleForPath(String path) {
        String newTitle;
        if (path.equals(externalStorageRoot)) {
            newTitle = getString(R.string.phone_sd_dir);
        } else {
            int rootLength = externalStorageRoot.length();
            int pathLength = path.length();

            if (pathLength < rootLength) {
                newTitle = path.substring(0);
            } else {
                newTitle = path.substring(rootLength);
            }
        }
        return newTitle;
    }

    private void showInitialFragment() {
        FileListFragment listFragment = FileListFragment.newInstance(currentPath);
        fragmentManager.beginTransaction()
                .add(android.R.id.content, listFragment).commit();
    }

    /**
     * replace keeps a single list on screen, and the back-stack entry lets Back return to the
     * previous directory.
     */
    private void openDirectory(File directory) {
        currentPath = directory.getAbsolutePath();

        FileListFragment listFragment = FileListFragment.newInstance(currentPath);

        fragmentManager.beginTransaction()
                .replace(android.R.id.content, listFragment).addToBackStack(currentPath).commit();
    }

    /**
     * A null file means cancel, which is how MediaRemovedReceiver ends the chooser.
     */
    final void finishWithFile(File selectedFile) {
        if (selectedFile != null) {
            Intent data = new Intent();

            data.putExtra("path", selectedFile.getAbsolutePath());

            setResult(RESULT_OK, data);
            finish();
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean res;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Respond to the action bar's Up/Home button
                onBackPressed();
                res = true;
                break;
            default:
                res = super.onOptionsItemSelected(item);
        }
        return res;
    }

    @Override
    public void onFileSelected(File selectedFile) {
        if (selectedFile != null) {
            if (selectedFile.isDirectory()) {
                openDirectory(selectedFile);
            } else {
                finishWithFile(selectedFile);
            }
        } else {
            Toast.makeText(this, R.string.error_selecting_file, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    private void registerMediaReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_REMOVED);
        // Media broadcasts carry a file: URI, and a filter without a data scheme would not match
        // them.
        filter.addDataScheme("file");
        registerReceiver(mediaRemovedReceiver, filter);
    }

    private void unregisterMediaReceiver() {
        unregisterReceiver(mediaRemovedReceiver);
    }

}
