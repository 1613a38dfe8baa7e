/*
 * Int constants for single or multiple app picking, read by AppPickActivity, plus a source-only
 * annotation with no members.
 */
package com.fentenex.assistivetouch.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ItemMode {

    public interface SelectType {
        int PICK_SINGLE = 1;
        int PICK_MULIPLE = 2;
    }


    @Retention(RetentionPolicy.SOURCE)
    public @interface ItemTypeRef {
    }
}
