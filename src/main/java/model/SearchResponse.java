package model;

/**
 * Answer of the web search request: url is the result page the search web view opens.
 */
public final class SearchResponse {
    public String url;
}
