/*
 * Forwards the sign-in SDK's login and logout reports to the view held in YSDKDemoApi.sShowView. A
 * login report hides the progress bar, then toasts success when ret.ret is 0 or the failure text
 * with ret.msg otherwise. A logout report restores the logged-out screen and hides any shown
 * module.
 */
package com.tencent.tmgp.yybtestsdk;

import com.tencent.tmgp.yybtestsdk.api.YSDKDemoApi;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

/**
 * The one callback Main registers in every listener slot. It turns what the SDK reports into
 * calls on YSDKDemoApi.sShowView.
 */
public class YSDKCallback implements UserListener, BuglyListener, PayListener, AntiAddictListener, AntiRegisterWindowCloseListener {
    @Override
    public void onLoginNotify(UserLoginRet ret) {
        IShowView view = YSDKDemoApi.sShowView;
        // The slot is read again on each report, so a report that arrives while it is null is
        // dropped with no effect.
        if (view == null) return;
        view.hideProgressBar();
        if (ret.ret == 0) {
            view.showToastTips("登录成功");
        } else {
            view.showToastTips("登录失败：" + ret.msg);
        }
    }

    @Override
    public void onLogoutNotify() {
        IShowView view = YSDKDemoApi.sShowView;
        if (view == null) return;
        view.renderLogout();
        view.hideModule();
    }
}
