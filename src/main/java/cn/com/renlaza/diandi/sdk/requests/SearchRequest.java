/*
 * Wraps one search text; create builds the request and sets that text through setText.
 */
package cn.com.renlaza.diandi.sdk.requests;

import annotation.Column;

public class SearchRequest {
    @Column
    private String text;

    public static SearchRequest create(String text) {
        SearchRequest request = new SearchRequest();

        request.setText(text);

        return request;
    }

    public void setText(String text) {
        this.text = text;
    }
}
