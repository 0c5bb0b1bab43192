/*
 * Binds a team lineup to rows of a list, where each player is one map of string fields keyed by
 * CalendarioDetalle constants. Each row shows the player's number and name, styled dark and
 * regular for starters and grey and light for everyone else. It also shows five event icons:
 * substitution in, substitution out, goal, yellow card and red card. All five icons are requested
 * from one fixed remote path on every bind, and each is then shown or hidden by its own flag.
 */
package com.quadania.monarcasmorelia.calendario;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadania.monarcasmorelia.R;
import com.quadania.monarcasmorelia.utilidades.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class CalendarioAlineAdapter extends BaseAdapter {

    // Declare Variables
    Context context;
    /**
     * Each map needs the starter key and all five event keys, because getView calls toString on
     * each of them and a missing key throws NullPointerException.
     */
    ArrayList<HashMap<String, String>> aline_list;
    private ImageLoader imageLoader;

    /**
     * Static, so each construction replaces the inflater shared by every instance of this adapter.
     */
    private static LayoutInflater inflater = null;


    public CalendarioAlineAdapter(Context cont, ArrayList<HashMap<String, String>> list) {
        context = cont;
        aline_list = list;

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        imageLoader = new ImageLoader(context.getApplicationContext());
    }

    public int getCount() {
        return aline_list.size();
    }

    public Object getItem(int posicion) {
        // Unlike getItemId, which returns the position, this returns the player's own map.
        return aline_list.get(posicion);
    }

    public long getItemId(int posicion) {
        return posicion;
    }

    public View getView(final int position, View convertView, ViewGroup viewGroup) {

        View vi = convertView;

        // Recycled rows keep the old color, font and icon visibility, so both branches of every
        // check below set them again.
        if (convertView == null)
            vi = inflater.inflate(R.layout.calendario_detalle_aline, null);

        // obtiene la referencia de los elementos.
        ImageView entro_cambio_iv = (ImageView) vi.findViewById(R.id.calendario_det_aline_ecambio_iv);
        ImageView salio_cambio_iv = (ImageView) vi.findViewById(R.id.calendario_det_aline_scambio_iv);
        ImageView goles_iv = (ImageView) vi.findViewById(R.id.calendario_det_aline_goles_iv);
        ImageView amarilla_iv = (ImageView) vi.findViewById(R.id.calendario_det_aline_amarilla_iv);
        ImageView roja_iv = (ImageView) vi.findViewById(R.id.calendario_det_aline_roja_iv);
        TextView numero_txt = (TextView) vi.findViewById(R.id.calendario_det_numjugador_txt);
        TextView nombre_txt = (TextView) vi.findViewById(R.id.calendario_det_nomjugador_txt);

        HashMap<String, String> alineaciones = new HashMap<String, String>();
        // Uses the list's own map; the HashMap created on the previous line is replaced at once.
        alineaciones = aline_list.get(position);

        // si el jugador es titular, se mostrara el nombre del jugador en negro, de lo contrario se mostrara en gris
        if (alineaciones.get(CalendarioDetalle.KEY_ALINE_TITULAR).toString().equals("1")) {
            nombre_txt.setTextColor(context.getResources().getColor(R.color.negro));
            nombre_txt.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
        } else {
            nombre_txt.setTextColor(context.getResources().getColor(R.color.texto_gris_obscuro));
            nombre_txt.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
        }
        numero_txt.setText(alineaciones.get(CalendarioDetalle.KEY_ALINE_NUM));
        nombre_txt.setText(alineaciones.get(CalendarioDetalle.KEY_ALINE_NOMBRE));

        imageLoader.stub_id = 0;



        // Base path shared by the icon files; both substitution icons load the same file, ending
        // in -1.
        String ruta_iconos = "http://www.equipo-oficial.example/img/";
        // Icons are loaded for every row even when they end up hidden, so each bind issues five
        // load requests.
        imageLoader.DisplayImage(ruta_iconos+"icon-alineaciones-1.png", entro_cambio_iv);
        imageLoader.DisplayImage(ruta_iconos+"icon-alineaciones-1.png", salio_cambio_iv);
        imageLoader.DisplayImage(ruta_iconos+"icon-alineaciones-2.png", goles_iv);
        imageLoader.DisplayImage(ruta_iconos+"icon-alineaciones-3.png", amarilla_iv);
        imageLoader.DisplayImage(ruta_iconos+"icon-alineaciones-4.png", roja_iv);

        // se activan o desactivan las imagenes de cambio entro/salio, goles y tarjetas
        if (alineaciones.get(CalendarioDetalle.KEY_ALINE_ECAMBIO).toString().equals("1")) {
            entro_cambio_iv.setVisibility(View.VISIBLE);
        } else  {
            entro_cambio_iv.setVisibility(View.INVISIBLE);
        }
        if (alineaciones.get(CalendarioDetalle.KEY_ALINE_SCAMBIO).toString().equals("1")) {
            salio_cambio_iv.setVisibility(View.VISIBLE);
        } else  {
            salio_cambio_iv.setVisibility(View.INVISIBLE);
        }
        if (alineaciones.get(CalendarioDetalle.KEY_ALINE_GOLES).toString().equals("1")) {
            goles_iv.setVisibility(View.VISIBLE);
        } else  {
            goles_iv.setVisibility(View.INVISIBLE);
        }
        if (alineaciones.get(CalendarioDetalle.KEY_ALINE_AMARILLA).toString().equals("1")) {
            amarilla_iv.setVisibility(View.VISIBLE);
        } else  {
            amarilla_iv.setVisibility(View.INVISIBLE);
        }
        if (alineaciones.get(CalendarioDetalle.KEY_ALINE_ROJA).toString().equals("1")) {
            roja_iv.setVisibility(View.VISIBLE);
        } else  {
            roja_iv.setVisibility(View.INVISIBLE);
        }

        // The row is returned with number, name style and all five icon states set for this
        // player.
        return vi;
    }
}
