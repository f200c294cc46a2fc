/* Plain stand-in for the sign-in and share SDK, an outside service that is not rebuilt here. */
package com.tencent.ysdk.module.pay;

public interface PayListener { }
