package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for a ShareSDK platform: it sends nothing, and keeps the last share it was handed.
 */
public class Platform {

    private final String name;
    private boolean ssoDisabled;
    private ShareParams shared;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void SSOSetting(boolean disable) {
        ssoDisabled = disable;
    }

    public boolean isSSODisabled() {
        return ssoDisabled;
    }

    /**
     * Only keeps params; the real platform sends the share.
     */
    public void share(ShareParams params) {
        shared = params;
    }

    public ShareParams getShared() {
        return shared;
    }

    /** The fields of one share, by name. */
    public static class ShareParams extends HashMap<String, Object> {
        public ShareParams(Map<String, Object> fields) {
            super(fields);
        }
    }
}
