package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in, pictures: an upload (multipart) is kept in memory and served back (GET) at the path it answers.
 */
class FileApi {

    private final Backend b;

    FileApi(Backend b) {
        this.b = b;
        b.on("api/api/fileUpload", this::fileUpload);
    }

    private Object fileUpload(Map<String, String> p) {
        if (b.uploads.isEmpty()) {
            return Backend.fail(4000, "请选择图片");
        }
        List<Map<String, Object>> data = new ArrayList<>();
        for (byte[] bytes : b.uploads.values()) {
            String fileName = "Public/upload/" + (b.files.size() + 1) + ".jpg";
            b.files.put(fileName, bytes);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("fileName", fileName);
            data.add(row);
        }
        return Backend.ok(data);
    }
}
