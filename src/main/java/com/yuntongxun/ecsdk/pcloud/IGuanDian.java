/*
 * Declares an empty marker interface in the pcloud package, with no members.
 */
package com.yuntongxun.ecsdk.pcloud;

public interface IGuanDian {
}
