/*
 * Event payload where each constructor sets one group of fields (a flag, an x/y pair or a ratio)
 * and leaves the others at their defaults.
 */
package com.fentenex.assistivetouch.model;

public class FloatInfo {

    public boolean mIsTrue;
    public float mRadio;
    public int mX;
    public int mY;

    public FloatInfo(boolean isTrue) {
        this.mIsTrue = isTrue;
    }

    public FloatInfo(int x, int y) {
        this.mX = x;
        this.mY = y;
    }

    public FloatInfo(float radio) {
        this.mRadio = radio;
    }
}
