// Stand-in for the wallet app's CTID trusted-application service (action
// com.huawei.wallet.ctid.service.VERIFY_CTID, package com.huawei.wallet; not served). It keeps the
// TA state in memory: the model file must be written before initTA, a token is needed for the
// CTID calls, download stores a cyber-ID (with its PIN and photo) and delete removes it.
package com.huawei.wallet.idcard.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class WalletCtidService extends Service {

    public static final String ACTION = "com.huawei.wallet.ctid.service.VERIFY_CTID";

    private final Binder binder = new Binder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public static class Binder extends ICtidService.Stub {
        private final Gson gson = new Gson();
        private final Set<String> files = new HashSet<>();
        private boolean taReady;
        private String token;
        private DownloadRequest stored;
        private String ctidIndex;

        private Result reply(BaseResult r, int code, String desc) {
            r.setResultCode(code);
            r.setResultDesc(desc);
            return new Result(gson.toJson(r));
        }

        private boolean tokenOk(String t) {
            return token != null && token.equals(t);
        }

        @Override
        public Result isFileExit(String fileType) {
            BooleanResult r = new BooleanResult();
            r.setBoolResult(files.contains(fileType));
            return reply(r, 0, "ok");
        }

        @Override
        public Result writeData(String fileType, ParcelFileDescriptor fd) {
            try (FileInputStream in = new FileInputStream(fd.getFileDescriptor())) {
                if (in.read() < 0) {
                    return reply(new BaseResult(), 2, "empty file");
                }
            } catch (IOException e) {
                return reply(new BaseResult(), 2, "read failed");
            }
            files.add(fileType);
            return reply(new BaseResult(), 0, "ok");
        }

        @Override
        public Result initTA() {
            if (!files.contains("model_file_type")) {
                return reply(new InitTAResult(), 3, "model file missing");
            }
            taReady = true;
            return reply(new InitTAResult(), 0, "ok");
        }

        @Override
        public Result initTANew(int paramOne, int paramTwo) {
            return initTA();
        }

        @Override
        public Result finishTA() {
            taReady = false;
            token = null;
            return reply(new FinishTAResult(), 0, "ok");
        }

        @Override
        public Result getToken(Request request) {
            TokenResult r = new TokenResult();
            if (!taReady) {
                return reply(r, 4, "TA not initialised");
            }
            token = UUID.randomUUID().toString();
            r.setToken(token);
            return reply(r, 0, "ok");
        }

        @Override
        public Result getCapturePhotoCtrlVersion(Request request) {
            VersionResult r = new VersionResult();
            r.setVersion("0.23");
            return reply(r, 0, "ok");
        }

        @Override
        public Result download(Request request) {
            DownloadRequest d = gson.fromJson(request.getContent(), DownloadRequest.class);
            DownloadResult r = new DownloadResult();
            if (d == null || !tokenOk(d.getToken()) || d.getIdVerifyData() == null) {
                return reply(r, 5, "invalid request");
            }
            stored = d;
            ctidIndex = Integer.toHexString(Arrays.hashCode(d.getIdVerifyData().getBytes()));
            r.setCtidIndex(ctidIndex);
            return reply(r, 0, "ok");
        }

        @Override
        public Result getCtidInfo(Request request) {
            JsonObject req = gson.fromJson(request.getContent(), JsonObject.class);
            CtidResult r = new CtidResult();
            if (!tokenOk(req.has("token") ? req.get("token").getAsString() : null)) {
                return reply(r, 6, "invalid token");
            }
            if (stored == null) {
                return reply(r, 7, "no CTID stored");
            }
            r.setCtidInfo(stored.getIdVerifyData());
            r.setCtidIndex(ctidIndex);
            return reply(r, 0, "ok");
        }

        @Override
        public Result getPinInfo(Request request) {
            PinRequest req = gson.fromJson(request.getContent(), PinRequest.class);
            PinResult r = new PinResult();
            if (!tokenOk(req.getToken()) || stored == null) {
                return reply(r, 6, "invalid token");
            }
            if (stored.getPinData() == null || !stored.getPinData().equals(req.getPin())) {
                return reply(r, 8, "PIN mismatch");
            }
            r.setPinData(ctidIndex);
            return reply(r, 0, "ok");
        }

        @Override
        public ImageResult getUnsecImageInfo(ImageRequest request) {
            ImageResult r = new ImageResult();
            boolean ok = tokenOk(request.getToken()) && stored != null && stored.getPhotoData() != null;
            r.setResultCode(ok ? 0 : 6);
            r.setResultDesc(ok ? "ok" : "invalid token");
            if (ok) r.setImage(request.getImage());
            return r;
        }

        @Override
        public ImageResult getSecImageInfo(SecImageRequest request) {
            ImageResult r = new ImageResult();
            boolean ok = tokenOk(request.getToken()) && stored != null && stored.getPhotoData() != null;
            r.setResultCode(ok ? 0 : 6);
            r.setResultDesc(ok ? "ok" : "no image");
            if (ok) r.setImage(java.util.Base64.getDecoder().decode(stored.getPhotoData()));
            return r;
        }

        @Override
        public Result delete() {
            boolean had = stored != null;
            stored = null;
            ctidIndex = null;
            return reply(new DeleteResult(), had ? 0 : 7, had ? "ok" : "no CTID stored");
        }
    }
}
