/*
 * Subclass of PersonalSettingActivity that binds its views and click handlers once the layout is
 * set, and provides a builder for launching the screen. onCreate registers this instance with its
 * own view-change notifier and then inflates personal_setting_activity. Each setContentView call
 * triggers onViewChanged, which looks up the views, routes clicks on the clickable rows to
 * setClick and finally calls initView. The nested IntentBuilder_ starts the screen from a context,
 * a framework fragment or a support fragment, so the result comes back to whichever of them
 * launched it.
 */
package qzyd.speed.bmsh.activities.my.friends;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import qzyd.speed.bmsh.views.widget.NavBar;

/**
 * @File qzyd.speed.bmsh.activities.my.friends.PersonalSettingActivity_
 * @brief 个人信息设置界面
 */
public final class PersonalSettingActivity_
  extends PersonalSettingActivity
  implements HasViews, OnViewChangedListener
{

  /**
   * Notifier owned by this activity; it calls onViewChanged after every setContentView.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The static notifier is swapped in so that the registration in init_, and any made during
    // super.onCreate, go to this activity's notifier. The previous notifier is restored before the
    // layout is set.
    OnViewChangedNotifier previousNotifer = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifer);
    // Setting the layout last means the views exist when the notifier fires onViewChanged.
    setContentView(qzyd.speed.nethelper.R.layout.personal_setting_activity);
  }

  @SuppressWarnings({
    "unchecked"
  })
  public <T extends View> T internalFindViewById(int id) {
    // Unchecked cast: a view of a different type only fails, with ClassCastException, where the
    // result is assigned.
    return ((T) findViewById(id));
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  /**
   * Every overload notifies, so setting the content view again rebinds all fields, attaches the
   * click listeners again and reruns initView.
   */
  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  /**
   * For example, intent(this).startForResult(code) launches this screen; the three factories
   * differ only in who receives the result.
   */
  public static PersonalSettingActivity_.IntentBuilder_ intent(Context context) {
    return new PersonalSettingActivity_.IntentBuilder_(context);
  }

  public static PersonalSettingActivity_.IntentBuilder_ intent(Fragment fragment) {
    return new PersonalSettingActivity_.IntentBuilder_(fragment);
  }

  public static PersonalSettingActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
    return new PersonalSettingActivity_.IntentBuilder_(supportFragment);
  }

  /**
   * A view missing from the layout leaves its field null. The null checks below only guard
   * listener setup, so fields may still be null when initView runs.
   */
  public void onViewChanged(HasViews hasViews) {
    mNavBar = ((NavBar) hasViews.internalFindViewById(qzyd.speed.nethelper.R.id.navBar));
    mPortraitLayout = ((LinearLayout) hasViews.internalFindViewById(qzyd.speed.nethelper.R.id.portrait_layout));
    mAccount = ((TextView) hasViews.internalFindViewById(qzyd.speed.nethelper.R.id.account));
    mNick = ((TextView) hasViews.internalFindViewById(qzyd.speed.nethelper.R.id.nick));
    mGrade = ((TextView) hasViews.internalFindViewById(qzyd.speed.nethelper.R.id.grade));
    mExperience = ((TextView) hasViews.internalFindViewById(qzyd.speed.nethelper.R.id.experience));
    mAreaLayout = ((LinearLayout) hasViews.internalFindViewById(qzyd.speed.nethelper.R.id.area_layout));
    mArea = ((TextView) hasViews.internalFindViewById(qzyd.speed.nethelper.R.id.area));
    mSex = ((TextView) hasViews.internalFindViewById(qzyd.speed.nethelper.R.id.sex));
    mPortrait = ((CircleImageView) hasViews.internalFindViewById(qzyd.speed.nethelper.R.id.portrait));
    mCodeLayout = ((LinearLayout) hasViews.internalFindViewById(qzyd.speed.nethelper.R.id.code_layout));
    mSignLayout = ((LinearLayout) hasViews.internalFindViewById(qzyd.speed.nethelper.R.id.sign_layout));
    mSign = ((TextView) hasViews.internalFindViewById(qzyd.speed.nethelper.R.id.sign));
    phone = ((TextView) hasViews.internalFindViewById(qzyd.speed.nethelper.R.id.phone));
    start_net_time = ((TextView) hasViews.internalFindViewById(qzyd.speed.nethelper.R.id.start_net_time));
    net_grade = ((TextView) hasViews.internalFindViewById(qzyd.speed.nethelper.R.id.net_grade));
    shen_he = ((TextView) hasViews.internalFindViewById(qzyd.speed.nethelper.R.id.shen_he));
    // The sex, nick and account rows are only needed for click routing, so they are kept in locals
    // rather than fields.
    View view_sex_layout = hasViews.internalFindViewById(qzyd.speed.nethelper.R.id.sex_layout);
    View view_nick_layout = hasViews.internalFindViewById(qzyd.speed.nethelper.R.id.nick_layout);
    View view_account_layout = hasViews.internalFindViewById(qzyd.speed.nethelper.R.id.account_layout);
    // Every clickable row forwards the tapped view to setClick, which tells the rows apart by id.
    if (mPortraitLayout!= null) {
      mPortraitLayout.setOnClickListener(new OnClickListener() {


        @Override
        public void onClick(View view) {
          PersonalSettingActivity_ .this.setClick(view);
        }

      }
      );
    }
    if (view_sex_layout!= null) {
      view_sex_layout.setOnClickListener(new OnClickListener() {


        @Override
        public void onClick(View view) {
          PersonalSettingActivity_ .this.setClick(view);
        }

      }
      );
    }
    if (mAreaLayout!= null) {
      mAreaLayout.setOnClickListener(new OnClickListener() {


        @Override
        public void onClick(View view) {
          PersonalSettingActivity_ .this.setClick(view);
        }

      }
      );
    }
    if (mSignLayout!= null) {
      mSignLayout.setOnClickListener(new OnClickListener() {


        @Override
        public void onClick(View view) {
          PersonalSettingActivity_ .this.setClick(view);
        }

      }
      );
    }
    if (view_nick_layout!= null) {
      view_nick_layout.setOnClickListener(new OnClickListener() {


        @Override
        public void onClick(View view) {
          PersonalSettingActivity_ .this.setClick(view);
        }

      }
      );
    }
    if (mCodeLayout!= null) {
      mCodeLayout.setOnClickListener(new OnClickListener() {


        @Override
        public void onClick(View view) {
          PersonalSettingActivity_ .this.setClick(view);
        }

      }
      );
    }
    if (view_account_layout!= null) {
      view_account_layout.setOnClickListener(new OnClickListener() {


        @Override
        public void onClick(View view) {
          PersonalSettingActivity_ .this.setClick(view);
        }

      }
      );
    }
    // area becomes a second reference to the same TextView as mArea.
    area = mArea;
    // initView runs last, once every field and listener is in place.
    initView();
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<PersonalSettingActivity_.IntentBuilder_>
  {

    /**
     * At most one of these two fields is set, depending on which constructor was used; together
     * they decide who receives the result.
     */
    private Fragment fragment_;
    private android.support.v4.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, PersonalSettingActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      // The fragment's activity serves as the context, so the fragment must already be attached
      // when the builder is created.
      super(fragment.getActivity(), PersonalSettingActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(android.support.v4.app.Fragment fragment) {
      super(fragment.getActivity(), PersonalSettingActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // Checked in the order support fragment, framework fragment, activity. The support fragment
      // path passes no launch options, so lastOptions has no effect there.
      if (fragmentSupport_!= null) {
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else {
        if (fragment_!= null) {
          fragment_.startActivityForResult(intent, requestCode, lastOptions);
        } else {
          if (context instanceof Activity) {
            Activity activity = ((Activity) context);
            ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
          } else {
            // A context that is not an activity cannot receive a result, so the request code is
            // dropped and the screen is simply started.
            context.startActivity(intent, lastOptions);
          }
        }
      }
      // Returned so the caller can make follow-up calls against the starting context.
      return new PostActivityStarter(context);
    }

  }

}
