/*
 * Gson fills both fields from the JSON keys nombre and imagen; a missing key stays null.
 */
package com.obtenia.neex.model;

import java.io.Serializable;

/**
 * A country flag of the television section. Serializable so it can travel in a Bundle.
 */
public class Bandera implements Serializable {

    private String nombre;
    private String imagen;

    public String getNombre() {
        return nombre;
    }

    public String getImagen() {
        return imagen;
    }
}
