/*
 * Shows a grid of every player's wallpaper images, fetched from the players endpoint each time the
 * fragment resumes. Servicios runs the request and answers through onServiceSucces or
 * onServiceError on this fragment. The success path refills mListImagenes, the same list the
 * adapter and the viewer intent read. Errors show a Snackbar whose retry starts the request again,
 * or the connectivity alert when the device is offline.
 */
package com.quadania.monarcasmorelia.descargables;

import android.app.Fragment;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.quadania.monarcasmorelia.R;
import com.quadania.monarcasmorelia.database.DB;
import com.quadania.monarcasmorelia.estadisticas.Interfaces;
import com.quadania.monarcasmorelia.estadisticas.Servicios;
import com.quadania.monarcasmorelia.models.JugadoresModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Wallpapers grid: the players' Wallpaper1 to Wallpaper4 from the club API. Tapping one opens
 * DescargablesVisorW at it.
 */
public class DescargablesFm extends Fragment implements Interfaces.onServiceListener {

    private ProgressBar mLoadingPanel;
    private DescargablesAdapter mAdapter;
    /**
     * Shared with the adapter; refilled in place on every answer.
     */
    private ArrayList<String> mListImagenes = new ArrayList<>();
    /**
     * Points at this fragment while it is attached. onDetach sets it to null so that a late retry
     * hands Servicios no listener.
     */
    private Interfaces.onServiceListener mListener;
    /**
     * The running request. It is kept so that a new resume or a detach can cancel it before
     * another one starts.
     */
    private AsyncTask<Void, Void, String> task;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.descargables_fm, container, false);
        GridView gvDescargables = (GridView) view.findViewById(R.id.descargables_gv);
        mLoadingPanel = (ProgressBar) view.findViewById(R.id.descargables_loading_pb);
        mListener = this;

        mAdapter = new DescargablesAdapter(getActivity(), mListImagenes);
        gvDescargables.setAdapter(mAdapter);
        gvDescargables.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(getActivity(), DescargablesVisorW.class);
                Bundle b = new Bundle();
                b.putInt("posicion", i);
                // Sends the same list that the grid shows, so position i in the viewer matches the
                // tapped cell.
                b.putStringArrayList("lista_imaganes", mListImagenes);
                intent.putExtras(b);
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (DB.existeConectividad(getActivity())) {
            // Cancelling the previous request first keeps two answers from refilling the shared
            // list one after the other.
            if (task != null)
                task.cancel(true);
            task = new Servicios(getActivity(), getString(R.string.api_v2_jugadores), mListener).execute();
        } else {
            DB.alertaConectividad(getActivity());
            // Offline, no request starts, so the spinner is hidden here because no callback would
            // ever hide it.
            mLoadingPanel.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (task != null)
            task.cancel(true);
        mListener = null;
    }

    /**
     * Each wallpaper file name is joined to base_url the way JugadoresAdapter joins Imagen1.
     */
    @Override
    public void onServiceSucces(String response) {
        mLoadingPanel.setVisibility(View.GONE);
        // Clearing first means an error answer leaves an empty grid rather than images from the
        // last answer.
        mListImagenes.clear();
        try {
            // optJSONArray gives null when the key is absent. The length call then throws, and the
            // catch turns that into error_general.
            JSONArray Items = new JSONObject(response).optJSONArray("Jugadores");
            if (Items.length() > 0) {
                List<JugadoresModel> listJugadores = new Gson().fromJson(Items.toString(), new TypeToken<List<JugadoresModel>>(){}.getType());
                for (JugadoresModel jugador : listJugadores) {
                    // Each player adds up to four URLs, and null slots are skipped. For example, a
                    // player with only Wallpaper1 "a.jpg" adds one entry, base_url +
                    // "/media/img/jugadores/a.jpg".
                    for (String wallpaper : new String[]{jugador.getWallpaper1(), jugador.getWallpaper2(), jugador.getWallpaper3(), jugador.getWallpaper4()}) {
                        if (wallpaper != null) {
                            mListImagenes.add(String.format("%s/media/img/jugadores/%s", getString(R.string.base_url), wallpaper));
                        }
                    }
                }
            } else {
                mListener.onServiceError(getString(R.string.no_datos));
            }
        } catch (Exception ex) {
            mListener.onServiceError(getString(R.string.error_general));
        }
        // Runs on both the success and the error paths, so the grid always reflects the list as it
        // now stands.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onServiceError(String error) {
        mLoadingPanel.setVisibility(View.GONE);
        // A connectivity check here tells a server error, which gets a retry action, from a lost
        // connection, which gets the standard alert instead.
        if (DB.existeConectividad(getActivity())) {
            Snackbar.make(getView(), error, Snackbar.LENGTH_LONG)
                    .setActionTextColor(getActivity().getResources().getColor(R.color.texto_rojo))
                    .setAction(getString(R.string.reintentar), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The retry replaces task, so a later resume or detach cancels this
                            // request too.
                            task = new Servicios(getActivity(), getString(R.string.api_v2_jugadores), mListener).execute();
                        }
                    }).show();
        } else {
            DB.alertaConectividad(getActivity());
        }
    }
}
