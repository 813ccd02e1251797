// Part of the stand-in for the SDK's backend (see BackendStub): the document data that the run
// gives it, the same data the NFC chip stand-in serves. The system property talbevo.stub.document
// names a JSON file (an object) or a .properties file with these keys:
//   mrz            the machine readable zone, lines separated by "\n" (TD1, TD2, TD3 or the
//                  one-line driving-licence zone); the document's number, dates, names, issuer
//                  and document code are read from it
//   portrait       an image file of the holder's face (a path relative to the data file)
//   faceMatchLevel 0..10: how well the holder matches the live face, in place of the stand-in's
//                  picture comparison
//   liveness       false: every liveness check fails
//   otp            the one-time password that a register lookup (IND_ID) sends to the holder
//   dataGroups     (the chip stand-in's: data-group contents); not read here
//   any other plain field (documentType, chipAvailable, placeOfBirth, ...) is a field printed on the
//   document, and overrides the one read from the zone.
// It is read again on each use, so a run may change it between sessions.
package server;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

final class DocumentData {

    static final String PROPERTY = "talbevo.stub.document";

    private static final Set<String> CONTROL = new HashSet<>(Arrays.asList(
            "mrz", "portrait", "faceMatchLevel", "liveness", "otp", "dataGroups"));

    private final Map<String, Object> values;
    private final Path dir;

    private DocumentData(Map<String, Object> values, Path dir) {
        this.values = values;
        this.dir = dir;
    }

    /** The run's document data, or null when the setting names none. */
    @SuppressWarnings("unchecked")
    static DocumentData load() {
        String name = System.getProperty(PROPERTY, "");
        if (name.isEmpty()) return null;
        Path file = Paths.get(name).toAbsolutePath();
        try {
            Map<String, Object> values = new LinkedHashMap<>();
            if (name.endsWith(".properties")) {
                Properties p = new Properties();
                try (InputStream in = Files.newInputStream(file)) {
                    p.load(in);
                }
                for (String k : p.stringPropertyNames()) {
                    String v = p.getProperty(k);
                    values.put(k, v.equals("true") ? Boolean.TRUE : v.equals("false") ? Boolean.FALSE : v);
                }
            } else {
                Object parsed = Json.parse(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
                if (!(parsed instanceof Map)) throw new IllegalStateException(file + " holds no JSON object");
                values.putAll((Map<String, Object>) parsed);
            }
            return new DocumentData(values, file.getParent());
        } catch (IOException | IllegalArgumentException e) {
            throw new IllegalStateException("cannot read the document data " + file + ": " + e.getMessage(), e);
        }
    }

    /** The fields printed on the document: those of the zone, overridden by the plain fields given. */
    Map<String, Object> fields() {
        Map<String, Object> f = new LinkedHashMap<>();
        Map<String, Object> zone = Mrz.parse(str("mrz"));
        if (zone != null) {
            f.putAll(zone);
            f.remove("format");
        }
        for (Map.Entry<String, Object> e : values.entrySet()) {
            Object v = e.getValue();
            if (CONTROL.contains(e.getKey()) || v instanceof Map || v instanceof java.util.List) continue;
            f.put(e.getKey(), v);
        }
        return f;
    }

    /** The holder's portrait image, or null when none is given. */
    byte[] portrait() {
        String p = str("portrait");
        if (p == null || p.isEmpty()) return null;
        try {
            return Files.readAllBytes(dir.resolve(p));
        } catch (IOException e) {
            throw new IllegalStateException("cannot read the portrait " + dir.resolve(p), e);
        }
    }

    Integer faceMatchLevel() {
        Object v = values.get("faceMatchLevel");
        if (v instanceof Number) return ((Number) v).intValue();
        if (v instanceof String && ((String) v).matches("\\d+")) return Integer.parseInt((String) v);
        return null;
    }

    boolean livenessRefused() {
        Object v = values.get("liveness");
        return Boolean.FALSE.equals(v) || "false".equals(v);
    }

    String otp() {
        return str("otp");
    }

    private String str(String key) {
        Object v = values.get(key);
        return v == null ? null : v.toString();
    }
}
