/*
 * Redeems an invitation code. The confirm item sends the trimmed code to
 * RelationManager.useSpiderInvite, and showInvitationResult reveals the result panel, loads the
 * inviting user by uid and loads each circle whose result is "success". The invitationResultShown
 * flag decides whether confirm is built and whether up closes the panel or leaves;
 * supportInvalidateOptionsMenu rebuilds the menu whenever the panel opens or closes. Requests run
 * on an io thread and report to callbacks on the main thread.
 */
package cn.com.renlaza.diandi.ui.invitation;

import app.circle.CircleRepository;
import app.circle.RelationManager;
import app.circle.UserManager;
import app.model.UserIdentifierType;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model.relation.SpiderInviteResult;
import cn.com.renlaza.diandi.ui.BaseActivity;
import cn.com.renlaza.diandi.utilities.StringUtils;

import java.util.Map;
import java.util.Set;

public class UseDiandiInvitationCodeActivity extends BaseActivity {
    LinearLayout invitationResultContainer;
    LinearLayout circleResultContainer;
    TextView invitorNameView;
    ImageView invitorPortraitView;
    EditText invitationCodeEdit;
    InvitationCodeTextWatcher invitationCodeWatcher;
    ImageView clearInputView;
    /**
     * While true, the result panel counts as open.
     */
    boolean invitationResultShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_use_diandi_invitation_code);
        setTitle(R.string.title_use_invitation_code);
        f().a(true);
        f().b(R.drawable.blank_stack);
        f().a(R.drawable.back_icon_with_size);

        initViews();
    }

    private void initViews() {
        clearInputView = (ImageView) this.findViewById(R.id.clear_input);
        invitationCodeEdit = (EditText) this.findViewById(R.id.invitation_code_edit_view);
        invitationResultContainer = (LinearLayout) this.findViewById(R.id.invitation_result_view_container);
        circleResultContainer = (LinearLayout) this.findViewById(R.id.circle_invitation_result_container_view);
        invitorNameView = (TextView) this.findViewById(R.id.invitor_name_view);
        invitorPortraitView = (ImageView) this.findViewById(R.id.invitor_portrait_view);

        clearInputView.setOnClickListener(new ClearCodeClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The previous watcher is removed before a new one is added, so repeated resumes leave one
        // watcher of this kind on the field.
        invitationCodeEdit.removeTextChangedListener(invitationCodeWatcher);
        invitationCodeWatcher = new InvitationCodeTextWatcher(this);
        invitationCodeEdit.addTextChangedListener(invitationCodeWatcher);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Confirm (id 111) is offered only while no result is shown.
        if (!invitationResultShown) {
            MenuItem item = menu.add(Menu.NONE, 111, 0, getString(R.string.confirm));
            android.support.v4.view.MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        boolean ret = true;
        if (id == android.R.id.home) {
            // With the result open, up closes the panel and stays here; otherwise the keyboard is
            // hidden before leaving.
            if (invitationResultShown) {
                invitationResultShown = false;
                hideInvitationResult();
            } else {
                StringUtils.hideSoftInput(invitationCodeEdit);
                this.onBackPressed();
            }
        } else if (id == 111) {
            // confirm
            String invitationCode = invitationCodeEdit.getText().toString().trim();
            // A code that is empty after trimming is not sent; instead the field takes focus and
            // shows an error.
            if (invitationCode.equals("")) {
                invitationCodeEdit.requestFocus();
                invitationCodeEdit.setError(getString(R.string.empty_invitation_code));
            } else {
                RelationManager.getInstance()
                        .useSpiderInvite(invitationCode)
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new InviteCodeResultCallback(this));
            }
        } else {
            ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    /**
     * Rounds dp times screen density to pixels: 40 dp at density 1.5 gives 60 px.
     */
    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
        int px = Math.round(dp * (displayMetrics.density));
        return px;
    }

    void showInvitationResult(SpiderInviteResult inviteResult) {
        supportInvalidateOptionsMenu();
        invitationResultContainer.setVisibility(View.VISIBLE);
        // Old circle rows are removed first so a second result does not stack on the first.
        circleResultContainer.removeAllViews();

        // Load invitor's information
        Long uid = inviteResult.getSpider();
        // The inviter's uid is passed as a decimal string with the UID identifier type.
        UserManager.getInstance().searchUserAndRecord("" + uid, UserIdentifierType.UID).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new UserInfoCallback(this));

        Map<Long, String> map = inviteResult.getResults();

        Set<Long> keys = map.keySet();
        // Only values exactly equal to "success" trigger a load, one request per circle id, each
        // reporting to CirclePortraitCallback.
        for (Long key : keys) {
            String value = map.get(key);
            if ("success".equals(value)) {
                CircleRepository.getInstance().loadCircle(key).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new CirclePortraitCallback(this));
            }
        }
    }

    /**
     * Fades the panel out, leaving HideOnAnimationEndListener to act when the animation ends, and
     * clears the circle rows at once.
     */
    private void hideInvitationResult() {
        supportInvalidateOptionsMenu();
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.abc_fade_out);
        invitationResultContainer.startAnimation(anim);
        anim.setAnimationListener(new HideOnAnimationEndListener(this));
        circleResultContainer.removeAllViews();
    }
}
