/*
 * Shows one image per URL string in the list and opens the full-screen gallery viewer when an
 * image is tapped. Each row's ImageView is loaded through ImageLoader, with a placeholder, and
 * tagged with its position. A tap passes the whole list and that position to CalendarioGaleVisor,
 * so the viewer opens on the same image.
 */
package com.quadania.monarcasmorelia.calendario;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.quadania.monarcasmorelia.R;
import com.quadania.monarcasmorelia.utilidades.ImageLoader;

import java.util.ArrayList;

public class CalendarioGaleAdapter extends BaseAdapter{

    ImageLoader imageLoader;
    ArrayList<String> galeria_list;
    Context context;
    LayoutInflater inflater;
    /**
     * The list is kept by reference, not copied. Each adapter builds its own ImageLoader from the
     * application context.
     */
    public CalendarioGaleAdapter(Context con, ArrayList<String> list){
        context = con;
        galeria_list = list;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
         //Se inicializa el objeto de carga de imagenes
        imageLoader=new ImageLoader(context.getApplicationContext());
    }
    @Override
    public int getCount() {
        return galeria_list.size();
    }

    @Override
    public Object getItem(int posicion) {
        return galeria_list.get(posicion);
    }

    @Override
    public long getItemId(int posicion) {
        return posicion;
    }

    @Override
    public View getView(int posicion, View view_c, ViewGroup viewGroup) {
        View vi = view_c;
        // Recycled views are reused, and a new one is inflated only when the list has none to give
        // back.
        if(view_c==null)vi = inflater.inflate(R.layout.calendario_detalle_gale, null);
        // The stub is set before every DisplayImage call so images that are still loading show
        // default_internas.
        this.imageLoader.stub_id= R.mipmap.default_internas;

        // The tag is reset on every call so a recycled view always holds its current row. onClick
        // casts the tag back with (int).
        ImageView imagen_iv = (ImageView)vi.findViewById(R.id.calendario_det_gale_iv);
        //establecemos el TAG
        imagen_iv.setTag(posicion);
        //Mostramos la imagen correspondiente
        this.imageLoader.DisplayImage(galeria_list.get(posicion),imagen_iv);
        //escuchar boton
        imagen_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //abre el visor de la galeria en la posicion del Tag correspondiente
                Intent intentGaleVisor = new Intent(context, CalendarioGaleVisor.class);
                Bundle b = new Bundle();
                // The full list goes along so the viewer can page through every image, not only
                // the tapped one.
                b.putStringArrayList("galeria_list",galeria_list);
                b.putInt("posicion",(int)v.getTag());
                intentGaleVisor.putExtras(b);
                context.startActivity(intentGaleVisor);
                Log.d("SE DIO CLIK","POSICION::"+v.getTag());
            }
        });


        return vi;
    }
}
