package com.chinamobile.mcloud.common.module.api;

/**
 * A SimpleCallback whose raw result S is turned into the delivered result R by map, on the worker
 * thread, before onSuccess is posted.
 */
public interface AsyncCallback<S, R> extends SimpleCallback<R> {

    R map(S source);
}
