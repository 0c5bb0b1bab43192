/*
 * Hosts the club app's sections as fragments inside a single container, with a side drawer that
 * lists them. onCreate wires the menu button and the drawer list, shows section 0 on a fresh
 * start, and launches TutorialActivity only while the tutorial_visto preference is unset. Each
 * pick in the drawer goes through mostrarSeccion, which maps the list position to a new fragment
 * and swaps it in.
 */
package com.quadania.monarcasmorelia;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quadania.monarcasmorelia.calendario.CalendarioFm;
import com.quadania.monarcasmorelia.descargables.DescargablesFm;
import com.quadania.monarcasmorelia.estadisticas.EstadisticasFm;
import com.quadania.monarcasmorelia.jugadores.JugadoresFm;
import com.quadania.monarcasmorelia.noticias.NoticiasFm;
import com.quadania.monarcasmorelia.videos.VideosFM;

/**
 * The launcher: a top bar whose menu button opens the list of sections, and the chosen section's
 * fragment below it. Noticias shows first; the tutorial opens on the first start only.
 */
public class MainActivity extends Activity {

    private DrawerLayout drawer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Kept in a field so that both the menu button and the list click handler can open or
        // close the same drawer.
        drawer = (DrawerLayout) findViewById(R.id.main_drawer);
        findViewById(R.id.main_menu_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.openDrawer(GravityCompat.START);
            }
        });

        ListView secciones_lv = (ListView) findViewById(R.id.main_secciones_lv);
        secciones_lv.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.secciones)));
        // The section is swapped before the drawer closes, so the new content is already in place
        // while the drawer slides away.
        secciones_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int posicion, long id) {
                mostrarSeccion(posicion);
                drawer.closeDrawers();
            }
        });

        // After recreation, the FragmentManager restores the fragment that was showing, so
        // replacing it here would throw the user back to Noticias.
        if (savedInstanceState == null) {
            mostrarSeccion(0);
        }

        SharedPreferences preferencias = getPreferences(MODE_PRIVATE);
        if (!preferencias.getBoolean("tutorial_visto", false)) {
            // The flag is saved before the tutorial starts, so leaving the tutorial early still
            // counts as seen. getPreferences keeps this flag private to this activity.
            preferencias.edit().putBoolean("tutorial_visto", true).apply();
            startActivity(new Intent(this, TutorialActivity.class));
        }
    }

    /**
     * Positions follow the secciones array.
     */
    public void mostrarSeccion(int posicion) {
        Fragment seccion;
        switch (posicion) {
            case 1: seccion = new CalendarioFm(); break;
            case 2: seccion = new JugadoresFm(); break;
            case 3: seccion = new EstadisticasFm(); break;
            case 4: seccion = new VideosFM(); break;
            case 5: seccion = new DescargablesFm(); break;
            // Position 0 and any position outside 1 to 5 fall back to Noticias.
            default: seccion = new NoticiasFm(); break;
        }
        // replace removes whatever fragment the container held. commit is asynchronous, so the new
        // fragment attaches on a later pass of the main loop.
        getFragmentManager().beginTransaction().replace(R.id.main_contenedor, seccion).commit();
    }
}
