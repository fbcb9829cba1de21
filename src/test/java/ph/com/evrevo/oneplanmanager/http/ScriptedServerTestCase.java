package ph.com.evrevo.oneplanmanager.http;

import org.junit.After;
import org.junit.Before;

import ph.com.evrevo.oneplanmanager.AppTestCase;
import ph.com.evrevo.oneplanmanager.EventRecorder;
import ph.com.evrevo.oneplanmanager.ScriptedServer;

/**
 * Points both of HttpService's base addresses at a ScriptedServer for each test, and records the
 * events that the app posts.
 */
public abstract class ScriptedServerTestCase extends AppTestCase {

    protected ScriptedServer server;
    protected EventRecorder recorder;
    private String authUri;
    private String apiUri;

    @Before
    public void pointAtScriptedServer() throws Exception {
        server = new ScriptedServer();
        authUri = swapUri("AUTH_API_URI", server.uri());
        apiUri = swapUri("API_URI", server.uri());
        recorder = new EventRecorder();
    }

    @After
    public void restore() throws Exception {
        swapUri("AUTH_API_URI", authUri);
        swapUri("API_URI", apiUri);
        server.stop();
    }
}
