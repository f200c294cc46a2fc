/*
 * Clickable text span that draws its link text yellow and without an underline, leaving the click
 * action to subclasses.
 */
package com.tencent.tmgp.yybtestsdk;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

public abstract class NoUnderlineYellowClickableSpan extends ClickableSpan {
    /**
     * Redeclaring onClick as abstract makes each concrete subclass supply its own click behaviour.
     */
    @Override
    public abstract void onClick(@NonNull View widget);

    // 修改链接文字的绘制样式
    @Override
    public void updateDrawState(TextPaint ds) {
        // 设置文字颜色（这里设为黄色）
        ds.setColor(Color.YELLOW);
        // 设置去除下划线
        ds.setUnderlineText(false);
    }
}
