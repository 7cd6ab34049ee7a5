/*
 * Declares a subclass that adds nothing to its superclass.
 */
package cn.com.renlaza.diandi.sdk.basic.social;

import dn.a_2;

public class WXEntryActivity extends a_2 {
}
