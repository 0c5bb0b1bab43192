/*
 * Supplies the seven pages of a swipeable introduction. Each page is inflated from one layout,
 * given an image and a text chosen by its position, and added to the ViewPager passed in as
 * container. Only the last page shows its start button, and pressing it finishes the hosting
 * screen, so the context given to the constructor must be an Activity. Each page is tied to its
 * key by identity: instantiateItem returns the inflated view itself, and destroyItem removes that
 * same view.
 */
package com.quadania.monarcasmorelia;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class TutorialAppAdapter extends PagerAdapter {
    /**
     * Used to reach the inflater service and, cast to Activity, to close the screen from the start
     * button.
     */
    Context context;

    public TutorialAppAdapter(Context con){
        this.context = con;
    }

    @Override
    public int getCount() {
        // Fixed page count that must match cases 0 to 6 below; any other position would get a page
        // with no image set and empty text.
        return 7;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the page view itself, so a view belongs to a key
        // only when both are the same instance.
        return view == ((View) object);
    }

    @Override
    public Object instantiateItem(View container, int posicion) {
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the page is attached only by the addView call at the end of
        // this method.
        View itemView = inflater.inflate(R.layout.tutorial_app_items, null);
        final ImageView imageView = (ImageView) itemView.findViewById(R.id.tutorial_iv);
        TextView descripcion_txt = (TextView) itemView.findViewById(R.id.tutorial_descripcion_txt);
        Button iniciar_btn = (Button) itemView.findViewById(R.id.tutorial_iniciar_btn);
        // Hidden by default; only the final page sets it visible again.
        iniciar_btn.setVisibility(View.GONE);

        String descripcion = "";
        switch (posicion) {
            case 0:
                imageView.setImageResource(R.mipmap.splash);
                descripcion = "Descubre todo lo que sucede con Monarcas Morelia a través de la aplicación oficial del Equipo de la Fuerza.";
                break;
            case 1:
                imageView.setImageResource(R.mipmap.splash);
                descripcion = "Para acceder a las diferentes secciones, debes hacer \"tap\" en el ícono del menú, ubicado en la esquina superior izquierda.";
                break;
            case 2:
                imageView.setImageResource(R.mipmap.splash);
                descripcion = "Visualiza todas las imágenes disponibles en cada galería, deslizando tu dedo hacia la izquierda o derecha.";
                break;
            case 3:
                imageView.setImageResource(R.mipmap.splash);
                descripcion = "Cambia la posición de tu dispositivo para ver las imágenes en mayor tamaño.";
                break;
            case 4:
                imageView.setImageResource(R.mipmap.splash);
                descripcion = "Si presionas las imágenes durante al menos un segundo, se desplegará la opción \"guardar\".";
                break;
            case 5:
                imageView.setImageResource(R.mipmap.splash);
                descripcion = "En el calendario puedes seleccionar entre resultados y próximos partidos.";
                break;
            case 6:
                imageView.setImageResource(R.mipmap.splash);
                // The last page has no text and shows the start button in its place.
                descripcion = "";
                iniciar_btn.setVisibility(View.VISIBLE);
                break;
        }

        // FIT_XY stretches the image to the view's bounds and ignores its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        descripcion_txt.setText(descripcion);

        // Every page gets this listener, but it can only be clicked on the last page, where the
        // button is visible. The cast throws ClassCastException if the adapter was built with a
        // Context that is not an Activity.
        iniciar_btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ((Activity) context).finish();
            }
        });
        ((ViewPager) container).addView(itemView, 0);
        // This view was inserted at child index 0 of the pager, and it is also the key later
        // passed back to isViewFromObject and destroyItem.
        return itemView;
    }

    /**
     * Undoes the addView from instantiateItem by removing the same view it returned.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        ((ViewPager) container).removeView((View) object);
    }


}
