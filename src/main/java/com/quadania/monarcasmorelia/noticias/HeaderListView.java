package com.quadania.monarcasmorelia.noticias;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * List that shows a HeaderSectionAdapter and hands its row clicks to the adapter.
 */
public class HeaderListView extends ListView {

    public HeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(HeaderSectionAdapter adapter) {
        super.setAdapter(adapter);
        setOnItemClickListener(adapter);
    }
}
