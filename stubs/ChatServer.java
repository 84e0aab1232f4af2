// Stand-in for the chat server, which can't be had: one plain Java SE file that does the protocol's
// real work (logins, sessions, groups, relaying, offline mail, the boost image). Start it with
//   java stubs/ChatServer.java PORT stubs/users.txt
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalTime;
import java.util.*;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public class ChatServer {
    record User(String name, String password, String display, Set<String> buddies, Map<String, String> rooms) {}
    record Group(String maker, Set<String> members) {}

    static final Map<String, User> users = new LinkedHashMap<>();
    static final Map<String, Client> online = new HashMap<>();
    static final Map<String, List<String[]>> mail = new HashMap<>();
    static final Map<String, Group> groups = new HashMap<>();
    static int groupCount, boostCount;

    public static void main(String[] args) throws Exception {
        for (String line : java.nio.file.Files.readAllLines(java.nio.file.Path.of(args[1]))) {
            String[] f = line.trim().split("\\s+");
            if (f.length < 5 || f[0].startsWith("#")) continue;
            Map<String, String> rooms = new LinkedHashMap<>();
            for (String r : f[4].split(",")) if (r.contains(":")) rooms.put(r.split(":")[0], r.split(":")[1]);
            users.put(f[0], new User(f[0], f[1], f[2], new LinkedHashSet<>(), rooms));
            for (String b : f[3].split(",")) if (!b.equals("-")) users.get(f[0]).buddies.add(b);
        }
        for (User u : users.values()) for (String b : u.buddies) users.get(b).buddies.add(u.name);
        ServerSocket server = new ServerSocket(Integer.parseInt(args[0]));
        System.out.println("ChatServer listening on " + args[0]);
        while (true) new Client(server.accept()).start();
    }

    static String address(String user) { return user + "@chat"; }

    static String user(String address) { return address.substring(0, address.indexOf('@')); }

    static String pair(String a, String b) { return a.compareTo(b) < 0 ? "p:" + a + "-" + b : "p:" + b + "-" + a; }

    static void sendTo(String user, String... f) {
        Client c = online.get(user);
        if (c != null) c.send(f);
    }

    static class Client extends Thread {
        final Socket socket;
        final PrintWriter out;
        final String nonce = Long.toHexString(new SecureRandom().nextLong());
        String user;

        Client(Socket socket) throws IOException {
            this.socket = socket;
            out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8));
        }

        void send(String... f) {
            out.print(String.join("\t", f) + "\n");
            out.flush();
        }

        public void run() {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
                send("CHL", nonce);
                for (String line; (line = in.readLine()) != null;) {
                    synchronized (ChatServer.class) {
                        if (!handle(line.split("\t", -1))) break;
                    }
                }
            } catch (Exception e) {
                System.out.println(user + ": " + e);
            }
            synchronized (ChatServer.class) {
                if (user != null && online.get(user) == this) {
                    online.remove(user);
                    for (String b : users.get(user).buddies) sendTo(b, "PRS", address(user), "0");
                }
            }
            try { socket.close(); } catch (IOException e) { }
        }

        boolean handle(String[] f) throws Exception {
            if (user == null) {
                User u = f[0].equals("LOG") ? users.get(f[1]) : null;
                if (u == null || !hmac(u.password, nonce).equals(f[2])) {
                    send("ERR", "Wrong user name or password");
                    return false;
                }
                user = u.name;
                Client old = online.put(user, this);
                if (old != null) old.socket.close();
                send("OK");
                for (User o : users.values()) {
                    if (u.buddies.contains(o.name)) send("BUD", address(o.name), o.display, pair(user, o.name));
                    else if (o != u) send("CON", address(o.name), "0", o.display, pair(user, o.name), "0", online.containsKey(o.name) ? "1" : "0");
                }
                u.rooms.forEach((id, name) -> send("ROM", id, name));
                for (String b : u.buddies) {
                    if (online.containsKey(b)) send("PRS", address(b), "1");
                    sendTo(b, "PRS", address(user), "1");
                }
                for (String[] m : mail.getOrDefault(user, List.of())) send("OFM", address(m[0]), m[1], m[2]);
                mail.remove(user);
                return true;
            }
            Group g = f.length > 1 ? groups.get(f[1]) : null;
            switch (f[0]) {
                case "MSG" -> {
                    if (g != null) {
                        for (String m : g.members) if (!m.equals(user)) sendTo(m, "MSG", f[1], address(user), f[2]);
                    } else {
                        String[] two = f[1].substring(2).split("-");
                        String other = two[0].equals(user) ? two[1] : two[0];
                        if (online.containsKey(other)) sendTo(other, "MSG", f[1], address(user), f[2]);
                        else mail.computeIfAbsent(other, k -> new ArrayList<>()).add(new String[] { user, LocalTime.now().withNano(0).toString(), f[2] });
                    }
                }
                case "MTS" -> sendTo(user(f[1]), "MTS", address(user));
                case "CPC" -> {
                    String id = "g" + ++groupCount;
                    groups.put(id, new Group(user, new LinkedHashSet<>(List.of(user))));
                    send("CPC", id);
                }
                case "INV" -> {
                    if (g.members.add(user(f[2]))) sendTo(user(f[2]), "GPC", f[1], users.get(user).display);
                }
                case "LSU" -> {
                    List<String> r = new ArrayList<>(List.of("USR", f[1]));
                    for (String m : g.members) r.addAll(List.of(address(m), users.get(m).display));
                    send(r.toArray(new String[0]));
                }
                case "KCK" -> {
                    if (g.maker.equals(user) && g.members.remove(user(f[2]))) sendTo(user(f[2]), "KCK", f[1]);
                }
                case "RNG" -> {
                    for (String m : g.members) sendTo(m, "RNG", f[1], f[2]);
                }
                case "CRP" -> {
                    if (g != null) g.members.remove(user);
                    else users.get(user).rooms.remove(f[1]);
                }
                case "BST" -> send("BST", String.valueOf(++boostCount));
                case "IMG" -> {
                    String hex = HexFormat.of().formatHex(boostImage(f[1]));
                    int parts = 4, size = (hex.length() / 2 + parts - 1) / parts * 2;
                    for (int i = 0; i < parts; i++) {
                        send("IMP", f[1], f[2], String.valueOf(i), String.valueOf(parts), hex.substring(Math.min(hex.length(), i * size), Math.min(hex.length(), (i + 1) * size)));
                    }
                }
                default -> send("ERR", "Unknown verb " + f[0]);
            }
            return true;
        }
    }

    static String hmac(String key, String nonce) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        return HexFormat.of().formatHex(mac.doFinal(nonce.getBytes(StandardCharsets.UTF_8)));
    }

    static byte[] boostImage(String id) throws IOException {
        BufferedImage image = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x335599));
        g.fillRect(0, 0, 160, 90);
        g.setColor(Color.WHITE);
        g.drawString("Boost #" + id, 40, 50);
        g.dispose();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, "png", bytes);
        return bytes.toByteArray();
    }
}
