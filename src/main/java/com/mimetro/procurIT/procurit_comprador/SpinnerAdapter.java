/*
 * Adapts a list of string maps to a spinner, showing each map's "nombre" value in the
 * diseno_spinner layout with the MetodosRepo font of style 1. The closed spinner is drawn by
 * getView, which delegates to getCustomView, while getDropDownView builds the rows of the open
 * list.
 */
package com.mimetro.procurIT.procurit_comprador;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mimetro.procurIT.R;
import com.mimetro.procurIT.globals.MetodosRepo;

import java.util.ArrayList;
import java.util.Map;

public class SpinnerAdapter extends ArrayAdapter<Map<String, String>> {
    private final Context context;
    /**
     * The adapter keeps its own reference to the list passed in, alongside the one ArrayAdapter
     * holds, so the views can read the "nombre" key of the map at each position.
     */
    private final ArrayList<Map<String, String>> itemsArrayList;
    private int currentPosition = 0;

    public SpinnerAdapter(Context context, ArrayList<Map<String, String>> itemsArrayList) {
        super(context, R.layout.diseno_spinner, itemsArrayList);
        this.context = context;
        this.itemsArrayList = itemsArrayList;

    }



    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        currentPosition = position -1;
        // 1. Create inflater
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // 2. Get rowView from inflater


            convertView = inflater.inflate(R.layout.diseno_spinner, parent, false);
            TextView spTexto = (TextView) convertView.findViewById(R.id.spinnertext);
            spTexto.setTypeface(MetodosRepo.font(context, 1));
            // Each map is expected to have a "nombre" entry; the other keys of the map are not
            // shown.
            spTexto.setText(itemsArrayList.get(position).get("nombre"));
        return convertView;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        return getCustomView(position, convertView, parent);


    }


    /**
     * Builds the view of the closed spinner for the selected position, using the same layout and
     * font as the drop-down rows.
     */
    public View getCustomView(int position, View convertView, ViewGroup parent) {

        currentPosition = position -1;
        // 1. Create inflater
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // 2. Get rowView from inflater


        convertView = inflater.inflate(R.layout.diseno_spinner, parent, false);
        TextView spTexto = (TextView) convertView.findViewById(R.id.spinnertext);
        spTexto.setTypeface(MetodosRepo.font(context, 1));
        spTexto.setText(itemsArrayList.get(position).get("nombre"));
        // Only the closed spinner's text gets the backgroundTabs colour; the drop-down rows keep
        // the colour set by the layout.
        spTexto.setTextColor(context.getResources().getColor(R.color.backgroundTabs));
            // Return the completed view to render on screen
        return convertView;

    }




}
