/*
 * Turns a list of drawer menu items into list rows, each a single TextView filled from the item's
 * getMenuItem text. A row's id is its position, so clicks are matched to items only through the
 * list's order.
 */
package com.selvitix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvitix.R;
import com.selvitix.classstructure.TTDrawerMenuItemClass;

import java.util.ArrayList;

/**
 * The side drawer's rows, one per menu item, in the order of the list. DrawerActivity handles the
 * clicks by row position.
 */
public class DrawerListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<TTDrawerMenuItemClass> menuList;

    /**
     * The list is stored as passed, so a caller that changes it is changing the rows this adapter
     * shows.
     */
    public DrawerListAdapter(Context context, ArrayList<TTDrawerMenuItemClass> menuList) {
        this.context = context;
        this.menuList = menuList;
    }

    @Override
    public int getCount() {
        return menuList.size();
    }

    @Override
    public Object getItem(int position) {
        return menuList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it shifts whenever items are inserted before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its inflated layout and only gets new text. A new row is inflated
        // without attaching, because the list view attaches it itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_drawer_menu, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_menu_item)).setText(menuList.get(position).getMenuItem());
        return convertView;
    }
}
