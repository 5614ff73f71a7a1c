/*
 * If the JSON lacks results, getResults returns null rather than an empty list, so callers must
 * check.
 */
package com.obtenia.neex.model.response;

import com.obtenia.neex.model.Movie;

import java.util.List;

/**
 * One page of the content server's answer: {"results":[...]}.
 */
public class MoviesResponse {

    private List<Movie> results;

    public List<Movie> getResults() {
        return results;
    }
}
