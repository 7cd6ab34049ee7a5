/* Stands in for the app's API server (local replacement): the file service of IImageService (upload, download). */
package server;

import com.google.gson.JsonObject;

import app.model.ContentType;

import java.util.LinkedHashMap;
import java.util.Map;

final class FileEndpoints {

    private final Store store;

    FileEndpoints(Store store) {
        this.store = store;
    }

    void register(Router r) {
        r.withToken("POST", "/objectStorageService/rest/upload/", this::upload);
        r.withToken("GET", "/files/{objectId}", this::download);
    }

    /** Keeps the "file" part under a new object id; answers a FileInfo whose accessURL is the full "<base>/files/<id>". */
    private Object upload(Router.Call c) {
        Map<String, Multipart.Part> parts = Multipart.parse(c.header("Content-Type"), c.body);
        Multipart.Part file = parts.remove("file");
        if (file == null) {
            throw AppError.http(400);
        }
        Map<String, String> fields = new LinkedHashMap<>();
        for (Map.Entry<String, Multipart.Part> e : parts.entrySet()) {
            fields.put(e.getKey(), e.getValue().text());
        }
        String type = file.contentType != null ? file.contentType : "application/octet-stream";
        String filename = fields.containsKey("filename") ? fields.get("filename") : file.filename;
        String objectId = store.randomHex(12);
        store.files.put(objectId, new Store.StoredFile(file.data, type, filename, c.uid(), fields));

        // FileInfo has no setters: its four exposed fields under their @c_2 names.
        JsonObject info = new JsonObject();
        info.addProperty("objectId", objectId);
        info.addProperty("accessURL", store.baseUrl + "/files/" + objectId);
        info.addProperty("filename", filename);
        info.add("fileType", Json.tree(contentType(type)));
        return info;
    }

    private Object download(Router.Call c) {
        Store.StoredFile file = store.files.get(c.path("objectId"));
        if (file == null) {
            throw AppError.http(404);
        }
        return new Router.Raw(file.bytes, file.contentType);
    }

    private static ContentType contentType(String mime) {
        if (mime.startsWith("image/")) {
            return ContentType.Image;
        } else if (mime.startsWith("video/")) {
            return ContentType.Video;
        } else if (mime.startsWith("audio/")) {
            return ContentType.Audio;
        }
        return ContentType.Doc;
    }
}
