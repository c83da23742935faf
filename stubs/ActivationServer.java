/*
 * Stand-in for the real activation server, which this machine lacks: a small working replacement that
 * speaks TokenConnect's protocol on 127.0.0.1, for trying and testing online activation.
 *
 *   java stubs/ActivationServer.java <port> <user>:<password> ...
 *
 * Request, 47 + n bytes for a name of n bytes: 'i' 'K', command 0, length, n, the name, the 40-byte
 * hex SHA-1 of the password, 'E' 'Y'. Answer, 91 + n bytes: the status as a big-endian int at offset 4
 * (0 activated, -306 unknown user, -307 wrong password) and 16 random bytes at offset 73 + n, from
 * which both sides derive the seed.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;

public class ActivationServer {

    public static void main(String[] args) throws Exception {
        Map<String, String> users = new HashMap<>();
        for (int i = 1; i < args.length; i++) {
            int colon = args[i].indexOf(':');
            users.put(args[i].substring(0, colon), args[i].substring(colon + 1));
        }
        try (ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 50, InetAddress.getLoopbackAddress())) {
            System.out.println("activation server ready on 127.0.0.1:" + server.getLocalPort());
            while (true) {
                try (Socket socket = server.accept()) {
                    answer(socket, users);
                } catch (IOException e) {
                    System.out.println("request failed: " + e);
                }
            }
        }
    }

    private static void answer(Socket socket, Map<String, String> users) throws Exception {
        DataInputStream in = new DataInputStream(socket.getInputStream());
        byte[] head = new byte[5];
        in.readFully(head);
        int n = head[4] & 0xff;
        byte[] body = new byte[n + 42];
        in.readFully(body);
        String name = new String(body, 0, n, StandardCharsets.UTF_8);
        String digest = new String(body, n, 40, StandardCharsets.US_ASCII);

        String password = users.get(name);
        int status = password == null ? -306
                : hex("SHA-1", password.getBytes(StandardCharsets.UTF_8)).equalsIgnoreCase(digest) ? 0 : -307;
        byte[] random = new byte[16];
        new SecureRandom().nextBytes(random);

        byte[] reply = new byte[91 + n];
        reply[0] = 'i';
        reply[1] = 'K';
        reply[3] = (byte) reply.length;
        ByteBuffer.wrap(reply).putInt(4, status);
        System.arraycopy(random, 0, reply, 73 + n, 16);
        reply[89 + n] = 'E';
        reply[90 + n] = 'Y';
        socket.getOutputStream().write(reply);

        if (status != 0) {
            System.out.println(name + ": refused " + status);
            return;
        }
        // the seed: the name, random bytes 8..15, random bytes 0..7, the name reversed
        byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
        byte[] reversed = new StringBuilder(name).reverse().toString().getBytes(StandardCharsets.UTF_8);
        ByteBuffer seed = ByteBuffer.allocate(2 * n + 16);
        seed.put(nameBytes).put(random, 8, 8).put(random, 0, 8).put(reversed);
        System.out.println(name + ": activated, seed " + hex("MD5", seed.array()));
    }

    private static String hex(String algorithm, byte[] bytes) throws Exception {
        return HexFormat.of().formatHex(MessageDigest.getInstance(algorithm).digest(bytes));
    }
}
