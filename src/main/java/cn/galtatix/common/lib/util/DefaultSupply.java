package cn.galtatix.common.lib.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

/**
 * Default fragment callback: keep an existing fragment, run the transaction at once, hide the
 * other fragments and show the target.
 */
public class DefaultSupply<T extends Fragment> implements FragmentNavigator.FragmentCallback<T> {

  private boolean newlyCreated;

  @Override
  public boolean shouldRecreate() {
    return false;
  }

  @Override
  public boolean shouldExecutePending() {
    return true;
  }

  @Override
  public void setNewlyCreated(boolean newlyCreated) {
    this.newlyCreated = newlyCreated;
  }

  @Override
  public boolean shouldHideOthers() {
    return true;
  }

  @Override
  public boolean shouldHideFragment() {
    return false;
  }

  @Override
  public void onTransactionReady(FragmentTransaction transition) {
  }

  @Override
  public void onTransactionEnd() {
  }

  @Override
  public void onFragmentAdded(T fragment) {
  }

  @Override
  public void onFragmentShown(T fragment) {
  }
}
