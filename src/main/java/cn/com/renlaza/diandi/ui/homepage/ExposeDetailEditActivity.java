/*
 * Collects a written reason and reports a target as spam. The target id and expose type come from
 * the launching Intent, and a zero target shows a toast and finishes at once. The submit item
 * requires a non-empty reason and hides the keyboard. It then sends RelationManager.spamReport on
 * the io scheduler, and ExposeSubmitCallback receives the result and the progress dialog on the
 * main thread.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import app.circle.RelationManager;
import app.model.ReportReason;
import app.model.SearchScope;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.utilities.StringUtils;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ExposeDetailEditActivity extends g.b_2 {
    Long targetId = 0L;
    EditText exposeEdit;
    int exposeType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expose_detail_edit);
        setTitle(R.string.expose_notice);
        f().a(getResources().getDrawable(R.drawable.actionbar_background));
        f().a(true);
        f().b(R.drawable.blank_stack);
        f().a(R.drawable.back_icon_with_size);

        // getLongExtra returns the default 0 when "target" is absent, so a missing extra takes the
        // same path as an explicit 0.
        targetId = this.getIntent().getLongExtra("target", 0);
        if (0L == targetId) {
            Toast.makeText(this, R.string.illegal_invasion, Toast.LENGTH_SHORT).show();
            finish();
        } else {
            exposeType = getIntent().getIntExtra("expose_type", 0);
            initViews();
        }
    }

    private void initViews() {
        exposeEdit = (EditText) findViewById(R.id.edit_expose);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_expose_detail_edit, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Starts as true, so both the submit branch and the home branch count the item as handled;
        // only the default branch asks the superclass.
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.action_submit: {
                String value = exposeEdit.getText().toString();
                if ("".equals(value)) {
                    exposeEdit.requestFocus();
                    exposeEdit.setError(getString(R.string.expose_reason_notice));
                } else {
                    StringUtils.hideKeyboard(exposeEdit);
                    submitExpose(value);
                }
            }
            break;
            case android.R.id.home:
                StringUtils.hideKeyboard(exposeEdit);
                onBackPressed();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    private void submitExpose(String value) {
        // The dialog is not dismissed in this method; it is handed to ExposeSubmitCallback along
        // with the activity.
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage(getString(R.string.is_uploading_notice));
        dialog.show();
        // exposeType maps 0 to SPACE_MESSAGE, 1 to USER and 2 to CIRCLE; any other value, for
        // example 5, keeps the SPACE_MESSAGE set here.
        SearchScope scope = SearchScope.SPACE_MESSAGE;
        switch (exposeType) {
            case 0:
                scope = SearchScope.SPACE_MESSAGE;
                break;
            case 1:
                scope = SearchScope.USER;
                break;
            case 2:
                scope = SearchScope.CIRCLE;
                break;
        }
        RelationManager.getInstance().spamReport(targetId, scope, ReportReason.Spam, value)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ExposeSubmitCallback(this, dialog));
    }
}
