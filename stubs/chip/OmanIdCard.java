// Part of the stand-in for NFC chips (see PassportChip): the chip of an Oman ID card (document data
// with documentType OMN_ID, e.g. stubs/server/sample-omn-id.properties). The card's chip is an ICAO
// 9303 LDS application behind Basic Access Control and secure messaging, so it is a PassportChip
// (ChipDocument makes its files) with the card's data groups: EF.DG1 (the zone), EF.DG2 (the
// portrait), EF.DG4 and EF.DG6 (files of the card's own layout, made here, each a template holding
// one field 0x80 of UTF-8 text: DG4, tag 0x76, the holder's name from the zone; DG6, tag 0x75, the
// document number and dates of the zone), EF.DG11 when the data has additional personal details,
// and any of DG10 and DG13 the data gives under dataGroups (which also replace the made ones).
package chip;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import org.jmrtd.lds.icao.MRZInfo;

public final class OmanIdCard {

    private OmanIdCard() {
    }

    /** The card's own data groups (4 and 6) for the holder of the zone. */
    static Map<Integer, byte[]> dataGroups(MRZInfo mrz) {
        Map<Integer, byte[]> groups = new LinkedHashMap<>();
        String name = (mrz.getPrimaryIdentifier() + " " + mrz.getSecondaryIdentifier().replace('<', ' ')).trim();
        groups.put(4, PassportChip.tlv(0x76, PassportChip.tlv(0x80, name.getBytes(StandardCharsets.UTF_8))));
        String numbers = mrz.getDocumentNumber() + "," + mrz.getDateOfBirth() + "," + mrz.getDateOfExpiry();
        groups.put(6, PassportChip.tlv(0x75, PassportChip.tlv(0x80, numbers.getBytes(StandardCharsets.UTF_8))));
        return groups;
    }
}
