/*
 * Full-screen activity that pages through image URLs. The URL list and start index come from the
 * intent extras "galeria_list" and "posicion". Each page is an ImageView that the inner
 * PagerAdapter creates and fills through ImageLoader. A long press opens a context menu, and its
 * save item copies that view's drawing cache to the phone gallery. The long-press handler stores
 * the pressed view in guardar_imagen, and onContextItemSelected reads it, so saving depends on a
 * long press having set that field first.
 */
package com.quadania.monarcasmorelia.calendario;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.quadania.monarcasmorelia.R;
import com.quadania.monarcasmorelia.utilidades.ImageLoader;
import com.quadania.monarcasmorelia.utilidades.utilidades;

import java.util.ArrayList;

public class CalendarioGaleVisor extends Activity{
    Context context;
    private View guardar_imagen;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before setContentView, otherwise Android throws an
        // exception.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.calendario_detalle_gale_visor);
        context = getBaseContext();
        // setStatusBarColor only exists from API 21, and it takes effect only once
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP ){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.negro));
        }

        Bundle b = getIntent().getExtras();
        // getInt returns 0 if "posicion" is missing, so the viewer falls back to the first image.
        ArrayList<String> galeria_list= b.getStringArrayList("galeria_list");
        int posicion= b.getInt("posicion");
        //declaramos viewpager
        ViewPager galeria_vp = (ViewPager) findViewById(R.id.calendario_det_visor_vp);
        // setCurrentItem with false jumps straight to the chosen page instead of scrolling through
        // the ones before it.
        galeria_vp.setAdapter(new galeVisorAdapter(this, galeria_list, posicion));
        //se establece la posicion, sin animacion de movimiento
        galeria_vp.setCurrentItem(posicion, false);
        //se establece el boton de cerrrar
        Button cerrar_btn= (Button) findViewById(R.id.calendario_cerrar_btn);
        cerrar_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //set para margenes en boton cerrar si esta orientada verticalmente
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            // These sizes and margins are raw pixels: 180 by 80, with 50 on the left and top. They
            // apply only in portrait, and landscape keeps the layout's own parameters.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(180, 80);
            params.setMargins(50,50,0,0);
            cerrar_btn.setLayoutParams(params);

        }
    }
    //para accion guardar imagen en galeria del celular
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        getMenuInflater().inflate(R.menu.menu_guardar_imagen, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean ret=true;
        switch (item.getItemId()) {
            case R.id.menu_guardar_img:

                // By the time the user picks this item, guardar_imagen holds the page that was
                // long-pressed. Its current drawing is captured as a bitmap.
                guardar_imagen.buildDrawingCache();
                Bitmap bm = guardar_imagen.getDrawingCache();
                //llamada a funcion para agregar imagen a la galleria
                Boolean se_guardo = utilidades.agregarImagenAGalleria(bm,context);
                if(se_guardo){
                    Toast.makeText(this, "Se guard\u00f3 correctamente", Toast.LENGTH_LONG).show();
                }else
                    Toast.makeText(this, "No se guard\u00f3, intente de nuevo",Toast.LENGTH_LONG).show();

                break;
            default:
                // Any other menu item is left to the default handling.
                ret = super.onContextItemSelected(item);
                break;
        }
        return ret;

    }

    class galeVisorAdapter extends PagerAdapter {

        ArrayList<String> imagenes;
        int posicion_select;
        Context context;
        public ImageLoader imageLoader;

        //constructor de clase galeVisorAdapter
        public galeVisorAdapter(Context context, ArrayList<String> lista_imagenes, int posicion) {
            imagenes = lista_imagenes;
            posicion_select = posicion;
            this.context = context;
            //Se inicializa el objeto de carga de imagenes
            imageLoader=new ImageLoader(context.getApplicationContext());
        }

        @Override
        public int getCount() {
            return imagenes.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so a reference
            // comparison is enough.
            return view == ((ImageView) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            ImageView imageView = new ImageView(context);
            // Every page starts with the default_internas placeholder until its URL has loaded.
            this.imageLoader.stub_id=R.mipmap.default_internas;
            this.imageLoader.DisplayImage(imagenes.get(position),imageView);
            imageView.setTag(position);
            ((ViewPager) container).addView(imageView, 0);

            //Se agrego accion para dejar presionado el boton para la opcion de GUARDAR IMAGEN
            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View vi) {
                    // The view is registered and its menu opened at once. onCreateContextMenu then
                    // inflates the save menu for it.
                    registerForContextMenu(vi);
                    openContextMenu(vi);
                    guardar_imagen = vi;
                    return true;
                }
            });

            return imageView;
        }

        /**
         * The object here is the ImageView that instantiateItem returned, so removing it takes the
         * page out of the pager.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((ImageView) object);
        }
    }
}
