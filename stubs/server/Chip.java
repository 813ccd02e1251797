// Part of the stand-in for the SDK's backend (see BackendStub): reads what it can of the chip files
// the readers upload: the BER-TLV structure, the MRZ of DG1 (tag 5F1F), the portrait inside DG2
// (a JPEG or JPEG 2000 stream), and the data-group hashes of the document security object (SOD,
// ICAO 9303 LDSSecurityObject inside CMS SignedData), which it checks against the uploaded files.
// It does not verify the SOD's signature or the signer's certificate chain (that needs the
// issuing states' certificates, which the stand-in does not have).
package server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

final class Chip {

    private Chip() {
    }

    /** One TLV: its tag, where its value starts, and where it ends. */
    private static final class Tlv {
        final int tag;
        final int valueStart;
        final int end;
        final boolean constructed;

        Tlv(int tag, int valueStart, int end, boolean constructed) {
            this.tag = tag;
            this.valueStart = valueStart;
            this.end = end;
            this.constructed = constructed;
        }
    }

    private static Tlv read(byte[] d, int at, int limit) {
        if (at >= limit) throw new IllegalArgumentException("TLV past its end");
        int first = d[at] & 0xFF;
        int tag = first;
        int p = at + 1;
        if ((first & 0x1F) == 0x1F) {
            int b;
            do {
                if (p >= limit) throw new IllegalArgumentException("bad tag");
                b = d[p++] & 0xFF;
                tag = (tag << 8) | b;
            } while ((b & 0x80) != 0);
        }
        if (p >= limit) throw new IllegalArgumentException("no length");
        int len = d[p++] & 0xFF;
        if (len > 0x80) {
            int n = len & 0x7F;
            if (n > 3 || p + n > limit) throw new IllegalArgumentException("bad length");
            len = 0;
            for (int i = 0; i < n; i++) len = (len << 8) | (d[p++] & 0xFF);
        } else if (len == 0x80) {
            throw new IllegalArgumentException("indefinite length");
        }
        if (p + len > limit) throw new IllegalArgumentException("value past its end");
        return new Tlv(tag, p, p + len, (first & 0x20) != 0);
    }

    /** The value of the first TLV with the tag, searched depth first; null when there is none. */
    static byte[] find(byte[] d, int tag) {
        try {
            return find(d, 0, d.length, tag);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static byte[] find(byte[] d, int from, int limit, int tag) {
        int at = from;
        while (at < limit) {
            Tlv t = read(d, at, limit);
            if (t.tag == tag) return Arrays.copyOfRange(d, t.valueStart, t.end);
            if (t.constructed) {
                byte[] inner = find(d, t.valueStart, t.end, tag);
                if (inner != null) return inner;
            }
            at = t.end;
        }
        return null;
    }

    /** The MRZ of a DG1 file as lines, or null when it holds none. */
    static String dg1Mrz(byte[] dg1) {
        if (dg1 == null || dg1.length == 0) return null;
        byte[] v = find(dg1, 0x5F1F);
        if (v == null) return null;
        String s = new String(v, StandardCharsets.US_ASCII).replace("\n", "").replace("\r", "");
        int width = s.length() == 90 ? 30 : s.length() == 88 ? 44 : s.length() == 72 ? 36 : s.length();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i += width) {
            if (i > 0) sb.append('\n');
            sb.append(s, i, Math.min(s.length(), i + width));
        }
        return sb.toString();
    }

    /** The portrait image stream inside a chip file (JPEG or JPEG 2000), or null. */
    static byte[] portrait(byte[] file) {
        if (file == null) return null;
        for (int i = 0; i + 3 < file.length; i++) {
            if ((file[i] & 0xFF) == 0xFF && (file[i + 1] & 0xFF) == 0xD8 && (file[i + 2] & 0xFF) == 0xFF) {
                return Arrays.copyOfRange(file, i, file.length);
            }
            if (i + 12 <= file.length && file[i] == 0 && file[i + 1] == 0 && file[i + 2] == 0 && file[i + 3] == 0x0C
                    && file[i + 4] == 'j' && file[i + 5] == 'P') {
                return Arrays.copyOfRange(file, i, file.length);
            }
        }
        return null;
    }

    /**
     * Checks the uploaded data groups against the hashes in the SOD: "dgN" -> "VALID" or
     * "INVALID" for each data group that was both listed and uploaded. Throws
     * IllegalArgumentException when the SOD cannot be read.
     */
    static Map<String, String> checkHashes(byte[] sod, Map<String, byte[]> files) {
        byte[] d = sod;
        Tlv outer = read(d, 0, d.length);
        if (outer.tag == 0x77) {
            d = Arrays.copyOfRange(d, outer.valueStart, outer.end);
            outer = read(d, 0, d.length);
        }
        // ContentInfo { contentType OID, [0] SignedData }
        if (outer.tag != 0x30) throw new IllegalArgumentException("SOD is no ContentInfo");
        Tlv oid = read(d, outer.valueStart, outer.end);
        Tlv explicit = read(d, oid.end, outer.end);
        Tlv signedData = read(d, explicit.valueStart, explicit.end);
        // SignedData { version, digestAlgorithms, encapContentInfo, ... }
        Tlv version = read(d, signedData.valueStart, signedData.end);
        Tlv digestAlgorithms = read(d, version.end, signedData.end);
        Tlv encap = read(d, digestAlgorithms.end, signedData.end);
        Tlv encapType = read(d, encap.valueStart, encap.end);
        Tlv encapExplicit = read(d, encapType.end, encap.end);
        Tlv content = read(d, encapExplicit.valueStart, encapExplicit.end);
        if (content.tag != 0x04) throw new IllegalArgumentException("SOD content is no OCTET STRING");
        byte[] lds = Arrays.copyOfRange(d, content.valueStart, content.end);
        // LDSSecurityObject { version, hashAlgorithm, dataGroupHashValues, ... }
        Tlv ldsSeq = read(lds, 0, lds.length);
        Tlv ldsVersion = read(lds, ldsSeq.valueStart, ldsSeq.end);
        Tlv algorithm = read(lds, ldsVersion.end, ldsSeq.end);
        Tlv algorithmOid = read(lds, algorithm.valueStart, algorithm.end);
        String digestName = digestName(oid(Arrays.copyOfRange(lds, algorithmOid.valueStart, algorithmOid.end)));
        Tlv hashes = read(lds, algorithm.end, ldsSeq.end);
        MessageDigest md;
        try {
            md = MessageDigest.getInstance(digestName);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalArgumentException("unknown digest " + digestName);
        }
        Map<String, String> result = new LinkedHashMap<>();
        int at = hashes.valueStart;
        while (at < hashes.end) {
            Tlv entry = read(lds, at, hashes.end);
            Tlv number = read(lds, entry.valueStart, entry.end);
            Tlv value = read(lds, number.end, entry.end);
            int dg = 0;
            for (int i = number.valueStart; i < number.end; i++) dg = (dg << 8) | (lds[i] & 0xFF);
            byte[] file = files.get("dg" + dg);
            if (file != null && file.length > 0) {
                byte[] expected = Arrays.copyOfRange(lds, value.valueStart, value.end);
                result.put("dg" + dg, MessageDigest.isEqual(expected, md.digest(file)) ? "VALID" : "INVALID");
            }
            at = entry.end;
        }
        return result;
    }

    private static String oid(byte[] v) {
        StringBuilder sb = new StringBuilder();
        long n = 0;
        for (int i = 0; i < v.length; i++) {
            n = (n << 7) | (v[i] & 0x7F);
            if ((v[i] & 0x80) == 0) {
                if (sb.length() == 0) sb.append(n < 80 ? n / 40 : 2).append('.').append(n < 80 ? n % 40 : n - 80);
                else sb.append('.').append(n);
                n = 0;
            }
        }
        return sb.toString();
    }

    private static String digestName(String oid) {
        switch (oid) {
            case "1.3.14.3.2.26": return "SHA-1";
            case "2.16.840.1.101.3.4.2.4": return "SHA-224";
            case "2.16.840.1.101.3.4.2.1": return "SHA-256";
            case "2.16.840.1.101.3.4.2.2": return "SHA-384";
            case "2.16.840.1.101.3.4.2.3": return "SHA-512";
            default: throw new IllegalArgumentException("unknown digest algorithm " + oid);
        }
    }
}
