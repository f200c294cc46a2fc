package com.tencent.tmgp.yybtestsdk.module;

/**
 * A group of sign-in functions that IShowView.showModule can show.
 */
public abstract class BaseModule {
}
