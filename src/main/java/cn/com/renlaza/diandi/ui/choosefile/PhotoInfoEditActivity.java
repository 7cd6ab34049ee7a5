/*
 * Lets the user page through photos, edit a description and a URL for each, and then return the
 * edited values. The intent supplies three parallel lists, path, extra and url, matched by index.
 * The extras and URLs are moved into two static maps keyed by path; the pages read these maps when
 * they are created, and the static update methods write to them. The done action rebuilds both
 * lists in path order from the maps and returns all three lists as the OK result. Because the maps
 * are static, every instance shares them and they outlive the activity.
 */
package cn.com.renlaza.diandi.ui.choosefile;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import imaging.ImageLoader;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.ui.BaseActivity;
import cn.com.renlaza.diandi.utilities.GalleryViewPager;
import cn.com.renlaza.diandi.utilities.StringUtils;
import cn.com.renlaza.diandi.widget.photoview.PhotoView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PhotoInfoEditActivity extends BaseActivity {
    private static final Logger LOG = LoggerFactory.getLogger(PhotoInfoEditActivity.class);

    ArrayList<String> paths;
    /**
     * These maps are static so that the static page fragment class can reach them through the
     * static update methods.
     */
    static HashMap<String, String> extraByPath = new HashMap<>();
    static HashMap<String, String> urlByPath = new HashMap<>();

    GalleryViewPager viewPager;
    PhotoPagerAdapter pagerAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_info_edit);

        f().b(R.drawable.blank_stack);
        f().a(R.drawable.back_icon_with_size);
        f().b(true);

        setTitle(R.string.photo_edit_title);

        // extra and url must be at least as long as path, because each index of path is looked up
        // in both. A path listed twice keeps the values from its last index.
        int targetPosition = getIntent().getIntExtra("position", 0);
        paths = getIntent().getStringArrayListExtra("path");
        ArrayList<String> extras = getIntent().getStringArrayListExtra("extra");
        ArrayList<String> urls = getIntent().getStringArrayListExtra("url");

        for(int i = 0; i < paths.size(); i++){
            String path = paths.get(i);
            urlByPath.put(path, urls.get(i));
            extraByPath.put(path, extras.get(i));
        }

        viewPager = (GalleryViewPager) findViewById(R.id.photo_view_gallery);
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(targetPosition);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.photo_info_edit, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            // Up hides the keyboard and leaves without setting a result.
            case android.R.id.home:
                // Respond to the action bar's Up/Home button
                StringUtils.hideSoftInput(viewPager);
                onBackPressed();
                break;
            case R.id.action_done:
                // Handle confirm request
                HashMap<String, String> extraMap = getExtras();
                HashMap<String, String> urlMap = getUrls();
                ArrayList<String> extras = new ArrayList<>();
                ArrayList<String> urls = new ArrayList<>();
                for(String path : paths){
                    LOG.info("extra is " + extraMap.get(path));
                    LOG.info("url is " + urlMap.get(path));
                    extras.add(extraMap.get(path));
                    urls.add(urlMap.get(path));
                }
                Intent data = new Intent();
                data.putStringArrayListExtra("path", paths);
                data.putStringArrayListExtra("extra", extras);
                data.putStringArrayListExtra("url", urls);

                StringUtils.hideSoftInput(viewPager);
                setResult(RESULT_OK, data);
                finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * FragmentStatePagerAdapter can destroy pages and build them again, so getItem reads the
     * current map values on every call, and a rebuilt page shows the latest stored text.
     */
    class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            String path = paths.get(i);
            return PhotoPageFragment.newInstance(path, urlByPath.get(path),
                    extraByPath.get(path));
        }

        @Override
        public int getCount() {
            return paths.size();
        }
    }

    public HashMap<String, String> getExtras() {
        return extraByPath;
    }

    public HashMap<String, String> getUrls() {
        return urlByPath;
    }

    /**
     * A later call for the same path replaces the earlier value, and the done action reads
     * whatever is stored last.
     */
    static void updateExtra(String extra, String path) {
        extraByPath.put(path, extra);
    }

    static void updateUrl(String url, String path) {
        urlByPath.put(path, url);
    }

    /**
     * One pager page. It shows the photo with a loading indicator and two text fields filled from
     * its arguments. Taps, clear buttons and text changes are passed to helper objects that
     * receive this fragment.
     */
    static class PhotoPageFragment extends Fragment {
        PhotoView photoView;
        String path = "";
        String url = "";
        String extra = "";

        EditText descriptionEdit;
        EditText urlEdit;
        ImageView clearDescriptionButton;
        ImageView clearUrlButton;

        /**
         * The public no-argument constructor lets the framework recreate the fragment. Data
         * reaches it only through the arguments set in newInstance.
         */
        public PhotoPageFragment() {
        }

        static PhotoPageFragment newInstance(String path, String url, String extra) {
            PhotoPageFragment fragment = new PhotoPageFragment();

            Bundle args = new Bundle();
            args.putString("path", path);
            args.putString("url", url);
            args.putString("extra", extra);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Values are read once here, so edits reach the pager only through the static maps.
            Bundle bundle = getArguments();
            path = bundle.getString("path");
            url = bundle.getString("url");
            extra = bundle.getString("extra");
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.photo_view_gallery_fragment_layout, null);
            // Keeps this fragment object, and its fields, across configuration changes.
            setRetainInstance(true);

            photoView = (PhotoView) view.findViewById(R.id.photo_view);
            ProgressBar loadingProgressBar = (ProgressBar) view.findViewById(R.id.loading_progress);

            // measure the image bounds, use center crop for very long images
            File photo = new File(path);
            BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
            // With inJustDecodeBounds set, decodeFile fills outWidth and outHeight without loading
            // the pixels.
            bmpFactoryOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, bmpFactoryOptions);
            // Integer ratio of the long side to the short side. For example, 300 by 3000 gives 10,
            // which is above 8, so the image is centre-cropped; 300 by 2500 gives 8 and keeps the
            // default scale type.
            int ratio = Math.max(bmpFactoryOptions.outWidth, bmpFactoryOptions.outHeight) /
                    Math.min(bmpFactoryOptions.outWidth, bmpFactoryOptions.outHeight);
            if (ratio > 8) {
                photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }

            // The image loads asynchronously into a ProgressImageTarget built from the photo view
            // and the progress bar.
            ImageLoader.with(this).load(photo).into(
                    new ProgressImageTarget(this, photoView, loadingProgressBar));

            photoView.setOnViewTapListener(new PhotoTapHandler(this));

            descriptionEdit = (EditText) view.findViewById(R.id.img_description_edit);
            descriptionEdit.setText(extra);
            urlEdit = (EditText) view.findViewById(R.id.img_url_edit);
            urlEdit.setText(url);

            clearDescriptionButton = (ImageView)view.findViewById(R.id.clear_search_input);
            clearUrlButton = (ImageView)view.findViewById(R.id.clear_search_input2);

            clearDescriptionButton.setOnClickListener(new ClearDescriptionListener(this));
            clearUrlButton.setOnClickListener(new ClearUrlListener(this));

            descriptionEdit.addTextChangedListener(new DescriptionWatcher(this));
            urlEdit.addTextChangedListener(new UrlWatcher(this));
            return view;
        }
    }
}
