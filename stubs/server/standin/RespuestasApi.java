/*
 * Part of the REST server's stand-in (see StandInServer): the questionnaire's answers, giveaway
 * counts, real impacts, the additional task and the end of an event. What the app sends is kept
 * in server.data under "respuestas", "giveaways" and "impactos", each by evento_usuario id; a
 * finished event is marked in its state, so the next sync hands it on with status 2 (no longer to be answered).
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Map;

import fi.iki.elonen.NanoHTTPD;

final class RespuestasApi {

    private RespuestasApi() {
    }

    static void register(final StandInServer server) {
        server.add("api/save-respuestas", new StandInServer.Endpoint() {
            public NanoHTTPD.Response answer(Map<String, String> p) throws Exception {
                return StandInServer.json(saveRespuesta(server, p));
            }
        });
        server.add("api/update-giveaways-data", new StandInServer.Endpoint() {
            public NanoHTTPD.Response answer(Map<String, String> p) throws Exception {
                return StandInServer.json(giveaways(server, p));
            }
        });
        server.add("api/update-impactos-reales", new StandInServer.Endpoint() {
            public NanoHTTPD.Response answer(Map<String, String> p) throws Exception {
                JSONObject user = server.userOf(p.get("Dispositivo[access_token]"));
                JSONObject asignado = user == null ? null : server.asignado(user, "evento_id", p.get("Evento[id]"));
                String impactos = p.get("Evento[impactos_reales]");
                if (user == null) {
                    return StandInServer.json(StandInServer.expirada());
                } else if (asignado == null || impactos == null || !impactos.trim().matches("\\d+")) {
                    return StandInServer.json(StandInServer.reply("0", "Impactos no válidos para el evento " + p.get("Evento[id]")));
                }
                guardar(server, "impactos", asignado.getString("id")).put("impactos", impactos.trim());
                return StandInServer.json(StandInServer.reply("1", "Impactos registrados"));
            }
        });
        server.add("api/finalizar-evento", new StandInServer.Endpoint() {
            public NanoHTTPD.Response answer(Map<String, String> p) throws Exception {
                JSONObject user = server.userOf(p.get("Dispositivo[access_token]"));
                JSONObject asignado = user == null ? null : server.asignado(user, "evento_id", p.get("evento_id"));
                String id = p.get("evento_usuario_id");
                if (user == null) {
                    return StandInServer.json(StandInServer.expirada());
                } else if (asignado == null || !asignado.getString("id").equals(id)) {
                    return StandInServer.json(StandInServer.reply("0", "El evento " + p.get("evento_id") + " no está asignado a este usuario"));
                }
                // Finishing again changes nothing (the app may finish an event twice).
                if (!server.eventState(id).getString("finished").equals("1") && p.get("evento_punto_comentarios") != null) {
                    guardar(server, "impactos", id).put("comentarios", p.get("evento_punto_comentarios"));
                }
                server.eventState(id).put("finished", "1");
                return StandInServer.json(StandInServer.reply("1", "Evento finalizado"));
            }
        });
        server.add("api/save-adicional", new StandInServer.Endpoint() {
            public NanoHTTPD.Response answer(Map<String, String> p) throws Exception {
                JSONObject user = server.userOf(p.get("Dispositivo[access_token]"));
                JSONObject asignado = user == null ? null : server.asignado(user, "evento_id", p.get("id"));
                if (user == null) {
                    return StandInServer.json(StandInServer.expirada());
                } else if (asignado == null) {
                    return StandInServer.json(StandInServer.reply("0", "El evento " + p.get("id") + " no está asignado a este usuario"));
                } else if (server.eventState(asignado.getString("id")).getString("es_adicional").equals("1")) {
                    return StandInServer.json(StandInServer.reply("0", "La tarea adicional ya estaba registrada"));
                }
                server.eventState(asignado.getString("id")).put("es_adicional", "1");
                return StandInServer.json(StandInServer.reply("1", "Tarea adicional registrada"));
            }
        });
    }

    /**
     * One answer of one of the user's events: the question must be in the event's form, and a
     * file answer (photos, signature, file) must name files received through api/save-file.
     */
    static JSONObject saveRespuesta(StandInServer server, Map<String, String> p) throws Exception {
        JSONObject user = server.userOf(p.get("Dispositivo[access_token]"));
        if (user == null) {
            return StandInServer.expirada();
        }
        String id = p.get("evento_usuario_id");
        JSONObject asignado = server.asignado(user, "id", id);
        if (asignado == null) {
            return StandInServer.reply("0", "El evento " + id + " no está asignado a este usuario");
        }
        String preguntaId = p.get("Respuestas[pregunta_id]");
        JSONObject pregunta = preguntaDelEvento(server, asignado.getString("evento_id"), preguntaId);
        String valor = p.get("Respuestas[valor]");
        if (pregunta == null) {
            return StandInServer.reply("0", "La pregunta " + preguntaId + " no pertenece al formulario del evento");
        } else if (valor == null || valor.trim().isEmpty()) {
            return StandInServer.reply("0", "Falta la respuesta de la pregunta " + preguntaId);
        }
        if (Arrays.asList("8", "9", "17").contains(pregunta.getString("pregunta_tipo"))) {
            JSONArray archivos = valor.trim().startsWith("[") ? new JSONArray(valor) : new JSONArray().put(new JSONObject());
            for (int i = 0; i < archivos.length(); i++) {
                if (!server.files.containsKey(archivos.getJSONObject(i).optString("normal"))) {
                    return StandInServer.reply("0", "No se recibió el archivo de la pregunta " + preguntaId);
                }
            }
        }
        JSONObject respuesta = new JSONObject().put("valor", valor)
                .put("fecha_hora", p.get("Respuestas[fecha_hora]"))
                .put("comentarios_adicional", p.get("comentarios_adicional"));
        String evidencia = p.get("evidencia_adicional");
        if (evidencia != null && Files.isRegularFile(Paths.get(evidencia))) {
            String path = "files/evidencia_" + id + "_" + preguntaId + ".jpg";
            server.files.put(path, Files.readAllBytes(Paths.get(evidencia)));
            respuesta.put("evidencia", path);
        }
        guardar(server, "respuestas", id).put(preguntaId, respuesta);
        return StandInServer.reply("1", "Respuesta guardada");
    }

    /** The counts of the giveaways of the user's events, each kept under its event's evento_usuario. */
    static JSONObject giveaways(StandInServer server, Map<String, String> p) throws Exception {
        JSONObject user = server.userOf(p.get("Dispositivo[access_token]"));
        if (user == null) {
            return StandInServer.expirada();
        }
        JSONArray eventos = server.data.getJSONArray("eventos");
        for (int i = 0; p.containsKey("giveawaysData[" + i + "][id]"); i++) {
            String giveaway = p.get("giveawaysData[" + i + "][id]");
            String cantidad = p.get("giveawaysData[" + i + "][cantidad_registrada]");
            JSONObject asignado = null;
            for (int e = 0; e < eventos.length() && asignado == null; e++) {
                if (StandInServer.find(eventos.getJSONObject(e).getJSONArray("dataGiveaways"), "id", giveaway) != null) {
                    asignado = server.asignado(user, "evento_id", eventos.getJSONObject(e).getString("id"));
                }
            }
            if (asignado == null || cantidad == null || !cantidad.trim().matches("\\d+")) {
                return StandInServer.reply("0", "Giveaway " + giveaway + " no válido");
            }
            guardar(server, "giveaways", asignado.getString("id")).put(giveaway, cantidad.trim());
        }
        return StandInServer.reply("1", "Giveaways registrados");
    }

    /** The question, if it belongs to the event's form (form → sections → groups → questions). */
    static JSONObject preguntaDelEvento(StandInServer server, String eventoId, String preguntaId) throws Exception {
        JSONObject evento = StandInServer.find(server.data.getJSONArray("eventos"), "id", eventoId);
        JSONObject pregunta = StandInServer.find(server.data.getJSONArray("preguntas"), "id", preguntaId == null ? "" : preguntaId);
        if (evento == null || pregunta == null) {
            return null;
        }
        JSONObject grupo = StandInServer.find(server.data.getJSONArray("grupos"), "id", pregunta.getString("grupo_id"));
        JSONArray secciones = server.data.getJSONArray("seccionFormulario");
        for (int i = 0; grupo != null && i < secciones.length(); i++) {
            JSONObject s = secciones.getJSONObject(i);
            if (s.getString("seccion_id").equals(grupo.getString("seccion_id"))
                    && s.getString("formulario_id").equals(evento.getString("formulario_encuesta_id"))) {
                return pregunta;
            }
        }
        return null;
    }

    /** The object kept in server.data[clave][eventoUsuarioId], created when missing. */
    static JSONObject guardar(StandInServer server, String clave, String eventoUsuarioId) throws Exception {
        if (!server.data.has(clave)) {
            server.data.put(clave, new JSONObject());
        }
        JSONObject porEvento = server.data.getJSONObject(clave);
        if (!porEvento.has(eventoUsuarioId)) {
            porEvento.put(eventoUsuarioId, new JSONObject());
        }
        return porEvento.getJSONObject(eventoUsuarioId);
    }
}
