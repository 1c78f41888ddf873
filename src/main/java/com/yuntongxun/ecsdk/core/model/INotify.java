/*
 * Declares no methods; implementing it only marks a type.
 */
package com.yuntongxun.ecsdk.core.model;

public interface INotify {
}
