/*
 * Relies on native graphics mode, so drawing the decor view into a bitmap produces real pixels.
 * The adapter wait, the one-second sleep and the always-true wait run in that order before
 * anything is read.
 */
package com.quadania.monarcasmorelia;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start here (README): opens MainActivity as a phone would, lets its background work
 * finish, prints the texts on the screen and writes its picture to target/inicio.png.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IniciarApp {

    @Test
    public void iniciar() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ListView noticias = activity.findViewById(R.id.noticias_list);
        Pruebas.esperar(() -> noticias.getAdapter() != null);
        // The real-time sleep gives background threads time to finish before the always-true wait
        // below.
        Thread.sleep(1000);
        Pruebas.esperar(() -> true);

        View pantalla = activity.getWindow().getDecorView();
        for (String texto : Pruebas.textos(pantalla)) {
            System.out.println(texto);
        }
        Bitmap imagen = Bitmap.createBitmap(pantalla.getWidth(), pantalla.getHeight(), Bitmap.Config.ARGB_8888);
        pantalla.draw(new Canvas(imagen));
        // The path is relative to the working directory, and FileOutputStream throws if the target
        // directory does not exist.
        File archivo = new File("target/inicio.png");
        try (FileOutputStream salida = new FileOutputStream(archivo)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            imagen.compress(Bitmap.CompressFormat.PNG, 100, salida);
        }
        System.out.println("Pantalla guardada en " + archivo.getAbsolutePath());
    }
}
