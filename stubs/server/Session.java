// Part of the stand-in for the SDK's backend (see BackendStub): what one session (UQ-Session-ID)
// has sent, kept in memory: scanned documents, chip reads, face validations, matches and
// verifications, register lookups, background checks and traces. api/v2/info and api/v2/infop
// answer with it.
package server;

import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Collects, for one session, the maps it is given, in arrival order, behind one monitor: every
 * method is synchronized, and readers get fresh lists while the maps inside them stay shared. Each
 * scan, chip read and lookup also adds a Reference, so lastReference and portraits cover all three
 * kinds. holder() merges their fields, with documents, then readings, then lookups each overriding
 * earlier non-empty values. Each info() call sets status to COMPLETED or INCOMPLETE.
 */
final class Session {

    /** A document the face can be matched against: where it came from and its portrait, if any. */
    static final class Reference {
        final String source;
        final String documentType;
        final byte[] portrait;

        Reference(String source, String documentType, byte[] portrait) {
            this.source = source;
            this.documentType = documentType;
            this.portrait = portrait;
        }
    }

    final String id;
    private final Instant created = Instant.now();
    private String userId = "";
    private String nonce = "";
    private Map<String, Object> device = new LinkedHashMap<>();
    private String status = "IN_PROGRESS";
    private final List<Map<String, Object>> documents = new ArrayList<>();
    private final List<Map<String, Object>> readings = new ArrayList<>();
    private final List<Map<String, Object>> validations = new ArrayList<>();
    private final List<Map<String, Object>> matches = new ArrayList<>();
    private final List<Map<String, Object>> verifications = new ArrayList<>();
    private final List<Map<String, Object>> lookups = new ArrayList<>();
    private final List<Map<String, Object>> lookupSubmissions = new ArrayList<>();
    private final List<Map<String, Object>> backgroundChecks = new ArrayList<>();
    private final List<Reference> references = new ArrayList<>();
    private final Map<String, String> otpRequests = new LinkedHashMap<>();
    private int events;

    Session(String id) {
        this.id = id;
    }

    synchronized void saw(String userId, String nonce, Map<String, Object> device) {
        if (userId != null && !userId.isEmpty()) this.userId = userId;
        if (nonce != null && !nonce.isEmpty()) this.nonce = nonce;
        if (device != null) this.device = device;
    }

    synchronized void addDocument(Map<String, Object> document, Reference reference) {
        documents.add(document);
        references.add(reference);
    }

    synchronized void addReading(Map<String, Object> reading, Reference reference) {
        readings.add(reading);
        references.add(reference);
    }

    synchronized void addLookup(Map<String, Object> lookup, Reference reference) {
        lookups.add(lookup);
        references.add(reference);
    }

    synchronized void addValidation(Map<String, Object> v) {
        validations.add(v);
    }

    synchronized void addMatch(Map<String, Object> m) {
        matches.add(m);
    }

    synchronized void addVerification(Map<String, Object> v) {
        verifications.add(v);
    }

    synchronized void addLookupSubmission(Map<String, Object> s) {
        lookupSubmissions.add(s);
    }

    synchronized void addBackgroundCheck(Map<String, Object> c) {
        backgroundChecks.add(c);
    }

    synchronized void addEvent() {
        events++;
    }

    synchronized void otpSent(String requestId, String documentNumber) {
        otpRequests.put(requestId, documentNumber);
    }

    synchronized String otpDocument(String requestId) {
        return otpRequests.get(requestId);
    }

    /** The last document gathered (scan, read or lookup), or null. */
    synchronized Reference lastReference() {
        return references.isEmpty() ? null : references.get(references.size() - 1);
    }

    synchronized List<byte[]> portraits() {
        List<byte[]> list = new ArrayList<>();
        for (Reference r : references) if (r.portrait != null) list.add(r.portrait);
        return list;
    }

    /** The last scanned document's fields, or null. */
    @SuppressWarnings("unchecked")
    synchronized Map<String, Object> lastScanFields() {
        return documents.isEmpty() ? null : (Map<String, Object>) documents.get(documents.size() - 1).get("fields");
    }

    synchronized boolean hasLookup(String documentType) {
        for (Map<String, Object> l : lookups) if (documentType.equals(l.get("documentType"))) return true;
        return false;
    }

    synchronized List<Map<String, Object>> matches() {
        return new ArrayList<>(matches);
    }

    synchronized List<Map<String, Object>> verifications(String identifier) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> v : verifications) if (identifier.equals(v.get("enrollmentIdentifier"))) list.add(v);
        return list;
    }

    /** The person the session is about, merged from its documents, chip reads and lookups. */
    @SuppressWarnings("unchecked")
    synchronized Map<String, Object> holder() {
        Map<String, Object> h = new LinkedHashMap<>();
        List<Map<String, Object>> sources = new ArrayList<>();
        for (Map<String, Object> d : documents) sources.add((Map<String, Object>) d.get("fields"));
        for (Map<String, Object> r : readings) if (r.get("fields") != null) sources.add((Map<String, Object>) r.get("fields"));
        for (Map<String, Object> l : lookups) if (l.get("record") != null) sources.add((Map<String, Object>) l.get("record"));
        for (Map<String, Object> s : sources) {
            for (String k : new String[] {"documentType", "documentNumber", "firstName", "lastName", "fullName", "dateOfBirth", "nationality", "sex"}) {
                Object v = s.get(k);
                if (v != null && !v.toString().isEmpty()) h.put(k, v);
            }
        }
        if (!h.containsKey("fullName") && (h.containsKey("firstName") || h.containsKey("lastName"))) {
            h.put("fullName", (h.getOrDefault("firstName", "") + " " + h.getOrDefault("lastName", "")).trim());
        }
        return h;
    }

    /** The session's info; complete is false for api/v2/infop (a session that did not finish). */
    synchronized Map<String, Object> info(boolean complete) {
        status = complete ? "COMPLETED" : "INCOMPLETE";
        Map<String, Object> face = new LinkedHashMap<>();
        face.put("validations", new ArrayList<>(validations));
        face.put("matches", new ArrayList<>(matches));
        face.put("verifications", new ArrayList<>(verifications));
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("sessionId", id);
        info.put("userId", userId);
        info.put("nonce", nonce);
        info.put("status", status);
        info.put("createdAt", created.toString());
        info.put("device", device);
        info.put("holder", holder());
        info.put("documents", new ArrayList<>(documents));
        info.put("readings", new ArrayList<>(readings));
        info.put("face", face);
        info.put("lookups", new ArrayList<>(lookups));
        info.put("lookupSubmissions", new ArrayList<>(lookupSubmissions));
        info.put("backgroundChecks", new ArrayList<>(backgroundChecks));
        info.put("events", (long) events);
        return info;
    }
}
