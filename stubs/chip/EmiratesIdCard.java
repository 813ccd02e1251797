// Part of the stand-in for NFC chips (see PassportChip): the chip of an Emirates ID card
// (generation 1; generation 2 below), made from the document data (ChipDocument, documentType UAE_ID, e.g.
// stubs/server/sample-uae-id.properties). It has two
// applications, selected by AID: the main one (A0 00 00 02 43 00 13 00 00 00 01 01) and the
// secondary one (... 01 02). Its files are BER-TLV templates of UTF-8 fields (dates yyyyMMdd):
//   main       0201 card number      61 { 80 document number }
//              0202 photo            62 { 80 EF.DG2 of the portrait (ISO 19794-5 record, JPEG) }
//              0203 personal data    63 { 80 name, 81 sex, 82 nationality, 83 date of birth, 85 date of expiry }
//              0205 modifiable data  65 { 80 optional data of the zone }
//              0206 root certificate the document signer's X.509 certificate (DER) of the chip's SOD
//              0207 signature image  none (the card answers 6A82)
//   secondary  0A02 home address     6A { 80 permanentAddress of the data } when the data has one
//              0A03 work address     6B { 80 workAddress of the data } when the data has one
// Every file is behind Basic Access Control with the zone's document number and dates, done as the
// passport chip does it (GET CHALLENGE, EXTERNAL AUTHENTICATE, then secure messaging with the
// session keys, PassportChip's cryptography); the session holds for both applications, so the
// secondary one is selected under secure messaging. Before BAC a READ BINARY answers 6982, which is
// how a reader tells a generation 1 card.
// Generation 2 (generation=2 in the data, e.g. stubs/server/sample-uae-id-gen2.properties): one
// application, the main AID, holding all the files above, 0A02 and 0A03 too, with the same
// templates; there is no access control (no BAC: EXTERNAL AUTHENTICATE answers 6D00) and no secure
// messaging: plain SELECT and READ BINARY serve every file at once, which is how a reader tells a
// generation 2 card; the secondary AID is not found (6A82). GET CHALLENGE answers a new random
// number each time. The holder's number (0201) and dates (0203, yyyyMMdd) are what a reader checks
// against its own keys, as the card has none.
package chip;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import javax.crypto.Cipher;
import net.sf.scuba.smartcards.CommandAPDU;
import org.jmrtd.lds.SODFile;

public final class EmiratesIdCard {

    static final byte[] MAIN_AID = {(byte) 0xA0, 0x00, 0x00, 0x02, 0x43, 0x00, 0x13, 0x00, 0x00, 0x00, 0x01, 0x01};
    static final byte[] SECONDARY_AID = {(byte) 0xA0, 0x00, 0x00, 0x02, 0x43, 0x00, 0x13, 0x00, 0x00, 0x00, 0x01, 0x02};
    private static final int SW_OK = 0x9000;

    private final ChipDocument document;
    private final Map<String, Object> data;
    private final Map<Short, byte[]> mainFiles = new HashMap<>();
    private final Map<Short, byte[]> secondaryFiles = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    /** A card of generation 2: its files in the main application, read without access control. */
    private final boolean generation2;

    private Map<Short, byte[]> application;
    private byte[] selectedFile;
    private byte[] challenge;
    private byte[] sessionEnc;
    private byte[] sessionMac;
    private long ssc;

    EmiratesIdCard(ChipDocument document, Map<String, Object> data) {
        this.document = document;
        this.data = data;
        String dob = date(document.mrz.getDateOfBirth(), true);
        String doe = date(document.mrz.getDateOfExpiry(), false);
        String name = (document.mrz.getPrimaryIdentifier() + " " + document.mrz.getSecondaryIdentifier().replace('<', ' ')).trim();
        mainFiles.put((short) 0x0201, template(0x61, document.mrz.getDocumentNumber()));
        mainFiles.put((short) 0x0202, PassportChip.tlv(0x62, PassportChip.tlv(0x80, document.files.get((short) 0x0102))));
        mainFiles.put((short) 0x0203, template(0x63, name, document.mrz.getGender().toString().substring(0, 1),
                document.mrz.getNationality(), dob, null, doe));
        mainFiles.put((short) 0x0205, template(0x65, document.mrz.getOptionalData1()));
        try {
            SODFile sod = new SODFile(new ByteArrayInputStream(document.files.get((short) 0x011D)));
            mainFiles.put((short) 0x0206, sod.getDocSigningCertificate().getEncoded());
        } catch (Exception e) {
            throw new IllegalStateException("no document signer certificate", e);
        }
        if (field("permanentAddress") != null) secondaryFiles.put((short) 0x0A02, template(0x6A, field("permanentAddress")));
        if (field("workAddress") != null) secondaryFiles.put((short) 0x0A03, template(0x6B, field("workAddress")));
        generation2 = "2".equals(field("generation"));
        if (generation2) {
            mainFiles.putAll(secondaryFiles);
            secondaryFiles.clear();
        }
    }

    /** An Emirates ID card chip with the run's document data (see ChipDocument), or null when its documentType is another. */
    public static EmiratesIdCard fromSettings() {
        try {
            Map<String, Object> v = ChipDocument.settings();
            return v == null || !"UAE_ID".equals(String.valueOf(v.get("documentType"))) ? null : new EmiratesIdCard(ChipDocument.load(), v);
        } catch (java.io.IOException e) {
            throw new IllegalStateException("cannot make the Emirates ID card: " + e.getMessage(), e);
        }
    }

    private String field(String key) {
        Object o = data.get(key);
        return o == null || o.toString().isEmpty() ? null : o.toString();
    }

    public String[] accessKeys() {
        return new String[] {document.mrz.getDocumentNumber(), document.mrz.getDateOfBirth(), document.mrz.getDateOfExpiry()};
    }

    /** The files of both applications by file identifier (for a look at what a reader should get). */
    public Map<Short, byte[]> files() {
        Map<Short, byte[]> all = new HashMap<>(mainFiles);
        all.putAll(secondaryFiles);
        return all;
    }

    /** A template of fields 0x80, 0x81, ... (null fields left out) as UTF-8 text. */
    private static byte[] template(int tag, String... fields) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < fields.length; i++) {
            if (fields[i] != null) out.writeBytes(PassportChip.tlv(0x80 + i, fields[i].getBytes(StandardCharsets.UTF_8)));
        }
        return PassportChip.tlv(tag, out.toByteArray());
    }

    /** YYMMDD of the zone as yyyyMMdd: birth dates in the past century when later than this year, expiry dates in this one. */
    private static String date(String yymmdd, boolean birth) {
        int yy = Integer.parseInt(yymmdd.substring(0, 2));
        int thisYear = java.time.Year.now().getValue() % 100;
        return (birth && yy > thisYear ? "19" : "20") + yymmdd;
    }

    public synchronized byte[] transceive(byte[] apdu) {
        try {
            CommandAPDU command = new CommandAPDU(apdu);
            if ((command.getCLA() & 0x0C) == 0x0C) {
                if (sessionEnc == null) return PassportChip.sw(0x6882);
                return secured(command);
            }
            if (sessionEnc != null) {
                endSession();
                return PassportChip.sw(0x6987);
            }
            byte[][] a = process(command.getINS(), command.getP1(), command.getP2(), command.getData(), command.getNe());
            return PassportChip.concat(a[0], a[1]);
        } catch (IllegalArgumentException e) {
            return PassportChip.sw(0x6700);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[][] answer(byte[] data, int sw) {
        return new byte[][] {data, PassportChip.sw(sw)};
    }

    private byte[][] process(int ins, int p1, int p2, byte[] data, int ne) throws GeneralSecurityException {
        switch (ins) {
            case 0xA4: return select(p1, data);
            case 0x84: return getChallenge(ne);
            case 0x82: return generation2 ? answer(new byte[0], 0x6D00) : externalAuthenticate(data);
            case 0xB0: return readBinary(p1, p2, ne);
            default: return answer(new byte[0], 0x6D00);
        }
    }

    private byte[][] select(int p1, byte[] data) {
        if (p1 == 0x04) {
            if (Arrays.equals(data, MAIN_AID)) application = mainFiles;
            else if (Arrays.equals(data, SECONDARY_AID) && !generation2) application = secondaryFiles;
            else return answer(new byte[0], 0x6A82);
            selectedFile = null;
            return answer(new byte[0], SW_OK);
        }
        if (data.length != 2) return answer(new byte[0], 0x6A86);
        short fid = (short) (((data[0] & 0xFF) << 8) | (data[1] & 0xFF));
        byte[] file = application != null ? application.get(fid) : null;
        if (file == null) return answer(new byte[0], 0x6A82);
        selectedFile = file;
        return answer(new byte[0], SW_OK);
    }

    private byte[][] getChallenge(int ne) {
        if (ne != 8) return answer(new byte[0], 0x6700);
        challenge = new byte[8];
        random.nextBytes(challenge);
        return answer(challenge.clone(), SW_OK);
    }

    /** The card's half of BAC's mutual authentication (ICAO 9303-11, 4.3), as the passport chip does it. */
    private byte[][] externalAuthenticate(byte[] data) throws GeneralSecurityException {
        byte[] rndIcc = challenge;
        challenge = null;
        if (application == null || rndIcc == null) return answer(new byte[0], 0x6985);
        if (data.length != 40) return answer(new byte[0], 0x6700);
        byte[] seed = keySeed();
        byte[] kEnc = PassportChip.deriveKey(seed, 1);
        byte[] kMac = PassportChip.deriveKey(seed, 2);
        byte[] eIfd = Arrays.copyOfRange(data, 0, 32);
        if (!MessageDigest.isEqual(PassportChip.mac(kMac, PassportChip.pad(eIfd)), Arrays.copyOfRange(data, 32, 40))) {
            return answer(new byte[0], 0x6982);
        }
        byte[] s = PassportChip.tripleDes(Cipher.DECRYPT_MODE, kEnc, eIfd);
        byte[] rndIfd = Arrays.copyOfRange(s, 0, 8);
        if (!MessageDigest.isEqual(Arrays.copyOfRange(s, 8, 16), rndIcc)) return answer(new byte[0], 0x6982);
        byte[] kIfd = Arrays.copyOfRange(s, 16, 32);
        byte[] kIcc = new byte[16];
        random.nextBytes(kIcc);
        byte[] eIcc = PassportChip.tripleDes(Cipher.ENCRYPT_MODE, kEnc, PassportChip.concat(rndIcc, rndIfd, kIcc));
        byte[] mIcc = PassportChip.mac(kMac, PassportChip.pad(eIcc));
        byte[] sessionSeed = new byte[16];
        for (int i = 0; i < 16; i++) sessionSeed[i] = (byte) (kIfd[i] ^ kIcc[i]);
        sessionEnc = PassportChip.deriveKey(sessionSeed, 1);
        sessionMac = PassportChip.deriveKey(sessionSeed, 2);
        ssc = 0;
        for (int i = 4; i < 8; i++) ssc = (ssc << 8) | (rndIcc[i] & 0xFF);
        for (int i = 4; i < 8; i++) ssc = (ssc << 8) | (rndIfd[i] & 0xFF);
        return answer(PassportChip.concat(eIcc, mIcc), SW_OK);
    }

    private byte[][] readBinary(int p1, int p2, int ne) {
        if ((p1 & 0x80) != 0) return answer(new byte[0], 0x6A81);
        int offset = (p1 << 8) | p2;
        if (selectedFile == null) return answer(new byte[0], 0x6986);
        if (sessionEnc == null && !generation2) return answer(new byte[0], 0x6982);
        if (offset > selectedFile.length) return answer(new byte[0], 0x6B00);
        int n = Math.min(ne, selectedFile.length - offset);
        return answer(Arrays.copyOfRange(selectedFile, offset, offset + n), SW_OK);
    }

    /** A command under secure messaging: checks and opens it, runs it, and protects the answer. */
    private byte[] secured(CommandAPDU command) throws GeneralSecurityException {
        byte[] body = command.getData();
        byte[] do87 = null;
        byte[] do97 = null;
        byte[] do8e = null;
        int at = 0;
        while (at < body.length) {
            int tag = body[at] & 0xFF;
            int[] len = PassportChip.length(body, at + 1);
            int end = len[1] + len[0];
            if (end > body.length) return failSession();
            byte[] whole = Arrays.copyOfRange(body, at, end);
            if (tag == 0x87) do87 = whole;
            else if (tag == 0x97) do97 = whole;
            else if (tag == 0x8E) do8e = Arrays.copyOfRange(body, len[1], end);
            else return failSession();
            at = end;
        }
        if (do8e == null) {
            endSession();
            return PassportChip.sw(0x6987);
        }
        ssc++;
        byte[] header = {(byte) command.getCLA(), (byte) command.getINS(), (byte) command.getP1(), (byte) command.getP2()};
        byte[] macInput = PassportChip.pad(PassportChip.concat(counter(), PassportChip.pad(header),
                do87 == null ? new byte[0] : do87, do97 == null ? new byte[0] : do97));
        if (!MessageDigest.isEqual(PassportChip.mac(sessionMac, macInput), do8e)) return failSession();
        byte[] data = new byte[0];
        if (do87 != null) {
            int[] len = PassportChip.length(do87, 1);
            byte[] cryptogram = Arrays.copyOfRange(do87, len[1] + 1, len[1] + len[0]);
            data = PassportChip.unpad(PassportChip.tripleDes(Cipher.DECRYPT_MODE, sessionEnc, cryptogram));
            if (data == null) return failSession();
        }
        int ne = 0;
        if (do97 != null) {
            int[] len = PassportChip.length(do97, 1);
            for (int i = len[1]; i < len[1] + len[0]; i++) ne = (ne << 8) | (do97[i] & 0xFF);
            if (ne == 0) ne = len[0] == 1 ? 256 : 65536;
        }
        byte[][] a = process(command.getINS(), command.getP1(), command.getP2(), data, ne);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (a[0].length > 0) {
            byte[] cryptogram = PassportChip.tripleDes(Cipher.ENCRYPT_MODE, sessionEnc, PassportChip.pad(a[0]));
            out.writeBytes(PassportChip.tlv(0x87, PassportChip.concat(new byte[] {0x01}, cryptogram)));
        }
        out.writeBytes(PassportChip.tlv(0x99, a[1]));
        ssc++;
        byte[] protectedPart = out.toByteArray();
        out.writeBytes(PassportChip.tlv(0x8E, PassportChip.mac(sessionMac, PassportChip.pad(PassportChip.concat(counter(), protectedPart)))));
        out.writeBytes(a[1]);
        return out.toByteArray();
    }

    private byte[] failSession() {
        endSession();
        return PassportChip.sw(0x6988);
    }

    private void endSession() {
        sessionEnc = null;
        sessionMac = null;
        ssc = 0;
    }

    /** K_seed from the document number, birth and expiry dates with their check digits (as the passport chip). */
    private byte[] keySeed() throws GeneralSecurityException {
        StringBuilder padded = new StringBuilder(document.mrz.getDocumentNumber());
        while (padded.length() < 9) padded.append('<');
        String dob = document.mrz.getDateOfBirth();
        String doe = document.mrz.getDateOfExpiry();
        String info = padded.toString() + PassportChip.checkDigit(padded.toString()) + dob + PassportChip.checkDigit(dob)
                + doe + PassportChip.checkDigit(doe);
        return Arrays.copyOf(MessageDigest.getInstance("SHA-1").digest(info.getBytes(StandardCharsets.US_ASCII)), 16);
    }

    private byte[] counter() {
        byte[] c = new byte[8];
        for (int i = 0; i < 8; i++) c[i] = (byte) (ssc >>> (56 - 8 * i));
        return c;
    }
}
