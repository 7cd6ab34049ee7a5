package cn.com.renlaza.diandi.ui.homepage;

import android.os.Bundle;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.ui.BaseActivity;
import cn.com.renlaza.diandi.ui.comment.ItemDetailFragment;

/**
 * One status with its likes and comments: shows ItemDetailFragment for the "mid" extra, and with
 * "share" the status can be shared.
 */
public class MsgDetailPageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_list);
        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.comment_list_container_layout, ItemDetailFragment.newInstance(
                    getIntent().getLongExtra("mid", 0L), getIntent().getBooleanExtra("share", false))).commit();
        }
    }
}
