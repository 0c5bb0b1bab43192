/*
 * Holds one record that Gson fills from JSON through the annotated key names, exposed only by
 * getters. Ids and the number are primitive longs, the status is a boxed Boolean, and everything
 * else, including dates, height, weight and image references, stays as raw Strings. A missing key
 * therefore leaves a long at 0, a String at null and the status at null.
 */
package com.quadania.monarcasmorelia.models;

import com.google.gson.annotations.SerializedName;

public class JugadoresModel {
    /**
     * Primitive long, so an absent "Id_jugadores" key reads back as 0 rather than null; the same
     * holds for the other long fields.
     */
    @SerializedName("Id_jugadores")
    private long id_jugadores;
    @SerializedName("Nombre_jugadores")
    private String nombre_jugadores;
    @SerializedName("Numero")
    private long numero;
    @SerializedName("Id_equipos")
    private long id_equipos;
    @SerializedName("Nombre_equipo")
    private String nombre_equipo;
    @SerializedName("Id_jugadores_posicion")
    private long id_jugadores_posicion;
    @SerializedName("Nombre_jugadores_posicion")
    private String nombre_jugadores_posicion;
    /**
     * Kept as the raw JSON text; no date parsing happens here.
     */
    @SerializedName("Fecha_nacimiento")
    private String fecha_nacimiento;
    @SerializedName("Lugar_nacimiento")
    private String lugar_nacimiento;
    @SerializedName("Nacionalidad")
    private String nacionalidad;
    @SerializedName("Estatura")
    private String estatura;
    @SerializedName("Peso")
    private String peso;
    @SerializedName("Equipos_anteriores")
    private String equipos_anteriores;
    @SerializedName("Palmares")
    private String palmares;
    /**
     * The two image and four wallpaper values are stored exactly as sent; nothing here builds URLs
     * from them.
     */
    @SerializedName("Imagen1")
    private String imagen1;
    @SerializedName("Imagen2")
    private String imagen2;
    @SerializedName("Wallpaper1")
    private String wallpaper1;
    @SerializedName("Wallpaper2")
    private String wallpaper2;
    @SerializedName("Wallpaper3")
    private String wallpaper3;
    @SerializedName("Wallpaper4")
    private String wallpaper4;
    /**
     * Boxed Boolean, so it is null when the key is absent; using getEstatus() directly in a
     * condition would then throw a NullPointerException on unboxing.
     */
    @SerializedName("Estatus")
    private Boolean estatus;

    public long getId_jugadores() {
        return id_jugadores;
    }

    public String getNombre_jugadores() {
        return nombre_jugadores;
    }

    public long getNumero() {
        return numero;
    }

    public long getId_equipos() {
        return id_equipos;
    }

    public String getNombre_equipo() {
        return nombre_equipo;
    }

    public long getId_jugadores_posicion() {
        return id_jugadores_posicion;
    }

    public String getNombre_jugadores_posicion() {
        return nombre_jugadores_posicion;
    }

    public String getFecha_nacimiento() {
        return fecha_nacimiento;
    }

    public String getLugar_nacimiento() {
        return lugar_nacimiento;
    }

    public String getNacionalidad() {
        return nacionalidad;
    }

    public String getEstatura() {
        return estatura;
    }

    public String getPeso() {
        return peso;
    }

    public String getEquipos_anteriores() {
        return equipos_anteriores;
    }

    public String getPalmares() {
        return palmares;
    }

    public String getImagen1() {
        return imagen1;
    }

    public String getImagen2() {
        return imagen2;
    }

    public String getWallpaper1() {
        return wallpaper1;
    }

    public String getWallpaper2() {
        return wallpaper2;
    }

    public String getWallpaper3() {
        return wallpaper3;
    }

    public String getWallpaper4() {
        return wallpaper4;
    }

    public Boolean getEstatus() {
        return estatus;
    }
}
