/*
 * Gson fills the fields from JSON keys of the same names, so renaming a field stops it being
 * parsed, and any key the server omits stays null.
 */
package com.obtenia.neex.model;

/**
 * A movie as the content server sends it: the values DetailsMovie_Activity shows and plays.
 */
public class Movie {

    private String identificador;
    /**
     * nombre and name differ: in the test data nombre is the title with its year, La Casa del Lago
     * (2006), and name is the title alone.
     */
    private String nombre;
    private String name;
    private String year;
    private String genero;
    private String descripcion;
    private String imagen;
    private String trailer;
    private String video;

    public String getIdentificador() {
        return identificador;
    }

    public String getNombre() {
        return nombre;
    }

    public String getName() {
        return name;
    }

    public String getYear() {
        return year;
    }

    public String getGenero() {
        return genero;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public String getImagen() {
        return imagen;
    }

    public String getTrailer() {
        return trailer;
    }

    public String getVideo() {
        return video;
    }
}
