package com.quadania.monarcasmorelia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Test helpers: wait for background work (AsyncTasks, image loads) while running the main looper,
 * show a section, go offline, and read the texts a screen shows.
 */
public final class Pruebas {

    private Pruebas() {
    }

    /** Runs the main looper until the condition holds; fails after 20 s. */
    public static void esperar(BooleanSupplier condicion) {
        long limite = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condicion.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > limite) {
                throw new AssertionError("La condición no se cumplió a tiempo");
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Shows the menu's section at that position and returns its fragment. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T seccion(MainActivity activity, int posicion) {
        activity.mostrarSeccion(posicion);
        activity.getFragmentManager().executePendingTransactions();
        return (T) activity.getFragmentManager().findFragmentById(R.id.main_contenedor);
    }

    /** No active network from now on. */
    public static void sinRed() {
        Context contexto = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) contexto.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** The texts of the shown TextViews under the view, in layout order. */
    public static List<String> textos(View vista) {
        List<String> textos = new ArrayList<>();
        if (vista.getVisibility() != View.VISIBLE) {
            return textos;
        }
        if (vista instanceof TextView && ((TextView) vista).getText().length() > 0) {
            textos.add(((TextView) vista).getText().toString());
        }
        if (vista instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++) {
                textos.addAll(textos(((ViewGroup) vista).getChildAt(i)));
            }
        }
        return textos;
    }
}
