package com.quadania.monarcasmorelia.jugadores;

import android.app.Fragment;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.quadania.monarcasmorelia.R;
import com.quadania.monarcasmorelia.database.DB;
import com.quadania.monarcasmorelia.estadisticas.Interfaces;
import com.quadania.monarcasmorelia.estadisticas.Servicios;
import com.quadania.monarcasmorelia.models.JugadoresModel;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Player list screen. Loads the players on resume and on pull-to-refresh, opens JugadorDetalle on
 * tap, and listens to its own requests.
 */
public class JugadoresFm extends Fragment  implements Interfaces.onServiceListener {

    // -----------------------------------------------------------------------------
    // CONTROLES
    // -----------------------------------------------------------------------------
    private SwipeRefreshLayout mSwipeView;
    private ListView lvJugadores;
    private ProgressBar mLoadingPanel;

    // ADAPTER
    private JugadoresAdapter mAdapter;
    /**
     * Shared with the adapter. It is refilled in place and never replaced, so the adapter keeps
     * seeing current data.
     */
    private List<JugadoresModel> mListJugadores = new ArrayList<>();

    // LISTENERS
    private Interfaces.onServiceListener mListener;

    // TASKS
    private AsyncTask<Void, Void, String> task;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // INFLAR LA VISTA
        View view = inflater.inflate(R.layout.jugadores_fm, container, false);

        // OBTENEMOS LOS CONTROLES
        mSwipeView     = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefresh);
        lvJugadores    = (ListView) view.findViewById(R.id.lvJugadores);
        mLoadingPanel  = (ProgressBar) view.findViewById(R.id.loadingPanel);

        // INICIALIZAMOS VALORES
        mListener = this;

        // COLORES DEL SWIPER
        mSwipeView.setColorSchemeColors(getResources().getIntArray(R.array.swiper_colores));

        // METODO DE REFRESH
        mSwipeView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // ACTIVAMOS LA ANIMACION DEL SWIPER
                mSwipeView.setRefreshing(true);

                //EVALUAMOS SI EXISTE LA CONECTIVIDAD
                if(DB.existeConectividad(getActivity())) {
                    //MOSTRAMOS EL PROGRESS BAR
                    mLoadingPanel.setVisibility(View.VISIBLE);

                    // Cancels the earlier request so only the latest reports back; a cancelled
                    // AsyncTask calls onCancelled instead of onPostExecute.
                    if(task != null)
                        task.cancel(true);

                    //PEDIMOS LOS DATOS
                    task = new Servicios(getActivity(), getString(R.string.api_v2_jugadores), mListener).execute();
                }else{
                    // TERMINAMOS EL REFRESH
                    mSwipeView.setRefreshing(false);

                    // MOSTRAMOS AL ALERTA DE CONECTIVIDAD
                    DB.alertaConectividad(getActivity());

                    //OCULTAMOS EL PROGRESS BAR
                    mLoadingPanel.setVisibility(View.GONE);
                }
            }
        });

        // SCROLL EVENTS
        lvJugadores.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

                // Top offset of the first visible row, 0 when the list is empty; e.g. scrolled 20
                // px into row 0 gives -20.
                int topRowVerticalPosition = (lvJugadores == null || lvJugadores.getChildCount() == 0) ? 0 : lvJugadores.getChildAt(0).getTop();
                // Pull-to-refresh is allowed only at the very top: first visible item is 0 and its
                // top is not above the list.
                mSwipeView.setEnabled(i == 0 && topRowVerticalPosition >= 0);

            }
        });

        // CLICK EVENTS
        lvJugadores.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // LISTA
                JugadoresModel detalle = mListJugadores.get(i);
                // The player is passed as a Gson JSON string, which JugadorDetalle parses back.
                if(detalle != null){

                    // SERIALIZAMOS EL JUGADOR A JSON
                    GsonBuilder builder = new GsonBuilder();
                    Gson gson = builder.create();

                    // INICIAMOS EL INTENT
                    Intent intent = new Intent(getActivity(), JugadorDetalle.class).putExtra(JugadorDetalle.EXTRA_DETALLE, gson.toJson(detalle));
                    getActivity().startActivity(intent);
                }

            }
        });

        // INICIALIZAR EL ADAPTER
        mAdapter = new JugadoresAdapter(getActivity(), mListJugadores);
        lvJugadores.setAdapter(mAdapter);


        return view;
    }

    @Override
    public void onResume() {
        // Each resume starts a new request for the player list, in place of any still running.
        super.onResume();

        // EVALUAMOS SI EXISTE LA CONECTIVIDAD
        if(DB.existeConectividad(getActivity())){
            if(task != null)
                task.cancel(true);

            //PEDIMOS LOS DATOS
            task = new Servicios(getActivity(), getString(R.string.api_v2_jugadores), mListener).execute();
        }else{
            // MOSTRAMOS EL MENSAJE
            DB.alertaConectividad(getActivity());

            //OCULTAMOS EL PROGRESS BAR
            mLoadingPanel.setVisibility(View.GONE);
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();

        // Cancelling keeps a finished request from reaching a detached fragment.
        if(task != null)
            task.cancel(true);

        // NULLEAMOS EL LISTENER
        mListener = null;
    }

    /**
     * Runs on the main thread. Expects an object with a "Jugadores" array. The list is cleared
     * first, so any failure leaves it empty.
     */
    @Override
    public void onServiceSucces(String response) {

        // OCULTAMOS EL PROGRESS BAR
        mLoadingPanel.setVisibility(View.GONE);

        // BORRAMOS LA LISTA
        mListJugadores.clear();

        // VALIDAMOS EL JSON
        try{

            // CONSULTAMOS EL ARREGLO
            JSONObject Json = new JSONObject(response);
            // Null when the key is missing or not an array; length() then throws and the catch
            // reports the general error.
            JSONArray Items = Json.optJSONArray("Jugadores");

            // PROCEDEMOS A DESERIALIZAR EL JSON
            if (Items.length() > 0) {
                // DESERALIZAMOS TODA LA INFORMACION PARA MOSTRAR EN PANTALLA
                Gson gson = new Gson();

                List<JugadoresModel> listJugadores = gson.fromJson(Items.toString(), new TypeToken<List<JugadoresModel>>(){}.getType());
                // Added in place so the adapter's list reference stays valid.
                mListJugadores.addAll(listJugadores);

            }else{
                // An empty array is reported as "no data" rather than as a failure.
                mListener.onServiceError(getString(R.string.no_datos));
            }
        }catch (Exception ex){
            mListener.onServiceError(getString(R.string.error_general));
        }

        // ASIGNAMOS LOS DATOS AL ADAPTER
        mAdapter.notifyDataSetChanged();

        // TERMINAMOS CON LA ANIMACION DEL LA LISTA
        mSwipeView.setRefreshing(false);
    }

    /**
     * With connectivity the message shows with a retry action that starts a new request; without
     * it only the connectivity alert is shown. The progress bar shows again while a retry runs.
     */
    @Override
    public void onServiceError(String error) {

        // OCULTAMOS EL PROGRESS BAR
        mLoadingPanel.setVisibility(View.GONE);

        // TERMINAMOS CON LA ANIMACION DEL LA LISTA
        mSwipeView.setRefreshing(false);

        if(DB.existeConectividad(getActivity())) {

            Snackbar.make(getView(), error, Snackbar.LENGTH_LONG)
                    .setActionTextColor(getActivity().getResources().getColor(R.color.texto_rojo))
                    .setAction(getString(R.string.reintentar), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mLoadingPanel.setVisibility(View.VISIBLE);

                            // ASIGNAR NUEVAMENTE CONEXION AL SERVIDOR
                            task = new Servicios(getActivity(), getString(R.string.api_v2_jugadores), mListener).execute();
                        }
                    }).show();
        }else{
            DB.alertaConectividad(getActivity());
        }


    }

}
