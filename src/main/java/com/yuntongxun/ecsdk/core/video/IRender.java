/*
 * Base renderer whose empty delete subclasses override to release resources.
 */
package com.yuntongxun.ecsdk.core.video;

/**
 * @hide
 */
public abstract class IRender {

    public IRender() {
    }

    public void delete() {
    }


}
