package com.quadania.monarcasmorelia.estadisticas;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.quadania.monarcasmorelia.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * Fetches base_url/mUrl once on a background thread and reports to the listener on the main
 * thread. A null result stands for any failure.
 */
public class Servicios extends AsyncTask<Void, Void, String> {

    private static String TAG = Servicios.class.getSimpleName();
    private Context mContext;
    private Interfaces.onServiceListener mListener;

    //--
    private String mUrl;

    // METODO CONSTRUCTOR
    public Servicios(Context context, String url, Interfaces.onServiceListener listener) {
        this.mContext = context;
        this.mListener = listener;
        this.mUrl = url;
    }

    // FUNCION QUE REALIZA EL LLAMADO AL ENDPOINT EN UN THREAD
    @Override
    protected String doInBackground(Void... params) {

        String res = null;

        try {

            // Address is base_url, a slash, then mUrl; e.g. base "B" and url "jugadores" give
            // "B/jugadores".
            URL url = new URL(String.format("%s/%s", mContext.getString(R.string.base_url), mUrl));
            URLConnection urlConnection = url.openConnection();
            urlConnection.setConnectTimeout(10000);

            HttpURLConnection httpURLConnection = (HttpURLConnection) urlConnection;
            // Any status other than 200, including other 2xx codes, leaves res null and ends as an
            // error.
            if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {

                // La comunicacion fue exitosa
                InputStream inputStream = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

                // Leemos el webservice
                String strLine = "";
                String allText = "";
                // readLine drops line breaks, so lines are joined with nothing between them.
                while ((strLine = bufferedReader.readLine()) != null) {
                    allText = allText + strLine;
                }

                // Cerramos las conexiones
                inputStream.close();
                bufferedReader.close();

                // Resultado del webservice
                res = allText;
            }

        } catch (Exception e) {}

        // Null when the request threw or the status was not 200.
        return res;
    }

    // FUNCION PARA REANIMAR LOS OBJETOS CUANDO SE TERMINA EL HILO DE EJECUCION
    @Override
    protected void onPostExecute(String f) {
        // Runs on the main thread. A null result, or an exception thrown by the success callback,
        // is reported as the general error message.
        try {
            if (f != null) {
                // Marca el fin de la tarea asincrona, regresa el resultado al fragmento/actividad
                mListener.onServiceSucces(f);
            } else {
                // Regresa un mensaje de error
                mListener.onServiceError(mContext.getString(R.string.error_general));
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            mListener.onServiceError(mContext.getString(R.string.error_general));
        }
    }

}
