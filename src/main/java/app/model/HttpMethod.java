/*
 * HTTP request methods that ApiEndpoint checks requests against.
 */
package app.model;

public enum HttpMethod {
    GET,
    HEAD,
    POST,
    PUT,
    PATCH,
    DELETE,
    OPTIONS,
    TRACE,
}
