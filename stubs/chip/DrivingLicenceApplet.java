// Part of the stand-in for an NFC chip (see PassportChip): the eDL application of a driving licence
// (ISO/IEC 18013-2 and -3), as Netherlands driving licences carry. The chip serves it instead of the
// eMRTD application when the document data's documentType is NLD_DL. The licence has a one-line
// zone of 30 characters ("D", the BAP configuration, "NLD", the generation, the licence number,
// ..., a check digit): BAP takes the key seed from it, the first 16 bytes of SHA-1 over characters
// 2 to 29; mutual authentication and secure messaging then run as in BAC (PassportChip). Files,
// made from the document data (keys: mrz, surname, givenNames, dateOfBirth, placeOfBirth,
// dateOfIssue, dateOfExpiry, issuingAuthority, licenceNumber, categories, portrait, nonMatchAlert;
// dates yyyyMMdd):
//   EF.COM  the data groups present (tag list)
//   DG1  (tag 61) demographic data: issuing state 5F03, surname 5F04, given names 5F05, date of
//        birth 5F06, place of birth 5F07, date of issue 5F0A, date of expiry 5F0B, issuing
//        authority 5F0C, licence number 5F0E, categories 7F63
//   DG5  (tag 65) the holder's signature, a JPEG in 5F43
//   DG6  (tag 75) the facial biometric template (an ISO 19794-5 record, as the eMRTD's DG2)
//   DG12 (tag 71) the non-match alert text in 80
//   DG13 (tag 6F) the active authentication public key (an RSA SubjectPublicKeyInfo)
//   EF.SOD  the SHA-256 hashes of these data groups, signed as the eMRTD's (ChipDocument)
package chip;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import javax.imageio.ImageIO;
import org.jmrtd.lds.icao.COMFile;

final class DrivingLicenceApplet {

    /** The eDL application: "eDL-01" under RID A0 00 00 04 56. */
    static final byte[] AID = {(byte) 0xA0, 0x00, 0x00, 0x04, 0x56, 0x45, 0x44, 0x4C, 0x2D, 0x30, 0x31};
    private static final int[] TAGS = {0, 0x61, 0, 0, 0, 0x65, 0x75, 0, 0, 0, 0, 0, 0x71, 0x6F};

    /** The licence's one-line zone. */
    final String zone;

    private DrivingLicenceApplet(String zone) {
        this.zone = zone;
    }

    /** BAP's key seed: the first 16 bytes of SHA-1 over the zone's characters 2 to 29. */
    byte[] keySeed() throws GeneralSecurityException {
        byte[] hash = MessageDigest.getInstance("SHA-1").digest(zone.substring(1, 29).getBytes(StandardCharsets.US_ASCII));
        return Arrays.copyOf(hash, 16);
    }

    /** The chip document of a driving licence's data. */
    static ChipDocument document(Map<String, Object> v, Path dir) throws IOException, GeneralSecurityException {
        String zone = String.valueOf(v.get("mrz")).replace("\r", "").replace("\n", "").trim();
        if (zone.length() != 30 || zone.charAt(0) != 'D') throw new IOException("not a one-line driving licence zone: " + zone);
        String state = zone.substring(2, 5);

        ByteArrayOutputStream dg1 = new ByteArrayOutputStream();
        dg1.writeBytes(tlv(0x5F03, text(state)));
        field(dg1, 0x5F04, v, "surname");
        field(dg1, 0x5F05, v, "givenNames");
        field(dg1, 0x5F06, v, "dateOfBirth");
        field(dg1, 0x5F07, v, "placeOfBirth");
        field(dg1, 0x5F0A, v, "dateOfIssue");
        field(dg1, 0x5F0B, v, "dateOfExpiry");
        field(dg1, 0x5F0C, v, "issuingAuthority");
        dg1.writeBytes(tlv(0x5F0E, text(v.containsKey("licenceNumber") ? String.valueOf(v.get("licenceNumber")) : zone.substring(6, 16))));
        if (v.get("categories") != null) dg1.writeBytes(tlv(0x7F63, text(String.valueOf(v.get("categories")))));

        Map<Integer, byte[]> groups = new TreeMap<>();
        groups.put(1, tlv(0x61, dg1.toByteArray()));
        groups.put(5, tlv(0x65, tlv(0x5F43, signature(String.valueOf(v.get("surname"))))));
        byte[] face = ChipDocument.dg2(ChipDocument.portrait(v, dir));
        groups.put(6, face);
        groups.put(12, tlv(0x71, tlv(0x80, text(v.get("nonMatchAlert") == null ? "" : String.valueOf(v.get("nonMatchAlert"))))));
        KeyPairGenerator rsa = KeyPairGenerator.getInstance("RSA");
        rsa.initialize(1024);
        groups.put(13, tlv(0x6F, rsa.generateKeyPair().getPublic().getEncoded()));

        int[] tags = new int[groups.size()];
        int i = 0;
        for (int n : groups.keySet()) tags[i++] = TAGS[n];
        Map<Short, byte[]> files = new LinkedHashMap<>();
        files.put((short) 0x011E, new COMFile("1.0", "4.0.0", tags).getEncoded());
        files.put((short) 0x011D, ChipDocument.sod(groups, state));
        for (Map.Entry<Integer, byte[]> e : groups.entrySet()) files.put((short) (0x0100 + e.getKey()), e.getValue());
        return new ChipDocument(null, Collections.unmodifiableMap(files), new DrivingLicenceApplet(zone));
    }

    private static void field(ByteArrayOutputStream out, int tag, Map<String, Object> v, String key) {
        if (v.get(key) != null) out.writeBytes(tlv(tag, text(String.valueOf(v.get(key)))));
    }

    private static byte[] text(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    /** A signature drawn from the name: a stroke per letter, as a small JPEG. */
    private static byte[] signature(String name) throws IOException {
        BufferedImage img = new BufferedImage(160, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 160, 48);
        g.setColor(Color.BLUE);
        g.setStroke(new BasicStroke(2f));
        int x = 8;
        for (char c : name.toCharArray()) {
            int y = 12 + (c % 24);
            g.drawLine(x, 36, x + 6, y);
            x += 6;
            if (x > 150) break;
        }
        g.dispose();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        if (!ImageIO.write(img, "jpg", jpeg)) throw new IOException("no JPEG writer");
        return jpeg.toByteArray();
    }

    /** BER-TLV with a one- or two-byte tag. */
    private static byte[] tlv(int tag, byte[] value) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (tag > 0xFF) out.write(tag >> 8);
        out.write(tag & 0xFF);
        int n = value.length;
        if (n < 0x80) out.write(n);
        else if (n < 0x100) { out.write(0x81); out.write(n); }
        else if (n < 0x10000) { out.write(0x82); out.write(n >> 8); out.write(n & 0xFF); }
        else { out.write(0x83); out.write(n >> 16); out.write((n >> 8) & 0xFF); out.write(n & 0xFF); }
        out.writeBytes(value);
        return out.toByteArray();
    }
}
