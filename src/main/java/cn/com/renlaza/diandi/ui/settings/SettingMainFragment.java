/*
 * Top-level settings page. It inflates the main settings layout, shows or hides a red-dot badge
 * from a flag passed at creation, and wires four rows to listener classes that call back into the
 * host GlobalAppSettingsActivity through the activity field. reddotView is shared with
 * AboutClickListener, which hides it when the About row is tapped.
 */
package cn.com.renlaza.diandi.ui.settings;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.renlaza.diandi.R;

public class SettingMainFragment extends Fragment {

    /**
     * Set in onAttach and used by the row listeners. The cast there throws if the host is any
     * other activity type.
     */
    GlobalAppSettingsActivity activity;

    View reddotView;

    /**
     * Stays false when the fragment is created without arguments.
     */
    private Boolean showReddot = false;

    /**
     * Stores the flag under the key "version", which onCreate reads back. reddot must be non-null,
     * because putBoolean takes a primitive and unboxing null throws.
     */
    public static SettingMainFragment newInstance(Boolean reddot) {
        SettingMainFragment fragment = new SettingMainFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("version", reddot);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (GlobalAppSettingsActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // getBoolean returns false when the key is missing from the arguments.
            showReddot = getArguments().getBoolean("version");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_setting_main_page, container, false);
        bindViews(rootView);

        return rootView;
    }

    private void bindViews(View rootView) {
        reddotView = rootView.findViewById(R.id.reddot_notice_view);

        // Runs on every view creation, so the badge follows the creation flag again even after
        // AboutClickListener hid it.
        if (showReddot) {
            reddotView.setVisibility(View.VISIBLE);
        } else {
            reddotView.setVisibility(View.GONE);
        }

        rootView.findViewById(R.id.new_msg_notice_setting).setOnClickListener(new NewMsgNoticeClickListener(this));
        rootView.findViewById(R.id.password_setting).setOnClickListener(new PasswordSettingClickListener(this));
        rootView.findViewById(R.id.system_about_setting).setOnClickListener(new AboutClickListener(this));
        rootView.findViewById(R.id.view_feedback_layout).setOnClickListener(new FeedbackClickListener(this));
    }
}
