package qzyd.speed.nethelper;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command of the README (not part of the test run): boots the app from its manifest under
 * Robolectric with the local stand-in servers running, as a new user would — App, LaunchActivity and
 * on to the main screen — pressing only what a person must press to go on (agree, start). It writes a
 * PNG of each screen it shows to target/screens/ and prints which activity is showing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    private static final int[] MAIN_TABS = {R.id.suisheng_layout, R.id.bus_layout, R.id.enti_layout, R.id.my_layout};

    private final File screens = new File("target/screens");
    private int shot;

    @Test
    public void start() throws Exception {
        screens.mkdirs();
        // the person allows what the app asks for
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        stubs.server.LocalServers.start();
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName(RuntimeEnvironment.getApplication(), LaunchActivity.class.getName());
            for (int screen = 0; intent != null && screen < 8; screen++) {
                Activity activity = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                save(activity, activity.getClass().getSimpleName());
                if (activity instanceof qzyd.speed.bmsh.activities.NewMainActivity) {
                    for (int tab : MAIN_TABS) {
                        activity.findViewById(tab).performClick();
                        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
                        save(activity, activity.getClass().getSimpleName() + "-"
                                + activity.getResources().getResourceEntryName(tab));
                    }
                    break;
                }
                ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
                intent = nextScreen(activity);
                if (intent == null) {
                    View goOn = activity.findViewById(activity instanceof ProtocalActivity ? R.id.agree_btn : R.id.vStart);
                    if (goOn != null) {
                        goOn.performClick();
                        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                        intent = nextScreen(activity);
                    }
                }
            }
        } finally {
            stubs.server.LocalServers.stop();
        }
    }

    /** The next activity of the app that the screen started (system screens such as permission requests pass by). */
    private static Intent nextScreen(Activity activity) {
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) != null && next.getComponent() == null) {
            System.out.println("Passing by: " + next.getAction());
        }
        return next;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    private void save(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
                Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File(screens, String.format("%02d-%s.png", ++shot, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Showing: " + activity.getClass().getName() + " -> " + file);
    }
}
