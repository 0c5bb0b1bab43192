/*
 * Shows one player's profile, received as a JSON string in an intent extra. onCreate reads that
 * string into detalle and looks up the image and text views. onResume, which the activity
 * lifecycle runs after onCreate, deserializes the string with Gson and fills those views. The
 * player image is requested from a path under base_url. The earlier-teams text has its HTML tags
 * and CRLF pairs removed, and formatDate reformats the birth date.
 */
package com.quadania.monarcasmorelia.jugadores;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadania.monarcasmorelia.R;
import com.quadania.monarcasmorelia.models.JugadoresModel;
import com.quadania.monarcasmorelia.utilidades.ImageLoader;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class JugadorDetalle extends Activity {

    /**
     * Key under which the caller puts the player's JSON in the intent.
     */
    public static String EXTRA_DETALLE = "detalle";

    /**
     * Player JSON, set in onCreate and read in every onResume; an empty string leaves all views
     * unfilled.
     */
    private String detalle;

    // CONTROLES
    private ImageView mIvJugador;
    private TextView mTxtFechaNacimiento;
    private TextView mTxtLugarNacimiento;
    private TextView mTxtNacionalidad;
    private TextView mTxtEquiposAnteriores;
    private TextView mTxtPosicion;
    private TextView mTxtPeso;
    private TextView mTxtEstatura;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jugador_detalle);

        // SOLO SI ES UNA VERSION SUPERIOR O IGUAL A LA VERSION LOLLIPOP 5.0 //
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // setStatusBarColor only takes effect with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set, and
            // both exist only from API 21, hence the version check.
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // finally change the color
            window.setStatusBarColor(getResources().getColor(R.color.fondo_rojo));
            // TERMINA LOLLIPOP //
        }

        // RECUPERAMOS LOS EXTRAS
        detalle = getIntent().getExtras().getString(EXTRA_DETALLE);

        // BUSCAMOS EL ELEMENTO
        ImageButton mBtnRegresar = (ImageButton) findViewById(R.id.btnRegresar);

        // CLICK EVENTS
        mBtnRegresar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(this != null)
                    finish();
            }
        });


        // RECUPERAMOS LOS CONTROLES
        mIvJugador              = (ImageView)findViewById(R.id.ivJugador);
        mTxtFechaNacimiento     = (TextView)findViewById(R.id.txtFechaNacimiento);
        mTxtLugarNacimiento     = (TextView)findViewById(R.id.txtLugarNacimiento);
        mTxtNacionalidad        = (TextView)findViewById(R.id.txtNacionalidad);
        mTxtEquiposAnteriores   = (TextView)findViewById(R.id.txtEquiposAnteriores);
        mTxtPosicion            = (TextView)findViewById(R.id.txtPosicion);
        mTxtPeso                = (TextView)findViewById(R.id.txtPeso);
        mTxtEstatura            = (TextView)findViewById(R.id.txtEstatura);
    }


    /**
     * Runs on every return to the foreground, so the views are refilled from the same detalle each
     * time.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // SI TENEMOS EL DETALLE SE VA A TRAER TODA LA INFORMACION
        if(detalle.length() > 0) {

            // DESERALIZAMOS TODA LA INFORMACION PARA MOSTRAR EN PANTALLA
            Gson gson = new Gson();
            JugadoresModel item = gson.fromJson(detalle, new TypeToken<JugadoresModel>(){}.getType());

            // IMAGEN DEL JUGADOR
            ImageLoader imageLoader = new ImageLoader(this);
            imageLoader.stub_id = R.mipmap.default_plantel;
            if(item.getImagen1() != null) {
                // For imagen1 "a.jpg" this requests "<base_url>/media/img/jugadores/a.jpg"; with
                // no imagen1 no request is made.
                imageLoader.DisplayImage(String.format("%s/media/img/jugadores/%s", getString(R.string.base_url), item.getImagen1()), mIvJugador);
            }

            // LOS EQUIPOS ANTERIORES
            String equipos_anteriores = item.getEquipos_anteriores().replaceAll("\\<.*?\\>", "");
            // The regex drops each <...> tag non-greedily, then CRLF pairs are removed; for
            // example "<b>Club A</b>, Club B" followed by a CRLF becomes "Club A, Club B".
            equipos_anteriores = equipos_anteriores.replace("\r\n","");

            // ASIGNAMOS TODOS LOS CONTROLES
            mTxtFechaNacimiento.setText(formatDate(item.getFecha_nacimiento()));
            mTxtLugarNacimiento.setText(item.getLugar_nacimiento());
            mTxtNacionalidad.setText(item.getNacionalidad());
            mTxtEquiposAnteriores.setText(equipos_anteriores);
            mTxtPosicion.setText(item.getNombre_jugadores_posicion());
            mTxtPeso.setText(item.getPeso());
            mTxtEstatura.setText(item.getEstatura());
        }

    }


    /**
     * Expects text like "/Date(1262304000000-0600)/": the wrapper is stripped and the rest is
     * split at + or -, giving millis "1262304000000" and zone text "0600". The result is that
     * instant as dd/MM/yyyy in the formatter's default zone. Any exception, such as null input or
     * no sign to split on, leaves the empty string.
     */
    private String formatDate(String fecha){

        String regreso = "";

        try {

            String[] dateParts = fecha.replace("/Date(", "").replace(")/", "").split("[+-]");

            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(Long.parseLong(dateParts[0]));
            c.setTimeZone(TimeZone.getTimeZone(dateParts[1]));
            Date d = c.getTime();

            SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
            regreso = df.format(d);

        }catch (Exception ex){

        }

        return regreso;
    }



}
