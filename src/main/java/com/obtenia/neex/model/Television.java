/*
 * Gson fills the fields from same-named JSON keys, including the underscored url_television, whose
 * getter keeps the underscore; absent keys stay null.
 */
package com.obtenia.neex.model;

/**
 * A television channel as the content server sends it.
 */
public class Television {

    private String identificador;
    private String name;
    private String image;
    private String url_television;

    public String getIdentificador() {
        return identificador;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getUrl_television() {
        return url_television;
    }
}
