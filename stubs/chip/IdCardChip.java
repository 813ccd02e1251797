// Part of the stand-in for an NFC chip (see PassportChip): a national identity card with one or two
// applications, each selected by its AID and each an eMRTD-like applet with its own files behind
// Basic Access Control and secure messaging. Each application is a PassportChip (its BAC, secure
// messaging, SELECT and READ BINARY) over the application's own files; this class only routes a
// plain SELECT by AID to the application it names and every other command to the application
// selected last. The card is made from the run's document data (ChipDocument.settings, setting
// talbevo.stub.chip or talbevo.stub.document) when its documentType is one of these cards:
//   QAT_ID, QAT_ID_RESIDENT   Qatar ID: application A0 00 00 02 47 10 01 (BAC with the key seed
//                             of the document number alone, as the Saudi card); EF 0x0011 info
//                             index, 0x0012 info data (61: EF.DG1 of the zone, then EF.DG11 when
//                             the data gives one), 0x0013 photo index, 0x0014 photo data (65: the
//                             portrait's JPEG in 5F40), 0x0015 signature data (67: a JPEG of a
//                             drawn signature in 5F43); an index file is 60 { 80 <length of its
//                             data file, 4 bytes> 81 <SHA-256 of the data file> }
//   BHR_ID                    Bahrain ID: application 1 A0 00 00 02 47 10 01 with EF.COM, EF.SOD,
//                             EF.DG1, DG2, DG3 (no finger records: 63 {}), DG5 (the portrait as a
//                             displayed image), DG6 (66: issuing state and document number);
//                             application 2 A0 00 00 02 47 20 01 (BAC with the same keys) with
//                             EF.DG1 (61: name, date of birth, nationality) and EF.DG2 (62: place
//                             of birth and permanent address, when given)
//   SAU_ID, SAU_ID_NATIONAL   Saudi ID: application A0 00 00 02 47 10 01; BAC whose key seed comes
//                             from the document number alone (the first 16 bytes of SHA-1 over the
//                             number, padded with '<' to 9 characters, and its check digit);
//                             EF.DG11 (jmrtd's, with the holder's name), EF.DG13 (6D: issuing
//                             state, nationality, sex), EF.DG18 (72: the portrait's JPEG in 5F40)
package chip;

import android.nfc.TagLostException;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.imageio.ImageIO;
import net.sf.scuba.smartcards.CommandAPDU;
import org.jmrtd.lds.DisplayedImageInfo;
import org.jmrtd.lds.icao.DG11File;
import org.jmrtd.lds.icao.DG2File;
import org.jmrtd.lds.icao.DG5File;
import org.jmrtd.lds.icao.MRZInfo;

public final class IdCardChip {

    static final byte[] APPLICATION_1 = {(byte) 0xA0, 0x00, 0x00, 0x02, 0x47, 0x10, 0x01};
    static final byte[] APPLICATION_2 = {(byte) 0xA0, 0x00, 0x00, 0x02, 0x47, 0x20, 0x01};
    private static final byte[] LDS_AID = APPLICATION_1;

    private final byte[][] aids;
    private final ChipDocument[] contents;
    private final byte[][] keySeeds;
    private final PassportChip[] applications;
    private final MRZInfo mrz;
    private int selected;

    /** A card with the given applications: their AIDs, files and BAC key seeds (null: the zone's keys). */
    private IdCardChip(MRZInfo mrz, byte[][] aids, ChipDocument[] contents, byte[][] keySeeds) {
        this.mrz = mrz;
        this.aids = aids;
        this.contents = contents;
        this.keySeeds = keySeeds;
        this.applications = new PassportChip[aids.length];
        powerUp();
    }

    /** The card's state as it comes into the field: no application selected, no session. */
    private void powerUp() {
        for (int i = 0; i < applications.length; i++) applications[i] = new PassportChip(contents[i], keySeeds[i]);
        selected = 0;
    }

    /** The card of the run's document data, or null when its documentType is none of these cards. */
    public static IdCardChip fromSettings() {
        try {
            Map<String, Object> v = ChipDocument.settings();
            Object type = v == null ? null : v.get("documentType");
            return type == null ? null : forType(type.toString());
        } catch (IOException e) {
            throw new IllegalStateException("cannot make the ID card: " + e.getMessage(), e);
        }
    }

    /** The card of the given documentType with the holder of the run's document data, or null when it is none of these cards. */
    public static IdCardChip forType(String documentType) {
        try {
            Map<String, Object> v = ChipDocument.settings();
            switch (documentType) {
                case "QAT_ID": case "QAT_ID_RESIDENT": return qatar(ChipDocument.load(), v);
                case "BHR_ID": return bahrain(ChipDocument.load(), v);
                case "SAU_ID": case "SAU_ID_NATIONAL": return saudi(ChipDocument.load(), v);
                default: return null;
            }
        } catch (IOException | GeneralSecurityException e) {
            throw new IllegalStateException("cannot make the ID card: " + e.getMessage(), e);
        }
    }

    /** The document number, date of birth and date of expiry (YYMMDD) of the card's zone. */
    public String[] accessKeys() {
        return new String[] {mrz.getDocumentNumber(), mrz.getDateOfBirth(), mrz.getDateOfExpiry()};
    }

    /** The files of an application (0 or 1), by file identifier. */
    public Map<Short, byte[]> files(int application) {
        return applications[application].files();
    }

    /**
     * The card leaves the phone's field after answering the given number of further commands: the
     * next one fails as a lost tag does (for a read that is broken off; -1, the default: never).
     */
    public synchronized void takeAwayAfter(int commands) {
        remaining = commands;
    }

    private int remaining = -1;

    /** Answers one command APDU: a plain SELECT by AID picks the application, the rest goes to it. */
    public synchronized byte[] transceive(byte[] apdu) throws IOException {
        if (remaining == 0) {
            powerUp();
            throw new TagLostException("Tag was lost.");
        }
        if (remaining > 0) remaining--;
        CommandAPDU c;
        try {
            c = new CommandAPDU(apdu);
        } catch (IllegalArgumentException e) {
            return new byte[] {0x67, 0x00};
        }
        if ((c.getCLA() & 0x0C) == 0 && c.getINS() == 0xA4 && c.getP1() == 0x04) {
            for (int i = 0; i < aids.length; i++) {
                if (Arrays.equals(aids[i], c.getData())) {
                    selected = i;
                    return applications[i].transceive(new CommandAPDU(c.getCLA(), 0xA4, 0x04, c.getP2(), LDS_AID).getBytes());
                }
            }
            return new byte[] {0x6A, (byte) 0x82};
        }
        return applications[selected].transceive(apdu);
    }

    static IdCardChip qatar(ChipDocument base, Map<String, Object> v) throws IOException, GeneralSecurityException {
        byte[] info = base.files.get((short) 0x0101);
        byte[] dg11 = base.files.get((short) 0x010B);
        info = tlv(0x61, dg11 != null ? concat(info, dg11) : info);
        byte[] photo = tlv(0x65, tlv(0x5F40, portraitJpeg(base)));
        byte[] signature = tlv(0x67, tlv(0x5F43, signatureJpeg(base.mrz.getPrimaryIdentifier())));
        Map<Short, byte[]> files = new LinkedHashMap<>();
        files.put((short) 0x0011, index(info));
        files.put((short) 0x0012, info);
        files.put((short) 0x0013, index(photo));
        files.put((short) 0x0014, photo);
        files.put((short) 0x0015, signature);
        ChipDocument card = new ChipDocument(base.mrz, Collections.unmodifiableMap(files));
        return new IdCardChip(base.mrz, new byte[][] {APPLICATION_1}, new ChipDocument[] {card}, new byte[][] {numberKeySeed(base.mrz)});
    }

    static IdCardChip bahrain(ChipDocument base, Map<String, Object> v) throws IOException {
        byte[] jpeg = portraitJpeg(base);
        Map<Short, byte[]> one = new LinkedHashMap<>();
        one.put((short) 0x011E, base.files.get((short) 0x011E));
        one.put((short) 0x011D, base.files.get((short) 0x011D));
        one.put((short) 0x0101, base.files.get((short) 0x0101));
        one.put((short) 0x0102, base.files.get((short) 0x0102));
        one.put((short) 0x0103, tlv(0x63, new byte[0]));
        one.put((short) 0x0105, new DG5File(Collections.singletonList(
                new DisplayedImageInfo(DisplayedImageInfo.TYPE_PORTRAIT, jpeg))).getEncoded());
        one.put((short) 0x0106, tlv(0x66, concat(text(0x80, base.mrz.getIssuingState()), text(0x81, base.mrz.getDocumentNumber()))));
        Map<Short, byte[]> two = new LinkedHashMap<>();
        String name = base.mrz.getPrimaryIdentifier() + "<<" + base.mrz.getSecondaryIdentifier().replace(' ', '<');
        two.put((short) 0x0101, tlv(0x61, concat(text(0x5F0E, name), text(0x5F2B, base.mrz.getDateOfBirth()),
                text(0x5F2C, base.mrz.getNationality()))));
        two.put((short) 0x0102, tlv(0x62, concat(text(0x5F11, str(v, "placeOfBirth")), text(0x5F42, str(v, "permanentAddress")))));
        return new IdCardChip(base.mrz, new byte[][] {APPLICATION_1, APPLICATION_2}, new ChipDocument[] {
            new ChipDocument(base.mrz, Collections.unmodifiableMap(one)),
            new ChipDocument(base.mrz, Collections.unmodifiableMap(two))}, new byte[2][]);
    }

    static IdCardChip saudi(ChipDocument base, Map<String, Object> v) throws IOException, GeneralSecurityException {
        byte[] dg11 = base.files.get((short) 0x010B);
        if (dg11 == null) {
            String name = base.mrz.getPrimaryIdentifier() + "<<" + base.mrz.getSecondaryIdentifier().replace(' ', '<');
            dg11 = new DG11File(name, null, null, (String) null, null, null, null, null, null, null, null, null, null).getEncoded();
        }
        Map<Short, byte[]> files = new LinkedHashMap<>();
        files.put((short) 0x010B, dg11);
        files.put((short) 0x010D, tlv(0x6D, concat(text(0x80, base.mrz.getIssuingState()), text(0x81, base.mrz.getNationality()),
                text(0x82, base.mrz.getGender().toString()))));
        files.put((short) 0x0112, tlv(0x72, tlv(0x5F40, portraitJpeg(base))));
        ChipDocument card = new ChipDocument(base.mrz, Collections.unmodifiableMap(files));
        return new IdCardChip(base.mrz, new byte[][] {APPLICATION_1}, new ChipDocument[] {card}, new byte[][] {numberKeySeed(base.mrz)});
    }

    /** A BAC key seed from the document number alone: SHA-1 over the number (padded with '<' to 9) and its check digit. */
    private static byte[] numberKeySeed(MRZInfo mrz) throws GeneralSecurityException {
        StringBuilder number = new StringBuilder(mrz.getDocumentNumber());
        while (number.length() < 9) number.append('<');
        String info = number.toString() + PassportChip.checkDigit(number.toString());
        return Arrays.copyOf(MessageDigest.getInstance("SHA-1").digest(info.getBytes(StandardCharsets.US_ASCII)), 16);
    }

    /** The JPEG of the portrait in EF.DG2. */
    private static byte[] portraitJpeg(ChipDocument base) throws IOException {
        DG2File dg2 = new DG2File(new ByteArrayInputStream(base.files.get((short) 0x0102)));
        try (InputStream in = dg2.getFaceInfos().get(0).getFaceImageInfos().get(0).getImageInputStream()) {
            return in.readAllBytes();
        }
    }

    /** A JPEG of a signature drawn from the holder's surname (one stroke per letter). */
    private static byte[] signatureJpeg(String surname) throws IOException {
        BufferedImage img = new BufferedImage(160, 50, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 160, 50);
        g.setColor(new Color(0x1A237E));
        g.setStroke(new BasicStroke(2f));
        int x = 8;
        for (char ch : surname.toCharArray()) {
            int h = 10 + (ch % 20);
            g.drawLine(x, 38, x + 5, 38 - h);
            g.drawLine(x + 5, 38 - h, x + 10, 38);
            x += 10;
            if (x > 140) break;
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (!ImageIO.write(img, "jpg", out)) throw new IOException("no JPEG writer");
        return out.toByteArray();
    }

    private static byte[] index(byte[] data) {
        try {
            byte[] length = {(byte) (data.length >>> 24), (byte) (data.length >>> 16), (byte) (data.length >>> 8), (byte) data.length};
            return tlv(0x60, concat(tlv(0x80, length), tlv(0x81, MessageDigest.getInstance("SHA-256").digest(data))));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] text(int tag, String value) {
        return tlv(tag, (value == null ? "" : value).getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] tlv(int tag, byte[] value) {
        byte[] t = tag > 0xFF ? new byte[] {(byte) (tag >> 8), (byte) tag} : new byte[] {(byte) tag};
        byte[] len = value.length < 0x80 ? new byte[] {(byte) value.length}
                : value.length < 0x100 ? new byte[] {(byte) 0x81, (byte) value.length}
                : value.length < 0x10000 ? new byte[] {(byte) 0x82, (byte) (value.length >> 8), (byte) value.length}
                : new byte[] {(byte) 0x83, (byte) (value.length >> 16), (byte) (value.length >> 8), (byte) value.length};
        return concat(t, len, value);
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) out.writeBytes(p);
        return out.toByteArray();
    }

    private static String str(Map<String, Object> v, String key) {
        Object o = v.get(key);
        return o == null ? "" : o.toString();
    }
}
