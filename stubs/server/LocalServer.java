/* Stands in for the app's API server (local replacement): an in-memory server for the app's API, file and search URLs on loopback. */
package server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One server for the app's three base URLs: API = base + "/rest", file = base,
 * search = base + "/searcher-container".
 */
public final class LocalServer {

    static final String API = "/rest";
    static final String SEARCH = "/searcher-container";

    private final Store store = new Store();
    private final UserEndpoints users = new UserEndpoints(store);
    private HttpServer http;
    private ExecutorService pool;

    /** Starts on 127.0.0.1:port (0 = a free port) and returns the bound port. */
    public synchronized int start(int port) throws IOException {
        Router router = new Router(store);
        users.register(router);
        new FileEndpoints(store).register(router);

        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", router);
        pool = Executors.newCachedThreadPool();
        http.setExecutor(pool);
        http.start();
        return http.getAddress().getPort();
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            pool.shutdownNow();
            http = null;
        }
    }

    /** http://127.0.0.1:PORT, the file service URL. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public String apiUrl() {
        return baseUrl() + API;
    }

    public String searchUrl() {
        return baseUrl() + SEARCH;
    }

    /** The last verify code sent to the phone ("86-12345"), or null; it is also logged when sent. */
    public String lastCode(String phone) {
        synchronized (store) {
            Store.Code code = store.codes.get(phone);
            return code == null ? null : code.code;
        }
    }

    /** A new invitation code the server accepts at /user/register. */
    public String issueInviteCode() {
        synchronized (store) {
            String code = store.randomHex(4);
            store.inviteCodes.put(code, 0L);
            return code;
        }
    }

    public static void main(String[] args) throws IOException {
        LocalServer server = new LocalServer();
        server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("API    " + server.apiUrl());
        System.out.println("files  " + server.baseUrl());
        System.out.println("search " + server.searchUrl());
        System.out.println("invitation code " + server.issueInviteCode());
    }
}
