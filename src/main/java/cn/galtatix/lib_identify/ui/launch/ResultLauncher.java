/*
 * Lets code that has no onActivityResult of its own start an activity for a result. startForResult
 * adds a new headless ResultFragment carrying the intent and callback. The fragment starts the
 * intent from its onCreate and passes the matching result to the callback once, then removes
 * itself.
 */
package cn.galtatix.lib_identify.ui.launch;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;

/**
 * Starts an activity for a result on behalf of a caller that does not own onActivityResult: a
 * headless fragment is added to the host activity and passes the result on.
 */
public class ResultLauncher {

    public interface Callback {
        void onActivityResult(int resultCode, Intent data);
    }

    /**
     * ResultFragment ignores any result whose request code differs from this one.
     */
    static final int REQUEST_CODE = 0x5a;
    private static final String TAG = "ctid$result";

    private final Activity activity;

    public ResultLauncher(Activity activity) {
        this.activity = activity;
    }

    public void startForResult(Intent intent, Callback callback) {
        FragmentManager fm = activity.getFragmentManager();
        ResultFragment fragment = new ResultFragment();
        fragment.callback = callback;
        fragment.intent = intent;
        // commitAllowingStateLoss lets the fragment be added even after the activity has saved its
        // state. The intent itself starts only once the fragment's onCreate runs.
        fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    public static class ResultFragment extends Fragment {
        Callback callback;
        Intent intent;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (intent != null) {
                startActivityForResult(intent, REQUEST_CODE);
                // Cleared so that a second onCreate of this same instance does not start the
                // activity again.
                intent = null;
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode == REQUEST_CODE && callback != null) {
                callback.onActivityResult(resultCode, data);
                // Cleared and the fragment removed, so the caller is never called back twice.
                callback = null;
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
