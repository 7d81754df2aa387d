/*
 * Fills only the proxy properties that are unset, then starts the backend on whatever
 * http.proxyPort holds; a non-numeric port ends as IllegalStateException.
 */
package com.zalrezo.gundam.host;

/**
 * Starts the stand-ins of the servers the app talks to, for the tests and the start: the
 * backend ({@link BackendStandIn}), which is also the proxy through which the cloud-phone device
 * stand-in ({@link DeviceStandIn}) is reached, on port http.proxyPort (18480 when unset). When the
 * run has no proxy setting, it points the JVM's http and https proxy at it, so no request leaves
 * this machine.
 */
public final class StandIns {

    private StandIns() {
    }

    /** Starts the stand-ins once; later calls return the running backend. */
    public static synchronized BackendStandIn start() {
        for (String scheme : new String[]{"http", "https"}) {
            System.getProperties().putIfAbsent(scheme + ".proxyHost", "127.0.0.1");
            System.getProperties().putIfAbsent(scheme + ".proxyPort", "18480");
        }
        String port = System.getProperty("http.proxyPort");
        try {
            return BackendStandIn.get().start(Integer.parseInt(port));
        } catch (Exception e) {
            throw new IllegalStateException("cannot start the backend stand-in on 127.0.0.1:" + port, e);
        }
    }
}
