/*
 * Shows a swipeable pager of previews for a list of image file paths given as fragment arguments,
 * one PreviewPhotoFragment per path, each with a checkbox. Check states are kept in the static
 * checkedState map, which every path enters as checked. PhotoCheckChangeListener updates that map
 * and reports changes to the host activity through the static listener. The host must implement
 * OnImageCheckedListener. The listener is set in onAttach and cleared in onDetach, so check
 * changes can only be reported while the fragment is attached.
 */
package cn.com.renlaza.diandi.ui.chooseimgs;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.utilities.GalleryViewPager;
import cn.com.renlaza.diandi.widget.photoview.PhotoView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link PreviewGalleryFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class PreviewGalleryFragment extends Fragment {
    /**
     * Argument key for the path list, written by newInstance and read in onCreate.
     */
    private static final String ARG_PARAM_LIST_PATHS = "param1";
    MultiImagesSelectionAndSendActivity activity;
    static OnImageCheckedListener listener;

    ArrayList<String> paths = new ArrayList<>();
    /**
     * Shared by every instance and page. onCreate only adds or overwrites entries, so paths from
     * earlier instances stay in the map.
     */
    static HashMap<String, Boolean> checkedState = new HashMap<>();

    GalleryViewPager viewPager;
    GalleryPagerAdapter adapter;

    public interface OnImageCheckedListener {
        void onImageChecked(String path, boolean checked);
    }

    public static PreviewGalleryFragment newInstance(ArrayList<String> images) {
        PreviewGalleryFragment fragment = new PreviewGalleryFragment();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(ARG_PARAM_LIST_PATHS, images);
        fragment.setArguments(bundle);
        return fragment;
    }

    public PreviewGalleryFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Activity act) {
        super.onAttach(act);
        // Both casts throw ClassCastException unless the host is a
        // MultiImagesSelectionAndSendActivity that also implements OnImageCheckedListener.
        this.activity = (MultiImagesSelectionAndSendActivity) act;
        listener = (OnImageCheckedListener) act;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            try {
                // If the list is absent, addAll gets null and throws NullPointerException. The
                // catch prints it, leaving zero pages.
                paths.addAll(getArguments().getStringArrayList(ARG_PARAM_LIST_PATHS));
                for (String path : paths) {
                    // Every path starts checked. A path listed twice gets two pages but shares one
                    // map entry, so both pages show the same state.
                    checkedState.put(path, true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_preview_photo_gallery, container, false);
        initViewPager(view);

        return view;
    }

    private void initViewPager(View view) {
        viewPager = (GalleryViewPager) view.findViewById(R.id.gallery_view_pager);
        // Pages are managed by the fragment manager given to this fragment, not by a child
        // manager.
        adapter = new GalleryPagerAdapter(getFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
    }

    static class PreviewPhotoFragment extends Fragment {
        String path = "";
        PhotoView photoView;
        ProgressBar progressBar;

        public PreviewPhotoFragment() {
        }

        static PreviewPhotoFragment newInstance(String path) {
            PreviewPhotoFragment fragment = new PreviewPhotoFragment();
            Bundle bundle = new Bundle();
            bundle.putString("path", path);
            fragment.setArguments(bundle);

            return fragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Without arguments, getArguments returns null and this line throws. Pages should be
            // built through newInstance.
            path = getArguments().getString("path");
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Asks for the page instance to be kept across configuration changes.
            setRetainInstance(true);
            View view = inflater.inflate(R.layout.adapter_simple_preview_gallery_item_layout, null);
            photoView = (PhotoView) view.findViewById(R.id.local_photo_gallery_img);
            progressBar = (ProgressBar) view.findViewById(R.id.loading_progress);

            CheckBox checkBox = (CheckBox) view.findViewById(R.id.image_original_file_check);
            // The path must already have an entry in checkedState, which the outer onCreate
            // ensures for listed paths. Otherwise get returns null and unboxing throws.
            checkBox.setChecked(checkedState.get(path));
            // The listener is attached after setChecked, so setting the initial state is not
            // written back or reported to the host.
            checkBox.setOnCheckedChangeListener(new PhotoCheckChangeListener(this));

            BitmapFactory.Options options = new BitmapFactory.Options();
            // Only the image's width and height are decoded here; no pixels are loaded.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int maxSide = Math.max(options.outWidth, options.outHeight);
            int minSide = Math.min(options.outWidth, options.outHeight);
            // Integer division: 4000x400 gives 10 and a 900x100 image gives 9, both switching to
            // CENTER_CROP. 850x100 gives 8, which keeps the default scale.
            if (maxSide / minSide > 8) {
                photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            final File file = new File(path);
            am.h_2.a(this).load(file).into(new PhotoLoadTarget(this, photoView));

            return view;
        }
    }

    class GalleryPagerAdapter extends FragmentStatePagerAdapter {

        public GalleryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each call builds a fresh page for the path at that index. The count comes from
            // paths, so an empty list shows no pages.
            return PreviewPhotoFragment.newInstance(paths.get(position));
        }

        @Override
        public int getCount() {
            return paths.size();
        }
    }
}
