package com.quadania.monarcasmorelia.calendario;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.quadania.monarcasmorelia.R;
import com.quadania.monarcasmorelia.database.DB;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

/**
 * A simple {@link Fragment} subclass.
 */
public class CalendarioFm extends android.app.Fragment {

    /**
     * Keys of the per-event map built in actualizaDatos; each row of the list is one HashMap keyed
     * by these strings.
     */
    public static String KEY_ID = "id_evento";
    public static String KEY_LOGO_L = "logo_local";
    public static String KEY_LOGO_V = "logo_visitante";
    public static String KEY_NOMBRE_L = "nombre_local";
    public static String KEY_NOMBRE_V = "nombre_visitante";
    public static String KEY_GOLES_L = "goles_local";
    public static String KEY_GOLES_V = "goles_visitante";
    public static String KEY_FECHA = "fecha";
    public static String KEY_HORA = "hora";
    public static String KEY_ESTADIO = "estadio";
    public static String KEY_JORNADA = "jornada";


    Context context;
    Object this_fragment;
    private DB db = null;
    private OnFragmentInteractionListener mListener;
    private ListView evemtos_lv;
    /**
     * 1 lists past events (results) and 0 lists upcoming ones. It is bound into the query and also
     * picks the sort direction.
     */
    private int es_pasado = 1;
    private View view;
    private SimpleDateFormat dateFormat;
    private SimpleDateFormat dateFormat2;
    private SwipeRefreshLayout swipeView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.calendario_fm, container, false);
        context = getActivity();
        this_fragment = this;

        //Mostramos el loading panel
        view.findViewById(R.id.calendario_loading_panel_pb).setVisibility(View.VISIBLE);

        //se crea objeto de DB
        db =new DB(context, this_fragment);
        //se crea el objeto de los radio correspondientes a las pestanias de jornadas
        RadioGroup pestanias_radio = (RadioGroup)view.findViewById(R.id.calendario_eventos_radio);
        //Dependiendo de la opción seleccionada se realiza la un llamado para actualizar la informacion
        pestanias_radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The DB made above fills the list once its data is ready; checking a tab fills it
                // again for that tab.
                switch (checkedId){
                    case R.id.calendario_result_rb:
                        es_pasado = 1;
                        actualizaDatos();
                        break;
                    case R.id.calendario_prox_rb:
                        es_pasado = 0;
                        actualizaDatos();
                        break;
                }

            }
        });
        return view;

    }

    /**
     * Rebuilds the event list for the current es_pasado value. The refresh listener is bound again
     * on every call, replacing the previous one.
     */
    public void actualizaDatos(){
        //Inicializar swipeRefresh
        swipeView = (SwipeRefreshLayout)view.findViewById(R.id.calendario_swipe);
        swipeView.setColorSchemeColors(getResources().getIntArray(R.array.swiper_colores));
        swipeView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeView.setRefreshing(true);
                db =new DB(context, this_fragment);
            }
        });
        //Consultar EN VIVO
        final ArrayList<String> arraylistitem = new ArrayList<>();
        arraylistitem.clear();
        try {
            if(DB.existeConectividad(context)) {
                // The list is built without waiting for the live-link task. Its result fills the
                // adapter's live list afterwards and the rows are redrawn. With no connectivity
                // the list stays empty.
                new CalendarioDesLinkEnVivo() {
                    @Override
                    protected void onPostExecute(ArrayList<String> enlace) {
                        arraylistitem.addAll(enlace);
                        Log.d("CALENDARIO", "es link::" + arraylistitem);
                        ((ListView)view.findViewById(R.id.calendario_eventos_lv)).invalidateViews();
                    }
                }.execute();
            }
        }
        catch (Exception e){
            Log.d("CALENDARIO","ERROR AL RECIBIR LIST DE ITEMS ENVIVO");
        }
        //apuntar ListView en calendario_fm
        ListView eventos_lv = (ListView)view.findViewById(R.id.calendario_eventos_lv);
        //consultar y apuntar a ListView los datos correspondientes
        try {
            if (DB.checkIfDataBaseExist()) {
                //formatos para convertir y ordenar las fechas
                dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                dateFormat2 = new SimpleDateFormat("EE");
                String ruta_logos = "http://www.equipo-futbol.example/media/img/equipos/";
                ArrayList<HashMap<String, String>> items_list = new ArrayList<>();
                items_list.clear();
                // Only the ASC/DESC word is concatenated in; es_pasado is passed as a bound
                // argument. Upcoming events sort soonest first, results latest first. The month
                // abbreviation's place in the list gives its number, e.g. "FEB" 08 2025 is 2025-02-08.
                String SQL = "SELECT id, nombre_evento, logo_local, logo_visitante, nombre_local, " +
                        "nombre_visitante, goles_local, goles_visitante, dia, mes, anio, hora, estadio " +
                        " , " +
                        " DATE(printf('%04d-%02d-%02d', anio, (instr('ENEFEBMARABRMAYJUNJULAGOSEPOCTNOVDIC', mes)+2)/3, dia)) as fechacompleta FROM eventos WHERE es_pasado=? " +
                        "ORDER BY fechacompleta "+((es_pasado == 0)?"ASC":"DESC");

                // A separate connection on DB.DB_PATH, closed again after the read.
                SQLiteDatabase con = SQLiteDatabase.openDatabase(DB.DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
                Cursor cursor = con.rawQuery(SQL, new String[]{String.valueOf(es_pasado)});
                // An empty result still sets an adapter below, so rows from the other tab are
                // replaced by an empty list.
                if (cursor.moveToFirst()) {
                    do {
                        HashMap<String, String> dato = new HashMap<>();
                        dato.put(KEY_ID, cursor.getString(0));
                        // The nombre_evento column is stored under KEY_JORNADA.
                        dato.put(KEY_JORNADA, cursor.getString(1));
                        // The logo columns hold only a file name; the base URL is prefixed here.
                        dato.put(KEY_LOGO_L, ruta_logos + cursor.getString(2));
                        dato.put(KEY_LOGO_V, ruta_logos + cursor.getString(3));
                        dato.put(KEY_NOMBRE_L, cursor.getString(4));
                        dato.put(KEY_NOMBRE_V, cursor.getString(5));
                        dato.put(KEY_GOLES_L, cursor.getString(6));
                        dato.put(KEY_GOLES_V, cursor.getString(7));
                        // formatoFecha relies on dateFormat and dateFormat2, which must be created
                        // above, before this loop.
                        dato.put(KEY_FECHA, formatoFecha(cursor.getString(8),cursor.getString(9),cursor.getString(10)));
                        dato.put(KEY_HORA, cursor.getString(11));
                        dato.put(KEY_ESTADIO, cursor.getString(12));
                        items_list.add(dato);
                    } while (cursor.moveToNext());
                }

                cursor.close();
                con.close();

                eventos_lv.setAdapter(new CalendarioAdapter(context, items_list, arraylistitem));
            }
        }
        catch(Exception ex){
            Log.d("CALENDARIO","ERROR AL CONSULTAR CALENDARIO: "+ ex.getMessage());
        }
        // Runs even when the query fails or the database file is missing, so the loading panel
        // never stays visible.
        view.findViewById(R.id.calendario_loading_panel_pb).setVisibility(View.GONE);
        // Ends the spinner started in onRefresh.
        swipeView.setRefreshing(false);
        eventos_lv.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int i, long l) {
                Log.d("CALENDARIO","ID DE EVENTO:"+v.getTag());
                Intent intentDetelle = new Intent(v.getContext(), CalendarioDetalle.class);
                Bundle b = new Bundle();
                // Expects the row view's tag to be a numeric String holding the event id. Any
                // other tag makes the parse or the cast throw.
                b.putInt("id_evento", Integer.parseInt((String)v.getTag()));
                b.putInt("num_tab",0);
                intentDetelle.putExtras(b);
                startActivity(intentDetelle);
            }
        });
    }

    /**
     * Builds the display date. For example, "05", "ENE", "2016" parses "05/01/2016" and returns
     * the weekday abbreviation of the default locale, with dots removed, followed by "/05/ENE".
     */
    public String formatoFecha(String dia, String mes, String anio){

        // Keeps the month abbreviation for the result, because mes is overwritten with its number.
        String mesStr=mes;
        // Se cambia el mes de abreviatura a numero
        switch (mes) {
            case "ENE":
                mes = "01";
                break;
            case "FEB":
                mes = "02";
                break;
            case "MAR":
                mes = "03";
                break;
            case "ABR":
                mes = "04";
                break;
            case "MAY":
                mes = "05";
                break;
            case "JUN":
                mes = "06";
                break;
            case "JUL":
                mes = "07";
                break;
            case "AGO":
                mes = "08";
                break;
            case "SEP":
                mes = "09";
                break;
            case "OCT":
                mes = "10";
                break;
            case "NOV":
                mes = "11";
                break;
            case "DIC":
                mes = "12";
                break;
        }

        // Se concatena la fecha
        String dateString = dia+"/"+mes+"/"+anio;
        // Se convierte el string en date
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Both formatters use UTC, so the parsed midnight is formatted in the same zone and the
        // weekday cannot shift by a day.
        dateFormat2.setTimeZone(TimeZone.getTimeZone("UTC"));
        // If parsing fails, the current date is kept, so the weekday shown is today's.
        Date convertedDate =new Date();
        try {
            convertedDate = dateFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Se regresa el dia de la semana junto con el dia y el mes

        return dateFormat2.format(convertedDate).replace(".","") +"/"+dia+"/"+mesStr;
    }

    /**
     * Does nothing while no listener is set; onDetach clears it.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the listener so the detached activity is not kept referenced.
        mListener = null;
    }

    /**
     * Interfaz para comunicar eventos de este fragmento.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
