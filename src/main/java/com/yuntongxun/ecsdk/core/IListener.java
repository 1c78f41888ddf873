/*
 * Empty base interface; ISubListener extends it with a result callback.
 */
package com.yuntongxun.ecsdk.core;

public interface IListener {

}
