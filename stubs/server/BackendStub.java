// Stand-in for the SDK's backend (the vendor's HTTPS API at R.string.uq_api_base_url), which is
// not here. A JDK HttpsServer on the loopback address that implements the endpoints the SDK calls,
// with the methods, query parameters, headers, JSON bodies and multipart parts the SDK sends, and
// answers in the shapes the SDK parses:
//   GET  s/time                                  {"timestamp": epoch millis}
//   POST api/v3/scan?disableExpiryValidation=..[&enableAgeVerification=N]
//                                                multipart documentType, frontImage[, backImage];
//                                                header UQ-Scan-Configuration -> OcrOutput {front, back}
//   POST api/v2/read/<reader>[?init=true]         multipart chip files of each reader
//   POST api/v3/face/t/validate|verify|match     JSON {[enrollmentIdentifier,] liveImage1, auditTrailImage}
//                                                -> the attempt (with where the audit-trail image
//                                                differs from the live image, see Pictures)
//   GET  api/v3/face/t/verify/<id>, api/v3/face/t/match
//   POST api/v2/id/lookup/<form>                 JSON form fields -> JSON object of strings
//   PUT  api/v2/id/lookup?documentType=..        PUT api/v2/bc/{rdc,dowjones}?enableMonitoring=..
//   GET  api/v2/info, api/v2/infop               everything the session sent (see Session)
//   POST api/v2/event/analytics                  EventAnalytics
// Each session's state is kept by its UQ-Session-ID, and every answer comes from what was sent.
// It refuses what the real one would, with the status and the ErrorResponse body {error, message}
// that the SDK turns into ApiException: 401 for a missing or wrong Authorization ("Bearer " + the
// token of the setting talbevo.stub.token, default "demo-token"), 404 for an unknown endpoint,
// 405 for a wrong method, 400 for a malformed body, header or query (INVALID_INPUT), an unknown
// session (SESSION_EXPIRED_OR_NOT_FOUND) and the document, read and face refusals the SDK knows by
// name, 413 for a body over 25 MB.
// Where the real work would outgrow every caller of the stand-in, it answers plainly from what it
// can compute and from the run's document data (DocumentData, setting talbevo.stub.document, the
// data the NFC chip stand-in serves): it reads no text off document pictures (a scan is recognised
// only from the document data: its zone and fields), it recognises no faces (a match level is the
// document data's faceMatchLevel, else a comparison of the two pictures, see Pictures; liveness
// fails only for a blank picture, a replay of a known portrait, or when the document data says
// so), it keeps no documents or enrolled faces from earlier runs (a face match in a session that
// gathered no document here is made against the document data's holder: its faceMatchLevel or
// portrait; a verification for an enrollment identifier not enrolled in this run, likewise), it
// checks a chip's data-group hashes but not the SOD's signature (see Chip), it looks identities
// up in a register that holds only the run's document, and it screens nobody against watch lists
// (a background check records the subject it would screen).
// Settings (system properties): talbevo.stub.port (default 443), talbevo.stub.token,
// talbevo.stub.keystore (PKCS12 key store with the key and certificate for api.vendor.example,
// default target/stub-keystore.p12), talbevo.stub.keystore.password (default "changeit"),
// talbevo.stub.document, talbevo.stub.clockSkewMillis (how far the clock that s/time answers
// with runs ahead of this machine's, in ms, negative for behind; default 0).
package server;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class BackendStub {

    public static final String PORT_PROPERTY = "talbevo.stub.port";
    public static final String TOKEN_PROPERTY = "talbevo.stub.token";
    public static final String KEYSTORE_PROPERTY = "talbevo.stub.keystore";
    public static final String KEYSTORE_PASSWORD_PROPERTY = "talbevo.stub.keystore.password";
    /** How far the server's clock (s/time) runs ahead of this machine's, in ms (negative: behind). */
    public static final String CLOCK_SKEW_PROPERTY = "talbevo.stub.clockSkewMillis";

    static final int MAX_BODY = 25 * 1024 * 1024;
    /** The match level required when the request names none (levels run 0..10). */
    static final int DEFAULT_MINIMUM_MATCH_LEVEL = 5;

    /** Chip files each reader uploads (all must be there, the first must not be empty). */
    private static final Map<String, String[]> READERS = new LinkedHashMap<>();
    /** The SDK's document type of each reader. */
    private static final Map<String, String> READER_TYPES = new HashMap<>();
    /** Fields each lookup form sends (the first is the identity number); the document type. */
    private static final Map<String, String[]> FORMS = new LinkedHashMap<>();
    private static final Map<String, String> FORM_TYPES = new HashMap<>();

    static {
        reader("passport", "PASSPORT", "dg1", "dg2", "sod", "dg11", "dg12", "dg14");
        reader("gha/id", "GHA_ID", "dg1", "dg2", "dg11", "dg12", "dg14", "sod");
        reader("irq/id", "IRQ_ID", "dg1", "dg2", "dg11", "dg12", "dg14", "sod");
        reader("mar/id", "MAR_ID", "dg1", "dg2", "dg11", "dg12", "dg14", "sod");
        reader("sen/id", "SEN_ID", "dg1", "dg2", "dg11", "dg12", "dg15", "sod");
        reader("tur/id", "TUR_ID", "dg1", "dg2", "dg11", "dg12", "dg15", "sod");
        reader("sau/id", "SAU_ID", "dg11", "dg13", "dg18");
        reader("omn/id", "OMN_ID", "dg1", "dg2", "dg4", "dg6", "dg10", "dg11", "dg13");
        reader("bhr/id", "BHR_ID", "dg1", "dg2", "dg3", "dg5", "dg6", "dg8", "app2DG1", "app2DG2");
        reader("dza/id", "DZA_ID", "dg1", "dg2", "dg11", "dg12", "dg14", "sod");
        reader("nld/dl", "NLD_DL", "dg1", "com", "dg5", "dg6", "dg12", "dg13", "sod");
        reader("qat/id", "QAT_ID", "infoDataPart", "infoIndexPart", "photoIndexPart", "photoDataPart", "signatureDataPart");
        reader("uae/id", "UAE_ID", "idnCn", "modifiableData", "nonModifiableData", "homeAddress", "workAddress",
                "photography", "rootCertificate", "signatureImage");
        form("ind/id/otp", "IND_ID", "documentNumber");
        form("ind/id", "IND_ID", "documentNumber", "otp", "requestId");
        form("ind/pan", "IND_PAN", "documentNumber");
        form("nga/voter/id", "NGA_VOTER_ID", "identityNumber", "firstName", "lastName", "dateOfBirth");
        form("nga/nin", "NGA_NIN", "nin", "firstName", "lastName");
        form("nga/dl", "NGA_DL", "licenseNumber", "dateOfBirth");
        form("nga/bvn", "NGA_BVN", "bvn", "firstName", "lastName");
        form("ken/id", "KEN_ID", "identityNumber");
        form("gha/ssnit", "GHA_SSNIT", "socialSecurityNumber", "fullName", "dateOfBirth");
        form("gha/dl", "GHA_DL", "licenseNumber", "fullName", "dateOfBirth");
        form("gha/voter/id", "GHA_VOTER_ID", "voterId", "fullName");
        form("uga/voter/id", "UGA_VOTER_ID", "documentNumber", "firstName", "lastName");
    }

    private static void reader(String path, String type, String... files) {
        READERS.put(path, files);
        READER_TYPES.put(path, type);
    }

    private static void form(String path, String type, String... fields) {
        FORMS.put(path, fields);
        FORM_TYPES.put(path, type);
    }

    private static BackendStub running;

    private final HttpsServer server;
    private final ExecutorService executor;
    private final String token;
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    /** Enrolled faces by enrollment identifier (the user id, else the session id). */
    private final Map<String, byte[]> enrolledFaces = new ConcurrentHashMap<>();

    private BackendStub(int port) throws Exception {
        token = System.getProperty(TOKEN_PROPERTY, "demo-token");
        char[] password = System.getProperty(KEYSTORE_PASSWORD_PROPERTY, "changeit").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Paths.get(System.getProperty(KEYSTORE_PROPERTY, "target/stub-keystore.p12")))) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        executor = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "backend-stub");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::exchange);
        server.start();
    }

    /** Starts the stand-in on the port of talbevo.stub.port (default 443), or returns the running one. */
    public static synchronized BackendStub start() {
        return start(Integer.getInteger(PORT_PROPERTY, 443));
    }

    /** Starts the stand-in on the port (0: any free port), or returns the one already running. */
    public static synchronized BackendStub start(int port) {
        if (running == null) {
            try {
                running = new BackendStub(port);
            } catch (Exception e) {
                throw new IllegalStateException("cannot start the backend stand-in on port " + port + ": " + e, e);
            }
            System.out.println("backend stand-in listening on https://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + running.port());
        }
        return running;
    }

    /** Stops the running stand-in, if any; its sessions are dropped. */
    public static synchronized void stop() {
        if (running != null) {
            running.server.stop(0);
            running.executor.shutdownNow();
            running = null;
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Runs the stand-in alone until the process ends. */
    public static void main(String[] args) throws InterruptedException {
        start();
        Thread.currentThread().join();
    }

    // ---- exchange -------------------------------------------------------------------------

    /** A refusal: the status and the ErrorResponse body {error, message}. */
    static final class Refusal extends RuntimeException {
        final int status;

        Refusal(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private static Refusal invalid() {
        return new Refusal(400, "INVALID_INPUT");
    }

    /** What the handlers read of a request. */
    private static final class Request {
        final String method;
        final String path;
        final Map<String, List<String>> query;
        final Headers headers;
        final byte[] body;

        Request(HttpExchange ex, byte[] body) {
            method = ex.getRequestMethod();
            String p = ex.getRequestURI().getRawPath();
            path = p.startsWith("/") ? p.substring(1) : p;
            query = parseQuery(ex.getRequestURI().getRawQuery());
            headers = ex.getRequestHeaders();
            this.body = body;
        }

        String header(String name) {
            String v = headers.getFirst(name);
            return v == null ? "" : v.trim();
        }

        String param(String name) {
            List<String> v = query.get(name);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        List<String> params(String name) {
            List<String> v = query.get(name);
            return v == null ? Collections.emptyList() : v;
        }

        @SuppressWarnings("unchecked")
        Map<String, Object> jsonObject() {
            try {
                Object o = Json.parse(new String(body, StandardCharsets.UTF_8));
                if (o instanceof Map) return (Map<String, Object>) o;
            } catch (IllegalArgumentException e) {
                // falls through to the refusal
            }
            throw invalid();
        }

        Map<String, Multipart.Part> multipart() {
            try {
                return Multipart.parse(headers.getFirst("Content-Type"), body);
            } catch (IllegalArgumentException e) {
                throw invalid();
            }
        }
    }

    private static Map<String, List<String>> parseQuery(String raw) {
        Map<String, List<String>> q = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return q;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                q.computeIfAbsent(URLDecoder.decode(k, "UTF-8"), x -> new ArrayList<>()).add(URLDecoder.decode(v, "UTF-8"));
            } catch (IOException | IllegalArgumentException e) {
                throw invalid();
            }
        }
        return q;
    }

    private void exchange(HttpExchange ex) throws IOException {
        int status;
        Object answer;
        try {
            Request r = new Request(ex, readBody(ex));
            answer = route(r);
            status = answer == null ? 204 : 200;
        } catch (Refusal f) {
            status = f.status;
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("error", reason(f.status));
            body.put("message", f.getMessage());
            answer = body;
        } catch (RuntimeException e) {
            status = 500;
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("error", reason(500));
            body.put("message", String.valueOf(e));
            answer = body;
        }
        try {
            if (answer == null) {
                ex.sendResponseHeaders(status, -1);
            } else {
                byte[] bytes = Json.write(answer).getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                ex.sendResponseHeaders(status, bytes.length);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(bytes);
                }
            }
        } finally {
            ex.close();
        }
    }

    private static byte[] readBody(HttpExchange ex) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[65536];
        try (InputStream in = ex.getRequestBody()) {
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
                if (out.size() > MAX_BODY) throw new Refusal(413, "PAYLOAD_TOO_LARGE");
            }
        }
        return out.toByteArray();
    }

    private static String reason(int status) {
        switch (status) {
            case 400: return "Bad Request";
            case 401: return "Unauthorized";
            case 404: return "Not Found";
            case 405: return "Method Not Allowed";
            case 413: return "Payload Too Large";
            default: return "Internal Server Error";
        }
    }

    // ---- routing --------------------------------------------------------------------------

    private Object route(Request r) {
        String p = r.path;
        if (p.equals("s/time")) {
            method(r, "GET");
            Map<String, Object> time = new LinkedHashMap<>();
            time.put("timestamp", System.currentTimeMillis() + Long.getLong(CLOCK_SKEW_PROPERTY, 0L));
            return time;
        }
        if (p.equals("api/v3/scan")) return scan(authorized(r, "POST"));
        if (p.startsWith("api/v2/read/") && READERS.containsKey(p.substring("api/v2/read/".length()))) {
            return read(authorized(r, "POST"), p.substring("api/v2/read/".length()));
        }
        if (p.equals("api/v3/face/t/validate")) return validateFace(authorized(r, "POST"));
        if (p.equals("api/v3/face/t/verify")) return verifyFace(authorized(r, "POST"));
        if (p.startsWith("api/v3/face/t/verify/") && p.length() > "api/v3/face/t/verify/".length()
                && p.indexOf('/', "api/v3/face/t/verify/".length()) < 0) {
            return verifications(authorized(r, "GET"), decode(p.substring("api/v3/face/t/verify/".length())));
        }
        if (p.equals("api/v3/face/t/match")) {
            return authorized(r, "POST", "GET").method.equals("GET") ? matches(r) : matchFace(r);
        }
        if (p.equals("api/v2/id/lookup")) return submitLookup(authorized(r, "PUT"));
        if (p.startsWith("api/v2/id/lookup/") && FORMS.containsKey(p.substring("api/v2/id/lookup/".length()))) {
            return lookup(authorized(r, "POST"), p.substring("api/v2/id/lookup/".length()));
        }
        if (p.equals("api/v2/bc/rdc")) return backgroundCheck(authorized(r, "PUT"), "RDC");
        if (p.equals("api/v2/bc/dowjones")) return backgroundCheck(authorized(r, "PUT"), "DOWJONES");
        if (p.equals("api/v2/info")) return existing(authorized(r, "GET")).info(true);
        if (p.equals("api/v2/infop")) return existing(authorized(r, "GET")).info(false);
        if (p.equals("api/v2/event/analytics")) return event(authorized(r, "POST"));
        throw new Refusal(404, "NOT_FOUND");
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IOException | IllegalArgumentException e) {
            throw invalid();
        }
    }

    private static void method(Request r, String... allowed) {
        if (!Arrays.asList(allowed).contains(r.method)) throw new Refusal(405, "METHOD_NOT_ALLOWED");
    }

    /** Checks the method, the bearer token and the device header that every API call carries. */
    private Request authorized(Request r, String... allowed) {
        method(r, allowed);
        String auth = r.header("Authorization");
        if (auth.isEmpty()) throw new Refusal(401, "AUTHORIZATION_REQUIRED");
        if (!auth.equals("Bearer " + token)) throw new Refusal(401, "INVALID_TOKEN");
        device(r);
        return r;
    }

    /** The UQ-Device-Info header: Base64 of the DeviceInfo JSON object. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> device(Request r) {
        try {
            Object o = Json.parse(new String(Base64.getDecoder().decode(r.header("UQ-Device-Info")), StandardCharsets.UTF_8));
            if (o instanceof Map && ((Map<String, Object>) o).get("sdkType") != null) return (Map<String, Object>) o;
        } catch (IllegalArgumentException e) {
            // falls through to the refusal
        }
        throw invalid();
    }

    /** The request's session, opened by its first data-bearing step. */
    private Session session(Request r) {
        String id = r.header("UQ-Session-ID");
        if (id.isEmpty()) throw new Refusal(400, "SESSION_EXPIRED_OR_NOT_FOUND");
        Session s = sessions.computeIfAbsent(id, Session::new);
        s.saw(r.header("UQ-User-ID"), r.header("UQ-Nonce"), device(r));
        return s;
    }

    /** The request's session, which must have been opened already. */
    private Session existing(Request r) {
        Session s = sessions.get(r.header("UQ-Session-ID"));
        if (s == null) throw new Refusal(400, "SESSION_EXPIRED_OR_NOT_FOUND");
        s.saw(r.header("UQ-User-ID"), r.header("UQ-Nonce"), device(r));
        return s;
    }

    private static Boolean bool(Request r, String name) {
        String v = r.param(name);
        if (v == null) return null;
        if (v.equals("true")) return Boolean.TRUE;
        if (v.equals("false")) return Boolean.FALSE;
        throw invalid();
    }

    // ---- scan -----------------------------------------------------------------------------

    private Object scan(Request r) {
        Boolean disableExpiry = bool(r, "disableExpiryValidation");
        Integer minimumAge = null;
        if (r.param("enableAgeVerification") != null) {
            try {
                minimumAge = Integer.parseInt(r.param("enableAgeVerification"));
            } catch (NumberFormatException e) {
                throw invalid();
            }
        }
        Map<String, Object> configuration = null;
        if (!r.header("UQ-Scan-Configuration").isEmpty()) {
            try {
                Object o = Json.parse(new String(Base64.getDecoder().decode(r.header("UQ-Scan-Configuration")), StandardCharsets.UTF_8));
                if (!(o instanceof Map)) throw invalid();
                @SuppressWarnings("unchecked") Map<String, Object> c = (Map<String, Object>) o;
                configuration = c;
            } catch (IllegalArgumentException e) {
                throw invalid();
            }
        }
        Map<String, Multipart.Part> parts = r.multipart();
        Multipart.Part type = parts.get("documentType");
        Multipart.Part front = parts.get("frontImage");
        Multipart.Part back = parts.get("backImage");
        if (type == null || !type.text().trim().matches("[A-Z][A-Z0-9_]*")) throw invalid();
        if (front == null || front.data.length == 0) throw invalid();
        String documentType = type.text().trim();
        Session session = session(r);

        // The pictures must be pictures (or a PDF upload); the same picture twice is no two sides.
        for (Multipart.Part side : back == null ? new Multipart.Part[] {front} : new Multipart.Part[] {front, back}) {
            if (!Pictures.format(side.data).equals("PDF") && Pictures.decode(side.data) == null) {
                throw new Refusal(400, "SCAN_DOCUMENT_NOT_RECOGNIZED");
            }
        }
        if (back != null && Arrays.equals(front.data, back.data)) throw new Refusal(400, "SCAN_DOCUMENT_FRONT_BACK_MISMATCH");

        // The document's text comes from the run's document data (no OCR here).
        DocumentData data = DocumentData.load();
        if (data == null) throw new Refusal(400, "SCAN_DOCUMENT_NOT_RECOGNIZED");
        Map<String, Object> fields = data.fields();
        Object knownType = fields.get("documentType");
        if (knownType != null && !documentType.equals("MRZ") && !documentType.equals(knownType)) {
            throw new Refusal(400, "SCAN_DOCUMENT_NOT_RECOGNIZED");
        }
        LocalDate expiry = Mrz.date(fields.get("dateOfExpiry"), false);
        boolean expired = expiry != null && expiry.isBefore(LocalDate.now());
        if (expired && !Boolean.TRUE.equals(disableExpiry)) throw new Refusal(400, "SCAN_DOCUMENT_EXPIRED");
        int age = Mrz.age(fields.get("dateOfBirth"));
        if (minimumAge != null && (age < 0 || age < minimumAge)) throw new Refusal(400, "SCAN_DOCUMENT_AGE_VERIFICATION_FAILED");

        // The zone's own fields go on the back when there is one.
        Map<String, Object> frontFields = new LinkedHashMap<>();
        Map<String, Object> backFields = new LinkedHashMap<>();
        List<String> zoneKeys = Arrays.asList("mrzText", "documentCode", "issuer", "optionalData");
        for (Map.Entry<String, Object> e : fields.entrySet()) {
            (back != null && zoneKeys.contains(e.getKey()) ? backFields : frontFields).put(e.getKey(), e.getValue());
        }
        byte[] portrait = data.portrait();
        if (portrait != null) frontFields.put("faceImage", Base64.getEncoder().encodeToString(portrait));

        Map<String, Object> images = new LinkedHashMap<>();
        images.put("frontImage", Pictures.describe(front.data));
        if (back != null) images.put("backImage", Pictures.describe(back.data));
        Map<String, Object> document = new LinkedHashMap<>();
        document.put("source", "SCAN");
        document.put("documentType", documentType);
        document.put("fields", fields);
        document.put("images", images);
        document.put("expired", expired);
        document.put("expiryValidation", !Boolean.TRUE.equals(disableExpiry));
        if (minimumAge != null) {
            Map<String, Object> ageCheck = new LinkedHashMap<>();
            ageCheck.put("minimumAge", (long) minimumAge);
            ageCheck.put("age", (long) age);
            document.put("ageVerification", ageCheck);
        }
        if (configuration != null) document.put("scanConfiguration", configuration);
        session.addDocument(document, new Session.Reference("SCAN",
                knownType != null ? knownType.toString() : documentType, portrait));

        Map<String, Object> output = new LinkedHashMap<>();
        output.put("front", frontFields);
        output.put("back", backFields);
        return output;
    }

    // ---- chip reads -----------------------------------------------------------------------

    private Object read(Request r, String reader) {
        Boolean init = bool(r, "init");
        Map<String, Multipart.Part> parts = r.multipart();
        String[] expected = READERS.get(reader);
        for (String name : expected) if (!parts.containsKey(name)) throw invalid();
        if (parts.get(expected[0]).data.length == 0) throw invalid();
        Session session = session(r);

        Map<String, byte[]> files = new LinkedHashMap<>();
        Map<String, Object> described = new LinkedHashMap<>();
        for (Multipart.Part part : parts.values()) {
            files.put(part.name, part.data);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("size", (long) part.data.length);
            if (part.data.length > 0) d.put("sha256", Pictures.sha256(part.data));
            described.put(part.name, d);
        }

        // Data-group hashes against the security object, where the reader sends one.
        Map<String, String> hashes = null;
        if (files.containsKey("sod")) {
            if (files.get("sod").length == 0) throw new Refusal(400, "READ_DOCUMENT_INVALID_SIGNATURE");
            try {
                hashes = Chip.checkHashes(files.get("sod"), files);
            } catch (IllegalArgumentException e) {
                throw new Refusal(400, "READ_DOCUMENT_INVALID_SIGNATURE");
            }
            if (hashes.containsValue("INVALID")) throw new Refusal(400, "READ_DOCUMENT_VALIDATION_FAILED");
        }

        // The chip's zone must be the scanned document's.
        Map<String, Object> chipFields = Mrz.parse(Chip.dg1Mrz(files.get("dg1")));
        Map<String, Object> scanned = session.lastScanFields();
        if (chipFields != null && scanned != null && scanned.get("documentNumber") != null
                && !scanned.get("documentNumber").equals(chipFields.get("documentNumber"))) {
            throw new Refusal(400, "READ_DOCUMENT_VALIDATION_FAILED");
        }

        byte[] portrait = null;
        for (String name : new String[] {"dg2", "photography", "photoDataPart"}) {
            if (portrait == null && files.get(name) != null) portrait = Chip.portrait(files.get(name));
        }
        Map<String, Object> reading = new LinkedHashMap<>();
        reading.put("reader", reader);
        reading.put("documentType", READER_TYPES.get(reader));
        reading.put("init", Boolean.TRUE.equals(init));
        reading.put("files", described);
        if (hashes != null) reading.put("hashes", new LinkedHashMap<String, Object>(hashes));
        if (chipFields != null) {
            chipFields.remove("format");
            reading.put("fields", chipFields);
            LocalDate expiry = Mrz.date(chipFields.get("dateOfExpiry"), false);
            reading.put("expired", expiry != null && expiry.isBefore(LocalDate.now()));
        }
        if (portrait != null) reading.put("portrait", Pictures.describe(portrait));
        session.addReading(reading, new Session.Reference("READ", READER_TYPES.get(reader),
                portrait != null && Pictures.decode(portrait) != null ? portrait : null));
        return reading;
    }

    // ---- face -----------------------------------------------------------------------------

    /** A byte array as Gson writes it (an array of numbers), or as a Base64 string. */
    private static byte[] bytes(Object v) {
        if (v instanceof String) {
            try {
                return Base64.getDecoder().decode((String) v);
            } catch (IllegalArgumentException e) {
                throw invalid();
            }
        }
        if (!(v instanceof List)) throw invalid();
        List<?> list = (List<?>) v;
        byte[] b = new byte[list.size()];
        for (int i = 0; i < b.length; i++) {
            Object n = list.get(i);
            if (!(n instanceof Long) || (Long) n < -128 || (Long) n > 255) throw invalid();
            b[i] = (byte) (long) (Long) n;
        }
        return b;
    }

    /** The live image of a face request, checked for liveness; the attempt is recorded on refusal. */
    private static BufferedImage liveImage(byte[] live, Session session, DocumentData data, Map<String, Object> attempt,
                                           java.util.function.Consumer<Map<String, Object>> record) {
        BufferedImage image = Pictures.decode(live);
        if (image == null) throw invalid();
        String failure = null;
        if (Pictures.spread(Pictures.thumbnail(image)) < 2.0) failure = "blank picture";
        for (byte[] p : session.portraits()) if (failure == null && Arrays.equals(p, live)) failure = "a document portrait replayed";
        if (failure == null && data != null && Arrays.equals(data.portrait(), live)) failure = "a document portrait replayed";
        if (failure == null && data != null && data.livenessRefused()) failure = "refused by the document data";
        attempt.put("liveness", failure == null ? "PASSED" : "FAILED");
        if (failure != null) {
            attempt.put("result", "FACE_LIVENESS_FAILED");
            attempt.put("reason", failure);
            record.accept(attempt);
            throw new Refusal(400, "FACE_LIVENESS_FAILED");
        }
        return image;
    }

    private static Map<String, Object> attempt(byte[] live, Object audit) {
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("id", UUID.randomUUID().toString());
        a.put("at", java.time.Instant.now().toString());
        a.put("liveImage", Pictures.describe(live));
        if (audit != null) {
            Map<String, Object> image = Pictures.describe(bytes(audit));
            Map<String, Object> difference = Pictures.difference(live, bytes(audit));
            if (difference != null) image.put("differenceFromLiveImage", difference);
            a.put("auditTrailImage", image);
        }
        return a;
    }

    /** The enrollment identifier of a request: its user id, else its session id. */
    private static String enrollmentIdentifier(Request r, Session s) {
        return r.header("UQ-User-ID").isEmpty() ? s.id : r.header("UQ-User-ID");
    }

    private Object validateFace(Request r) {
        Boolean enroll = bool(r, "enrollFace");
        Boolean oneToN = bool(r, "enableOneToNVerification");
        Map<String, Object> body = r.jsonObject();
        byte[] live = bytes(body.get("liveImage1"));
        if (live.length == 0) throw invalid();
        Session session = session(r);
        DocumentData data = DocumentData.load();
        Map<String, Object> a = attempt(live, body.get("auditTrailImage"));
        BufferedImage image = liveImage(live, session, data, a, session::addValidation);
        String identifier = enrollmentIdentifier(r, session);
        if (Boolean.TRUE.equals(oneToN)) {
            List<Object> alike = new ArrayList<>();
            for (Map.Entry<String, byte[]> e : enrolledFaces.entrySet()) {
                BufferedImage other = Pictures.decode(e.getValue());
                if (e.getKey().equals(identifier) || other == null) continue;
                int level = Pictures.likeness(image, other);
                if (level >= DEFAULT_MINIMUM_MATCH_LEVEL) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("enrollmentIdentifier", e.getKey());
                    m.put("matchLevel", (long) level);
                    alike.add(m);
                }
            }
            a.put("oneToNMatches", alike);
        }
        if (Boolean.TRUE.equals(enroll)) {
            enrolledFaces.put(identifier, live);
            a.put("enrollmentIdentifier", identifier);
        }
        a.put("enrollFace", Boolean.TRUE.equals(enroll));
        a.put("result", "VALID");
        session.addValidation(a);
        return a;
    }

    /** The match level a request asks for against a document of the source and type. */
    private static int minimumLevel(Request r, String source, String documentType) {
        String perType = source.equals("SCAN") ? "scanMinimumMatchLevel" : source.equals("READ") ? "readMinimumMatchLevel" : null;
        String fallback = source.equals("SCAN") ? "scanDefaultMinimumMatchLevel"
                : source.equals("READ") ? "readDefaultMinimumMatchLevel" : "lookupMinimumMatchLevel";
        try {
            if (perType != null) {
                for (String v : r.params(perType)) {
                    String[] typeLevel = v.split(";", 2);
                    if (typeLevel.length != 2) throw invalid();
                    if (typeLevel[0].equals(documentType)) return Integer.parseInt(typeLevel[1]);
                }
            }
            if (r.param(fallback) != null) return Integer.parseInt(r.param(fallback));
            if (r.param("minimumMatchLevel") != null && Integer.parseInt(r.param("minimumMatchLevel")) > 0) {
                return Integer.parseInt(r.param("minimumMatchLevel"));
            }
        } catch (NumberFormatException e) {
            throw invalid();
        }
        return DEFAULT_MINIMUM_MATCH_LEVEL;
    }

    /** The level of the live face against a reference picture (or the document data's level). */
    private static Integer level(BufferedImage live, byte[] reference, DocumentData data) {
        if (data != null && data.faceMatchLevel() != null) return data.faceMatchLevel();
        BufferedImage ref = Pictures.decode(reference);
        return ref == null ? null : Pictures.likeness(live, ref);
    }

    private Object matchFace(Request r) {
        Boolean enroll = bool(r, "enrollFace");
        Map<String, Object> body = r.jsonObject();
        byte[] live = bytes(body.get("liveImage1"));
        if (live.length == 0) throw invalid();
        Session session = session(r);
        DocumentData data = DocumentData.load();
        Session.Reference reference = session.lastReference();
        if (reference == null && data != null && (data.portrait() != null || data.faceMatchLevel() != null)) {
            Object type = data.fields().get("documentType");
            reference = new Session.Reference("DOCUMENT_DATA", type == null ? null : type.toString(), data.portrait());
        }
        if (reference == null) throw invalid();
        int minimum = minimumLevel(r, reference.source, reference.documentType);
        Map<String, Object> a = attempt(live, body.get("auditTrailImage"));
        a.put("source", reference.source);
        a.put("documentType", reference.documentType);
        a.put("minimumMatchLevel", (long) minimum);
        BufferedImage image = liveImage(live, session, data, a, session::addMatch);
        Integer level = level(image, reference.portrait, data);
        if (level == null) a.put("reason", "no portrait of the holder to compare");
        a.put("matchLevel", level == null ? null : (long) (int) level);
        boolean match = level != null && level >= minimum;
        a.put("result", match ? "MATCH" : "FACE_NO_MATCH");
        session.addMatch(a);
        if (!match) throw new Refusal(400, "FACE_NO_MATCH");
        if (Boolean.TRUE.equals(enroll)) enrolledFaces.put(enrollmentIdentifier(r, session), live);
        return a;
    }

    private Object verifyFace(Request r) {
        Map<String, Object> body = r.jsonObject();
        if (!(body.get("enrollmentIdentifier") instanceof String) || ((String) body.get("enrollmentIdentifier")).isEmpty()) {
            throw invalid();
        }
        String identifier = (String) body.get("enrollmentIdentifier");
        byte[] live = bytes(body.get("liveImage1"));
        if (live.length == 0) throw invalid();
        DocumentData data = DocumentData.load();
        byte[] enrolled = enrolledFaces.get(identifier);
        boolean fromDocumentData = enrolled == null && data != null && (data.portrait() != null || data.faceMatchLevel() != null);
        if (fromDocumentData) enrolled = data.portrait();
        if (enrolled == null && !fromDocumentData) throw invalid();
        int minimum = minimumLevel(r, "VERIFY", null);
        Session session = session(r);
        Map<String, Object> a = attempt(live, body.get("auditTrailImage"));
        a.put("enrollmentIdentifier", identifier);
        a.put("enrolledFace", fromDocumentData ? "DOCUMENT_DATA" : "ENROLLED");
        a.put("minimumMatchLevel", (long) minimum);
        BufferedImage image = liveImage(live, session, data, a, session::addVerification);
        Integer level = level(image, enrolled, data);
        a.put("matchLevel", level == null ? null : (long) (int) level);
        boolean match = level != null && level >= minimum;
        a.put("result", match ? "MATCH" : "FACE_NO_MATCH");
        session.addVerification(a);
        if (!match) throw new Refusal(400, "FACE_NO_MATCH");
        return a;
    }

    private Object verifications(Request r, String identifier) {
        List<Map<String, Object>> attempts = existing(r).verifications(identifier);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("enrollmentIdentifier", identifier);
        out.put("attempts", attempts);
        out.put("result", attempts.isEmpty() ? null : attempts.get(attempts.size() - 1).get("result"));
        return out;
    }

    private Object matches(Request r) {
        List<Map<String, Object>> attempts = existing(r).matches();
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("attempts", attempts);
        out.put("result", attempts.isEmpty() ? null : attempts.get(attempts.size() - 1).get("result"));
        return out;
    }

    // ---- lookups --------------------------------------------------------------------------

    private static String normalized(Object v) {
        return v == null ? "" : v.toString().replaceAll("[\\s-]", "").toUpperCase();
    }

    private Object lookup(Request r, String form) {
        Map<String, Object> body = r.jsonObject();
        String[] required = FORMS.get(form);
        Map<String, Object> sent = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : body.entrySet()) {
            if (e.getValue() != null && !(e.getValue() instanceof String)) throw invalid();
            sent.put(e.getKey(), e.getValue());
        }
        for (String name : required) {
            if (!(sent.get(name) instanceof String) || ((String) sent.get(name)).trim().isEmpty()) throw invalid();
        }
        String documentType = FORM_TYPES.get(form);
        String number = normalized(sent.get(required[0]));
        Session session = session(r);
        DocumentData data = DocumentData.load();

        if (form.equals("ind/id")) {
            if (!number.equals(session.otpDocument((String) sent.get("requestId")))) throw invalid();
            String otp = ((String) sent.get("otp")).trim();
            if (!otp.matches("\\d{6}") || (data != null && data.otp() != null && !data.otp().equals(otp))) throw invalid();
        }

        // The register holds the run's document alone.
        Map<String, Object> record = data == null ? null : data.fields();
        if (record == null
                || (record.get("documentType") != null && !documentType.equals(record.get("documentType")))
                || !(number.equals(normalized(record.get(required[0]))) || number.equals(normalized(record.get("documentNumber"))))) {
            throw new Refusal(400, "ID_NOT_FOUND");
        }

        Map<String, Object> answer = new LinkedHashMap<>();
        if (form.equals("ind/id/otp")) {
            String requestId = UUID.randomUUID().toString();
            session.otpSent(requestId, number);
            answer.put("documentNumber", sent.get("documentNumber"));
            answer.put("requestId", requestId);
            return answer;
        }
        for (Map.Entry<String, Object> e : record.entrySet()) answer.put(e.getKey(), String.valueOf(e.getValue()));
        answer.put("documentType", documentType);
        sent.remove("otp");
        Map<String, Object> lookup = new LinkedHashMap<>();
        lookup.put("documentType", documentType);
        lookup.put("form", form);
        lookup.put("sent", sent);
        lookup.put("record", new LinkedHashMap<>(answer));
        session.addLookup(lookup, new Session.Reference("LOOKUP", documentType, data.portrait()));
        return answer;
    }

    private Object submitLookup(Request r) {
        Session session = existing(r);
        List<Object> submitted = new ArrayList<>();
        for (String type : r.params("documentType")) {
            if (!type.matches("[A-Z][A-Z0-9_]*")) throw invalid();
            Map<String, Object> s = new LinkedHashMap<>();
            s.put("documentType", type);
            s.put("found", session.hasLookup(type));
            submitted.add(s);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("submitted", submitted);
        session.addLookupSubmission(out);
        return out;
    }

    // ---- background check, traces -----------------------------------------------------------

    private Object backgroundCheck(Request r, String type) {
        Boolean monitoring = bool(r, "enableMonitoring");
        if (monitoring == null) throw invalid();
        Session session = existing(r);
        Map<String, Object> subject = session.holder();
        if (subject.isEmpty()) throw invalid();
        Map<String, Object> check = new LinkedHashMap<>();
        check.put("type", type);
        check.put("enableMonitoring", monitoring);
        check.put("subject", subject);
        check.put("at", java.time.Instant.now().toString());
        session.addBackgroundCheck(check);
        return check;
    }

    private static final DateTimeFormatter TRACE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSXX");

    private Object event(Request r) {
        Map<String, Object> body = r.jsonObject();
        for (String name : new String[] {"category", "event", "status", "@timestamp"}) {
            if (!(body.get(name) instanceof String) || ((String) body.get(name)).isEmpty()) throw invalid();
        }
        try {
            TRACE_TIME.parse((String) body.get("@timestamp"));
        } catch (DateTimeParseException e) {
            throw invalid();
        }
        if (!r.header("UQ-Session-ID").isEmpty()) session(r).addEvent();
        return null;
    }
}
