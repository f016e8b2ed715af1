// Stand-in for the Umeng social SDK's configuration (com.umeng.socialize.bean.SocializeConfig): the platforms
// the share panel offers.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.EnumSet;
import java.util.Set;

public class SocializeConfig {
    private final Set<SHARE_MEDIA> platforms = EnumSet.allOf(SHARE_MEDIA.class);

    public void removePlatform(SHARE_MEDIA... removed) {
        for (SHARE_MEDIA platform : removed) {
            platforms.remove(platform);
        }
    }

    public Set<SHARE_MEDIA> getPlatforms() {
        return platforms;
    }

    /** No single-sign-on platform is registered in the stand-in, so there is no handler for any request. */
    public UMSsoHandler getSsoHandler(int requestCode) {
        return null;
    }
}
