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
    }
}
