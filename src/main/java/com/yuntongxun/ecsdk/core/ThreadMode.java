/*
 * Enumerates two package-private modes, UI and Async.
 */
package com.yuntongxun.ecsdk.core;

enum ThreadMode {
    UI,
    Async
}
