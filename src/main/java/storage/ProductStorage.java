package storage;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Keeps one ProductRecord as JSON ({"id", "status"}) in a file. A missing or unreadable file reads
 * as a record without id in state ATTEMPT_MIGRATION; a write goes through a temporary file so a
 * reader never sees half a record.
 */
public final class ProductStorage {

    public enum GenerationStatus {
        ATTEMPT_MIGRATION, NOT_GENERATED, UNREGISTERED, REGISTERED, REGISTER_ERROR
    }

    public final File file;

    public ProductStorage(File file) {
        this.file = file;
    }

    public ProductRecord read() {
        try (FileInputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            JSONObject json = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
            String id = json.optString("id", null);
            int status = json.optInt("status", GenerationStatus.ATTEMPT_MIGRATION.ordinal());
            GenerationStatus[] values = GenerationStatus.values();
            return new ProductRecord(id, status >= 0 && status < values.length ? values[status] : GenerationStatus.ATTEMPT_MIGRATION);
        } catch (Exception e) {
            return new ProductRecord(null, GenerationStatus.ATTEMPT_MIGRATION);
        }
    }

    /** Stores the record and returns it. */
    public ProductRecord write(ProductRecord record) {
        File tmp = new File(file.getPath() + ".tmp");
        try {
            JSONObject json = new JSONObject();
            if (record.id != null) {
                json.put("id", record.id);
            }
            json.put("status", record.status.ordinal());
            try (FileOutputStream out = new FileOutputStream(tmp)) {
                out.write(json.toString().getBytes(StandardCharsets.UTF_8));
            }
            if (!tmp.renameTo(file)) {
                throw new IOException("unable to rename " + tmp + " to " + file);
            }
        } catch (Exception e) {
            tmp.delete();
            e.printStackTrace();
        }
        return record;
    }
}
