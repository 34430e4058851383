/*
 * Stand-in for the app's REST back end and its OSS object store (runs in the test or start JVM, never in the app).
 * Answers each request with the JSON file found under a data folder by the request's path
 * ("soccerFactory_news/api/news/flash/recommendFlash" -> <data>/soccerFactory_news/api/news/flash/recommendFlash.json),
 * or with a body a test put for that path; 404 otherwise. Keeps the objects uploaded with PUT (the OSS SDK's
 * uploads) and every request it got, so a test can read what the app sent.
 */
package standin;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public class BackendServer extends Dispatcher {

    private static BackendServer instance;

    private final MockWebServer server = new MockWebServer();
    private final Map<String, String> bodies = new ConcurrentHashMap<>();
    private final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private volatile File dataDir;

    /**
     * Starts the one server of this JVM on 127.0.0.1 (named localhost) (or gives the running one, now answering from this data
     * folder) and points the app at it: the system property springrain.host replaces the scheme and host of
     * every server root the app names.
     */
    public static synchronized BackendServer start(File dataDir) throws IOException {
        if (instance == null) {
            instance = new BackendServer();
            instance.server.setDispatcher(instance);
            instance.server.start(InetAddress.getByName("127.0.0.1"), 0);
            // named, not numbered: the OSS SDK addresses an IP endpoint only with a configured Host header
            System.setProperty("springrain.host", "http://localhost:" + instance.server.getPort());
        }
        instance.dataDir = dataDir;
        return instance;
    }

    /** Forgets the bodies put, the requests and the uploads of an earlier run. */
    public void reset() {
        bodies.clear();
        requests.clear();
        uploads.clear();
    }

    /** Answers requests to this path (no leading slash, no query) with this JSON. */
    public BackendServer put(String path, String json) {
        bodies.put(path, json);
        return this;
    }

    public List<RecordedRequest> requests() {
        return requests;
    }

    /** The last request whose path ends with the given suffix, or null. */
    public RecordedRequest lastRequest(String pathSuffix) {
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (requests.get(i).getRequestUrl().encodedPath().endsWith(pathSuffix)) {
                return requests.get(i);
            }
        }
        return null;
    }

    public Map<String, byte[]> uploads() {
        return uploads;
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        requests.add(request);
        String path = request.getRequestUrl().encodedPath().replaceFirst("^/+", "");
        if ("PUT".equals(request.getMethod())) {
            uploads.put(path, request.getBody().readByteArray());
            return new MockResponse().setResponseCode(200).setHeader("ETag", "\"" + path.hashCode() + "\"");
        }
        String body = bodies.get(path);
        if (body == null && dataDir != null) {
            File file = new File(dataDir, path.endsWith(".json") ? path : path + ".json");
            if (file.isFile()) {
                try {
                    body = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                } catch (IOException e) {
                    return new MockResponse().setResponseCode(500);
                }
            }
        }
        if (body == null) {
            return new MockResponse().setResponseCode(404);
        }
        return new MockResponse().setResponseCode(200)
                .setHeader("Content-Type", "application/json;charset=UTF-8")
                .setBody(body);
    }
}
