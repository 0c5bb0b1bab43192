package com.quadania.monarcasmorelia.database;

import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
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
		
	@Override
	protected Boolean doInBackground(Object... params) {
		Boolean descargoBien = false;
		obj=params[1];
		
		try{
			
			
			URL url = new URL(rutaDescarga);
			URLConnection con = url.openConnection();
			// The connect wait and each read wait are limited to 10 s.
			con.setConnectTimeout(10000);
			con.setReadTimeout(10000);
			HttpURLConnection http = (HttpURLConnection) con;
			
			// Any status other than 200 returns false, and onPostExecute then shows the saved
			// data.
			if(http.getResponseCode() == HttpURLConnection.HTTP_OK){

				InputStream is = http.getInputStream();
				// Writes to a file beside the database, which takes the database's place only once
				// the whole download has arrived, so a failed download leaves the saved data whole.
				File descarga=new File((String)params[0]+".descarga");
				OutputStream os=new FileOutputStream(descarga);
				byte[] buffer=new byte[1024];
				int length;
				
				while((length=is.read(buffer))>0){
					os.write(buffer, 0, length);
				}

				os.flush();
				os.close();
				is.close();
				
				descargoBien=descarga.renameTo(new File((String)params[0]));
				return descargoBien;
		
				
				
			}
		}catch(Exception ex){
			Log.d("DESCARGADB",":"+ex.getMessage());
			// On failure, the existing data is shown: onPostExecute calls actualizaDatos on the UI
			// thread.
		}
		return descargoBien;
		}
	
	/**
	 * Shows the data whether or not the download worked: the new copy, or else the saved one.
	 */
	@Override
	protected void onPostExecute(Boolean result){
		
		try{
			Method method = obj.getClass().getMethod(
					"actualizaDatos");
					method.invoke(obj);
		}catch (Exception ex) {

			Log.d("DESCARGADB" , "ERROR AL MOTRAR FRAGMENT: " +ex.toString());
		}

}
	}
