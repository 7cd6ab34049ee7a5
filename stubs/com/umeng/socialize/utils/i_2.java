/* Stand-in: Umeng social SDK's Log under its shortened name (a = LOG, the debug-log switch). */
package com.umeng.socialize.utils;

public class i_2 {

    public static boolean a;
}
