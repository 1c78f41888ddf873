/*
 * Empty support-library Fragment subclass with no behavior of its own.
 */
package qzyd.speed.nethelper.fragment;

import android.support.v4.app.Fragment;

public class GprsFragment extends Fragment {
}
