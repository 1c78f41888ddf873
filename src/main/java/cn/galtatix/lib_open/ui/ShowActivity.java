/*
 * Hosts a single fragment, named in its launch intent, under a title bar. The static start methods
 * build an intent that carries the fragment class name and a supply class name. They start it and
 * apply OpenSession's enter animation when the caller is an activity. onCreate reads those extras
 * back, instantiates the supply and asks the navigator to show the fragment; the stored fragment
 * name lets finish apply the matching exit animation. Title and message calls are passed to the
 * TitleBarPresenter.
 */
package cn.galtatix.lib_open.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.widget.FrameLayout;

import cn.galtatix.common.lib.ui.base.BaseFragment;
import cn.galtatix.common.lib.util.DefaultSupply;
import cn.galtatix.common.lib.util.FragmentNavigator;
import cn.galtatix.common.lib.util.ObjectUtils;
import cn.galtatix.lib_open.R;
import cn.galtatix.lib_open.TitleBarPresenter;
import cn.galtatix.lib_open.ui.base.BaseFragmentActivity;
import cn.galtatix.lib_open.ui.callback.MessageSink;
import cn.galtatix.lib_open.ui.session.OpenSession;
import cn.miletro.teeidentify_lib.ui.callback.ActivityCallback;

public class ShowActivity extends BaseFragmentActivity implements MessageSink, ActivityCallback {

    private FrameLayout titleContainer;
    private TitleBarPresenter titleBar;
    private FragmentNavigator fragmentSwitcher;
    /**
     * Fragment class name from the intent; reused on finish to choose the exit animation.
     */
    private String fragmentTag;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ctid_open_activity_show);
        titleContainer = (FrameLayout) ObjectUtils.cast(findViewById(R.id.titlebar_container));
        fragmentSwitcher = new FragmentSwitcher(R.id.container, getSupportFragmentManager());
        titleBar = new TitleBarPresenter(this, titleContainer);
        fragmentTag = getIntent().getStringExtra("$fragment_tag");
        // The supply extra holds a class name, DefaultSupply unless another is given, which
        // newInstance2 turns into the fragment callback.
        final FragmentNavigator.FragmentCallback supply = (FragmentNavigator.FragmentCallback) FragmentNavigator.newInstance2(getIntent().getStringExtra("$supply_tag"));
        // createIntent never adds a BUNDLE extra, so for intents built here this is null.
        final Bundle bundle = getIntent().getBundleExtra("BUNDLE");
        fragmentSwitcher.showFragment(fragmentTag, supply, bundle);
        resetTitleBar();
        showToolbar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OpenSession.ignore(this);
    }

    @Override
    public void finish() {
        super.finish();
        OpenSession.overrideExitAnimation(this, fragmentTag);
    }

    /**
     * Does not call super, so the back key leaves this activity open.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void showToolbar() {
        titleBar.show();
    }

    @Override
    public void resetTitle() {
        titleBar.showMessage(null);
    }

    @Override
    public void setTitle(String title) {
        titleBar.showMessage(title);
    }

    @Override
    public void showMessage(CharSequence msg) {
        titleBar.showMessage(msg);
    }

    public void resetTitleBar() {
        titleBar.applyStatusBarStyle();
    }

    /**
     * Both start helpers pass FLAG_ACTIVITY_NEW_TASK, which allows starting from a non-activity
     * context.
     */
    public static void start(Context context, Class<? extends BaseFragment> fragmentClass) {
        startWithFlags(context, fragmentClass, Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    public static void startFragment(Context context, Class<? extends Fragment> fragmentClass) {
        startFragmentWithFlags(context, fragmentClass, Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    public static void startWithFlags(Context context, Class<? extends BaseFragment> fragmentClass, int flags) {
        String fragmentClassName = fragmentClass.getName();
        // No supply tag is passed, so the intent gets DefaultSupply.
        context.startActivity(createIntent(context, fragmentClassName, null, flags));
        // The enter animation only applies when the caller is an activity; other contexts start
        // without one.
        if (context instanceof Activity) {
            OpenSession.overrideEnterAnimation((Activity) context, fragmentClassName);
        }
    }

    public static void startFragmentWithFlags(Context context, Class<? extends Fragment> fragmentClass, int flags) {
        String fragmentClassName = fragmentClass.getName();
        context.startActivity(createIntent(context, fragmentClassName, null, flags));
        if (context instanceof Activity) {
            OpenSession.overrideEnterAnimation((Activity) context, fragmentClassName);
        }
    }

    /**
     * Adds no behaviour to FragmentNavigator.
     */
    private static class FragmentSwitcher extends FragmentNavigator {

        FragmentSwitcher(int container, FragmentManager fragmentManager) {
            super(container, fragmentManager);
        }
    }

    private static Intent createIntent(Context context, String fragmentTag, String supplyTag, int flags) {
        Intent intent = new Intent(context, ShowActivity.class);
        // -1 means the intent keeps its default flags.
        if (flags != -1) {
            intent.setFlags(flags);
        }
        intent.putExtra("$supply_tag", TextUtils.isEmpty(supplyTag) ? DefaultSupply.class.getName() : supplyTag);
        intent.putExtra("$fragment_tag", fragmentTag);
        return intent;
    }
}
