package com.mimetro.procurIT.globals;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.mimetro.procurIT.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * Spinner adapter over maps; every item needs a "title" key, whose value is the text shown. The
 * items are the maps themselves, so getItemAtPosition(i).toString() gives "{title=Name}".
 */
public class SpinnerAdapter extends SimpleAdapter {
    private final Context context;

    public SpinnerAdapter(Context context, ArrayList<Map<String, String>> itemsArrayList) {
        // The title is bound to spinnertext in diseno_spinner and to text1 in the framework
        // drop-down layouts that callers set with setDropDownViewResource.
        super(context, itemsArrayList, R.layout.diseno_spinner,
                new String[]{"title", "title"}, new int[]{R.id.spinnertext, android.R.id.text1});
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        TextView spTexto = (TextView) view.findViewById(R.id.spinnertext);
        if (spTexto != null) {
            spTexto.setTypeface(MetodosRepo.font(context, 1));
        }
        return view;
    }
}
