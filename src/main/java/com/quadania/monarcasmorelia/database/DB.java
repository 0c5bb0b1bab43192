/*
 * Sets up the local SQLite copy of the data when a DB is built and then has the caller object
 * refresh its screen. Online, it makes sure a readable database file exists, copying the bundled
 * asset if needed, and then starts DescargaDB to replace it with a downloaded copy. DescargaDB's
 * onPostExecute then calls the caller's actualizaDatos. Offline, it shows a connectivity toast,
 * copies the asset if needed and calls actualizaDatos at once through mostrarDbExistente. DB_PATH
 * is static and set only by the constructor, so checkIfDataBaseExist depends on a DB having been
 * built first.
 */
package com.quadania.monarcasmorelia.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.quadania.monarcasmorelia.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;

public class DB extends SQLiteOpenHelper{
	
	public static String DB_PATH;
	private static String DB_NAME="Monarcas.sqlite";
	private Object obj;
	

	public DB (Context context,Object object) {
		super(context,DB_NAME, null, 1);
		obj=object;
		
		// Swaps "files" for "databases" in the app's files directory path, e.g.
		// /data/user/0/pkg/files becomes /data/user/0/pkg/databases/Monarcas.sqlite.
		DB_PATH=context.getFilesDir().getAbsolutePath().replace("files", "databases")+File.separator+DB_NAME;
		
		
		Boolean existeconexion = existeConectividad(context);
		
		if(existeconexion){
			
			if(checkIfDataBaseExist() == false){
				// If the asset copy fails while online, neither the download nor actualizaDatos
				// runs.
				Boolean se_copio  = copyDataBase(context);
				if(se_copio){
					//descargar db actualizada
					DescargaDB descargaDB=new DescargaDB();
					descargaDB.execute(DB_PATH,obj);
				}
			}else{
				//descargar db actualizada
				DescargaDB descargaDB=new DescargaDB();
				descargaDB.execute(DB_PATH,obj);
				
				
			}
			
		}else{
			alertaConectividad(context);
			
			if(checkIfDataBaseExist() == false){
				copyDataBase(context);
			}
			
			// No download runs offline, so the caller is refreshed here from whatever copy is on
			// the device.
			mostrarDbExistente();
		}
		
		

		
	}
	
	/**
	 * Looks up a public no-argument method named actualizaDatos on the caller and invokes it. A
	 * missing method, a null caller or an exception thrown inside it is only logged.
	 */
	public void mostrarDbExistente(){
		try{
			Method method = obj.getClass().getMethod(
					"actualizaDatos");
					method.invoke(obj);
		}catch(Exception ex){
			Log.d("DB" , "ERROR AL MOSTRAR FRAGMENT: "+ex.getMessage());
		}
		
	} 
	
	/**
	 * Returns true only when the file exists and opens read-only. A file that exists but can't be
	 * opened counts as absent, so the constructor copies the asset over it.
	 */
	public static boolean checkIfDataBaseExist(){
		boolean regreso=false;
		
		try{
			File dbfile = new File(DB_PATH);
			
			if(dbfile.exists()){
				try{
					
					SQLiteDatabase siConecta= SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READONLY );
					siConecta.close();
					regreso=true;
					
				}catch(SQLiteException ex){
					Log.d("DB", "NO SE PUDO ABRIR LA BASE DE DATOS: "+ex.getMessage());
					
				}
				
			}
		
			
			
		}catch(SQLiteException ex){
			Log.d("DB" , "BASE DE DATOS INEXISTENTE: "+ex.getMessage());
		}
		
		return regreso;
	}
	
	private boolean copyDataBase(Context context){
		
		// Makes the helper create the databases directory and an empty file, so that
		// FileOutputStream has a parent directory, and closes it. The asset bytes then replace
		// that file.
		this.getReadableDatabase().close();
		
		boolean se_creo=false;
		
		try{
			InputStream myInput =context.getAssets().open(DB_NAME);
			String outFileName=DB_PATH;
			
			OutputStream myOutput = new FileOutputStream(outFileName);
			// Copies in 1 KB chunks until read returns 0 or -1 at the end of the asset.
			byte[] buffer=new byte[1024];
			int length;
			
			while((length=myInput.read(buffer))>0){
				myOutput.write(buffer, 0, length);
			}

			myOutput.flush();
			myOutput.close();
			myInput.close();
			
			// Set only after every byte is written and both streams are closed. Any exception
			// before that returns false.
			se_creo=true;
			
			Log.d("DB","SE TERMINO DE COPIAR");
			
		}catch(Exception ex){
			Log.d("DB","ERROR AL COPIAR DB A DATA: "+ex.toString());
			
		}
		
		return se_creo;
	}

	/**
	 * Left empty because the tables come from the copied asset, not from SQL run here.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		
		
		
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
		
		
	}


	/**
	 * Returns false when there is no active network, e.g. with every network switched off, or when
	 * it isn't connected.
	 */
	public static boolean existeConectividad(Context context) {
		ConnectivityManager connMgr = (ConnectivityManager) 
				context.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

				if (networkInfo != null && networkInfo.isConnected()) {
					
					return true;
					
				}else{
					return false;

				}
}
	public static void alertaConectividad(Context context){
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Only the inner lytLayout view becomes the toast's view, shown at the top for the long
		// duration.
		View layout = inflater.inflate(R.layout.alerta_conectividad, null);
		View linearLayout = layout.findViewById(R.id.lytLayout);
		 
		Toast toast = new Toast(context.getApplicationContext());
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(linearLayout);  
		toast.setGravity(Gravity.TOP, 0, 0);
		toast.show();
	}

	}
