/*
 * Tests the statistics section, which fills a TableLayout from the service and uses a radio group
 * to switch between a general table and a scorers table. A helper opens section 3 and keeps the
 * controller, activity and table in fields, so the other helpers can read rows, row backgrounds
 * and on-screen texts. The tests cover the club row's yellow background, pull-to-refresh,
 * reloading after pause and resume, and the snackbar shown for empty or failed responses. Each
 * loaded table is expected to hold four rows.
 */
package com.quadania.monarcasmorelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TableLayout;

import com.quadania.monarcasmorelia.estadisticas.EstadisticasFm;
import com.quadania.monarcasmorelia.estadisticas.Servicios;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(AppTestRunner.class)
public class EstadisticasTest {

    private ActivityController<MainActivity> controlador;
    private MainActivity activity;
    private TableLayout tabla;

    /**
     * The controller is kept so a test can later pause and resume the same activity.
     */
    private EstadisticasFm abrirEstadisticas() {
        controlador = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controlador.get();
        EstadisticasFm fragmento = Pruebas.seccion(activity, 3);
        tabla = activity.findViewById(R.id.estadisticas_tl);
        Pruebas.esperar(() -> tabla.getChildCount() == 4);
        return fragmento;
    }

    private List<String> fila(int i) {
        return Pruebas.textos(tabla.getChildAt(i));
    }

    /**
     * Returns null when the row has no background, which tells a plain row from a colored one. A
     * background that is not a ColorDrawable would fail the cast.
     */
    private Integer fondo(int i) {
        ColorDrawable fondo = (ColorDrawable) tabla.getChildAt(i).getBackground();
        return fondo == null ? null : fondo.getColor();
    }

    /**
     * Advancing the main looper by a second comes before the whole window's texts are read, so the
     * snackbar's texts are among them.
     */
    private List<String> textosTrasUnSegundo() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return Pruebas.textos(activity.getWindow().getDecorView());
    }

    @Test
    public void muestraTablaGeneralYGoleoConElClubEnAmarillo() throws Exception {
        abrirEstadisticas();
        int amarillo = activity.getResources().getColor(R.color.fondo_amarillo);
        // In the general table, row 1 is the club's at place 2 and must be yellow.
        assertEquals(Arrays.asList("2", "Monarcas", "7", "5", "1", "1", "12", "6", "6", "16"), fila(1));
        assertEquals(amarillo, (int) fondo(1));
        assertTrue(fila(0).contains("Atletico Sierra"));

        ((RadioGroup) activity.findViewById(R.id.calendario_eventos_radio)).check(R.id.rbEstadGoleo);
        Pruebas.esperar(() -> tabla.getChildCount() == 4);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.trHeaderEstadGoleo).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.trHeaderEstadGenerales).getVisibility());
        assertEquals(Arrays.asList("2", "Monarcas", "Ruben Salas", "6"), fila(1));
        assertEquals(amarillo, (int) fondo(1));

        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe_cont);
        // SwipeRefreshLayout keeps its listener in the private field mListener. Calling that
        // listener directly runs the fragment's refresh without simulating a swipe gesture.
        Field oyente = SwipeRefreshLayout.class.getDeclaredField("mListener");
        oyente.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) oyente.get(swipe)).onRefresh();
        // Refreshing empties the table at once. The scorers table, which is still the checked one,
        // is then loaded again.
        assertEquals(0, tabla.getChildCount());
        Pruebas.esperar(() -> tabla.getChildCount() == 4 && !swipe.isRefreshing());
        assertEquals(Arrays.asList("1", "Atletico Sierra", "Hugo Paredes", "8"), fila(0));
    }

    @Test
    public void alVolverRecargaLaTablaElegidaSinRepetirFilas() {
        EstadisticasFm fragmento = abrirEstadisticas();
        ((RadioGroup) activity.findViewById(R.id.calendario_eventos_radio)).check(R.id.rbEstadGoleo);
        Pruebas.esperar(() -> tabla.getChildCount() == 4);

        // After pause and resume the table must hold four rows, not eight, so the reload replaces
        // rows instead of appending them. The scorers header also stays shown.
        controlador.pause().resume();
        AsyncTask<?, ?, ?> pedido = ReflectionHelpers.getField(fragmento, "task");
        Pruebas.esperar(() -> pedido.getStatus() == AsyncTask.Status.FINISHED);
        assertEquals(4, tabla.getChildCount());
        assertEquals(Arrays.asList("1", "Atletico Sierra", "Hugo Paredes", "8"), fila(0));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.trHeaderEstadGoleo).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.trHeaderEstadGenerales).getVisibility());
    }

    @Test
    public void laFilaDelClubEsAmarillaAunqueToqueGris() {
        EstadisticasFm fragmento = abrirEstadisticas();
        // On an already loaded table, onServiceSucces appends rows: four plus three gives seven,
        // and the new rows sit at indexes 4 to 6. The club row at place 1 is yellow, the next row
        // has no background and the third is gray.
        fragmento.onServiceSucces("[{\"Equipo\":\"Monarcas\",\"Post\":\"1\"},{\"Equipo\":\"Otro\",\"Post\":\"2\"},"
                + "{\"Equipo\":\"Otro más\",\"Post\":\"3\"}]");
        assertEquals(7, tabla.getChildCount());
        assertEquals(activity.getResources().getColor(R.color.fondo_amarillo), (int) fondo(4));
        assertNull(fondo(5));
        assertEquals(activity.getResources().getColor(R.color.fondo_gris), (int) fondo(6));
    }

    @Test
    public void sinDatosOErrorMuestranElSnackbar() {
        EstadisticasFm fragmento = abrirEstadisticas();

        fragmento.onServiceSucces("[]");
        List<String> textos = textosTrasUnSegundo();
        assertTrue(textos.contains(activity.getString(R.string.no_datos)));
        assertTrue(textos.contains("Reintentar"));

        // Requesting a path the service lacks drives the error branch, and the error snackbar must
        // replace the no-data one.
        AsyncTask<Void, Void, String> pedido = new Servicios(activity, "api/v2/estadisticas/no-existe", fragmento).execute();
        Pruebas.esperar(() -> pedido.getStatus() == AsyncTask.Status.FINISHED);
        textos = textosTrasUnSegundo();
        assertTrue(textos.contains(activity.getString(R.string.error_general)));
        assertFalse(textos.contains(activity.getString(R.string.no_datos)));
    }
}
