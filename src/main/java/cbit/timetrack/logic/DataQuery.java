/*
 * Talks to the time tracking server over HTTP and keeps the two values the screens read: the
 * logged-in employee and one month's log. Each public send or query method builds a path and a
 * form-encoded body or query string, and request runs it on a new thread. That thread parses the
 * JSON answer and posts back to the main thread, which stores the result and calls the handler. A
 * login answer replaces the employee, and every other successful answer is a month log that
 * replaces the current one. Login must succeed before the other requests, since the month
 * parameter and the parsed entries use the employee's id.
 */
package cbit.timetrack.logic;

import android.os.Handler;
import android.os.Looper;

import cbit.timetrack.data.DayLog;
import cbit.timetrack.data.Employee;
import cbit.timetrack.data.Holiday;
import cbit.timetrack.data.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * Client of the time tracking server: form-encoded requests, JSON answers, each request on its own
 * thread and the handler called on the main thread. Holds the login and the loaded month's log.
 */
public class DataQuery {

    /**
     * The server's address; LoginActivity sets it from the string resource server_url.
     */
    public static String server;

    private static Employee login;
    /**
     * Null until the first month log loads; after that each successful non-login request replaces
     * it whole, on the main thread.
     */
    private static Log log;

    public static Employee getLogin() {
        return login;
    }

    public static Log getLog() {
        return log;
    }

    public static void Login(String user, String password, ServerResponseHandler<String> handler) {
        // Both values are URL-encoded, so an & or = in a password cannot split the form.
        request("login", "user=" + encode(user) + "&password=" + encode(password), handler);
    }

    /**
     * Loads the log of the calendar month that holds date.
     */
    public static void QueryLog(Date date, ServerResponseHandler<String> handler) {
        request("log?" + month(date), null, handler);
    }

    public static void SendDayLog(DayLog dayLog, ServerResponseHandler<String> handler) {
        request("daylog", dayLogForm(dayLog), handler);
    }

    /**
     * Sends a holiday from dayLog's day up to end; the server stores one entry a working day.
     */
    public static void SendHolidayDayLog(DayLog dayLog, Date end, ServerResponseHandler<String> handler) {
        request("holiday", dayLogForm(dayLog) + "&end=" + format(end), handler);
    }

    public static void DeleteDayLog(DayLog dayLog, ServerResponseHandler<String> handler) {
        // The month comes from the loaded log rather than from the entry, so the answer replaces
        // that same month; a log and a login must already be loaded.
        request("delete", month(log.getStart()) + "&day=" + format(dayLog.getDay()), handler);
    }

    /**
     * The loaded log's latest entry before date, or null.
     */
    public static DayLog lastDayLogBefore(Date date) {
        DayLog last = null;
        if (log != null) {
            for (DayLog dayLog : log.getDayLogs().values()) {
                // Strictly before, so an entry on date itself is ignored. With entries on the 1st
                // and 14th, date the 15th yields the 14th and date the 1st yields null. The map's
                // order does not matter, because each candidate is compared with the best so far.
                if (dayLog.getDay().before(date) && (last == null || dayLog.getDay().after(last.getDay()))) {
                    last = dayLog;
                }
            }
        }
        return last;
    }

    /**
     * The entry's fields, with the loaded month: the server answers a write with that month's log,
     * which replaces getLog(), so the change shows there before onSuccess.
     */
    private static String dayLogForm(DayLog dayLog) {
        // A null note or signature goes as an empty value, because encode maps null to an empty
        // string.
        StringBuilder form = new StringBuilder(month(log.getStart()));
        form.append("&day=").append(format(dayLog.getDay()))
                .append("&dayType=").append(dayLog.getDayType())
                .append("&hoursWorked=").append(dayLog.getHoursWorked())
                .append("&hoursRested=").append(dayLog.getHoursRested())
                .append("&restType=").append(dayLog.getRestType())
                .append("&breaks=").append(dayLog.getBreaks())
                .append("&note=").append(encode(dayLog.getNote()))
                .append("&signature=").append(encode(dayLog.getSignature()));
        // The times are sent only when a start time is set; otherwise none of the three goes.
        if (dayLog.getStartTime() != null) {
            form.append("&startTime=").append(dayLog.getStartTime())
                    .append("&endTime=").append(dayLog.getEndTime())
                    .append("&breakTime=").append(dayLog.getBreakTime());
        }
        return form.toString();
    }

    private static String month(Date date) {
        // Needs a login for the employee id. Locale.ROOT keeps the yyyy-MM text independent of the
        // device language.
        return "employee=" + login.getEmployeeId() + "&month=" + new SimpleDateFormat("yyyy-MM", Locale.ROOT).format(date);
    }

    private static String format(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(date);
    }

    private static Date parse(String day) throws ParseException {
        // SimpleDateFormat is not thread-safe, so each call makes its own; parse runs on request
        // threads, which can overlap. The result is midnight in the device's time zone, the form
        // every log map key takes.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).parse(day);
    }

    private static String encode(String text) {
        return text == null ? "" : URLEncoder.encode(text, StandardCharsets.UTF_8);
    }

    /**
     * Sends the form (POST) or none (GET); a refusal fails with the server's message.
     */
    private static void request(final String path, final String form, final ServerResponseHandler<String> handler) {
        // A new thread per call, so requests can overlap, and whichever answer is posted last
        // decides what log holds.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Employee newLogin = null;
                Log newLog = null;
                Throwable error = null;
                String response = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(server + "/" + path).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(30000);
                    // Writing a body turns HttpURLConnection's default GET into a POST; without a
                    // form the request stays a GET.
                    if (form != null) {
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                        try (OutputStream out = connection.getOutputStream()) {
                            out.write(form.getBytes(StandardCharsets.UTF_8));
                        }
                    }
                    int status = connection.getResponseCode();
                    // Status 400 and above has its body in the error stream, because
                    // getInputStream throws for those codes; the error stream may be null, which
                    // read turns into an empty string.
                    response = read(status < 400 ? connection.getInputStream() : connection.getErrorStream());
                    if (status != HttpURLConnection.HTTP_OK) {
                        // Any status other than 200, including other 2xx codes, fails with the
                        // body as message, so the server's text appears in the error dialog.
                        throw new IOException(response);
                    }
                    // Only the login path answers with an employee; every other path is parsed as
                    // a month log, and an answer that does not fit fails the request.
                    if (path.equals("login")) {
                        newLogin = parseEmployee(new JSONObject(response));
                    } else {
                        newLog = parseLog(new JSONObject(response));
                    }
                } catch (Exception e) {
                    error = e;
                }
                final Employee loaded = newLogin;
                final Log loadedLog = newLog;
                final Throwable failure = error;
                final String answer = response;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // On failure neither login nor log changes.
                        if (failure != null) {
                            handler.onFailure(failure);
                            return;
                        }
                        if (loaded != null) {
                            // State is set before onSuccess, so the handler already sees the new
                            // employee or log.
                            login = loaded;
                        } else {
                            log = loadedLog;
                        }
                        handler.onSuccess(answer);
                    }
                });
            }
        }).start();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Stops when read returns -1 at end of stream, and at once for a null stream, giving an
        // empty string.
        for (int n; in != null && (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toString("UTF-8");
    }

    private static Employee parseEmployee(JSONObject json) throws Exception {
        Employee employee = new Employee();
        employee.setEmployeeId(json.getInt("employeeId"));
        employee.setUsername(json.getString("username"));
        employee.setName(json.getString("name"));
        employee.setCalculationStart(parse(json.getString("calculationStart")));
        return employee;
    }

    private static Log parseLog(JSONObject json) throws Exception {
        Map<Date, DayLog> dayLogs = new HashMap<>();
        JSONArray days = json.getJSONArray("dayLogs");
        for (int i = 0; i < days.length(); i++) {
            JSONObject day = days.getJSONObject(i);
            // Only day, dayType and hoursWorked are required; missing optional numbers become 0,
            // missing texts null, and missing times null through optInteger. Each entry takes the
            // logged-in employee's id, so parsing needs a login.
            DayLog dayLog = new DayLog(login.getEmployeeId(), parse(day.getString("day")), day.getInt("dayType"),
                    day.getDouble("hoursWorked"), day.optDouble("hoursRested", 0), day.optInt("restType"),
                    day.optInt("breaks"), day.optInt("holidayApproved"), day.optString("holidayApprovedBy", null),
                    day.optString("note", null), day.optString("signature", null), optInteger(day, "startTime"),
                    optInteger(day, "endTime"), optInteger(day, "breakTime"));
            dayLogs.put(dayLog.getDay(), dayLog);
        }
        Map<Date, Holiday> holidays = new HashMap<>();
        JSONObject holidayNames = json.getJSONObject("holidays");
        for (Iterator<String> keys = holidayNames.keys(); keys.hasNext(); ) {
            String key = keys.next();
            holidays.put(parse(key), new Holiday(holidayNames.getString(key)));
        }
        Map<Date, Double> monthlyTotalHours = new HashMap<>();
        JSONObject totals = json.getJSONObject("monthlyTotalHours");
        for (Iterator<String> keys = totals.keys(); keys.hasNext(); ) {
            String key = keys.next();
            monthlyTotalHours.put(parse(key), totals.getDouble(key));
        }
        return new Log(parse(json.getString("start")), parse(json.getString("end")),
                json.getDouble("calculatedHours"), dayLogs, holidays, monthlyTotalHours);
    }

    private static Integer optInteger(JSONObject json, String name) throws Exception {
        // Null rather than 0 when the key is absent, so an unset time stays apart from a time of
        // 0.
        return json.has(name) ? (Integer) json.getInt(name) : null;
    }
}
