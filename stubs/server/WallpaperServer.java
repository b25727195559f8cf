// Stand-in for the wallpaper server that GetWallpaperData reads. JDK only; run it with
//   java stubs/server/WallpaperServer.java <images-folder> <port>
// GET /wallpapers/<resource> lists the images of the folder (for any resource) as JSON:
//   [{"name":"beach.jpg","url":"http://<host>/images/beach.jpg"}, ...]
// GET /images/<name> serves one image of the folder.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Locale;

/**
 * Serves a folder's image files over HTTP on localhost: any /wallpapers/ path returns a JSON list
 * of each file's name and a url built from the request's Host header, and /images/ returns the
 * file matching the last path segment, or 404.
 */
public class WallpaperServer {
  public static void main(String[] args) throws IOException {
    if (args.length != 2) {
      System.err.println("usage: java WallpaperServer.java <images-folder> <port>");
      System.exit(2);
    }
    final File folder = new File(args[0]);
    HttpServer server =
        HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(args[1])), 0);
    server.createContext("/wallpapers/", new HttpHandler() {
      @Override public void handle(HttpExchange exchange) throws IOException {
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/images/";
        StringBuilder json = new StringBuilder("[");
        for (File image : images(folder)) {
          if (json.length() > 1) json.append(',');
          String name = image.getName().replace("\\", "\\\\").replace("\"", "\\\"");
          json.append("{\"name\":\"").append(name).append("\",\"url\":\"").append(base)
              .append(name.replace(" ", "%20")).append("\"}");
        }
        send(exchange, 200, "application/json", json.append(']').toString()
            .getBytes(StandardCharsets.UTF_8));
      }
    });
    server.createContext("/images/", new HttpHandler() {
      @Override public void handle(HttpExchange exchange) throws IOException {
        String name = new File(exchange.getRequestURI().getPath()).getName();
        for (File image : images(folder)) {
          if (image.getName().equals(name)) {
            send(exchange, 200, type(name), Files.readAllBytes(image.toPath()));
            return;
          }
        }
        send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
      }
    });
    server.start();
    System.out.println("Wallpaper server: " + folder + " on http://localhost:" + args[1] + "/");
  }

  static File[] images(File folder) {
    File[] files = folder.listFiles();
    if (files == null) return new File[0];
    File[] images = Arrays.stream(files).filter(f -> f.isFile() && type(f.getName()) != null)
        .sorted().toArray(File[]::new);
    return images;
  }

  static String type(String name) {
    String lower = name.toLowerCase(Locale.ROOT);
    if (lower.endsWith(".png")) return "image/png";
    if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) return "image/jpeg";
    if (lower.endsWith(".webp")) return "image/webp";
    return null;
  }

  static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
    exchange.getResponseHeaders().set("Content-Type", type);
    exchange.sendResponseHeaders(code, body.length);
    OutputStream out = exchange.getResponseBody();
    out.write(body);
    out.close();
  }
}
