/*
 * Retrofit interceptor for the default adapter that adds the fixed User-Agent header android-app
 * to every request.
 */
package api;

import retrofit.RequestInterceptor;

/**
 * 为 api 请求添加 User-Agent
 */
class ApiUserAgentInterceptor implements RequestInterceptor {
    final ApiAdapter owner;
    ApiUserAgentInterceptor(ApiAdapter api) { this.owner = api; }

    @Override public void intercept(RequestFacade request) {
        request.addHeader("User-Agent", "android-app");
    }
}
