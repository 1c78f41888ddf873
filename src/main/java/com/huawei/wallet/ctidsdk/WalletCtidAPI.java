/*
 * A client that binds to an identity service in the wallet app and forwards each request to it
 * over the ICtidService binder interface. Every public call first runs initService, which binds if
 * needed and blocks on the shared lock until onServiceConnected stores the binder. The call then
 * turns the request into JSON with Gson, wraps it in Request, calls the service and parses the
 * returned content into the typed result. The image calls instead pass their parcelable request as
 * is. Bind and remote failures come back as error codes instead of being thrown, and initTA copies
 * the model file to the service before starting it.
 */
package com.huawei.wallet.ctidsdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.MemoryFile;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.huawei.wallet.idcard.service.BaseResult;
import com.huawei.wallet.idcard.service.BooleanResult;
import com.huawei.wallet.idcard.service.CtidRequest;
import com.huawei.wallet.idcard.service.CtidResult;
import com.huawei.wallet.idcard.service.DeleteResult;
import com.huawei.wallet.idcard.service.DownloadRequest;
import com.huawei.wallet.idcard.service.DownloadResult;
import com.huawei.wallet.idcard.service.FinishTAResult;
import com.huawei.wallet.idcard.service.ICtidService;
import com.huawei.wallet.idcard.service.ImageRequest;
import com.huawei.wallet.idcard.service.ImageResult;
import com.huawei.wallet.idcard.service.InitTAResult;
import com.huawei.wallet.idcard.service.PinRequest;
import com.huawei.wallet.idcard.service.PinResult;
import com.huawei.wallet.idcard.service.Request;
import com.huawei.wallet.idcard.service.Result;
import com.huawei.wallet.idcard.service.SecImageRequest;
import com.huawei.wallet.idcard.service.TokenRequest;
import com.huawei.wallet.idcard.service.TokenResult;
import com.huawei.wallet.idcard.service.VersionRequest;
import com.huawei.wallet.idcard.service.VersionResult;

import java.io.Closeable;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class WalletCtidAPI {
    /**
     * Used as the error code for bad parameters, bind failure and remote errors alike;
     * getCapturePhotoCtrlVersion alone uses 1.
     */
    private static final int PARAMS_ERROR = 1001;
    //模型文件类型
    private static final String MODEL_FILE_TYPE = "model_file_type";
    //模型文件名
    private static final String MODEL_FILE_NAME = "modeldata.bin";
    //字符串长度限令
    private static final int string_length_limit = 4;
    private static final String TAG = "WalletCtidAPI";
    /**
     * The action plus setPackage in initService make the bind intent explicit to the wallet
     * package.
     */
    private static final String ACTION = "com.huawei.wallet.ctid.service.VERIFY_CTID";
    private static final String WALLET_PACKAGE_NAME = "com.huawei.wallet";

    private Context mContext = null;
    /**
     * Per instance and package-private; null means not bound yet or disconnected. It is written by
     * the connection callbacks under lock, while the request methods read it without the lock.
     */
    ICtidService mCtidService;
    private ServiceConnection mCtidServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Storing the binder and calling notifyAll under the same lock wakes every thread
            // blocked in initService, and each then sees the non-null binder.
            synchronized (lock) {
                mCtidService = ICtidService.Stub.asInterface(service);
                // 唤醒等待服务绑定的线程
                lock.notifyAll();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            synchronized (lock) {
                // Clearing it makes the next initService call bind again.
                mCtidService = null;
            }
        }
    };

    /**
     * Static, so every instance shares one monitor while each keeps its own binder; notifyAll
     * wakes waiters of all instances, and each re-checks its own field in the wait loop.
     */
    static Object lock = new Object();

    public WalletCtidAPI(Context context) {
        //获取应用ApplicationContext
        mContext = context.getApplicationContext();
    }

    public TokenResult getToken(TokenRequest tokenRequest) {
        Log.i(TAG, "exec getToken");
        TokenResult tokenResult = new TokenResult();
        //参数校验
        if (TextUtils.isEmpty(tokenRequest.getCapturePhotoCtrlVersion())
                || TextUtils.isEmpty(tokenRequest.getReadCardCtrlVersion())
                || TextUtils.isEmpty(tokenRequest.getAuthCodeCtrlVersion())
                || TextUtils.isEmpty(tokenRequest.getAuthMode())) {
            tokenResult.setResultCode(PARAMS_ERROR);
            tokenResult.setResultDesc("params illegal");
            return tokenResult;
        }
        try {
            // initService throws IllegalStateException when bindService is refused or the wait is
            // interrupted; that is reported here as a failed result.
            initService();
        } catch (Exception e) {
            Log.i(TAG, "getToken initService exception: " + e.toString());
            tokenResult.setResultCode(PARAMS_ERROR);
            tokenResult.setResultDesc("getToken failed");
            return tokenResult;
        }
        try {
            Gson gson = new Gson();
            String result = gson.toJson(tokenRequest);
            Request request = new Request(result);
            Result reqResult = this.mCtidService.getToken(request);
            gson = new Gson();
            tokenResult = gson.fromJson(reqResult.getContent(), TokenResult.class);
        } catch (RemoteException | NullPointerException e) {
            Log.i(TAG, "getToken exception: " + e.toString());
            tokenResult.setResultCode(PARAMS_ERROR);
            tokenResult.setResultDesc("getToken failed");
            return tokenResult;
        }
        return tokenResult;
    }

    /**
     * Keeps only the last four characters of each longer version string, e.g. "1.0.12" becomes
     * "0.12"; null, empty or short values are left unchanged. The request is changed in place.
     */
    private void handleStringLength(TokenRequest tokenRequest) {
        String photoCtrlVersion = tokenRequest.getCapturePhotoCtrlVersion();
        String cardCtrlVersion = tokenRequest.getReadCardCtrlVersion();
        //如果入参字符串长度大于规定长度,则取最后四位作为入参,否则入参字符长度仍为入参长度
        if (!TextUtils.isEmpty(photoCtrlVersion) && photoCtrlVersion.length() > string_length_limit) {
            photoCtrlVersion = photoCtrlVersion.substring(photoCtrlVersion.length() - string_length_limit);
        }
        if (!TextUtils.isEmpty(cardCtrlVersion) && cardCtrlVersion.length() > string_length_limit) {
            cardCtrlVersion = cardCtrlVersion.substring(cardCtrlVersion.length() - string_length_limit);
        }
        tokenRequest.setCapturePhotoCtrlVersion(photoCtrlVersion);
        tokenRequest.setReadCardCtrlVersion(cardCtrlVersion);
    }

    /**
     * Order is fixed: bind, make sure the model file is in the service, then initTA. A non-zero
     * code from the file step is returned without starting the TA.
     */
    public int initTA() {
        //绑定服务后先将模型文件写到服务进程中，初始化TA要用
        try {
            initService();
        } catch (Exception e) {
            Log.i(TAG, "initTA initService exception: " + e.toString());
            return PARAMS_ERROR;
        }
        int code = PARAMS_ERROR;
        try {
            code = writeFileToServiceApp(mCtidService);
            if (code == 0) {
                Result resultFin = mCtidService.initTA();
                Gson gson = new Gson();
                InitTAResult initResult = gson.fromJson(resultFin.getContent(), InitTAResult.class);
                return initResult.getResultCode();
            }
        } catch (RemoteException | NullPointerException e) {
            Log.i(TAG, "initTA exception: " + e.toString());
            return PARAMS_ERROR;
        }
        return code;
    }

    /**
     * Asks the service whether the model file exists. A non-zero check code is passed back as is,
     * a missing file is written from assets, and a file already present returns 0 without writing.
     */
    private int writeFileToServiceApp(ICtidService ctidService) {
        try {
            Gson gson = new Gson();
            Result resultFin = ctidService.isFileExit(MODEL_FILE_TYPE);
            BooleanResult booleanResult = gson.fromJson(resultFin.getContent(), BooleanResult.class);
            // Only RemoteException is caught here; a null Result throws NullPointerException,
            // which the initTA callers catch.
            if (booleanResult.getResultCode() != 0) return booleanResult.getResultCode();
            if (!booleanResult.getBoolResult()) {
                return writeFile(MODEL_FILE_NAME);
            }
        } catch (RemoteException e) {
            Log.i(TAG, "writeFileToServiceApp exception: " + e.toString());
            return PARAMS_ERROR;
        }
        return 0;
    }

    /**
     * Copies an asset into an anonymous shared-memory MemoryFile sized from is.available(),
     * reading 1024 bytes at a time. Example: a 3000-byte asset takes reads of 1024, 1024 and 952.
     * Its descriptor is fetched through MemoryFile's getFileDescriptor by reflection, duplicated
     * as a ParcelFileDescriptor and handed to the service's writeData. The service's result code
     * is returned, or PARAMS_ERROR on any caught failure.
     */
    private int writeFile(String fileName) {
        InputStream is = null;
        ParcelFileDescriptor pfdup = null;
        try {
            is = mContext.getAssets().open(fileName);
            MemoryFile memoryFile = new MemoryFile(fileName, is.available());
            byte[] bt = new byte[1024];
            int c;
            OutputStream os = memoryFile.getOutputStream();
            while ((c = is.read(bt)) > 0) {
                os.write(bt, 0, c);
            }
            Method getParcelFileDescriptor = MemoryFile.class.getDeclaredMethod("getFileDescriptor");
            FileDescriptor fd = (FileDescriptor) getParcelFileDescriptor.invoke(memoryFile);
            pfdup = ParcelFileDescriptor.dup(fd);
            String fileType = "";
            // Only the model file name maps to a type; any other name is sent with an empty type.
            if (fileName.equals(MODEL_FILE_NAME)) {
                fileType = MODEL_FILE_TYPE;
            }
            Result result = mCtidService.writeData(fileType, pfdup);
            Gson gson = new Gson();
            BaseResult baseResult = gson.fromJson(result.getContent(), BaseResult.class);
            return baseResult.getResultCode();
        } catch (IOException e) {
            Log.i(TAG, "writefile exception: " + e.toString());
            return PARAMS_ERROR;
        } catch (NoSuchMethodException e) {
            Log.i(TAG, "writefile exception: " + e.toString());
            return PARAMS_ERROR;
        } catch (InvocationTargetException e) {
            Log.i(TAG, "writefile exception: " + e.toString());
            return PARAMS_ERROR;
        } catch (IllegalAccessException e) {
            Log.i(TAG, "writefile exception: " + e.toString());
            return PARAMS_ERROR;
        } catch (RemoteException e) {
            Log.i(TAG, "writefile exception: " + e.toString());
            return PARAMS_ERROR;
        } finally {
            // Runs on success and failure alike; the stream and the duplicated descriptor are
            // closed once writeData has returned or failed.
            closeQuietly(is);
            closeQuietly(pfdup);
        }
    }

    /**
     * A null argument is ignored, and a failure to close is logged, not thrown.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            Log.i(TAG, "close exception: " + e.toString());
        }
    }


    /**
     * Same steps as initTA(), except the two ints are passed unchanged to initTANew.
     */
    public int initTA(int paramOne, int paramTwo) {
        //绑定服务后先将模型文件写到服务进程中，初始化TA要用
        try {
            initService();
        } catch (Exception e) {
            Log.i(TAG, "initTA initService exception: " + e.toString());
            return PARAMS_ERROR;
        }
        int code = PARAMS_ERROR;
        try {
            code = writeFileToServiceApp(mCtidService);
            if (code == 0) {
                Result resultFin = mCtidService.initTANew(paramOne, paramTwo);
                Gson gson = new Gson();
                InitTAResult initResult = gson.fromJson(resultFin.getContent(), InitTAResult.class);
                return initResult.getResultCode();
            }
        } catch (RemoteException | NullPointerException e) {
            Log.i(TAG, "initTA exception: " + e.toString());
            return PARAMS_ERROR;
        }
        return code;
    }

    /**
     * No model-file step here; binds and asks the service to finish the TA.
     */
    public int finishTA() {
        try {
            initService();
        } catch (Exception e) {
            Log.i(TAG, "finishTA initService exception: " + e.toString());
            return PARAMS_ERROR;
        }
        try {
            Result result = mCtidService.finishTA();
            Gson gson = new Gson();
            FinishTAResult finResult = gson.fromJson(result.getContent(), FinishTAResult.class);
            return finResult.getResultCode();
        } catch (RemoteException | NullPointerException e) {
            Log.i(TAG, "finishTA exception: " + e.toString());
            return PARAMS_ERROR;
        }
    }

    /**
     * No parameter check. Failures use code 1 with an empty description, unlike the 1001 used
     * elsewhere.
     */
    public VersionResult getCapturePhotoCtrlVersion(VersionRequest versionRequest) {
        Log.i(TAG, "exec getCapturePhotoCtrlVersion");
        VersionResult versionResult = new VersionResult();
        try {
            initService();
        } catch (Exception e) {
            Log.i(TAG, "getCapturePhotoCtrlVersion initService exception: " + e.toString());
            versionResult.setResultCode(1);
            versionResult.setResultDesc("");
            return versionResult;
        }
        try {
            Gson gson = new Gson();
            String result = gson.toJson(versionRequest);
            Request request = new Request(result);
            Result reqResult = this.mCtidService.getCapturePhotoCtrlVersion(request);
            gson = new Gson();
            versionResult = gson.fromJson(reqResult.getContent(), VersionResult.class);
        } catch (RemoteException | NullPointerException e) {
            Log.i(TAG, "getCapturePhotoCtrlVersion exception: " + e.toString());
            versionResult.setResultCode(1);
            versionResult.setResultDesc("");
            return versionResult;
        }
        return versionResult;
    }

    public CtidResult getCtidInfo(CtidRequest ctidRequest) {
        Log.i(TAG, "exec getCtidInfo");
        CtidResult ctidResult = new CtidResult();
        // Only the token is checked before binding; any other fields are passed to the service as
        // they are.
        if (ctidRequest.getToken() == null) {
            ctidResult.setResultCode(PARAMS_ERROR);
            ctidResult.setResultDesc("params illegal");
            return ctidResult;
        }
        try {
            initService();
        } catch (Exception e) {
            Log.i(TAG, "getCtidInfo initService exception: " + e.toString());
            ctidResult.setResultCode(PARAMS_ERROR);
            ctidResult.setResultDesc("getCtidInfo failed");
            return ctidResult;
        }
        try {
            Gson gson = new Gson();
            String result = gson.toJson(ctidRequest);
            Request request = new Request(result);
            Result result1 = this.mCtidService.getCtidInfo(request);
            gson = new Gson();
            ctidResult = gson.fromJson(result1.getContent(), CtidResult.class);
        } catch (RemoteException | NullPointerException e) {
            Log.i(TAG, "getCtidInfo exception: " + e.toString());
            ctidResult.setResultCode(PARAMS_ERROR);
            ctidResult.setResultDesc("getCtidInfo failed");
            return ctidResult;
        }
        return ctidResult;
    }

    public ImageResult getUnsecImageInfo(ImageRequest imageRequest) {
        Log.i(TAG, "exec getUnsecImageInfo");
        ImageResult imageResult = new ImageResult();
        //参数检查
        if (imageRequest.getImage() == null || imageRequest.getToken() == null) {
            imageResult.setResultCode(PARAMS_ERROR);
            imageResult.setResultDesc("params illegal");
            return imageResult;
        }
        try {
            initService();
        } catch (Exception e) {
            //绑定服务失败
            Log.i(TAG, "getUnsecImageInfo initService exception: " + e.toString());
            imageResult.setResultCode(PARAMS_ERROR);
            imageResult.setResultDesc("getUnsecImageInfo failed");
            return imageResult;
        }
        try {
            // The service returns an ImageResult directly, so there is no Gson step. A null return
            // replaces the local result and is returned as null.
            imageResult = this.mCtidService.getUnsecImageInfo(imageRequest);
        } catch (RemoteException | NullPointerException e) {
            Log.i(TAG, "getUnsecImageInfo exception: " + e.toString());
            imageResult.setResultCode(PARAMS_ERROR);
            imageResult.setResultDesc("getUnsecImageInfo failed");
            return imageResult;
        }
        return imageResult;
    }

    public ImageResult getSecImageInfo(SecImageRequest secImageRequest) {
        Log.i(TAG, "exec getSecImageInfo");
        ImageResult imageResult = new ImageResult();
        // Only the token is required; like the unsecured variant, the request goes to the service
        // without conversion.
        if (secImageRequest.getToken() == null) {
            imageResult.setResultCode(PARAMS_ERROR);
            imageResult.setResultDesc("params illegal");
            return imageResult;
        }
        try {
            initService();
        } catch (Exception e) {
            //绑定服务失败
            Log.i(TAG, "getSecImageInfo initService exception: " + e.toString());
            imageResult.setResultCode(PARAMS_ERROR);
            imageResult.setResultDesc("getSecImageInfo failed");
            return imageResult;
        }
        try {
            imageResult = this.mCtidService.getSecImageInfo(secImageRequest);
        } catch (RemoteException | NullPointerException e) {
            Log.i(TAG, "getSecImageInfo exception: " + e.toString());
            imageResult.setResultCode(PARAMS_ERROR);
            imageResult.setResultDesc("getSecImageInfo failed");
            return imageResult;
        }
        return imageResult;
    }


    public PinResult getPinInfo(PinRequest pinRequest) {
        Log.i(TAG, "exec getPinInfo");
        PinResult pinResult = new PinResult();
        // A null token fails before binding; the rest of the PIN request goes as JSON.
        if (pinRequest.getToken() == null) {
            pinResult.setResultCode(PARAMS_ERROR);
            pinResult.setResultDesc("params illegal");
            return pinResult;
        }
        try {
            initService();
        } catch (Exception e) {
            //绑定服务失败
            Log.i(TAG, "getPinInfo initService exception: " + e.toString());
            pinResult.setResultCode(PARAMS_ERROR);
            pinResult.setResultDesc("getPinInfo failed");
            return pinResult;
        }
        try {
            Gson gson = new Gson();
            String result = gson.toJson(pinRequest);
            Request request = new Request(result);
            Result result1 = this.mCtidService.getPinInfo(request);
            gson = new Gson();
            pinResult = gson.fromJson(result1.getContent(), PinResult.class);
        } catch (RemoteException | NullPointerException e) {
            Log.i(TAG, "getPinInfo exception: " + e.toString());
            pinResult.setResultCode(PARAMS_ERROR);
            pinResult.setResultDesc("getPinInfo failed");
            return pinResult;
        }
        return pinResult;
    }


    public DownloadResult download(DownloadRequest downloadRequest) {
        Log.i(TAG, "exec download");
        // No parameter check is done here; the request is sent to the service as is.
        DownloadResult downloadResult = new DownloadResult();
        try {
            initService();
        } catch (Exception e) {
            //绑定服务失败
            Log.i(TAG, "download initService exception: " + e.toString());
            downloadResult.setResultCode(PARAMS_ERROR);
            downloadResult.setResultDesc("download failed");
            return downloadResult;
        }
        try {
            Gson gson = new Gson();
            String result = gson.toJson(downloadRequest);
            Request request = new Request(result);
            Result downResult = this.mCtidService.download(request);
            gson = new Gson();
            downloadResult = gson.fromJson(downResult.getContent(), DownloadResult.class);
        } catch (RemoteException | NullPointerException e) {
            Log.i(TAG, "download exception: " + e.toString());
            downloadResult.setResultCode(PARAMS_ERROR);
            downloadResult.setResultDesc("download failed");
            return downloadResult;
        }
        return downloadResult;
    }

    /**
     * Same last-four-characters trim as the token version, applied in place to a download request.
     */
    private void handleStringLength(DownloadRequest downloadRequest) {
        String photoCtrlVersion = downloadRequest.getCapturePhotoCtrlVersion();
        String cardCtrlVersion = downloadRequest.getReadCardCtrlVersion();
        //如果入参字符串长度大于规定长度,则取最后四位作为入参,否则入参字符长度仍为入参长度
        if (!TextUtils.isEmpty(photoCtrlVersion) && photoCtrlVersion.length() > string_length_limit) {
            photoCtrlVersion = photoCtrlVersion.substring(photoCtrlVersion.length() - string_length_limit);
        }
        if (!TextUtils.isEmpty(cardCtrlVersion) && cardCtrlVersion.length() > string_length_limit) {
            cardCtrlVersion = cardCtrlVersion.substring(cardCtrlVersion.length() - string_length_limit);
        }
        downloadRequest.setCapturePhotoCtrlVersion(photoCtrlVersion);
        downloadRequest.setReadCardCtrlVersion(cardCtrlVersion);
    }

    /**
     * 参数检查
     */
    private boolean isParamsIsValid(DownloadRequest downloadRequest) {
        // Example: photo data null with PIN data present still passes, while any empty id, version
        // or mode, or null identity data, fails.
        return !TextUtils.isEmpty(downloadRequest.getServerId()) &&
                //控件版本号有一个为空,就认为非法
                !TextUtils.isEmpty(downloadRequest.getReadCardCtrlVersion()) &&
                !TextUtils.isEmpty(downloadRequest.getCapturePhotoCtrlVersion()) &&
                //模式为空也返回
                !TextUtils.isEmpty(downloadRequest.getAuthMode()) &&
                //身份特征数据为空也返回
                downloadRequest.getIdVerifyData() != null &&
                //照片或密码不能都为空
                (downloadRequest.getPhotoData() != null || downloadRequest.getPinData() != null);
    }

    public DeleteResult delete() {
        Log.i(TAG, "exec delete");
        // Takes no input; returns the service's delete result, or 1001 when binding or the call
        // fails.
        DeleteResult deleteResult = new DeleteResult();
        try {
            initService();
        } catch (Exception e) {
            //绑定服务失败
            Log.i(TAG, "delete initService exception: " + e.toString());
            deleteResult.setResultCode(PARAMS_ERROR);
            deleteResult.setResultDesc("delete failed");
            return deleteResult;
        }
        try {
            Result delResult = this.mCtidService.delete();
            Gson gson = new Gson();
            deleteResult = gson.fromJson(delResult.getContent(), DeleteResult.class);
        } catch (RemoteException | NullPointerException e) {
            Log.i(TAG, "delete exception: " + e.toString());
            deleteResult.setResultCode(PARAMS_ERROR);
            deleteResult.setResultDesc("delete failed");
            return deleteResult;
        }
        return deleteResult;
    }


    private void initService() {
        synchronized (lock) {
            // Binds only when there is no binder yet; a false return from bindService means the
            // service could not be found or bound, and is thrown.
            if (mCtidService == null) {
                Intent intent = new Intent(ACTION);
                intent.setPackage(WALLET_PACKAGE_NAME);
                if (!mContext.bindService(intent, mCtidServiceConnection, Context.BIND_AUTO_CREATE)) {
                    throw new IllegalStateException("bindService failed");
                }
            }

            // Blocks with no timeout until the binder arrives. ServiceConnection callbacks are
            // delivered on the main thread, so calling this from the main thread before the binder
            // arrives would wait for ever. The loop re-checks after each wake-up, including
            // wake-ups meant for other instances.
            while (mCtidService == null) {
                try {
                    // wait releases the lock, which lets onServiceConnected enter its synchronized
                    // block and store the binder.
                    lock.wait();
                } catch (InterruptedException e) {
                    // An interrupt is logged, the interrupt status is restored and the wait ends.
                    Log.e(TAG, "initService exception: " + e.toString());
                    Thread.currentThread().interrupt();
                    throw new IllegalStateException("initService interrupted");
                }
            }
        }
    }
}
