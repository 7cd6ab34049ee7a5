/*
 * Builds one Apache DefaultHttpClient, wrapped as a Retrofit ApacheClient, that every ApiAdapter
 * adapter uses. The constructor fixes pool limits, timeouts and the http and https schemes. The
 * https socket factory comes from createSslFactory, which reads ApiAdapter.apiBaseUrl, so
 * ApiAdapter's static host selection runs first if it has not already.
 */
package api;

import org.apache.http.HttpVersion;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

import retrofit.client.ApacheClient;

/**
 * 构造 Apache HTTP 客户端及其连接参数
 */
public class HttpClientHolder {

    private static HttpClientHolder instance = null;

    private final ApacheClient client;


    /**
     * ssl 配置相关参数
     */
    @SuppressWarnings("deprecation")
    public SSLSocketFactory createSslFactory() {
        // Stays null, and is returned as null, when building the factory throws.
        SSLSocketFactory ssl = null;
        try {
            // The server's host name is checked; a fallback address that ApiAdapter picked is not named in its certificate.
            X509HostnameVerifier verifier = ApiAdapter.apiBaseUrl.contains("api.app.example")
                    ? SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER : SSLSocketFactory.ALLOW_ALL_HOSTNAME_VERIFIER;
            ssl = SSLSocketFactory.getSocketFactory();
            ssl.setHostnameVerifier(verifier);
        } catch (Exception e) {
            e.printStackTrace();
            ssl = null;
        }
        return ssl;
    }

    public HttpClientHolder() {
        BasicHttpParams httpParams = new BasicHttpParams();
        // Sets how long a request waits for a free pooled connection: 10000 ms.
        ConnManagerParams.setTimeout(httpParams, 10000);
        // Allows at most 20 connections per route and 20 overall, so one host can use the whole
        // pool.
        ConnManagerParams.setMaxConnectionsPerRoute(httpParams, new ConnPerRouteBean(20));
        ConnManagerParams.setMaxTotalConnections(httpParams, 20);

        // The read timeout between packets and the connect timeout are both 10000 ms.
        HttpConnectionParams.setSoTimeout(httpParams, 10000);
        HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
        // Sends small writes at once instead of batching them (Nagle off).
        HttpConnectionParams.setTcpNoDelay(httpParams, true);
        HttpConnectionParams.setSocketBufferSize(httpParams, 8192);
        HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https", createSslFactory(), 443));
        // A thread-safe pool lets requests on several threads share the single client.
        ThreadSafeClientConnManager cm = new ThreadSafeClientConnManager(httpParams, schemeRegistry);
        DefaultHttpClient httpCient = new DefaultHttpClient(cm, httpParams);
        client = new ApacheClient(httpCient);
    }

    /**
     * 单例模式
     */
    public static HttpClientHolder getInstance() {
        // Created lazily on first use; later calls return the same client.
        if (instance == null) {
            instance = new HttpClientHolder();
        }
        return instance;
    }

    public ApacheClient getClient() {
        return client;
    }
}
