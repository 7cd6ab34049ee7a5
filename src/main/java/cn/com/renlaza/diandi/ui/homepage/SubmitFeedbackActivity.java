/*
 * Screen for sending feedback text. On creation it lays out the form, styles the action bar and
 * focuses the input with the keyboard shown. The submit action trims the text. Empty input is
 * flagged with an error. Otherwise the field is cleared, the keyboard hidden, and the text sent
 * through UserManager on the io scheduler, with the result delivered to FeedbackSubmitCallback on
 * the main thread.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.ui.BaseActivity;
import cn.com.renlaza.diandi.utilities.StringUtils;
import app.circle.UserManager;

public class SubmitFeedbackActivity extends BaseActivity {

    EditText feedbackInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_feedback);
        setTitle(R.string.feedback_title);

        f().a(getResources().getDrawable(R.drawable.actionbar_background));
        f().a(true);
        f().b(R.drawable.blank_stack);
        f().a(R.drawable.back_icon_with_size);

        // This must run after setContentView, because it looks up the input by id.
        focusFeedbackInput();
    }

    private void focusFeedbackInput() {
        feedbackInput = (EditText)findViewById(R.id.edit_submits);
        feedbackInput.requestFocus();

        StringUtils.showKeyboard(feedbackInput);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_submit_feedback, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        boolean handle = true;
        int id = item.getItemId();
        if(id == android.R.id.home) {
            onBackPressed();
        }
        else if(id == R.id.submit_feedbacks) {
            String feedbackText = feedbackInput.getText().toString().trim();
            // Input made only of whitespace counts as empty because of the trim above.
            if(feedbackText.equals("")) {
                feedbackInput.requestFocus();
                feedbackInput.setError(getString(R.string.feedback_notice));
            }
            else {
                // Clearing the field first is harmless because the trimmed text was already
                // captured and is what gets sent.
                feedbackInput.setText("");
                StringUtils.hideKeyboard(feedbackInput);
                submitFeedback(feedbackText);
            }
        }
        else {
            // Any other item falls back to the base class handling, whose result is returned.
            handle = super.onOptionsItemSelected(item);
        }
        return handle;
    }

    private void submitFeedback(String text) {
        UserManager um = UserManager.getInstance();
        um.submitFeedback(text)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new FeedbackSubmitCallback(this));
    }
}
