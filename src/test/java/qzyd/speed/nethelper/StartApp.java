package qzyd.speed.nethelper;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import qzyd.speed.nethelper.utils.PhoneInfoUtils;
import stubs.server.LocalServers;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command of the README (not part of the test run): boots the app from its manifest under
 * Robolectric with the local stand-in servers running, as a new user would — App, LaunchActivity and
 * on to the main screen and its tabs — then logs in as a person does: the Me tab's login entry, the
 * SMS code login (number, ask for a code, read it from the stand-in's SMS outbox as the phone's inbox,
 * a wrong code first, then the right one) and back to the main screen, whose home tab shows the
 * account's data from stubs/data/appserver.json. It presses only what a person presses, writes a PNG
 * of each screen it shows to target/screens/ (a toast drawn where the phone shows it) and prints
 * which activity is showing. It stops with an error where the path breaks.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    private static final int[] MAIN_TABS = {R.id.suisheng_layout, R.id.bus_layout, R.id.enti_layout, R.id.my_layout};
    private static final String PHONE = "13800000001";

    private final File screens = new File("target/screens");
    private final List<ActivityController<? extends Activity>> open = new ArrayList<>();
    private int shot;

    @Test
    public void start() throws Exception {
        screens.mkdirs();
        for (File old : screens.listFiles()) {
            old.delete();
        }
        // the person allows what the app asks for
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        LocalServers.start();
        try {
            Activity main = firstStart();
            Activity sms = toSmsLogin(main);
            Activity loggedIn = smsLogin(sms);
            homeTab(loggedIn);
            List<String> refused = new ArrayList<>();
            for (String served : LocalServers.requests()) {
                if (!served.endsWith(" 0000")) {
                    refused.add(served);
                }
            }
            System.out.println("Server answers other than 0000: " + refused);
        } finally {
            LocalServers.stop();
        }
    }

    /** App → LaunchActivity → agreement → guide → main screen, then each tab; returns the main screen (Me tab showing). */
    private Activity firstStart() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), LaunchActivity.class.getName());
        for (int screen = 0; intent != null && screen < 8; screen++) {
            Activity activity = show(intent);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            save(activity, activity.getClass().getSimpleName());
            if (activity instanceof qzyd.speed.bmsh.activities.NewMainActivity) {
                for (int tab : MAIN_TABS) {
                    activity.findViewById(tab).performClick();
                    ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
                    save(activity, activity.getClass().getSimpleName() + "-"
                            + activity.getResources().getResourceEntryName(tab));
                }
                return activity;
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
        throw new AssertionError("the main screen did not show");
    }

    /** Me tab: the logged-out entry opens the login screen, which leads on to the SMS code login. */
    private Activity toSmsLogin(Activity main) throws Exception {
        View entry = main.findViewById(R.id.iv_un_login);
        check(entry != null && entry.isShown(), "the Me tab shows no login entry");
        System.out.println("Pressing: " + text(entry));
        entry.performClick();
        Activity login = show(waitForNextScreen(main));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        idleUntil(() -> login.isFinishing(), 3000);
        save(login, login.getClass().getSimpleName());
        Intent next = nextScreen(login);
        if (next == null) {
            // the SIM login stays: the person picks the SMS code login
            View smsEntry = login.findViewById(R.id.txt_sms);
            check(smsEntry != null && smsEntry.isShown(), "the login screen shows no SMS login entry");
            System.out.println("Pressing: " + text(smsEntry));
            smsEntry.performClick();
            next = waitForNextScreen(login);
        } else {
            System.out.println("Passing on: the login screen went on by itself (no SIM sign-in here)"
                    + latestToast(" , toast: "));
        }
        Activity sms = show(next);
        check(sms instanceof LoginSmsActivity2, "the SMS login did not open: " + sms.getClass().getName());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        save(sms, sms.getClass().getSimpleName());
        return sms;
    }

    /** Number, ask for a code, tick 我已阅读并同意, a wrong code (refused on screen), then the code the phone received. */
    private Activity smsLogin(final Activity sms) throws Exception {
        type(sms, R.id.et_phone_num, PHONE);
        View ask = sms.findViewById(R.id.btn_get_check_num);
        System.out.println("Pressing: " + text(ask));
        ask.performClick();
        idleUntil(() -> LocalServers.lastCode(PHONE) != null, 20000);
        final String code = LocalServers.lastCode(PHONE);
        System.out.println("SMS received by " + PHONE + ": " + LocalServers.lastSms(PHONE));
        idleUntil(() -> text(ask).matches("\\d+s.*"), 2000);
        save(sms, sms.getClass().getSimpleName() + "-code-sent");

        View agree = sms.findViewById(R.id.cb_agree);
        System.out.println("Ticking: " + text(agree));
        agree.performClick();
        String wrong = code.equals("111111") ? "222222" : "111111";
        type(sms, R.id.et_check_num, wrong);
        final int toasts = ShadowToast.shownToastCount();
        View loginButton = sms.findViewById(R.id.btn_login);
        System.out.println("Pressing: " + text(loginButton) + " with the wrong code " + wrong);
        loginButton.performClick();
        idleUntil(() -> ShadowToast.shownToastCount() > toasts, 20000);
        idleUntil(() -> false, 300);
        check(ShadowToast.shownToastCount() > toasts, "the wrong code got no answer on screen");
        System.out.println("Refused on screen: toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
        Intent after = nextScreen(sms);
        check(after == null, "the wrong code opened " + after);
        check(!PhoneInfoUtils.isLoginSuccess(sms), "the wrong code logged in");
        save(sms, sms.getClass().getSimpleName() + "-wrong-code", ShadowToast.getLatestToast());

        type(sms, R.id.et_check_num, code);
        System.out.println("Pressing: " + text(loginButton) + " with the received code " + code);
        loginButton.performClick();
        Intent next = waitForNextScreen(sms);
        check(PhoneInfoUtils.isLoginSuccess(sms), "not logged in after the right code");
        System.out.println("Logged in: " + PhoneInfoUtils.getLoginPhoneNum(sms));
        return show(next);
    }

    /** The main screen after the login: the home tab with the account's figures from the data file. */
    private void homeTab(final Activity main) throws Exception {
        check(main instanceof qzyd.speed.bmsh.activities.NewMainActivity, "the login led to " + main.getClass().getName());
        // the home tab fills as the server's answers come in: wait until no request has come for a second
        int seen = -1;
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; ) {
            int now = LocalServers.requests().size();
            if (now == seen) {
                break;
            }
            seen = now;
            idleUntil(() -> false, 1000);
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        save(main, main.getClass().getSimpleName() + "-home-logged-in");
        List<String> figures = new ArrayList<>();
        for (String t : texts(main.getWindow().getDecorView())) {
            if (t.matches("(?s).*\\d.*") && t.length() < 40 && !figures.contains(t)) {
                figures.add(t.replace('\n', ' '));
            }
        }
        System.out.println("Home tab figures: " + figures);
        TextView remaining = (TextView) main.findViewById(R.id.tv_remind_flow1);
        check(remaining != null && remaining.isShown() && remaining.getHeight() > 0 && remaining.length() > 0,
                "the home tab shows no remaining data");
    }

    // ---------------------------------------------------------------------------------------------------------------

    /** Starts the screen of the intent; screens that finished (or that a CLEAR_TASK start closes) are taken down. */
    private Activity show(Intent intent) throws ClassNotFoundException {
        boolean clearTask = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0;
        for (Iterator<ActivityController<? extends Activity>> it = open.iterator(); it.hasNext(); ) {
            ActivityController<? extends Activity> controller = it.next();
            if (clearTask || controller.get().isFinishing()) {
                controller.pause().stop().destroy();
                it.remove();
            } else {
                controller.pause().stop();
            }
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(activityClass(intent), intent).setup();
        open.add(controller);
        return controller.get();
    }

    /** The next activity of the app that the screen started (system screens such as permission requests pass by). */
    private static Intent nextScreen(Activity activity) {
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) != null && next.getComponent() == null) {
            System.out.println("Passing by: " + (next.getAction() != null ? next.getAction() : next.getData()));
        }
        return next;
    }

    private static Intent waitForNextScreen(Activity activity) throws Exception {
        final Intent[] next = {null};
        idleUntil(() -> (next[0] = nextScreen(activity)) != null, 20000);
        return next[0];
    }

    /** Runs the main looper (and the servers' threads) until the condition holds, or the time is up. */
    private static void idleUntil(Callable<Boolean> condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!condition.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The person taps the field and types. */
    private static void type(Activity activity, int id, String value) {
        EditText field = (EditText) activity.findViewById(id);
        field.performClick();
        field.setText(value);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View view) {
        return view instanceof TextView ? ((TextView) view).getText().toString()
                : view.getResources().getResourceEntryName(view.getId());
    }

    private static String latestToast(String prefix) {
        return ShadowToast.getTextOfLatestToast() == null ? "" : prefix + "\"" + ShadowToast.getTextOfLatestToast() + "\"";
    }

    private static void check(boolean ok, String message) {
        if (!ok) {
            throw new AssertionError(message);
        }
    }

    private static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private void save(Activity activity, String name) throws Exception {
        save(activity, name, null);
    }

    /** A PNG of the screen; a toast showing is drawn over it where the phone shows it (bottom centre). */
    private void save(Activity activity, String name, Toast toast) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        if (toast != null) {
            View view = toast.getView() != null ? toast.getView()
                    : android.widget.ToastPresenter.getTextToastView(new ContextThemeWrapper(activity,
                            android.R.style.Theme_DeviceDefault_Light), ShadowToast.getTextOfLatestToast());
            view.measure(View.MeasureSpec.makeMeasureSpec(bitmap.getWidth(), View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(bitmap.getHeight(), View.MeasureSpec.AT_MOST));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            Resources res = activity.getResources();
            int yOffset = res.getDimensionPixelSize(res.getIdentifier("toast_y_offset", "dimen", "android"));
            canvas.save();
            canvas.translate((bitmap.getWidth() - view.getWidth()) / 2f, bitmap.getHeight() - view.getHeight() - yOffset);
            view.draw(canvas);
            canvas.restore();
        }
        File file = new File(screens, String.format("%02d-%s.png", ++shot, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Showing: " + activity.getClass().getName() + " -> " + file);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }
}
