/*
 * Tracks a contact operation as a float percentage, with success, failure and skip counts and the
 * current contact's name, number and values. increaseProgress adds STEP (5) and returns this so
 * calls can chain.
 */
package com.chinamobile.mcloud.contact.model;

import android.content.ContentValues;

public class ContactProgress {
	public static final int STEP = 5;
	public static final int PROGRESS_THRESHOLD = 60;
	public static final int MIDDLE_PROGRESS = 30;
	public static final int MIN_PROGRESS = 1;
	public static final int MAX_PROGRESS = 99;


	public float progress;
    public int successCount = 0;
    public int failureCount = 0;
    public int skippedCount = 0;
    
    public int total;
    public int done;
    
    public String name;
    public String number;
    public ContentValues values;

    public void setProgress(float progress){
        this.progress = progress;
    }
    
    public ContactProgress increaseProgress() {
		progress += STEP;
		return this;
	}
    
    /**
     * Clamps into MIN_PROGRESS–MAX_PROGRESS and writes the clamped value back into the field; for
     * example, 103.5 reads as 99 and 0 reads as 1.
     */
    public float getProgress(){
    	if (progress < MIN_PROGRESS) {
    		progress = MIN_PROGRESS;
		}
    	
    	if (progress > MAX_PROGRESS) {
    		progress = MAX_PROGRESS;
		}
        return progress;
    }

    public String[] getNameAndNumber() {
    	return new String[]{name,number};
    }


}
