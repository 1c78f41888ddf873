/*
 * Empty FragmentActivity subclass that adds no behaviour of its own.
 */
package qzyd.speed.nethelper.common;

import android.support.v4.app.FragmentActivity;

public class BaseFragmentActivity extends FragmentActivity {

}
