/*
 * Shows the history of submitted forms in two views that share one layout and one RecyclerView id:
 * a list of finished events loaded newest first, and a horizontal list of the answered questions
 * of one chosen event. The salir flag records which view is on screen. respuestas switches to the
 * answers view, and onBackPressed goes back to the list or, from the list, starts MenuInicio.
 * listEventosFinalizados is filled by mostrarHistorico and indexed by the position passed to
 * respuestas, so the list must be loaded first.
 */
package com.mimetro.procurIT;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.TextView;

import com.mimetro.procurIT.DB.DBEventoUsuarioRespuestas;
import com.mimetro.procurIT.DB.DBEventos;
import com.mimetro.procurIT.DB.DBPregunta;
import com.mimetro.procurIT.DB.DataBaseHandler;
import com.mimetro.procurIT.globals.FormularioHistoricoAdapter;
import com.mimetro.procurIT.globals.MetodosRepo;
import com.mimetro.procurIT.globals.RespuestasHistoricoAdapter;

import java.util.ArrayList;

public class FormularioHistorico extends AppCompatActivity
{
	private RecyclerView mRecyclerView;
	private RecyclerView mRecyclerViewRespuestas;
	int vista;
	TextView tvTitulo;
	DataBaseHandler db;
	ArrayList<DBEventos> listEventosFinalizados;
	ArrayList<DBPregunta> preguntasRealizadas;
	ArrayList<DBPregunta> preguntas;
	DBEventoUsuarioRespuestas respuesta;
	/**
	 * True while the event list is shown, false while one event's answers are shown.
	 */
	boolean salir = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lista_respuestas);

		db = new DataBaseHandler(FormularioHistorico.this);

		tvTitulo = (TextView) findViewById(R.id.tvNotificaciones);
		tvTitulo.setText(getResources().getString(R.string.historial));
		tvTitulo.setTypeface(MetodosRepo.font(FormularioHistorico.this, 3));

		mostrarHistorico();
	}

	public void mostrarHistorico()
	{
		vista = 0;
		salir = true;

		listEventosFinalizados = db.getAllFormulariosEnviados(FormularioHistorico.this,"desc");

		mRecyclerView = (RecyclerView) findViewById(R.id.reyclerViewUser);
		mRecyclerView.setHasFixedSize(true);

		FormularioHistoricoAdapter adapter = new FormularioHistoricoAdapter(FormularioHistorico.this, listEventosFinalizados);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(FormularioHistorico.this));
		mRecyclerView.setItemAnimator(new DefaultItemAnimator());
		mRecyclerView.setAdapter(adapter);
	}

	/**
	 * Inflates the layout anew, so the title must be styled again. The RecyclerView, with its
	 * divider, is a fresh view each time, so decorations do not pile up across calls.
	 */
	public void respuestas(final int posicion)
	{
		salir = false;
		setContentView(R.layout.lista_respuestas);
		tvTitulo = (TextView) findViewById(R.id.tvNotificaciones);
		tvTitulo.setText(getResources().getString(R.string.historial));
		tvTitulo.setTypeface(MetodosRepo.font(FormularioHistorico.this, 3));
		preguntasRealizadas = obtenerInfoEvento(posicion);

		mRecyclerViewRespuestas = (RecyclerView) findViewById(R.id.reyclerViewUser);
		mRecyclerViewRespuestas.setHasFixedSize(true);

		RespuestasHistoricoAdapter adapter = new RespuestasHistoricoAdapter(FormularioHistorico.this, preguntasRealizadas);
		mRecyclerViewRespuestas.setLayoutManager(new LinearLayoutManager(FormularioHistorico.this, LinearLayoutManager.HORIZONTAL, false));
		mRecyclerViewRespuestas.addItemDecoration(new DividerItemDecoration(FormularioHistorico.this, LinearLayoutManager.HORIZONTAL));
		mRecyclerViewRespuestas.setAdapter(adapter);
	}

	/**
	 * Loads the event's form questions and keeps only those whose stored answer is not "Sin
	 * respuesta". Each kept item takes its name, answer text and type from the question, but its
	 * id and image from the answer record. For example, five questions with two unanswered give a
	 * three-item list.
	 */
	public ArrayList<DBPregunta> obtenerInfoEvento(int posicion)
	{
		preguntas = db.getAllPreguntasForm(listEventosFinalizados.get(posicion).getFormularioId(), listEventosFinalizados.get(posicion).getId());
		preguntasRealizadas = new ArrayList<DBPregunta>();
		for (int i = 0 ; i<preguntas.size() ; i++)
		{
			DBPregunta pregunta = new DBPregunta();
			respuesta = db.respuestaUsuario(preguntas.get(i).getId(),preguntas.get(i).getPreguntaTipoId(),
					listEventosFinalizados.get(posicion).getId());

			if(!respuesta.getRespuesta().equals("Sin respuesta"))
			{
				Log.e("respuesta=>",preguntas.get(i).getRespuesta());
				pregunta.setNombre(preguntas.get(i).getNombre());
				pregunta.setRespuesta(preguntas.get(i).getRespuesta());
				pregunta.setPreguntaTipoId(preguntas.get(i).getPreguntaTipoId());
				pregunta.setId(respuesta.getId()+"");
				pregunta.setImagen(respuesta.getImagen());
				preguntasRealizadas.add(pregunta);
			}
		}
		return preguntasRealizadas;
	}

	@Override
	public void onBackPressed()
	{
		// Back from the answers view rebuilds the event list. From the list it starts MenuInicio
		// and does not call super, so the back key does not finish this activity.
		if(!salir)
		{
			setContentView(R.layout.lista_respuestas);
			tvTitulo = (TextView) findViewById(R.id.tvNotificaciones);
			tvTitulo.setText(getResources().getString(R.string.historial));
			tvTitulo.setTypeface(MetodosRepo.font(FormularioHistorico.this, 3));
			mostrarHistorico();
		}
		else
		{
			Intent i = new Intent();
			i.setClass(this, MenuInicio.class);
			startActivity(i);
		}
	}
}
