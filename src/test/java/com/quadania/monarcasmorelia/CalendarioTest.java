/*
 * Robolectric tests for the calendar section and its screens, with network answers served from
 * stub files. They cover the event list, the detail tabs with reload, the live stream and its
 * link, the gallery viewer, the offline path, date formatting, and how two adapters handle
 * recycled rows. The helpers build activities, wait for asynchronous loads through
 * Pruebas.esperar, and read the texts of each row. Every test builds its own activities. The one
 * test that edits a stub file restores it in finally.
 */
package com.quadania.monarcasmorelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.VideoView;

import com.quadania.monarcasmorelia.calendario.CalendarioAdapter;
import com.quadania.monarcasmorelia.calendario.CalendarioAlineAdapter;
import com.quadania.monarcasmorelia.calendario.CalendarioDetalle;
import com.quadania.monarcasmorelia.calendario.CalendarioEnvivo;
import com.quadania.monarcasmorelia.calendario.CalendarioFm;
import com.quadania.monarcasmorelia.calendario.CalendarioGaleVisor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(AppTestRunner.class)
public class CalendarioTest {

    /**
     * Waits until the adapter is set and exactly cuantas rows are laid out, then returns each
     * row's texts in order.
     */
    private static List<List<String>> filas(ListView lista, int cuantas) {
        Pruebas.esperar(() -> lista.getAdapter() != null && lista.getChildCount() == cuantas);
        List<List<String>> filas = new ArrayList<>();
        for (int i = 0; i < cuantas; i++) {
            filas.add(Pruebas.textos(lista.getChildAt(i)));
        }
        return filas;
    }

    private static MainActivity calendario() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Takes the tutorial intent started on first launch, so the next started activity a test
        // reads is its own.
        shadowOf(a).getNextStartedActivity();
        // Position 1 brings up CalendarioFm, which a later test fetches from the main container.
        Pruebas.seccion(a, 1);
        return a;
    }

    private static CalendarioDetalle detalle(int idEvento) {
        // Opens the detail on its first tab. The helper returns only once the loading spinner is
        // gone, that is, once the event data has arrived.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CalendarioDetalle.class)
                .putExtra("id_evento", idEvento).putExtra("num_tab", 0);
        CalendarioDetalle d = Robolectric.buildActivity(CalendarioDetalle.class, intent).setup().get();
        View cargando = d.findViewById(R.id.calendario_det_loading_panel_pb);
        Pruebas.esperar(() -> cargando.getVisibility() == View.GONE);
        return d;
    }

    private static List<String> jornadas(List<List<String>> filas) {
        List<String> jornadas = new ArrayList<>();
        for (List<String> fila : filas) {
            jornadas.add(fila.get(0));
        }
        return jornadas;
    }

    @Test
    public void calendarioMuestraResultadosYProximosConEnVivo() {
        MainActivity a = calendario();
        ListView lista = a.findViewById(R.id.calendario_eventos_lv);
        List<List<String>> resultados = filas(lista, 2);
        // The results list is expected newest first, with Jornada 6 above Jornada 5.
        assertEquals(Arrays.asList("Jornada 6", "Jornada 5"), jornadas(resultados));
        assertEquals(Arrays.asList("Jornada 5", "2 - Monarcas", "sat/08/feb", "1 - Atletico Sierra", "19:00", "Estadio central"),
                resultados.get(1));
        assertEquals(View.GONE, a.findViewById(R.id.calendario_loading_panel_pb).getVisibility());

        a.findViewById(R.id.calendario_prox_rb).performClick();
        // Builds the row directly from the adapter, before the live link has answered, to show
        // that the list fills without waiting for it.
        assertEquals("Jornada 7", fila(lista, 0).get(0));
        assertFalse("la lista no espera al enlace en vivo", fila(lista, 0).contains("EN VIVO"));
        Pruebas.esperar(() -> Pruebas.textos(lista).contains("EN VIVO"));
        // With the stub link, only the first upcoming event, Jornada 7, carries the EN VIVO label.
        List<List<String>> proximos = filas(lista, 2);
        assertEquals(Arrays.asList("Jornada 7", "Jornada 8"), jornadas(proximos));
        assertTrue(proximos.get(0).contains("EN VIVO"));
        assertFalse(proximos.get(1).contains("EN VIVO"));

        SwipeRefreshLayout swipe = a.findViewById(R.id.calendario_swipe);
        Object antes = lista.getAdapter();
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        // Waits for a new adapter that also has the live label again, so the refresh reloads both
        // the events and the link.
        Pruebas.esperar(() -> lista.getAdapter() != antes && Pruebas.textos(lista).contains("EN VIVO"));
        assertFalse(swipe.isRefreshing());
        assertEquals(proximos, filas(lista, 2));

        lista.performItemClick(lista.getChildAt(0), 0, 0);
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(CalendarioDetalle.class.getName(), intent.getComponent().getClassName());
        // The first upcoming row is event 3, and the detail opens on tab 0.
        assertEquals(3, intent.getIntExtra("id_evento", -1));
        assertEquals(0, intent.getIntExtra("num_tab", -1));
    }

    @Test
    public void detalleMuestraPartidoPestaniasYRecarga() {
        CalendarioDetalle d = detalle(1);
        assertEquals("2 - 1", texto(d, R.id.calendario_det_goles_txt));
        assertEquals("Monarcas", texto(d, R.id.calendario_det_nom_l_txt));
        assertEquals("Atletico Sierra", texto(d, R.id.calendario_det_nom_v_txt));
        assertEquals("Estadio Central", texto(d, R.id.calendario_det_estadio_txt));
        ImageView logoL = d.findViewById(R.id.calendario_det_logo_l_iv);
        ImageView logoV = d.findViewById(R.id.calendario_det_logo_v_iv);
        // The logos load asynchronously through ImageLoader, so the test waits until both views
        // have a drawable.
        Pruebas.esperar(() -> logoL.getDrawable() != null && logoV.getDrawable() != null);

        TabHost tabs = d.findViewById(android.R.id.tabhost);
        revisarPestanias(d, tabs);

        ListView narracion = d.findViewById(R.id.calendario_narracion_lv);
        Object antes = narracion.getAdapter();
        d.findViewById(R.id.calendario_det_reload_btn).performClick();
        // The narration tab gets a new adapter once the reload finishes. The tabs are then checked
        // again from tab 0, to show that the reload rebuilt them with the same data.
        Pruebas.esperar(() -> narracion.getAdapter() != antes);
        tabs.setCurrentTab(0);
        revisarPestanias(d, tabs);

        d.findViewById(R.id.calendario_det_regresar_btn).performClick();
        assertTrue(d.isFinishing());
    }

    private static String texto(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static List<String> fila(ListView lista, int i) {
        return Pruebas.textos(lista.getAdapter().getView(i, null, lista));
    }

    /**
     * Walks the view tree depth first and collects the text of each tab title view, so the titles
     * come out in tab order.
     */
    private static List<String> pestanias(View v) {
        List<String> titulos = new ArrayList<>();
        if (v.getId() == R.id.calendario_det_titulo_tab) {
            titulos.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                titulos.addAll(pestanias(((ViewGroup) v).getChildAt(i)));
            }
        }
        return titulos;
    }

    private static void revisarPestanias(CalendarioDetalle d, TabHost tabs) {
        // For a finished match, event 1, the first tab is titled Crónica.
        assertEquals(Arrays.asList("Crónica", "Narración", "Alineación", "Galería", "En vivo"), pestanias(tabs));
        assertTrue(texto(d, R.id.calendario_cronica_txt).startsWith("Monarcas gano 2-1 en casa."));

        tabs.setCurrentTab(1);
        ListView narracion = d.findViewById(R.id.calendario_narracion_lv);
        assertEquals(3, narracion.getAdapter().getCount());
        assertEquals(Arrays.asList("12'", "Gol de Monarcas: Ruben Salas de cabeza."), fila(narracion, 0));

        tabs.setCurrentTab(2);
        ListView alineacion = d.findViewById(R.id.calendario_alineacion_lv);
        assertEquals(3, alineacion.getAdapter().getCount());
        assertEquals(Arrays.asList("9", "Ruben Salas"), fila(alineacion, 0));
        assertEquals("Atletico Sierra", texto(d, R.id.calendario_det_equi_v_rb));
        // Switches the lineup to the visiting side, then back, and checks that the first row
        // follows each switch.
        d.findViewById(R.id.calendario_det_equi_v_rb).performClick();
        assertEquals(3, alineacion.getAdapter().getCount());
        assertEquals(Arrays.asList("10", "Hugo Paredes"), fila(alineacion, 0));
        d.findViewById(R.id.calendario_det_equi_l_rb).performClick();
        assertEquals(Arrays.asList("9", "Ruben Salas"), fila(alineacion, 0));

        tabs.setCurrentTab(3);
        ListView galeria = d.findViewById(R.id.calendario_galeria_lv);
        assertEquals(2, galeria.getAdapter().getCount());
        // Tapping the image in gallery row 1 opens the viewer with both full URLs and starting
        // position 1.
        galeria.getAdapter().getView(1, null, galeria).findViewById(R.id.calendario_det_gale_iv).performClick();
        Intent visor = shadowOf(d).getNextStartedActivity();
        assertEquals(CalendarioGaleVisor.class.getName(), visor.getComponent().getClassName());
        assertEquals(Arrays.asList("http://www.club-app.example/media/img/eventos/foto1.png",
                "http://www.club-app.example/media/img/eventos/foto2.png"),
                visor.getStringArrayListExtra("galeria_list"));
        assertEquals(1, visor.getIntExtra("posicion", -1));

        tabs.setCurrentTab(4);
        // The link does not mark event 1, so picking En vivo falls back to the tab that was open,
        // 3. An alert explains why, and nothing is launched.
        assertEquals(3, tabs.getCurrentTab());
        AlertDialog alerta = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alerta.isShowing());
        assertEquals("No hay transmisión en vivo activa para este partido.",
                shadowOf(alerta).getMessage().toString());
        alerta.dismiss();
        assertNull(shadowOf(d).getNextStartedActivity());
    }

    @Test
    public void enVivoDelPartido3ReproduceLaTransmision() {
        CalendarioDetalle d = detalle(3);
        TabHost tabs = d.findViewById(android.R.id.tabhost);
        // Event 3's first tab reads Previo instead of Crónica.
        assertEquals("Previo", pestanias(tabs).get(0));
        // The stub link marks event 3, so the live tab launches CalendarioEnvivo with the stream
        // URL, which the VideoView then plays.
        tabs.setCurrentTab(4);
        Intent intent = shadowOf(d).getNextStartedActivity();
        assertEquals(CalendarioEnvivo.class.getName(), intent.getComponent().getClassName());
        String url = "http://www.club-app.example/envivo/partido.mp4";
        assertEquals(url, intent.getStringExtra("urlvideo"));

        CalendarioEnvivo envivo = Robolectric.buildActivity(CalendarioEnvivo.class, intent).setup().get();
        VideoView video = envivo.findViewById(R.id.calendario_det_envivo_vv);
        assertEquals(url, shadowOf(video).getVideoURIString());
    }

    @Test
    public void enlaceEnVivoIncompletoMuestraUnaSolaAlerta() throws Exception {
        Path enlace = Paths.get("stubs/data/www.club-app.example/envivo/link.txt");
        byte[] original = Files.readAllBytes(enlace);
        try {
            // Two lines give the flag and an id matching event 1 but no stream URL. The live tab
            // must then return to tab 0 and show exactly one dialog.
            Files.write(enlace, "true\n1\n".getBytes(StandardCharsets.UTF_8));
            CalendarioDetalle d = detalle(1);
            TabHost tabs = d.findViewById(android.R.id.tabhost);
            tabs.setCurrentTab(4);
            assertEquals(0, tabs.getCurrentTab());
            assertEquals(1, ShadowDialog.getShownDialogs().size());
            assertNull(shadowOf(d).getNextStartedActivity());
        } finally {
            // Restoring the bytes read before the edit keeps the other tests on the original link.
            Files.write(enlace, original);
        }
    }

    @Test
    public void visorDeGaleriaGuardaLaImagenYSeCierra() {
        ArrayList<String> imagenes = new ArrayList<>(Arrays.asList(
                "http://www.club-app.example/media/img/eventos/foto1.png",
                "http://www.club-app.example/media/img/eventos/foto2.png"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CalendarioGaleVisor.class)
                .putStringArrayListExtra("galeria_list", imagenes).putExtra("posicion", 1);
        CalendarioGaleVisor visor = Robolectric.buildActivity(CalendarioGaleVisor.class, intent).setup().get();
        ViewPager paginas = visor.findViewById(R.id.calendario_det_visor_vp);
        assertEquals(1, paginas.getCurrentItem());
        // Each page is tagged with its position, so tag 1 finds the page that is showing.
        paginas.findViewWithTag(1).performLongClick();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(menu);
        ListView opciones = menu.getListView();
        // Picks the save option by its menu id. The save shows a toast and inserts into the
        // external images store with a display name that starts with M-.
        opciones.performItemClick(opciones.getChildAt(0), 0, R.id.menu_guardar_img);
        assertEquals("Se guardó correctamente", ShadowToast.getTextOfLatestToast());
        ShadowContentResolver resolver = shadowOf(visor.getContentResolver());
        ShadowContentResolver.InsertStatement insercion = resolver.getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insercion.getUri());
        assertTrue(insercion.getContentValues().getAsString(MediaStore.Images.Media.DISPLAY_NAME).startsWith("M-"));

        visor.findViewById(R.id.calendario_cerrar_btn).performClick();
        assertTrue(visor.isFinishing());
    }

    @Test
    public void sinConexionElCalendarioAvisaYUsaLaBaseIncluida() {
        Pruebas.sinRed();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Resetting after setup means only toasts raised by switching to the calendar count.
        ShadowToast.reset();
        Pruebas.seccion(a, 1);
        assertEquals(R.id.lytLayout, ShadowToast.getLatestToast().getView().getId());
        ListView lista = a.findViewById(R.id.calendario_eventos_lv);
        assertNotNull(lista.getAdapter());
        // Offline, the list still gets an adapter with zero rows, and the spinner is hidden.
        assertEquals(0, lista.getAdapter().getCount());
        assertEquals(View.GONE, a.findViewById(R.id.calendario_loading_panel_pb).getVisibility());
    }

    @Test
    public void formatoFechaCambiaElMesYQuitaLosPuntosDelDia() {
        Pruebas.sinRed();
        MainActivity a = calendario();
        CalendarioFm fm = (CalendarioFm) a.getFragmentManager().findFragmentById(R.id.main_contenedor);

        // The months use their Spanish abbreviations. Day 01 of each month in 2025 must come out
        // as the US short weekday of that date, for example Wed/01/ENE.
        String[] meses = {"ENE", "FEB", "MAR", "ABR", "MAY", "JUN", "JUL", "AGO", "SEP", "OCT", "NOV", "DIC"};
        for (int m = 1; m <= 12; m++) {
            String dia = LocalDate.of(2025, m, 1).getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.US);
            assertEquals(dia + "/01/" + meses[m - 1], fm.formatoFecha("01", meses[m - 1], "2025"));
        }

        // An unknown month XYZ falls back to today's weekday in UTC. The weekday is read before
        // and after the call so that a run crossing midnight still passes.
        SimpleDateFormat hoy = new SimpleDateFormat("EE");
        hoy.setTimeZone(TimeZone.getTimeZone("UTC"));
        String antes = hoy.format(new Date());
        String desconocido = fm.formatoFecha("08", "XYZ", "2025");
        String despues = hoy.format(new Date());
        assertTrue(desconocido, desconocido.equals(antes + "/08/XYZ") || desconocido.equals(despues + "/08/XYZ"));

        Locale previo = Locale.getDefault();
        try {
            // 8 Feb 2025 is a Saturday. With the French locale, whose short weekday ends in a dot,
            // the expected result is sam/08/FEB, without the dot. The locale changes before
            // actualizaDatos runs and is restored in finally for the tests that follow.
            Locale.setDefault(Locale.FRANCE);
            fm.actualizaDatos();
            assertEquals("sam/08/FEB", fm.formatoFecha("08", "FEB", "2025"));
        } finally {
            Locale.setDefault(previo);
        }
    }

    private static HashMap<String, String> evento(String id) {
        HashMap<String, String> e = new HashMap<>();
        e.put(CalendarioFm.KEY_ID, id);
        e.put(CalendarioFm.KEY_FECHA, "Sat/22/FEB");
        e.put(CalendarioFm.KEY_ESTADIO, "Central");
        e.put(CalendarioFm.KEY_LOGO_L, "http://www.equipo-futbol.example/media/img/equipos/equipo1.png");
        e.put(CalendarioFm.KEY_LOGO_V, "http://www.equipo-futbol.example/media/img/equipos/equipo1.png");
        return e;
    }

    /**
     * Builds a one-event adapter with the given link lines and renders row 0, reusing reciclada
     * when it is given.
     */
    private static View filaDelCalendario(List<String> enlace, String id, View reciclada) {
        ArrayList<HashMap<String, String>> eventos = new ArrayList<>(Arrays.asList(evento(id)));
        CalendarioAdapter adapter = new CalendarioAdapter(RuntimeEnvironment.getApplication(), eventos, new ArrayList<>(enlace));
        return adapter.getView(0, reciclada, null);
    }

    private static int etiquetaEnVivo(View fila) {
        return fila.findViewById(R.id.calendario_envivo_txt).getVisibility();
    }

    @Test
    public void etiquetaEnVivoSoloEnElPartidoDelEnlace() {
        List<String> enlace = Arrays.asList("true", "3", "http://www.club-app.example/envivo/partido.mp4");
        // Each case reuses a row that showed EN VIVO for a row that must not show it. The cases
        // are a false flag, an empty link list, and a link naming event 3 while the row is event
        // 4.
        List<List<String>> otros = Arrays.asList(Arrays.asList("false", "3", enlace.get(2)), Arrays.<String>asList(), enlace);
        String[] ids = {"3", "3", "4"};
        for (int i = 0; i < ids.length; i++) {
            View enVivo = filaDelCalendario(enlace, "3", null);
            assertEquals(View.VISIBLE, etiquetaEnVivo(enVivo));
            assertEquals(otros.get(i) + " " + ids[i], View.GONE, etiquetaEnVivo(filaDelCalendario(otros.get(i), ids[i], enVivo)));
        }
    }

    @Test
    public void alineacionMuestraSoloLosIconosMarcadosYElTitularEnNegro() {
        String[] marcas = {CalendarioDetalle.KEY_ALINE_ECAMBIO, CalendarioDetalle.KEY_ALINE_SCAMBIO,
                CalendarioDetalle.KEY_ALINE_GOLES, CalendarioDetalle.KEY_ALINE_AMARILLA, CalendarioDetalle.KEY_ALINE_ROJA};
        int[] iconos = {R.id.calendario_det_aline_ecambio_iv, R.id.calendario_det_aline_scambio_iv,
                R.id.calendario_det_aline_goles_iv, R.id.calendario_det_aline_amarilla_iv, R.id.calendario_det_aline_roja_iv};
        ArrayList<HashMap<String, String>> jugadores = new ArrayList<>();
        // Player j has only mark j set, and players with an even index are starters.
        for (int j = 0; j < marcas.length; j++) {
            HashMap<String, String> jugador = new HashMap<>();
            jugador.put(CalendarioDetalle.KEY_ALINE_NUM, String.valueOf(j));
            jugador.put(CalendarioDetalle.KEY_ALINE_NOMBRE, "Jugador " + j);
            jugador.put(CalendarioDetalle.KEY_ALINE_TITULAR, j % 2 == 0 ? "1" : "0");
            for (String marca : marcas) {
                jugador.put(marca, marca.equals(marcas[j]) ? "1" : "0");
            }
            jugadores.add(jugador);
        }
        CalendarioAlineAdapter adapter = new CalendarioAlineAdapter(RuntimeEnvironment.getApplication(), jugadores);
        View fila = null;
        for (int j = 0; j < marcas.length; j++) {
            // The same row view is reused for every player, so the checks prove each icon and the
            // name color are reset rather than left from the previous row. Unmarked icons are
            // INVISIBLE, not GONE.
            fila = adapter.getView(j, fila, null);
            for (int i = 0; i < iconos.length; i++) {
                assertEquals(marcas[j] + " " + i, i == j ? View.VISIBLE : View.INVISIBLE,
                        fila.findViewById(iconos[i]).getVisibility());
            }
            TextView nombre = fila.findViewById(R.id.calendario_det_nomjugador_txt);
            assertEquals("Jugador " + j, nombre.getText().toString());
            // Starters show in black, and substitutes in #424242.
            assertEquals(j % 2 == 0 ? Color.BLACK : Color.parseColor("#424242"), nombre.getCurrentTextColor());
        }
    }
}
