/*
 * Shows a swipeable full-screen gallery of remote images passed through the intent, with optional
 * per-image text and link and an optional audio clip. onCreate copies the URLs and builds per-URL
 * long-image and GIF flags, then hands the lists to PhotoPagerAdapter, which makes one
 * PhotoPageFragment per URL and opens at the INDEX extra. Each fragment keeps its values in its
 * argument bundle and loads its image through ImageLoader with an authorized request. GIFs and
 * still images are shown in separate views, and each page offers an options dialog and a download
 * into external storage. onPause releases the audio player when it is marked as playing.
 */
package cn.com.renlaza.diandi.ui.chooseimgs;

import android.app.AlertDialog;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import imaging.ImageLoader;
import app.circle.DiandiApplication;
import cn.com.renlaza.diandi.DianDiApp;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.ui.BaseActivity;
import cn.com.renlaza.diandi.utilities.GalleryViewPager;
import cn.com.renlaza.diandi.widget.photoview.PhotoView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;

import imagecache.CacheStrategy;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SimplePhototGallery extends BaseActivity {
    private static final Logger LOGGER = LoggerFactory.getLogger(SimplePhototGallery.class);
    ImageView audioIconView;
    /**
     * Parallel lists indexed by page position; urls decides the page count, and the two flag lists
     * always match its size, while texts and links may be shorter.
     */
    List<String> urls = new ArrayList<String>(), texts = new ArrayList<String>(), links = new ArrayList<String>();
    List<Boolean> isLongImgs = new ArrayList<Boolean>(), isGifs = new ArrayList<Boolean>();
    MediaPlayer mediaPlayer = null;
    boolean isPlaying = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_simple_photot_gallery);

        // The audio extra is optional; its size defaults to 0.
        if (getIntent().getExtras().containsKey("audio")) {
            playAudio(getIntent().getStringExtra("audio"), getIntent().getLongExtra("size", 0L));
        }
        GalleryViewPager gvp = (GalleryViewPager) findViewById(R.id.gallery_view_pager);
        urls.addAll(Arrays.asList(getIntent().getStringArrayExtra("URLs")));
        if (urls == null) {
            finish();
        } else {
            ArrayList<String> isLongImgInList = getIntent().getStringArrayListExtra("isLongImgs");
            ArrayList<String> isGifList = getIntent().getStringArrayListExtra("isGifs");
            // A flag is true only when the matching entry is the string "1". A missing list, a
            // shorter list or any other value gives false, so both flag lists end up exactly as
            // long as urls, which getItem relies on.
            for (int i = 0; i < urls.size(); i++) {
                if (isLongImgInList != null && isLongImgInList.size() > i && isLongImgInList.get(i).equals("1"))
                    isLongImgs.add(true);
                else
                    isLongImgs.add(false);
                if (isGifList != null && isGifList.size() > i && isGifList.get(i).equals("1"))
                    isGifs.add(true);
                else
                    isGifs.add(false);
            }

            // TEXTS and LINKS are copied only when present; if either is missing, its list stays
            // empty.
            if (getIntent().getExtras().containsKey("TEXTS"))
                texts.addAll(getIntent().getStringArrayListExtra("TEXTS"));
            if (getIntent().getExtras().containsKey("LINKS"))
                links.addAll(getIntent().getStringArrayListExtra("LINKS"));

            PhotoPagerAdapter adapter = new PhotoPagerAdapter(getSupportFragmentManager());
            gvp.setAdapter(adapter);
            // Opens at the INDEX extra, or at the first page when it is absent.
            gvp.setCurrentItem(getIntent().getIntExtra("INDEX", 0));
        }
    }

    @Override
    protected void onPause() {
        // The player is reset and released only when isPlaying is true; any exception from it is
        // logged and the pause continues.
        if (mediaPlayer != null && isPlaying) {
            try {
                mediaPlayer.reset();
                mediaPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        System.gc();
        super.onDestroy();
    }

    /**
     * A null or empty url leaves the icon alone, so only a real URL shows the play icon and
     * attaches the click handler, which receives the url and size.
     */
    private void playAudio(String url, long size) {
        if (!TextUtils.isEmpty(url)) {
            audioIconView = (ImageView) findViewById(R.id.image_audio_view);
            audioIconView.setVisibility(View.VISIBLE);
            ImageLoader.withActivity(this).loadResource(R.drawable.single_voice_play_icon).prepare().into(audioIconView);
            VoicePlayClickListener listener = new VoicePlayClickListener(this, url, size);
            audioIconView.setOnClickListener(listener);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key is consumed so no default menu handling runs; every other key goes to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * FragmentStatePagerAdapter destroys off-screen fragments and rebuilds them through getItem,
     * so each page must be buildable from the lists alone.
     */
    class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            //safe get text and link
            String text = null, link = null;
            // Positions past the end of texts or links get null, which bindViews treats as empty.
            if (texts.size() > position)
                text = texts.get(position);
            if (links.size() > position)
                link = links.get(position);
            return PhotoPageFragment.newInstance(urls.get(position), isLongImgs.get(position), text, link, isGifs.get(position));
        }

        @Override
        public int getCount() {
            return urls.size();
        }
    }

    /**
     * Static with a public empty constructor so the framework can recreate it; all its inputs
     * travel in the argument bundle written by newInstance and are read back in onCreate.
     */
    static class PhotoPageFragment extends Fragment {
        String url = null;
        String text = null, link = null;
        PhotoView photoView;
        ImageView gifView;
        FrameLayout gifContainer;
        boolean isLong = false, isGif = false;

        public static PhotoPageFragment newInstance(String url, boolean isLongImg, String extraText, String extraLink, boolean isGif) {
            final PhotoPageFragment fragment = new PhotoPageFragment();
            Bundle args = new Bundle();
            args.putString("arg_url", url);
            args.putBoolean("arg_is_long", isLongImg);
            args.putString("arg_text", extraText);
            args.putString("arg_link", extraLink);
            args.putBoolean("arg_is_gif", isGif);
            fragment.setArguments(args);
            return fragment;
        }

        public PhotoPageFragment() {
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            url = getArguments().getString("arg_url");
            text = getArguments().getString("arg_text");
            link = getArguments().getString("arg_link");
            isLong = getArguments().getBoolean("arg_is_long");
            isGif = getArguments().getBoolean("arg_is_gif");
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Inflated without a parent because the returned view is attached to the container by
            // the fragment machinery; setRetainInstance keeps the fragment across configuration
            // changes.
            View view = inflater.inflate(R.layout.photo_image_with_gif, null);
            setRetainInstance(true);
            bindViews(view);
            return view;
        }

        private void bindViews(View rootView) {
            gifContainer = (FrameLayout) rootView.findViewById(R.id.local_gif_img_container);
            gifContainer.setBackgroundResource(0);
            ScrollView extraTextContainer = (ScrollView) rootView.findViewById(R.id.append_ectra_container);
            TextView appendExtraText = (TextView) rootView.findViewById(R.id.append_extra_info);
            ImageView appendExtraUrl = (ImageView) rootView.findViewById(R.id.append_extra_url);
            photoView = (PhotoView) rootView.findViewById(R.id.local_photo_gallery_img);
            gifView = (ImageView) rootView.findViewById(R.id.local_gif_img);
            final ProgressBar progressView = (ProgressBar) rootView.findViewById(R.id.loading_progress);
            // The extra area hides only when both text and link are empty. With a link but no
            // text, the notice string fills the text, and click handlers for the text and the link
            // icon are set only when there is a link.
            if (TextUtils.isEmpty(text) && TextUtils.isEmpty(link)) {
                extraTextContainer.setVisibility(View.GONE);
                appendExtraUrl.setVisibility(View.GONE);
            } else {
                extraTextContainer.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(text))
                    appendExtraText.setText(text);
                else
                    appendExtraText.setText(R.string.open_link_notice);
                if (!TextUtils.isEmpty(link)) {
                    appendExtraUrl.setVisibility(View.VISIBLE);
                    appendExtraUrl.setOnClickListener(new LinkClickListener(this));
                    appendExtraText.setOnClickListener(new TextClickListener(this));
                }
            }

            // GIFs use gifView inside gifContainer and still images use the zoomable photoView,
            // and only one of the two is visible. Both load from the authorized request for url
            // with source caching, and the load listener gets the progress view.
            if (isGif) {
                //查看Gif的界面
                gifView.setVisibility(View.VISIBLE);
                gifContainer.setVisibility(View.VISIBLE);
                photoView.setVisibility(View.GONE);
                //设置宽高2着比,并添加listener完成后设置动画,长按的监听
                ImageLoader.withFragment(this).load(DianDiApp.createAuthorizedRequest(url)).asGif().cacheStrategy(CacheStrategy.SOURCE).intoTarget(new GifLoadListener(this, progressView));
                gifContainer.setOnClickListener(new GifClickListener(this));
                gifView.setOnClickListener(new GifTapListener(this));
                gifView.setOnLongClickListener(new GifLongClickListener(this));
            } else {
                gifView.setVisibility(View.GONE);
                gifContainer.setVisibility(View.GONE);
                photoView.setVisibility(View.VISIBLE);
                // Long images are shown with CENTER_CROP instead of the default scale type.
                if (isLong)
                    photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // An OutOfMemoryError while starting the load is caught and logged, so the page
                // stays up without an image.
                try {
                    ImageLoader.withFragment(this).load(DianDiApp.createAuthorizedRequest(url)).cacheStrategy(CacheStrategy.SOURCE).intoTarget(new PhotoLoadListener(this, photoView, progressView));
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
                photoView.setOnViewTapListener(new PhotoTapListener(this));
                photoView.setOnLongClickListener(new PhotoLongClickListener(this));
            }
        }

        /**
         * Lists the picture_option_items entries; a tap outside dismisses the dialog.
         */
        final void showOptionsDialog() {
            AlertDialog dialog = (new AlertDialog.Builder(getActivity()))
                    .setItems(R.array.picture_option_items, new OptionsClickListener(this))
                    .create();
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }

        /**
         * The name is the last segment of URL.getFile, which keeps any query, so a path ending in
         * a.jpg?x=1 gives a.jpg?x=1. A malformed url shows the failure toast and nothing is
         * downloaded.
         */
        final void downloadImage() {
            String filename = null;
            try {
                filename = new File(new URL(url).getFile()).getName();
            } catch (MalformedURLException e) {
                Toast.makeText(getActivity(), R.string.picture_saved_failed, Toast.LENGTH_SHORT).show();
                return;
            }
            File imageFile = new File(Environment.getExternalStorageDirectory(), "/diandi/save/");
            if (!imageFile.exists()) {
                imageFile.mkdirs();
            }
            File file = new File(imageFile, filename);
            // An existing file is not overwritten: the new one gets a dash and the current
            // milliseconds appended after the whole name, such as a.jpg-<millis>.
            if (file.exists()) {
                file = new File(imageFile, filename + '-' + System.currentTimeMillis());
            }

            AjaxCallback downloadCallback = new DownloadCallback(this);
            // The current auth token is sent in an Authorization header using the DiandiToken
            // scheme; DownloadCallback receives the result.
            downloadCallback.header("Authorization", "DiandiToken token=" + DiandiApplication.getInstance().getAuth().getToken());
            AQuery aQuery = new AQuery(getActivity());
            aQuery.download(url, file, downloadCallback);
        }
    }

}
