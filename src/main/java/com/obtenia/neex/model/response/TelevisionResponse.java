/*
 * Gson fills the list; an empty array gives an empty list, while a missing key gives null.
 */
package com.obtenia.neex.model.response;

import com.obtenia.neex.model.Television;

import java.util.List;

/**
 * One page of the content server's answer: {"results":[...]}.
 */
public class TelevisionResponse {

    private List<Television> results;

    public List<Television> getResults() {
        return results;
    }
}
