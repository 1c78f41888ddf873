/*
 * Activity that adds nothing beyond the base activity's resume handling.
 */
package qzyd.speed.nethelper.smsbackup;

import qzyd.speed.nethelper.common.BaseActivity;

public class ComposeSmsActivity extends BaseActivity{
	@Override
	protected void onResume()
	{
		super.onResume();
	}
}
