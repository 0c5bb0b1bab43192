/*
 * Binds a list of match records to rows of the calendar list, where each record is a map of string
 * fields keyed by CalendarioFm constants. getView reuses or inflates a row and writes into it the
 * date, time, goals with team names, stadium and matchday. It then loads both team logos through
 * the adapter's ImageLoader and tags the row with the match id. A second list, passed in at
 * construction, marks the live match: its first entry is read as a boolean flag and its second as
 * the id of that match.
 */
package com.quadania.monarcasmorelia.calendario;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.quadania.monarcasmorelia.R;
import com.quadania.monarcasmorelia.utilidades.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class CalendarioAdapter extends BaseAdapter {

    // Declare Variables
    Context context;
    /**
     * One map per match, used as held and not copied; date and stadium must be present because
     * getView lowercases them, and the id must be numeric whenever the live flag is true.
     */
    ArrayList<HashMap<String, String>> eventos_list;
    private ImageLoader imageLoader;

    /**
     * Static, so each construction replaces the inflater shared by every instance of this adapter.
     */
    private static LayoutInflater inflater = null;
    /**
     * Index 0 holds a boolean string such as "true" and index 1 the numeric id of the live match;
     * an empty list means no match is live.
     */
    private ArrayList<String> datos_envivo;


    public CalendarioAdapter(Context cont, ArrayList<HashMap<String, String>> list, ArrayList<String> datos) {
        context = cont;
        eventos_list = list;

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        imageLoader = new ImageLoader(context.getApplicationContext());
        datos_envivo = datos;
    }

    public int getCount() {
        return eventos_list.size();
    }

    public Object getItem(int posicion) {
        // Returns the position itself, not the match map; the match id is available from the row
        // tag set in getView.
        return posicion;
    }

    public long getItemId(int posicion) {
        return posicion;
    }

    public View getView(final int position, View convertView, ViewGroup viewGroup) {

        View vi = convertView;

        // A recycled row keeps its old content, so every field below is overwritten on each call,
        // including the live label's visibility.
        if (convertView == null)
            vi = inflater.inflate(R.layout.calendario_list_items, null);

        // agrega el id de las imagenes de stub default
        imageLoader.stub_id = 0;

        // obtiene la referencia de los elementos.
        ImageView logo_l_iv = (ImageView) vi.findViewById(R.id.calendario_logo_l_iv);
        ImageView logo_v_iv = (ImageView) vi.findViewById(R.id.calendario_logo_v_iv);
        TextView nombre_l_txt = (TextView) vi.findViewById(R.id.calendario_gol_nom_l_txt);
        TextView nombre_v_txt = (TextView) vi.findViewById(R.id.calendario_gol_nom_v_txt);
        TextView fecha_txt = (TextView) vi.findViewById(R.id.calendario_fecha_txt);
        TextView hora_txt = (TextView) vi.findViewById(R.id.calendario_hora_txt);
        TextView estadio_txt = (TextView) vi.findViewById(R.id.calendario_estadio_txt);
        TextView jornada_txt = (TextView) vi.findViewById(R.id.calendario_jornada_txt);
        TextView envivo_txt = (TextView) vi.findViewById(R.id.calendario_envivo_txt);

        HashMap<String, String> eventos = new HashMap<String, String>();
        // The map created on the previous line is discarded at once; the row reads the list's own
        // map.
        eventos = eventos_list.get(position);

        // fecha del evento
        fecha_txt.setText(eventos.get(CalendarioFm.KEY_FECHA).toLowerCase());
        // Layout params are reset on every bind so the text fills its table cell and stays
        // vertically centered, whatever the recycled view held before.
        fecha_txt.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT));
        fecha_txt.setGravity(Gravity.CENTER_VERTICAL);

        // hora del evento
        hora_txt.setText(eventos.get(CalendarioFm.KEY_HORA));
        hora_txt.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT));
        hora_txt.setGravity(Gravity.CENTER_VERTICAL);

        // Puts the goals before the name, so goals "2" and name "Local" give "2 - Local"; a
        // missing key prints as "null".
        nombre_l_txt.setText(String.format("%s - %s", eventos.get(CalendarioFm.KEY_GOLES_L), eventos.get(CalendarioFm.KEY_NOMBRE_L)));
        nombre_l_txt.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT));
        nombre_l_txt.setGravity(Gravity.CENTER_VERTICAL);

        nombre_v_txt.setText(String.format("%s - %s", eventos.get(CalendarioFm.KEY_GOLES_V), eventos.get(CalendarioFm.KEY_NOMBRE_V)));
        nombre_v_txt.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT));
        nombre_v_txt.setGravity(Gravity.CENTER_VERTICAL);

        // estadio del evento
        estadio_txt.setText("Estadio " + eventos.get(CalendarioFm.KEY_ESTADIO).toLowerCase());


        // Jornada
        jornada_txt.setText(eventos.get(CalendarioFm.KEY_JORNADA));

        // si el partido a transmitir coincide con el evento se pone visible el label de EN VIVO
        if (datos_envivo.size()>0) {
            // Both checks must pass. With entries ["true", "15"], only the row whose id is 15
            // shows the label. With ["false", "15"], every row hides it, and because &&
            // short-circuits, neither id is parsed.
            if (Boolean.valueOf(datos_envivo.get(0)) && Integer.parseInt(eventos.get(CalendarioFm.KEY_ID)) == Integer.parseInt(datos_envivo.get(1))) {
                envivo_txt.setVisibility(View.VISIBLE);
            } else {
                envivo_txt.setVisibility(View.GONE);
            }
        }
        else{
            envivo_txt.setVisibility(View.GONE);
        }

        // Logos
        imageLoader.DisplayImage(eventos.get(CalendarioFm.KEY_LOGO_L), logo_l_iv);
        imageLoader.DisplayImage(eventos.get(CalendarioFm.KEY_LOGO_V), logo_v_iv);

        // The match id is kept as a String on the row view, so it can be read back from the view
        // later.
        vi.setTag(eventos.get(CalendarioFm.KEY_ID));

        return vi;
    }
}
