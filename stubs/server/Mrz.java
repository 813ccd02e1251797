// Part of the stand-in for the SDK's backend (see BackendStub): reads the fields of a machine
// readable zone (ICAO 9303 TD1, TD2 and TD3, and the one-line driving-licence zone) into the field
// names the SDK reads from a scan result (documentNumber, dateOfBirth and dateOfExpiry as YYMMDD,
// mrzText, documentCode, issuer, ...), and works out dates and ages from the YYMMDD dates.
package server;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Mrz {

    private Mrz() {
    }

    /** The zone's fields, or null when the text is no zone of a known format. */
    static Map<String, Object> parse(String mrz) {
        if (mrz == null) return null;
        List<String> lines = new ArrayList<>();
        for (String line : mrz.replace("\r", "").split("\n")) {
            if (!line.trim().isEmpty()) lines.add(line.trim().toUpperCase());
        }
        for (String line : lines) if (!line.matches("[A-Z0-9<]+")) return null;
        Map<String, Object> f = new LinkedHashMap<>();
        if (lines.size() == 2 && lines.get(0).length() == 44 && lines.get(1).length() == 44) {
            String l1 = lines.get(0), l2 = lines.get(1);
            f.put("format", "TD3");
            f.put("documentCode", trim(l1.substring(0, 2)));
            f.put("issuer", trim(l1.substring(2, 5)));
            names(f, l1.substring(5));
            holder(f, l2.substring(0, 9), l2.substring(10, 13), l2.substring(13, 19), l2.substring(20, 21), l2.substring(21, 27));
            f.put("optionalData", trim(l2.substring(28, 42)));
        } else if (lines.size() == 2 && lines.get(0).length() == 36 && lines.get(1).length() == 36) {
            String l1 = lines.get(0), l2 = lines.get(1);
            f.put("format", "TD2");
            f.put("documentCode", trim(l1.substring(0, 2)));
            f.put("issuer", trim(l1.substring(2, 5)));
            names(f, l1.substring(5));
            holder(f, l2.substring(0, 9), l2.substring(10, 13), l2.substring(13, 19), l2.substring(20, 21), l2.substring(21, 27));
            f.put("optionalData", trim(l2.substring(28, 35)));
        } else if (lines.size() == 3 && lines.get(0).length() == 30 && lines.get(1).length() == 30 && lines.get(2).length() == 30) {
            String l1 = lines.get(0), l2 = lines.get(1);
            f.put("format", "TD1");
            f.put("documentCode", trim(l1.substring(0, 2)));
            f.put("issuer", trim(l1.substring(2, 5)));
            holder(f, l1.substring(5, 14), l2.substring(15, 18), l2.substring(0, 6), l2.substring(7, 8), l2.substring(8, 14));
            f.put("optionalData", trim(l1.substring(15, 30) + "<" + l2.substring(18, 29)));
            names(f, lines.get(2));
        } else if (lines.size() == 1 && lines.get(0).length() == 30 && lines.get(0).startsWith("D")) {
            String l = lines.get(0);
            f.put("format", "DL");
            f.put("documentCode", "D");
            f.put("issuer", trim(l.substring(2, 5)));
            f.put("generation", l.substring(5, 6));
            f.put("documentNumber", trim(l.substring(6, 16)));
        } else {
            return null;
        }
        f.put("mrzText", String.join("\n", lines));
        return f;
    }

    private static void holder(Map<String, Object> f, String number, String nationality, String birth, String sex, String expiry) {
        f.put("documentNumber", trim(number));
        f.put("nationality", trim(nationality));
        f.put("dateOfBirth", birth);
        f.put("sex", sex.equals("<") ? "X" : sex);
        f.put("dateOfExpiry", expiry);
    }

    private static void names(Map<String, Object> f, String field) {
        String[] parts = field.split("<<", 2);
        f.put("lastName", trim(parts[0]).replace('<', ' '));
        f.put("firstName", parts.length > 1 ? trim(parts[1]).replace('<', ' ').trim() : "");
    }

    private static String trim(String s) {
        int a = 0, b = s.length();
        while (a < b && s.charAt(a) == '<') a++;
        while (b > a && s.charAt(b - 1) == '<') b--;
        return s.substring(a, b);
    }

    /**
     * A YYMMDD date (or yyyy-MM-dd) as a date; a birth date's century is the last one that does not
     * put it in the future, an expiry date's is this one. Null when it is no date.
     */
    static LocalDate date(Object value, boolean birth) {
        if (!(value instanceof String)) return null;
        String s = (String) value;
        try {
            if (s.matches("\\d{4}-\\d{2}-\\d{2}")) return LocalDate.parse(s);
            if (!s.matches("\\d{6}")) return null;
            int yy = Integer.parseInt(s.substring(0, 2));
            int century = LocalDate.now().getYear() / 100 * 100;
            int year = century + yy;
            if (birth && year > LocalDate.now().getYear()) year -= 100;
            return LocalDate.of(year, Integer.parseInt(s.substring(2, 4)), Integer.parseInt(s.substring(4, 6)));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Full years from a birth date to today, or -1 when the birth date is unknown. */
    static int age(Object dateOfBirth) {
        LocalDate birth = date(dateOfBirth, true);
        return birth == null ? -1 : Period.between(birth, LocalDate.now()).getYears();
    }
}
