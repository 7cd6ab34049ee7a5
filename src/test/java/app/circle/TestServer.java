package app.circle;

import server.LocalServer;

/**
 * One local server for the tests, on a free loopback port, with the app pointed at it before
 * anything builds the API adapters.
 */
final class TestServer {
    private static LocalServer server;

    static synchronized LocalServer get() throws Exception {
        if (server == null) {
            server = new LocalServer();
            int port = server.start(0);
            System.setProperty("diandi.server", "http://127.0.0.1:" + port);
        }
        // Each Robolectric sandbox has its own server: the push service, started later, reads these.
        System.setProperty("diandi.server.broker", String.valueOf(server.brokerPort()));
        System.setProperty("diandi.server.key", server.brokerKey());
        return server;
    }

    private TestServer() {
    }
}
