/*
 * Handles the server lookup for a code taken from a scanned link. onNext opens the page that
 * matches the mapping's target type, and onError shows a message; both then finish the scanner
 * activity. The ScanResult is kept so its raw text can be shown as a fallback.
 */
package cn.com.renlaza.diandi.ui.zxing;

import android.content.Intent;
import android.widget.Toast;

import api.GsonHolder;
import app.model.ConversationType;
import errors.CodedException;
import decode.ScanResult;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model2.Circle;
import cn.com.renlaza.diandi.sdk.model2.User;
import cn.com.renlaza.diandi.sdk.responses.ShareMapping;
import cn.com.renlaza.diandi.ui.contacts.ContactHomePageActivity;
import cn.com.renlaza.diandi.ui.homepage.SingleCircleActivity2;

import callback.ResultCallback;

import com.google.gson.Gson;

class ShareMappingHandler implements ResultCallback<ShareMapping> {

    final TwoDimensionCodeScannerActivity activity;
    final ScanResult result;

    ShareMappingHandler(TwoDimensionCodeScannerActivity activity, ScanResult result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void onNext(ShareMapping entry) {
        // For a circle, custom circles always open SingleCircleActivity2 with chat set to false.
        // Other circles open only when their type is PublicCircle; any other type shows
        // code_found_error.
        switch (entry.getTargetType()) {
            case CIRCLE:
                Circle circle = target(entry, Circle.class);
                if (circle.isCustomCircle()) {
                    Intent intent = new Intent(activity, SingleCircleActivity2.class);
                    intent.putExtra("cid", circle.getCid());
                    intent.putExtra("chat", false);
                    activity.startActivity(intent);
                } else {
                    if (circle.getCircleType() == ConversationType.PublicCircle) {
                        Intent intent = new Intent(activity, SingleCircleActivity2.class);
                        intent.putExtra("cid", circle.getCid());
                        activity.startActivity(intent);
                    } else {
                        Toast.makeText(activity, R.string.code_found_error, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            // For a user, the contact home page opens for that uid.
            case USER:
                User user = target(entry, User.class);
                Intent contact = new Intent(activity, ContactHomePageActivity.class);
                contact.putExtra("UID", user.getUid());
                activity.startActivity(contact);
                break;
            // Any other target type shows the scanned text as a toast.
            default:
                Toast.makeText(activity, result.getText(), Toast.LENGTH_SHORT).show();
                break;
        }
        // Runs after every branch, including the toast-only ones, so each lookup ends the scanner
        // screen.
        activity.finish();
    }

    /** The raw ShareMapping reads its target as JSON maps; this reads it again as the given type. */
    static <T> T target(ShareMapping entry, Class<T> type) {
        // The meta is serialized back to JSON and parsed as the requested type with the shared
        // Gson instance, so the same settings apply in both directions.
        Gson gson = GsonHolder.getInstance().getGson();
        return gson.fromJson(gson.toJson(entry.getTargetMeta()), type);
    }

    @Override
    public void onError(Throwable e) {
        // Only a CodedException shows a toast: code 50011 shows code_found_error, and any other
        // code shows the scanned text. Other exceptions close the screen without a message.
        if (e instanceof CodedException) {
            CodedException error = (CodedException) e;
            switch (error.getCode()) {
                case 50011:
                    Toast.makeText(activity, R.string.code_found_error, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    Toast.makeText(activity, result.getText(), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
        activity.finish();
    }

    @Override
    public void onCompleted() {

    }
}
