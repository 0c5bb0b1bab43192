/*
 * Binds a list of video maps to rows of the videos_items layout. Each row shows the map's title
 * and its thumbnail URL through an ImageLoader, using VideosFM's KEY_TITULO and KEY_IMAGEN keys.
 * Each row view carries its position as a tag, which VideosFM's click listener reads back to pick
 * the video.
 */
package com.quadania.monarcasmorelia.videos;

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

public class VideosAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<HashMap<String, String>> videos_list;
    /**
     * Static, so each new adapter replaces the inflater shared by all instances.
     */
    private static LayoutInflater inflater = null;
    private ImageLoader imageLoader;

    public VideosAdapter(Context cont, ArrayList< HashMap<String, String>> list){
        context = cont;
        videos_list= list;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = new ImageLoader(context.getApplicationContext());
    }

    @Override
    public int getCount() {
        return videos_list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the map, so callers who need the data must index
        // videos_list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        View vi=convertView;
        // Recycled rows skip inflation, but the image, title and tag are rebound below on every
        // call. This overwrites the content left from the row's previous position.
        if (convertView==null)
            vi = inflater.inflate(R.layout.videos_items, null);

        ImageView imagen= (ImageView) vi.findViewById(R.id.videos_iv);
        TextView titulo_txt =(TextView) vi.findViewById(R.id.videos_titulo_txt);

       HashMap<String, String> key = new HashMap<String, String>();
        key =videos_list.get(position);

        //cargamos los elementos
        imageLoader.DisplayImage(key.get(VideosFM.KEY_IMAGEN), imagen);
        titulo_txt.setText(key.get(VideosFM.KEY_TITULO));

        //guardamos la posicion del video en el tag
        vi.setTag(position);

        return vi;
    }
}
