/*
 * Builds the Retrofit RestAdapters for the app's services: default and search adapters when the
 * single instance is made, and token and file adapters on demand. Class loading first settles the
 * three base URLs. All adapters share HttpClientHolder's client, GsonHolder's Gson, one log level
 * and an error handler that turns Retrofit failures into coded ApiExceptions. Only their endpoint
 * and request interceptor differ.
 */
package api;

import android.util.Log;

import errors.ApiException;

import retrofit.ErrorHandler;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.converter.GsonConverter;

/**
 * Retrofit 适配器集合
 */
public class ApiAdapter {
    /**
     * AppUtils.pickReachableHost probes these in this order on port 80. The first entry is the
     * default domain, which the static block compares against to decide whether to rewrite the
     * URLs.
     */
    public static final String[] hosts = new String[]{"app.example", "203.0.113.10", "203.0.113.20"};
    public static String apiBaseUrl = "https://api.app.example/rest";
    public static String fileBaseUrl = "https://file.app.example";
    public static String searchBaseUrl = "https://search.app.example/searcher-container";

    private static ApiAdapter instance = null;
    private RestAdapter defaultAdapter = null;
    private RestAdapter tokenAdapter = null;
    private RestAdapter fileAdapter = null;
    private RestAdapter searchAdapter = null;
    private RestAdapter.LogLevel logLevel;

    // 选用第一个可连通的主机，非默认域名时替换各地址中的主机名
    static {
        // With a local server set, no host is probed and all three URLs become that server's base
        // plus the same path suffixes. Otherwise each probe can block class loading for up to 2000
        // ms while it connects.
        String server = AppUtils.localServer();
        String chosenHost = server != null ? "app.example" : AppUtils.pickReachableHost();
        if (server != null) {
            apiBaseUrl = server + "/rest";
            fileBaseUrl = server;
            searchBaseUrl = server + "/searcher-container";
        } else if(!chosenHost.equals("app.example")){
            Log.i("APIAdapter", "choose ip=" + chosenHost);
            // Only the default host part is swapped, keeping scheme and path. replaceAll reads the
            // pattern as a regex, where each dot matches any character.
            apiBaseUrl = apiBaseUrl.replaceAll("api.app.example", chosenHost);
            fileBaseUrl = fileBaseUrl.replaceAll("file.app.example", chosenHost);
            searchBaseUrl = searchBaseUrl.replaceAll("search.app.example", chosenHost);
        }
    }
    /**
     * 构造默认与搜索适配器
     */
    public ApiAdapter(boolean logging) {
        // Kept in logLevel so token and file adapters built later log the same way.
        logLevel = logging ? RestAdapter.LogLevel.FULL : RestAdapter.LogLevel.NONE;
        defaultAdapter = new RestAdapter.Builder().setEndpoint(apiBaseUrl).setClient(HttpClientHolder.getInstance().getClient())
                .setLogLevel(logLevel).setErrorHandler(new ApiErrorHandler())
                .setConverter(new GsonConverter(GsonHolder.getInstance().getGson()))
                .setRequestInterceptor(new ApiUserAgentInterceptor(this)).build();
        searchAdapter = new RestAdapter.Builder().setEndpoint(searchBaseUrl).setClient(HttpClientHolder.getInstance().getClient())
                .setLogLevel(logLevel).setErrorHandler(new ApiErrorHandler())
                .setConverter(new GsonConverter(GsonHolder.getInstance().getGson()))
                .setRequestInterceptor(new SearchUserAgentInterceptor(this)).build();

    }

    /**
     * 单例
     */
    public static ApiAdapter getInstance(Boolean logging) {
        // Only the first call constructs, so its logging flag wins and later arguments are
        // ignored. A null Boolean there fails when unboxed.
        if (instance == null) {
            instance = new ApiAdapter(logging);
        }
        return instance;
    }
    /**
     * 将 RetrofitError 转为带错误码的 ApiException
     */
    class ApiErrorHandler implements ErrorHandler {
        @Override
        public Throwable handleError(RetrofitError cause) {
            // NETWORK maps to 138 and HTTP (a non-2xx response) to 139. Any other kind, such as a
            // conversion failure, maps to 137.
            if (cause.getKind() == RetrofitError.Kind.NETWORK) {
                return new ApiException(138, cause);
            } else {
                if (cause.getKind() == RetrofitError.Kind.HTTP) {
                    return new ApiException(139, cause);
                } else {
                    return new ApiException(137, cause);
                }
            }
        }
    }

    public RestAdapter createTokenAdapter(String token) {
        // Each call builds a new adapter and replaces tokenAdapter. getTokenAdapter therefore
        // returns the adapter for the latest token, or null before any call.
        tokenAdapter = new RestAdapter.Builder()
                .setEndpoint(apiBaseUrl)
                .setLogLevel(logLevel)
                .setClient(HttpClientHolder.getInstance().getClient())
                .setErrorHandler(new ApiErrorHandler())
                .setConverter(new GsonConverter(GsonHolder.getInstance().getGson()))
                .setRequestInterceptor(new TokenInterceptor(this, token)).build();
        return tokenAdapter;
    }

    /**
     * 文件服务适配器，请求带 token
     */
    public RestAdapter createFileAdapter(String token) {
        fileAdapter = new RestAdapter.Builder()
                .setEndpoint(fileBaseUrl).setLogLevel(logLevel)
                .setClient(HttpClientHolder.getInstance().getClient())
                .setErrorHandler(new ApiErrorHandler())
                .setConverter(new GsonConverter(GsonHolder.getInstance().getGson()))
                .setRequestInterceptor(new FileTokenInterceptor(this, token)).build();
        return fileAdapter;
    }


    public RestAdapter getDefaultAdapter() {
        return defaultAdapter;
    }

    public RestAdapter getTokenAdapter() {
        return tokenAdapter;
    }

    public RestAdapter getSearchAdapter() {
        return searchAdapter;
    }
}
