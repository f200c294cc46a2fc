/* Plain stand-in for the sign-in and share SDK, an outside service that is not rebuilt here. */
package com.tencent.ysdk.module.share;

public class ShareApi {
    private static final ShareApi instance = new ShareApi();
    public ShareCallBack callBack;

    public static ShareApi getInstance() { return instance; }

    public void regShareCallBack(ShareCallBack callBack) { this.callBack = callBack; }
}
