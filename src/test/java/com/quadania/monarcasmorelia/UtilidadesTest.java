/*
 * Robolectric tests of the utilidades helpers: downloading a URL into a private file and reporting
 * success, reporting the device's pixel width and height under a configured screen qualifier, and
 * turning free text into a lowercase, hyphenated ASCII slug.
 */
package com.quadania.monarcasmorelia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.quadania.monarcasmorelia.utilidades.utilidades;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(AppTestRunner.class)
public class UtilidadesTest {

    private static final String JUGADORES = "http://www.club-app.example/media/img/jugadores/";

    @Test
    public void descargarYGuardarArchivo() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The download is expected under the fixed name imagen.png in the app's private filesdir
        // directory, whatever the URL's file name.
        File imagen = new File(context.getDir("filesdir", Context.MODE_PRIVATE), "imagen.png");

        assertTrue(utilidades.descargarYGuardarArchivo(context, JUGADORES + "jugador1.png"));
        // The expected bytes are read from stubs/data/HOST/PATH, the same file the stub server
        // answers for this URL, so the comparison needs the working directory to be the project
        // root.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/data/www.club-app.example/media/img/jugadores/jugador1.png")),
                Files.readAllBytes(imagen.toPath()));

        // A path with no file gets a 404 from the stub server, and the helper must then return
        // false.
        assertFalse(utilidades.descargarYGuardarArchivo(context, JUGADORES + "no-existe.png"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-port-xhdpi")
    public void anchoYAltoDispositivo() {
        // A 360 dp by 640 dp portrait screen at xhdpi density (2.0) gives 360 × 2 = 720 by 640 × 2
        // = 1280 pixels.
        assertArrayEquals(new int[]{720, 1280}, utilidades.anchoYAltoDispositivo(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void optimizeSeo() {
        assertEquals("cancion-nandu", utilidades.optimizeSeo("Canción Ñandú"));
        assertEquals("hola-mundo", utilidades.optimizeSeo("¡Hola, mundo!"));
        // Punctuation, including curly quotes and the slash, is dropped rather than turned into a
        // hyphen, so "(1/2)" becomes "12".
        assertEquals("que-paso-en-el-estadio-12", utilidades.optimizeSeo("¿Qué pasó en el “Estadio” (1/2)?"));
        assertEquals("pinguino-aguila-cafe", utilidades.optimizeSeo("PINGÜINO Águila Café"));
    }
}
