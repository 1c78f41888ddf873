package qzyd.speed.bmsh.identity;

import qzyd.speed.bmsh.identity.beans.requests.BindIdcardRequest;
import qzyd.speed.bmsh.identity.beans.requests.DeleteRequest;
import qzyd.speed.bmsh.identity.beans.requests.GenerateCodeRequest;
import qzyd.speed.bmsh.identity.beans.requests.ModifyRemarkRequest;
import qzyd.speed.bmsh.identity.beans.requests.QrcodeApplyRequest;
import qzyd.speed.bmsh.identity.beans.requests.QueryBindedRequest;
import qzyd.speed.bmsh.identity.beans.requests.ValidateApplyRequest;
import qzyd.speed.bmsh.identity.beans.responses.BindIdcardResponse;
import qzyd.speed.bmsh.identity.beans.responses.GenerateCodeResponse;
import qzyd.speed.bmsh.identity.beans.responses.ModifyRemarkResponse;
import qzyd.speed.bmsh.identity.beans.responses.QrcodeApplyResponse;
import qzyd.speed.bmsh.identity.beans.responses.QueryBindedResponse;
import qzyd.speed.bmsh.identity.beans.responses.ValidateApplyResponse;
import qzyd.speed.bmsh.network.RestNewCallBack;
import qzyd.speed.bmsh.network.response.BaseNewResponse;
import qzyd.speed.bmsh.networkLLms.ApiClientLLms;

import retrofit.Call;

/**
 * The cyber-ID requests: bound cards, binding, remarks, removing, and the identity QR code. Each
 * method returns the already enqueued Call.
 */
public class IdentityManager {

    private IdentityManager() {
    }

    public static Call validateApply(RestNewCallBack<ValidateApplyResponse> callBack) {
        Call<ValidateApplyResponse> call = ApiClientLLms.getApiService().validateApply(new ValidateApplyRequest());
        call.enqueue(callBack);
        return call;
    }

    public static Call qrcodeApply(String applyData, String deviceId, RestNewCallBack<QrcodeApplyResponse> callBack) {
        QrcodeApplyRequest request = new QrcodeApplyRequest();
        request.setApplyData(applyData);
        request.setDeviceId(deviceId);
        Call<QrcodeApplyResponse> call = ApiClientLLms.getApiService().qrcodeApply(request);
        call.enqueue(callBack);
        return call;
    }

    /**
     * phone is the card holder's number, sent as the business data of the code.
     */
    public static Call generateCode(String bizSerialNum, String cData, String phone, RestNewCallBack<GenerateCodeResponse> callBack) {
        GenerateCodeRequest request = new GenerateCodeRequest();
        request.bizSerialNum = bizSerialNum;
        request.cData = cData;
        request.bizData = phone;
        Call<GenerateCodeResponse> call = ApiClientLLms.getApiService().generateCode(request);
        call.enqueue(callBack);
        return call;
    }

    public static Call queryBinded(RestNewCallBack<QueryBindedResponse> callBack) {
        Call<QueryBindedResponse> call = ApiClientLLms.getApiService().queryBinded(new QueryBindedRequest());
        call.enqueue(callBack);
        return call;
    }

    public static Call bindIdcard(BindIdcardRequest request, RestNewCallBack<BindIdcardResponse> callBack) {
        Call<BindIdcardResponse> call = ApiClientLLms.getApiService().bindIdcard(request);
        call.enqueue(callBack);
        return call;
    }

    public static Call modifyRemark(String id, String remark, RestNewCallBack<ModifyRemarkResponse> callBack) {
        ModifyRemarkRequest request = new ModifyRemarkRequest();
        request.setId(id);
        request.setRemark(remark);
        Call<ModifyRemarkResponse> call = ApiClientLLms.getApiService().modifyRemark(request);
        call.enqueue(callBack);
        return call;
    }

    public static Call deleteCard(String id, RestNewCallBack<BaseNewResponse> callBack) {
        DeleteRequest request = new DeleteRequest();
        request.setId(id);
        Call<BaseNewResponse> call = ApiClientLLms.getApiService().deleteCard(request);
        call.enqueue(callBack);
        return call;
    }
}
