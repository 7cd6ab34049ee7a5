/*
 * Shows an issued invitation code and how many days it stays valid. newInstance packs both values
 * into the arguments bundle, onCreate reads them back, and onCreateView inflates the layout and
 * fills the two text views. The values must therefore be read before the views are bound. Passing
 * them as arguments keeps them when the system recreates the fragment.
 */
package cn.com.renlaza.diandi.ui.invitation;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.renlaza.diandi.R;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link InvitationResultFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class InvitationResultFragment extends Fragment {
    // the fragment initialization parameters
    private String invitationCode;
    /**
     * Stays 0 when no arguments were set, which selects the singular text below.
     */
    private int availableDate;

    TextView invitationCodeView;
    TextView availableDateView;

    public static InvitationResultFragment newInstance(
                                            String invitationCode,
                                            int availableDate) {
        InvitationResultFragment fragment = new InvitationResultFragment();
        Bundle args = new Bundle();
        args.putString("invitation_code", invitationCode);
        // These keys must match the ones read in onCreate.
        args.putInt("available_date", availableDate);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            invitationCode = getArguments().getString("invitation_code");
            availableDate = getArguments().getInt("available_date", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_invitation_result,
                container,
                false);
        // attachToRoot is false, so the container adds the returned view itself.
        this.bindViews(view);
        // Tells the host that this fragment contributes to the options menu.
        this.setHasOptionsMenu(true);
        return view;
    }

    private void bindViews(View view) {
        invitationCodeView = (TextView)view.findViewById(R.id.invitation_code_notice);
        invitationCodeView.setText(invitationCode);
        availableDateView = (TextView)view.findViewById(R.id.available_date_notice);
        String availableDateText = null;
        // Only counts above 1 use the plural template; 1, 0 and negative counts all use the
        // singular one. For example, 3 formats available_dates_notice with 3.
        if (availableDate > 1) {
            availableDateText =
                    String.format(
                            getString(R.string.available_dates_notice),
                            availableDate);
        } else {
            availableDateText =
                    String.format(
                            getString(R.string.available_date_notice),
                            availableDate);
        }
        availableDateView.setText(availableDateText);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

}
