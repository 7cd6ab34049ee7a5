/*
 * Shows the invite-friends screen. It has a search field that opens a separate search page when
 * touched, and three entries: phone contacts, sending an invitation and using an invitation code,
 * each with its own click listener. checkPhoneBound reads the current user's phone. When that
 * phone is null or empty it shows a dialog offering to bind a phone and returns false.
 * showInvitationDialog builds a channel-choice dialog with three channel rows and a cancel row.
 * Both dialogs are rebuilt on every call, kept in fields, and close on a touch outside.
 */
package cn.com.renlaza.diandi.ui.contacts;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model2.User;
import base.ToolbarActivity;
import app.circle.DiandiApplication;

public class AddContactActivity extends ToolbarActivity {

    EditText searchEdit;
    /**
     * These hold the most recently created dialogs. Each show method overwrites its field with a
     * new instance.
     */
    AlertDialog channelDialog;
    AlertDialog phoneDialog =null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_contact);
        getActionBarCompat().setHomeAsUpEnabled(true);
        getActionBarCompat().setIcon(R.drawable.blank_stack);
        getActionBarCompat().setHomeAsUpIndicator(R.drawable.back_icon_with_size);
        setTitle(R.string.title_invite_diandi_friend);
        initViews();
    }

    private void initViews() {
        searchEdit = (EditText)findViewById(R.id.search_keywords_edit);
        searchEdit.setHint(R.string.search_notice);
        // The field is made non-focusable, so tapping it never brings up a keyboard here. The
        // touch listener opens the search page instead.
        searchEdit.setFocusable(false);
        searchEdit.setOnTouchListener(new SearchOpenTouchListener(this));
        findViewById(R.id.send_phone_invitation_view).setOnClickListener(new OpenPhoneContactsClickListener(this));
        findViewById(R.id.send_invitation_view).setOnClickListener(new ActivityClickListener(this));
        findViewById(R.id.use_invitation_view).setOnClickListener(new OpenInvitationCodeClickListener(this));
    }


    /**
     * Returns true only when the user's phone string is non-null and non-empty. Otherwise it shows
     * the bind prompt as a side effect and returns false, so a caller stops its invite action on
     * false.
     */
    public boolean checkPhoneBound(){
        User user = DiandiApplication.getInstance().getCurrentUser();
        if(user.getPhone()!=null && !"".equals(user.getPhone())){
            return true;
        }
        showBindPhoneDialog();
        return false;
    }


    /**
     * Cancel and "open bind" each get a listener built with this activity. The new dialog replaces
     * whatever phoneDialog held before.
     */
    private void showBindPhoneDialog() {
        View view = getLayoutInflater().inflate(R.layout.phone_not_bind_notice_layout,null);
        TextView cancelBind = (TextView)view.findViewById(R.id.cancel_bind_phone);
        TextView doBindView = (TextView)view.findViewById(R.id.open_bind_phone);
        cancelBind.setOnClickListener(new DismissPopupClickListener(this));
        doBindView.setOnClickListener(new OpenPhoneBindNoticeClickListener(this));
        phoneDialog =new AlertDialog.Builder(this).setView(view).create();
        phoneDialog.setCanceledOnTouchOutside(true);
        phoneDialog.show();
    }


    /**
     * Each call inflates a fresh view and a fresh dialog and stores it in channelDialog. The three
     * channel rows and the cancel row each get their own listener built with this activity.
     */
    final void showInvitationDialog() {
        View view = getLayoutInflater().inflate(R.layout.invitation_channel_choose_dialog,null);
        view.findViewById(R.id.mms_invitation_container).setOnClickListener(new InviteChannelOneClickListener(this));
        view.findViewById(R.id.wechat_invitation_container).setOnClickListener(new InviteChannelTwoClickListener(this));
        view.findViewById(R.id.qq_invitation_container).setOnClickListener(new InviteChannelThreeClickListener(this));
        view.findViewById(R.id.do_cancel).setOnClickListener(new DialogDismissListener(this));
        channelDialog = new AlertDialog.Builder(this).setView(view).create();
        channelDialog.setCanceledOnTouchOutside(true);
        channelDialog.show();
    }




    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // The toolbar up arrow acts like the back key. Every other item is left to the superclass.
        if(item.getItemId() == android.R.id.home){
            onBackPressed();
            result = true;
        }
        else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }
}
