/*
 * Int constants for a control mode, slide or click, plus a source-only annotation with no members.
 */
package com.fentenex.assistivetouch.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CtrlMode {

    public interface ModeType {
        int SLIDE = 1;
        int CLICK = 2;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ModeTypeRef {
    }

}
