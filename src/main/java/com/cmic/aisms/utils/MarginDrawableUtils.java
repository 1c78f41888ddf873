/*
 * Draws a drawable as a divider strip just outside a child view's margin box, with one method per
 * side. The drawable's intrinsic width or height sets the strip thickness, and each call sets the
 * bounds and draws onto the canvas at once.
 */
package com.cmic.aisms.utils;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

public class MarginDrawableUtils {

    public static void drawLeft(Canvas canvas, Drawable drawable, View child, ViewGroup.MarginLayoutParams layoutParams) {
        // A horizontal strip ending at the top margin edge, widened by the drawable width on both
        // sides, e.g. left 100, leftMargin 10 and width 2 give 88.
        final int left = child.getLeft() - layoutParams.leftMargin - drawable.getIntrinsicWidth();
        final int right = child.getRight() + layoutParams.rightMargin + drawable.getIntrinsicWidth();
        final int top = child.getTop() - layoutParams.topMargin - drawable.getIntrinsicHeight();
        drawable.setBounds(left, top, right, top + drawable.getIntrinsicHeight());
        drawable.draw(canvas);
    }

    public static void drawBottom(Canvas canvas, Drawable drawable, View child, ViewGroup.MarginLayoutParams layoutParams) {
        final int left = child.getLeft() - layoutParams.leftMargin - drawable.getIntrinsicWidth();
        final int right = child.getRight() + layoutParams.rightMargin + drawable.getIntrinsicWidth();
        // A horizontal strip starting at the bottom margin edge, with the same widened span.
        final int bottom = child.getBottom() + layoutParams.bottomMargin;
        drawable.setBounds(left, bottom, right, bottom + drawable.getIntrinsicHeight());
        drawable.draw(canvas);
    }

    public static void drawTop(Canvas canvas, Drawable drawable, View child, ViewGroup.MarginLayoutParams layoutParams) {
        // A vertical strip ending at the left margin edge, extended by the drawable height above
        // and below.
        final int top = child.getTop() - layoutParams.topMargin - drawable.getIntrinsicHeight();
        final int bottom = child.getBottom() + layoutParams.bottomMargin + drawable.getIntrinsicHeight();
        final int left = child.getLeft() - layoutParams.leftMargin - drawable.getIntrinsicWidth();
        drawable.setBounds(left, top, left + drawable.getIntrinsicWidth(), bottom);
        drawable.draw(canvas);
    }

    public static void drawRight(Canvas canvas, Drawable drawable, View child, ViewGroup.MarginLayoutParams layoutParams) {
        final int top = child.getTop() - layoutParams.topMargin - drawable.getIntrinsicHeight();
        final int bottom = child.getBottom() + layoutParams.bottomMargin + drawable.getIntrinsicHeight();
        // A vertical strip starting at the right margin edge, with the same vertical span as
        // drawTop.
        int right = child.getRight() + layoutParams.rightMargin;
        drawable.setBounds(right, top, right + drawable.getIntrinsicWidth(), bottom);
        drawable.draw(canvas);
    }
}
