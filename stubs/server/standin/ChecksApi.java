/*
 * Part of the REST server's stand-in (see StandInServer): attendance confirmation, check-in and
 * check-out of an evento_usuario record, kept in that record's state so the next sync reports it.
 */
package standin;

import org.json.JSONObject;

import java.util.Map;

final class ChecksApi {

    private ChecksApi() {
    }

    static void register(final StandInServer server) {
        server.add("api/confirmar-asistencia", new StandInServer.Endpoint() {
            public fi.iki.elonen.NanoHTTPD.Response answer(Map<String, String> p) throws Exception {
                return StandInServer.json(mark(server, p, "confirmed", "Asistencia confirmada"));
            }
        });
        server.add("api/checkin", new StandInServer.Endpoint() {
            public fi.iki.elonen.NanoHTTPD.Response answer(Map<String, String> p) throws Exception {
                return StandInServer.json(mark(server, p, "checkin", "Check-in registrado"));
            }
        });
        server.add("api/checkout", new StandInServer.Endpoint() {
            public fi.iki.elonen.NanoHTTPD.Response answer(Map<String, String> p) throws Exception {
                return StandInServer.json(mark(server, p, "checkout", "Check-out registrado"));
            }
        });
    }

    /**
     * Sets the flag on the user's own evento_usuario record; a check-in or check-out also keeps
     * its coordinates and time, which the sync hands back as checkinFechaHora / checkoutFechaHora.
     */
    static JSONObject mark(StandInServer server, Map<String, String> p, String flag, String mensaje) throws Exception {
        JSONObject user = server.userOf(p.get("Dispositivo[access_token]"));
        if (user == null) {
            return StandInServer.expirada();
        }
        String id = p.get("evento_usuario_id");
        if (server.asignado(user, "id", id) == null) {
            return StandInServer.reply("0", "El evento " + id + " no está asignado a este usuario");
        }
        JSONObject state = server.eventState(id);
        if (!flag.equals("confirmed")) {
            String latitud = p.get("coordenadas[latitud]"), longitud = p.get("coordenadas[longitud]"), fecha = p.get("fecha_hora");
            if (latitud == null || longitud == null || fecha == null) {
                return StandInServer.reply("0", "Faltan las coordenadas o la fecha del " + flag);
            }
            state.put(flag + "FechaHora", fecha).put(flag + "Latitud", latitud).put(flag + "Longitud", longitud);
        }
        state.put(flag, "1");
        return StandInServer.reply("1", mensaje);
    }
}
