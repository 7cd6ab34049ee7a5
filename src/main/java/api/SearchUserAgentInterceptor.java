/*
 * Retrofit interceptor for the search adapter that adds the fixed User-Agent header android-app to
 * every request.
 */
package api;

import retrofit.RequestInterceptor;

/**
 * 为搜索请求添加 User-Agent
 */
class SearchUserAgentInterceptor implements RequestInterceptor {
    final ApiAdapter owner;
    SearchUserAgentInterceptor(ApiAdapter api) { this.owner = api; }

    @Override public void intercept(RequestFacade request) {
        request.addHeader("User-Agent", "android-app");
    }
}
