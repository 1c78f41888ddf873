/*
 * Lazily created singleton that keeps the application context, plus a static check of whether an
 * MMS PDU class can be loaded at runtime. init and prepare have empty bodies.
 */
package com.chinamobile.mcloud.contact.module.account;

import android.content.Context;

public class ContactBackupGate
{
    private Context context;
    private static volatile ContactBackupGate instance;
    private static Boolean mmsAvailable;


    public static ContactBackupGate getInstance(Context context){
        if(instance==null){
            synchronized (ContactBackupGate.class){
                if(instance==null){
                    instance = new ContactBackupGate(context);
                }
            }
        }
        return instance;
    }
    private ContactBackupGate(Context context){
        // Only the application context is kept, so the singleton does not hold on to an Activity
        // that is passed in.
        this.context = context.getApplicationContext();
        init();
    }

    private void init(){
    }

    public static void prepare(Context context){
    }

    /**
     * Synchronized so the class lookup runs at most once. The first answer is cached in
     * mmsAvailable for the rest of the process. It is true if Class.forName finds the class and
     * false if the lookup throws an Exception.
     */
    public static synchronized boolean isMmsAvailable() {
        if (mmsAvailable == null) {
            try {
                Class.forName("com.google.android.mms.pdu.PduSummary");
                mmsAvailable = true;
            } catch (Exception ex) {
                mmsAvailable = false;
            }
        }
        return mmsAvailable;
    }
}
