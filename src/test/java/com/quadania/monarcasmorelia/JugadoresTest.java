/*
 * Tests the players section. It covers the player list and the detail screen built from a JSON
 * extra, the snackbar for empty, malformed or failed responses and its retry action, and request
 * cancelling on pause and resume. It also covers photo recycling in the adapter, the no-network
 * alert, and how the detail screen formats birth dates and strips tags. Most tests launch
 * MainActivity, remove the activity it starts and open section 2; others build JugadorDetalle or
 * JugadoresAdapter directly.
 */
package com.quadania.monarcasmorelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quadania.monarcasmorelia.estadisticas.Servicios;
import com.quadania.monarcasmorelia.jugadores.JugadorDetalle;
import com.quadania.monarcasmorelia.jugadores.JugadoresAdapter;
import com.quadania.monarcasmorelia.jugadores.JugadoresFm;
import com.quadania.monarcasmorelia.models.JugadoresModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(AppTestRunner.class)
public class JugadoresTest {

    /**
     * Removing the activity started at launch means later checks on started activities see only
     * what the test caused.
     */
    private static JugadoresFm abrirJugadores(MainActivity activity) {
        shadowOf(activity).getNextStartedActivity();
        return Pruebas.seccion(activity, 2);
    }

    private static List<String> textosTrasUnSegundo(MainActivity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return Pruebas.textos(activity.getWindow().getDecorView());
    }

    /**
     * The date is inserted into the JSON as given, so callers pass a quoted string or the literal
     * null. The teams go inside quotes, so escaped line breaks from callers reach the parser as
     * JSON escapes. Returns both shown texts joined by a bar.
     */
    private static String fechaYEquipos(String fecha, String equipos) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JugadorDetalle.class)
                .putExtra(JugadorDetalle.EXTRA_DETALLE, "{\"Fecha_nacimiento\":" + fecha
                        + ",\"Equipos_anteriores\":\"" + equipos + "\"}");
        JugadorDetalle detalle = Robolectric.buildActivity(JugadorDetalle.class, intent).setup().get();
        return ((TextView) detalle.findViewById(R.id.txtFechaNacimiento)).getText() + "|"
                + ((TextView) detalle.findViewById(R.id.txtEquiposAnteriores)).getText();
    }

    @Test
    public void laListaMuestraLosJugadoresYAbreSuDetalle() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        abrirJugadores(activity);
        ListView lista = activity.findViewById(R.id.lvJugadores);
        Pruebas.esperar(() -> lista.getChildCount() == 3);
        assertEquals(Arrays.asList("Ruben Salas", "Delantero", "Diego Fuentes", "Medio", "Tomas Medina", "Portero"),
                Pruebas.textos(lista));

        lista.performItemClick(lista.getChildAt(0), 0, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(JugadorDetalle.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getStringExtra("detalle").contains("\"Nombre_jugadores\":\"Ruben Salas\""));

        JugadorDetalle detalle = Robolectric.buildActivity(JugadorDetalle.class, intent).setup().get();
        List<String> textos = Pruebas.textos(detalle.getWindow().getDecorView());
        // Former teams appear run together because the tags between them are removed.
        assertEquals(Arrays.asList("Delantero", "01/01/1990", "Morelia, Michoacan", "Mexicana", "1.80 m", "75 kg",
                "Club AClub B"), textos);
        detalle.findViewById(R.id.btnRegresar).performClick();
        assertTrue(detalle.isFinishing());
    }

    @Test
    public void unaListaVaciaOUnErrorMuestranElSnackbarQueReintenta() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        JugadoresFm fragmento = abrirJugadores(activity);
        ListView lista = activity.findViewById(R.id.lvJugadores);
        Pruebas.esperar(() -> lista.getChildCount() == 3);

        // An empty player list shows the no-data snackbar with a retry action and leaves the
        // adapter empty.
        fragmento.onServiceSucces("{\"Jugadores\":[]}");
        List<String> textos = textosTrasUnSegundo(activity);
        assertTrue(textos.contains(activity.getString(R.string.no_datos)));
        assertTrue(textos.contains("Reintentar"));
        assertEquals(0, lista.getAdapter().getCount());

        // Text that is not JSON takes the error branch, and its snackbar replaces the no-data one.
        fragmento.onServiceSucces("<html>roto");
        textos = textosTrasUnSegundo(activity);
        assertTrue(textos.contains(activity.getString(R.string.error_general)));
        assertFalse(textos.contains(activity.getString(R.string.no_datos)));

        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeRefresh);
        // The refresh indicator is turned on first, so the failed request is seen turning it off
        // and hiding the loading panel.
        swipe.setRefreshing(true);
        AsyncTask<Void, Void, String> pedido = new Servicios(activity, "api/v2/no-existe", fragmento).execute();
        Pruebas.esperar(() -> pedido.getStatus() == AsyncTask.Status.FINISHED);
        assertFalse(swipe.isRefreshing());
        assertEquals(View.GONE, activity.findViewById(R.id.loadingPanel).getVisibility());

        // Clicking the snackbar's action, which uses the design support library's view id, repeats
        // the request, and the list fills with three players again.
        activity.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_action).performClick();
        Pruebas.esperar(() -> lista.getAdapter().getCount() == 3);
    }

    @Test
    public void alVolverCancelaElPedidoAnterior() {
        ActivityController<MainActivity> controlador = Robolectric.buildActivity(MainActivity.class).setup();
        JugadoresFm fragmento = abrirJugadores(controlador.get());
        // Read before the pause, so the cancelled check applies to the first request. A different
        // object afterwards shows that resume started a new request.
        AsyncTask<?, ?, ?> anterior = ReflectionHelpers.getField(fragmento, "task");
        controlador.pause().resume();
        assertTrue(anterior.isCancelled());
        assertNotSame(anterior, ReflectionHelpers.getField(fragmento, "task"));
    }

    @Test
    public void unaFilaRecicladaSinFotoMuestraLaImagenPorDefecto() {
        List<JugadoresModel> jugadores = new Gson().fromJson("[{\"Imagen1\":\"jugador1.png\"},{}]",
                new TypeToken<List<JugadoresModel>>() { }.getType());
        JugadoresAdapter adapter = new JugadoresAdapter(RuntimeEnvironment.getApplication(), jugadores);
        View fila = adapter.getView(0, null, null);
        ImageView foto = fila.findViewById(R.id.ivJugador);
        // Waits until the first row shows a photo other than the default, so the reuse below
        // starts from a loaded photo.
        Pruebas.esperar(() -> shadowOf(foto.getDrawable()).getCreatedFromResId() != R.mipmap.default_plantel);
        // Passing the first row as convertView recycles it. Because the second player has no
        // photo, the image must go back to the default.
        adapter.getView(1, fila, null);
        assertEquals(R.mipmap.default_plantel, shadowOf(foto.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void sinRedMuestraLaAlertaYNoPideNada() throws Exception {
        Pruebas.sinRed();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clearing toasts after launch keeps the news section's own alert out of the count.
        ShadowToast.reset();
        abrirJugadores(activity);

        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(R.id.lytLayout, ShadowToast.getLatestToast().getView().getId());
        assertEquals(View.GONE, activity.findViewById(R.id.loadingPanel).getVisibility());
        // The real-time sleep and the looper idle give any stray request time to land, and the
        // list must still be empty.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((ListView) activity.findViewById(R.id.lvJugadores)).getAdapter().getCount());
    }

    @Test
    public void elDetalleFormateaLaFechaYQuitaEtiquetas() {
        // A parseable date becomes day/month/year and tags are stripped. A null date gives an
        // empty date text. An unparseable date and empty teams give empty texts.
        assertEquals("15/06/1995|A, B", fechaYEquipos("\"/Date(803217600000+0100)/\"", "<b>A</b>, B"));
        assertEquals("|Club AClub B", fechaYEquipos("null", "<p>Club A</p>\\r\\n<p>Club B</p>"));
        assertEquals("|", fechaYEquipos("\"/Date(abc-0600)/\"", ""));
    }
}
