/*
 * Full-screen activity that pages through images whose URLs arrive in the intent extras, starting
 * at a given position. Each page is a new ImageView loaded through ImageLoader. A long press opens
 * a context menu whose save item writes that view's current drawing to the gallery through
 * utilidades.agregarImagenAGalleria and reports the result in a toast. The long-click listener
 * stores the pressed view in guardar_imagen, and onContextItemSelected later reads it, so saving
 * always uses the last page long-pressed.
 */
package com.quadania.monarcasmorelia.descargables;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.quadania.monarcasmorelia.R;
import com.quadania.monarcasmorelia.utilidades.ImageLoader;
import com.quadania.monarcasmorelia.utilidades.utilidades;

import java.util.ArrayList;

public class DescargablesVisorW extends Activity {

	private Context context;
	private View guardar_imagen;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before super.onCreate and setContentView, since window features can't be
		// requested once content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		Window window = getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.descargables_visor_w);
		
		// This context is what gets passed to the gallery save.
		context = getBaseContext();
		
		Bundle b = getIntent().getExtras();
		// The launching intent must carry both extras, and the list must sit under the exact key
		// lista_imaganes.
		int posicion = b.getInt("posicion");
		ArrayList<String> lista_imagenes = b.getStringArrayList("lista_imaganes");
		
		ViewPager galeria_vp =(ViewPager) findViewById(R.id.descargas_wallp_img);
		galeria_vp.setAdapter(new mostrarWallpappers(this,lista_imagenes,posicion));
		// false jumps straight to the chosen page without a scroll animation.
		galeria_vp.setCurrentItem(posicion,false);	
		
		
		Button cerrar_btb=(Button)findViewById(R.id.descargas_cerrar_btn);
		
		
		cerrar_btb.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
			
		
		
		
		
		
	}

	public class mostrarWallpappers extends PagerAdapter{
		Context context;
		ArrayList<String> lista_imagenes;
		int posicion_select;
		public ImageLoader imageLoader;
		public mostrarWallpappers(Context context,ArrayList<String> imagenes,int posicion){
			
			lista_imagenes=imagenes;
			posicion_select=posicion;
			
			this.context = context;
			
			imageLoader=new ImageLoader(context.getApplicationContext());
		}

		@Override
		public int getCount() {
			
			return lista_imagenes.size();
		}
		
		@Override
		public boolean isViewFromObject(View view, Object object) {
			
			// Since instantiateItem returns the ImageView itself as the page key, identity
			// comparison is enough.
			return view == ((ImageView) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
		    
		      ImageView imageView = new ImageView(context);
		      imageLoader.stub_id = R.mipmap.fondo_wallpapers;
		      imageLoader.DisplayImage(lista_imagenes.get(position),imageView);
		      imageView.setTag(position);
		      imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		      ((ViewPager) container).addView(imageView, 0);
		      	
		      imageView.setOnLongClickListener(new View.OnLongClickListener() {

					@Override
					public boolean onLongClick(View vi) {
						// The menu is only shown here, and the user's choice arrives later in
						// onContextItemSelected. So guardar_imagen is already set when that choice
						// is handled, even though it is assigned after openContextMenu.
						registerForContextMenu(vi);
						openContextMenu(vi);
						guardar_imagen=vi;
						return true;
					}

					
				});
		      
		      
		      return imageView;
		      
		    }

		/**
		 * Removes the page's view when the pager drops it out of its kept range, so views don't
		 * pile up in the container.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
		    
		    ((ViewPager) container).removeView((ImageView) object);
		  
		}
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_guardar_imagen, menu);
		
		
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {

		
		switch(item.getItemId()){
		 
		case R.id.menu_guardar_img:
			
			// Captures the view as drawn on screen, so the saved bitmap is the FIT_XY-scaled page
			// at the view's size, not the downloaded image file.
			guardar_imagen.buildDrawingCache();   
	    	
	    	Bitmap bm = guardar_imagen.getDrawingCache();
	    				
	    	Boolean se_guardo = utilidades.agregarImagenAGalleria(bm, context);
	    	
	    	
	    	if(se_guardo){
	    		Toast.makeText(this, "Se guardó correctamente", Toast.LENGTH_LONG).show();
	    	
	    	}else{
	    		
	    		Toast.makeText(this, "No se guardó, intente de nuevo", Toast.LENGTH_LONG).show();
	    	
	    	}
            
		
			break;
			
			
		
		default:
			// Items this menu doesn't define are passed on unhandled.
			return super.onContextItemSelected(item);
	}
		// Reached only after the save item, marking the selection as consumed.
		return true;
	
	}

}
