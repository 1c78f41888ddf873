/*
 * Restores a list of backed-up messages into the phone's message store on a background thread,
 * skipping any message the store already holds. Progress counts are forwarded to the listener on
 * the UI thread, and each non-empty run writes one backup record holding the added and duplicate
 * counts.
 */
package qzyd.speed.nethelper.smsbackup;

import android.os.AsyncTask;

import java.util.ArrayList;

import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.beans.BackUpInfo;
import qzyd.speed.nethelper.beans.UniMsg;
import qzyd.speed.nethelper.businessInterface.ICallBackListener;
import qzyd.speed.nethelper.database.BackUpDBSecret;
import qzyd.speed.nethelper.utils.SmsBackupUtil;

public class SmsRestoreTask extends AsyncTask<Void, Integer, Integer> {

    private ArrayList<UniMsg> sms;
    private ICallBackListener callBackListener;
    public SmsRestoreTask(ArrayList<UniMsg> sms, ICallBackListener callBackListener) {
        this.sms = sms;
        this.callBackListener = callBackListener;
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected Integer doInBackground(Void... params) {
        int dupNum = 0;
        int addNum = 0;
        // A null or empty list restores nothing and writes no record; the result is 0 either way.
        if (sms != null && sms.size() > 0) {

            for (int index = 0; index < sms.size(); index++) {
                if (!SmsBackupUtil.isMobileSmsExists(App.context.getContentResolver(), sms.get(index))) {
                    SmsBackupUtil.restoreSingleSms(App.context.getContentResolver(), sms.get(index));
                    addNum++;
                } else {
                    dupNum++;
                }
                // Progress goes out every tenth message and once more at the end, e.g. 25 messages
                // report 1, 11, 21 and 25.
                if (index % 10 == 0)
                    publishProgress(index + 1);
            }
            publishProgress(sms.size());


            BackUpInfo backUpInfo = new BackUpInfo();
            backUpInfo.backStatus = 1;
            backUpInfo.backMode = 2;
            backUpInfo.addNum = String.valueOf( addNum);
            // Existing messages are only counted as duplicates here, so updateNum is fixed at 0.
            backUpInfo.updateNum = String.valueOf(0);
            backUpInfo.dupNum = String.valueOf( dupNum);
            backUpInfo.backTime = "" + System.currentTimeMillis();
            BackUpDBSecret.getInstance().insertSmsBackUpInfo(backUpInfo);
        }
        return 0;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        if (callBackListener != null) {
            int vlaue = values[0];
            // The listener receives the processed count as position and null as the object.
            callBackListener.doWork(vlaue, null);
        }
    }

    @Override
    protected void onPostExecute(Integer result) {

    }
}
