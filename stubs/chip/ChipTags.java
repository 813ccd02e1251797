// Part of the stand-in for an NFC passport chip (see PassportChip): the tag through which the
// chip reaches an app, as Android's NFC service would deliver it. tag() makes an android.nfc.Tag
// (Tag.createMockTag, the framework's own way to make one) with the IsoDep and NfcA technologies and
// a new identifier, and keeps the chip it stands for; chipOf(tag) finds that chip again. What
// carries an IsoDep's APDUs to the chip is the Robolectric side of this stand-in (the shadow of
// IsoDep in the tests' sources, chip.ChipIsoDep), since under Robolectric IsoDep.transceive is
// answered by Robolectric's own shadow. discovered(tag) is the intent of the foreground dispatch
// that a reader screen asks for in onResume (NfcAdapter.ACTION_TECH_DISCOVERED with EXTRA_TAG and
// EXTRA_ID): handing it to the screen's onNewIntent is holding the document to the phone.
package chip;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public final class ChipTags {

    private static final Map<String, PassportChip> CHIPS = new HashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    private ChipTags() {
    }

    /** A tag for a new chip with the files of the run's document data (see ChipDocument). */
    public static Tag tag() {
        IdCardChip card = IdCardChip.fromSettings();
        if (card != null) return tag(card);
        EmiratesIdCard emiratesId = EmiratesIdCard.fromSettings();
        return emiratesId != null ? tag(emiratesId) : tag(PassportChip.fromSettings());
    }

    private static final Map<String, EmiratesIdCard> EMIRATES_ID_CARDS = new HashMap<>();

    /** A tag for the given Emirates ID card (see EmiratesIdCard). */
    public static synchronized Tag tag(EmiratesIdCard card) {
        Tag tag = tag((PassportChip) null);
        EMIRATES_ID_CARDS.put(hex(tag.getId()), card);
        return tag;
    }

    /** The Emirates ID card a tag made here stands for, or null for any other tag. */
    public static synchronized EmiratesIdCard emiratesIdCardOf(Tag tag) {
        return tag == null ? null : EMIRATES_ID_CARDS.get(hex(tag.getId()));
    }

    private static final Map<String, IdCardChip> CARDS = new HashMap<>();

    /** A tag for the given national ID card (see IdCardChip). */
    public static synchronized Tag tag(IdCardChip card) {
        Tag tag = tag((PassportChip) null);
        CARDS.put(hex(tag.getId()), card);
        return tag;
    }

    /** The ID card a tag made here stands for, or null for any other tag. */
    public static synchronized IdCardChip cardOf(Tag tag) {
        return tag == null ? null : CARDS.get(hex(tag.getId()));
    }

    /** A tag for the given chip; each tag has a new random 7-byte identifier, as a passport's does. */
    public static synchronized Tag tag(PassportChip chip) {
        byte[] id = new byte[7];
        RANDOM.nextBytes(id);
        Bundle isoDep = new Bundle();
        isoDep.putByteArray("histbytes", new byte[0]);
        Bundle nfcA = new Bundle();
        nfcA.putShort("sak", (short) 0x20);
        nfcA.putByteArray("atqa", new byte[] {0x44, 0x00});
        Tag tag = Tag.createMockTag(id, new int[] {TagTechnology.NFC_A, TagTechnology.ISO_DEP}, new Bundle[] {nfcA, isoDep}, 0L);
        CHIPS.put(hex(id), chip);
        return tag;
    }

    /** The chip a tag made here stands for, or null for any other tag. */
    public static synchronized PassportChip chipOf(Tag tag) {
        return tag == null ? null : CHIPS.get(hex(tag.getId()));
    }

    /** The intent with which foreground dispatch hands a discovered IsoDep tag to the screen in front. */
    public static Intent discovered(Tag tag) {
        return new Intent(NfcAdapter.ACTION_TECH_DISCOVERED)
                .putExtra(NfcAdapter.EXTRA_TAG, tag)
                .putExtra(NfcAdapter.EXTRA_ID, tag.getId());
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02X", x));
        return sb.toString();
    }
}
