/*
 * Part of the REST server's stand-in (see StandInServer): a coordinator's events (those of the
 * user's territorio in seed.json's "eventos", read at each request, so events added there show
 * too), one event's details, and the observations on an event (seed.json's "observaciones", to
 * which api/create-observacion appends).
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

import fi.iki.elonen.NanoHTTPD;

final class EventosApi {

    /** The fields api/sync-eventos and api/get-evento-details copy from an event as they are. */
    private static final String[] FIELDS = {"id", "nombre", "fecha", "hora_inicial_activacion", "hora_inicial",
            "hora_final", "contacto", "tipo", "estatus", "agencia"};

    private EventosApi() {
    }

    static void register(final StandInServer server) {
        server.add("api/sync-eventos", new StandInServer.Endpoint() {
            public NanoHTTPD.Response answer(Map<String, String> p) throws Exception {
                JSONObject user = server.userOf(p.get("Dispositivo[access_token]"));
                if (user == null) {
                    return StandInServer.json(StandInServer.expirada());
                }
                if (!user.has("territorio")) {
                    return StandInServer.json(StandInServer.reply("0", "El usuario no tiene un territorio asignado"));
                }
                JSONArray eventos = new JSONArray(), todos = server.data.getJSONArray("eventos");
                for (int i = 0; i < todos.length(); i++) {
                    JSONObject evento = todos.getJSONObject(i);
                    if (evento.optString("territorio_id").equals(user.getString("territorio"))) {
                        JSONObject lugar = StandInServer.find(server.data.getJSONArray("lugares"), "id", evento.optString("lugar_id"));
                        eventos.put(item(server, evento).put("lugar", lugar == null ? JSONObject.NULL : lugar));
                    }
                }
                return StandInServer.json(StandInServer.reply("1", "Eventos del territorio").put("eventos", eventos));
            }
        });
        server.add("api/get-evento-details", new StandInServer.Endpoint() {
            public NanoHTTPD.Response answer(Map<String, String> p) throws Exception {
                JSONObject evento = evento(server, p.get("Dispositivo[access_token]"), p.get("evento_id"));
                return StandInServer.json(!evento.has("id") ? evento
                        : StandInServer.reply("1", "Detalles del evento").put("evento", item(server, evento)));
            }
        });
        server.add("api/sync-evento-observaciones", new StandInServer.Endpoint() {
            public NanoHTTPD.Response answer(Map<String, String> p) throws Exception {
                JSONObject evento = evento(server, p.get("Dispositivo[access_token]"), p.get("evento_id"));
                if (!evento.has("id")) {
                    return StandInServer.json(evento);
                }
                JSONArray observaciones = new JSONArray(), todas = server.data.getJSONArray("observaciones");
                for (int i = 0; i < todas.length(); i++) {
                    if (todas.getJSONObject(i).getString("evento_id").equals(evento.getString("id"))) {
                        observaciones.put(todas.getJSONObject(i));
                    }
                }
                return StandInServer.json(StandInServer.reply("1", "Observaciones del evento").put("observaciones", observaciones));
            }
        });
        server.add("api/create-observacion", new StandInServer.Endpoint() {
            public NanoHTTPD.Response answer(Map<String, String> p) throws Exception {
                JSONObject evento = evento(server, p.get("Dispositivo[access_token]"), p.get("Observacion[evento_id]"));
                if (!evento.has("id")) {
                    return StandInServer.json(evento);
                }
                String nota = p.containsKey("Observacion[nota]") ? p.get("Observacion[nota]") : "";
                String imagenes = p.containsKey("Observacion[data_imagen]") ? p.get("Observacion[data_imagen]").trim() : "";
                if (nota.trim().isEmpty() && imagenes.isEmpty()) {
                    return StandInServer.json(StandInServer.reply("0", "La observación no tiene nota ni fotografía"));
                }
                // Each photo must be one that api/save-file stored.
                JSONArray fotos = imagenes.isEmpty() ? new JSONArray() : new JSONArray(imagenes);
                for (int i = 0; i < fotos.length(); i++) {
                    if (!server.files.containsKey(fotos.getJSONObject(i).optString("normal"))) {
                        return StandInServer.json(StandInServer.reply("0", "La fotografía no se ha subido"));
                    }
                }
                JSONArray todas = server.data.getJSONArray("observaciones");
                todas.put(new JSONObject().put("id", String.valueOf(todas.length() + 1)).put("evento_id", evento.getString("id"))
                        .put("usuario_id", server.userOf(p.get("Dispositivo[access_token]")).getString("id"))
                        .put("nota", nota).put("data_imagen", p.get("Observacion[data_imagen]")));
                return StandInServer.json(StandInServer.reply("1", "Observación guardada"));
            }
        });
    }

    /** An event as the apps show it: its own fields and the name of its campaign. */
    private static JSONObject item(StandInServer server, JSONObject evento) throws Exception {
        JSONObject item = new JSONObject();
        for (String field : FIELDS) {
            item.put(field, evento.opt(field) == null ? JSONObject.NULL : evento.get(field));
        }
        JSONObject campana = StandInServer.find(server.data.getJSONArray("campanas"), "id", evento.optString("campana_id"));
        return item.put("campana", campana == null ? "" : campana.getString("nombre"));
    }

    /**
     * The event the user may see (one assigned to the user, or of the user's territorio), or the
     * reply that refuses it (a reply has no "id").
     */
    private static JSONObject evento(StandInServer server, String token, String id) throws Exception {
        JSONObject user = server.userOf(token);
        if (user == null) {
            return StandInServer.expirada();
        }
        JSONObject evento = StandInServer.find(server.data.getJSONArray("eventos"), "id", id == null ? "" : id);
        if (evento == null) {
            return StandInServer.reply("0", "El evento " + id + " no existe");
        }
        boolean territorio = evento.optString("territorio_id").equals(user.optString("territorio", null));
        return territorio || server.asignado(user, "evento_id", id) != null ? evento : StandInServer.reply("0", "El evento " + id + " no es de este usuario");
    }
}
