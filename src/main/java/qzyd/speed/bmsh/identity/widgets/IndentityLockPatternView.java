/*
 * Adds no behaviour to LockPatternView and only passes both constructors through. The two-argument
 * one is the constructor used when the view is inflated from XML.
 */
package qzyd.speed.bmsh.identity.widgets;

import android.content.Context;
import android.util.AttributeSet;

import qzyd.speed.nethelper.widget.LockPatternView;

/**
 * 证件夹的手势密码九宫格（与 LockPatternView 相同的控件）
 */
public class IndentityLockPatternView extends LockPatternView {

    public IndentityLockPatternView(Context context) {
        super(context);
    }

    public IndentityLockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
