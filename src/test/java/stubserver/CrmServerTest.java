// Sign-in at the stand-in CRM server, over plain HTTP (the app's own sign-in call cannot run yet).
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

public class CrmServerTest {

    /** Posts the form to the server's sign-in path and returns the reply. */
    private static JsonObject signIn(HttpServer server, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getAddress().getPort()
                + "/ch/api/user.php/login").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    @Test
    public void signInChecksThePassword() throws Exception {
        HttpServer server = CrmServer.start(0);
        try {
            JsonObject accepted = signIn(server, "username=demo&password=demo1234");
            assertEquals("200", accepted.getAsJsonObject("error").get("status").getAsString());
            assertFalse(accepted.getAsJsonObject("data").get("token").getAsString().isEmpty());

            JsonObject refused = signIn(server, "username=demo&password=wrong");
            assertNotEquals("200", refused.getAsJsonObject("error").get("status").getAsString());
            assertFalse(refused.has("data"));
        } finally {
            CrmServer.stop(server);
        }
    }
}
