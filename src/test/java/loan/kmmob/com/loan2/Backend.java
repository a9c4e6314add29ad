package loan.kmmob.com.loan2;

import server.LenderServer;

/**
 * The backend stand-in of stubs/server for the tests: started once on a free loopback port, with
 * loan.base_url pointing the app's Config at it before Config loads.
 */
public class Backend {
    static String url;
    static LenderServer server;

    public static synchronized String url() {
        if (url == null) {
            try {
                server = LenderServer.start(0, "stubs/server/data");
                url = "http://127.0.0.1:" + server.port();
            } catch (java.io.IOException e) {
                throw new RuntimeException(e);
            }
            System.setProperty("loan.base_url", url);
            Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        }
        return url;
    }
}
