/*
 * Gson maps the results array into the list; a body without that key leaves getResults null.
 */
package com.obtenia.neex.model.response;

import com.obtenia.neex.model.Bandera;

import java.util.List;

/**
 * One page of the content server's answer: {"results":[...]}.
 */
public class BanderasResponse {

    private List<Bandera> results;

    public List<Bandera> getResults() {
        return results;
    }
}
