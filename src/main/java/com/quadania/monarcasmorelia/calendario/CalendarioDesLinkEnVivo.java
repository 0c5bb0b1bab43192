package com.quadania.monarcasmorelia.calendario;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

/**
 * Reads the live-link service, one value a line: [0] the live flag ("true"/"false"), [1] the id of
 * the event on air, [2] the stream URL. Any failure gives an empty list.
 */
public class CalendarioDesLinkEnVivo extends AsyncTask<Void, Void, ArrayList<String>> {
    private String rutaLink = "http://www.club-app.example/envivo/link.txt";

    @Override
    protected ArrayList<String> doInBackground(Void... params) {
        ArrayList<String> datos = new ArrayList<String>();
        try {
            URLConnection con = new URL(rutaLink).openConnection();
            con.setConnectTimeout(10000);
            con.setReadTimeout(10000);
            BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream()));
            String linea;
            while ((linea = br.readLine()) != null) {
                datos.add(linea.trim());
            }
            br.close();
        } catch (Exception ex) {
            Log.d("ENVIVO", "ERROR AL LEER LINK EN VIVO: " + ex.getMessage());
            datos.clear();
        }
        return datos;
    }
}
