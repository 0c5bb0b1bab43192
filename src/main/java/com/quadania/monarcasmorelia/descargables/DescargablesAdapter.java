/*
 * Feeds a grid or list with one image view per URL string in imagenes_list. Each view is loaded
 * through ImageLoader, which shows a wallpaper placeholder first. New cells are sized to half the
 * screen's width and half its height, and recycled views are reused with only their image
 * replaced.
 */
package com.quadania.monarcasmorelia.descargables;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.quadania.monarcasmorelia.R;
import com.quadania.monarcasmorelia.utilidades.ImageLoader;
import com.quadania.monarcasmorelia.utilidades.utilidades;

import java.util.ArrayList;

public class DescargablesAdapter extends BaseAdapter {
	Context context;
	int[] dimencionesDispositivo;
	float mScale;
	ArrayList<String> imagenes_list;
	ImageLoader imageLoader;
	
	public DescargablesAdapter (Context con, ArrayList<String> imgs){
		context=con;
		imagenes_list=imgs;
		  imageLoader=new ImageLoader(context.getApplicationContext());
		  
	      dimencionesDispositivo=utilidades.anchoYAltoDispositivo(context);
		  
		
	}

	
	@Override
	public int getCount() {
		return imagenes_list.size();
	}

	@Override
	public Object getItem(int index) {
		// Returns the position itself, not the URL, so callers must read imagenes_list with it.
		return index;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN) @Override
	public View getView(int index, View view, ViewGroup viewGroup) {
		ImageView imageView;
		// Sets the placeholder on the shared loader before each DisplayImage call.
		imageLoader.stub_id=R.mipmap.fondo_wallpapers;
		
		DisplayMetrics displaymetrics = new DisplayMetrics();
		
	    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	    wm.getDefaultDisplay()
	               .getMetrics(displaymetrics);
	    // The screen is measured on every call. For a 1080×1920 display, new cells are 540×960.
	    int altoDispositivo = displaymetrics.heightPixels;
	    int anchoDispositivo = displaymetrics.widthPixels;

		
		
		
        	
           
        	
        	// A recycled view keeps the size and scale type set when it was created.
        	if(view!=null){
        		imageView=(ImageView)view;
        		
        	}else{
        		imageView=new ImageView(context);
    			
        		imageView.setLayoutParams(new AbsListView.LayoutParams((anchoDispositivo/2), (altoDispositivo/2)));
                
        		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setPadding(0,0,0,0);
                imageView.getAdjustViewBounds();
               
                

        	}
        	
        	// Binds the URL at this position to the view, whether it is new or recycled.
        	imageLoader.DisplayImage(imagenes_list.get(index), imageView);
        
        return imageView;


	}
	

}
