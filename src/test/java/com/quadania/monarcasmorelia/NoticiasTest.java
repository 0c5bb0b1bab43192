/*
 * Tests the news section. The list groups notes under date headers, and a note opens a detail
 * screen with a gallery, share and back buttons. The gallery opens an image viewer that saves to
 * the media store, and a date helper turns month abbreviations into names. Other tests run without
 * network, or with a download that fails or is cut short, and check that the local database keeps
 * the notes on screen. The activity and list live in fields set by abrirNoticias and refreshed by
 * mostrarLista.
 */
package com.quadania.monarcasmorelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quadania.monarcasmorelia.database.DB;
import com.quadania.monarcasmorelia.database.DescargaDB;
import com.quadania.monarcasmorelia.noticias.NoticiaDetalle;
import com.quadania.monarcasmorelia.noticias.NoticiaVisorImagenes;
import com.quadania.monarcasmorelia.noticias.NoticiasFm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

@RunWith(AppTestRunner.class)
public class NoticiasTest {

    /**
     * Text of the first date header, the row just above NOTA_1.
     */
    private static final String DIA_14 = "Friday 14 de March de 2025";
    private static final String NOTA_1 = "Monarcas prepara la jornada 7";
    /**
     * Prefix of the gallery image URLs; the image number and .png are appended to it.
     */
    private static final String GALERIA = "http://www.club-news.example/media/img/noticias/galeria";

    private MainActivity activity;
    private ListView lista;

    private void abrirNoticias() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(activity).getNextStartedActivity();
        mostrarLista();
    }

    /**
     * The list counts as ready once it has an adapter, at least one laid-out row and a hidden
     * loading panel. Checking only the adapter could read rows before they exist.
     */
    private void mostrarLista() {
        lista = activity.findViewById(R.id.noticias_list);
        Pruebas.esperar(() -> lista.getAdapter() != null && lista.getChildCount() > 0
                && activity.findViewById(R.id.noticias_loadingPanel).getVisibility() == View.GONE);
    }

    private NoticiasFm fragmento() {
        return (NoticiasFm) activity.getFragmentManager().findFragmentById(R.id.main_contenedor);
    }

    /**
     * Clicks the row at the given position and builds NoticiaDetalle from the intent the click
     * started. The always-true wait follows setup, before the caller's checks.
     */
    private NoticiaDetalle abrirDetalle(int posicion) {
        lista.performItemClick(lista.getChildAt(posicion), posicion, lista.getItemIdAtPosition(posicion));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        NoticiaDetalle detalle = Robolectric.buildActivity(NoticiaDetalle.class, intent).setup().get();
        Pruebas.esperar(() -> true);
        return detalle;
    }

    /**
     * ViewPager keeps pages beside the current one as children. The shown page is the one whose
     * left edge equals the pager's horizontal scroll, and an AssertionError is thrown when none
     * matches.
     */
    private static View paginaMostrada(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("Ninguna página a la vista");
    }

    @Test
    public void listaDeNoticiasAbreElDetalle() {
        abrirNoticias();
        List<String> textos = Pruebas.textos(lista);
        // Row 0 is a date header and row 1 the first note, whose title, summary and time follow in
        // that order.
        assertEquals(Arrays.asList(DIA_14, NOTA_1, "El equipo entrena con todo el plantel.", "10:30"),
                textos.subList(0, 4));
        assertTrue(textos.contains("Boletos a la venta"));

        lista.performItemClick(lista.getChildAt(2), 2, lista.getItemIdAtPosition(2));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(NoticiaDetalle.class.getName(), intent.getComponent().getClassName());
        // Position 2 is the second note, whose id is 2.
        assertEquals(2, intent.getIntExtra("id_noticia", 0));
    }

    @Test
    public void detalleMuestraNotaGaleriaYComparte() {
        abrirNoticias();
        NoticiaDetalle detalle = abrirDetalle(1);
        assertEquals(NOTA_1, ((TextView) detalle.findViewById(R.id.noticias_detalle_titulo_txt)).getText().toString());
        assertTrue(((TextView) detalle.findViewById(R.id.noticias_contenido_txt)).getText().toString()
                .startsWith("El plantel completo trabajo esta manana"));

        int rojo = detalle.getResources().getColor(R.color.fondo_rojo);
        int blanco = detalle.getResources().getColor(R.color.blanco);
        // One indicator dot per gallery image: the current one is red and the rest white. Moving
        // to page 1 swaps the colors.
        LinearLayout puntos = detalle.findViewById(R.id.noticias_galeria_indicador);
        assertEquals(2, puntos.getChildCount());
        assertEquals(rojo, ((TextView) puntos.getChildAt(0)).getCurrentTextColor());
        assertEquals(blanco, ((TextView) puntos.getChildAt(1)).getCurrentTextColor());

        ViewPager galeria = detalle.findViewById(R.id.noticias_galeria_img);
        galeria.setCurrentItem(1, false);
        Pruebas.esperar(() -> true);
        assertEquals(blanco, ((TextView) puntos.getChildAt(0)).getCurrentTextColor());
        assertEquals(rojo, ((TextView) puntos.getChildAt(1)).getCurrentTextColor());

        paginaMostrada(galeria).performClick();
        // Clicking the shown page starts the viewer at that page, with every gallery URL in the
        // extra.
        Intent visor = shadowOf(detalle).getNextStartedActivity();
        assertEquals(NoticiaVisorImagenes.class.getName(), visor.getComponent().getClassName());
        assertEquals(1, visor.getIntExtra("posicion", -1));
        assertEquals(Arrays.asList(GALERIA + "1.png", GALERIA + "2.png"),
                visor.getStringArrayListExtra("lita_imaganes"));

        // This button shares. It starts a chooser that wraps an intent with the note title as
        // subject and the note's link as text.
        detalle.findViewById(R.id.noticias_descargar_btn).performClick();
        Intent selector = shadowOf(detalle).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, selector.getAction());
        Intent compartir = selector.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(NOTA_1, compartir.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("http://www.club-app.example/noticias/1", compartir.getStringExtra(Intent.EXTRA_TEXT));

        detalle.findViewById(R.id.noticias_regresar_btn).performClick();
        assertTrue(detalle.isFinishing());
    }

    @Test
    public void visorGuardaLaImagenMostradaEnLaGaleria() {
        abrirNoticias();
        NoticiaDetalle detalle = abrirDetalle(1);
        ViewPager galeria = detalle.findViewById(R.id.noticias_galeria_img);
        galeria.setCurrentItem(1, false);
        Pruebas.esperar(() -> true);
        paginaMostrada(galeria).performClick();
        NoticiaVisorImagenes visor = Robolectric.buildActivity(NoticiaVisorImagenes.class,
                shadowOf(detalle).getNextStartedActivity()).setup().get();
        Pruebas.esperar(() -> true);

        ContentResolver resolver = visor.getContentResolver();
        ByteArrayOutputStream guardada = new ByteArrayOutputStream();
        // The shadow resolver is expected to answer the first insert with this uri, so the bytes
        // the viewer writes to it are captured in guardada.
        shadowOf(resolver).registerOutputStream(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath("1").build(), guardada);

        ViewPager paginas = visor.findViewById(R.id.noticias_galeria_detalle_img);
        assertEquals(1, paginas.getCurrentItem());
        paginas.findViewWithTag(1).performLongClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView opciones = menu.getListView();
        assertEquals("Guardar", opciones.getAdapter().getItem(0).toString());
        // Choosing the first option saves the shown image. The result is one insert into external
        // images, with a display name of M- followed by twelve digits, and some bytes written.
        opciones.performItemClick(opciones.getChildAt(0), 0, 0);

        assertEquals("Se guardó correctamente", ShadowToast.getTextOfLatestToast());
        List<ShadowContentResolver.InsertStatement> inserciones = shadowOf(resolver).getInsertStatements();
        assertEquals(1, inserciones.size());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, inserciones.get(0).getUri());
        assertTrue(inserciones.get(0).getContentValues().getAsString(MediaStore.Images.Media.DISPLAY_NAME)
                .matches("M-\\d{12}"));
        assertTrue(guardada.size() > 0);

        visor.findViewById(R.id.noticias_cerrar_btn).performClick();
        assertTrue(visor.isFinishing());
    }

    @Test
    @Config(qualifiers = "w320dp-h200dp")
    public void cadaNotaQuedaBajoSuFechaYAbreSuId() {
        abrirNoticias();
        String[][] esperado = {
                {DIA_14}, {NOTA_1, "1"}, {"Boletos a la venta", "2"},
                {"Monday 10 de March de 2025"}, {"Visita a una escuela", "3"},
                {"Monday 03 de March de 2025"}, {"Nuevo uniforme", "4"}};
        assertEquals(esperado.length, lista.getCount());
        for (int posicion = 0; posicion < esperado.length; posicion++) {
            lista.setSelection(posicion);
            Pruebas.esperar(() -> true);
            View vista = lista.getChildAt(posicion - lista.getFirstVisiblePosition());
            assertEquals(esperado[posicion][0], Pruebas.textos(vista).get(0));
            lista.performItemClick(vista, posicion, lista.getItemIdAtPosition(posicion));
            Intent intent = shadowOf(activity).getNextStartedActivity();
            // Date headers start nothing; note rows start the detail screen with their id.
            if (esperado[posicion].length == 1) {
                assertNull(intent);
            } else {
                assertEquals(Integer.parseInt(esperado[posicion][1]), intent.getIntExtra("id_noticia", 0));
            }
        }
    }

    @Test
    public void repleceMesConvierteMesYDiaDeLaSemana() {
        String[] abreviaturas = {"ENE", "FEB", "MAR", "ABR", "MAY", "JUN", "JUL", "AGO", "SEP", "OCT", "NOV", "DIC"};
        String[] esperado = {"Wednesday 01 de January de 2025", "Saturday 01 de February de 2025",
                "Saturday 01 de March de 2025", "Tuesday 01 de April de 2025", "Thursday 01 de May de 2025",
                "Sunday 01 de June de 2025", "Tuesday 01 de July de 2025", "Friday 01 de August de 2025",
                "Monday 01 de September de 2025", "Wednesday 01 de October de 2025",
                "Saturday 01 de November de 2025", "Monday 01 de December de 2025"};
        TimeZone zona = TimeZone.getDefault();
        // The default time zone is global to the JVM, so it is set for this test and restored in
        // finally, leaving other tests unaffected.
        TimeZone.setDefault(TimeZone.getTimeZone("America/Mexico_City"));
        try {
            abrirNoticias();
            NoticiasFm fm = fragmento();
            // Each abbreviation, with day 01 and the year, gives the weekday and the English month
            // name.
            for (int i = 0; i < abreviaturas.length; i++) {
                assertEquals(esperado[i], fm.repleceMes("01", abreviaturas[i], "2025"));
            }
            SimpleDateFormat dia = new SimpleDateFormat("EEEE");
            SimpleDateFormat mes = new SimpleDateFormat("MMMM");
            dia.setTimeZone(TimeZone.getTimeZone("UTC"));
            mes.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date hoy = new Date();
            // A month that is not one of the abbreviations falls back to the current weekday and
            // month names, formatted in UTC.
            assertEquals(dia.format(hoy) + " 05 de " + mes.format(hoy) + " de 2015", fm.repleceMes("05", "Marzo", "2015"));
        } finally {
            TimeZone.setDefault(zona);
        }
    }

    @Test
    public void sinRedAvisaYMuestraLaBaseIncluida() {
        // With the network off before launch, the section shows its alert toast and the bundled
        // database, which holds no notes.
        Pruebas.sinRed();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        lista = activity.findViewById(R.id.noticias_list);
        Pruebas.esperar(() -> lista.getAdapter() != null);

        View aviso = ShadowToast.getLatestToast().getView();
        assertEquals(R.id.lytLayout, aviso.getId());
        assertEquals(Arrays.asList("Sin conexión a internet. Se muestran los datos guardados."), Pruebas.textos(aviso));
        assertEquals(0, lista.getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.noticias_loadingPanel).getVisibility());
    }

    @Test
    public void sinRedConservaLaBaseDescargada() {
        abrirNoticias();
        // The database downloaded on the first load stays in place, so reopening the section
        // offline still lists all seven rows.
        Pruebas.sinRed();
        Pruebas.seccion(activity, 0);
        mostrarLista();
        assertNotNull(ShadowToast.getLatestToast());
        assertEquals(7, lista.getCount());
        assertEquals(NOTA_1, Pruebas.textos(lista).get(1));
    }

    @Test
    public void descargaFallidaConservaLaBaseMuestraLasNotasYDetieneElRefresco() throws Exception {
        abrirNoticias();
        NoticiasFm fm = fragmento();
        // A local server on a free loopback port accepts a single connection.
        try (ServerSocket servidor = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                try (Socket s = servidor.accept()) {
                    BufferedReader pedido = new BufferedReader(new InputStreamReader(s.getInputStream()));
                    // Reads request lines up to the blank line that ends the headers.
                    while (!pedido.readLine().isEmpty()) {
                    }
                    // The chunked response announces a chunk far longer than the bytes that
                    // follow, and the socket closes after them, so the client sees the download
                    // end early.
                    s.getOutputStream().write(("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n"
                            + "1000\r\nSQLite format 3").getBytes(StandardCharsets.US_ASCII));
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }).start();
            String cortada = "http://" + servidor.getInetAddress().getHostAddress() + ":" + servidor.getLocalPort() + "/Monarcas.sqlite";
            // The first route names a file that does not exist and the second names the local
            // server. The route is each assertion's message, so a failure names its case.
            for (String ruta : new String[]{"https://downloads.example/sqlite/no-existe.sqlite", cortada}) {
                // Refreshing is switched on and the current adapter remembered, so the checks can
                // see the refresh stop and a new adapter appear.
                fm.swipeView.setRefreshing(true);
                Pruebas.esperar(() -> true);
                Object anterior = lista.getAdapter();

                DescargaDB descarga = new DescargaDB();
                // rutaDescarga is private, so reflection points the download at this route.
                ReflectionHelpers.setField(descarga, "rutaDescarga", ruta);
                descarga.execute(DB.DB_PATH, fm);
                Pruebas.esperar(() -> descarga.getStatus() == AsyncTask.Status.FINISHED);

                // A new adapter that still has seven rows shows the list was rebuilt from the kept
                // database.
                assertNotSame(ruta, anterior, lista.getAdapter());
                assertEquals(ruta, 7, lista.getCount());
                assertFalse(ruta, fm.swipeView.isRefreshing());
            }
        }
    }
}
