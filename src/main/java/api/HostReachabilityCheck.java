/*
 * Rx OnSubscribe behind AppUtils.isHostReachable. On subscription it tries a TCP connect to
 * host:port with a 2000 ms timeout and emits true on success, or false on any exception such as an
 * unresolvable host. It then closes the socket and completes. A subscriber that is already
 * unsubscribed gets nothing.
 */
package api;

import android.util.Log;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

final class HostReachabilityCheck implements rx.Observable.OnSubscribe {
    final String host;
    final int port;

    HostReachabilityCheck(String host, int port) {
        this.host = host;
        this.port = port;
    }

    @Override
    public void call(Object subscriber) {
        // The OnSubscribe signature is raw, so the subscriber is cast before use.
        emitReachability((rx.Subscriber) subscriber);
    }

    /**
     * 尝试连接 host:port，发出是否连通后结束
     */
    public void emitReachability(rx.Subscriber<? super Boolean> t) {
        if (!t.isUnsubscribed()) {
            Socket socket = new Socket();
            try {
                InetSocketAddress addr = new InetSocketAddress(host, port);
                socket.connect(addr, 2000);
                t.onNext(true);
            } catch (Exception e) {
                Log.e("hehe", "");
                t.onNext(false);
            } finally {
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
            }
            t.onCompleted();
        }
    }

}
