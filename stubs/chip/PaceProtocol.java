// Part of the stand-in for an NFC passport chip (see PassportChip): the chip's side of PACE
// (Password Authenticated Connection Establishment, ICAO 9303-11 section 4.4, BSI TR-03110), for
// chips whose document data has documentType MAR_ID or pace=true. EF.CardAccess (file 0x011C,
// readable before the application is selected and without secure messaging) holds one PACEInfo:
// id-PACE-DH-GM-3DES-CBC-CBC with the standardized domain parameters 0 (the 1024-bit MODP group
// with a 160-bit prime order subgroup of RFC 5114). The reader sends MSE:Set AT (00 22 C1 A4), then
// four GENERAL AUTHENTICATE commands (10 86 / 00 86, dynamic authentication data 7C):
//   1. the chip answers a random nonce s encrypted (3DES-CBC, zero IV) with K_pi, derived from the
//      zone's document number, birth and expiry dates (SHA-1 key seed, counter 3);
//   2. generic mapping: each side sends an ephemeral DH key; with their shared H, G' = G^s * H;
//   3. key agreement over G': each side sends a second ephemeral key; the shared secret K gives the
//      session keys (counter 1 encryption, counter 2 MAC);
//   4. mutual authentication: each side's token is the MAC (K_mac) over the other's public key data
//      object; a wrong token (other keys) is refused with 6982.
// After step 4 the chip's secure messaging runs with the PACE session keys and send sequence counter
// 0. The cryptography is jmrtd's (PACEProtocol's static functions, the same the reader uses).
package chip;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Collections;
import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.SecretKey;
import javax.crypto.interfaces.DHPrivateKey;
import javax.crypto.interfaces.DHPublicKey;
import javax.crypto.spec.DHParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import net.sf.scuba.tlv.TLVUtil;
import org.jmrtd.BACKey;
import org.jmrtd.PACEKeySpec;
import org.jmrtd.Util;
import org.jmrtd.lds.CardAccessFile;
import org.jmrtd.lds.PACEInfo;
import org.jmrtd.lds.SecurityInfo;
import org.jmrtd.protocol.PACEProtocol;

final class PaceProtocol {

    static final short EF_CARD_ACCESS = 0x011C;
    private static final String OID = SecurityInfo.ID_PACE_DH_GM_3DES_CBC_CBC;
    private static final int PARAMETER_ID = 0;

    /** The content of EF.CardAccess. */
    final byte[] cardAccess = new CardAccessFile(Collections.singletonList(
            (SecurityInfo) new PACEInfo(OID, 2, PARAMETER_ID))).getEncoded();

    private final String[] keys;
    private final SecureRandom random = new SecureRandom();
    private final DHParameterSpec parameters = (DHParameterSpec) PACEInfo.toParameterSpec(PARAMETER_ID);

    private int step;
    private byte[] nonce;
    private KeyPair mappingKeys;
    private DHParameterSpec mapped;
    private KeyPair agreementKeys;
    private PublicKey readerKey;
    private SecretKey kEnc;
    private SecretKey kMac;

    /** The session keys (16 bytes each: encryption, MAC) once step 4 succeeded, else null. */
    byte[][] sessionKeys;

    /** A protocol keyed by the zone's document number, date of birth and date of expiry. */
    PaceProtocol(String[] keys) {
        this.keys = keys;
    }

    /** MSE:Set AT: the reader names the protocol, the password (1 = MRZ) and the parameters. */
    int setAt(int p1, int p2, byte[] data) {
        step = 0;
        sessionKeys = null;
        if (p1 != 0xC1 || p2 != 0xA4) return 0x6A86;
        if (data.length < 2 || data[0] != (byte) 0x80 || data.length < 2 + (data[1] & 0xFF)) return 0x6A80;
        if (!Arrays.equals(Arrays.copyOfRange(data, 2, 2 + (data[1] & 0xFF)), oidBytes())) return 0x6A80;
        step = 1;
        return 0x9000;
    }

    private static byte[] oidBytes() {
        try {
            byte[] der = new org.bouncycastle.asn1.ASN1ObjectIdentifier(OID).getEncoded();
            return Arrays.copyOfRange(der, 2, der.length);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** One GENERAL AUTHENTICATE step: the answer's data (7C ...) or null with the status word in sw[0]. */
    byte[] generalAuthenticate(byte[] data, int[] sw) throws GeneralSecurityException {
        byte[] inner = TLVUtil.unwrapDO(0x7C, data);
        sw[0] = 0x9000;
        switch (step) {
            case 1: {
                SecretKey kPi = PACEProtocol.deriveStaticPACEKey(PACEKeySpec.createMRZKey(new BACKey(keys[0], keys[1], keys[2])), OID);
                nonce = new byte[16];
                random.nextBytes(nonce);
                Cipher cipher = Cipher.getInstance("DESede/CBC/NoPadding");
                cipher.init(Cipher.ENCRYPT_MODE, kPi, new IvParameterSpec(new byte[8]));
                step = 2;
                return TLVUtil.wrapDO(0x7C, TLVUtil.wrapDO(0x80, cipher.doFinal(nonce)));
            }
            case 2: {
                PublicKey readerMapping = PACEProtocol.decodePublicKeyFromSmartCard(TLVUtil.unwrapDO(0x81, inner), parameters);
                mappingKeys = generate(parameters);
                BigInteger h = ((DHPublicKey) readerMapping).getY().modPow(((DHPrivateKey) mappingKeys.getPrivate()).getX(), parameters.getP());
                mapped = PACEProtocol.mapNonceGMWithDH(nonce, h, parameters);
                step = 3;
                return TLVUtil.wrapDO(0x7C, TLVUtil.wrapDO(0x82, PACEProtocol.encodePublicKeyForSmartCard(mappingKeys.getPublic())));
            }
            case 3: {
                readerKey = PACEProtocol.decodePublicKeyFromSmartCard(TLVUtil.unwrapDO(0x83, inner), mapped);
                agreementKeys = generate(mapped);
                KeyAgreement agreement = KeyAgreement.getInstance("DH");
                agreement.init(agreementKeys.getPrivate());
                agreement.doPhase(readerKey, true);
                byte[] secret = agreement.generateSecret();
                kEnc = Util.deriveKey(secret, "DESede", 128, Util.ENC_MODE);
                kMac = Util.deriveKey(secret, "DESede", 128, Util.MAC_MODE);
                step = 4;
                return TLVUtil.wrapDO(0x7C, TLVUtil.wrapDO(0x84, PACEProtocol.encodePublicKeyForSmartCard(agreementKeys.getPublic())));
            }
            case 4: {
                step = 0;
                byte[] readerToken = TLVUtil.unwrapDO(0x85, inner);
                byte[] expected = PACEProtocol.generateAuthenticationToken(OID, kMac, agreementKeys.getPublic());
                if (!MessageDigest.isEqual(readerToken, expected)) {
                    sw[0] = 0x6982;
                    return null;
                }
                byte[] token = PACEProtocol.generateAuthenticationToken(OID, kMac, readerKey);
                sessionKeys = new byte[][] {Arrays.copyOf(kEnc.getEncoded(), 16), Arrays.copyOf(kMac.getEncoded(), 16)};
                return TLVUtil.wrapDO(0x7C, TLVUtil.wrapDO(0x86, token));
            }
            default:
                sw[0] = 0x6985;
                return null;
        }
    }

    private KeyPair generate(DHParameterSpec spec) throws GeneralSecurityException {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("DH");
        generator.initialize(spec, random);
        return generator.generateKeyPair();
    }
}
