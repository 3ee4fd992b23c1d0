/*
 * Part of the REST server's stand-in (see StandInServer): places near a point, new places, the
 * campaigns, agencies and event types of the event form, and new events, which join seed.json's
 * "eventos" in the coordinator's territory (api/sync-eventos lists them from there).
 */
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import fi.iki.elonen.NanoHTTPD;

final class UbicacionesApi {

    private UbicacionesApi() {
    }

    static void register(final StandInServer server) {
        server.add("api/sync-ubicaciones", new StandInServer.Endpoint() {
            public NanoHTTPD.Response answer(Map<String, String> p) throws Exception {
                if (server.userOf(p.get("Dispositivo[access_token]")) == null) {
                    return StandInServer.json(StandInServer.expirada());
                }
                final double lat = numero(p.get("Coordenadas[latitud]")), lng = numero(p.get("Coordenadas[longitud]"));
                if (Double.isNaN(lat) || Double.isNaN(lng)) {
                    return StandInServer.json(StandInServer.reply("0", "Faltan las coordenadas"));
                }
                JSONArray lugares = server.data.getJSONArray("lugares");
                List<JSONObject> cercanos = new ArrayList<>();
                for (int i = 0; i < lugares.length(); i++) {
                    cercanos.add(lugares.getJSONObject(i));
                }
                Collections.sort(cercanos, new Comparator<JSONObject>() {
                    public int compare(JSONObject a, JSONObject b) {
                        return Double.compare(distancia(a, lat, lng), distancia(b, lat, lng));
                    }
                });
                return StandInServer.json(StandInServer.reply("1", "Ubicaciones cercanas").put("lugares", new JSONArray(cercanos)));
            }
        });
        server.add("api/create-lugar", new StandInServer.Endpoint() {
            public NanoHTTPD.Response answer(Map<String, String> p) throws Exception {
                if (server.userOf(p.get("Dispositivo[access_token]")) == null) {
                    return StandInServer.json(StandInServer.expirada());
                }
                String lat = p.get("Lugar[lat]"), lng = p.get("Lugar[lng]"), direccion = p.get("Lugar[direccion]");
                if (Double.isNaN(numero(lat)) || Double.isNaN(numero(lng)) || direccion == null || direccion.trim().isEmpty()) {
                    return StandInServer.json(StandInServer.reply("0", "El lugar necesita coordenadas y dirección"));
                }
                JSONArray lugares = server.data.getJSONArray("lugares");
                lugares.put(new JSONObject().put("id", siguienteId(lugares)).put("lat", lat.trim())
                        .put("lng", lng.trim()).put("direccion", direccion));
                return StandInServer.json(StandInServer.reply("1", "Lugar agregado"));
            }
        });
        server.add("api/sync-evento-data", new StandInServer.Endpoint() {
            public NanoHTTPD.Response answer(Map<String, String> p) throws Exception {
                if (server.userOf(p.get("Dispositivo[access_token]")) == null) {
                    return StandInServer.json(StandInServer.expirada());
                }
                return StandInServer.json(StandInServer.reply("1", "Datos del evento")
                        .put("campanas", server.data.getJSONArray("campanas"))
                        .put("agencias", server.data.getJSONArray("agencias")));
            }
        });
        // A dependent drop-down's source: the event types of the campaign, as {id, name}.
        server.add("evento/get-evento-tipos", new StandInServer.Endpoint() {
            public NanoHTTPD.Response answer(Map<String, String> p) throws Exception {
                JSONArray tipos = server.data.getJSONArray("evento_tipos"), output = new JSONArray();
                for (int i = 0; i < tipos.length(); i++) {
                    JSONObject tipo = tipos.getJSONObject(i);
                    if (tipo.getString("campana_id").equals(p.get("depdrop_parents[0]"))) {
                        output.put(new JSONObject().put("id", tipo.getString("id")).put("name", tipo.getString("name")));
                    }
                }
                return StandInServer.json(new JSONObject().put("output", output).put("selected", ""));
            }
        });
        server.add("api/create-evento", new StandInServer.Endpoint() {
            public NanoHTTPD.Response answer(Map<String, String> p) throws Exception {
                return StandInServer.json(crearEvento(server, p));
            }
        });
    }

    static JSONObject crearEvento(StandInServer server, Map<String, String> p) throws JSONException {
        JSONObject user = server.userOf(p.get("Dispositivo[access_token]"));
        if (user == null) {
            return StandInServer.expirada();
        }
        String territorio = p.get("Evento[territorio_id]");
        if (!user.has("territorio") || !user.getString("territorio").equals(territorio)) {
            return StandInServer.reply("0", "Solo el coordinador del territorio puede crear eventos en él");
        }
        String nombre = texto(p, "Evento[nombre]"), fecha = texto(p, "Evento[fecha]");
        if (nombre.isEmpty() || fecha.isEmpty()) {
            return StandInServer.reply("0", "El nombre y la fecha del evento son obligatorios");
        }
        JSONObject lugar = StandInServer.find(server.data.getJSONArray("lugares"), "id", texto(p, "Evento[lugar_id]"));
        JSONObject campana = StandInServer.find(server.data.getJSONArray("campanas"), "id", texto(p, "Evento[campana_id]"));
        JSONObject agencia = StandInServer.find(server.data.getJSONArray("agencias"), "id", texto(p, "Evento[agencia_id]"));
        JSONObject tipo = StandInServer.find(server.data.getJSONArray("evento_tipos"), "id", texto(p, "Evento[evento_tipo_id]"));
        if (lugar == null || campana == null || agencia == null || tipo == null
                || !tipo.getString("campana_id").equals(campana.getString("id"))) {
            return StandInServer.reply("0", "El lugar, la campaña, la agencia o el tipo de evento no existen");
        }
        Object formulario = JSONObject.NULL;
        JSONArray formularios = server.data.getJSONArray("formularioCampana");
        for (int i = 0; i < formularios.length(); i++) {
            JSONObject f = formularios.getJSONObject(i);
            if (f.getString("campana_id").equals(campana.getString("id")) && f.getString("evento_tipo_id").equals(tipo.getString("id"))) {
                formulario = f.getString("formulario_id");
            }
        }
        JSONArray eventos = server.data.getJSONArray("eventos");
        String contacto = texto(p, "Evento[informacion_de_contacto]");
        eventos.put(new JSONObject().put("id", siguienteId(eventos)).put("nombre", nombre).put("fecha", fecha)
                .put("evento_tipo", tipo.getString("id")).put("tipo", tipo.getString("name"))
                .put("evento_tipo_especial", tipo.getString("evento_tipo_especial"))
                .put("campana_id", campana.getString("id")).put("formulario_encuesta_id", formulario)
                .put("evento_estatus_id", "1").put("estatus", "Activo").put("territorio_id", territorio)
                .put("lugar_id", lugar.getString("id")).put("latitud", lugar.getString("lat")).put("longitud", lugar.getString("lng"))
                .put("agencia", agencia.getString("nombre"))
                .put("hora_inicial_activacion", texto(p, "Evento[hora_inicial_activacion]"))
                .put("hora_inicial", texto(p, "Evento[hora_inicial]")).put("hora_final", texto(p, "Evento[hora_final]"))
                .put("contacto", contacto.isEmpty() ? JSONObject.NULL : contacto).put("notas_adicionales", "")
                .put("dataPuntoActivacion", JSONObject.NULL).put("dataGiveaways", new JSONArray()));
        return StandInServer.reply("1", "Evento creado");
    }

    private static String texto(Map<String, String> p, String key) {
        return p.get(key) == null ? "" : p.get(key).trim();
    }

    private static double numero(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (RuntimeException e) {
            return Double.NaN;
        }
    }

    private static double distancia(JSONObject lugar, double lat, double lng) {
        double dLat = numero(lugar.optString("lat")) - lat, dLng = numero(lugar.optString("lng")) - lng;
        return dLat * dLat + dLng * dLng;
    }

    private static String siguienteId(JSONArray items) throws JSONException {
        int max = 0;
        for (int i = 0; i < items.length(); i++) {
            max = Math.max(max, Integer.parseInt(items.getJSONObject(i).getString("id")));
        }
        return String.valueOf(max + 1);
    }
}
