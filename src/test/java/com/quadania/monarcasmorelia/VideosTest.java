package com.quadania.monarcasmorelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quadania.monarcasmorelia.videos.VideosFM;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Arrays;

@RunWith(AppTestRunner.class)
public class VideosTest {

    /**
     * A complete playlist item: snippet title, medium thumbnail URL and resourceId video id.
     */
    private static final String ENTRADA = "{\"snippet\":{\"title\":\"Gol\",\"thumbnails\":{\"medium\":{\"url\":"
            + "\"https://i.ytimg.com/vi/aB3dE5gH7jK/mqdefault.jpg\"}},\"resourceId\":{\"videoId\":\"aB3dE5gH7jK\"}}}";
    /**
     * The same shape as ENTRADA, but snippet has no title.
     */
    private static final String SIN_TITULO = "{\"snippet\":{\"thumbnails\":{\"medium\":{\"url\":"
            + "\"https://i.ytimg.com/vi/Qw9rT2yU4iO/mqdefault.jpg\"}},\"resourceId\":{\"videoId\":\"Qw9rT2yU4iO\"}}}";

    private static VideosFM abrirVideos(MainActivity activity) {
        return Pruebas.seccion(activity, 4);
    }

    private static String videoCargado(MainActivity activity) {
        activity.getFragmentManager().executePendingTransactions();
        FrameLayout reproductor = activity.findViewById(R.id.videos_iv);
        return reproductor.getChildCount() == 0 ? null : ((TextView) reproductor.getChildAt(0)).getText().toString();
    }

    private static void respuesta(VideosFM fragmento, String json) throws Exception {
        // The task is a non-static inner class, so its constructor takes the enclosing VideosFM.
        // onPostExecute runs here synchronously on the test thread, with no doInBackground and no
        // network.
        Class<?> tarea = Class.forName(VideosFM.class.getName() + "$descargarVideos");
        Constructor<?> constructor = tarea.getDeclaredConstructor(VideosFM.class);
        constructor.setAccessible(true);
        Method onPostExecute = tarea.getDeclaredMethod("onPostExecute", String.class);
        onPostExecute.setAccessible(true);
        onPostExecute.invoke(constructor.newInstance(fragmento), json);
    }

    @Test
    public void listaLosVideosYCargaElElegido() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        abrirVideos(activity);
        ListView lista = activity.findViewById(R.id.videos_lv);
        // The list is filled asynchronously, so the looper keeps running until the three rows from
        // the served playlist are laid out.
        Pruebas.esperar(() -> lista.getChildCount() == 3);
        assertEquals(Arrays.asList("Resumen Jornada 5: Monarcas 2-1 Atletico Sierra", "Entrenamiento previo a la Jornada 7",
                "Presentacion del nuevo uniforme"), Pruebas.textos(lista));
        assertEquals(View.GONE, activity.findViewById(R.id.videos_loading_panel_pb).getVisibility());
        // The first video of the list is cued without any click.
        assertEquals("aB3dE5gH7jK", videoCargado(activity));
        // Thumbnails load in the background; the wait ends only when each of the three rows holds
        // a BitmapDrawable.
        Pruebas.esperar(() -> {
            for (int i = 0; i < 3; i++) {
                if (!(((ImageView) lista.getChildAt(i).findViewById(R.id.videos_iv)).getDrawable() instanceof BitmapDrawable)) {
                    return false;
                }
            }
            return true;
        });

        // Clicking position 1 (id 1) must cue the second video.
        lista.performItemClick(lista.getChildAt(1), 1, 1);
        assertEquals("Qw9rT2yU4iO", videoCargado(activity));
    }

    @Test
    public void unaEntradaIncompletaDejaSinVideos() throws Exception {
        // The network is off before the activity is built; after that the test expects no adapter
        // on the list until a fed response sets one.
        Pruebas.sinRed();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        VideosFM fragmento = abrirVideos(activity);
        ListView lista = activity.findViewById(R.id.videos_lv);

        // A single entry without a title rejects the whole response: no adapter is set and no
        // video is cued, rather than showing the complete entry alone.
        respuesta(fragmento, "{\"items\":[" + ENTRADA + "," + SIN_TITULO + "]}");
        assertNull(lista.getAdapter());
        assertNull(videoCargado(activity));

        // The same fragment still accepts a later response made only of complete entries: one row,
        // and its id is cued.
        respuesta(fragmento, "{\"items\":[" + ENTRADA + "]}");
        assertEquals(1, lista.getAdapter().getCount());
        assertEquals("aB3dE5gH7jK", videoCargado(activity));
    }
}
