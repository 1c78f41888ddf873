/*
 * Calls the media lib's HttpUtils and the SDK's sign-in against local stub servers.
 * getPostAndHttpError fires three requests together and waits until every callback has reported.
 * The sign-in test checks the failure code and that nothing is stored under cmInitInfo. The
 * servers are started and stopped around each test.
 */
package com.melvera.cmallmedialib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.melvera.cmallmedialib.beans.InterfaceServiceUserInfo;
import com.melvera.cmallmedialib.utils.SPUtil;
import com.melvera.cmallmedialib.utils.httputils.HttpUtils;
import com.melvera.cmallmedialib.utils.httputils.callback.CommCallback;
import com.melvera.cmallmediaui.CMAllMediaHelper;
import com.melvera.cmallmediaui.ChatScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import stubs.server.LocalServers;

/** Requests of the media lib (GET with parameters, POST form, HTTP error) and the SDK's sign-in failures. */
@RunWith(RobolectricTestRunner.class)
public class PlatformRequestsTest {

    @Before
    public void setUp() {
        LocalServers.start();
    }

    @After
    public void tearDown() {
        LocalServers.stop();
    }

    @Test
    public void getPostAndHttpError() throws Exception {
        // One-element arrays let the anonymous callbacks hand results back; a null slot means that
        // callback has not run yet.
        final String[] get = {null};
        final String[] post = {null};
        final Throwable[] error = {null};
        // None of the three requests waits on another, so results may come in any order; the
        // single waitFor below checks all three slots.
        HttpUtils.build().url(CMAllMediaHelper.PLATFORM_URL).addParam("userName", "13900000002")
                .onExecute(new CommCallback<String>() {
                    @Override
                    public void onSucceed(String result) {
                        get[0] = result;
                    }
                });
        // Same URL as a POST form with an empty user name; the stub's answer carries code 1001 in
        // its body and still arrives through onSucceed.
        HttpUtils.build().url(CMAllMediaHelper.PLATFORM_URL).addParam("userName", "")
                .onExecuteByPost(new CommCallback<String>() {
                    @Override
                    public void onSucceed(String result) {
                        post[0] = result;
                    }
                });
        // A path the stub does not serve; onSucceed does nothing and the 404 must come through
        // onFailed.
        HttpUtils.build().url("http://cmallmedia.example/cmallmedia/unknown")
                .onExecuteByPost(new CommCallback<String>() {
                    @Override
                    public void onSucceed(String result) {
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        error[0] = e;
                    }
                });
        ChatScreens.waitFor(() -> get[0] != null && post[0] != null && error[0] != null);
        assertTrue(get[0], get[0].contains("\"userId\":\"13900000002\""));
        assertTrue(post[0], post[0].contains("\"code\":\"1001\""));
        assertNotNull("HTTP 404 reaches onFailed", error[0]);
    }

    @Test
    public void signInWithoutUserNameFailsAndSavesNoPlatformInfo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        InterfaceServiceUserInfo info = new InterfaceServiceUserInfo();
        info.setUserName("");
        final String[] failed = {null};
        // success() also fills the slot, so the wait ends on either outcome and assertEquals then
        // reports "success" instead of waiting on.
        CMAllMediaHelper.getInstance().initSDK(app, info, new CMAllMediaHelper.LoginCallBack() {
            @Override
            public void success() {
                failed[0] = "success";
            }

            @Override
            public void failed(String errorCode, String errorMessage) {
                failed[0] = errorCode;
            }
        });
        ChatScreens.waitFor(() -> failed[0] != null);
        assertEquals("101", failed[0]);
        // A failed sign-in must leave cmInitInfo unset; the home-screen test waits on that key
        // being present as its sign of a finished sign-in.
        assertNull(SPUtil.getObject(app, "cmInitInfo"));
    }
}
