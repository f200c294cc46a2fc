/* Plain stand-in for the sign-in and share SDK, an outside service that is not rebuilt here. */
package com.tencent.ysdk.module.user;

import com.tencent.ysdk.framework.common.ePlatform;

public class UserLoginRet {
    public int ret;
    public int flag;
    public String msg;
    public ePlatform platform;
}
