/*
 * Checks navigation in MainActivity. The menu button opens the drawer, and each drawer entry swaps
 * the fragment in the main container. The tutorial starts only on the first launch and closes from
 * its last page. Pending fragment transactions are executed before each check, so a swap that was
 * just committed is seen.
 */
package com.quadania.monarcasmorelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ListView;

import com.quadania.monarcasmorelia.calendario.CalendarioFm;
import com.quadania.monarcasmorelia.descargables.DescargablesFm;
import com.quadania.monarcasmorelia.estadisticas.EstadisticasFm;
import com.quadania.monarcasmorelia.jugadores.JugadoresFm;
import com.quadania.monarcasmorelia.noticias.NoticiasFm;
import com.quadania.monarcasmorelia.videos.VideosFM;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.time.Duration;

@RunWith(AppTestRunner.class)
public class InicioTest {

    private static Fragment seccionMostrada(MainActivity activity) {
        activity.getFragmentManager().executePendingTransactions();
        return activity.getFragmentManager().findFragmentById(R.id.main_contenedor);
    }

    @Test
    public void elMenuAbreCadaSeccion() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(seccionMostrada(activity) instanceof NoticiasFm);

        DrawerLayout drawer = activity.findViewById(R.id.main_drawer);
        activity.findViewById(R.id.main_menu_btn).performClick();
        // Forty steps of computeScroll, each followed by 20 ms of looper time, run the drawer
        // animation through 800 ms of simulated time before the open check.
        for (int i = 0; i < 40; i++) {
            drawer.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        ListView secciones = activity.findViewById(R.id.main_secciones_lv);
        Class<?>[] esperadas = {NoticiasFm.class, CalendarioFm.class, JugadoresFm.class,
                EstadisticasFm.class, VideosFM.class, DescargablesFm.class};
        assertEquals(esperadas.length, secciones.getAdapter().getCount());
        // Going from the last entry down means every click replaces a different fragment. Starting
        // at index 0 would pass trivially, because NoticiasFm is already the launch section.
        for (int i = esperadas.length - 1; i >= 0; i--) {
            secciones.performItemClick(null, i, i);
            assertEquals(esperadas[i], seccionMostrada(activity).getClass());
        }
        // The adapter's items are the section titles as shown.
        assertEquals("Estadísticas", secciones.getAdapter().getItem(3));
    }

    @Test
    public void elTutorialSaleSoloEnElPrimerInicioYSuBotonLlevaALaApp() {
        MainActivity primera = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent tutorial = shadowOf(primera).getNextStartedActivity();
        assertEquals(TutorialActivity.class.getName(), tutorial.getComponent().getClassName());
        // The second launch starts nothing, so the first-launch state carries over between
        // activities within one test.
        MainActivity segunda = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(shadowOf(segunda).getNextStartedActivity());

        TutorialActivity activity = Robolectric.buildActivity(TutorialActivity.class, tutorial).setup().get();
        ViewPager paginas = activity.findViewById(R.id.tutorial_vp);
        assertEquals(7, paginas.getAdapter().getCount());
        assertEquals(View.GONE, paginas.findViewById(R.id.tutorial_iniciar_btn).getVisibility());
        // Jumps without animation to the last of the seven pages, the only page where the start
        // button is expected to be visible.
        paginas.setCurrentItem(6, false);
        Pruebas.esperar(() -> true);
        View boton = null;
        // The pager keeps neighboring pages as children too, each with its own copy of the button,
        // so the loop picks the one that is visible.
        for (int i = 0; i < paginas.getChildCount(); i++) {
            View b = paginas.getChildAt(i).findViewById(R.id.tutorial_iniciar_btn);
            if (b.getVisibility() == View.VISIBLE) {
                boton = b;
            }
        }
        assertFalse(activity.isFinishing());
        boton.performClick();
        assertTrue(activity.isFinishing());
    }
}
