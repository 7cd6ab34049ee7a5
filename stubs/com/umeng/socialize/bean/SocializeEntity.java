/* Stand-in: Umeng social SDK's SocializeEntity (the share state handed to SnsPostListener). */
package com.umeng.socialize.bean;

public class SocializeEntity {
}
