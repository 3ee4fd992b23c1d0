/*
 * Lists form questions as rows, each with a label and a status icon. A row is marked as answered,
 * or, when unanswered and mandatory, as required. getView inflates a new row on every call, so no
 * icon or color carries over between rows.
 */
package com.mimetro.procurIT.globals;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimetro.procurIT.DB.DBPregunta;
import com.mimetro.procurIT.R;

import java.util.ArrayList;

public class FormularioAdapter extends ArrayAdapter<DBPregunta> {

    private final Context context;
    private final ArrayList<DBPregunta> itemsArrayList;

    public FormularioAdapter(Context context, ArrayList<DBPregunta> itemsArrayList) {

        super(context, R.layout.lista_formulario, itemsArrayList);

        this.context = context;
        this.itemsArrayList = itemsArrayList;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Asignar el layout del listView
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.lista_formulario, parent, false);

        // Se asignan los objetos
        TextView labelPregunta = (TextView) rowView.findViewById(R.id.labelPregunta);
        ImageView imagePregunta = (ImageView) rowView.findViewById(R.id.imagePregunta);

        // Se personaliza el layout
        labelPregunta.setTypeface(MetodosRepo.font(context, 3));
        labelPregunta.setTextSize(14);

        // Se asignan valores

        labelPregunta.setText(itemsArrayList.get(position).getNombre());

        // Any non-empty answer takes precedence: the row gets the ok icon and a fixed text color,
        // whatever obligatorio holds.
        if (itemsArrayList.get(position).getRespuesta() != null && !itemsArrayList.get(position).getRespuesta().isEmpty()) {

            imagePregunta.setImageResource(R.drawable.ok);
            labelPregunta.setTextColor(Color.parseColor("#f61a01"));

        } else {

            // Only an obligatorio value of "1" adds the asterisk. Otherwise the row is left with
            // no icon set.
            if (itemsArrayList.get(position).getObligatorio() != null && !itemsArrayList.get(position).getObligatorio().equals(" ") && itemsArrayList.get(position).getObligatorio().equals("1")) {

                imagePregunta.setImageResource(R.drawable.asterisco);


            }

        }

        return rowView;
    }
}
