package com.tencent.tmgp.yybtestsdk.module;

/**
 * One sign-in function whose result IShowView.showResult shows.
 */
public class YSDKDemoFunction {
}
