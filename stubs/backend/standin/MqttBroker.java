/*
 * Starts the MQTT broker that the live rooms talk to: the served Moquette broker, in the test or start JVM,
 * on 127.0.0.1, and points the app at it through the system property springrain.mqtt.
 */
package standin;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Properties;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;

public class MqttBroker {

    private static Server server;

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        Properties properties = new Properties();
        properties.setProperty("host", "127.0.0.1");
        properties.setProperty("port", String.valueOf(port));
        properties.setProperty("websocket_port", "disabled");
        properties.setProperty("allow_anonymous", "true");
        properties.setProperty("persistence_enabled", "false");
        properties.setProperty("data_path", Files.createTempDirectory("mqtt").toString());
        server = new Server();
        server.startServer(new MemoryConfig(properties));
        System.setProperty("springrain.mqtt", "tcp://127.0.0.1:" + port);
    }
}
