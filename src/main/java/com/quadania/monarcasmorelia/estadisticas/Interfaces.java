/*
 * Defines the callback pair a background request uses to return either the full response text on
 * success or an error message.
 */
package com.quadania.monarcasmorelia.estadisticas;

public class Interfaces {

    // ---------------------------------------------------------------------------------------------
    // PRIMER INTERFACE
    // ---------------------------------------------------------------------------------------------
    public interface onServiceListener {
        void onServiceSucces(String response);
        void onServiceError(String error);
    }

}
