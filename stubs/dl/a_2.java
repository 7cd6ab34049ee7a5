/* Stand-in: Umeng social SDK's UMWXHandler under its shortened name (b(boolean) setToCircle, n_() isClientInstalled; h() addToSocialSDK is inherited). */
package dl;

import android.content.Context;
import android.content.pm.PackageManager;

import com.umeng.socialize.sso.UMSsoHandler;

public class a_2 extends UMSsoHandler {

    private final Context context;
    public boolean toCircle;

    // App id and secret are taken and not used.
    public a_2(Context context, String appId, String appSecret) {
        this.context = context;
    }

    // setToCircle
    public void b(boolean toCircle) {
        this.toCircle = toCircle;
    }

    // isClientInstalled: whether the WeChat app is on the device.
    public boolean n_() {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
