/*
 * Holds one five-field record that Gson fills from the JSON keys named in the annotations, all as
 * Strings, including the goal count. The getters are the only way to read them.
 */
package com.quadania.monarcasmorelia.models;

import com.google.gson.annotations.SerializedName;

public class EstadGoleoModel {
    @SerializedName("Id_goleo")
    private String id_goleo;
    @SerializedName("Goles")
    private String goles;
    @SerializedName("Jugador")
    private String jugador;
    @SerializedName("Club")
    private String club;
    @SerializedName("Post")
    private String post;

    public String getId_goleo() {
        return id_goleo;
    }

    public String getGoles() {
        return goles;
    }

    public String getJugador() {
        return jugador;
    }

    public String getClub() {
        return club;
    }

    public String getPost() {
        return post;
    }
}
