/*
 * Holds one record of thirteen values as Gson fills it from JSON: each private field takes the
 * value of the key named in its @SerializedName annotation and is read back only through its
 * getter, as the class has no setters or constructor. Every value is kept as a String, including
 * those that look like counts or points, so callers must parse them before doing arithmetic.
 */
package com.quadania.monarcasmorelia.models;

import com.google.gson.annotations.SerializedName;

public class EstadGeneralesModel {
    @SerializedName("Id_general")
    private String id_general;
    @SerializedName("Equipo")
    private String equipo;
    @SerializedName("T_pts")
    private String t_pts;
    @SerializedName("Jj")
    private String jj;
    @SerializedName("Je")
    private String je;
    @SerializedName("Jg")
    private String jg;
    @SerializedName("Jp")
    private String jp;
    @SerializedName("Gf")
    private String gf;
    @SerializedName("Gc")
    private String gc;
    @SerializedName("Dg")
    private String dg;
    /**
     * "Pts" and "T_pts" are separate JSON keys mapped to separate fields. Any key absent from the
     * JSON leaves its field null.
     */
    @SerializedName("Pts")
    private String pts;
    @SerializedName("Pts_x_p")
    private String pts_x_p;
    @SerializedName("Post")
    private String post;

    public String getId_general() {
        return id_general;
    }

    public String getEquipo() {
        return equipo;
    }

    public String getT_pts() {
        return t_pts;
    }

    public String getJj() {
        return jj;
    }

    public String getJe() {
        return je;
    }

    public String getJg() {
        return jg;
    }

    public String getJp() {
        return jp;
    }

    public String getGf() {
        return gf;
    }

    public String getGc() {
        return gc;
    }

    public String getDg() {
        return dg;
    }

    public String getPts() {
        return pts;
    }

    public String getPts_x_p() {
        return pts_x_p;
    }

    public String getPost() {
        return post;
    }
}
