/* Plain stand-in for the sign-in and share SDK, an outside service that is not rebuilt here. */
package com.tencent.ysdk.module.share;

import com.tencent.ysdk.module.share.impl.ShareRet;

public interface ShareCallBack {
    void onSuccess(ShareRet ret);
    void onError(ShareRet ret);
    void onCancel(ShareRet ret);
}
