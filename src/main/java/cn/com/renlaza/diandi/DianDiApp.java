/*
 * Application class holding process-wide state in static fields: context, device id and info,
 * network flag, event bus, boolean flags, notification helper, sync listeners and two subjects.
 * onCreate sets these up and wires the connection chain. RxMqttService.connectionStatus feeds
 * ConnectionStateHandler, which publishes true on connectionSubject when the connection comes up.
 * LoginStateHandler then starts a sync, and its progress goes to syncStatus and the SyncListeners.
 * It also builds Glide requests for server files, adding the token only for the file service.
 */
package cn.com.renlaza.diandi;

import api.ApiAdapter;
import api.AppUtils;

import app.circle.DiandiApplication;
import app.circle.NotifyHandler;
import app.share.ShareHelper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.provider.Settings;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;

import cn.com.renlaza.diandi.service.RxMqttService;
import cn.com.renlaza.diandi.utilities.NotificationHelper;
import cn.com.renlaza.diandi.utilities.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DianDiApp extends DiandiApplication
{
    /**
     * Set in onCreate; static helpers that read it, such as isNetworkAvailable, need onCreate to
     * have run.
     */
    private static Context appContext;
    private static String androidId;
    private static String deviceInfo;
    final static Logger log = LoggerFactory.getLogger(DianDiApp.class);
    static int connectionState = -1;
    /**
     * One receiver instance for the process, registered in onCreate for connectivity changes.
     */
    final private static BroadcastReceiver connectivityReceiver = new ConnectivityReceiver();

    /**
     * Carries true when the MQTT connection comes back; LoginStateHandler subscribes to it.
     */
    public static final rx.subjects.PublishSubject<Boolean> connectionSubject = rx.subjects.PublishSubject.create();

    public static EventBus eventBus = EventBus.getDefault();

    private static Map<String,Boolean> booleanFlags = new HashMap();

    /**
     * Starts as true, so a first connected status counts as no change and triggers no sync, while
     * a first disconnected status does count.
     */
    private static Boolean networkConnected = true;

    /**
     * LoginStateHandler calls onSyncStart on every listener, and SyncProgressHandler calls
     * onSyncComplete when the sync finishes.
     */
    static public interface SyncListener {
        public void onSyncStart();
        public void onSyncComplete();
    }

    private void registerConnectivityReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.setPriority(1000);
        registerReceiver(connectivityReceiver, intentFilter);
    }

    public static Boolean getNetworkConnected(){
        return networkConnected;
    }

    public static synchronized void setNetworkConnected(Boolean connected){
        networkConnected = connected;
    }

    public static EventBus getEventBus(){
        return eventBus;
    }

    public static Map<String, Boolean> getBooleanFlags(){
        return booleanFlags;
    }

    public static boolean isFlagSet(String key){
        // A key that was never put into the map counts as unset.
        return booleanFlags.containsKey(key) && booleanFlags.get(key);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Under Robolectric a runtime failure from the base class is swallowed; otherwise it is
        // rethrown.
        try {
            super.attachBaseContext(base);
        }catch(RuntimeException e){
            if(!AppUtils.isRobolectric())throw e;
        }
    }

    public static GlideUrl createAuthorizedRequest(String url){
        // Only the file service gets the token; other hosts are asked without it.
        if (!url.startsWith(ApiAdapter.fileBaseUrl + "/")) {
            return new GlideUrl(url);
        }
        // The token is read from the application's current auth when the request is built.
        return new GlideUrl(url, new LazyHeaders.Builder().addHeader("Authorization", "DiandiToken token=" + DiandiApplication.getInstance().getAuth().getToken()).build());
    }

    /**
     * A file the server stores, as a request to the file service that carries the user's token.
     * A relative path is taken from the file service; a full http(s) URL is kept.
     */
    public static GlideUrl resolveUrl(String path) {
        // A relative path therefore always gets the token, since its full URL starts with the file
        // service; a full URL gets it only if it points there.
        return createAuthorizedRequest(fileUrl(path));
    }

    /** The full URL of a file the server stores (a relative path is taken from the file service). */
    public static String fileUrl(String path) {
        // Any path starting with http, https included, is used as is; otherwise "a/b.jpg" becomes
        // fileBaseUrl + "/a/b.jpg".
        return path.startsWith("http") ? path : ApiAdapter.fileBaseUrl + "/" + path;
    }

    /** An image the server stores, as resolveUrl asks for it. */
    public static GlideUrl getImageUrl(String path) {
        return resolveUrl(path);
    }

    public static boolean isNetworkAvailable() {
        return StringUtils.isNetworkAvailable(appContext);
    }

    public static String getAndroidId() { return androidId; }

    public static void exitApp(Context context) {
        try {
            // Failures here are ignored so that the process is still killed afterwards.
            de.b_2.d(context);
        }catch (Exception e){
            // ignore;
        }
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    public static String getDeviceInfo(){ return deviceInfo; }

    @Override
    public void onCreate(){
        super.onCreate();
        // The context is stored first because NotificationHelper and the static helpers depend on
        // it.
        appContext = getApplicationContext();
        component = new NotificationHelper(appContext);
        registerConnectivityReceiver();
        final Boolean debug = AppUtils.isDebuggable(appContext);
        log.info("isDebuggable:{}", debug);
        // ShareHelper is left uninitialised under Robolectric.
        if(!AppUtils.isRobolectric()){
            ShareHelper.getInstance().init(appContext);
        }

        androidId = Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Example: version code 42 on SDK 28 gives ANDROID{app_ver=42, sdk_ver=28, device_name=}
        // followed by the device model.
        deviceInfo = String.format("ANDROID{app_ver=%d, sdk_ver=%d, device_name=%s}",
                AppUtils.getVersionCode(getApplicationContext()),
                Build.VERSION.SDK_INT, Build.MODEL);

        // With no observeOn, ConnectionStateHandler runs on whichever thread emits the status.
        RxMqttService.connectionStatus.subscribeOn(rx.schedulers.Schedulers.immediate()).subscribe(new ConnectionStateHandler(this));
        // LoginStateHandler, and so the sync start, runs on the main thread.
        connectionSubject.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new LoginStateHandler(this));

    }

    @Override
    public void onLowMemory(){
        super.onLowMemory();
        am.h_2.a(getApplicationContext()).onLowMemory();
    }

    /**
     * Null until onCreate assigns it.
     */
    static NotificationHelper component = null;

    public static NotificationHelper getComponent(){
        return component;
    }

    /**
     * SyncProgressHandler re-publishes every sync progress page here for subscribers.
     */
    public static rx.subjects.PublishSubject<NotifyHandler.PageInfo> syncStatus = rx.subjects.PublishSubject.create();

    static List<SyncListener> syncListeners = new ArrayList();

    /**
     * A listener already present is not added twice, and both add and remove do nothing if the
     * list is null.
     */
    public static void addSyncListener(SyncListener listener){
        if(syncListeners !=null && !syncListeners.contains(listener)){
            syncListeners.add(listener);
        }
    }

    public static void removeSyncListener(SyncListener listener){
        if(syncListeners !=null) syncListeners.remove(listener);
    }

}
