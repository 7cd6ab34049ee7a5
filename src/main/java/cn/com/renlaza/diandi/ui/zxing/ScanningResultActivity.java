/*
 * Shows the text decoded from a scanned code. The first URL found in it becomes a clickable link,
 * and long-pressing the text goes to LinkLongClickListener. showCopyDialog builds a one-item list
 * dialog that passes a url to CopyTextItemListener. The home button returns to the previous
 * screen.
 */
package cn.com.renlaza.diandi.ui.zxing;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.renlaza.diandi.R;
import base.ActionBarCompat;
import base.ToolbarActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ScanningResultActivity extends ToolbarActivity {

    TextView externalLinkView;

    TextView contentView;

    ImageView iconView;

    /**
     * Holds the scan text from the "result" intent extra; it is never null after onCreate.
     */
    String content;

    boolean copyEnabled = false;

    AlertDialog dialog = null;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanning_result);
        final ActionBarCompat actionBar = getActionBarCompat();
        actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_background));
        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon(R.drawable.blank_stack);
        actionBar.setHomeAsUpIndicator(R.drawable.back_icon_with_size);
        setTitle(R.string.scan_result_notice);

        // This is read before initViews, but it is only used after the null check below turns a
        // missing extra into an empty string.
        content = getIntent().getStringExtra("result");

        initViews();

        if (content == null) {
            content = "";
        }

        final Pattern pattern = Pattern.compile("(https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]");
        final Matcher matcher = pattern.matcher(content);
        // Only the first match becomes a link; any later URLs in the text stay plain.
        if (matcher.find() == true) {
            final int index = matcher.start();
            final String url = matcher.group();

            final SpannableString spanableInfo = new SpannableString(content);
            // The span covers the match from its start offset for its length; for example, start 6
            // with a 14-character url spans 6 to 20.
            spanableInfo.setSpan(new LinkClickableSpan(this, url), index, index + url.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentView.setText(spanableInfo);
            // LinkMovementMethod is required for the clickable span to get touch events; without
            // it the link would not respond.
            contentView.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            contentView.setText(content);
        }

        // The long-click listener is attached whether or not a link was found.
        contentView.setOnLongClickListener(new LinkLongClickListener(this));
    }

    /**
     * Builds a dialog with a single copy entry; the given url goes to CopyTextItemListener. The
     * dialog is kept in the field and can be closed by tapping outside it.
     */
    void showCopyDialog(final String url) {
        final View contentView = LayoutInflater.from(this).inflate(R.layout.big_list_container_layout, null);
        final ListView listView = (ListView)contentView.findViewById(R.id.post_list_view);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.big_list_item_layout, R.id.big_item_id,
                new String[]{
                    getResources().getString(R.string.copy_action_notice)
                }
        );
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new CopyTextItemListener(this, url));
        dialog = new AlertDialog.Builder(this).setView(contentView).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private void initViews() {
        externalLinkView = (TextView)findViewById(R.id.external_link_notice_view);
        contentView = (TextView)findViewById(R.id.scan_result_content_notice_view);
        iconView = (ImageView)findViewById(R.id.scan_result_notice_icon);
    }


    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The toolbar's home button navigates back; other items are handled by the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                this.onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
