// Part of the stand-in for an NFC passport chip (see PassportChip): the chip's side of chip
// authentication (ICAO 9303-11 section 6.2, BSI TR-03110 version 1), for chips whose document data
// has chipAuthentication=true. The chip has one static ECDH key pair on brainpoolP256r1, made when
// its files are made; EF.DG14 holds one ChipAuthenticationInfo (id-CA-ECDH-3DES-CBC-CBC, version 1)
// and one ChipAuthenticationPublicKeyInfo (id-PK-ECDH) with the public key, both without a key id.
// Under the secure messaging of BAC (or PACE) the reader sends its ephemeral public key in MSE:Set
// KAT (0C 22 41 A6, data 91 <uncompressed point> [84 <key id>]), which is what jmrtd's doEACCA sends
// for a 3DES protocol. The chip answers 9000 under the old session keys; the shared secret of its
// private key and the reader's key then gives the new session keys (3DES, counter 1 encryption,
// counter 2 MAC) and secure messaging goes on under them with send sequence counter 0. A key that
// is not a point of the chip's curve, or a key id (the chip's one key has none), is refused with
// 6A80 and the old session goes on. The cryptography is jmrtd's (PACEProtocol, EACCAProtocol and Util, the
// functions the reader uses).
package chip;

import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECGenParameterSpec;
import java.util.Arrays;
import javax.crypto.SecretKey;
import net.sf.scuba.tlv.TLVInputStream;
import org.jmrtd.Util;
import org.jmrtd.lds.ChipAuthenticationInfo;
import org.jmrtd.lds.ChipAuthenticationPublicKeyInfo;
import org.jmrtd.lds.SecurityInfo;
import org.jmrtd.lds.icao.DG14File;
import org.jmrtd.protocol.EACCAProtocol;
import org.jmrtd.protocol.PACEProtocol;

final class ChipAuthentication {

    private final KeyPair key;

    ChipAuthentication() throws GeneralSecurityException {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC", Util.getBouncyCastleProvider());
        generator.initialize(new ECGenParameterSpec("brainpoolP256r1"));
        key = generator.generateKeyPair();
    }

    /** The content of EF.DG14. */
    byte[] dg14() {
        return new DG14File(Arrays.asList(
                new ChipAuthenticationInfo(SecurityInfo.ID_CA_ECDH_3DES_CBC_CBC, ChipAuthenticationInfo.VERSION_1),
                new ChipAuthenticationPublicKeyInfo(SecurityInfo.ID_PK_ECDH, key.getPublic()))).getEncoded();
    }

    /** MSE:Set KAT: the new session keys (16 bytes each: encryption, MAC), or null when the chip refuses the key. */
    byte[][] keyAgreement(byte[] data) {
        try {
            TLVInputStream in = new TLVInputStream(new java.io.ByteArrayInputStream(data));
            byte[] readerKeyData = null;
            while (in.available() > 0) {
                int tag = in.readTag();
                in.readLength();
                byte[] value = in.readValue();
                if (tag != 0x91) return null;
                readerKeyData = value;
            }
            if (readerKeyData == null) return null;
            PublicKey readerKey = PACEProtocol.decodePublicKeyFromSmartCard(readerKeyData, ((ECPublicKey) key.getPublic()).getParams());
            byte[] secret = EACCAProtocol.computeSharedSecret("ECDH", readerKey, key.getPrivate());
            SecretKey kEnc = Util.deriveKey(secret, "DESede", 128, Util.ENC_MODE);
            SecretKey kMac = Util.deriveKey(secret, "DESede", 128, Util.MAC_MODE);
            return new byte[][] {Arrays.copyOf(kEnc.getEncoded(), 16), Arrays.copyOf(kMac.getEncoded(), 16)};
        } catch (java.io.IOException | GeneralSecurityException | RuntimeException e) {
            return null;
        }
    }
}
