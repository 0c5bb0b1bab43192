/*
 * Holds one eagerly created, process-wide instance whose public lista field callers share and
 * assign directly.
 */
package com.quadania.monarcasmorelia.videos;

import java.util.ArrayList;
import java.util.HashMap;

public class Singleton {
    private static Singleton INSTANCE = new Singleton();

    public ArrayList<HashMap<String, String>> lista;

    private Singleton() { }

    public static Singleton getInstance(){
        return INSTANCE;
    }
}
