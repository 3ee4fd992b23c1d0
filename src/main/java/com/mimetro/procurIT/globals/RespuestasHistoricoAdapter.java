/*
 * Fills a RecyclerView with one card per answered question. Each card shows the title, its 1-based
 * number and "/total", and a TableLayout rebuilt on every bind. The question's type id string
 * picks one of three ways to draw the answer. Image types decode stored bytes, halve them and show
 * them as check boxes. The JSON types list one row per object. All other types show a single line
 * of text. The database handler opened in onCreateViewHolder is used only by the image path.
 */
package com.mimetro.procurIT.globals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.mimetro.procurIT.DB.DBImagenes;
import com.mimetro.procurIT.DB.DBPregunta;
import com.mimetro.procurIT.DB.DataBaseHandler;
import com.mimetro.procurIT.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RespuestasHistoricoAdapter extends RecyclerView.Adapter<RespuestasHistoricoAdapter.ViewHolder> {
    /**
     * Rows are read by index, so position, total count and item order all follow this list as
     * passed in.
     */
    private ArrayList<DBPregunta> userModelList;
    private Context context;
    /**
     * Assigned in onCreateViewHolder, which RecyclerView always calls before the first bind, so
     * mostrarGaleriaImagenes finds it set; each new holder replaces it with a fresh handler.
     */
    private DataBaseHandler db;

    public RespuestasHistoricoAdapter(Context context, ArrayList<DBPregunta> userModelList) {
        this.userModelList = userModelList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.respuestas_historico, parent, false);
        ViewHolder holder = new ViewHolder(itemView);
        db = new DataBaseHandler(context);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        //setear titulo pregunta
        holder.tituloPregunta.setText(userModelList.get(position).getNombre());
        holder.tituloPregunta.setTypeface(MetodosRepo.font(context, 4));

        //setear el numero total de preguntas
        holder.totalPreguntas.setText("/" + userModelList.size());
        holder.totalPreguntas.setTypeface(MetodosRepo.font(context, 3));

        //setear el numero a la pregunta actual
        holder.numPregunta.setText("" + (position + 1));
        holder.numPregunta.setTypeface(MetodosRepo.font(context, 3));

//        se limpian las vistas de dirbujo
        holder.table.removeAllViews();


        // Type ids are compared as strings; an id matching no listed value falls through to the
        // plain-text branch.
        if (userModelList.get(position).getPreguntaTipoId().equals("8") ||
                userModelList.get(position).getPreguntaTipoId().equals("9")) {//pregunta tipo iimagen o firma
            mostrarGaleriaImagenes(holder, position);

        } else if (userModelList.get(position).getPreguntaTipoId().equals("10")
                || userModelList.get(position).getPreguntaTipoId().equals("12")
                || userModelList.get(position).getPreguntaTipoId().equals("13")
                || userModelList.get(position).getPreguntaTipoId().equals("14")) {// respuestas multiples en JSON

            respuestasMultiples(holder, position);

        } else {
//        se va tomando la respuesta y se va dibujabdo
            TableRow tr = new TableRow(context);
            TextView textView = new TextView(context);
            // For type "3" only the exact answer "1" shows "Si"; any other value, including "0" or
            // an empty string, shows "No".
            if (userModelList.get(position).getPreguntaTipoId().equals("3")) {
                if (userModelList.get(position).getRespuesta().equals("1")) {
                    textView.setText("Si");
                } else {
                    textView.setText("No");
                }
            } else if (userModelList.get(position).getPreguntaTipoId().equals("15")) {
                // For type "15" each comma-separated value gets its own line after a leading
                // space; "a,b" becomes " \na\nb".
                String[] cadena = userModelList.get(position).getRespuesta().split(",");
                String res = " ";
                for (int i = 0; i < cadena.length; i++) {
                    res = res + "\n" + cadena[i];
                }
                textView.setText(res);
            } else {
                textView.setText(userModelList.get(position).getRespuesta());
            }
            textView.setTextColor(Color.BLACK);
            textView.setTextSize(20);
            textView.setTypeface(MetodosRepo.font(context, 3));
            tr.addView(textView);
            tr.setGravity(Gravity.CENTER);
            tr.setPadding(0, 6, 0, 6);
            holder.table.addView(tr);
        }
    }

    @Override
    public int getItemCount() {
        return userModelList.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Turns each image of the question into one unchecked CheckBox whose button drawable is the
     * image scaled to half size, one table row per image.
     */
    public void mostrarGaleriaImagenes(ViewHolder holder, final int position) {
        //        se toman las imagenes de la pregunta y se re-escalan para la vista
        final ArrayList<DBImagenes> arrayListImagenes;
        // Type "8" loads the images from the database by question id, which must parse as an
        // integer; any other type here wraps the question's own single image.
        if (userModelList.get(position).getPreguntaTipoId().equals("8")) {// la imagen se toma de la DB
            arrayListImagenes = db.getImages(
                    Integer.parseInt(userModelList.get(position).getId()), "mostrar");
        } else {
            arrayListImagenes = new ArrayList<>();
            DBImagenes dbImagenes = new DBImagenes();
            dbImagenes.setImagen(userModelList.get(position).getImagen());
            arrayListImagenes.add(dbImagenes);
        }

        for (int b = 0; b < arrayListImagenes.size(); b++) {
            byte[] arrayImagen = arrayListImagenes.get(b).getImagen();
            Bitmap bitmap =
                    BitmapFactory.decodeByteArray(arrayImagen, 0, arrayImagen.length);
            // Integer division halves each side, so 801x600 becomes 400x300; if the bytes cannot
            // be decoded, decodeByteArray returns null and this call throws.
            int height = bitmap.getHeight()/2;
            int width = bitmap.getWidth()/2;
            Bitmap bitmap2 = Bitmap.createScaledBitmap(bitmap, width, height, true);
            // Copies the scaled bitmap at the same size with an identity matrix and no filtering.
            Bitmap bitmap3 = Bitmap.createBitmap(bitmap2, 0, 0, width, height, new Matrix(), false);

            TableRow tr = new TableRow(context);
            TableLayout.LayoutParams lp = new TableLayout.LayoutParams
                    (TableLayout.LayoutParams.MATCH_PARENT,
                            TableLayout.LayoutParams.WRAP_CONTENT);
            ImageView imageView = new ImageView(context);
            CheckBox checkBox = new CheckBox(context);
            imageView.setImageBitmap(bitmap3);
            Drawable drawable = new BitmapDrawable(context.getResources(), bitmap3);
            checkBox.setChecked(false);
            // The image is shown as the check box button, so the box itself is what appears in the
            // row.
            checkBox.setButtonDrawable(drawable);
            tr.setGravity(Gravity.CENTER);
            tr.setPadding(0, 6, 0, 6);
            imageView.setPadding(5,6,5,6);
            tr.setLayoutParams(lp);
            tr.addView(checkBox);
            holder.table.addView(tr);
        }
    }


    /**
     * Parses the answer as a JSON array of objects with "rubro" and "valor" keys and adds one text
     * row per object.
     */
    public void respuestasMultiples(ViewHolder holder, int position) {
        try {
            // Malformed JSON is only logged; rows added before the failing element stay in the
            // table.
            JSONArray jsonArray = new JSONArray(userModelList.get(position).getRespuesta());
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                TableRow tr = new TableRow(context);
                TableLayout.LayoutParams lp = new TableLayout.LayoutParams
                        (TableLayout.LayoutParams.MATCH_PARENT,
                                TableLayout.LayoutParams.WRAP_CONTENT);
                TextView textView = new TextView(context);
                String text = " ";
                // Only type "10" gets a percent sign: {"rubro":"A","valor":"50"} shows "A : 50 %",
                // while type "12" shows "A : 50" followed by spaces.
                if (userModelList.get(position).getPreguntaTipoId().equals("10")) {
                    text = "%";
                }
                if (userModelList.get(position).getPreguntaTipoId().equals("13") || userModelList.get(position).getPreguntaTipoId().equals("14")) {
                    // Types "13" and "14" treat valor as a flag: "1" shows "rubro : Si", and any
                    // other value shows "rubro : No".
                    if (jsonObject.getString("valor").equals("1")) {
                        textView.setText(jsonObject.getString("rubro") + " : Si");
                    } else {
                        textView.setText(jsonObject.getString("rubro") + " : No");
                    }
                    Log.e("entre a boolean=>", "multiple");

                } else {
                    textView.setText(jsonObject.getString("rubro") + " : " +
                            jsonObject.getString("valor") + " " + text);
                    Log.e("no entre a boolean=>", "multiple");
                }
                textView.setTextColor(Color.BLACK);
                tr.setGravity(Gravity.CENTER);
                tr.setPadding(0, 6, 0, 6);
                textView.setTextSize(20);
                tr.setLayoutParams(lp);
                tr.addView(textView);
                holder.table.addView(tr);
            }
        } catch (JSONException E) {
            Log.e("JSONException E.:", E.toString());
        }
    }

    /**
     * Looks up the four views once per inflated item, so binds can reuse them without searching
     * the view tree again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tituloPregunta;
        TextView totalPreguntas;
        TextView numPregunta;
        TableLayout table;

        public ViewHolder(View view) {
            super(view);
            tituloPregunta = (TextView) view.findViewById(R.id.tvTituloPregunta);
            totalPreguntas = (TextView) view.findViewById(R.id.tvTotalPreguntas);
            numPregunta = (TextView) view.findViewById(R.id.tvNumPregunta);
            table = (TableLayout) view.findViewById(R.id.tlRespuestas);
        }
    }
}
