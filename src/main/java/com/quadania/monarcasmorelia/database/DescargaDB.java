package com.quadania.monarcasmorelia.database;

import android.os.AsyncTask;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * params[0] is the destination path as a String; params[1] is the object whose actualizaDatos() is
 * called.
 */
public class DescargaDB extends AsyncTask<Object, Integer, Boolean>{
	private String rutaDescarga="https://downloads.example/sqlite/Monarcas.sqlite";
	private Object obj;
	private boolean fallo=false;
		
	@Override
	protected Boolean doInBackground(Object... params) {
		Boolean descargoBien = false;
		obj=params[1];
		
		try{
			
			
			URL url = new URL(rutaDescarga);
			URLConnection con = url.openConnection();
			// Only the connect wait is limited to 10 s.
			con.setConnectTimeout(10000);
			HttpURLConnection http = (HttpURLConnection) con;
			
			// Any status other than 200 returns false, and onPostExecute then does not call
			// actualizaDatos.
			if(http.getResponseCode() == HttpURLConnection.HTTP_OK){

				InputStream is = http.getInputStream();
				// Writes straight over the database file at the given path.
				OutputStream os=new FileOutputStream((String)params[0]);
				byte[] buffer=new byte[1024];
				int length;
				StringBuilder r=new StringBuilder();
				
				while((length=is.read(buffer))>0){
					os.write(buffer, 0, length);
				}

				os.flush();
				os.close();
				is.close();
				
				descargoBien=true;
				return descargoBien;
		
				
				
			}
		}catch(Exception ex){
			Log.d("DESCARGADB",":"+ex.getMessage());
			// On failure, the existing data is shown: onPostExecute calls actualizaDatos on the UI
			// thread.
			fallo=true;
		}
		return descargoBien;
		}
	
	@Override
	protected void onPostExecute(Boolean result){
		
		if(result || fallo){
		try{
			Method method = obj.getClass().getMethod(
					"actualizaDatos");
					method.invoke(obj);
		}catch (Exception ex) {

			Log.d("DESCARGADB" , "ERROR AL MOTRAR FRAGMENT: " +ex.toString());
		}
			
		}

}
	}
