/*
 * Shows fragments in one container keyed by tag. showFragment reuses the fragment found under the
 * tag or creates one by reflection from the class name before '@', attaches the callback to
 * BaseFragments, and passes it on to commitFragment. commitFragment builds a single transaction
 * that can hide other BaseFragments, adds the fragment if needed, then shows or hides it and
 * commits allowing state loss, calling the FragmentCallback hooks in a fixed order. A null
 * callback is replaced by a DefaultSupply.
 */
package cn.galtatix.common.lib.util;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import cn.galtatix.common.lib.ui.EmptyFragment;
import cn.galtatix.common.lib.ui.base.BaseFragment;

import java.util.List;

/**
 * 封装一些常用的Fragment状态管理
 */
public abstract class FragmentNavigator {
  /**
   * Fragment事务各阶段的配置与回调
   * @param <T> {@link android.support.v4.app.Fragment}的类型
   */
  public interface FragmentCallback<T extends Fragment> {
    /**
     * 为true时丢弃已存在的同tag的Fragment并重新创建
     */
    boolean shouldRecreate();

    /**
     * 是否在事务提交后立即执行，和{@link FragmentManager#executePendingTransactions()}一样
     * @return 为true时表示立即执行
     */
    boolean shouldExecutePending();

    /**
     * 新建Fragment时被调用以设置标记
     * @param newlyCreated true or not
     */
    void setNewlyCreated(boolean newlyCreated);

    /**
     * 是否隐藏FragmentManager中已有的BaseFragment
     * @return false为不隐藏
     */
    boolean shouldHideOthers();

    /**
     * 是否需要隐藏本次需要展示或已经展示的fragment
     * @return false为不隐藏
     */
    boolean shouldHideFragment();

    /**
     * 通过传递去的 {@link FragmentTransaction} 对象在真正执行提交之前可进行任意的配置。
     * @param transition 可进行任意修改的{@link FragmentTransaction}对象，如转场动画
     */
    void onTransactionReady(FragmentTransaction transition);

    /**
     * 本次事务提交后调用
     */
    void onTransactionEnd();

    /**
     * 开始添加本次事务的Fragment对象
     */
    void onFragmentAdded(T fragment);

    /**
     * 开始展示本次事务中已添加过的Fragment对象
     */
    void onFragmentShown(T fragment);
  }

  private int containerId;
  private FragmentManager fragmentManager;

  public FragmentNavigator(int container, FragmentManager fm) {
    this.containerId = container;
    this.fragmentManager = fm;
  }

  public final void showFragment(final String restClazz, FragmentCallback c, final Bundle bundle) {
    if(TextUtils.isEmpty(restClazz)){
      return;
    }
    if (c == null) {
      c = new DefaultSupply<>();
    }
    // The lookup uses the full tag, so "a.b.MyFragment@1" and "a.b.MyFragment@2" are separate
    // instances of one class.
    Fragment fragment = fragmentManager.findFragmentByTag(restClazz);
    if (fragment instanceof BaseFragment) {
      BaseFragment bf = (BaseFragment) fragment;
      // The decision uses the callback saved on the fragment when it was created, not the one
      // passed now.
      if(bf.helper != null){
        if (bf.helper.shouldRecreate()){
          // The removal is committed in its own transaction before the replacement is added.
          fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
          fragment = null;
        } else if (c.shouldExecutePending()) {
          return;
        }
      }
    }
    if (fragment == null) {
      // tag中“@”之前的部分为Fragment的类名
      fragment = createFragment(restClazz.contains("@") ? restClazz.split("@")[0] : restClazz);
      // A class that cannot be found or instantiated ends the call without showing anything.
      if (fragment == null) {
        return;
      }
      // Only this creation path marks the callback as newly created.
      c.setNewlyCreated(true);
      if (fragment instanceof BaseFragment) {
        ((BaseFragment) fragment).helper = c;
      }

    }
    // A reused fragment that is already added keeps its earlier arguments; the bundle applies only
    // before it is added.
    if (!fragment.isAdded()) {
      fragment.setArguments(bundle);
    }
    commitFragment(restClazz, fragment, c);
  }

  public final void commitFragment(final String restClazz, Fragment fragment, FragmentCallback c) {
    if (c == null) {
      c = new DefaultSupply<>();
    }
    FragmentTransaction transaction = fragmentManager.beginTransaction();
    if (c.shouldHideOthers()) {
      // The list can include the target fragment itself; the show added later in this same
      // transaction makes it visible again.
      List<Fragment> fragments = fragmentManager.getFragments();
      if(fragments != null){
        for (Fragment f : fragments) {
          if(f instanceof BaseFragment){
            transaction.hide(f);
          }
        }
      }
    }
    // These hooks run before the add below, so isAdded still reflects the state before this
    // transaction.
    if (fragment instanceof  BaseFragment) {
      if(!fragment.isAdded()){
        c.onFragmentAdded(fragment);
      } else {
        c.onFragmentShown(fragment);
      }
    }

    // Runs before the add and show, so custom animations set here apply to them but not to the
    // hides queued above.
    c.onTransactionReady(transaction);

    if (!fragment.isAdded()){
      transaction.add(containerId, fragment, restClazz);
    }

    if(c.shouldHideFragment()){
      transaction.hide(fragment);
    } else {
      transaction.show(fragment);
    }

    // Committing allowing state loss lets this run after the state is saved, at the cost of the
    // change being lost if the state is restored.
    transaction.commitAllowingStateLoss();
    // Executing now makes the fragment added before onTransactionEnd runs.
    if (c.shouldExecutePending()) {
      fragmentManager.executePendingTransactions();
    }
    c.onTransactionEnd();
  }

  public static Fragment createFragment(String clazz) {
    // An empty class name yields an EmptyFragment, not null.
    return TextUtils.isEmpty(clazz)? new EmptyFragment() : newInstance2(clazz);
  }

  public static <T> T newInstance2(String clazz) {
    T instance = null;
    if(!TextUtils.isEmpty(clazz)){
      try {
        // Needs an accessible no-argument constructor; the failures caught below are printed and
        // leave null.
        instance = (T) Class.forName(clazz).newInstance();
      } catch (ClassNotFoundException e) {
        e.printStackTrace();
      } catch (IllegalAccessException e) {
        e.printStackTrace();
      } catch (InstantiationException e) {
        e.printStackTrace();
      }
    }
    return instance;
  }

}
