/*
 * Pager adapter that builds one full-bleed ImageView per URL in the news item's image list. Each
 * view loads its image through ImageLoader. A tap on it starts NoticiaVisorImagenes with the whole
 * list and the tapped page.
 */
package com.quadania.monarcasmorelia.noticias;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quadania.monarcasmorelia.R;
import com.quadania.monarcasmorelia.utilidades.ImageLoader;

import java.util.ArrayList;

/**
 * The news item's gallery: one image a page. Tapping an image opens NoticiaVisorImagenes at it.
 */
public class NoticiasGaleriaAdapter extends PagerAdapter {

    Context context;
    ArrayList<String> imagenes;
    ImageLoader imageLoader;

    public NoticiasGaleriaAdapter(Context context, ArrayList<String> lista_imagenes) {
        this.context = context;
        this.imagenes = lista_imagenes;
        // The application context keeps the loader from holding on to the activity.
        imageLoader = new ImageLoader(context.getApplicationContext());
    }

    @Override
    public int getCount() {
        return imagenes.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Set on every page because the loader is shared. The placeholder shows until the download
        // arrives, and stays if the download fails.
        imageLoader.stub_id = R.mipmap.default_internas;
        imageLoader.DisplayImage(imagenes.get(position), imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NoticiaVisorImagenes.class);
                Bundle b = new Bundle();
                b.putInt("posicion", position);
                // The whole list travels under the key lita_imaganes, with the tapped index under
                // posicion.
                b.putStringArrayList("lita_imaganes", imagenes);
                intent.putExtras(b);
                context.startActivity(intent);
            }
        });
        // The view itself is returned as the page key, which is why isViewFromObject compares by
        // identity.
        container.addView(imageView, 0);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
