// Part of the stand-in for an NFC passport chip (stubs/chip): the Robolectric side, which carries
// an IsoDep's APDUs to the chip. Under Robolectric, android.nfc.tech.IsoDep's transceive is answered
// by Robolectric's ShadowIsoDep from canned responses; this shadow (registered with
// @Config(shadows = ChipIsoDep.class), or for every test with "shadows=chip.ChipIsoDep" in
// robolectric.properties) answers instead with the chip that the IsoDep's tag stands for
// (ChipTags.chipOf), so that scuba's IsoDepCardService and jmrtd's protocol code run against the
// chip unchanged. An IsoDep of any other tag keeps Robolectric's behaviour. It lives with the tests
// because Robolectric is a test dependency; the framework's classes are not changed.
package chip;

import android.nfc.tech.IsoDep;
import java.io.IOException;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowIsoDep;

@Implements(IsoDep.class)
public class ChipIsoDep extends ShadowIsoDep {

    @RealObject
    private IsoDep isoDep;

    @Override
    @Implementation
    protected byte[] transceive(byte[] data) throws IOException {
        if (!isConnected()) throw new IllegalStateException("Call connect() first!");
        IdCardChip card = ChipTags.cardOf(isoDep.getTag());
        if (card != null) return card.transceive(data);
        EmiratesIdCard emiratesId = ChipTags.emiratesIdCardOf(isoDep.getTag());
        if (emiratesId != null) return emiratesId.transceive(data);
        PassportChip chip = ChipTags.chipOf(isoDep.getTag());
        return chip == null ? super.transceive(data) : chip.transceive(data);
    }
}
