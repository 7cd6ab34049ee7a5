/* Stand-in: Umeng social SDK's UMServiceFactory (getUMSocialService(descriptor)). */
package com.umeng.socialize.controller;

public class UMServiceFactory {

    public static UMSocialService getUMSocialService(String descriptor) {
        return new UMSocialService(descriptor);
    }
}
