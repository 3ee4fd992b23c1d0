/*
 * Part of the REST server's stand-in (see StandInServer): the buyer's purchase tasks (seed "tareas").
 * api/get-tareas lists the user's pending ones; authorizing (type "1") or rating (type "2") keeps the
 * decision on the task and takes it off the list. The task id comes in the URL (?id=), which
 * NanoHTTPD hands over among the parameters.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

import fi.iki.elonen.NanoHTTPD;

final class TareasApi {

    private static final String[] EVENTO = {"numero_compra", "nombre", "territorio_id", "lugar_id", "fecha",
            "duracion_dias", "hora_inicial", "notas_adicionales"};
    /** The rating form's question ids: quality, safety, service, time, comment. */
    private static final String[] DETALLES = {"1", "2", "4", "5", "6"};

    private TareasApi() {
    }

    static void register(final StandInServer server) {
        server.add("api/get-tareas", new StandInServer.Endpoint() {
            public NanoHTTPD.Response answer(Map<String, String> p) throws Exception {
                JSONObject user = server.userOf(p.get("Dispositivo[access_token]"));
                if (user == null) {
                    return StandInServer.json(StandInServer.expirada());
                }
                JSONArray porAutorizar = new JSONArray(), porValorar = new JSONArray();
                JSONArray tareas = server.data.getJSONArray("tareas");
                for (int i = 0; i < tareas.length(); i++) {
                    JSONObject t = tareas.getJSONObject(i);
                    if (t.getString("usuario_id").equals(user.getString("id")) && t.getString("estatus").equals("pendiente")) {
                        JSONObject item = new JSONObject();
                        for (String key : new String[]{"id", "nombre", "fecha", "numeroCompra", "unidadOperativa", "proveedor"}) {
                            item.put(key, t.getString(key));
                        }
                        (t.getString("tipo_tarea").equals("1") ? porAutorizar : porValorar).put(item);
                    }
                }
                JSONObject lists = new JSONObject().put("porAutorizar", porAutorizar).put("porValorar", porValorar);
                return StandInServer.json(StandInServer.reply("1", "Tareas").put("data", new JSONObject().put("tareas", lists)));
            }
        });
        server.add("api/get-autorizacion-data", new StandInServer.Endpoint() {
            public NanoHTTPD.Response answer(Map<String, String> p) throws Exception {
                JSONObject t = pendiente(server, p, p.get("Evento[id]"), "1");
                if (t == null) {
                    return StandInServer.json(StandInServer.reply("0", "La tarea no está pendiente de autorizar"));
                }
                JSONObject evento = new JSONObject().put("numero_compra", t.getString("numeroCompra"))
                        .put("nombre_descripcion", t.getString("nombre")).put("fecha", t.getString("fecha"))
                        .put("duracion", t.getString("duracion")).put("hora_inicio", t.getString("hora_inicio"))
                        .put("notas_adicionales", t.getString("notas_adicionales"));
                JSONObject data = new JSONObject().put("Evento", evento)
                        .put("Territorios", names(server.data.getJSONArray("territorios"), "nombre"))
                        .put("Ubicaciones", names(server.data.getJSONArray("lugares"), "direccion"))
                        .put("Formularios", names(server.data.getJSONArray("formularios"), "nombre"));
                return StandInServer.json(StandInServer.reply("1", "").put("data", data));
            }
        });
        server.add("api/autorizar-tarea", new StandInServer.Endpoint() {
            public NanoHTTPD.Response answer(Map<String, String> p) throws Exception {
                JSONObject t = pendiente(server, p, p.get("id"), "1");
                if (t == null) {
                    return StandInServer.json(StandInServer.reply("0", "La tarea no está pendiente de autorizar"));
                }
                if (StandInServer.find(server.data.getJSONArray("territorios"), "id", String.valueOf(p.get("Evento[territorio_id]"))) == null
                        || StandInServer.find(server.data.getJSONArray("lugares"), "id", String.valueOf(p.get("Evento[lugar_id]"))) == null
                        || StandInServer.find(server.data.getJSONArray("formularios"), "id", String.valueOf(p.get("Formulario[id]"))) == null) {
                    return StandInServer.json(StandInServer.reply("0", "Territorio, ubicación o formulario desconocido"));
                }
                JSONObject autorizacion = new JSONObject().put("formulario_id", p.get("Formulario[id]"));
                for (String key : EVENTO) {
                    autorizacion.put(key, p.get("Evento[" + key + "]"));
                }
                t.put("autorizacion", autorizacion).put("estatus", "autorizada");
                return StandInServer.json(StandInServer.reply("1", "Tarea autorizada"));
            }
        });
        server.add("api/get-formulario-valoracion", new StandInServer.Endpoint() {
            public NanoHTTPD.Response answer(Map<String, String> p) throws Exception {
                JSONObject t = pendiente(server, p, p.get("id"), "2");
                if (t == null) {
                    return StandInServer.json(StandInServer.reply("0", "La tarea no está pendiente de valorar"));
                }
                JSONObject valoracion = t.optJSONObject("valoracion");
                JSONArray cuestionario = new JSONArray();
                for (String id : DETALLES) {
                    cuestionario.put(new JSONObject().put("id", id).put("resultado", valoracion == null ? "" : valoracion.optString(id)));
                }
                return StandInServer.json(StandInServer.reply("1", "")
                        .put("data", new JSONObject().put("cuestionario_valoracion", cuestionario)));
            }
        });
        server.add("api/save-formulario-valoracion", new StandInServer.Endpoint() {
            public NanoHTTPD.Response answer(Map<String, String> p) throws Exception {
                JSONObject t = pendiente(server, p, p.get("id"), "2");
                if (t == null) {
                    return StandInServer.json(StandInServer.reply("0", "La tarea no está pendiente de valorar"));
                }
                JSONObject valoracion = new JSONObject();
                for (String id : DETALLES) {
                    valoracion.put(id, p.get("DynamicModel[detalle_" + id + "]"));
                }
                t.put("valoracion", valoracion).put("estatus", "valorada");
                return StandInServer.json(StandInServer.reply("1", "Valoración guardada"));
            }
        });
    }

    /** The signed-in user's pending task of that id and type, or null. */
    private static JSONObject pendiente(StandInServer server, Map<String, String> p, String id, String tipo) throws Exception {
        JSONObject user = server.userOf(p.get("Dispositivo[access_token]"));
        JSONObject t = StandInServer.find(server.data.getJSONArray("tareas"), "id", String.valueOf(id));
        return user == null || t == null || !t.getString("usuario_id").equals(user.getString("id"))
                || !t.getString("tipo_tarea").equals(tipo) || !t.getString("estatus").equals("pendiente") ? null : t;
    }

    /** id → name of a seed list, the way the authorization form fills its spinners. */
    private static JSONObject names(JSONArray items, String name) throws Exception {
        JSONObject names = new JSONObject();
        for (int i = 0; i < items.length(); i++) {
            names.put(items.getJSONObject(i).getString("id"), items.getJSONObject(i).getString(name));
        }
        return names;
    }
}
