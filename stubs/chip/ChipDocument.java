// Part of the stand-in for an NFC passport chip (see PassportChip): the files of the chip's eMRTD
// application (ICAO 9303 LDS 1.7), made from the document data that a setting names. The system
// property talbevo.stub.chip names a JSON file (an object) or a .properties file; when it is unset
// the backend stand-in's document data (talbevo.stub.document) is used, so that the chip and the
// printed document agree unless a run gives the chip other data. Keys:
//   mrz          the machine readable zone, lines separated by "\n" (required): EF.DG1 is jmrtd's
//                DG1File of it, and its document number and dates are the chip's BAC keys
//   portrait     an image file of the holder's face (a path relative to the data file): EF.DG2 holds
//                it as a JPEG in an ISO 19794-5 face record; without it, a small drawn face
//   placeOfBirth, personalNumber, permanentAddress, telephone, profession, title
//                when any is given, EF.DG11 (additional personal details) holds them with the name
//                of the zone
//   issuingAuthority, dateOfIssue (yyyyMMdd)
//                when either is given, EF.DG12 (additional document details) holds them
//   chipAuthentication  true: EF.DG14 with a chip authentication key made when the files are made,
//                and the chip does chip authentication with it (ChipAuthentication)
//   activeAuthentication  true: EF.DG15 with an RSA public key made when the files are made (the
//                chip runs no active authentication)
//   dataGroups   files the chip serves as they are, by name (com, sod, dg1 ... dg16), each a path
//                relative to the data file: a JSON object, or in a .properties file a comma-separated
//                list of name=path
// EF.COM lists the data groups present, and EF.SOD (jmrtd's SODFile) holds their SHA-256 hashes,
// signed with SHA256withRSA by a document signer whose key and self-signed certificate are made
// when the files are made (no country signing authority stands behind it). Files given under
// dataGroups are listed and hashed like the others, unless com or sod is given too.
package chip;

import com.google.gson.Gson;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import javax.imageio.ImageIO;
import net.sf.scuba.data.Gender;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x509.TBSCertificate;
import org.bouncycastle.asn1.x509.Time;
import org.bouncycastle.asn1.x509.V3TBSCertificateGenerator;
import org.jmrtd.lds.LDSFileUtil;
import org.jmrtd.lds.SODFile;
import org.jmrtd.lds.icao.COMFile;
import org.jmrtd.lds.icao.DG11File;
import org.jmrtd.lds.icao.DG12File;
import org.jmrtd.lds.icao.DG15File;
import org.jmrtd.lds.icao.DG1File;
import org.jmrtd.lds.icao.DG2File;
import org.jmrtd.lds.icao.MRZInfo;
import org.jmrtd.lds.iso19794.FaceImageInfo;
import org.jmrtd.lds.iso19794.FaceInfo;

final class ChipDocument {

    static final String PROPERTY = "talbevo.stub.chip";
    static final String DOCUMENT_PROPERTY = "talbevo.stub.document";

    /** The zone the files were made from. */
    final MRZInfo mrz;
    /** The files by file identifier (0x011E EF.COM, 0x011D EF.SOD, 0x0101 + n - 1 EF.DGn). */
    final Map<Short, byte[]> files;

    /** The driving licence application the chip serves instead of the eMRTD one (documentType NLD_DL), or null. */
    final DrivingLicenceApplet licence;

    /** The chip's side of chip authentication (chipAuthentication=true in the document data), else null. */
    ChipAuthentication chipAuthentication;

    /** Whether the chip does PACE (documentType MAR_ID unless pace=false, or pace=true in the document data); see PaceProtocol. */
    boolean pace;

    ChipDocument(MRZInfo mrz, Map<Short, byte[]> files) {
        this(mrz, files, null);
    }

    ChipDocument(MRZInfo mrz, Map<Short, byte[]> files, DrivingLicenceApplet licence) {
        this.mrz = mrz;
        this.files = files;
        this.licence = licence;
    }

    /** The chip of the run's document data; throws IllegalStateException when no setting names any. */
    static ChipDocument load() {
        String name = System.getProperty(PROPERTY, "");
        if (name.isEmpty()) name = System.getProperty(DOCUMENT_PROPERTY, "");
        if (name.isEmpty()) throw new IllegalStateException("no chip data: set " + PROPERTY + " or " + DOCUMENT_PROPERTY);
        Path file = Paths.get(name).toAbsolutePath();
        try {
            return make(read(file), file.getParent());
        } catch (IOException | GeneralSecurityException | RuntimeException e) {
            throw new IllegalStateException("cannot make the chip of " + file + ": " + e.getMessage(), e);
        }
    }

    /** The run's document data as given (null when no setting names any), for the ID card stand-ins (IdCardChip). */
    static Map<String, Object> settings() throws IOException {
        String name = System.getProperty(PROPERTY, "");
        if (name.isEmpty()) name = System.getProperty(DOCUMENT_PROPERTY, "");
        return name.isEmpty() ? null : read(Paths.get(name).toAbsolutePath());
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> read(Path file) throws IOException {
        Map<String, Object> values = new LinkedHashMap<>();
        if (file.toString().endsWith(".properties")) {
            Properties p = new Properties();
            try (InputStream in = Files.newInputStream(file)) {
                p.load(in);
            }
            for (String k : p.stringPropertyNames()) values.put(k, p.getProperty(k));
            Object groups = values.get("dataGroups");
            if (groups instanceof String) {
                Map<String, Object> named = new LinkedHashMap<>();
                for (String entry : ((String) groups).split(",")) {
                    String[] kv = entry.split("=", 2);
                    if (kv.length == 2) named.put(kv[0].trim(), kv[1].trim());
                }
                values.put("dataGroups", named);
            }
        } else {
            Object parsed = new Gson().fromJson(new String(Files.readAllBytes(file), StandardCharsets.UTF_8), Object.class);
            if (!(parsed instanceof Map)) throw new IOException("no JSON object");
            values.putAll((Map<String, Object>) parsed);
        }
        return values;
    }

    @SuppressWarnings("unchecked")
    private static ChipDocument make(Map<String, Object> v, Path dir) throws IOException, GeneralSecurityException {
        String zone = str(v, "mrz");
        if (zone == null) throw new IOException("no mrz");
        if ("NLD_DL".equals(str(v, "documentType"))) return DrivingLicenceApplet.document(v, dir);
        MRZInfo mrz = new MRZInfo(zone.replace("\r", "").replace("\n", "").trim());

        Map<Integer, byte[]> groups = new TreeMap<>();
        groups.put(1, new DG1File(mrz).getEncoded());
        groups.put(2, dg2(portrait(v, dir)));
        if (has(v, "placeOfBirth", "personalNumber", "permanentAddress", "telephone", "profession", "title")) {
            groups.put(11, new DG11File(mrz.getPrimaryIdentifier() + "<<" + mrz.getSecondaryIdentifier().replace(' ', '<'),
                    null, str(v, "personalNumber"), (String) null, list(v, "placeOfBirth"), list(v, "permanentAddress"),
                    str(v, "telephone"), str(v, "profession"), str(v, "title"), null, null, null, null).getEncoded());
        }
        if (has(v, "issuingAuthority", "dateOfIssue")) {
            groups.put(12, new DG12File(str(v, "issuingAuthority"), str(v, "dateOfIssue"), null, null, null, null, null,
                    (String) null, null).getEncoded());
        }
        if ("OMN_ID".equals(str(v, "documentType"))) groups.putAll(OmanIdCard.dataGroups(mrz));
        ChipAuthentication chipAuthentication = "true".equals(str(v, "chipAuthentication")) ? new ChipAuthentication() : null;
        if (chipAuthentication != null) groups.put(14, chipAuthentication.dg14());
        if ("true".equals(str(v, "activeAuthentication"))) {
            KeyPairGenerator rsa = KeyPairGenerator.getInstance("RSA");
            rsa.initialize(1024);
            groups.put(15, new DG15File(rsa.generateKeyPair().getPublic()).getEncoded());
        }
        byte[] com = null;
        byte[] sod = null;
        Object given = v.get("dataGroups");
        if (given instanceof Map) {
            for (Map.Entry<String, Object> e : ((Map<String, Object>) given).entrySet()) {
                byte[] content = Files.readAllBytes(dir.resolve(e.getValue().toString()));
                String n = e.getKey().toLowerCase();
                if (n.equals("com")) com = content;
                else if (n.equals("sod")) sod = content;
                else if (n.matches("dg([1-9]|1[0-6])")) groups.put(Integer.parseInt(n.substring(2)), content);
                else throw new IOException("unknown data group " + e.getKey());
            }
        }

        if (com == null) {
            int[] tags = new int[groups.size()];
            int i = 0;
            for (int n : groups.keySet()) tags[i++] = LDSFileUtil.lookupTagByDataGroupNumber(n);
            com = new COMFile("1.7", "4.0.0", tags).getEncoded();
        }
        if (sod == null) sod = sod(groups, mrz.getIssuingState());

        Map<Short, byte[]> files = new LinkedHashMap<>();
        files.put((short) 0x011E, com);
        files.put((short) 0x011D, sod);
        for (Map.Entry<Integer, byte[]> e : groups.entrySet()) files.put((short) (0x0100 + e.getKey()), e.getValue());
        ChipDocument document = new ChipDocument(mrz, Collections.unmodifiableMap(files));
        document.chipAuthentication = chipAuthentication;
        String pace = String.valueOf(v.get("pace"));
        document.pace = pace.equals("true") || !pace.equals("false") && "MAR_ID".equals(str(v, "documentType"));
        return document;
    }

    /** EF.DG2: one ISO 19794-5 face record holding the portrait as a JPEG. */
    static byte[] dg2(BufferedImage portrait) throws IOException {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        BufferedImage rgb = new BufferedImage(portrait.getWidth(), portrait.getHeight(), BufferedImage.TYPE_INT_RGB);
        rgb.getGraphics().drawImage(portrait, 0, 0, null);
        if (!ImageIO.write(rgb, "jpg", jpeg)) throw new IOException("no JPEG writer");
        byte[] image = jpeg.toByteArray();
        FaceImageInfo face = new FaceImageInfo(Gender.UNSPECIFIED, FaceImageInfo.EyeColor.UNSPECIFIED, 0,
                FaceImageInfo.HAIR_COLOR_UNSPECIFIED, FaceImageInfo.EXPRESSION_NEUTRAL, new int[3], new int[3],
                FaceImageInfo.FACE_IMAGE_TYPE_FULL_FRONTAL, FaceImageInfo.IMAGE_COLOR_SPACE_RGB24,
                FaceImageInfo.SOURCE_TYPE_STATIC_PHOTO_DIGITAL_CAM, 0, 0, new FaceImageInfo.FeaturePoint[0],
                rgb.getWidth(), rgb.getHeight(), new ByteArrayInputStream(image), image.length,
                FaceImageInfo.IMAGE_DATA_TYPE_JPEG);
        return new DG2File(Collections.singletonList(new FaceInfo(Collections.singletonList(face)))).getEncoded();
    }

    /** The portrait of the data, or a drawn face (an oval with eyes and a mouth on a light ground). */
    static BufferedImage portrait(Map<String, Object> v, Path dir) throws IOException {
        String p = str(v, "portrait");
        if (p != null && !p.isEmpty()) {
            BufferedImage img = ImageIO.read(dir.resolve(p).toFile());
            if (img == null) throw new IOException("cannot decode the portrait " + dir.resolve(p));
            return img;
        }
        BufferedImage img = new BufferedImage(120, 160, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0xE8EEF4));
        g.fillRect(0, 0, 120, 160);
        g.setColor(new Color(0xD9A982));
        g.fillOval(25, 30, 70, 95);
        g.setColor(new Color(0x3B2A20));
        g.fillOval(42, 65, 10, 7);
        g.fillOval(68, 65, 10, 7);
        g.fillRect(48, 102, 24, 4);
        g.dispose();
        return img;
    }

    /** EF.SOD: the SHA-256 hashes of the data groups, signed by a document signer made here. */
    static byte[] sod(Map<Integer, byte[]> groups, String issuer) throws GeneralSecurityException, IOException {
        Map<Integer, byte[]> hashes = new TreeMap<>();
        MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
        for (Map.Entry<Integer, byte[]> e : groups.entrySet()) hashes.put(e.getKey(), sha256.digest(e.getValue()));
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair signer = generator.generateKeyPair();
        return new SODFile("SHA-256", "SHA256withRSA", hashes, signer.getPrivate(), certificate(signer, issuer)).getEncoded();
    }

    /** A self-signed X.509 certificate of the document signer's key, valid for ten years. */
    private static X509Certificate certificate(KeyPair key, String issuer) throws GeneralSecurityException, IOException {
        AlgorithmIdentifier algorithm = new AlgorithmIdentifier(PKCSObjectIdentifiers.sha256WithRSAEncryption, DERNull.INSTANCE);
        X500Name name = new X500Name("CN=Document Signer,O=Chip stand-in,C=" + (issuer.matches("[A-Z]{2}.?") ? issuer.substring(0, 2) : "UT"));
        long now = System.currentTimeMillis();
        V3TBSCertificateGenerator tbs = new V3TBSCertificateGenerator();
        tbs.setSerialNumber(new ASN1Integer(BigInteger.valueOf(now)));
        tbs.setSignature(algorithm);
        tbs.setIssuer(name);
        tbs.setSubject(name);
        tbs.setStartDate(new Time(new Date(now - 86_400_000L)));
        tbs.setEndDate(new Time(new Date(now + 3650L * 86_400_000L)));
        tbs.setSubjectPublicKeyInfo(SubjectPublicKeyInfo.getInstance(key.getPublic().getEncoded()));
        TBSCertificate certificate = tbs.generateTBSCertificate();
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(key.getPrivate());
        signature.update(certificate.getEncoded(ASN1Encoding.DER));
        ASN1EncodableVector der = new ASN1EncodableVector();
        der.add(certificate);
        der.add(algorithm);
        der.add(new DERBitString(signature.sign()));
        return (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(new DERSequence(der).getEncoded(ASN1Encoding.DER)));
    }

    private static boolean has(Map<String, Object> v, String... keys) {
        for (String k : keys) if (str(v, k) != null && !str(v, k).isEmpty()) return true;
        return false;
    }

    private static List<String> list(Map<String, Object> v, String key) {
        String s = str(v, key);
        return s == null || s.isEmpty() ? null : new ArrayList<>(Arrays.asList(s));
    }

    private static String str(Map<String, Object> v, String key) {
        Object o = v.get(key);
        return o == null || o instanceof Map || o instanceof List ? null : o.toString();
    }
}
