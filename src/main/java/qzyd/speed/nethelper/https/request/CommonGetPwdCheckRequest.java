/*
 * Password-check request adding a web token to BaseRequest's shared fields.
 */
package qzyd.speed.nethelper.https.request;

import android.content.Context;

public class CommonGetPwdCheckRequest extends BaseRequest {
    public CommonGetPwdCheckRequest(Context context) {
        super(context);
    }
    public String webToken;//用于校验该用户是否存在密码，必须携带有效token
}
