/* Stand-in: Umeng social SDK's Log (a = LOG, the debug-log switch). */
package com.umeng.socialize.utils;

public class Log {

    public static boolean a;
}
