/*
 * Opens the device's SMS composer through an ACTION_SENDTO intent, with the recipient and body
 * filled in, and leaves sending to the user.
 */
package qzyd.speed.bmsh.speech.business.handler.sms;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 短信内容管理类
 */

public class SmsManager {



    /**
     * 打开短信编辑界面
     *
     * @param context  			程序上下文对象
     * @param number 			收信人号码
     * @param content 			短信内容
     */
    public void sendSms(Context context, String number, String content)
    {
        // With a null context the call does nothing, because startActivity needs a context.
        if(null != context)
        {
            try
            {
                // A null number becomes the bare URI "sms:", so the composer opens with no
                // recipient. A number such as "123" gives "sms:123".
                Uri smsToUri = Uri.parse("sms:" + (null == number ? "" : number));
                Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                if(null != content)
                {
                    // The same text is stored under two extra keys, so a composer that reads
                    // either one sees the body.
                    intent.putExtra("sms_body", content);
                    intent.putExtra("key_message_body", content);
                }
                // NEW_TASK is needed when the context is not an Activity. CLEAR_TOP removes
                // activities above an existing instance of the composer.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }
            catch(Exception e)
            {
                // Any failure, such as no app handling ACTION_SENDTO, is only printed and the
                // caller gets no signal.
                e.printStackTrace();
            }
        }
    }
}
