/*
 * Declares one hook that receives a platform and the share parameters to adjust for it.
 */
package com.syvalix.cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {

   void onShare(Platform platform, Platform.ShareParams paramsToShare);

}
