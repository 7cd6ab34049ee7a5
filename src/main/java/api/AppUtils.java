package api;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AppUtils {
    /**
     * 检测应用是否可调试，或是否运行于 Robolectric
     */
    public static boolean isDebuggable(Context context) {
        boolean debuggable = false;
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo appinfo = pm.getApplicationInfo(context.getPackageName(), 0);
            debuggable = (0 != (appinfo.flags & ApplicationInfo.FLAG_DEBUGGABLE));
        } catch (PackageManager.NameNotFoundException e) {
        /* debuggable variable will remain false */
        }
        return debuggable || isRobolectric();
    }


    public static boolean isRobolectric() {
        try {
            if (Class.forName("org.robolectric.Robolectric") != null) {
                return true;
            }
        } catch (ClassNotFoundException e) {
            return false;
        }
        return false;
    }

    public static Integer getVersionCode(Context context) {
        Integer versionCode = null;
        try {
            versionCode = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            versionCode = -1;
        }
        return versionCode;
    }

    public static long getEpochMillis() {
        Calendar ignite = Calendar.getInstance();
        ignite.clear();
        ignite.set(1970, 0, 1, 0, 0, 0);
        return ignite.getTimeInMillis();
    }


    public static Date getDateAfterDays(int numberOfDays) {
        //  current date.
        Date date = new Timestamp(System.currentTimeMillis());

        //  Get the  calendar instance
        Calendar cal = Calendar.getInstance();

        //  current date to the calendar
        cal.setTime(date);

        //  the days are to be added to current date.
        cal.add(Calendar.DAY_OF_WEEK, numberOfDays);

        //return the date after adding the days to current date
        return cal.getTime();
    }

    public static List<Long> parseLongList(String list) {
        List<Long> idList = new ArrayList<Long>();
        if (list != null) {
            for (String strId : list.split(",")) {
                if (strId.length() > 0) {
                    idList.add(new Long(strId));
                }
            }
        }
        return idList;
    }

    /**
     * 阻塞检测 host:port 能否在 2 秒内连通
     */
    public static Boolean isHostReachable(String host, int port) {
        return (Boolean) rx.observables.BlockingObservable.from(rx.Observable.create(new HostReachabilityCheck(host, port)).subscribeOn(rx.schedulers.Schedulers.io())).first();
    }

    public static String pickReachableHost() {
        for (String choice : ApiAdapter.hosts) {
            if (isHostReachable(choice, 80)) {
                return choice;
            }
        }
        return "app.example";
    }

    /**
     * The one setting that points the app at a server on this machine: the system property
     * diandi.server, a base URL such as http://127.0.0.1:8080. Null when it is not set.
     */
    public static String localServer() {
        return System.getProperty("diandi.server");
    }

    /**
     * The push broker's host: the local server's host when one is set, else the default domain.
     */
    public static String getDomain() {
        String server = localServer();
        return server == null ? "service.example" : java.net.URI.create(server).getHost();
    }

    /**
     * The push broker's port: diandi.server.broker beside a local server, else the given default.
     */
    public static int getBrokerPort(int defaultPort) {
        String port = localServer() == null ? null : System.getProperty("diandi.server.broker");
        return port == null ? defaultPort : Integer.parseInt(port);
    }

    /**
     * The broker's RSA public key (Base64, X.509): diandi.server.key beside a local server, else
     * the given default.
     */
    public static String getBrokerKey(String defaultKey) {
        String key = localServer() == null ? null : System.getProperty("diandi.server.key");
        return key == null ? defaultKey : key;
    }


}
