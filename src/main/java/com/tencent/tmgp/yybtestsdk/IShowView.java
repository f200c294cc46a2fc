package com.tencent.tmgp.yybtestsdk;

import com.tencent.tmgp.yybtestsdk.module.BaseModule;
import com.tencent.tmgp.yybtestsdk.module.YSDKDemoFunction;

/**
 * What the sign-in glue tells the screen: Main implements it and YSDKCallback calls it.
 */
public interface IShowView {
    void showModule(BaseModule baseModule);
    void showResult(String result, YSDKDemoFunction function);
    void hideResult();
    void hideModule();
    void showToastTips(String tips);
    void renderLogout();
    void resetMainView();
    void showProgressBar();
    void hideProgressBar();
}
