/*
 * Shows the CTID service screen. onCreateView inflates the layout and keeps its buttons and
 * agreement checkbox, and onViewCreated sets the toolbar title, raises the global FlagHolder flag
 * and wires the listeners. A PublishSubject of DelayedRunnable items is throttled and flat-mapped,
 * and its subscription is kept in a CompositeDisposable that onDestroyView disposes. Camera
 * permission goes through PermissionHelper: results forwarded from onRequestPermissionsResult
 * reach CameraPermissionHandler, which runs cameraAction when the permission is granted.
 */
package cn.miletro.teeidentify_lib.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.galtatix.common.lib.util.LayoutHolder;
import cn.galtatix.lib_open.ui.base.BaseFragment;
import cn.miletro.core.state.FlagHolder;
import cn.miletro.teeidentify_lib.permission.PermissionCallback;
import cn.miletro.teeidentify_lib.permission.PermissionHelper;
import cn.miletro.teeidentify_lib.ui.callback.ActivityCallback;
import cn.miletro.teeidentify_lib.util.ActivityUtils;
import cn.miletro.teeidentify_lib.util.ToastUtils;

import com.miletro.teeidentify_lib.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.concurrent.TimeUnit;

public class CTIDServiceFragment extends BaseFragment {
    TextView openButton;
    TextView downloadButton;
    /**
     * Built during field initialisation, so the handler holds this fragment before any view
     * exists.
     */
    PermissionHelper permissionHelper = new PermissionHelper(new CameraPermissionHandler(this));
    CompositeDisposable disposables;
    /**
     * Created fresh in every onViewCreated. Items pushed to it reach the throttled pipeline only
     * while the subscription held in disposables is live.
     */
    Subject<DelayedRunnable> subject;
    /**
     * Run by CameraPermissionHandler on each granted result; while it is null, a grant does
     * nothing.
     */
    Runnable cameraAction;
    private TextView firstButton;
    private TextView secondButton;
    private AppCompatCheckBox agreeCheckBox;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // This forwarding is required, because PermissionHelper only sees results through this
        // call.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LayoutHolder i = new LayoutHolder(inflater.getContext(), R.layout.fragment_ctid_service);
        openButton = (TextView) i.findView(R.id.open);
        downloadButton = (TextView) i.findView(R.id.download);
        firstButton = (TextView) i.findView(R.id.btn1);
        secondButton = (TextView) i.findView(R.id.btn2);
        agreeCheckBox = (AppCompatCheckBox) i.findView(R.id.iReadBox);
        return i.getView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Toolbar setup runs only when the host implements ActivityCallback; any other host gets
        // no title change.
        if (getActivity() instanceof ActivityCallback) {
            ActivityCallback callback = (ActivityCallback) ActivityUtils.requireActivity(getActivity());
            callback.showToolbar();
            callback.resetTitle();
            callback.setTitle("CTID");
        }

        FlagHolder.flag = true;
        subject = PublishSubject.<DelayedRunnable>create();
        // Clicks arriving within 500 ms of the previous one are dropped
        Disposable first = subject.throttleFirst(500, TimeUnit.MILLISECONDS).flatMap(new ThrottleMapper(this)).subscribe();
        // A new container is created each time the view is, because onDestroyView disposes the
        // previous one, and a disposed CompositeDisposable disposes anything added to it.
        disposables = new CompositeDisposable();
        disposables.add(first);
        openButton.setOnClickListener(new OpenClickListener(this));
        downloadButton.setOnClickListener(new DownloadClickListener(this));
        firstButton.setOnClickListener(new FirstButtonClickListener(this));
        secondButton.setOnClickListener(new SecondButtonClickListener(this));
        agreeCheckBox.setOnCheckedChangeListener(new ReadBoxCheckedChangeListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the throttled subscription together with the view, so items pushed to the subject
        // afterwards are not processed.
        disposables.dispose();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Pairs an action with an enabled flag. The one-argument constructor leaves the flag false,
     * and a null action is rejected at construction.
     */
    static class DelayedRunnable {
        boolean enabled;
        Runnable action;

        DelayedRunnable(boolean enabled, Runnable action) {
            this.enabled = enabled;
            this.action = ActivityUtils.checkNotNull(action);
        }

        DelayedRunnable(Runnable action) {
            this(false, action);
        }
    }

    private static class CameraPermissionHandler extends PermissionCallback<CTIDServiceFragment> {

        CameraPermissionHandler(CTIDServiceFragment fragment) {
            super(fragment);
        }

        @Override
        public void onPermissionGranted() {
            if (owner.cameraAction != null) {
                owner.cameraAction.run();
            }
        }

        @Override
        public String[] getPermissions() {
            return new String[]{Manifest.permission.CAMERA};
        }

        @Override
        public int getRequestCode() {
            // Must match the code the helper requests with, because onPermissionsResult ignores
            // every other code.
            return 100;
        }

        @Override
        public void onPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (requestCode == getRequestCode()) {
                // Acts once per result entry. With the single CAMERA permission that means one run
                // or one toast, and an empty array does nothing.
                for (int i : grantResults) {
                    if (i == PackageManager.PERMISSION_GRANTED) {
                        onPermissionGranted();
                    } else {
                        ToastUtils.show(owner.getContext(), "需要摄像头使用权限！");
                    }
                }
            }
        }
    }

}
