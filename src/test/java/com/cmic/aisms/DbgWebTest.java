package com.cmic.aisms;
import android.app.Application;
import android.content.Intent;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DbgWebTest {
  @Test public void t() {
    Application app = RuntimeEnvironment.getApplication();
    com.cmic.aisms.activity.ASWebViewActivity.open(app, "http://app.example:6001/FNllms/fee.html", "查话费");
    Intent i = Shadows.shadowOf(app).getNextStartedActivity();
    System.out.println("INTENT " + i);
    if (i != null && i.getComponent() != null) Robolectric.buildActivity(com.cmic.aisms.activity.ASWebViewActivity.class, i).setup();
  }
}
