/*
 * Part of the REST server's stand-in (see StandInServer): api/save-file keeps each uploaded file in
 * memory and serves it back under the paths it answers (files/...).
 */
package standin;

import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

import fi.iki.elonen.NanoHTTPD;

final class ArchivosApi {

    private ArchivosApi() {
    }

    static void register(final StandInServer server) {
        server.add("api/save-file", new StandInServer.Endpoint() {
            public NanoHTTPD.Response answer(Map<String, String> p) throws Exception {
                if (server.userOf(p.get("Dispositivo[access_token]")) == null) {
                    return StandInServer.json(StandInServer.expirada());
                }
                String upload = p.get("file");
                if (upload == null || !Files.isRegularFile(Paths.get(upload)) || p.get("modulo") == null) {
                    return StandInServer.json(StandInServer.reply("0", "No se recibió el archivo"));
                }
                String name = "f" + (server.files.size() + 1) + "_" + p.get("modulo") + ".jpg";
                server.files.put("files/" + name, Files.readAllBytes(Paths.get(upload)));
                JSONObject opciones = new JSONObject().put("file_name", name)
                        .put("normal", "files/" + name).put("thumbnail", "files/" + name);
                return StandInServer.json(StandInServer.reply("1", "Archivo guardado").put("opciones", opciones));
            }
        });
    }

    /** GET of a stored file, or null when there is none under that path. */
    static NanoHTTPD.Response serve(StandInServer server, String path) {
        byte[] file = server.files.get(path);
        return file == null ? null
                : NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, "image/jpeg", new ByteArrayInputStream(file), file.length);
    }
}
