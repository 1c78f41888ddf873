package qzyd.speed.bmsh.networkLLms;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.https.request.Get_Check_Num_Request;
import qzyd.speed.nethelper.https.request.Get_UserStart_Request;
import qzyd.speed.nethelper.https.request.Login_App_Request;
import qzyd.speed.nethelper.https.response.BaseResponse;
import qzyd.speed.nethelper.https.response.Get_Check_Num_Response;
import qzyd.speed.nethelper.https.response.Login_App_Response;
import retrofit.Call;
import stubs.server.LocalServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The login rule, through the app's own client (ApiClientLLms), request classes and callback (RestCallBackLLms)
 * against the stand-in server: a number logs in with the SMS code the server issued and is refused with another.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginRuleTest {

    private static final String PHONE = "13800000001";

    @Before
    public void startServer() {
        LocalServers.start();
    }

    @After
    public void stopServer() {
        LocalServers.stop();
    }

    @Test
    public void logsInWithIssuedCodeOnlyAndRefusesAnother() throws Exception {
        Get_Check_Num_Request ask = new Get_Check_Num_Request(App.context);
        ask.msisdn = PHONE;
        Object asked = await(ApiClientLLms.getApiService().getCheckNum(ask));
        assertTrue(String.valueOf(asked), asked instanceof Get_Check_Num_Response);
        String code = LocalServers.lastCode(PHONE);
        assertNotNull("the server sent an SMS code", code);

        String other = code.equals("123456") ? "654321" : "123456";
        Object refused = await(ApiClientLLms.getApiService().loginApp(new Login_App_Request(App.context, PHONE, other, 2)));
        assertTrue(String.valueOf(refused), refused instanceof RestError);
        assertEquals("2002", ((RestError) refused).code);

        Object ok = await(ApiClientLLms.getApiService().loginApp(new Login_App_Request(App.context, PHONE, code, 2)));
        assertTrue(String.valueOf(ok), ok instanceof Login_App_Response);
        Login_App_Response login = (Login_App_Response) ok;
        assertFalse(login.verify_code == null || login.verify_code.isEmpty());
        assertEquals("591", login.home_city);

        // the code is used up: the same code again is refused
        Object again = await(ApiClientLLms.getApiService().loginApp(new Login_App_Request(App.context, PHONE, code, 2)));
        assertTrue(String.valueOf(again), again instanceof RestError);
        assertEquals("2002", ((RestError) again).code);
    }

    @Test
    public void unknownNumberGetsNoCode() throws Exception {
        Get_Check_Num_Request ask = new Get_Check_Num_Request(App.context);
        ask.msisdn = "13700000000";
        Object asked = await(ApiClientLLms.getApiService().getCheckNum(ask));
        assertTrue(String.valueOf(asked), asked instanceof RestError);
        assertEquals("1003", ((RestError) asked).code);
        assertEquals(null, LocalServers.lastCode("13700000000"));
    }

    /**
     * A per-user query without the session a login gives gets the out-of-session answer (2005) in failure(). The
     * request class redeclares a field of BaseRequest (login_month), which the converter must still send.
     */
    @Test
    public void queryWithoutSessionGetsOutOfSessionAnswer() throws Exception {
        Get_UserStart_Request query = new Get_UserStart_Request(App.context);
        query.msisdn = PHONE;
        query.login_month = "202612";
        Object answer = await(ApiClientLLms.getApiService().getUserStarInfo(query));
        assertTrue(String.valueOf(answer), answer instanceof RestError);
        assertEquals(RestCallBackLLms.PHONE_OTHER_LOGIN_2, ((RestError) answer).code);
    }

    /** Runs the call through RestCallBackLLms and returns what it handed on: the response or the RestError. */
    private static <T extends BaseResponse> Object await(Call<T> call) throws InterruptedException {
        final Object[] out = new Object[1];
        call.enqueue(new RestCallBackLLms<T>() {
            @Override
            public void success(T model) {
                out[0] = model;
            }

            @Override
            public void failure(RestError error) {
                out[0] = error;
            }
        });
        long end = System.currentTimeMillis() + 15000;
        while (out[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return out[0];
    }
}
