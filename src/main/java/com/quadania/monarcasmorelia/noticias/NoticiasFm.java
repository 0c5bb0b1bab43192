/*
 * Loads news rows from the local SQLite database and shows them in a list with one section per
 * date, a date header above each section and pull-to-refresh; tapping a row opens NoticiaDetalle
 * with that row's id. onCreateView inflates the layout, shows the loading panel and creates a DB
 * with the fragment. actualizaDatos needs that inflated view: it runs the query, numbers each row
 * by section and by position within the section, and hands the lists to noticiasAdapter. The
 * adapter finds a row's data by scanning for the entry whose section and position match the ones
 * it is asked for. repleceMes turns the stored day, month abbreviation and year into header text,
 * using the date formats that actualizaDatos creates first.
 */
package com.quadania.monarcasmorelia.noticias;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quadania.monarcasmorelia.R;
import com.quadania.monarcasmorelia.database.DB;
import com.quadania.monarcasmorelia.utilidades.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class NoticiasFm extends Fragment {
    private OnFragmentInteractionListener mListener;

    private View view;
    Context context;
    /**
     * The fragment itself, passed to each new DB, both in onCreateView and on every refresh.
     */
    Object this_fragment;
    private DB db = null;
    public SwipeRefreshLayout swipeView;
    /**
     * Keys of each news row map built in actualizaDatos; KEY_SECCION and KEY_POSICION hold the
     * row's section index and its position inside that section as decimal strings.
     */
    static String KEY_TITULO = "titulo";
    static String KEY_INTRODUCCION = "introduccion";
    static String KEY_ID = "id";
    static String KEY_IMAGEN = "imagen";
    static String KEY_HORA = "hora";
    static String KEY_FECHA = "fecha";
    static String KEY_SECCION = "seccion";
    static String KEY_POSICION = "posicion";


    /**
     * Created in actualizaDatos and used by repleceMes, so calling repleceMes before a load throws
     * a NullPointerException: dateFormat parses dd/MM/yyyy, dateFormat2 gives the weekday name and
     * dateFormat3 the month name.
     */
    private SimpleDateFormat dateFormat, dateFormat2, dateFormat3;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        context = getActivity();
        this_fragment = this;
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.noticias_fm, container, false);

        // The panel stays visible until actualizaDatos either binds the list or fails.
        view.findViewById(R.id.noticias_loadingPanel).setVisibility(View.VISIBLE);
        db = new DB(context, this_fragment);

        return view;
    }

    /**
     * Builds the sectioned list from the noticias table and wires refresh and scrolling; it reads
     * view, so it must run after onCreateView. If the database file does not exist, nothing is
     * bound and the loading panel and spinner stay as they were.
     */
    public void actualizaDatos() {
        swipeView = (SwipeRefreshLayout) view.findViewById(R.id.noticias_swipe);
        swipeView.setColorSchemeColors(getResources().getIntArray(R.array.swiper_colores));
        swipeView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull shows the spinner and creates a new DB with this fragment, as
                // onCreateView does; actualizaDatos stops the spinner at the end of a successful
                // load or in its catch.
                swipeView.setRefreshing(true);
                db = new DB(context, this_fragment);
            }
        });

        ArrayList<String> noticia_headers_list = new ArrayList<String>();
        noticia_headers_list.clear();
        ArrayList<HashMap<String, String>> noticias_list_temp = new ArrayList<HashMap<String, String>>();
        noticias_list_temp.clear();
        // Rows per date, keyed by header text; numberOfRows reads it, so every header in
        // noticia_headers_list has an entry here.
        Map<String, Integer> count_por_fecha = new HashMap<String, Integer>();
        count_por_fecha.clear();
        try {
            if(DB.checkIfDataBaseExist()) {
                // inicio becomes true at the first repeated date and is never reset; es_una_nota
                // is 1 right after a row that opened a section.
                int seccion = 0, posicion = 0, es_una_nota=0;
                boolean inicio=false;
                String SQL = "SELECT id, titulo, introduccion, imagen, hora, dia, mes, anio FROM noticias";
                SQLiteDatabase con = SQLiteDatabase.openDatabase(DB.DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);

                dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                dateFormat2 = new SimpleDateFormat("EEEE");
                dateFormat3 = new SimpleDateFormat("MMMM");

                Cursor cursor = con.rawQuery(SQL, null);
                if (cursor.moveToFirst()) {
                    do {
                        HashMap<String, String> dato = new HashMap<String, String>();
                        dato.put(KEY_ID, cursor.getString(0));
                        dato.put(KEY_TITULO, cursor.getString(1));
                        dato.put(KEY_INTRODUCCION, cursor.getString(2));
                        // The imagen column holds only a file name, which is appended to a fixed
                        // base URL.
                        dato.put(KEY_IMAGEN, "http://www.noticias-club.example/media/img/noticias/" + cursor.getString(3));
                        dato.put(KEY_HORA, cursor.getString(4));
                        // Equal header text stands for the same date, so the header string itself
                        // is the grouping key.
                        String fecha = repleceMes(cursor.getString(5), cursor.getString(6), cursor.getString(7));
                        dato.put(KEY_FECHA, fecha);
                        // Each distinct date opens a section; rows are numbered within it
                        if (!noticia_headers_list.contains(fecha)) {
                            noticia_headers_list.add(fecha);
                            count_por_fecha.put(fecha, 1);
                            // Every new date except the very first row moves to the next section,
                            // and posicion is 0 whenever inicio is false, so each section starts
                            // at position 0. Trace: dates A, A, B give (0,0), (0,1), (1,0); dates
                            // A, B, B give (0,0), (1,0), (1,1). This numbering matches the headers
                            // only when rows sharing a date come one after another, and the query
                            // sets no order.
                            if(inicio==true){
                                posicion=0;
                                seccion++;
                                es_una_nota=0;
                            }
                            if(es_una_nota==1){
                                inicio=false;
                                seccion++;
                            }
                            es_una_nota=1;

                        } else {
                            count_por_fecha.put(fecha, count_por_fecha.get(fecha) + 1);
                            inicio=true;
                            posicion++;
                            es_una_nota=0;
                        }
                        dato.put(KEY_SECCION, Integer.toString(seccion));
                        dato.put(KEY_POSICION, Integer.toString(posicion));

                        noticias_list_temp.add(dato);
                    } while (cursor.moveToNext());
                }
                // The adapter keeps only the lists built here, so the cursor and connection can be
                // closed before binding.
                cursor.close();
                con.close();
                final HeaderListView noticias_list = (HeaderListView)   view.findViewById(R.id.noticias_list);
                noticias_list.setAdapter(new noticiasAdapter(context, count_por_fecha, noticia_headers_list, noticias_list_temp));
                view.findViewById(R.id.noticias_loadingPanel).setVisibility(View.GONE);
                // Stops the spinner started by a pull; on the first load it was not running.
                swipeView.setRefreshing(false);


                // An empty list counts as top offset 0, so pull-to-refresh stays enabled when
                // nothing is shown.
                noticias_list.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView absListView, int i) {}

                    @Override
                    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        // Pull-to-refresh only when the list is scrolled to the very top
                        int topRowVerticalPosition = (noticias_list == null || noticias_list.getChildCount() == 0) ? 0 : noticias_list.getChildAt(0).getTop();
                        swipeView.setEnabled((firstVisibleItem == 0) && (topRowVerticalPosition >= 0));
                    }
                });
            }

        } catch (Exception e) {
            // Any failure while reading or binding is logged and shown; the list keeps whatever it
            // showed before, and the loading panel and the refresh spinner stop.
            Log.d("NOTICIAS", "ERROR AL CONSULTAR NOTICIAS: "+e.toString());
            view.findViewById(R.id.noticias_loadingPanel).setVisibility(View.GONE);
            swipeView.setRefreshing(false);
            Toast.makeText(context, R.string.error_general, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds header text as weekday, day as given, "de", month name, "de", year. ENE to DIC become
     * 01 to 12 and any other value is left as is; if the resulting string does not parse, the
     * stack trace is printed and the current moment supplies weekday and month. A null month makes
     * the switch throw.
     */
    public String repleceMes(String dia, String mes, String anio){
        switch(mes){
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
        String dateString = dia+"/"+mes+"/"+anio;
        // Parsing and formatting in the same zone keeps the parsed midnight on the same calendar
        // day whatever the device's time zone.
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        dateFormat2.setTimeZone(TimeZone.getTimeZone("UTC"));
        dateFormat3.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date convertedDate = new Date();
        try {
            convertedDate = dateFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Weekday and month names follow the default locale, while day and year are copied from
        // the stored strings, so a day stored as "05" stays "05".
        String fecha_result = dateFormat2.format(convertedDate)+" "+dia+" de "+dateFormat3.format(convertedDate)+" de "+anio;

        return fecha_result;
    }

    /**
     * Forwards the uri only while a listener is set.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference stops forwarding to an activity the fragment no longer belongs
        // to.
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        public void onFragmentInteraction(Uri uri);
    }








    /**
     * Serves sections and rows to HeaderListView from the lists built in actualizaDatos; section s
     * is the s-th distinct date in query order, and its row count comes from the per-date map.
     */
    class noticiasAdapter extends HeaderSectionAdapter {

        ImageLoader imageLoader;
        Context context;
        Map<String, Integer> countNoticiasPorfecha;
        ArrayList<String> encabezadosList;
        ArrayList<HashMap<String, String>> noticiasList;

        public noticiasAdapter(Context con, Map<String, Integer> count, ArrayList<String> header, ArrayList<HashMap<String, String>> items){
            context = con;
            countNoticiasPorfecha = count;
            encabezadosList = header;
            noticiasList = items;
            // The loader is tied to the application context rather than to the activity passed in.
            imageLoader = new ImageLoader(context.getApplicationContext());
        }

        @Override
        public int numberOfSections() {
            return encabezadosList.size();
        }

        @Override
        public int numberOfRows(int section) {
            int cant=0;
            // A negative section gives 0 rows; any valid section index finds a count, because
            // actualizaDatos adds one for each header.
            if (section >= 0) {
                cant = countNoticiasPorfecha.get(encabezadosList.get(section));
            }
            return cant;
        }

        @Override
        public Object getRowItem(int section, int row) {
            // Always null; rows are built straight from noticiasList in getRowView.
            return null;
        }

        @Override
        public boolean hasSectionHeaderView(int section) {
            return true;
        }

        @Override
        public View getRowView(int section, int row, View convertView, ViewGroup parent) {
            View vi;
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            vi = convertView;
            if(convertView == null)
                vi = inflater.inflate(R.layout.noticias_items, null);

            ImageView imagen       = (ImageView) vi.findViewById(R.id.noticia_img);
            TextView titulo_txt    = (TextView) vi.findViewById(R.id.noticia_titulo_txt);
            TextView introduccion_txt = (TextView) vi.findViewById(R.id.noticia_introd_txt);
            TextView hora_txt    = (TextView) vi.findViewById(R.id.noticia_hora_txt);

            // Linear scan for the entry whose stored section and position match; each call costs
            // one pass over all news rows, and with no match a recycled view keeps its previous
            // content.
            for(int i=0; i<noticiasList.size();i++){
                HashMap<String, String> key = new HashMap<String, String>();
                key = noticiasList.get(i);
                int sect = Integer.parseInt(key.get(KEY_SECCION));
                int pos = Integer.parseInt(key.get(KEY_POSICION));
                if(sect==section && pos==row) {

                    imageLoader.DisplayImage(key.get(KEY_IMAGEN), imagen);
                    titulo_txt.setText(key.get(KEY_TITULO));
                    introduccion_txt.setText(key.get(KEY_INTRODUCCION));
                    hora_txt.setText(key.get(KEY_HORA));
                    break;
                }
            }
            return vi;
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if(convertView == null) {
                // The header type from HeaderSectionAdapter picks the layout: type 0 uses the
                // one-line list item, any other type the two-line one.
                if(getSectionHeaderItemViewType(section)==0) {
                    convertView = (TextView) inflater.inflate(getResources().getLayout(
                            android.R.layout.simple_list_item_1), null);
                } else {
                    convertView = inflater.inflate(getResources().getLayout(
                            android.R.layout.simple_list_item_2), null);
                }
            }
            if(getSectionHeaderItemViewType(section)==0) {
                ((TextView) convertView).setText(encabezadosList.get(section));
            } else {
                ((TextView) convertView.findViewById(android.R.id.text1)).setText(encabezadosList.get(section));
            }

            ((TextView) convertView).setTextSize(16);
            ((TextView) convertView).setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
            // View.setBackground exists only from API 16, which the TargetApi annotation marks for
            // this method.
            convertView.setBackground(getResources().getDrawable(R.drawable.noticias_borde_fecha));

            return convertView;
        }

        @Override
        public void onRowItemClick(AdapterView<?> parent, View view, int section, int row, long id) {
            // The base handling runs before the detail screen is started.
            super.onRowItemClick(parent, view, section, row, id);

            for(int i=0; i<noticiasList.size();i++){
                HashMap<String, String> key = new HashMap<String, String>();
                key = noticiasList.get(i);
                int sect = Integer.parseInt(key.get(KEY_SECCION));
                int pos = Integer.parseInt(key.get(KEY_POSICION));
                if(sect==section && pos==row) {
                    Intent intent = new Intent(view.getContext(), NoticiaDetalle.class);
                    Bundle b = new Bundle();
                    // The id column must hold an integer, or NumberFormatException is thrown here;
                    // the loop does not stop at a match, so every entry with this section and
                    // position starts an activity.
                    b.putInt("id_noticia", Integer.parseInt(key.get(KEY_ID)));
                    intent.putExtras(b);
                    startActivity(intent);
                }
            }
        }
    }
}
