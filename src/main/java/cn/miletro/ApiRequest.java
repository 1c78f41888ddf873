/*
 * Abstract request base that passes a null body to Request's constructor.
 */
package cn.miletro;

import cn.galtatix.common.lib.net.request.Request;

public abstract class ApiRequest<R, T> extends Request<R, T> {
    protected ApiRequest() {
        super(null);
    }
}
