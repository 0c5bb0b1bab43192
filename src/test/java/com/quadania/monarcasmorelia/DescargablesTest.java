/*
 * Drives the downloads section end to end under Robolectric. A helper launches MainActivity,
 * switches to section 5 and clicks a grid cell, and the tests build the wallpaper viewer from the
 * intent that click started. One test checks the intent's extras and the viewer's pager. One
 * checks that pausing and resuming the activity cancels the section's pending request. One saves a
 * wallpaper through the long-press menu and closes the viewer. The grid is expected to hold ten
 * wallpapers, and viewer pages are found by their position tag.
 */
package com.quadania.monarcasmorelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.quadania.monarcasmorelia.descargables.DescargablesFm;
import com.quadania.monarcasmorelia.descargables.DescargablesVisorW;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(AppTestRunner.class)
public class DescargablesTest {

    /**
     * Returns the intent started by the grid click. The first getNextStartedActivity removes the
     * activity started at launch, so the second returns only what the click started. Waiting for
     * ten items keeps the click from landing before the grid is filled.
     */
    private static Intent abrirWallpaper(int posicion) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(activity).getNextStartedActivity();
        Pruebas.seccion(activity, 5);
        GridView rejilla = activity.findViewById(R.id.descargables_gv);
        Pruebas.esperar(() -> rejilla.getAdapter().getCount() == 10);
        rejilla.performItemClick(null, posicion, posicion);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void laRejillaAbreElVisorEnElWallpaperElegido() {
        Intent intent = abrirWallpaper(4);
        assertEquals(DescargablesVisorW.class.getName(), intent.getComponent().getClassName());
        assertEquals(4, intent.getIntExtra("posicion", -1));
        List<String> esperadas = new ArrayList<>();
        // The expected list is built in grid order, so position 4 in the intent names the fifth
        // file.
        for (String archivo : new String[]{"wall1a", "wall1b", "wall1c", "wall1d", "wall2a", "wall2b", "wall3a", "wall3b", "wall3c", "wall3d"}) {
            esperadas.add("http://www.club-app.example/media/img/jugadores/" + archivo + ".png");
        }
        assertEquals(esperadas, intent.getStringArrayListExtra("lista_imaganes"));

        DescargablesVisorW visor = Robolectric.buildActivity(DescargablesVisorW.class, intent).setup().get();
        ViewPager paginas = visor.findViewById(R.id.descargas_wallp_img);
        assertEquals(10, paginas.getAdapter().getCount());
        assertEquals(4, paginas.getCurrentItem());
        // The page for position 4 is found by its tag 4 and must end up showing a bitmap.
        Pruebas.esperar(() -> ((ImageView) paginas.findViewWithTag(4)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void alVolverCancelaElPedidoAnterior() {
        ActivityController<MainActivity> controlador = Robolectric.buildActivity(MainActivity.class).setup();
        DescargablesFm fragmento = Pruebas.seccion(controlador.get(), 5);
        // The private field task holds the section's request. It is read before the pause so the
        // check applies to the request that was already running, not to one started on resume.
        AsyncTask<?, ?, ?> anterior = ReflectionHelpers.getField(fragmento, "task");
        controlador.pause().resume();
        assertTrue(anterior.isCancelled());
    }

    @Test
    public void guardaElWallpaperConUnaPulsacionLargaYCierra() {
        DescargablesVisorW visor = Robolectric.buildActivity(DescargablesVisorW.class, abrirWallpaper(2)).setup().get();
        ViewPager paginas = visor.findViewById(R.id.descargas_wallp_img);
        View pagina = paginas.findViewWithTag(2);
        assertTrue(pagina.performLongClick());
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Guardar", menu.getListView().getAdapter().getItem(0).toString());
        shadowOf(menu).clickOnItem(0);

        assertEquals("Se guardó correctamente", ShadowToast.getTextOfLatestToast());
        List<ShadowContentResolver.InsertStatement> guardadas = shadowOf(visor.getContentResolver()).getInsertStatements();
        assertEquals(1, guardadas.size());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, guardadas.get(0).getUri());
        // An empty list of deleted uris means the new media store entry is kept after the insert.
        assertTrue(shadowOf(visor.getContentResolver()).getDeletedUris().isEmpty());

        visor.findViewById(R.id.descargas_cerrar_btn).performClick();
        assertTrue(visor.isFinishing());
    }
}
