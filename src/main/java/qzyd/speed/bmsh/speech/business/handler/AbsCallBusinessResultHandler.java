/*
 * Minimal handler that does nothing when filtering finishes or the status is success, and returns
 * false from onFail. A failed status therefore falls back to the base class's tip, description or
 * unsupported message.
 */
package qzyd.speed.bmsh.speech.business.handler;

import android.content.Context;

public class AbsCallBusinessResultHandler extends AbsBusinessResultHandler {
	@Override
	protected boolean onFinishFilter(BaseBusinessResult filterResult) {
        return false;
    }

    @Override
    protected void onSuccess(Context context, BaseBusinessResult filterResult) {

	}

	@Override
	protected boolean onFail(BaseBusinessResult filterResult) {
		return false;
	}
}
