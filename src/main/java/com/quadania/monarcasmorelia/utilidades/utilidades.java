/*
 * Static helpers that turn text into a lowercase, dash-separated slug without accents or
 * punctuation, read the default display's pixel size, download a URL into one fixed file in
 * app-private storage, and insert a bitmap into the device's media store. The methods share no
 * state. The download and gallery helpers catch every exception, log it, and report success
 * through their boolean result.
 */
package com.quadania.monarcasmorelia.utilidades;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class utilidades {

    //optimiza una cadena para SEO
    public static String optimizeSeo(String cadena){
        String salida;

        // A null cadena throws NullPointerException here, before any mapping is done.
        salida =cadena.toLowerCase();
        String original="áàäéèëíìïóòöúùüñÁÀÄÉÈËÍÌÏÓÒÖÚÙÜÑçÇ";
        String ascii="aaaeeeiiiooouuunAAAEEEIIIOOOUUUNcC";
        // original and ascii are index-aligned: character i of one maps to character i of the
        // other. Both have the same length, which keeps ascii.charAt(i) in range.
        for(int i=0;i<original.length();i++){
            salida = salida.replace(original.charAt(i),ascii.charAt(i));
        }
        // Spaces become dashes before punctuation is stripped. "¡Hola, Señor!" becomes "¡hola,
        // senor!", then "¡hola,-senor!", and finally "hola-senor". Characters not listed here,
        // such as digits or "@", pass through unchanged.
        salida = salida.replace(" ","-");
        //quitamos signos de puntuación
        salida = salida.replace("!","");
        salida = salida.replace("¡","");
        salida = salida.replace(":","");
        salida = salida.replace(":","");
        salida = salida.replace("\"","");
        salida = salida.replace("'","");
        salida = salida.replace("&","");
        salida = salida.replace("/","");
        salida = salida.replace("$","");
        salida = salida.replace("(","");
        salida = salida.replace(")","");
        salida = salida.replace("%","");
        salida = salida.replace("#","");
        salida = salida.replace("*","");
        salida = salida.replace("+","");
        salida = salida.replace(".","");
        salida = salida.replace(",","");
        salida = salida.replace("?","");
        salida = salida.replace("¿","");
        salida = salida.replace("“","");
        salida = salida.replace("”","");

        return salida;
    }

    /**
     * Returns {width, height} in pixels as filled in by Display.getSize for the default display,
     * so the two values follow the current screen orientation.
     */
    public static int[] anchoYAltoDispositivo(Context context){
        int[] regreso= new int[2];
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        Point size = new Point();
        display.getSize(size);
        regreso [0]= size.x;
        regreso [1] = size.y;
        return regreso;
    }

    /**
     * Streams the body at path into imagen.png inside the private directory given by
     * getDir("filesdir"), replacing any earlier copy. It returns true only after the whole body
     * has been written and both streams closed.
     */
    public static boolean descargarYGuardarArchivo(Context context, String path){
        boolean regreso = false;
        InputStream is;
        BufferedInputStream br = null;
        FileOutputStream outputStream = null;
        try {
            URL url = new URL(path);
            URLConnection urlCon = url.openConnection();
            // Connecting may take up to 10 seconds, and each read may stall up to 5 seconds,
            // before a timeout exception sends control to the catch block.
            urlCon.setReadTimeout(5000);
            urlCon.setConnectTimeout(10000);

            is = urlCon.getInputStream();
            br = new BufferedInputStream(is, 5*1024);

            // Every call writes to the same file name, so a later download overwrites the earlier
            // one.
            File archivo= new File(context.getDir("filesdir", Context.MODE_PRIVATE) + "/imagen.png");

            // Deleting and recreating the file starts it empty. If the copy then fails, whatever
            // bytes were written stay in the file and the method returns false.
            if (archivo.exists()){
                archivo.delete();
            }
            archivo.createNewFile();
            outputStream = new FileOutputStream(archivo);
            byte buff[] = new byte[5*1024];
            int len;
            // read returns -1 at end of stream. Only the first len bytes of each 5 KB chunk are
            // written, because the final chunk is usually shorter than the buffer.
            while ((len = br.read(buff)) != -1) {
                outputStream.write(buff, 0, len);
            }
            //limpiamos
            outputStream.flush();
            outputStream.close();
            br.close();
            regreso = true;
        } catch (Exception e) {
            Log.d("UTILIDADES", "ERROR AL DESCARGAR ARCHIVO CON PATH:"+path+"   -->"+e.getMessage());
        } finally {
            // Closes both streams when the copy stopped partway; closing again is harmless.
            try { if (outputStream != null) outputStream.close(); if (br != null) br.close(); } catch (Exception e) {}
        }
        return regreso;
    }

    /**
     * Saves bm through MediaStore.Images.Media.insertImage with an empty description and the title
     * "M-" plus a yyMMddHHmmss timestamp, which is twelve digits from the two-digit year down to
     * seconds. Two saves within the same second get the same title.
     */
    public static boolean agregarImagenAGalleria(Bitmap bm, Context context){
        boolean r = false;
        try {
            //generamos nombre de imagen
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat formateador = new SimpleDateFormat("yyMMddHHmmss");
            String nombre_imagen=formateador.format(calendar.getTime());
            //insertamos la imagen en la galeria con ese nombre
            android.provider.MediaStore.Images.Media.insertImage(
               context.getContentResolver(), bm, "M-"+nombre_imagen, "");
            // r becomes true once insertImage returns without throwing, whatever value it returns.
            r = true;
        } catch (Exception ex) {
            Log.d("UTILIDADES", "ERROR AL GUARDAR IMAGEN" + ex.getMessage());
        }
        return r;
    }
}
