/*
 * Process-wide holder for one open flow. A lazily created singleton's public fields carry the
 * collaborators and data shared by screens, presenters and background work. Each session builds
 * its own cached thread pool for submit, a CertConfig and a CtidLauncher. reset finishes the
 * current UiCallback, stops the pool and drops the singleton, so the next getInstance builds a
 * fresh session.
 */
package cn.galtatix.lib_open.ui.session;

import android.app.Activity;
import android.os.Handler;

import cn.galtatix.lib_open.R;
import cn.galtatix.lib_open.cert.CertConfig;
import cn.galtatix.lib_open.ctid.AuthLauncher;
import cn.galtatix.lib_open.ctid.CtidLauncher;
import cn.galtatix.lib_open.liveness.BaseLivenessService;
import cn.galtatix.lib_open.teeregctid.TeeRegController;
import cn.galtatix.lib_open.teeregctid.bean.RData;
import cn.galtatix.lib_open.teeregctid.bean.ResultModel;
import cn.galtatix.lib_open.ui.StatusFragment;
import cn.galtatix.lib_open.ui.callback.CodeHolder;
import cn.galtatix.lib_open.ui.callback.DialogHost;
import cn.galtatix.lib_open.ui.callback.TaskRunner;
import cn.galtatix.lib_open.ui.callback.UiCallback;
import cn.galtatix.lib_open.ui.lib_idcard.IdCardHost;
import cn.galtatix.lib_open.ui.lib_idcard.nfc.NfcCallback;
import cn.galtatix.lib_open.ui.status.OpenStatusBack;
import cn.miletro.callback.Encryptor;
import cn.miletro.fourbean.DataFourBean;
import cn.miletro.openctid_lib.beans.ApplySmsCode;
import cn.miletro.openctid_lib.beans.OpenData2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class OpenSession {

    /**
     * volatile so a thread reading it in getInstance sees a fully constructed session.
     */
    private static volatile OpenSession instance;
    private ExecutorService executor;

    /**
     * Public and also set through setUiCallback; reset calls its onFinish before clearing it.
     */
    public UiCallback uiCallback;

    /**
     * Created once per session and never replaced; reset leaves it in place.
     */
    public final RData data;
    public Handler handler;

    public ResultModel result;
    public DialogHost dialogHost;

    public DataFourBean requestHolder;
    public AuthLauncher provider;
    public CodeHolder codeHolder;
    public TaskRunner taskRunner;

    public TeeRegController registrar;
    public String organizeId;
    public String appId;
    public Encryptor encoder; // 加密工具

    public BaseLivenessService channel;
    private CertConfig config;
    public OpenData2.Builder openDataBuilder;
    public ApplySmsCode.Builder smsCodeBuilder;

    public NfcCallback idCardCallback;
    public IdCardHost idCardPresenter;

    public OpenStatusBack statusBack;

    private OpenSession() {
        data = new RData();
        config = new CertConfig(null);
        // Unbounded pool that creates threads as needed and reuses idle ones.
        executor = Executors.newCachedThreadPool();
        provider = new CtidLauncher();
    }

    private static synchronized void createInstance() {
        if (instance == null) {
            instance = new OpenSession();
        }
    }

    /**
     * The loop reads the volatile field and enters the synchronized createInstance only when it is
     * null. createInstance rechecks, so one session is built. Looping re-reads after creation,
     * which covers a reset that clears the field in between.
     */
    public static OpenSession getInstance() {
        OpenSession session;
        while ((session = instance) == null) {
            createInstance();
        }

        return session;
    }

    /**
     * Once reset has shut down this session's pool, tasks submitted here are rejected with
     * RejectedExecutionException; fetch a new session through getInstance after reset.
     */
    public Future<?> submit(Runnable task) {
        return executor.submit(task);
    }

    public void setUiCallback(UiCallback uiCallback) {
        this.uiCallback = uiCallback;
    }

    public boolean hasUiCallback() {
        return uiCallback != null;
    }

    public void setDialogHost(DialogHost dialogHost) {
        this.dialogHost = dialogHost;
    }

    public CertConfig getConfig() {
        return config;
    }

    /**
     * Accepts any value and does nothing with it.
     */
    public static void ignore(Object obj) {}

    /**
     * StatusFragment enters with the slide-left-in animation, and any other fragment name uses the
     * edit translate-in one. The outgoing screen always fades out.
     */
    public static void overrideEnterAnimation(Activity activity, String fragment) {
        activity.overridePendingTransition(
                StatusFragment.class.getName().equals(fragment) ? R.anim.ctid_open_slide_left_to_left_in : R.anim.ctid_open_translate_edit_in,
                R.anim.ctid_open_fade_out);
    }

    public static void overrideExitAnimation(Activity activity, String fragment) {
        // Mirrors the enter choice: the screen fades in while StatusFragment slides out to the
        // right, and others use the edit translate-out.
        boolean animOfPopTransaction = StatusFragment.class.getName().equals(fragment);
        activity.overridePendingTransition(R.anim.ctid_open_fade_in,
                animOfPopTransaction ? R.anim.ctid_open_slide_left_to_right : R.anim.ctid_open_translate_edit_out);
    }

    /**
     * No-op when no session exists. onFinish runs before the pool stops, so a BasePresenter
     * callback releases its latch first.
     */
    public static void reset() {
        if (instance != null) {
            if (instance.uiCallback != null) {
                instance.uiCallback.onFinish();
            }

            // shutdownNow interrupts running tasks and discards queued ones.
            instance.executor.shutdownNow();
            instance.uiCallback = null;
            instance.dialogHost = null;
            instance.codeHolder = null;
            instance.channel = null;
            instance.config = null;
            instance.registrar = null;

            // The next getInstance call creates a new session with a new pool.
            instance = null;
        }
    }
}
