/*
 * Interceptor for file adapters that adds User-Agent android-app and an Authorization header of
 * the form DiandiToken token=<token>. The token is fixed at construction, so a new token needs a
 * new adapter.
 */
package api;

import retrofit.RequestInterceptor;

/**
 * 为文件服务请求添加 User-Agent 与 token
 */
class FileTokenInterceptor implements RequestInterceptor {
    final ApiAdapter owner;
    final String token;
    FileTokenInterceptor(ApiAdapter api, String token) { this.owner = api; this.token = token; }

    @Override public void intercept(RequestFacade request) {
        request.addHeader("User-Agent", "android-app");
        request.addHeader("Authorization", "DiandiToken token=" + token);
    }
}
