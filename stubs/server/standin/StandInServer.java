/*
 * Stand-in for procurIT's REST server, which can't be had here: a small working replacement on
 * 127.0.0.1 (a free port), started in-process by the tests and by the start command. It reads its
 * users, events, forms and tasks from seed.json beside this file and keeps what the app sends in
 * memory; every reply is built from that state.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

import fi.iki.elonen.NanoHTTPD;

public class StandInServer extends NanoHTTPD {

    /** The seed data, as read from seed.json; what the app sends is added to it. */
    public final JSONObject data;
    /** access_token → user id of the signed-in sessions. */
    public final Map<String, String> tokens = new HashMap<>();
    /** The files uploaded through api/save-file, by the path they are served under. */
    public final Map<String, byte[]> files = new java.util.LinkedHashMap<>();
    /** Every request received, in order: path and its parameters. */
    public final List<Map<String, String>> requests = new ArrayList<>();
    /**
     * evento_usuario id → its state: confirmed, checkin, checkout, finished ("0"/"1") and es_adicional.
     * api/sync passes on every key but "finished" (so e.g. a checkinFechaHora put here shows too).
     */
    private final Map<String, JSONObject> eventStates = new HashMap<>();

    /** The event fields api/sync copies as they are from seed.json's "eventos". */
    private static final String[] EVENT_FIELDS = {"fecha", "evento_tipo", "evento_tipo_especial", "campana_id",
            "evento_estatus_id", "latitud", "longitud", "notas_adicionales", "formulario_encuesta_id",
            "dataPuntoActivacion", "dataGiveaways"};
    /** The tables every user gets in api/sync, whatever the user. */
    private static final String[] SYNC_TABLES = {"formularios", "seccionFormulario", "grupos", "preguntas",
            "campanas", "clientes", "parametrosCliente", "formularioCampana", "elementosCampana"};

    public StandInServer() throws IOException, JSONException {
        super("127.0.0.1", 0);
        try (InputStream in = StandInServer.class.getResourceAsStream("/seed.json")) {
            data = new JSONObject(new String(readAll(in), StandardCharsets.UTF_8));
        }
        JSONArray asignados = data.getJSONArray("evento_usuario");
        for (int i = 0; i < asignados.length(); i++) {
            JSONObject asignado = asignados.getJSONObject(i);
            eventStates.put(asignado.getString("id"), new JSONObject()
                    .put("confirmed", "0").put("checkin", "0").put("checkout", "0").put("finished", "0")
                    .put("es_adicional", asignado.getString("es_adicional")));
        }
        add("api/login", new Endpoint() {
            public Response answer(Map<String, String> p) throws Exception {
                return json(login(p.get("Usuario[username]"), p.get("Usuario[password]")));
            }
        });
        add("api/logout", new Endpoint() {
            public Response answer(Map<String, String> p) throws Exception {
                tokens.remove(p.get("Dispositivo[access_token]"));
                return json(reply("1", "Sesión cerrada"));
            }
        });
        add("api/sync", new Endpoint() {
            public Response answer(Map<String, String> p) throws Exception {
                return json(sync(p.get("Dispositivo[access_token]")));
            }
        });
        add("api/show-jivochat", new Endpoint() {
            public Response answer(Map<String, String> p) throws Exception {
                return newFixedLengthResponse(Response.Status.OK, "text/html",
                        "<html><body><h3>Chat de soporte</h3><p>idioma: " + p.get("language") + "</p></body></html>");
            }
        });
        ChecksApi.register(this);
        ArchivosApi.register(this);
        UbicacionesApi.register(this);
        TareasApi.register(this);
        EventosApi.register(this);
        RespuestasApi.register(this);
    }

    /** The live state of an evento_usuario record (null if there is none); endpoints change it in place. */
    public synchronized JSONObject eventState(String eventoUsuarioId) {
        return eventStates.get(eventoUsuarioId);
    }

    /** How many requests to that path (e.g. "api/sync") were received. */
    public synchronized int count(String path) {
        int n = 0;
        for (Map<String, String> request : requests) {
            if (path.equals(request.get("path"))) {
                n++;
            }
        }
        return n;
    }

    /** Starts the server on a free port of 127.0.0.1 and returns it. */
    public static StandInServer startServer() throws IOException, JSONException {
        StandInServer server = new StandInServer();
        server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        return server;
    }

    /** The address the app's "URLAmbiente" preference takes, ending in '/'. */
    public String url() {
        return "http://127.0.0.1:" + getListeningPort() + "/";
    }

    @Override
    public Response serve(IHTTPSession session) {
        Map<String, String> files = new HashMap<>();
        Map<String, String> params = new HashMap<>();
        try {
            if (session.getMethod() == Method.POST || session.getMethod() == Method.PUT) {
                session.parseBody(files);
            }
            for (Map.Entry<String, List<String>> e : session.getParameters().entrySet()) {
                params.put(e.getKey(), e.getValue().isEmpty() ? "" : e.getValue().get(0));
            }
            for (Map.Entry<String, String> f : files.entrySet()) {
                // loopj gives the text fields of a multipart body a Content-Type, so NanoHTTPD keeps
                // them as files too: a part without a file name is read back as its text.
                params.put(f.getKey(), params.get(f.getKey()) == null
                        ? new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(f.getValue())), StandardCharsets.UTF_8)
                        : f.getValue());
            }
            String path = session.getUri().replaceFirst("^/", "");
            Map<String, String> logged = new HashMap<>(params);
            logged.put("path", path);
            synchronized (this) {
                requests.add(logged);
                return route(path, params);
            }
        } catch (Exception e) {
            return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, "text/plain", String.valueOf(e));
        }
    }

    /** An endpoint of a module: answers a request's parameters from the server's state. */
    interface Endpoint {
        Response answer(Map<String, String> params) throws Exception;
    }

    private final Map<String, Endpoint> endpoints = new HashMap<>();

    void add(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    private Response route(String path, Map<String, String> p) throws Exception {
        if (endpoints.containsKey(path)) {
            return endpoints.get(path).answer(p);
        }
        if (files.containsKey(path)) {
            return ArchivosApi.serve(this, path);
        }
        if (path.startsWith("img/")) {
            byte[] image = png(path);
            return newFixedLengthResponse(Response.Status.OK, "image/png", new ByteArrayInputStream(image), image.length);
        }
        return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "no such path: " + path);
    }

    JSONObject login(String username, String password) throws JSONException {
        JSONObject user = find(data.getJSONArray("usuarios"), "username", username);
        if (user == null || !user.getString("password").equals(password)) {
            return reply("0", "<b>Usuario o contraseña incorrectos</b>");
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, user.getString("id"));
        JSONObject opciones = new JSONObject()
                .put("access_token", token)
                .put("fulname", user.getString("fulname"))
                .put("usuario_tipo", user.getString("usuario_tipo"))
                .put("usuario_id", user.getString("id"));
        if (user.has("territorio")) {
            opciones.put("territorio", new JSONObject().put("id", user.getString("territorio")));
        }
        return reply("1", "Bienvenido").put("opciones", opciones);
    }

    /** The signed-in user of a token, or null when the token is unknown (signed out or never given). */
    JSONObject userOf(String token) throws JSONException {
        String id = tokens.get(token);
        return id == null ? null : find(data.getJSONArray("usuarios"), "id", id);
    }

    /** The user's evento_usuario record whose field ("id" or "evento_id") has that value, or null. */
    JSONObject asignado(JSONObject user, String field, String value) throws JSONException {
        JSONArray asignados = data.getJSONArray("evento_usuario");
        for (int i = 0; i < asignados.length(); i++) {
            JSONObject a = asignados.getJSONObject(i);
            if (a.getString(field).equals(value) && a.getString("usuario_id").equals(user.getString("id"))) {
                return a;
            }
        }
        return null;
    }

    JSONObject sync(String token) throws JSONException {
        JSONObject user = userOf(token);
        if (user == null) {
            return expirada();
        }
        JSONObject opciones = new JSONObject();
        for (String table : SYNC_TABLES) {
            opciones.put(table, data.get(table));
        }
        // A coordinator's events come from api/sync-eventos, a buyer has none.
        if (user.getString("usuario_tipo").equals("14")) {
            opciones.put("eventos", eventosOf(user.getString("id")));
        }
        opciones.put("nombreUsuario", user.getString("fulname"))
                .put("id", user.getString("id"))
                .put("agencia", new JSONObject().put("nombre", user.getString("agencia")));
        return reply("1", "Sincronización correcta").put("opciones", opciones);
    }

    /** The user's evento_usuario records joined with their events and states; finished ones with status 2. */
    JSONArray eventosOf(String userId) throws JSONException {
        JSONArray eventos = new JSONArray();
        JSONArray asignados = data.getJSONArray("evento_usuario");
        for (int i = 0; i < asignados.length(); i++) {
            JSONObject asignado = asignados.getJSONObject(i);
            JSONObject state = eventStates.get(asignado.getString("id"));
            if (!asignado.getString("usuario_id").equals(userId)) {
                continue;
            }
            JSONObject evento = find(data.getJSONArray("eventos"), "id", asignado.getString("evento_id"));
            JSONObject item = new JSONObject()
                    .put("evento_id", evento.getString("id"))
                    .put("evento_nombre", evento.getString("nombre"))
                    .put("evento_usuario_id", asignado.getString("id"))
                    .put("usuario_id", userId);
            for (String field : EVENT_FIELDS) {
                item.put(field, evento.get(field));
            }
            if (state.getString("finished").equals("1")) {
                item.put("evento_estatus_id", "2");
            }
            for (Iterator<String> keys = state.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (!key.equals("finished")) {
                    item.put(key, state.get(key));
                }
            }
            eventos.put(item);
        }
        return eventos;
    }

    static JSONObject reply(String estatus, String mensaje) throws JSONException {
        return new JSONObject().put("estatus", estatus).put("mensaje", mensaje);
    }

    /** The reply to a request whose token is unknown (signed out or never given). */
    static JSONObject expirada() throws JSONException {
        return reply("2", "Tu sesión ha expirado, vuelve a iniciar sesión");
    }

    static JSONObject find(JSONArray array, String key, String value) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            if (array.getJSONObject(i).optString(key).equals(value)) {
                return array.getJSONObject(i);
            }
        }
        return null;
    }

    static Response json(JSONObject body) {
        return newFixedLengthResponse(Response.Status.OK, "application/json", body.toString());
    }

    /** A 32×32 PNG of one colour taken from the path, so each image path has its own picture. */
    static byte[] png(String path) throws IOException {
        BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 32 * 32; i++) {
            image.setRGB(i % 32, i / 32, path.hashCode() & 0xFFFFFF);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
