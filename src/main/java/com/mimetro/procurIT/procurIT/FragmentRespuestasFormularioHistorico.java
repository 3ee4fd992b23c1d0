/*
 * Builds a horizontal list of the answers given in one sent form. onCreateView reads the
 * "position" and "id" arguments, and ListaRespuestas gets the rows from obtenerInfoEvento and
 * hands them to RespuestasHistoricoAdapter. obtenerInfoEvento finds the event among the sent forms
 * and loads its questions. It keeps only the questions that have an answer and copies each into a
 * new DBPregunta.
 */
package com.mimetro.procurIT.procurIT;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mimetro.procurIT.DB.DBEventoUsuarioRespuestas;
import com.mimetro.procurIT.DB.DBEventos;
import com.mimetro.procurIT.DB.DBPregunta;
import com.mimetro.procurIT.DB.DataBaseHandler;
import com.mimetro.procurIT.R;
import com.mimetro.procurIT.globals.MetodosRepo;
import com.mimetro.procurIT.globals.RespuestasHistoricoAdapter;

import java.util.ArrayList;

/**
 * Lists the answered questions of one submitted form: the event of the row tapped, whose id the
 * list hands on.
 */
public class FragmentRespuestasFormularioHistorico extends Fragment {

    private RecyclerView mRecyclerView, mRecyclerViewRespuestas;
    DataBaseHandler db;
    boolean salir = false;
    int vista;

    TextView tvTitulo;
    ArrayList<DBPregunta> preguntas;
    ArrayList<DBPregunta> preguntasRealizadas;
    ArrayList<DBEventos> listEventosFinalizados;
    DBEventoUsuarioRespuestas respuesta;
    Bundle bundle;
    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.lista_respuestas, container, false);

        MetodosRepo.setPreference(rootView.getContext(), "vistaFragment", "respuestashistorico");

        bundle = getArguments();
        // "position" arrives as a string, so a missing or non-numeric value makes parseInt throw.
        // The value is only a fallback and is replaced when the "id" lookup finds a match.
        int position = Integer.parseInt(bundle.getString("position"));

        ListaRespuestas(position);

        TextView tvFormulario = (TextView)rootView.findViewById(R.id.tvFormulario);
        tvFormulario.setTypeface(MetodosRepo.font(rootView.getContext(),3));

        return rootView;
    }


    public void ListaRespuestas(int position) {

        preguntasRealizadas = obtenerInfoEvento(position);
        mRecyclerViewRespuestas = (RecyclerView) rootView.findViewById(R.id.reyclerViewUser);
        mRecyclerViewRespuestas.setHasFixedSize(true);

        //Asignacion del adaptador a la lista
        RespuestasHistoricoAdapter mAdapterHistoricoRespuestas = new RespuestasHistoricoAdapter(rootView.getContext(), preguntasRealizadas);
        // HORIZONTAL makes the answers scroll sideways, one after another.
        mRecyclerViewRespuestas.setLayoutManager(new LinearLayoutManager(rootView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        mRecyclerViewRespuestas.setAdapter(mAdapterHistoricoRespuestas);
    }

    public ArrayList<DBPregunta> obtenerInfoEvento(int position) {

        db = new DataBaseHandler(rootView.getContext());
        // The row position is that of the list as shown (maybe "asc" and de-duplicated), so it is
        // looked up again here by the event id the list handed on.
        listEventosFinalizados = db.getAllFormulariosEnviados(rootView.getContext(), "desc");
        for (int i = 0; i < listEventosFinalizados.size(); i++) {
            // There is no break, so with duplicate ids the last match wins. If nothing matches,
            // position keeps the value passed in, which must then be a valid index into this list.
            if (listEventosFinalizados.get(i).getId().equals(bundle.getString("id"))) position = i;
        }
        preguntas = db.getAllPreguntasForm(listEventosFinalizados.get(position).getFormularioId(), listEventosFinalizados.get(position).getId());
        preguntasRealizadas = new ArrayList<>();



        for (int aa = 0; aa < preguntas.size(); aa++) {
            DBPregunta pregunta = new DBPregunta();
            // Looks up the user's answer by question id, question type and event id.
            respuesta = db.respuestaUsuario(preguntas.get(aa).getId(),preguntas.get(aa).getPreguntaTipoId(),listEventosFinalizados.get(position).getId());

            // Questions whose answer is "Sin respuesta" are dropped. For example, 5 questions with
            // 2 unanswered give 3 rows.
            if(!respuesta.getRespuesta().equals("Sin respuesta")){

                Log.e("respuesta=>",preguntas.get(aa).getRespuesta());

                pregunta.setNombre(preguntas.get(aa).getNombre());
                // Name, answer text and type come from the question row, while id and image come
                // from the answer record. The row id is therefore that of the answer, not of the
                // question.
                pregunta.setRespuesta(preguntas.get(aa).getRespuesta());
                pregunta.setPreguntaTipoId(preguntas.get(aa).getPreguntaTipoId());
                pregunta.setId(""+respuesta.getId());
                pregunta.setImagen(respuesta.getImagen());

                preguntasRealizadas.add(pregunta);

            }


        }

        return preguntasRealizadas;

    }



}
