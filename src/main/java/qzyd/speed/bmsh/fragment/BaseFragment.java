package qzyd.speed.bmsh.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import qzyd.speed.bmsh.activities.BaseActivity;

import retrofit.Call;

/**
 * Base of the page fragments (business inquiries, package detail, bills…): inflates
 * getLayoutResource() once, hands the view to initView, and reports each change of the page's
 * visibility in its ViewPager through onFragmentVisibleChange, so a page loads when it is shown.
 */
public abstract class BaseFragment extends Fragment {

    /** The inflated layout of this page. */
    protected View rootView;
    /** Set by the pages once their data has been requested. */
    protected boolean isFirst;

    private boolean isFragmentVisible;
    private LoadingView loadingView;

    protected ArrayList<Call> mCallArray = new ArrayList<>();

    protected abstract int getLayoutResource();

    protected abstract void initView(View rootView);

    /**
     * Called when the page becomes visible (true) or is hidden again (false).
     */
    protected void onFragmentVisibleChange(boolean isVisible) {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutResource(), container, false);
            initView(rootView);
        } else if (rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getUserVisibleHint() && !isFragmentVisible) {
            isFragmentVisible = true;
            onFragmentVisibleChange(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (rootView == null) {
            return;
        }
        if (isVisibleToUser != isFragmentVisible) {
            isFragmentVisible = isVisibleToUser;
            onFragmentVisibleChange(isVisibleToUser);
        }
    }

    protected void addJob(Call job) {
        if (job != null) {
            mCallArray.add(job);
        }
    }

    protected void clearAllJob() {
        for (Call job : mCallArray) {
            job.cancel();
        }
        mCallArray.clear();
    }

    /**
     * Shows the loading overlay that the page's layout holds (rl_content).
     */
    protected void showLoadingBase() {
        if (rootView == null || rootView.findViewById(qzyd.speed.nethelper.R.id.rl_content) == null) {
            return;
        }
        if (loadingView == null) {
            loadingView = new LoadingView(rootView);
        }
        loadingView.start();
    }

    protected void closeLoadingBase() {
        if (loadingView != null) {
            loadingView.stop();
        }
    }

    protected void showProgress(String message) {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showProgress(message);
        }
    }

    protected void hideProgress() {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).closeProgress();
        }
    }

    /**
     * Closes the screen that shows this page.
     */
    protected void finishFragment() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public void onDestroy() {
        clearAllJob();
        super.onDestroy();
    }
}
