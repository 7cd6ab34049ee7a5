/*
 * Shows the installed app version and checks it against the newest version reported by
 * UserManager. onAttach stores the host activity, which bindViews needs for the package lookup and
 * the click listeners use later. onCreateView binds the views and subscribes to getDiandiVersions
 * on an io thread, with results delivered on the main thread. AboutVersionCallback hands the first
 * entry to showVersion, which either reveals the new-version panel with its notes and download URL
 * or shows the no-update notice. WebsiteLinkListener reads downloadUrl from this fragment, and
 * both listeners use activity.
 */
package cn.com.renlaza.diandi.ui.settings;

import app.circle.UserManager;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model.user.DiandiVersion;

/**
 * app更新
 */
public class AboutFragment extends android.support.v4.app.Fragment {

    TextView currentVersionView;
    TextView newVersionView;
    TextView noUpdateView;
    LinearLayout newVersionContainer;
    TextView licenceLink;

    LinearLayout featureContainer;
    TextView downloadButton;
    /**
     * Set in onAttach, which the lifecycle runs before onCreateView, so bindViews can already use
     * it.
     */
    GlobalAppSettingsActivity activity;
    String versionName = "";
    /**
     * Stays 0 if the package lookup fails, and then any reported version code above 0 counts as
     * newer.
     */
    Integer versionCode = 0;
    /**
     * Empty until showVersion finds a newer version with a URL; WebsiteLinkListener does nothing
     * while it is empty.
     */
    String downloadUrl = "";
    rx.Subscription versionSubscription;
    private String argParam1;
    private String argParam2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            argParam1 = getArguments().getString("param1");
            argParam2 = getArguments().getString("param2");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_system_about_setting, container, false);
        bindViews(v);

        // The latest version is requested each time the view is created, and dropped when it is
        // destroyed. AboutVersionCallback passes the first entry to showVersion.
        versionSubscription = UserManager.getInstance().getDiandiVersions()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new AboutVersionCallback(this));

        return v;
    }

    private void bindViews(View v) {
        currentVersionView = (TextView) v.findViewById(R.id.current_version_code_notice_view);
        PackageManager manager = activity.getPackageManager();
        // On NameNotFoundException the name stays empty, so the notice is formatted with an empty
        // version.
        try {
            PackageInfo info = manager.getPackageInfo(
                    activity.getPackageName(), 1);
            versionName = info.versionName.trim();
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        currentVersionView.setText(String.format(getString(R.string.current_version_notice),
                versionName));

        noUpdateView = (TextView) v.findViewById(R.id.result_no_need_to_update_view);
        newVersionContainer = (LinearLayout) v.findViewById(R.id.result_new_version_fount_container_view);
        featureContainer = (LinearLayout) v.findViewById(R.id.new_add_feature_intro_container);
        newVersionView = (TextView) v.findViewById(R.id.new_version_code);
        downloadButton = (TextView) v.findViewById(R.id.download_new_version_view);
        downloadButton.setOnClickListener(new WebsiteLinkListener(this));

        licenceLink = (TextView) v.findViewById(R.id.check_software_licence);
        licenceLink.setOnClickListener(new LicenceClickListener(this));
    }

    void showVersion(DiandiVersion version) {
        // Example: installed code 12 against a reported 13 shows the new-version panel, while 12
        // against 12 or 11 shows the no-update notice.
        if (versionCode < version.getVersionCode()) {
            newVersionContainer.setVisibility(View.VISIBLE);
            noUpdateView.setVisibility(View.GONE);
            newVersionView.setText(String.format(getString(R.string.new_version_found_notice),
                    version.getVersion()));

            // A null URL keeps whatever downloadUrl already held.
            if (version.getUrl() != null) {
                downloadUrl = version.getUrl();
            }

            // Cleared first, so a repeated result replaces the release notes instead of adding a
            // second entry.
            featureContainer.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(activity);
            View itemBody = inflater.inflate(R.layout.simple_release_feature_layout, null);
            TextView messages = (TextView) itemBody.findViewById(R.id.feature_intro_messages_view);
            messages.setText(version.getDetail());
            featureContainer.addView(itemBody);

        } else {
            noUpdateView.setVisibility(View.VISIBLE);
            newVersionContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the request, so a late result no longer reaches showVersion after the views are
        // gone.
        versionSubscription.unsubscribe();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host to be a GlobalAppSettingsActivity; any other activity throws
        // ClassCastException here.
        this.activity = (GlobalAppSettingsActivity) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

}
