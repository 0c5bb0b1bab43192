package com.quadania.monarcasmorelia.calendario;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadania.monarcasmorelia.R;
import com.quadania.monarcasmorelia.utilidades.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Each row is a map using the CalendarioDetalle KEY_MAM_* keys: type, minute and comment.
 */
public class CalendarioMamAdapter extends BaseAdapter {

    ArrayList<HashMap<String, String>> mam_list;
    private static LayoutInflater inflater=null;
    private ImageLoader imageLoader;
    Context context;
    public CalendarioMamAdapter(Context cont, ArrayList<HashMap<String, String>> list){
        //se inicializan las variabls con lo obtenido en los parametro
        context = cont;
        mam_list = list;
        //Creamos  el inflador de vistas
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //Se inicializa el objeto de carga de imagenes
        imageLoader=new ImageLoader(context.getApplicationContext());

    }


    @Override
    public int getCount() {
        return mam_list.size();
    }

    @Override
    public Object getItem(int posicion) {
        // Returns the position, not the row's map; read rows from mam_list instead.
        return posicion;
    }

    @Override
    public long getItemId(int posicion) {
        return posicion;
    }

    @Override
    public View getView(int position, View view_c, ViewGroup viewGroup) {
        View vi = view_c;
        if(view_c==null)vi=inflater.inflate(R.layout.calendario_detalle_mam, null);
        this.imageLoader.stub_id = 0;
        //Se apuntan los componentes la posiccion dede la lista
        ImageView tipo_iv = (ImageView)vi.findViewById(R.id.calendario_det_mam_tipo_iv);
        TextView minuto_txt = (TextView)vi.findViewById(R.id.calendario_det_mam_min_txt);
        TextView comentario_txt = (TextView)vi.findViewById(R.id.calendario_det_mam_coment_txt);
        // The icon URL is this base plus the type value and ".png". For example, type "3" gives
        // ".../mam/3.png".
        String ruta_img = "http://www.equipo-futbol.example/img/mam/";
        //se crea el mapa donde se almacenar valorres
        HashMap<String,String> key = new HashMap<>();
        //se obtiene el mapa correspondiente a la posicion actual
        key = mam_list.get(position);
        //se definen los datos
        this.imageLoader.DisplayImage(ruta_img+key.get(CalendarioDetalle.KEY_MAM_TIPO)+".png",tipo_iv);
        // Appends the minute mark. A missing minute key shows as "null'".
        minuto_txt.setText(key.get(CalendarioDetalle.KEY_MAM_MINUTO)+"'");
        comentario_txt.setText(key.get(CalendarioDetalle.KEY_MAM_COMENT));
        return vi;
    }
}
