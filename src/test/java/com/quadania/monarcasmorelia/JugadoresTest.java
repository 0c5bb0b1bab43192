package com.quadania.monarcasmorelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quadania.monarcasmorelia.jugadores.JugadorDetalle;
import com.quadania.monarcasmorelia.jugadores.JugadoresFm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(AppTestRunner.class)
public class JugadoresTest {

    private static JugadoresFm abrirJugadores(MainActivity activity) {
        shadowOf(activity).getNextStartedActivity();
        return Pruebas.seccion(activity, 2);
    }

    private static List<String> textosTrasUnSegundo(MainActivity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return Pruebas.textos(activity.getWindow().getDecorView());
    }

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

        fragmento.onServiceSucces("{\"Jugadores\":[]}");
        List<String> textos = textosTrasUnSegundo(activity);
        assertTrue(textos.contains(activity.getString(R.string.no_datos)));
        assertTrue(textos.contains("Reintentar"));
        assertEquals(0, lista.getAdapter().getCount());

        fragmento.onServiceSucces("<html>roto");
        textos = textosTrasUnSegundo(activity);
        assertTrue(textos.contains(activity.getString(R.string.error_general)));
        assertFalse(textos.contains(activity.getString(R.string.no_datos)));

        activity.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_action).performClick();
        Pruebas.esperar(() -> lista.getAdapter().getCount() == 3);
    }

    @Test
    public void sinRedMuestraLaAlertaYNoPideNada() throws Exception {
        Pruebas.sinRed();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowToast.reset();
        abrirJugadores(activity);

        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(R.id.lytLayout, ShadowToast.getLatestToast().getView().getId());
        assertEquals(View.GONE, activity.findViewById(R.id.loadingPanel).getVisibility());
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((ListView) activity.findViewById(R.id.lvJugadores)).getAdapter().getCount());
    }

    @Test
    public void elDetalleFormateaLaFechaYQuitaEtiquetas() {
        assertEquals("15/06/1995|A, B", fechaYEquipos("\"/Date(803217600000+0100)/\"", "<b>A</b>, B"));
        assertEquals("|Club AClub B", fechaYEquipos("null", "<p>Club A</p>\\r\\n<p>Club B</p>"));
        assertEquals("|", fechaYEquipos("\"/Date(abc-0600)/\"", ""));
    }
}
