/*
 * Retrofit interface for four JSON POST endpoints. sign returns OpenResult, fourRequest returns
 * Ret4X, and both the verification-code gain and verify calls return Ret4SmsCode. Each one takes
 * the Request object itself as its body and returns a Call that the caller must execute.
 */
package cn.miletro.openctid_lib;

import cn.galtatix.common.lib.net.Json;
import cn.galtatix.common.lib.net.request.Request;
import cn.miletro.openctid_lib.beans.OpenResult;
import cn.miletro.openctid_lib.beans.Ret4SmsCode;
import cn.miletro.openctid_lib.beans.Ret4X;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface OpenApi {
    @Json
    @POST("/ctidmobileweb/sign")
    Call<OpenResult> sign(@Body Request request);

    @Json
    @POST("/ctidmobileweb/four/request")
    Call<Ret4X> fourRequest(@Body Request request);

    @Json
    @POST("/verifycode/gain")
    Call<Ret4SmsCode> gainSmsCode(@Body Request request);

    @Json
    @POST("/verifycode/verify")
    Call<Ret4SmsCode> verifySmsCode(@Body Request request);
}
