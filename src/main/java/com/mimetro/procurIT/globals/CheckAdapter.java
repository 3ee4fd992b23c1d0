/*
 * Shows a list of DBPregunta options as rows with a checkbox and a label. Each row starts checked
 * if the user toggled it on earlier, or, if the user never touched it, if the question's default
 * value is "1". A click flips the box and records the new state by position. It then passes the
 * position and "agregar" or "remover" to FragmentFormulario.checkListaBoolean.
 */
package com.mimetro.procurIT.globals;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bigmercu.cBox.CheckBox;
import com.mimetro.procurIT.DB.DBPregunta;
import com.mimetro.procurIT.R;
import com.mimetro.procurIT.procurIT.FragmentFormulario;

import java.util.ArrayList;

public class CheckAdapter extends ArrayAdapter<DBPregunta> {

    private final Context context;
    private final ArrayList<DBPregunta> itemsArrayList;
    /**
     * Keyed by list position, it holds only states the user set by clicking; a missing key means
     * the row falls back to the question's default.
     */
    private final SparseBooleanArray estadosMarcados = new SparseBooleanArray();

    public CheckAdapter(Context context, ArrayList<DBPregunta> itemsArrayList) {
        super(context, R.layout.lista_multichoice, itemsArrayList);
        this.context = context;
        this.itemsArrayList = itemsArrayList;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Crear la fila que mostrara los datos
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call and convertView is not reused, so a row's checked
        // state comes only from the logic below.
        View rowView = inflater.inflate(R.layout.lista_multichoice, parent, false);
        final CheckBox simpleCheckedTextView = (CheckBox) rowView.findViewById(R.id.check);
        TextView textView = (TextView) rowView.findViewById(R.id.texto);
        // Poner textos
        textView.setText(itemsArrayList.get(position).getNombre());
        textView.setTextColor(context.getResources().getColor(R.color.colorLetraEncabezado));
        simpleCheckedTextView.setText("");
        // For example, with default "1" the row starts checked, and after one click the stored
        // false wins. A null default value would throw here.
        boolean marcado = estadosMarcados.indexOfKey(position) >= 0
                ? estadosMarcados.get(position)
                : itemsArrayList.get(position).getValorDefault().equals("1");
        if(marcado){
            simpleCheckedTextView.setChecked(true);
        }
        // The final position is captured, so each listener updates the state of its own row.
        simpleCheckedTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (simpleCheckedTextView.isChecked()) {
                    simpleCheckedTextView.setChecked(false);
                    estadosMarcados.put(position, false);
                    // Each click creates a new FragmentFormulario instance just to call
                    // checkListaBoolean with the position and "remover".
                    FragmentFormulario fragmentForm = new FragmentFormulario();
                    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    fragmentForm.checkListaBoolean(position, "remover");
                }
                else {
                    simpleCheckedTextView.setChecked(true);
                    estadosMarcados.put(position, true);
                    // Same as above, but with "agregar" for a newly checked option.
                    FragmentFormulario fragmentForm = new FragmentFormulario();
                    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    fragmentForm.checkListaBoolean(position, "agregar");
                }

            }
        });

        return rowView;
    }
}
