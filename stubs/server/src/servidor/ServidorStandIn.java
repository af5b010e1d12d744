// Stand-in for the app's server: serves the app's own URLs over HTTPS on port 443 of the hosts file's loopback address, for tests and local runs.
package servidor;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.simple.JSONAware;
import org.json.simple.JSONObject;

/**
 * Files are found from the working directory, the project root (stubs/...). Every answer is 200 in
 * UTF-8; a path with no handler, or a handler that fails, answers "1".
 */
public class ServidorStandIn
{
    /** The fields inside control.php's "Control". A test may change one and put it back; reiniciar() reloads them. */
    public static JSONObject control;
    /** datos.json and fms.json as served, with real dates. */
    public static JSONObject datos, fms;

    interface Manejador { Object responder(Map<String, String> q) throws Exception; }

    /** Handlers by path, with the slashes collapsed and the base "/_fantasy" taken off. */
    static final Map<String, Manejador> rutas = new HashMap<>();
    static
    {
        rutas.put("/_app/fantasy_fms/control/control.php", q -> { JSONObject o = new JSONObject(); o.put("Control", control); return o; });
        rutas.put("/fantasy_fms/datos/datos.json", q -> datos);
        rutas.put("/todobatallas/__datos/_domain/fms.json", q -> fms);
        rutas.put("/notificaciones/comprobar.php", q -> "0");
        Cuentas.rutas(rutas);
        Jugadas.rutas(rutas);
        Clasificaciones.rutas(rutas);
        Comunidades.rutas(rutas);
        Noticias.rutas(rutas);
        Avisos.rutas(rutas);
    }

    private static final String HILO = "servidor-standin";
    /** Accepts the connections; interrupting it stops the server. */
    private static Thread aceptador;

    public static void main(String[] args)
    {
        iniciar();
        try { aceptador.join(); } catch (Exception e) { }
    }

    /** Starts the server once; does nothing while it runs, or when another JVM already listens on 443. */
    public static synchronized void iniciar()
    {
        if (aceptador != null && aceptador.isAlive()) return;
        try
        {
            if (control == null) reiniciar();
            // A server left by another class loader of this JVM (another Robolectric sandbox) gives
            // way, so that the static hooks act on the server that answers.
            for (Thread t : Thread.getAllStackTraces().keySet())
                if (t.getName().equals(HILO)) { t.interrupt(); t.join(); }

            char[] clave = "stubpass".toCharArray();
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream i = new FileInputStream("stubs/keystore.p12")) { ks.load(i, clave); }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, clave);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);

            ServerSocket ss = ssl.getServerSocketFactory().createServerSocket();
            ss.setReuseAddress(true);
            // The address that the hosts file gives the app's host names (a loopback one).
            InetAddress ip;
            try { ip = InetAddress.getByName("www.dev-site.example"); }
            catch (UnknownHostException e) { ip = InetAddress.getLoopbackAddress(); }
            if (!ip.isLoopbackAddress()) ip = InetAddress.getLoopbackAddress();
            try { ss.bind(new InetSocketAddress(ip, 443)); }
            catch (BindException e) { ss.close(); return; }
            ss.setSoTimeout(200);
            aceptador = new Thread(() -> {
                try (ServerSocket s = ss)
                {
                    while (!Thread.currentThread().isInterrupted())
                        try
                        {
                            Socket c = s.accept();
                            Thread t = new Thread(() -> atender(c));
                            t.setDaemon(true);
                            t.start();
                        }
                        catch (SocketTimeoutException e) { }
                }
                catch (IOException e) { e.printStackTrace(); }
            }, HILO);
            aceptador.setDaemon(true);
            aceptador.start();
        }
        catch (Exception e) { throw new IllegalStateException(e); }
    }

    /** Stops the server ("server down": connections are refused); iniciar() starts it again with the same state. */
    public static synchronized void parar()
    {
        if (aceptador == null) return;
        aceptador.interrupt();
        try { aceptador.join(); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        aceptador = null;
    }

    /** Reloads the data files (dates from today) and forgets every user, lineup and prediction. */
    public static synchronized void reiniciar()
    {
        try
        {
            control = (JSONObject) Ficheros.cargar("control.json").get("Control");
            datos = Ficheros.cargar("datos.json");
            fms = Ficheros.cargar("fms.json");
        }
        catch (Exception e) { throw new IllegalStateException(e); }
        Estado.vaciar();
        Comunidades.vaciar();
        Avisos.recibidos.clear();
        Noticias.vaciar();
    }

    /**
     * One GET per connection. The JDK's HttpsServer is not used: it refuses (400) request lines
     * with raw non-ASCII text and cuts them at a raw space, and the app sends both unencoded.
     */
    static void atender(Socket c)
    {
        try (Socket so = c)
        {
            so.setSoTimeout(10000);
            InputStream in = new BufferedInputStream(so.getInputStream());
            String peticion = linea(in);
            while (!linea(in).isEmpty()) { }
            String destino = peticion.substring(peticion.indexOf(' ') + 1, peticion.lastIndexOf(' '));
            int i = destino.indexOf('?');
            Object r = responder(i < 0 ? destino : destino.substring(0, i), i < 0 ? null : destino.substring(i + 1));

            byte[] b = r instanceof byte[] ? (byte[]) r : String.valueOf(r).getBytes(StandardCharsets.UTF_8);
            String tipo = r instanceof byte[] ? "image/png" : (r instanceof JSONAware ? "application/json" : "text/plain") + "; charset=utf-8";
            OutputStream o = so.getOutputStream();
            o.write(("HTTP/1.1 200 OK\r\nContent-Type: " + tipo + "\r\nContent-Length: " + b.length
                    + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            o.write(b);
            o.flush();
        }
        catch (Exception e) { }
    }

    /** A line of the request, byte by byte (raw UTF-8 stays as chars below 256), "" at its end. */
    private static String linea(InputStream in) throws IOException
    {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int c = in.read(); c >= 0 && c != '\n'; c = in.read()) if (c != '\r') b.write(c);
        return b.toString(StandardCharsets.ISO_8859_1);
    }

    static Object responder(String ruta, String query)
    {
        ruta = ruta.replaceAll("/+", "/");
        if (ruta.startsWith("/_fantasy/")) ruta = ruta.substring("/_fantasy".length());
        try
        {
            Manejador m = rutas.get(ruta);
            if (m != null) return m.responder(consulta(query));
            if (ruta.startsWith("/media/") && ruta.endsWith(".png")) return Ficheros.png(ruta.substring(7, ruta.lastIndexOf('/')));
            System.err.println("ServidorStandIn: sin manejador para " + ruta);
        }
        catch (Exception e) { e.printStackTrace(); }
        return "1";
    }

    /** Flags without a value ("?json&...") map to "", empty pieces (a stray '&') are skipped. */
    static Map<String, String> consulta(String raw)
    {
        Map<String, String> q = new HashMap<>();
        if (raw != null)
            for (String par : raw.split("&"))
            {
                if (par.isEmpty()) continue;
                int i = par.indexOf('=');
                q.put(decodificar(i < 0 ? par : par.substring(0, i)), i < 0 ? "" : decodificar(par.substring(i + 1)));
            }
        return q;
    }

    /** Like PHP: '+' is a space and %XX a byte; anything else, unencoded or non-ASCII text, is kept. */
    static String decodificar(String s)
    {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++)
        {
            int c = s.codePointAt(i);
            if (c == '+') b.write(' ');
            else if (c == '%' && i + 2 < s.length() && Character.digit(s.charAt(i + 1), 16) >= 0 && Character.digit(s.charAt(i + 2), 16) >= 0)
            {
                b.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 2;
            }
            // The request line is read byte by byte, so raw UTF-8 arrives as chars below 256.
            else if (c < 256) b.write(c);
            else
            {
                b.writeBytes(new String(Character.toChars(c)).getBytes(StandardCharsets.UTF_8));
                i += Character.charCount(c) - 1;
            }
        }
        return b.toString(StandardCharsets.UTF_8);
    }

    /** A whole number from the query, 0 when it is missing or not a number. */
    static int numero(Map<String, String> q, String clave)
    {
        try { return Integer.parseInt(q.get(clave).trim()); }
        catch (Exception e) { return 0; }
    }
}
