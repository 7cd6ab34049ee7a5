package cn.com.renlaza.diandi.ui.chooseimgs;

import android.view.View;
import android.widget.ImageView;

class PhotoLoadTarget extends bl.d_2 {
    final PreviewGalleryFragment.PreviewPhotoFragment fragment;

    PhotoLoadTarget(PreviewGalleryFragment.PreviewPhotoFragment fragment, ImageView imageView) {
        super(imageView);
        this.fragment = fragment;
    }

    @Override
    public void a(bb.b_2 resource, bk.c_2<? super bb.b_2> glideAnimation) {
        // The base target sets the image first. The spinner is hidden only once a resource is
        // delivered.
        super.a(resource, glideAnimation);
        fragment.progressBar.setVisibility(View.GONE);
    }
}
