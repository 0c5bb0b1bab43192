/*
 * Shows league statistics in one table that switches between a general standings view and a
 * scorers view. Each request goes through Servicios with this fragment as its listener, and the
 * reply comes back to onServiceSucces. That method parses the JSON with Gson according to
 * esGenerales and passes the list to mostrarEstadGenerales or mostrarEstadGoleo, which add one
 * TableRow per item to mTlEstadisticas. Swipe refresh, the radio tabs, onResume and the Snackbar
 * retry all start requests the same way: cancel the stored task, clear the rows where they do so,
 * then start and store a new one. onCreateView must run before any other method here, since every
 * method reads the view fields it fills.
 */
package com.quadania.monarcasmorelia.estadisticas;

import android.app.Fragment;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.quadania.monarcasmorelia.R;
import com.quadania.monarcasmorelia.database.DB;
import com.quadania.monarcasmorelia.models.EstadGeneralesModel;
import com.quadania.monarcasmorelia.models.EstadGoleoModel;
import com.quadania.monarcasmorelia.utilidades.utilidades;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements Interfaces.onServiceListener so that Servicios can hand back either the raw response
 * string or an error message to this fragment.
 */
public class EstadisticasFm extends Fragment implements Interfaces.onServiceListener{

    /**
     * Receives the rows built by the two mostrar methods and is emptied with
     * removeAllViewsInLayout before most new requests, so each reply replaces the previous rows
     * rather than being appended.
     */
    private TableLayout mTlEstadisticas;
    /**
     * Pull-to-refresh container. It stops spinning once a standings table is built, after a
     * scorers build, or when an error is reported, and scrollView enables it only while the scroll
     * view is at its top.
     */
    private SwipeRefreshLayout swipeView;
    /**
     * Tab selector whose checked button decides esGenerales and which header row is visible.
     */
    private RadioGroup mRdPestanas;
    /**
     * Made visible when a request starts and hidden after a table build or an error.
     */
    private ProgressBar mProgressBar;
    private ScrollView mScrool;
    /**
     * Filled once in onCreateView. Only element 0 is read, and it is compared with 480 and 240 to
     * choose cell width, padding and margins.
     */
    private int[] dimenciones;
    /**
     * Latest request started. Every new request cancels this one first and then replaces it, and
     * onDetach cancels it.
     */
    private AsyncTask<Void, Void, String> task;
    /**
     * Set to this fragment in onCreateView and cleared in onDetach. It is passed to every
     * Servicios, and onServiceSucces uses it to report an empty reply.
     */
    private Interfaces.onServiceListener mListener;
    /**
     * True for the standings tab and false for the scorers tab. It picks both the URL requested
     * and the model type the reply is parsed into. It starts true, so the first load asks for the
     * standings.
     */
    private boolean esGenerales = true;

    //TABLA GENERALES
    private TableRow mHeaderEstadGenerales;
    /**
     * Header cells of the standings table. mostrarEstadGenerales restyles them on every build so
     * that their padding and widths match the data rows.
     */
    private TextView post_h_txt, equ_h_txt, jj_h_txt, jg_h_txt, je_h_txt, jp_h_txt, gf_h_txt, gc_h_txt, dg_h_txt, pts_h_txt;
    //TABLA GOLEO
    private TableRow mtrHeaderEstadGoleo;
    /**
     * Header cells of the scorers table, restyled by mostrarEstadGoleo with the same size rules as
     * its rows.
     */
    private TextView mTxtGoleoJugador, mTxtGoleoClub, mTxtGoleoGoles, mTxtGoleoPost;

    /**
     * Tag used by Log.e when building a table throws.
     */
    private static String TAG = EstadisticasFm.class.getSimpleName();

    /**
     * Fragments need a public no-argument constructor so that the platform can recreate them.
     */
    public EstadisticasFm() {
        // Required empty public constructor
    }


    /**
     * Binds the views, reads dimenciones and wires the swipe and tab listeners. It starts no
     * request itself; the first load comes from onResume, which follows view creation.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.estadisticas_fm, container, false);

        // Read here rather than in the mostrar methods, so the size thresholds use values taken
        // once when the view is created.
        dimenciones = utilidades.anchoYAltoDispositivo(getActivity());

        swipeView = (SwipeRefreshLayout) view.findViewById(R.id.swipe_cont);
        mProgressBar = (ProgressBar) view.findViewById(R.id.loading_panel_pb);
        mScrool = (ScrollView) view.findViewById(R.id.estadisticas_scrool);

        mRdPestanas = (RadioGroup) view.findViewById(R.id.calendario_eventos_radio);

        mTlEstadisticas = (TableLayout) view.findViewById(R.id.estadisticas_tl);

        //TABLA GENERALES
        mHeaderEstadGenerales = (TableRow) view.findViewById(R.id.trHeaderEstadGenerales);
        //ENCABEZADO
        post_h_txt = (TextView) view.findViewById(R.id.estadisticas_h_post_txt);
        equ_h_txt = (TextView) view.findViewById(R.id.estadisticas_h_equ_txt);
        jj_h_txt = (TextView) view.findViewById(R.id.estadisticas_h_jj_txt);
        jg_h_txt = (TextView) view.findViewById(R.id.estadisticas_h_jg_txt);
        je_h_txt = (TextView) view.findViewById(R.id.estadisticas_h_je_txt);
        jp_h_txt = (TextView) view.findViewById(R.id.estadisticas_h_jp_txt);
        gf_h_txt = (TextView) view.findViewById(R.id.estadisticas_h_gf_txt);
        gc_h_txt = (TextView) view.findViewById(R.id.estadisticas_h_gc_txt);
        dg_h_txt = (TextView) view.findViewById(R.id.estadisticas_h_dg_txt);
        pts_h_txt = (TextView) view.findViewById(R.id.estadisticas_h_pts_txt);

        //TABLA GOLEO
        mtrHeaderEstadGoleo = (TableRow) view.findViewById(R.id.trHeaderEstadGoleo);
        mTxtGoleoJugador = (TextView) view.findViewById(R.id.txtGoleoJugador);
        mTxtGoleoClub = (TextView) view.findViewById(R.id.txtGoleoClub);
        mTxtGoleoGoles = (TextView) view.findViewById(R.id.txtGoleoGoles);
        mTxtGoleoPost = (TextView) view.findViewById(R.id.txtGoleoPost);

        // Kept in a field because inside the anonymous listeners below, this names the listener
        // object, not the fragment.
        mListener = this;

        // Spinner colours come from the swiper_colores array resource.
        swipeView.setColorSchemeColors(getResources().getIntArray(R.array.swiper_colores));

        // Reloads whichever table esGenerales names. Without connectivity it only stops the
        // spinner, shows the connectivity alert and hides the progress bar, leaving the old rows
        // in place.
        swipeView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is turned on by hand so that it shows until a table build or
                // onServiceError turns it off.
                swipeView.setRefreshing(true);
                if (DB.existeConectividad(getActivity())) {
                    mProgressBar.setVisibility(View.VISIBLE);
                    // Old rows are removed before the request starts, so the reply does not land
                    // below the previous table.
                    mTlEstadisticas.removeAllViewsInLayout();
                    // Cancelling before replacing keeps task pointing at the only request this
                    // fragment still tracks.
                    if(task != null)
                        task.cancel(true);
                    if (esGenerales) {
                        task = new Servicios(getActivity(), getString(R.string.api_v2_estad_generales), mListener).execute();
                    }else {
                        task = new Servicios(getActivity(), getString(R.string.api_v2_estad_goleo), mListener).execute();
                    }
                }else{
                    swipeView.setRefreshing(false);
                    DB.alertaConectividad(getActivity());
                    mProgressBar.setVisibility(View.GONE);
                }
            }
        });

        // Switching tabs sets esGenerales before the request starts, so onServiceSucces parses the
        // reply with the model that matches the new tab. The two header rows swap visibility to
        // match.
        mRdPestanas.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch(checkedId){
                case R.id.rbEstadGenerales:
                    if(DB.existeConectividad(getActivity())) {
                        if(task != null)
                            task.cancel(true);
                        mProgressBar.setVisibility(View.VISIBLE);
                        esGenerales = true;
                        mHeaderEstadGenerales.setVisibility(View.VISIBLE);
                        mtrHeaderEstadGoleo.setVisibility(View.GONE);
                        mTlEstadisticas.removeAllViewsInLayout();
                        task = new Servicios(getActivity(),getString(R.string.api_v2_estad_generales), mListener).execute();
                    }else{
                        DB.alertaConectividad(getActivity());
                        mProgressBar.setVisibility(View.GONE);
                    }
                    break;
                case R.id.rbEstadGoleo:
                    if(DB.existeConectividad(getActivity())) {
                        if(task != null)
                            task.cancel(true);
                        mProgressBar.setVisibility(View.VISIBLE);
                        esGenerales = false;
                        mHeaderEstadGenerales.setVisibility(View.GONE);
                        mtrHeaderEstadGoleo.setVisibility(View.VISIBLE);
                        mTlEstadisticas.removeAllViewsInLayout();
                        task = new Servicios(getActivity(),getString(R.string.api_v2_estad_goleo), mListener).execute();
                    }else{
                        DB.alertaConectividad(getActivity());
                        mProgressBar.setVisibility(View.GONE);
                    }
                    break;
            }
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume requests again the table that esGenerales names, in place of its old rows
        // and of any request still running. It leaves esGenerales and the radio selection
        // unchanged.
        if(DB.existeConectividad(getActivity())) {
            if(task != null)
                task.cancel(true);
            // Only the standings header is toggled here. The scorers header keeps whatever
            // visibility the tab listener last gave it.
            mHeaderEstadGenerales.setVisibility(esGenerales ? View.VISIBLE : View.GONE);
            mTlEstadisticas.removeAllViewsInLayout();
            task = new Servicios(getActivity(), getString(esGenerales ? R.string.api_v2_estad_generales : R.string.api_v2_estad_goleo), mListener).execute();
        }else{
            DB.alertaConectividad(getActivity());
            mProgressBar.setVisibility(View.GONE);
        }
    }

    /*******************************************************************/
    ///////////////////////// SERVICIO DE ESTADISTICAS ///////////////////////////////////
    /*******************************************************************/

    @Override
    public void onServiceSucces(String response) {
        // The branch is chosen by esGenerales as it stands when the reply arrives, not as it was
        // when the request started.
        List<EstadGeneralesModel> listEstadGenerales;
        List<EstadGoleoModel> listEstadGoleoModel;
        Gson gson = new Gson();
        if(esGenerales){
            listEstadGenerales = new ArrayList<EstadGeneralesModel>();
            listEstadGenerales.clear();
            // The TypeToken carries the generic List type so that Gson builds EstadGeneralesModel
            // objects. A JSON array of three entries yields a list of size three.
            listEstadGenerales = gson.fromJson(response,new TypeToken<List<EstadGeneralesModel>>(){}.getType());
            // A non-empty list is drawn. An empty one is reported as an error, so the user sees
            // the no_datos text with a retry action.
            if(listEstadGenerales.size() > 0){
                mostrarEstadGenerales(listEstadGenerales);
            }else{
                mListener.onServiceError(getString(R.string.no_datos));
            }
        }else{
            listEstadGoleoModel = new ArrayList<EstadGoleoModel>();
            listEstadGoleoModel.clear();
            // Same parse as the standings branch, with EstadGoleoModel as the element type.
            listEstadGoleoModel = gson.fromJson(response,new TypeToken<List<EstadGoleoModel>>(){}.getType());
            if(listEstadGoleoModel.size() > 0){
                mostrarEstadGoleo(listEstadGoleoModel);
            }else{
                mListener.onServiceError(getString(R.string.no_datos));
            }
        }
    }


    @Override
    public void onServiceError(String error) {
        // The bar and the refresh spinner stop; the bar shows again while a retry runs.
        mProgressBar.setVisibility(View.GONE);
        swipeView.setRefreshing(false);
        if(DB.existeConectividad(getActivity())) {
            // Online, the error text appears in a long Snackbar whose retry action is coloured
            // with texto_red. Offline, only the connectivity alert is shown and there is no retry.
            Snackbar.make(getView(), error, Snackbar.LENGTH_LONG).setActionTextColor(getActivity().getResources().getColor(R.color.texto_rojo)).setAction(getString(R.string.reintentar), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry asks for the table that esGenerales names at the time of the click,
                    // which may differ from the table that failed. A request still running is
                    // cancelled first.
                    if(task != null)
                        task.cancel(true);
                    mProgressBar.setVisibility(View.VISIBLE);
                    task = new Servicios(getActivity(), getString(esGenerales ? R.string.api_v2_estad_generales : R.string.api_v2_estad_goleo), mListener).execute();
                }
            }).show();
        }else{
            DB.alertaConectividad(getActivity());
        }
    }

    /**********************************************************************************/
    ////////////////////// CREAR TABLA DE ESTADISTICAS GENEARLES ////////////////////////////
    /*********************************************************************************/
    public void mostrarEstadGenerales(List<EstadGeneralesModel> items){
        // Any exception while building is logged with TAG, and the method still returns normally.
        // The progress bar is hidden either way, but the spinner and scroll listener are set only
        // if the loop finishes.
        try {
            TableRow.LayoutParams params_h, anchos_equipo;
            // Size defaults for wide screens. They shrink in two steps: at dimenciones[0] = 720
            // the values stay 170, 8 and 20; at 480 they become 90, 4 and 10; at 240 they become
            // 65, 1 and 5.
            int widthEquipo = 170;
            int pad = 8;
            int margin = 20;
            if (dimenciones[0] <= 480) {
                widthEquipo = 90;
                margin = 10;
                pad = 4;
                if (dimenciones[0] <= 240) {
                    widthEquipo = 65;
                    margin = 5;
                    pad = 1;
                }
            }
            // The team column gets a fixed width of widthEquipo with weight 1. This single object
            // is later reused for the team cell of every row.
            anchos_equipo = new TableRow.LayoutParams(widthEquipo, TableRow.LayoutParams.WRAP_CONTENT, 1f);
            // The other header columns fill the row with equal weight 1, sharing the width left
            // after the team column.
            params_h = new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT, 1f);
            post_h_txt.setGravity(Gravity.CENTER);
            equ_h_txt.setGravity(Gravity.CENTER);
            jj_h_txt.setGravity(Gravity.CENTER);
            jg_h_txt.setGravity(Gravity.CENTER);
            je_h_txt.setGravity(Gravity.CENTER);
            jp_h_txt.setGravity(Gravity.CENTER);
            gf_h_txt.setGravity(Gravity.CENTER);
            gc_h_txt.setGravity(Gravity.CENTER);
            dg_h_txt.setGravity(Gravity.CENTER);
            pts_h_txt.setGravity(Gravity.CENTER);
            // The team header keeps a fixed padding of 2 whatever pad is, matching the team cells
            // of the rows.
            equ_h_txt.setPadding(2,2,2,2);
            post_h_txt.setPadding(pad,pad,pad,pad);
            jj_h_txt.setPadding(pad,pad,pad,pad);
            jg_h_txt.setPadding(pad,pad,pad,pad);
            je_h_txt.setPadding(pad,pad,pad,pad);
            jp_h_txt.setPadding(pad,pad,pad,pad);
            gf_h_txt.setPadding(pad,pad,pad,pad);
            gc_h_txt.setPadding(pad,pad,pad,pad);
            dg_h_txt.setPadding(pad,pad,pad,pad);
            pts_h_txt.setPadding(pad,pad,pad,pad);
            post_h_txt.setLayoutParams(params_h);
            equ_h_txt.setLayoutParams(anchos_equipo);
            // Margins are set on params_h after post_h_txt has received it. The same params_h
            // object is then handed to the eight columns jj through pts.
            params_h.setMargins(0,margin,0,margin);
            jj_h_txt.setLayoutParams(params_h);
            jg_h_txt.setLayoutParams(params_h);
            je_h_txt.setLayoutParams(params_h);
            jp_h_txt.setLayoutParams(params_h);
            gf_h_txt.setLayoutParams(params_h);
            gc_h_txt.setLayoutParams(params_h);
            dg_h_txt.setLayoutParams(params_h);
            pts_h_txt.setLayoutParams(params_h);

            // Row index used for striping. Rows 0, 2 and 4 get fondo_gris, and rows 1 and 3 keep
            // the default background.
            int contador = 0;
            for (EstadGeneralesModel item : items) {
                TableRow tr = new TableRow(getActivity());
                // After the stripe, a row whose equipo equals the literal tested below is painted
                // fondo_amarillo instead, whatever its index.
                if (contador % 2 == 0) {
                    tr.setBackgroundColor(getResources().getColor(R.color.fondo_gris));
                }
                //AMARILLO
                if(item.getEquipo().equals("Monarcas"))
                    tr.setBackgroundColor(getResources().getColor(R.color.fondo_amarillo));
                TextView post_txt = new TextView(getActivity());
                TextView equipo_txt = new TextView(getActivity());
                TextView jj_txt = new TextView(getActivity());
                TextView jg_txt = new TextView(getActivity());
                TextView je_txt = new TextView(getActivity());
                TextView jp_txt = new TextView(getActivity());
                TextView gf_txt = new TextView(getActivity());
                TextView gc_txt = new TextView(getActivity());
                TextView dg_txt = new TextView(getActivity());
                TextView pts_txt = new TextView(getActivity());
                post_txt.setText(item.getPost());
                equipo_txt.setText(item.getEquipo());
                jj_txt.setText(item.getJj());
                jg_txt.setText(item.getJg());
                je_txt.setText(item.getJe());
                jp_txt.setText(item.getJp());
                gf_txt.setText(item.getGf());
                gc_txt.setText(item.getGc());
                dg_txt.setText(item.getDg());
                pts_txt.setText(item.getPts());
                // The text colour is read once per row and applied to all ten cells.
                int color = getResources().getColor(R.color.texto_gris_obscuro);
                post_txt.setTextColor(color);
                equipo_txt.setTextColor(color);
                jj_txt.setTextColor(color);
                jg_txt.setTextColor(color);
                je_txt.setTextColor(color);
                jp_txt.setTextColor(color);
                gf_txt.setTextColor(color);
                gc_txt.setTextColor(color);
                dg_txt.setTextColor(color);
                pts_txt.setTextColor(color);
                equipo_txt.setPadding(2,2,2,2);
                post_txt.setPadding(pad,pad,pad,pad);
                jj_txt.setPadding(pad,pad,pad,pad);
                jg_txt.setPadding(pad,pad,pad,pad);
                je_txt.setPadding(pad,pad,pad,pad);
                jp_txt.setPadding(pad,pad,pad,pad);
                gf_txt.setPadding(pad,pad,pad,pad);
                gc_txt.setPadding(pad,pad,pad,pad);
                dg_txt.setPadding(pad,pad,pad,pad);
                pts_txt.setPadding(pad,pad,pad,pad);
                // Each row gets a fresh params_h with WRAP_CONTENT width and weight 1, unlike the
                // FILL_PARENT object used for the header.
                params_h = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT, 1f);
                post_txt.setGravity(Gravity.CENTER);
                equipo_txt.setGravity(Gravity.LEFT);
                jj_txt.setGravity(Gravity.CENTER);
                jg_txt.setGravity(Gravity.CENTER);
                je_txt.setGravity(Gravity.CENTER);
                jp_txt.setGravity(Gravity.CENTER);
                gf_txt.setGravity(Gravity.CENTER);
                gc_txt.setGravity(Gravity.CENTER);
                dg_txt.setGravity(Gravity.CENTER);
                pts_txt.setGravity(Gravity.CENTER);
                post_txt.setLayoutParams(params_h);
                // The team cell reuses the header's anchos_equipo, so its width stays widthEquipo
                // in every row.
                equipo_txt.setLayoutParams(anchos_equipo);
                params_h.setMargins(0,margin,0,margin);
                // anchos_equipo is shared by all team cells, so each pass sets the same margins on
                // it again.
                anchos_equipo.setMargins(0,margin,0,margin);
                jj_txt.setLayoutParams(params_h);
                jg_txt.setLayoutParams(params_h);
                je_txt.setLayoutParams(params_h);
                jp_txt.setLayoutParams(params_h);
                gf_txt.setLayoutParams(params_h);
                gc_txt.setLayoutParams(params_h);
                dg_txt.setLayoutParams(params_h);
                pts_txt.setLayoutParams(params_h);
                // Every cell is given the sans-serif-light family in normal style.
                post_txt.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
                equipo_txt.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
                jj_txt.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
                jg_txt.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
                je_txt.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
                jp_txt.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
                gf_txt.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
                gc_txt.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
                dg_txt.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
                pts_txt.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
                post_txt.setTextColor(getResources().getColor(R.color.texto_gris_obscuro));
                equipo_txt.setTextColor(getResources().getColor(R.color.texto_gris_obscuro));
                jj_txt.setTextColor(getResources().getColor(R.color.texto_gris_obscuro));
                jg_txt.setTextColor(getResources().getColor(R.color.texto_gris_obscuro));
                je_txt.setTextColor(getResources().getColor(R.color.texto_gris_obscuro));
                jp_txt.setTextColor(getResources().getColor(R.color.texto_gris_obscuro));
                gf_txt.setTextColor(getResources().getColor(R.color.texto_gris_obscuro));
                gc_txt.setTextColor(getResources().getColor(R.color.texto_gris_obscuro));
                dg_txt.setTextColor(getResources().getColor(R.color.texto_gris_obscuro));
                pts_txt.setTextColor(getResources().getColor(R.color.texto_gris_obscuro));
                // Cells are added in this order: post, equipo, jj, jg, je, jp, gf, gc, dg, pts.
                // This order fixes which header each value appears under.
                tr.addView(post_txt);
                tr.addView(equipo_txt);
                tr.addView(jj_txt);
                tr.addView(jg_txt);
                tr.addView(je_txt);
                tr.addView(jp_txt);
                tr.addView(gf_txt);
                tr.addView(gc_txt);
                tr.addView(dg_txt);
                tr.addView(pts_txt);
                // Each row is appended at the end, so the table keeps the order of the list Gson
                // returned.
                mTlEstadisticas.addView(tr, new TableLayout.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                contador++;
            }
            // Reached only when every row was added without an exception.
            swipeView.setRefreshing(false);
            scrollView();
        }catch (Exception e){
            Log.e(TAG, "ESTADISTICAS : ERROR AL CONSULTAR ESTADISTICAS GENERALES: " + e.toString(), e);
        }
        // Hidden whether the build succeeded or threw.
        mProgressBar.setVisibility(View.GONE);
    }


    /**********************************************************************************/
    ////////////////////// CREAR TABLA DE ESTADISTICAS GOLEO ////////////////////////////
    /**********************************************************************************/
    public void mostrarEstadGoleo(List<EstadGoleoModel> items){
        // Any exception while building is logged with TAG. Unlike the standings method, the
        // spinner, scroll listener and progress bar are handled after the catch, so they run even
        // when a row fails.
        try {
            TableRow.LayoutParams params_h, anchos_equipo;
            // Same two-step shrink as the standings table, without a team width: 8 and 20 above
            // 480, 4 and 10 up to 480, and 1 and 5 up to 240.
            int pad = 8;
            int margin = 20;
            if (dimenciones[0] <= 480) {
                margin = 10;
                pad = 4;
                if (dimenciones[0] <= 240) {
                    margin = 5;
                    pad = 1;
                }
            }
            // The narrow header columns, post and goles, get a width of 20 with weight 0.5. The
            // club and jugador headers get params_h with weight 1. Of the total weight of 3, each
            // narrow column takes a 0.5 share of the free space and each wide column takes 1.
            anchos_equipo = new TableRow.LayoutParams(20, TableRow.LayoutParams.WRAP_CONTENT, 0.5f);
            params_h = new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT, 1f);
            mTxtGoleoPost.setGravity(Gravity.CENTER);
            mTxtGoleoClub.setGravity(Gravity.CENTER);
            mTxtGoleoJugador.setGravity(Gravity.CENTER);
            mTxtGoleoGoles.setGravity(Gravity.CENTER);
            mTxtGoleoGoles.setPadding(pad,pad,pad,pad);
            mTxtGoleoPost.setPadding(pad,pad,pad,pad);
            mTxtGoleoClub.setPadding(pad,pad,pad,pad);
            mTxtGoleoJugador.setPadding(pad,pad,pad,pad);
            params_h.setMargins(0,margin,0,margin);
            // Both header parameter objects get the vertical margins before they are assigned.
            anchos_equipo.setMargins(0,margin,0,margin);
            mTxtGoleoPost.setLayoutParams(anchos_equipo);
            mTxtGoleoClub.setLayoutParams(params_h);
            mTxtGoleoJugador.setLayoutParams(params_h);
            mTxtGoleoGoles.setLayoutParams(anchos_equipo);
            int contador = 0;
            for (EstadGoleoModel item : items) {
                TableRow tr = new TableRow(getActivity());
                // Same striping as the standings table: even indices get fondo_gris, and a club
                // equal to the literal tested below gets fondo_amarillo.
                if (contador % 2 == 0) {
                    tr.setBackgroundColor(getResources().getColor(R.color.fondo_gris));
                }
                //AMARILLO
                if(item.getClub().equals("Monarcas"))
                    tr.setBackgroundColor(getResources().getColor(R.color.fondo_amarillo));
                TextView txtPost = new TextView(getActivity());
                TextView txtClub = new TextView(getActivity());
                TextView txtJugador = new TextView(getActivity());
                TextView txtGoles = new TextView(getActivity());
                txtPost.setText(item.getPost());
                txtClub.setText(item.getClub());
                txtJugador.setText(item.getJugador());
                txtGoles.setText(item.getGoles());
                int color = getResources().getColor(R.color.texto_gris_obscuro);
                txtPost.setTextColor(color);
                txtClub.setTextColor(color);
                txtJugador.setTextColor(color);
                txtGoles.setTextColor(color);
                txtPost.setPadding(pad,pad,pad,pad);
                txtClub.setPadding(pad,pad,pad,pad);
                txtJugador.setPadding(pad,pad,pad,pad);
                txtGoles.setPadding(pad,pad,pad,pad);
                // All four row cells share one fresh params_h with weight 1. The header, by
                // contrast, gives post and goles the narrower weight 0.5.
                params_h = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT, 1f);
                txtPost.setGravity(Gravity.CENTER);
                // Text columns (club and jugador) are left-aligned, and the number columns stay
                // centred.
                txtClub.setGravity(Gravity.LEFT);
                txtJugador.setGravity(Gravity.LEFT);
                txtGoles.setGravity(Gravity.CENTER);
                params_h.setMargins(0,margin,0,margin);
                txtPost.setLayoutParams(params_h);
                txtClub.setLayoutParams(params_h);
                txtJugador.setLayoutParams(params_h);
                txtGoles.setLayoutParams(params_h);
                txtPost.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
                txtClub.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
                txtJugador.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
                txtGoles.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
                txtPost.setTextColor(getResources().getColor(R.color.texto_gris_obscuro));
                txtClub.setTextColor(getResources().getColor(R.color.texto_gris_obscuro));
                txtJugador.setTextColor(getResources().getColor(R.color.texto_gris_obscuro));
                txtGoles.setTextColor(getResources().getColor(R.color.texto_gris_obscuro));
                // Cells are added in this order: post, club, jugador, goles. This order fixes the
                // column positions in each row.
                tr.addView(txtPost);
                tr.addView(txtClub);
                tr.addView(txtJugador);
                tr.addView(txtGoles);
                mTlEstadisticas.addView(tr, new TableLayout.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
                contador++;
            }
        }catch (Exception e){
            Log.e(TAG, "ESTADISTICAS : ERROR AL CONSULTAR ESTADISTICAS GOLEO: " + e.toString(), e);
        }
        // Stops the spinner and registers the scroll listener even after an exception in the loop.
        swipeView.setRefreshing(false);
        scrollView();
        mProgressBar.setVisibility(View.GONE);
    }


    /**
     * Cancels the running task and clears mListener when the fragment leaves its activity.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        //detener hilo
        if(task != null)
            task.cancel(true);
        mListener = null;

    }

    /**************************************************************************/
    /////////////////////// MANIPULAR SCROLL ON TOUCH /////////////////////////
    /**************************************************************************/

    private void scrollView(){
        // Called after table builds. Each call adds a listener to the scroll view's tree observer
        // that reads the scroll offset on every scroll change.
        mScrool.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // A value of 0 means the content is at its top. Any positive offset disables the
                // swipe, so a downward drag scrolls the table instead of starting a refresh.
                int scrollY = mScrool.getScrollY(); //for verticalScrollView
                // Pull-to-refresh only when scrolled to the top
                if(scrollY == 0){
                    swipeView.setEnabled(true);
                }
                else{
                    swipeView.setEnabled(false);
                }
            }
        });
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

}
