/*
 * Shows a waiting screen while a session step finishes. The content is either a LoadingView2 with
 * a description or a view from the session's dialog host. When the session has a UI callback, a
 * local broadcast receiver updates the screen: it hides the spinner, covers it with a progress
 * dialog, finishes the activity, or shows new status text and records an open result. A handler
 * hides the progress dialog after 30 seconds if the spinner is still visible. On view teardown the
 * receiver is unregistered, the dialog host is cleared, the callback is told, and OPEN@CTID is
 * broadcast when the recorded result was true.
 */
package cn.galtatix.lib_open.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.galtatix.common.lib.util.LayoutHolder;
import cn.galtatix.common.lib.util.ObjectUtils;
import cn.galtatix.lib_open.R;
import cn.galtatix.lib_open.ui.base.BaseFragment;
import cn.galtatix.lib_open.ui.callback.DialogHost;
import cn.galtatix.lib_open.ui.dialog.LoadingDialog;
import cn.galtatix.lib_open.ui.session.OpenSession;

import java.lang.ref.WeakReference;

/**
 * 状态过度页面对应的Fragment
 */
public class StatusFragment extends BaseFragment {
    private ViewGroup container;
    private ProgressHandler handler;
    private LoadingView2 loadingView;
    private LoadingDialog progressDialog;
    /**
     * Set from the "open" extra of a status broadcast; true makes teardown broadcast OPEN@CTID.
     */
    private boolean openResult;

    /**
     * 是否包含open 的 result
     */
    private boolean hasOpenExtra;

    /**
     * Only created when a UI callback exists, so it may stay null.
     */
    private StatusReceiver receiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LayoutHolder layoutHolder = new LayoutHolder(inflater.getContext(), R.layout.ctid_open_fragment_status);
        this.container = (ViewGroup) layoutHolder.findView(R.id.status_container);
        return layoutHolder.getView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        handler = new ProgressHandler(this);
        // With no dialog host the built-in loading view is used, labelled with the callback's tag
        // or 请稍候 when there is none.
        if (OpenSession.getInstance().dialogHost == null) {
            loadingView = new LoadingView2(getContext());
            String text = null;
            if (OpenSession.getInstance().hasUiCallback()) {
                text = OpenSession.getInstance().uiCallback.getTag();
            }
            text = TextUtils.isEmpty(text) ? "请稍候" : text;
            loadingView.setDesc(text);
            addContentView(loadingView.getRootView());
        } else {
            addContentView(OpenSession.getInstance().dialogHost.createView(getActivity()));
        }
        if (OpenSession.getInstance().hasUiCallback()) {
            receiver = new StatusReceiver(this);
            // The filter comes from the UI callback, so the callback decides which broadcasts
            // reach the receiver.
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, OpenSession.getInstance().uiCallback.getIntentFilter());
        }
        // 30s 未结束则直接停止掉
        handler.sendEmptyMessageDelayed(0, 30000);
    }

    private void addContentView(View view) {
        // A null view is ignored.
        if (view != null) {
            // A view can have only one parent, so a reused host view is detached first; addView
            // would otherwise throw.
            if (view.getParent() != null) {
                ViewGroup parent = (ViewGroup) ObjectUtils.cast(view.getParent());
                parent.removeView(view);
            }
            // -1 by -1 is MATCH_PARENT in both directions.
            container.addView(view, new FrameLayout.LayoutParams(-1, -1));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (receiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
        }
        // Clears the session's dialog host, so the next status screen falls back to the loading
        // view unless a new host is set.
        OpenSession.getInstance().setDialogHost((DialogHost) null);
        if (OpenSession.getInstance().hasUiCallback()) {
            OpenSession.getInstance().uiCallback.onStatusDestroyed();
        }
        if (openResult) {
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("OPEN@CTID"));
        }
        OpenSession.ignore(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void hideLoadingView() {
        if (loadingView != null) {
            // Only the spinner is hidden; the description text stays.
            loadingView.getProgressBar().setVisibility(View.INVISIBLE);
        }
    }

    private void showProgress() {
        // Created once on first use and reused on later shows.
        if (progressDialog == null) {
            progressDialog = LoadingDialog.create(getActivity());
        }
        progressDialog.show();
    }

    private void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private static class StatusReceiver extends BroadcastReceiver {
        private WeakReference<StatusFragment> fragmentRef;

        public StatusReceiver(StatusFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            StatusFragment fragment = fragmentRef.get();
            // Broadcasts with no action, or that arrive after the fragment or activity is gone,
            // are ignored.
            if (fragment == null || fragment.getActivity() == null || fragment.getActivity().isFinishing() || intent == null || TextUtils.isEmpty(intent.getAction())) {
                return;
            }
            // Extras are checked in a fixed order and only the first match is handled:
            // hideLoadingView, then @COVER, then FINISH, then a status update. For example, an
            // intent with both @COVER and FINISH=true only toggles the progress dialog.
            if (intent.getBooleanExtra("hideLoadingView", false)) {
                fragment.hideProgress();
                fragment.hideLoadingView();
            } else if (intent.hasExtra("@COVER")) {
                boolean cover = intent.getBooleanExtra("@COVER", false);
                if (cover) {
                    fragment.showProgress();
                } else {
                    fragment.hideProgress();
                }
            } else if (intent.getBooleanExtra("FINISH", false)) {
                fragment.hideProgress();
                fragment.getActivity().finish();
                return;
            } else {
                if (intent.hasExtra("open")) {
                    // The result is stored only when the extra is present; a later update without
                    // it keeps the earlier value.
                    fragment.hasOpenExtra = true;
                    fragment.openResult = intent.getBooleanExtra("open", false);
                }

                // 是否有展示的文字效果
                String showText = null;
                if (OpenSession.getInstance().hasUiCallback()) {
                    showText = OpenSession.getInstance().uiCallback.getTag();
                }
                DialogHost host = OpenSession.getInstance().dialogHost;
                if (host != null) {
                    // A new host view is added to the container, slides in, and then receives the
                    // status text.
                    View hostView = host.createView(fragment.getActivity());
                    fragment.addContentView(hostView);
                    hostView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.ctid_open_slide_left_to_left_in));
                    host.showMessage(showText);
                } else {
                    if (!TextUtils.isEmpty(showText)) {
                        // A tag containing 失败 or fail stops the spinner, so a failure is not shown
                        // as still loading.
                        if (showText.contains("失败") || showText.contains("fail")) {
                            fragment.hideLoadingView();
                        }
                    }
                    // The text is set even when null, which empties the description.
                    fragment.loadingView.setDesc(showText);
                }
            }
        }
    }

    private static class ProgressHandler extends Handler {
        private WeakReference<StatusFragment> fragmentRef;

        ProgressHandler(StatusFragment fragment) {
            // Bound to the main looper so its work on views runs on the UI thread.
            super(Looper.getMainLooper());
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            StatusFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                removeCallbacksAndMessages(null);
                return;
            }
            switch (msg.what) {
                case 0:
                    // After 30 seconds the progress dialog is dismissed only if the built-in
                    // loading view exists and its spinner is still visible; with a dialog host
                    // nothing happens.
                    if (fragment.loadingView != null && fragment.loadingView.getProgressBar().getVisibility() == View.VISIBLE) {
                        fragment.hideProgress();
                    }
                    break;
            }
        }
    }

    /**
     * Inflates the loading layout and exposes its description and spinner.
     */
    public static class LoadingView2 {
        Context context;
        private ContentLoadingProgressBar progressBar;
        private View rootView;
        public final TextView descView;

        public LoadingView2(Context context) {
            this.context = context;
            LayoutHolder layoutHolder = new LayoutHolder(context, R.layout.ctid_open_view_loading);
            descView = (TextView) layoutHolder.findView(R.id.desc);
            progressBar = (ContentLoadingProgressBar) layoutHolder.findView(R.id.loadingKit);
            rootView = layoutHolder.getView();
        }

        public void setDesc(CharSequence message) {
            descView.setText(message);
        }

        public View getRootView() {
            return rootView;
        }

        public ContentLoadingProgressBar getProgressBar() {
            return progressBar;
        }
    }
}
