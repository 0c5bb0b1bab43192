/*
 * Shows a full-screen pager over a list of image URLs passed as extras, opening at the given
 * index. Each page is an ImageView filled through ImageLoader. A long press registers and opens a
 * context menu on that view and stores it in guardar_imagen. onContextItemSelected then copies
 * that view's drawing cache to a bitmap, passes it to utilidades.agregarImagenAGalleria, and
 * reports the boolean result in a Toast. The save action therefore relies on a long press having
 * set guardar_imagen first.
 */
package com.quadania.monarcasmorelia.noticias;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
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
import android.widget.LinearLayout;
import android.widget.Toast;

import com.quadania.monarcasmorelia.R;
import com.quadania.monarcasmorelia.utilidades.ImageLoader;
import com.quadania.monarcasmorelia.utilidades.utilidades;

import java.util.ArrayList;

public class NoticiaVisorImagenes extends Activity {

    /**
     * Last long-pressed page; set in onLongClick and read when the save menu item is chosen.
     */
    private View guardar_imagen;
    /**
     * Base context captured in onCreate and handed to the gallery-saving helper.
     */
    private Context context;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        // requestWindowFeature must run before any content is set; called after setContentView, it
        // throws AndroidRuntimeException.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.noticias_visor_internas);
        context = getBaseContext();

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.negro));
        }

        Bundle b = getIntent().getExtras();
        int posicion = b.getInt("posicion");
        // The key is used exactly as spelled here, so the sending activity must use the same
        // string.
        ArrayList<String> lista_imagenes = b.getStringArrayList("lita_imaganes");

        ViewPager galeria_vp = (ViewPager) findViewById(R.id.noticias_galeria_detalle_img);
        galeria_vp.setAdapter(new ImageDetalleAdapter(this, lista_imagenes, posicion));
        // Passing false jumps straight to the chosen page without a scroll animation.
        galeria_vp.setCurrentItem(posicion, false);

        Button cerrar_btn = (Button) findViewById(R.id.noticias_cerrar_btn);
        cerrar_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Only in portrait does the close button get a fixed 180x80 pixel size with left and top
        // margins; landscape keeps the layout's own values.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(180, 80);
            params.setMargins(50, 30, 0, 0);
            cerrar_btn.setLayoutParams(params);
        }

    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_guardar_imagen, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_guardar_img:
                // Captures the view as it is currently drawn, not the downloaded file, so the
                // saved bitmap has the view's size and content.
                guardar_imagen.buildDrawingCache();
                Bitmap bm = guardar_imagen.getDrawingCache();

                Boolean se_guardo = utilidades.agregarImagenAGalleria(bm, context);
                if(se_guardo){
                    Toast.makeText(this, "Se guardó correctamente", Toast.LENGTH_LONG).show();
                }else{
                    Toast.makeText(this, "No se guardó, intente de nuevo", Toast.LENGTH_LONG).show();
                }
                // Returning true marks the menu item as handled so no other handler runs for it.
                return true;
            default:
                return super.onContextItemSelected(item);
        }
    }

    /**
     * Adapter whose page objects are the ImageViews themselves, one per URL in imagenes.
     */
    class ImageDetalleAdapter extends PagerAdapter {

        ArrayList<String> imagenes;
        int posicion_select;
        Context context;
        public ImageLoader imageLoader;

        public ImageDetalleAdapter(Context context, ArrayList<String> lista_imagenes, int posicion) {
            this.imagenes = lista_imagenes;
            this.posicion_select = posicion;
            this.context = context;
            imageLoader = new ImageLoader(context.getApplicationContext());
        }

        @Override
        public int getCount() {
            return imagenes.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity comparison works because instantiateItem returns the very view it adds as
            // the page key.
            return view == ((ImageView) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(context);
            // stub_id is a public field on the loader and is assigned the default_internas mipmap
            // before every DisplayImage call.
            imageLoader.stub_id = R.mipmap.default_internas;
            imageLoader.DisplayImage(imagenes.get(position), imageView);
            imageView.setTag(position);
            ((ViewPager) container).addView(imageView, 0);

            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View vi) {
                    // Registering on each long press and then opening the menu at once is safe:
                    // the selection callback runs later, after guardar_imagen has been assigned
                    // below.
                    registerForContextMenu(vi);
                    openContextMenu(vi);
                    guardar_imagen = vi;
                    return true;
                }
            });

            return imageView;
        }

        /**
         * Removes the same ImageView that instantiateItem returned for this position.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((ImageView) object);
        }

    }

}
