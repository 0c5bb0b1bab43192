/*
 * Fetches the first page of a YouTube playlist from the Data API playlistItems endpoint on an
 * AsyncTask and parses each item into a map of title, medium thumbnail URL and video id. It shows
 * these maps in a ListView through VideosAdapter. Once the list is shown, the first video is cued
 * in a YouTubePlayerFragment, and clicking a row cues that row's video in a new player. items_list
 * is replaced by each parse and read by cambioVideo, and the view from onCreateView must exist
 * before onPostExecute calls mostrarVideos. onDetach cancels the task so a late result is not
 * delivered once the fragment has left its activity.
 */
package com.quadania.monarcasmorelia.videos;

import android.app.Fragment;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.quadania.monarcasmorelia.R;
import com.quadania.monarcasmorelia.database.DB;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerFragment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideosFM extends Fragment  implements YouTubePlayer.OnFullscreenListener {

    /**
     * Static and reassigned by every onCreateView, so it holds the activity of the latest view
     * creation.
     */
    public static Context context;
    /**
     * These map keys are shared with VideosAdapter and cambioVideo. Changing one changes what both
     * look up.
     */
    public static String KEY_TITULO ="titulo";
    public static String KEY_IMAGEN ="imagen";
    public static String KEY_VIDEO_ID ="videoId";

    /**
     * Set only in onInitializationSuccess, so each successful loadPlayer call replaces it with the
     * newest player.
     */
    private YouTubePlayer youTube_Player;

    private OnFragmentInteractionListener mListener;
    private ArrayList<HashMap<String, String>> items_list;
    private View view;
    private AsyncTask<String,Void,String> task;

    public VideosFM() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        //inflamos la vista del fragmento
        view = inflater.inflate(R.layout.videos_fm, container, false);

        //obtenemos el context
        context=getActivity();
        //parametros solicitud HTTP GET
        String part = "snippet";
        String playlistId="UUm9E5Kxn7bS-nDvY1gNOnzg";
        // The request sends no pageToken, so only the first page is fetched and at most 50 items
        // are listed.
        String maxResults="50";
        String api_key ="YOUR_YOUTUBE_DATA_API_KEY";

        // Created before the connectivity check so that onDetach has a task to cancel even when it
        // never ran.
        task = new descargarVideos();

        if (DB.existeConectividad(context)) {
            //ingresamos animacion de datos cargando
            view.findViewById(R.id.videos_loading_panel_pb).setVisibility(View.VISIBLE);
            //tarea 1)Descarga de datos HTTP
            task.execute("https://www.googleapis.com/youtube/v3/playlistItems?part=" + part + "&playlistId=" + playlistId + "&maxResults=" + maxResults + "&key=" + api_key);
        } else {
            // Without connectivity the task is never executed, so items_list and the list stay
            // empty.
            DB.alertaConectividad(context);
            view.findViewById(R.id.videos_loading_panel_pb).setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * posicion indexes items_list directly. A value outside 0..size-1 throws
     * IndexOutOfBoundsException, and items_list is null until the first parse starts.
     */
    public void cambioVideo(int posicion){
        HashMap<String, String> key = new HashMap<String, String>();
        key =items_list.get(posicion);
        //cargamos el reproductor
        loadPlayer(key.get(KEY_VIDEO_ID));
    }

    /**
     * Runs on the UI thread from onPostExecute. The cambioVideo(0) call below needs at least one
     * item, which onPostExecute checks before calling this method.
     */
    public void mostrarVideos(){
        //obtenemos el ancho de la pantalla
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        display.getWidth();  // deprecated
        display.getHeight();  // deprecated

        //obtenemos el objeto ListView
        final ListView videos_lv = (ListView) view.findViewById(R.id.videos_lv);

        // A new adapter wraps the current items_list, so each fresh parse replaces the rows rather
        // than appending to them.
        videos_lv.setAdapter(new VideosAdapter(context, items_list));

        //inicalizamos el reproductor con el primer video
        cambioVideo(0);

        //ocultamos animacion de datos cargando
        view.findViewById(R.id.videos_loading_panel_pb).setVisibility(View.GONE);

        //prendemos opcion de reproductor de videos cuando al hacer click sobre los items de la lista
        videos_lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            // The view parameter here is the clicked row, not the fragment's view field. Its tag
            // is the Integer position stored by VideosAdapter.getView.
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id){
                //el elemento lo encontramos en el tag del view
                cambioVideo((Integer)view.getTag());
            }
        });
    }

    /**
     * Performs a blocking HTTP GET with a new DefaultHttpClient and returns the whole body as one
     * string. On any exception it logs and returns the empty string, which new JSONObject in
     * onPostExecute rejects with a JSONException that is logged, so nothing is shown.
     */
    public static String GET(String path){
        String regreso = "";
        InputStream inputStream;
        HttpResponse response = null;
        try {
            HttpClient httpclient =new DefaultHttpClient();
            response = httpclient.execute(new HttpGet(path));
            //convertimos la respuesta del servidor en texto si entro
            inputStream =response.getEntity().getContent();
            if(inputStream != null)
                regreso = convertInputStreamToString(inputStream);
            else
                regreso = "No funciona";
            //limpiamos
            inputStream.close();
        } catch (Exception e) {
            Log.d("VIDEOS", "ERROR EN AL LEER EN INPUT STREAM:" + e.getLocalizedMessage());
        }

        return regreso;
    }
    /**
     * readLine drops line terminators, so a body whose lines are "{" and "}" comes back as "{}".
     * This is harmless for JSON, which ignores that whitespace.
     */
    private static String convertInputStreamToString(InputStream inputStream) throws IOException{
        BufferedReader bufferedReader =new BufferedReader( new InputStreamReader(inputStream));
        String line = "";
        String regreso = "";
        while((line = bufferedReader.readLine()) != null)
            regreso += line;
        //limpiamos
        inputStream.close();
        return regreso;
    }

    @Override
    public void onFullscreen(boolean b) {
        // Only logs. Orientation changes for fullscreen are handled by the listener that
        // loadPlayer sets on the player.
        Log.d("ES FUL", " SI ENTRO");
    }

    /**
     * Each call builds and initializes a new player fragment. videoId is the one taken from
     * KEY_VIDEO_ID.
     */
    public void loadPlayer(final String videoId) {
        // Load TrailerPlayer fragment
        YouTubePlayerFragment youTubePlayerFragment = YouTubePlayerFragment.newInstance();
        // replace swaps whatever occupies the R.id.videos_iv container for the new player. commit
        // is asynchronous, so the fragment may not be attached yet when initialize is called.
        getFragmentManager().beginTransaction().replace(R.id.videos_iv, youTubePlayerFragment).commit();

        // Set listener
        youTubePlayerFragment.initialize("YOUR_YOUTUBE_PLAYER_API_KEY", new YouTubePlayer.OnInitializedListener() {
                    @Override
                    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
                        youTube_Player = player;
                        // When wasRestored is true, the player has resumed its earlier state, so
                        // no video is cued and none of the listeners below is set.
                        if (!wasRestored) {
                            // Load trailer video
                            youTube_Player.cueVideo(videoId);
                            youTube_Player.setOnFullscreenListener(new YouTubePlayer.OnFullscreenListener() {
                                @Override
                                public void onFullscreen(boolean b) {
                                    // Entering fullscreen requests landscape and leaving it
                                    // requests portrait.
                                    if (b) {
                                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                                    } else {
                                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                    }
                                }
                            });
                            youTube_Player.setPlaybackEventListener(new YouTubePlayer.PlaybackEventListener(){
                                @Override
                                public void onPlaying(){}

                                @Override
                                public void onPaused(){}

                                @Override
                                public void onStopped(){}

                                @Override
                                public void onBuffering(boolean b){}

                                @Override
                                public void onSeekTo(int i){}
                            });
                        }
                    }

                    @Override
                    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult error) {
                        // Recoverable errors show the library's resolution dialog with request
                        // code 1. Any other error shows a long Toast naming the error.
                        if (error.isUserRecoverableError()) {
                            error.getErrorDialog(getActivity(), 1).show();
                        } else {
                            String errorMessage = String.format("There was an error initializing the YouTubePlayer (%1$s)", error.toString());
                            Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
                        }
                    }
                }
        );
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean regreso;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                Log.d("CERAR", "SIIII");
                regreso=true;
                break;
            default:
                Log.d("CERAR", "NOOOOOOOOOOOOO");
                regreso=false;
                break;
        }
        return regreso;
    }



    /**
     * Forwards uri only while a listener is set. onDetach clears mListener, so calls after
     * detaching do nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // If the task is still running, cancel(true) interrupts doInBackground and makes AsyncTask
        // call onCancelled instead of onPostExecute. mostrarVideos then cannot run after
        // getActivity() has gone away.
        task.cancel(true);
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        public void onFragmentInteraction(Uri uri);
    }

    /**
     * doInBackground fetches urls[0] off the UI thread, and onPostExecute parses on the UI thread,
     * where touching the ListView is allowed.
     */
    private class descargarVideos extends AsyncTask<String,Void,String> {
        @Override
        protected String doInBackground(String... urls) {
            return GET(urls[0]);
        }
        @Override
        protected void onPostExecute(String result) {

            JSONObject json;
            try {
                //inicializamos el ArrayList à nuevo a cada consulta al servicio web
                items_list = new ArrayList<HashMap<String, String>>();
                items_list.clear();
                //cargamos el resultado en el json principal
                json =new JSONObject(result);

                // optJSONArray returns null instead of throwing when "items" is missing, for
                // example in an API error body, so the check below then shows nothing.
                JSONArray entries_principal = json.optJSONArray("items");

                //validamos si tenemos algun(os) video(s)
                if(entries_principal != null && entries_principal.length()>0){
                    //recorremos todos los videos
                    for(int i=0;i<entries_principal.length();i++) {
                        //Hashmap para los elementos del listview
                        HashMap<String, String> dato = new HashMap<String, String>();
                        // Each item is read as
                        // {"snippet":{"title":"T","thumbnails":{"medium":{"url":"U"}},"resourceId":{"videoId":"V"}}},
                        // which gives the map {titulo=T, imagen=U, videoId=V}. Any missing field
                        // throws JSONException and aborts the whole loop.
                        json = entries_principal.getJSONObject(i);
                        JSONObject entries_snippet = json.getJSONObject("snippet");

                        JSONObject objJsonImagenes = entries_snippet.getJSONObject("thumbnails");
                        //agregamos los datos al Hashmap
                        dato.put(KEY_TITULO, entries_snippet.getString("title"));
                        dato.put(KEY_IMAGEN, objJsonImagenes.getJSONObject("medium").getString("url"));
                        dato.put(KEY_VIDEO_ID, entries_snippet.getJSONObject("resourceId").getString("videoId"));
                        //agregamos el hashmap al ArrayList
                        items_list.add(dato);
                    }
                    //mostramos los videos
                    mostrarVideos();
                }//fin de validacion
            } catch (JSONException e) {
                Log.d("VIDEOS: ","ERROR AL OBTENER RESPUESTA:" + e.getLocalizedMessage());
            }//fin de catch
        }//fin del metodo onPostExecute
    }
}
