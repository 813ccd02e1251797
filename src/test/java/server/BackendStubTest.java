/*
 * Runs BackendStub on a free port for the whole class and sends it HTTPS requests. Before the stub
 * starts, a temporary JSON file holding an MRZ is written and its path is published through
 * DocumentData.PROPERTY. After the tests, the stub is stopped, the property is cleared and the
 * file is deleted. Every request goes through call, which returns the status and the parsed JSON
 * body. The scan test uploads a document and then reads info under the same session, and the other
 * tests check error answers.
 */
package server;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import javax.imageio.ImageIO;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The backend stand-in over HTTPS, as the SDK reaches it (host name and trust store of the test JVM). */
public class BackendStubTest {

    /**
     * Two MRZ lines joined by a newline; the test expects "L898902C3", the first nine characters
     * of the second line, as the document number and "740812" from that line as the date of birth.
     */
    private static final String MRZ = "P<UTOERIKSSON<<ANNA<MARIA<<<<<<<<<<<<<<<<<<<\nL898902C36UTO7408122F3412318ZE184226B<<<<<18";
    /**
     * Base64 of a small JSON object, sent unchanged as UQ-Device-Info on every call.
     */
    private static final String DEVICE = Base64.getEncoder().encodeToString(
            "{\"devicePlatform\":\"Android\",\"sdkType\":\"KYC_MOBILE\"}".getBytes(StandardCharsets.UTF_8));

    private static int port;
    private static Path document;

    @BeforeClass
    public static void start() throws IOException {
        document = Files.createTempFile("stub-document", ".json");
        // The newline is written as the JSON escape \n, since a raw line break inside a JSON
        // string literal would not parse.
        Files.write(document, ("{\"mrz\":\"" + MRZ.replace("\n", "\\n") + "\"}").getBytes(StandardCharsets.UTF_8));
        System.setProperty(DocumentData.PROPERTY, document.toString());
        // Port 0 lets the system pick a free port; port() reads back the one actually bound.
        port = BackendStub.start(0).port();
    }

    @AfterClass
    public static void stop() throws IOException {
        // The stub is stopped first, so it is no longer running when its property and document
        // file go away.
        BackendStub.stop();
        System.clearProperty(DocumentData.PROPERTY);
        Files.deleteIfExists(document);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void infoReturnsWhatTheSessionSent() throws IOException {
        // A fresh session per test keeps one test's uploads out of another test's info.
        String session = UUID.randomUUID().toString();
        byte[] front = picture();
        String boundary = "b" + UUID.randomUUID();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // Each part opens with --boundary, its headers and an empty line; documentType is a plain
        // field and frontImage carries the JPEG.
        body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"documentType\"\r\n\r\nPASSPORT\r\n"
                + "--" + boundary + "\r\nContent-Disposition: form-data; name=\"frontImage\";filename=\"f.jpg\"\r\n"
                + "Content-Type: image/jpeg\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        body.write(front);
        // The leading CRLF ends the image data, and --boundary-- closes the body.
        body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));

        Object[] scan = call("POST", "api/v3/scan?disableExpiryValidation=false", "Bearer demo-token", session,
                "multipart/form-data;boundary=" + boundary, body.toByteArray());
        assertEquals(200, scan[0]);
        assertEquals("L898902C3", ((Map<String, Object>) ((Map<String, Object>) scan[1]).get("front")).get("documentNumber"));

        // This uses the scan's session id, so info returns what that scan recorded.
        Object[] info = call("GET", "api/v2/info", "Bearer demo-token", session, null, null);
        assertEquals(200, info[0]);
        Map<String, Object> got = (Map<String, Object>) info[1];
        Map<String, Object> doc = (Map<String, Object>) ((List<Object>) got.get("documents")).get(0);
        assertEquals(session, got.get("sessionId"));
        assertEquals("PASSPORT", doc.get("documentType"));
        assertEquals("740812", ((Map<String, Object>) doc.get("fields")).get("dateOfBirth"));
        // The stored image must hash the same as the exact bytes that were sent.
        assertEquals(Pictures.sha256(front), ((Map<String, Object>) ((Map<String, Object>) doc.get("images")).get("frontImage")).get("sha256"));
    }

    @Test
    public void wrongTokenIsRefused() throws IOException {
        Object[] answer = call("GET", "api/v2/info", "Bearer wrong", UUID.randomUUID().toString(), null, null);
        assertEquals(401, answer[0]);
        // The check goes through the parsed map's toString, so key order and formatting are both
        // part of it.
        assertEquals("{error=Unauthorized, message=INVALID_TOKEN}", answer[1].toString());
    }

    @Test
    public void unknownEndpointIsRefused() throws IOException {
        Object[] answer = call("GET", "api/v2/nothing", "Bearer demo-token", UUID.randomUUID().toString(), null, null);
        assertEquals(404, answer[0]);
        assertEquals("{error=Not Found, message=NOT_FOUND}", answer[1].toString());
    }

    @Test
    public void unknownSessionIsRefused() throws IOException {
        // The random session id has had no scan, and the expected answer is 400 with
        // SESSION_EXPIRED_OR_NOT_FOUND.
        Object[] answer = call("GET", "api/v2/infop", "Bearer demo-token", UUID.randomUUID().toString(), null, null);
        assertEquals(400, answer[0]);
        assertEquals("{error=Bad Request, message=SESSION_EXPIRED_OR_NOT_FOUND}", answer[1].toString());
    }

    /** Status and parsed JSON body of one call to the stand-in at the SDK's host name. */
    private static Object[] call(String method, String path, String auth, String session, String type, byte[] body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("https://api.vendor.example:" + port + "/" + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Authorization", auth);
        c.setRequestProperty("UQ-Session-ID", session);
        c.setRequestProperty("UQ-Device-Info", DEVICE);
        // GET calls pass a null body, so no Content-Type is set and nothing is written.
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", type);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body);
            }
        }
        int status = c.getResponseCode();
        // HttpURLConnection throws from getInputStream for statuses of 400 and above, so the error
        // stream is read instead; either way the body must be JSON.
        try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream()) {
            return new Object[] {status, Json.parse(new String(in.readAllBytes(), StandardCharsets.UTF_8))};
        }
    }

    /**
     * A decodable JPEG of a 320 by 200 white picture with a blue oval; its exact bytes feed both
     * the multipart body and the hash check.
     */
    private static byte[] picture() throws IOException {
        BufferedImage img = new BufferedImage(320, 200, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 320, 200);
        g.setColor(Color.BLUE);
        g.fillOval(20, 40, 100, 120);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "jpg", out);
        return out.toByteArray();
    }
}
