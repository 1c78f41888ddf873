/*
 * Inflates a layout once without a parent and keeps its root so child views can be looked up by
 * id.
 */
package cn.galtatix.common.lib.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public class LayoutHolder {

  private View view;

  public LayoutHolder(Context context, int resId) {
    // The application context applies the app theme, not an activity's, and with no parent the
    // root's layout_ attributes are not turned into layout params.
    this.view = LayoutInflater.from(context.getApplicationContext()).inflate(resId, null);
  }

  public <V extends View> V findView(int resId) {
    return view.findViewById(resId);
  }

  public View getView() {
    return view;
  }
}
