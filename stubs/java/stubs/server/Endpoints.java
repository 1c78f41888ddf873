/*
 * Stand-in for the app's own servers: the table of services the app calls, by path.
 */
package stubs.server;

/** Registers every service the server answers; each area has its own class. */
final class Endpoints {

    private Endpoints() {
    }

    static void register(AppServer s) {
        LoginApi.register(s);
        HomeApi.register(s);
        BillApi.register(s);
        FamilyApi.register(s);
        SmsTemplateApi.register(s);
        ChatApi.register(s);
        ProductApi.register(s);
        ServiceApi.register(s);
        MoreApi.register(s);
        ForestApi.register(s);
        GiftApi.register(s);
        SearchApi.register(s);
        OtherApi.register(s);
        HallApi.register(s);
        UsageApi.register(s);
        ChoiceApi.register(s);
        ExtraApi.register(s);
        CaiyunApi.register(s);
        IdentityApi.register(s);
        stubs.qos.AccelerationServer.register(s);
        stubs.mcs.CloudApi.register(s);
    }
}
