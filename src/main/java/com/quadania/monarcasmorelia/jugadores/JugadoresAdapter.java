/*
 * Builds one list row per player from the list passed to the constructor, showing name, position
 * and a photo. The adapter keeps that same list object, so a caller that changes it and calls
 * notifyDataSetChanged sees the new rows. Each getView reuses a recycled row when given one and
 * reloads all three controls.
 */
package com.quadania.monarcasmorelia.jugadores;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadania.monarcasmorelia.R;
import com.quadania.monarcasmorelia.models.JugadoresModel;
import com.quadania.monarcasmorelia.utilidades.ImageLoader;

import java.util.List;

public class JugadoresAdapter extends BaseAdapter {

    private Context mContext;
    private List<JugadoresModel> mList;
    private ImageLoader imageLoader;

    // CONTROLES
    private ImageView mIvJugador;
    private TextView mTxtNombre;
    private TextView mTxtPosicion;

    //CONSTRUCTOR
    public JugadoresAdapter(Context context, List<JugadoresModel> data){
        this.mContext = context;
        this.mList = data;

        // One loader is shared by every row this adapter draws.
        this.imageLoader = new ImageLoader(context);
    }

    @Override
    public int getCount() { return mList.size(); }

    @Override
    public Object getItem(int i) {
        // Returns the position boxed as an Integer, not the player; callers read the model from
        // the list themselves.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

         // INFLAR LA VISTA
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // DATOS DEL ITEM
        JugadoresModel row = mList.get(position);

        // VALIDAMOS QUE TENGA UNA VISTA CARGADA
        View v = convertView;
        // A recycled row is reused as is; the layout is inflated only when none is given.
        if(convertView == null){
            v = inflater.inflate(R.layout.jugador_item, null);
        }

        // CONTROLES
        mIvJugador = (ImageView) v.findViewById(R.id.ivJugador);
        mTxtNombre = (TextView) v.findViewById(R.id.txtNombre);
        mTxtPosicion = (TextView) v.findViewById(R.id.txtPosicion);

        // SETEAMOS LOS DATOS
        mTxtNombre.setText(row.getNombre_jugadores());
        mTxtPosicion.setText(row.getNombre_jugadores_posicion());

        imageLoader.stub_id = R.mipmap.default_plantel;
        // The image request is made only when imagen1 is not null; else the row shows the stub.
        if(row.getImagen1() != null) {
            imageLoader.DisplayImage(String.format("%s/media/img/jugadores/%s", mContext.getString(R.string.base_url), row.getImagen1()), mIvJugador);
        }else{
            // A recycled row may still show the previous player's photo, so the stub is set
            // explicitly.
            mIvJugador.setImageResource(imageLoader.stub_id);
        }

        // REGRESAMOS LA VISTA GENERADA
        return v;
    }
}
