/*
 * Carries the Activity and ResultContainer that AbsBusinessResultHandler needs. It builds views
 * from the Activity and adds them to the container, so both must be set before handleResult runs.
 */
package qzyd.speed.bmsh.speech.business;

import android.app.Activity;

import qzyd.speed.bmsh.speech.business.view.ResultContainer;

public class ResultHandlerContext {
    private ResultContainer mContainer;
    private Activity mContext;

    public Activity getContext() {
        return mContext;
    }

    public void setContext(Activity mContext) {
        this.mContext = mContext;
    }


    public ResultContainer getContainer() {
        return mContainer;
    }

    public void setContainer(ResultContainer container) {
        this.mContainer = container;
    }
}
