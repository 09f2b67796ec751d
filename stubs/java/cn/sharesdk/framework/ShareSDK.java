package cn.sharesdk.framework;

import android.content.Context;

/**
 * Stand-in for ShareSDK's share service (no registry serves it): a fixed list of platforms and no
 * network. Each platform keeps what it was last handed, so a run can read back what it would have
 * sent.
 */
public class ShareSDK {

    private static Platform[] platforms;

    public static void initSDK(Context context) {
        if (platforms == null) {
            // A fixed five platforms, unlike ShareSDK's configured list.
            platforms = new Platform[] {new Platform("Wechat"), new Platform("WechatMoments"),
                    new Platform("QQ"), new Platform("QZone"), new Platform("SinaWeibo")};
        }
    }

    public static Platform[] getPlatformList() {
        return platforms;
    }
}
