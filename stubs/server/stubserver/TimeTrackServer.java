/*
 * Stand-in for the app's time tracking server, which cannot be had here: plain Java with the JDK's
 * HTTP server on localhost, employees and day entries in memory, seeded from stubs/server/seed.txt.
 * Start: java stubs/server/stubserver/TimeTrackServer.java [port, default 8080] [seed file]
 *
 * Requests are form-encoded, answers JSON; a refusal answers 4xx with its message as plain text.
 *   POST /login   user, password                        -> the employee
 *   GET  /log     employee, month (yyyy-MM)              -> that month's log
 *   POST /daylog  employee, month, day, entry fields     -> stores the entry, answers the month's log
 *   POST /holiday employee, month, day, end, fields      -> a pending holiday entry per working day
 *   POST /delete  employee, month, day                   -> removes the entry, answers the month's log
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class TimeTrackServer {

    /** The entry fields the app sends; approval is the server's own. */
    static final String[] FIELDS = {"dayType", "hoursWorked", "hoursRested", "restType", "breaks", "note",
            "signature", "startTime", "endTime", "breakTime"};

    private final Map<String, String[]> users = new HashMap<>();
    private final Map<String, String[]> employees = new HashMap<>();
    private final TreeMap<LocalDate, String> holidays = new TreeMap<>();
    private final Map<String, TreeMap<LocalDate, Map<String, String>>> entries = new HashMap<>();

    public TimeTrackServer(List<String> seed) {
        for (String line : seed) {
            String[] f = line.split(";", -1);
            if (f[0].equals("user")) {
                users.put(f[1], f);
                employees.put(f[4], f);
                entries.put(f[4], new TreeMap<>());
            } else if (f[0].equals("holiday")) {
                holidays.put(LocalDate.parse(f[1]), f[2]);
            } else if (f[0].equals("day")) {
                Map<String, String> entry = new LinkedHashMap<>();
                for (int i = 3; i < f.length; i++) {
                    String[] field = f[i].split("=", 2);
                    entry.put(field[0], field[1]);
                }
                entries.get(f[1]).put(LocalDate.parse(f[2]), entry);
            }
        }
    }

    public HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        String seed = args.length > 1 ? args[1] : "stubs/server/seed.txt";
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        new TimeTrackServer(Files.readAllLines(Paths.get(seed), StandardCharsets.UTF_8)).start(port);
        System.out.println("Server stand-in on http://localhost:" + port);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String answer;
        try {
            String query = exchange.getRequestMethod().equals("POST")
                    ? new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)
                    : exchange.getRequestURI().getRawQuery();
            answer = answer(exchange.getRequestURI().getPath(), parse(query));
        } catch (IllegalArgumentException e) {
            status = 400;
            answer = e.getMessage();
        } catch (SecurityException e) {
            status = 403;
            answer = e.getMessage();
        } catch (RuntimeException e) {
            status = 400;
            answer = "Ungültige Eingabe: " + e;
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", (status == 200 ? "application/json" : "text/plain") + "; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> params = new HashMap<>();
        if (query != null && !query.isEmpty()) {
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return params;
    }

    private String answer(String path, Map<String, String> p) {
        if (path.equals("/login")) {
            String[] user = users.get(p.get("user"));
            if (user == null || !user[2].equals(p.get("password"))) {
                throw new SecurityException("Benutzername oder Passwort falsch");
            }
            return "{\"employeeId\":" + user[4] + ",\"username\":" + quote(user[1]) + ",\"name\":" + quote(user[3])
                    + ",\"calculationStart\":" + quote(user[5]) + "}";
        }
        TreeMap<LocalDate, Map<String, String>> days = entries.get(p.get("employee"));
        if (days == null) {
            throw new IllegalArgumentException("Unbekannter Mitarbeiter");
        }
        YearMonth month = YearMonth.parse(p.get("month"));
        if (!path.equals("/log")) {
            LocalDate day = LocalDate.parse(p.get("day"));
            if (path.equals("/delete")) {
                if (days.remove(day) == null) {
                    throw new IllegalArgumentException("Kein Eintrag am " + day);
                }
            } else if (path.equals("/daylog") || path.equals("/holiday")) {
                Map<String, String> entry = new LinkedHashMap<>();
                for (String field : FIELDS) {
                    if (p.containsKey(field)) {
                        entry.put(field, p.get(field));
                    }
                }
                int dayType = Integer.parseInt(entry.get("dayType"));
                if (dayType < 1 || dayType > 5) {
                    throw new IllegalArgumentException("Unbekannte Tagesart " + dayType);
                }
                if (Double.parseDouble(entry.get("hoursWorked")) < 0) {
                    throw new IllegalArgumentException("Arbeitsende vor Arbeitsbeginn");
                }
                if (path.equals("/daylog")) {
                    days.put(day, entry);
                } else {
                    LocalDate end = LocalDate.parse(p.get("end"));
                    if (dayType != 2 || end.isBefore(day)) {
                        throw new IllegalArgumentException("Urlaubsende vor dem Tag");
                    }
                    entry.put("holidayApproved", "0");
                    for (LocalDate d = day; !d.isAfter(end); d = d.plusDays(1)) {
                        if (d.getDayOfWeek().getValue() < DayOfWeek.SATURDAY.getValue() && !holidays.containsKey(d)) {
                            days.put(d, new LinkedHashMap<>(entry));
                        }
                    }
                }
            } else {
                throw new IllegalArgumentException("Unbekannte Anfrage " + path);
            }
        }
        return log(employees.get(p.get("employee")), days, month);
    }

    /** The month's log: its entries and public holidays, its total and the calculated hours. */
    private String log(String[] user, TreeMap<LocalDate, Map<String, String>> days, YearMonth month) {
        LocalDate start = month.atDay(1), end = month.atEndOfMonth();
        StringBuilder json = new StringBuilder("{\"start\":\"" + start + "\",\"end\":\"" + end + "\",\"dayLogs\":[");
        double total = 0, calculated = Double.parseDouble(user[6]);
        for (Map.Entry<LocalDate, Map<String, String>> day : days.headMap(end, true).entrySet()) {
            double worked = day.getValue().get("dayType").equals("1") ? Double.parseDouble(day.getValue().get("hoursWorked")) : 0;
            if (!day.getKey().isBefore(LocalDate.parse(user[5]))) {
                calculated += worked;
            }
            if (!day.getKey().isBefore(start)) {
                total += worked;
                json.append(json.charAt(json.length() - 1) == '[' ? "" : ",").append("{\"day\":\"").append(day.getKey()).append('"');
                for (Map.Entry<String, String> field : day.getValue().entrySet()) {
                    json.append(',').append(quote(field.getKey())).append(':').append(quote(field.getValue()));
                }
                json.append('}');
            }
        }
        json.append("],\"holidays\":{");
        String separator = "";
        for (Map.Entry<LocalDate, String> holiday : holidays.subMap(start, true, end, true).entrySet()) {
            json.append(separator).append(quote(holiday.getKey().toString())).append(':').append(quote(holiday.getValue()));
            separator = ",";
        }
        return json.append("},\"monthlyTotalHours\":{\"").append(start).append("\":").append(total)
                .append("},\"calculatedHours\":").append(calculated).append('}').toString();
    }

    private static String quote(String text) {
        StringBuilder quoted = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') {
                quoted.append('\\').append(c);
            } else if (c < ' ') {
                quoted.append(String.format("\\u%04x", (int) c));
            } else {
                quoted.append(c);
            }
        }
        return quoted.append('"').toString();
    }
}
