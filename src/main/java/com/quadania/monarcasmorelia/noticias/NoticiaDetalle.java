/*
 * Shows one news item chosen by the "id_noticia" int extra. onCreate stores the id, then fills the
 * title and body text from the local SQLite noticias table and builds an image gallery from the
 * noticias_imagenes rows for the same id. The first query also keeps the title and link in fields
 * for the share button, which sends them through an ACTION_SEND chooser. The gallery gets a row of
 * dot indicators, one per image, and the selected one is recolored on each page change. If the
 * database file is absent or a query fails, the views get empty text and the gallery has no pages.
 */
package com.quadania.monarcasmorelia.noticias;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadania.monarcasmorelia.R;
import com.quadania.monarcasmorelia.database.DB;

import java.util.ArrayList;

public class NoticiaDetalle extends Activity {

    /**
     * Gallery page count set in obtenerInternasNoticia; the page listener reads it to reset every
     * dot.
     */
    private int cantidad_imagenes;
    private LinearLayout indicador_galeria_ll;
    /**
     * One dot per gallery page, so index i matches ViewPager position i.
     */
    private TextView[]  indicador_txt;
    private int id_noticia;

    /**
     * Filled only when the detail query finds a row; otherwise both stay null and the share intent
     * carries null extras.
     */
    private String compartir_titulo_txt;
    private String compartir_link_txt;
    private DB db=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.noticias_detalle);

        // Status bar coloring exists only from API 21 (Lollipop), so older devices skip it.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.fondo_rojo));
        }

        Bundle b_noticias = getIntent().getExtras();
        // id_noticia must be set before the two loaders run, since both bind it as their query
        // parameter.
        id_noticia = b_noticias.getInt("id_noticia");

        // The detail query runs first and fills the share fields that compartirLink reads later.
        obtenerDetalleNoticia();
        obtenerInternasNoticia();

        ImageButton atras_btn = (ImageButton) findViewById(R.id.noticias_regresar_btn);
        atras_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ImageButton compartir_btn = (ImageButton) findViewById(R.id.noticias_descargar_btn);
        compartir_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                compartirLink();
            }
        });

    }

    public void obtenerDetalleNoticia() {
        String titulo = "";
        String contenido = "";
        TextView titulo_txt = (TextView) findViewById(R.id.noticias_detalle_titulo_txt);
        TextView contenido_txt = (TextView) findViewById(R.id.noticias_contenido_txt);

        try {
            if(DB.checkIfDataBaseExist()){
                final String DB_PATH = DB.DB_PATH;
                final String SQL = "SELECT titulo, contenido, link FROM noticias WHERE id=?";
                SQLiteDatabase db = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
                Cursor cursor  = db.rawQuery(SQL, new String[] { Integer.toString(id_noticia) });

                // If several rows share the id, each pass overwrites the values, so the last row
                // wins.
                if (cursor.moveToFirst()) {
                    do {
                        titulo = cursor.getString(0);
                        contenido = cursor.getString(1);
                        compartir_titulo_txt = titulo;
                        compartir_link_txt = cursor.getString(2);
                    } while (cursor.moveToNext());
                }
                cursor.close();
                db.close();
            }

        } catch (Exception e) {
            // The exception is only logged, so execution falls through and the views still get
            // set, blank if nothing was read.
            Log.d("DETALLE NOTICIA", "ERROR AL CONSULAR DETALLE NOTICIA:" + e.getMessage());
        }

        titulo_txt.setText(titulo);
        contenido_txt.setText(contenido);
    }

    public void obtenerInternasNoticia(){
        ArrayList<String> internas_list = new ArrayList<String>();
        internas_list.clear();

        try {
            if(DB.checkIfDataBaseExist()){
                final String DB_PATH = DB.DB_PATH;
                final String SQL = "SELECT url FROM noticias_imagenes WHERE id_noticia=?";
                SQLiteDatabase db = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
                Cursor cursor  = db.rawQuery(SQL, new String[] { Integer.toString(id_noticia) });
                if (cursor.moveToFirst()) {
                    do {
                        // Each stored file name is appended to a fixed base URL. The gallery order
                        // follows the cursor's row order.
                        internas_list.add("http://www.club-news.example/media/img/noticias/" + cursor.getString(0));
                    } while (cursor.moveToNext());
                }
                cursor.close();
                db.close();
            }
        } catch (Exception e) {
            Log.d("DETALLE NOTICIA ", "ERROR AL CONSULAR DETALLE NOTICIA INTERNAS:" + e.getMessage());
        }

        ViewPager galeria_vp = (ViewPager) findViewById(R.id.noticias_galeria_img);
        NoticiasGaleriaAdapter adapter = new NoticiasGaleriaAdapter(this, internas_list);
        galeria_vp.setAdapter(adapter);

        Display display = getWindowManager().getDefaultDisplay();
        int ancho = display.getWidth();
        int alto = display.getHeight();

        RelativeLayout rl = (RelativeLayout) findViewById(R.id.noticias_galeria_cont);
        // Evaluated left to right as (alto * 1) / 3 with integer division. For example, a height
        // of 1920 gives 640, and 1000 gives 333.
        rl.getLayoutParams().height = alto * 1/3;
        rl.getLayoutParams().width = ancho;

        indicador_galeria_ll = (LinearLayout) findViewById(R.id.noticias_galeria_indicador);

        // The count comes from the adapter built on internas_list, so it is 0 when no image rows
        // were found.
        cantidad_imagenes = galeria_vp.getAdapter().getCount();
        indicador_txt = new TextView[cantidad_imagenes];

        for (int i = 0; i < cantidad_imagenes; i++) {
            indicador_txt[i] = new TextView(this);
            indicador_txt[i].setText(".");
            indicador_txt[i].setTextSize(45);
            indicador_txt[i].setTypeface(null, Typeface.BOLD);
            indicador_txt[i].setTextColor(getResources().getColor(R.color.blanco));
            indicador_galeria_ll.addView(indicador_txt[i]);

            // Re-marks the first dot red on every pass, so the net effect is that dot 0 starts
            // selected. Because this sits inside the loop, a gallery with zero images never
            // touches index 0 of the empty array.
            indicador_txt[0].setTextColor(getResources().getColor(R.color.fondo_rojo));
        }

        galeria_vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int posicion, float desplazamiento, int desplazamientoPixeles) {

            }
            @Override
            public void onPageSelected(int posicion) {
                // Every dot is reset to white before the selected one turns red, so exactly one
                // dot stays highlighted; posicion is always below cantidad_imagenes because both
                // come from the same adapter.
                for (int i = 0; i < cantidad_imagenes; i++) {
                    indicador_txt[i].setTextColor(getResources().getColor(R.color.blanco));
                }
                indicador_txt[posicion].setTextColor(getResources().getColor(R.color.fondo_rojo));
            }
            @Override
            public void onPageScrollStateChanged(int estado) {

            }
        });

    }

    /**
     * Shares the title as the subject and the link as the body.
     * FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET drops the launched activity from this task when the task
     * is reset, and createChooser makes the app picker appear each time.
     */
    private void compartirLink(){
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, compartir_titulo_txt);
        intent.putExtra(android.content.Intent.EXTRA_TEXT, compartir_link_txt);
        startActivity(Intent.createChooser(intent, "Comparte el link!"));

    }
}
