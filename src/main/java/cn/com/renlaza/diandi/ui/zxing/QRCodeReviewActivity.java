/*
 * Shows a shareable QR code page for either a user or a circle, chosen by the intent extras.
 * onCreate wires the views, then fills the name, avatar and description either from the cached
 * contact or through a callback after an async load. requestJoin asks RelationManager for the
 * code, and showQrCode puts the bitmap in place and hides the progress bar. encodeQrCode renders
 * text into a bitmap, and showSaveDialog and saveBitmap write an image as a JPEG under external
 * storage. The share buttons, long-click and options menu route clicks to listener classes or back
 * navigation.
 */
package cn.com.renlaza.diandi.ui.zxing;

import app.circle.CircleRepository;
import app.circle.DiandiApplication;
import app.circle.RelationManager;
import app.circle.UserManager;
import app.model.SearchScope;
import app.model.UserIdentifierType;
import app.share.ShareHelper;
import imaging.ImageLoader;
import cn.com.renlaza.diandi.utilities.StringUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import cn.com.renlaza.diandi.DianDiApp;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model2.UserContact;
import cn.com.renlaza.diandi.utilities.RoundThinStrokeTransformation;
import mainthread.MainThreadScheduler;
import base.ActionBarCompat;
import base.ToolbarActivity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.MenuItemCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Map;

@SuppressWarnings("deprecation")
public class QRCodeReviewActivity extends ToolbarActivity {

    TextView descriptionView;

    TextView nameView;

    ImageView logoView;

    TextView bottomNoticeView;

    ImageView qrCodeView;

    ProgressBar progressBar;

    LinearLayout qrCodeContainer;

    /**
     * Declared with a null start; nothing in this class assigns it.
     */
    File qrFile = null;

    TextView shareNoticeView;

    /**
     * Read from the intent only on the circle path; when true, the options menu gets an extra item
     * that just navigates back.
     */
    boolean isCircleCreation = false;

    /**
     * Holds the last dialog built by showSaveDialog and stays null until then.
     */
    AlertDialog dialog = null;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_review);

        final ActionBarCompat actionBar = getActionBarCompat();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon(R.drawable.blank_stack);
        actionBar.setHomeAsUpIndicator(R.drawable.back_icon_with_size);
        setTitle(R.string.qrcode_notice);

        // Views must be bound before any branch below, because updateInfo and the callbacks write
        // into them.
        initViews();

        // A missing id extra falls back to 0, and the long is boxed into a Long for the lookups
        // below.
        final Long id = getIntent().getLongExtra("id", 0);
        final boolean isUser = getIntent().getBooleanExtra("isUser", false);

        // The circle path defers to CircleReviewCallback on the main thread, which has to supply
        // the text and code once the load finishes.
        if (isUser == false) {
            isCircleCreation = getIntent().getBooleanExtra("isCircleCreation", false);

            shareNoticeView.setText(getString(R.string.circle_share_notice));

            CircleRepository.getInstance().loadCircle(id)
                    .observeOn(MainThreadScheduler.get())
                    .subscribe(new CircleReviewCallback(this));
        } else {
            // A user found in the in-memory contact map is shown at once without a network call.
            final UserContact contact = DiandiApplication.getInstance().getUserContacts().get(id);
            if (contact != null) {
                updateInfo(contact.getAvatar(), contact.getDisplayName(), contact.getName(), true);
                requestJoin(contact.getUid(), true);
            } else {
                // Otherwise the user is searched by uid, passed as its decimal string; for
                // example, id 42 becomes "42".
                UserManager.getInstance().searchUserAndRecord(id + "", UserIdentifierType.UID)
                        .observeOn(MainThreadScheduler.get())
                        .subscribe(new UserReviewCallback(this));
            }
        }
    }

    /**
     * For a user (firend true), the description is the account-name label followed by n, and the
     * bottom notice invites adding a friend. For a circle, n is the description, shown as "..."
     * when empty, and the notice invites joining.
     */
    final void updateInfo(final String avatar, final String name, final String n, final boolean firend) {
        // The avatar is loaded only when non-empty; it is cropped round with a thin stroke sized
        // from 50dp, so an empty avatar leaves the logo view as the layout set it.
        if (false == StringUtils.isEmpty(avatar)) {
            ImageLoader.with(QRCodeReviewActivity.this)
                    .load(DianDiApp.createAuthorizedRequest(avatar))
                    .transform(new RoundThinStrokeTransformation(this, dpToPx(50)))
                    .into(logoView);
        }
        nameView.setText(name);

        if (firend == true) {
            descriptionView.setText(getString(R.string.set_account_name)+ n);
            bottomNoticeView.setText(getString(R.string.scan_qrcode_add_friend_notice));
        } else {
            String description = n;

            if (StringUtils.isEmpty(n)) {
                description = "...";
            }

            descriptionView.setText(description);
            bottomNoticeView.setText(getString(R.string.scan_qrcode_join_circle_notice));
        }
    }

    /**
     * USER scope is used for a friend and CIRCLE scope otherwise. There is no observeOn here, so
     * QrCodeCallback runs on whatever thread getQRCode emits on.
     */
    void requestJoin(final Long id, final boolean firend) {
        RelationManager.getInstance().getQRCode(id, firend == true ? SearchScope.USER : SearchScope.CIRCLE).subscribe(new QrCodeCallback(this));
    }

    /**
     * Hiding the progress bar here ends the loading state that the layout shows until a code
     * arrives.
     */
    void showQrCode(final Bitmap bitmap) {
        qrCodeView.setImageBitmap(bitmap);
        progressBar.setVisibility(View.GONE);
    }


    void showSaveDialog() {
        // The dialog holds a one-item list whose only entry is the save label; picking it goes to
        // SaveImageItemListener.
        final View contentView = LayoutInflater.from(this).inflate(R.layout.big_list_container_layout, null);
        final ListView listView = (ListView)contentView.findViewById(R.id.post_list_view);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.big_list_item_layout, R.id.big_item_id,
                new String[]{
                        getResources().getString(R.string.save)
                }
        );
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new SaveImageItemListener(this));
        // The dialog is kept in the field and can be closed by tapping outside it.
        dialog = new AlertDialog.Builder(this).setView(contentView).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /** save the current image to specified location */
    File saveBitmap(final Bitmap bitmap) {
        // Files go to diandi/qrcode under external storage, and the folder is created on first
        // use.
        final File dir = new File(Environment.getExternalStorageDirectory(), "/diandi/qrcode");

        if (dir.exists() == false) {
            dir.mkdirs();
        }

        // The name is the current epoch milliseconds plus .jpg, so two saves in the same
        // millisecond would map to the same file.
        final File f = new File(dir, new Date().getTime() + ".jpg");

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(f);
            // The image is written as JPEG at quality 80, and then the media scanner broadcast
            // lets the system index the new file.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            final Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            mediaScanIntent.setData(Uri.fromFile(f));
            sendBroadcast(mediaScanIntent);
        } catch (final FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (final IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // DisableCacheRunnable is queued on the container's UI message queue to run after this
        // method returns.
        qrCodeContainer.post(new DisableCacheRunnable(this));

        // The File is returned even when opening the stream failed.
        return f;
    }

    /**
     * Converts density-independent pixels to pixels, truncating toward zero; for example, 50dp at
     * density 2.0 gives 100. Math.abs makes a negative input give a positive size.
     */
    int dpToPx(final float dp) {
        return (int) Math.abs(dp * getResources().getDisplayMetrics().density);
    }

    /**
     * The hint asks ZXing to encode the contents as UTF-8 so non-ASCII text survives. The matrix
     * is square with the requested size, and dark modules become opaque black pixels.
     */
    Bitmap encodeQrCode(final String contents, final int size) throws WriterException {
        final Map<EncodeHintType, String> hintsMap = new Hashtable<EncodeHintType, String>();
        hintsMap.put(EncodeHintType.CHARACTER_SET, "utf-8");//设置字符集
        final MultiFormatWriter writer = new MultiFormatWriter();
        final BitMatrix bitMatrix = writer.encode(contents, BarcodeFormat.QR_CODE, size, size, hintsMap);
        final int w = bitMatrix.getWidth();
        final int h = bitMatrix.getHeight();
        // Unset entries stay 0, which in ARGB_8888 is fully transparent. Light modules are
        // therefore see-through rather than white, and the container background shows behind them.
        final int[] data = new int[w * h];
        // The array is row-major, so pixel (x, y) sits at y * w + x; with w = 200, pixel (3, 2) is
        // at index 403.
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (bitMatrix.get(x, y)){
                    data[y * w + x] = Color.BLACK;
                }
            }
        }
        final Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(data, 0, w, 0, 0, w, h);
        return bitmap;
    }

    private void initViews() {
        shareNoticeView = (TextView)findViewById(R.id.share_notice_view);

        // Each of the three share buttons gets its own listener bound to this activity.
        final View wechatShareView = findViewById(R.id.wechat_friends_share_view);
        wechatShareView.setOnClickListener(new WeixinShareClickListener(this));

        final View wechatCircleShareView = findViewById(R.id.wechat_circle_share_view);
        wechatCircleShareView.setOnClickListener(new WeixinCircleShareClickListener(this));

        final View sinaWeiboShareView = findViewById(R.id.weibo_share_view);
        sinaWeiboShareView.setOnClickListener(new SinaShareClickListener(this));

        bottomNoticeView = (TextView)findViewById(R.id.bottom_notice);

        qrCodeContainer = (LinearLayout)findViewById(R.id.qrcode_main_container_view);
        // A long-press anywhere on the QR container goes to ReviewLongClickListener.
        qrCodeContainer.setOnLongClickListener(new ReviewLongClickListener(this));

        logoView = (ImageView)findViewById(R.id.logo_notice_view);
        nameView = (TextView)findViewById(R.id.name_notice_view);
        descriptionView = (TextView)findViewById(R.id.description_or_account_notice_view);
        qrCodeView = (ImageView)findViewById(R.id.qrcode_container_view);
        progressBar = (ProgressBar)findViewById(R.id.qrcode_generate_progress);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Activity results are handed to a handler taken from the ShareHelper controller when it
        // returns one. Any exception from that lookup or call is printed and swallowed so the
        // activity does not crash.
        try {
            final com.umeng.socialize.sso.s_2 ssoHandler = ShareHelper.getInstance().getController().a().a(requestCode);
            if (ssoHandler != null){
                ssoHandler.a(requestCode, resultCode, data);
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // The extra action uses the fixed id Menu.FIRST + 111, which onOptionsItemSelected
        // matches; returning true always shows the menu even when it is empty.
        if (isCircleCreation == true) {
            MenuItemCompat.setShowAsAction(menu.add(Menu.NONE, Menu.FIRST + 111, 0, getString(R.string.enter_circle_notice)), MenuItem.SHOW_AS_ACTION_ALWAYS);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        boolean ret = false;

        // The custom item and the home button both just call onBackPressed; any other item goes to
        // the superclass.
        switch (item.getItemId()) {
            case Menu.FIRST + 111:
                onBackPressed();
                ret = true;
                break;

            case android.R.id.home:
                onBackPressed();
                ret = true;
                break;

            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }

        return ret;
    }

}
