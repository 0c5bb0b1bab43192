package com.quadania.monarcasmorelia.noticias;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

/**
 * List adapter made of sections, each an optional header view followed by its rows. Headers and
 * rows are separate view types, so a recycled view always comes back to its own kind. A click on a
 * row reaches onRowItemClick with its section and row; headers are not clickable.
 */
public abstract class HeaderSectionAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    public abstract int numberOfSections();

    public abstract int numberOfRows(int section);

    public abstract Object getRowItem(int section, int row);

    public abstract boolean hasSectionHeaderView(int section);

    public abstract View getRowView(int section, int row, View convertView, ViewGroup parent);

    public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

    /**
     * 0 or 1: the kind of header view that the section uses.
     */
    public int getSectionHeaderItemViewType(int section) {
        return 0;
    }

    public void onRowItemClick(AdapterView<?> parent, View view, int section, int row, long id) {
    }

    /**
     * Returns {section, row} for a list position; row is -1 for a section header.
     */
    private int[] ubicar(int position) {
        for (int section = 0; section < numberOfSections(); section++) {
            if (hasSectionHeaderView(section)) {
                if (position == 0) {
                    return new int[]{section, -1};
                }
                position--;
            }
            if (position < numberOfRows(section)) {
                return new int[]{section, position};
            }
            position -= numberOfRows(section);
        }
        throw new IndexOutOfBoundsException("Posición fuera de la lista");
    }

    @Override
    public int getCount() {
        int total = 0;
        for (int section = 0; section < numberOfSections(); section++) {
            total += numberOfRows(section) + (hasSectionHeaderView(section) ? 1 : 0);
        }
        return total;
    }

    @Override
    public Object getItem(int position) {
        int[] lugar = ubicar(position);
        return lugar[1] < 0 ? null : getRowItem(lugar[0], lugar[1]);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        int[] lugar = ubicar(position);
        return lugar[1] < 0 ? 1 + getSectionHeaderItemViewType(lugar[0]) : 0;
    }

    @Override
    public boolean isEnabled(int position) {
        return ubicar(position)[1] >= 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int[] lugar = ubicar(position);
        if (lugar[1] < 0) {
            return getSectionHeaderView(lugar[0], convertView, parent);
        }
        return getRowView(lugar[0], lugar[1], convertView, parent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int[] lugar = ubicar(position);
        if (lugar[1] >= 0) {
            onRowItemClick(parent, view, lugar[0], lugar[1], id);
        }
    }
}
