// Stand-in for an NFC passport chip (a device, not here): the eMRTD application of ICAO Doc 9303
// part 10 and 11 behind an ISO 14443 IsoDep link, answering command APDUs as a chip does. Its files
// are made from the run's document data (ChipDocument, setting talbevo.stub.chip). It does Basic
// Access Control for real: GET CHALLENGE, then EXTERNAL AUTHENTICATE (the mutual authentication)
// with the keys derived from the zone's document number, date of birth and date of expiry (SHA-1
// key seed, 3DES-CBC cryptograms, ISO 9797-1 MAC algorithm 3), and after it only secure messaging
// (encrypted DO87, DO97, DO99 and a DO8E MAC over the send sequence counter) with the session keys.
// A reader with other keys fails the mutual authentication: the chip answers 6982 (security status
// not satisfied), as many passports do. Commands: SELECT (the MF, the LDS application by its AID,
// an EF by its identifier), GET CHALLENGE, EXTERNAL AUTHENTICATE, READ BINARY (offset in P1-P2 or a
// short EF identifier in P1). Before BAC the LDS files cannot be read (6982); a plain command
// during secure messaging (6987) or a wrong MAC (6988) ends the session, as the standard says. No
// PACE (no EF.CardAccess) unless the document data asks for it (PaceProtocol), and no chip or active
// authentication (no DG14, no DG15) unless it asks for them: chipAuthentication=true gives EF.DG14
// and MSE:Set KAT under secure messaging, after which secure messaging runs with the new session
// keys (ChipAuthentication); activeAuthentication=true gives EF.DG15 only (no INTERNAL
// AUTHENTICATE). Without them the readers read on with BAC's keys. A driving licence's data (documentType NLD_DL) gets the eDL
// application instead (DrivingLicenceApplet: its AID, BAP key seed and files).
package chip;

import java.io.ByteArrayOutputStream;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Map;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import net.sf.scuba.smartcards.CommandAPDU;

public final class PassportChip {

    private static final byte[] LDS_AID = {(byte) 0xA0, 0x00, 0x00, 0x02, 0x47, 0x10, 0x01};
    private static final int SW_OK = 0x9000;

    private final ChipDocument document;
    private final SecureRandom random = new SecureRandom();

    private boolean applicationSelected;
    private byte[] selectedFile;
    private byte[] challenge;
    /** Session keys and send sequence counter of secure messaging; null before BAC. */
    private byte[] sessionEnc;
    private byte[] sessionMac;
    private long ssc;

    PassportChip(ChipDocument document) {
        this(document, null);
    }

    /** A chip whose BAC key seed is given (an ID card whose keys come from other data than the zone's three). */
    PassportChip(ChipDocument document, byte[] keySeed) {
        this.document = document;
        this.givenKeySeed = keySeed;
        this.pace = document.pace ? new PaceProtocol(accessKeys()) : null;
    }

    /** PACE and EF.CardAccess (documentType MAR_ID unless pace=false, or pace=true), else null: BAC only. */
    private final PaceProtocol pace;

    private final byte[] givenKeySeed;

    /** A chip with the files of the run's document data (see ChipDocument). */
    public static PassportChip fromSettings() {
        return new PassportChip(ChipDocument.load());
    }

    /** The document number, date of birth and date of expiry (YYMMDD) the chip's keys come from; a driving licence's one-line zone. */
    public String[] accessKeys() {
        if (document.licence != null) return new String[] {document.licence.zone};
        return new String[] {document.mrz.getDocumentNumber(), document.mrz.getDateOfBirth(), document.mrz.getDateOfExpiry()};
    }

    /** Answers one command APDU with a response APDU (data, then SW1 SW2). */
    public synchronized byte[] transceive(byte[] apdu) {
        try {
            CommandAPDU command = new CommandAPDU(apdu);
            if ((command.getCLA() & 0x0C) == 0x0C) {
                if (sessionEnc == null) return sw(0x6882);
                return secured(command);
            }
            if (sessionEnc != null) {
                endSession();
                return sw(0x6987);
            }
            Answer a = process(command.getINS(), command.getP1(), command.getP2(), command.getData(), command.getNe());
            return concat(a.data, sw(a.sw));
        } catch (IllegalArgumentException e) {
            return sw(0x6700);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static final class Answer {
        final byte[] data;
        final int sw;

        Answer(byte[] data, int sw) {
            this.data = data;
            this.sw = sw;
        }
    }

    private Answer process(int ins, int p1, int p2, byte[] data, int ne) throws GeneralSecurityException {
        switch (ins) {
            case 0xA4: return select(p1, data);
            case 0x84: return getChallenge(ne);
            case 0x82: return externalAuthenticate(data);
            case 0xB0: return readBinary(p1, p2, ne);
            case 0x22: if (p1 == 0x41 && p2 == 0xA6 && document.chipAuthentication != null) return keyAgreement(data);
                if (pace != null) return new Answer(new byte[0], pace.setAt(p1, p2, data));
                return new Answer(new byte[0], 0x6D00);
            case 0x86: return pace == null ? new Answer(new byte[0], 0x6D00) : paceStep(data);
            default: return new Answer(new byte[0], 0x6D00);
        }
    }

    /** The session keys of chip authentication, taken up once the answer to MSE:Set KAT is protected with the old ones. */
    private byte[][] nextSessionKeys;

    /** MSE:Set KAT of chip authentication, only under secure messaging; a refused key leaves the session as it is. */
    private Answer keyAgreement(byte[] data) {
        if (sessionEnc == null) return new Answer(new byte[0], 0x6982);
        nextSessionKeys = document.chipAuthentication.keyAgreement(data);
        return new Answer(new byte[0], nextSessionKeys == null ? 0x6A80 : SW_OK);
    }

    /** A GENERAL AUTHENTICATE step of PACE; after the last one secure messaging runs with its keys. */
    private Answer paceStep(byte[] data) throws GeneralSecurityException {
        int[] status = new int[1];
        byte[] answer = pace.generalAuthenticate(data, status);
        if (pace.sessionKeys != null) {
            sessionEnc = pace.sessionKeys[0];
            sessionMac = pace.sessionKeys[1];
            ssc = 0;
            pace.sessionKeys = null;
        }
        return new Answer(answer == null ? new byte[0] : answer, status[0]);
    }

    /** A file of the application, or EF.CardAccess outside it when the chip does PACE. */
    private byte[] file(short fid) {
        if (applicationSelected) return document.files.get(fid);
        return pace != null && fid == PaceProtocol.EF_CARD_ACCESS ? pace.cardAccess : null;
    }

    private Answer select(int p1, byte[] data) {
        if (p1 == 0x04) {
            if (!Arrays.equals(data, document.licence == null ? LDS_AID : DrivingLicenceApplet.AID)) return new Answer(new byte[0], 0x6A82);
            applicationSelected = true;
            selectedFile = null;
            return new Answer(new byte[0], SW_OK);
        }
        if (data.length != 2) return new Answer(new byte[0], 0x6A86);
        short fid = (short) (((data[0] & 0xFF) << 8) | (data[1] & 0xFF));
        if (p1 == 0x00 && fid == 0x3F00) {
            applicationSelected = false;
            selectedFile = null;
            return new Answer(new byte[0], SW_OK);
        }
        byte[] file = file(fid);
        if (file == null) return new Answer(new byte[0], 0x6A82);
        selectedFile = file;
        return new Answer(new byte[0], SW_OK);
    }

    private Answer getChallenge(int ne) {
        if (ne != 8) return new Answer(new byte[0], 0x6700);
        challenge = new byte[8];
        random.nextBytes(challenge);
        return new Answer(challenge.clone(), SW_OK);
    }

    /** The chip's half of BAC's mutual authentication (ICAO 9303-11, 4.3). */
    private Answer externalAuthenticate(byte[] data) throws GeneralSecurityException {
        byte[] rndIcc = challenge;
        challenge = null;
        if (!applicationSelected || rndIcc == null) return new Answer(new byte[0], 0x6985);
        if (data.length != 40) return new Answer(new byte[0], 0x6700);
        byte[] seed = keySeed();
        byte[] kEnc = deriveKey(seed, 1);
        byte[] kMac = deriveKey(seed, 2);
        byte[] eIfd = Arrays.copyOfRange(data, 0, 32);
        if (!MessageDigest.isEqual(mac(kMac, pad(eIfd)), Arrays.copyOfRange(data, 32, 40))) {
            return new Answer(new byte[0], 0x6982);
        }
        byte[] s = tripleDes(Cipher.DECRYPT_MODE, kEnc, eIfd);
        byte[] rndIfd = Arrays.copyOfRange(s, 0, 8);
        if (!MessageDigest.isEqual(Arrays.copyOfRange(s, 8, 16), rndIcc)) return new Answer(new byte[0], 0x6982);
        byte[] kIfd = Arrays.copyOfRange(s, 16, 32);
        byte[] kIcc = new byte[16];
        random.nextBytes(kIcc);
        byte[] eIcc = tripleDes(Cipher.ENCRYPT_MODE, kEnc, concat(rndIcc, rndIfd, kIcc));
        byte[] mIcc = mac(kMac, pad(eIcc));

        byte[] sessionSeed = new byte[16];
        for (int i = 0; i < 16; i++) sessionSeed[i] = (byte) (kIfd[i] ^ kIcc[i]);
        sessionEnc = deriveKey(sessionSeed, 1);
        sessionMac = deriveKey(sessionSeed, 2);
        ssc = 0;
        for (int i = 4; i < 8; i++) ssc = (ssc << 8) | (rndIcc[i] & 0xFF);
        for (int i = 4; i < 8; i++) ssc = (ssc << 8) | (rndIfd[i] & 0xFF);
        return new Answer(concat(eIcc, mIcc), SW_OK);
    }

    private Answer readBinary(int p1, int p2, int ne) {
        int offset;
        if ((p1 & 0x80) != 0) {
            byte[] file = file((short) (0x0100 | (p1 & 0x1F)));
            if (file == null) return new Answer(new byte[0], 0x6A82);
            selectedFile = file;
            offset = p2;
        } else {
            offset = (p1 << 8) | p2;
        }
        if (selectedFile == null) return new Answer(new byte[0], 0x6986);
        if (sessionEnc == null && (pace == null || selectedFile != pace.cardAccess)) return new Answer(new byte[0], 0x6982);
        if (offset > selectedFile.length) return new Answer(new byte[0], 0x6B00);
        int n = Math.min(ne, selectedFile.length - offset);
        return new Answer(Arrays.copyOfRange(selectedFile, offset, offset + n), SW_OK);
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
            int[] len = length(body, at + 1);
            int start = len[1];
            int end = start + len[0];
            if (end > body.length) return failSession();
            byte[] whole = Arrays.copyOfRange(body, at, end);
            if (tag == 0x87) do87 = whole;
            else if (tag == 0x97) do97 = whole;
            else if (tag == 0x8E) do8e = Arrays.copyOfRange(body, start, end);
            else return failSession();
            at = end;
        }
        if (do8e == null) {
            endSession();
            return sw(0x6987);
        }
        ssc++;
        byte[] header = {(byte) command.getCLA(), (byte) command.getINS(), (byte) command.getP1(), (byte) command.getP2()};
        byte[] macInput = pad(concat(counter(), pad(header), do87 == null ? new byte[0] : do87, do97 == null ? new byte[0] : do97));
        if (!MessageDigest.isEqual(mac(sessionMac, macInput), do8e)) return failSession();

        byte[] data = new byte[0];
        if (do87 != null) {
            int[] len = length(do87, 1);
            byte[] cryptogram = Arrays.copyOfRange(do87, len[1] + 1, len[1] + len[0]);
            data = unpad(tripleDes(Cipher.DECRYPT_MODE, sessionEnc, cryptogram));
            if (data == null) return failSession();
        }
        int ne = 0;
        if (do97 != null) {
            int[] len = length(do97, 1);
            for (int i = len[1]; i < len[1] + len[0]; i++) ne = (ne << 8) | (do97[i] & 0xFF);
            if (ne == 0) ne = len[0] == 1 ? 256 : 65536;
        }
        Answer a = process(command.getINS(), command.getP1(), command.getP2(), data, ne);

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (a.data.length > 0) {
            byte[] cryptogram = tripleDes(Cipher.ENCRYPT_MODE, sessionEnc, pad(a.data));
            out.writeBytes(tlv(0x87, concat(new byte[] {0x01}, cryptogram)));
        }
        out.writeBytes(tlv(0x99, sw(a.sw)));
        ssc++;
        byte[] protectedPart = out.toByteArray();
        out.writeBytes(tlv(0x8E, mac(sessionMac, pad(concat(counter(), protectedPart)))));
        out.writeBytes(sw(a.sw));
        if (nextSessionKeys != null) {
            sessionEnc = nextSessionKeys[0];
            sessionMac = nextSessionKeys[1];
            ssc = 0;
            nextSessionKeys = null;
        }
        return out.toByteArray();
    }

    private byte[] failSession() {
        endSession();
        return sw(0x6988);
    }

    private void endSession() {
        sessionEnc = null;
        sessionMac = null;
        ssc = 0;
    }

    /** K_seed = the first 16 bytes of SHA-1 over the document number, birth and expiry dates with their check digits. */
    private byte[] keySeed() throws GeneralSecurityException {
        if (givenKeySeed != null) return givenKeySeed.clone();
        if (document.licence != null) return document.licence.keySeed();
        String number = document.mrz.getDocumentNumber();
        StringBuilder padded = new StringBuilder(number);
        while (padded.length() < 9) padded.append('<');
        String dob = document.mrz.getDateOfBirth();
        String doe = document.mrz.getDateOfExpiry();
        String info = padded.toString() + checkDigit(padded.toString()) + dob + checkDigit(dob) + doe + checkDigit(doe);
        byte[] hash = MessageDigest.getInstance("SHA-1").digest(info.getBytes(java.nio.charset.StandardCharsets.US_ASCII));
        return Arrays.copyOf(hash, 16);
    }

    /** The ICAO 9303 check digit: weights 7, 3, 1 over the character values, modulo 10. */
    static char checkDigit(String s) {
        int[] weights = {7, 3, 1};
        int sum = 0;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            int value = c == '<' ? 0 : Character.isDigit(c) ? c - '0' : c - 'A' + 10;
            sum += value * weights[i % 3];
        }
        return (char) ('0' + sum % 10);
    }

    /** A two-key 3DES key (Ka, Kb) from SHA-1 over the seed and a 32-bit counter (1 encryption, 2 MAC). */
    static byte[] deriveKey(byte[] seed, int c) throws GeneralSecurityException {
        byte[] hash = MessageDigest.getInstance("SHA-1").digest(concat(seed, new byte[] {0, 0, 0, (byte) c}));
        return Arrays.copyOf(hash, 16);
    }

    static byte[] tripleDes(int mode, byte[] key16, byte[] data) throws GeneralSecurityException {
        byte[] key24 = concat(key16, Arrays.copyOf(key16, 8));
        Cipher cipher = Cipher.getInstance("DESede/CBC/NoPadding");
        cipher.init(mode, new SecretKeySpec(key24, "DESede"), new IvParameterSpec(new byte[8]));
        return cipher.doFinal(data);
    }

    /** ISO 9797-1 MAC algorithm 3 (retail MAC) with DES over padded data: CBC with Ka, then Kb⁻¹ and Ka on the last block. */
    static byte[] mac(byte[] key16, byte[] padded) throws GeneralSecurityException {
        Cipher ka = Cipher.getInstance("DES/ECB/NoPadding");
        ka.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOfRange(key16, 0, 8), "DES"));
        byte[] h = new byte[8];
        for (int i = 0; i < padded.length; i += 8) {
            for (int j = 0; j < 8; j++) h[j] ^= padded[i + j];
            h = ka.doFinal(h);
        }
        Cipher kb = Cipher.getInstance("DES/ECB/NoPadding");
        kb.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOfRange(key16, 8, 16), "DES"));
        return ka.doFinal(kb.doFinal(h));
    }

    /** ISO 9797-1 padding method 2: 0x80, then zeros up to a multiple of 8 bytes. */
    static byte[] pad(byte[] data) {
        byte[] out = Arrays.copyOf(data, (data.length / 8 + 1) * 8);
        out[data.length] = (byte) 0x80;
        return out;
    }

    static byte[] unpad(byte[] data) {
        int i = data.length - 1;
        while (i >= 0 && data[i] == 0) i--;
        return i >= 0 && data[i] == (byte) 0x80 ? Arrays.copyOf(data, i) : null;
    }

    private byte[] counter() {
        byte[] c = new byte[8];
        for (int i = 0; i < 8; i++) c[i] = (byte) (ssc >>> (56 - 8 * i));
        return c;
    }

    /** A BER length at the offset: {length, offset of the value}. */
    static int[] length(byte[] d, int at) {
        if (at >= d.length) throw new IllegalArgumentException("no length");
        int first = d[at] & 0xFF;
        if (first < 0x80) return new int[] {first, at + 1};
        int n = first & 0x7F;
        if (n == 0 || n > 3 || at + n >= d.length) throw new IllegalArgumentException("bad length");
        int len = 0;
        for (int i = 1; i <= n; i++) len = (len << 8) | (d[at + i] & 0xFF);
        return new int[] {len, at + 1 + n};
    }

    static byte[] tlv(int tag, byte[] value) {
        byte[] len = value.length < 0x80 ? new byte[] {(byte) value.length}
                : value.length < 0x100 ? new byte[] {(byte) 0x81, (byte) value.length}
                : new byte[] {(byte) 0x82, (byte) (value.length >> 8), (byte) value.length};
        return concat(new byte[] {(byte) tag}, len, value);
    }

    static byte[] sw(int sw) {
        return new byte[] {(byte) (sw >> 8), (byte) sw};
    }

    static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) out.writeBytes(p);
        return out.toByteArray();
    }

    /** The files the chip serves, by file identifier (for a look at what a reader should get). */
    public Map<Short, byte[]> files() {
        return document.files;
    }
}
