/*
 * Stand-in for the app's servers (consumer information, live feeder data, planned schedules, feeder
 * search, bills, the bill estimator and the complaint service), which cannot be reached from here.
 * One program on the JDK's own HTTP server. It reads consumers, feeders, bills, tariffs and complaints
 * from hesco-data.txt beside it and works out every answer from them, the request and the clock;
 * complaints, tickets and OTPs registered while it runs are kept in memory. It also answers requests
 * in proxy form, so that the app's fixed "*.example" addresses reach it through http.proxyHost.
 *
 * Usage: java standin.StandInServer PORT DATA_FILE
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {

    private final Map<String, String[]> discos = new LinkedHashMap<>();
    private final Map<String, String[]> feeders = new LinkedHashMap<>();
    private final Map<String, String[]> consumers = new LinkedHashMap<>();
    private final Map<String, String[]> tariffs = new LinkedHashMap<>();
    private final Map<String, Integer> allowedHours = new LinkedHashMap<>();
    private final Map<String, Complaint> complaints = new ConcurrentHashMap<>();
    private final AtomicInteger nextTicket = new AtomicInteger(3720001);
    private final Random random = new Random();

    static class Complaint {
        String ticket, ref, name, mobile, place, category, details, status, otp;
        LocalDateTime lodged;
    }

    public static void main(String[] args) throws IOException {
        StandInServer data = new StandInServer(Paths.get(args[1]).toString());
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 50);
        server.createContext("/", data::handle);
        server.start();
        System.out.println("stand-in server listening on port " + args[0]);
    }

    StandInServer(String dataFile) throws IOException {
        for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\\|", -1);
            switch (f[0]) {
                case "disco": discos.put(f[1], f); break;
                case "feeder": feeders.put(f[1], f); break;
                case "consumer": consumers.put(f[1], f); break;
                case "tariff": tariffs.put(f[1], f); break;
                case "allowed": allowedHours.put(f[1], Integer.parseInt(f[2])); break;
                case "complaint":
                    Complaint c = new Complaint();
                    c.ticket = f[1]; c.ref = f[2]; c.name = f[3]; c.mobile = f[4]; c.place = f[5];
                    c.category = f[6]; c.details = f[8]; c.status = f[9];
                    c.lodged = LocalDateTime.now().minusHours(Long.parseLong(f[10]));
                    complaints.put(c.ticket, c);
                    break;
                default: throw new IOException("unknown record: " + line);
            }
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String answer;
        int status = 200;
        try {
            URI uri = exchange.getRequestURI();
            Map<String, String> query = form(uri.getRawQuery());
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            answer = route(uri.getPath(), query, body);
            if (answer == null) {
                status = 404;
                answer = "not found";
            }
        } catch (RuntimeException e) {
            status = 400;
            answer = "bad request: " + e;
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", answer.startsWith("<") ? "text/html" : "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    String route(String path, Map<String, String> query, String body) {
        switch (path) {
            case "/consumer": return consumer(query.get("ref_no"));
            case "/feeder/live": return liveFeeder(query.get("feeder_code"), query.get("disco_code[]"));
            case "/feeder/planned": return planned(query.get("feeder_code"), query.get("disco_code"));
            case "/intervals": return intervals(query.get("disco_code"));
            case "/feeder/search": return search(form(body));
            case "/bill":
            case "/bill/agent": return bill(query.get("ref_no"));
            case "/bill/estimate": return estimate(form(body));
            case "/complaint/register": return register(json(body));
            case "/ccms/admin/doc/register_complaint_api.php": return register(form(body));
            case "/complaint/track":
            case "/ccms/search_complaint_api.php": return track(query.get("ticket_no"));
            case "/ccms/admin/draw_glaxy_graph_lss.php": return graph(query.get("feeder_code"));
            case "/complaint/otp": return otp(json(body).get("ticket_no"));
            case "/complaint/reopen": return reopen(json(body));
            default:
                if (path.startsWith("/duplicate/")) {
                    return duplicateBill(path.substring(path.lastIndexOf('/') + 1));
                }
                return null;
        }
    }

    // ---------------------------------------------------------------- load shedding

    private String consumer(String ref) {
        String[] c = ref == null ? null : consumers.get(ref);
        if (c == null) {
            return "{\"Table\":[],\"tblStatus\":[{\"status\":\"false\"}]}";
        }
        return "{\"Table\":[{" + pair("FEEDERCD", c[4]) + "," + pair("NAME", c[2]) + "," + pair("ADDR1", c[3])
                + "}],\"tblStatus\":[{\"status\":\"true\"}]}";
    }

    private static List<Integer> hours(String list) {
        List<Integer> hours = new ArrayList<>();
        for (String h : list.split(",")) {
            if (!h.isBlank() && !h.equals("-")) {
                hours.add(Integer.parseInt(h.trim()));
            }
        }
        return hours;
    }

    /** Maintenance hours of a feeder: 0 today, 1 yesterday, 2 tomorrow. */
    private static List<Integer> maintenance(String[] feeder, int which) {
        return hours(feeder[9].split(";", -1)[which]);
    }

    private static String flags(List<Integer> on) {
        List<String> values = new ArrayList<>();
        for (int h = 0; h < 24; h++) {
            values.add(on.contains(h) ? "1" : "0");
        }
        return array(values);
    }

    /**
     * Minutes off in each hour of today (0) or yesterday (1): hours of load shedding and of maintenance
     * are off; today's hours after the current one are "-".
     */
    private static List<String> minutesOff(String[] feeder, LocalDateTime now, int day) {
        List<Integer> planned = hours(feeder[8]), maintenance = maintenance(feeder, day);
        List<String> values = new ArrayList<>();
        for (int h = 0; h < 24; h++) {
            boolean off = planned.contains(h) || maintenance.contains(h);
            values.add(day == 0 && h > now.getHour() ? "-" : off ? feeder[10] : "0");
        }
        return values;
    }

    /** The feeder's graph page: today's minutes off in each hour, as a table of bars. */
    private String graph(String code) {
        String[] f = code == null ? null : feeders.get(code);
        if (f == null) {
            return "<html><body><p>No data for feeder " + (code == null ? "" : code.replaceAll("[^0-9A-Za-z]", "")) + "</p></body></html>";
        }
        LocalDateTime now = LocalDateTime.now();
        List<String> minutes = minutesOff(f, now, 0);
        StringBuilder rows = new StringBuilder();
        for (int h = 0; h < 24; h++) {
            String m = minutes.get(h);
            int width = m.equals("-") ? 0 : Integer.parseInt(m) * 4;
            rows.append(String.format("<tr><td>%02d:00</td><td>%s</td><td><div style=\"background:#C62828;height:12px;width:%dpx\"></div></td></tr>", h, m, width));
        }
        return "<html><body><h1>" + f[2] + " (" + f[1] + ")</h1><p>" + f[3] + ", minutes off on " + now.toLocalDate()
                + "</p><table><tr><th>Hour</th><th>Minutes off</th><th></th></tr>" + rows + "</table></body></html>";
    }

    private String liveFeeder(String code, String disco) {
        String[] f = code == null ? null : feeders.get(code);
        if (f == null || !f[5].equals(disco)) {
            return "0";
        }
        LocalDateTime now = LocalDateTime.now();
        LocalDate today = now.toLocalDate();
        List<Integer> planned = hours(f[8]);
        List<String> todayValues = minutesOff(f, now, 0), yesterdayValues = minutesOff(f, now, 1);
        boolean offNow = planned.contains(now.getHour()) || maintenance(f, 0).contains(now.getHour());
        DateTimeFormatter key = DateTimeFormatter.ofPattern("'dt_'yyyyMMdd");
        // Five days of maintenance, oldest first: the third is yesterday's, the fifth tomorrow's.
        StringBuilder maintenanceData = new StringBuilder();
        for (int d = -3; d <= 1; d++) {
            List<Integer> day = d == -1 ? maintenance(f, 1) : d == 0 ? maintenance(f, 0) : d == 1 ? maintenance(f, 2) : new ArrayList<>();
            maintenanceData.append(d == -3 ? "" : ",").append(quote(today.plusDays(d).format(key))).append(":").append(flags(day));
        }
        return "[{\"response\":{\"data\":[{" + pair("grid", f[3]) + "," + pair("feeder_code", f[1]) + "," + pair("feeder", f[2])
                + "," + pair("current_status", offNow ? "OFF" : "ON")
                + "," + pair("cdate", now.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")))
                + ",\"history_data\":{" + quote(today.format(key)) + ":" + array(todayValues) + ","
                + quote(today.minusDays(1).format(key)) + ":" + array(yesterdayValues) + "}"
                + ",\"maintenance_sch\":" + flags(maintenance(f, 0))
                + ",\"maintenance_data\":{" + maintenanceData + "}}]}}]";
    }

    private String planned(String code, String disco) {
        String[] f = code == null ? null : feeders.get(code);
        if (f == null || !f[5].equals(disco) || f[8].equals("-")) {
            return "{\"server_response\":[{\"Status\":\"FALSE\"}]}";
        }
        List<Integer> planned = hours(f[8]);
        StringBuilder s = new StringBuilder("{\"server_response\":[{\"Status\":\"TRUE\"");
        for (int h = 0; h < 24; h++) {
            String key = h < 12 ? String.format("AM_PLANNED%02d", h + 1) : "PM_PLANNED" + (h + 1);
            s.append(",").append(pair(key, planned.contains(h) ? "OFF" : "ON"));
        }
        return s.append(",").append(pair("Feeder_Category", f[6])).append(",").append(pair("Percentage_Loss", f[7])).append("}]}").toString();
    }

    private String intervals(String disco) {
        String[] d = disco == null ? null : discos.get(disco);
        if (d == null) {
            return "{\"INTERVALS\":[{\"DISCO_FOUND\":\"FALSE\"}]}";
        }
        String[] labels = d[3].split(",");
        StringBuilder s = new StringBuilder("{\"INTERVALS\":[{\"DISCO_FOUND\":\"TRUE\"},{");
        for (int i = 0; i < 24; i++) {
            s.append(i == 0 ? "" : ",").append(pair("inv_" + (i + 1), labels[i]));
        }
        return s.append("}]}").toString();
    }

    private String search(Map<String, String> request) {
        String type = request.getOrDefault("type", "");
        String keyword = request.getOrDefault("keyword", "").trim().toUpperCase(Locale.ROOT);
        int field = "1".equals(type) ? 1 : "2".equals(type) ? 2 : "3".equals(type) ? 3 : "4".equals(type) ? 4 : -1;
        List<String> found = new ArrayList<>();
        for (String[] f : feeders.values()) {
            if (field > 0 && !keyword.isEmpty() && (field == 1 ? f[1].equals(keyword) : f[field].contains(keyword))) {
                found.add("{" + pair("feeder_code", f[1]) + "," + pair("feeder_name", f[2]) + "," + pair("grid", f[3])
                        + "," + pair("city", f[4]) + "," + pair("disco_name", discos.get(f[5])[2]) + "," + pair("disco_code", f[5]) + "}");
            }
        }
        return found.isEmpty() ? "[]" : "{\"search\":[" + String.join(",", found) + "]}";
    }

    // ---------------------------------------------------------------- bills

    /** The energy charge of the units on a slab tariff such as "100:7.74,200:10.06,*:22.65". */
    static double energyCharge(String slabs, double units) {
        double charge = 0, below = 0;
        for (String slab : slabs.split(",")) {
            String[] s = slab.split(":");
            double upTo = s[0].equals("*") ? Double.MAX_VALUE : Double.parseDouble(s[0]);
            double inSlab = Math.max(0, Math.min(units, upTo) - below);
            charge += inSlab * Double.parseDouble(s[1]);
            below = upTo;
            if (units <= upTo) {
                break;
            }
        }
        return charge;
    }

    /** The month's bill of a consumer, whose tariff the description names, e.g. "A-2(04) Commercial" is type 4. */
    private long monthlyBill(String[] consumer, int units) {
        Matcher m = Pattern.compile("\\((\\d+)\\)").matcher(consumer[5]);
        String[] t = tariffs.get(m.find() ? String.valueOf(Integer.parseInt(m.group(1))) : "1");
        return Math.round(items(t, units, 0, 0, 1, false, false).get("Total_Bill"));
    }

    private String bill(String refAndToken) {
        // The address ends with the reference (14 characters) and then the stored token.
        String ref = refAndToken == null || refAndToken.length() < 14 ? "" : refAndToken.substring(0, 14);
        String[] c = consumers.get(ref);
        if (c == null) {
            return "{\"basicInfo\":null}";
        }
        String[] units = c[6].split(",");
        LocalDate billMonth = LocalDate.now().withDayOfMonth(1).minusMonths(1);
        long[] billed = new long[13];
        for (int k = 0; k < 13; k++) {
            billed[k] = monthlyBill(c, Integer.parseInt(units[k].trim()));
        }
        long paidNow = Long.parseLong(c[7]);
        long surcharge = Math.round(billed[0] * 0.1);
        StringBuilder hist = new StringBuilder();
        for (int k = 1; k <= 13; k++) {
            // Month 13 is the billing month and month 1 the year before it; each earlier bill was paid in full.
            int monthsAgo = 13 - k;
            String month = billMonth.minusMonths(monthsAgo).format(DateTimeFormatter.ofPattern("MMM yyyy", Locale.ENGLISH));
            String payment = String.valueOf(k == 13 ? paidNow : billed[monthsAgo]);
            hist.append(k == 1 ? "" : ",").append(pair("gbHistMM" + k, month)).append(",").append(pair("payment" + k, payment))
                    .append(",").append(pair("gbHistAssment" + k, String.valueOf(billed[monthsAgo])));
        }
        return "{\"basicInfo\":{" + pair("billMonth", billMonth + "T00:00:00") + "," + pair("billDueDate", billMonth.plusMonths(1).withDayOfMonth(24) + "T00:00:00")
                + "," + pair("currAmntDue", String.valueOf(billed[0])) + "," + pair("netBill", String.valueOf(billed[0]))
                + "," + pair("netBillAfterPayment", String.valueOf(billed[0] - paidNow)) + "," + pair("meter1Status", "")
                + "," + pair("consumerName", c[2]) + "," + pair("consumerAddress1", c[3]) + "," + pair("tariffDescription", c[5])
                + "," + pair("kwhTotMeters", "1") + "," + pair("LatePaymentSurcharge", String.valueOf(surcharge))
                + "," + pair("currMonthPayment", String.valueOf(paidNow)) + "},"
                + "\"metersInfo\":[{" + pair("mtrKwhConsump", units[0].trim()) + "}],\"histInfo\":{" + hist + "}}";
    }

    private String duplicateBill(String ref) {
        String[] c = consumers.get(ref);
        if (c == null) {
            return "<html><body><p>No bill found for reference " + ref.replaceAll("[^0-9A-Za-z]", "") + "</p></body></html>";
        }
        String units = c[6].split(",")[0].trim();
        return "<html><body><h1>HESCO Duplicate Bill</h1><p>Reference: " + ref + "</p><p>" + c[2] + "</p><p>" + c[3]
                + "</p><p>Units: " + units + "</p><p>Amount: Rs. " + monthlyBill(c, Integer.parseInt(units)) + "</p></body></html>";
    }

    /** The items of an estimated bill, each rounded to whole rupees, and their sum as Total_Bill. */
    static Map<String, Double> items(String[] t, double offPeak, double peak, double loadKw, int tvSets, boolean edExempt, boolean gstExempt) {
        double units = offPeak + peak;
        Map<String, Double> items = new LinkedHashMap<>();
        double cost = Math.round(energyCharge(t[3], offPeak) + peak * Double.parseDouble(t[4]) + loadKw * Double.parseDouble(t[5]));
        double tr = Math.round(units * Double.parseDouble(t[6]));
        double fc = Math.round(units * Double.parseDouble(t[7]));
        double nj = Math.round(units * Double.parseDouble(t[8]));
        double tariffCharges = cost + tr + fc + nj;
        double duty = edExempt ? 0 : Math.round(tariffCharges * Double.parseDouble(t[9]) / 100);
        double gst = gstExempt ? 0 : Math.round((tariffCharges + duty) * Double.parseDouble(t[10]) / 100);
        double extra = gstExempt ? 0 : Math.round(tariffCharges * Double.parseDouble(t[11]) / 100);
        double further = gstExempt ? 0 : Math.round(tariffCharges * Double.parseDouble(t[12]) / 100);
        double ptv = tvSets * Double.parseDouble(t[14]);
        double beforeAdvance = tariffCharges + duty + gst + extra + further + ptv;
        double advance = beforeAdvance > 25000 ? Math.round(beforeAdvance * Double.parseDouble(t[13]) / 100) : 0;
        items.put("CostOfElectrictiy", cost);
        items.put("TR_Surcharge", tr);
        items.put("FC_Surcharge", fc);
        items.put("NJ_Surcharge", nj);
        items.put("Total_Tariff_Charges", tariffCharges);
        items.put("Elec_Duty", duty);
        items.put("PTV_Fee", ptv);
        items.put("GST", gst);
        items.put("ETAX", extra);
        items.put("FTAX", further);
        items.put("aqta_var", advance);
        items.put("Total_Bill", beforeAdvance + advance);
        return items;
    }

    private static double number(Map<String, String> request, String key) {
        String value = request.getOrDefault(key, "").trim();
        return value.isEmpty() ? 0 : Double.parseDouble(value);
    }

    private String estimate(Map<String, String> request) {
        String[] t = tariffs.get(request.getOrDefault("Connection_Type", ""));
        if (t == null) {
            return "{\"server_response\":[]}";
        }
        Map<String, Double> items = items(t, number(request, "Offpeak_Units"), number(request, "Peak_Units"), number(request, "lknw"),
                (int) number(request, "NoOfTVSets"), "1".equals(request.get("ED_Exempt")), "1".equals(request.get("GST_Exempt")));
        double rents = number(request, "MeterRent") + number(request, "ServiceRent");
        items.put("Total_Bill", items.get("Total_Bill") + rents);
        StringBuilder s = new StringBuilder("{\"server_response\":[{");
        for (Map.Entry<String, Double> item : items.entrySet()) {
            s.append(s.charAt(s.length() - 1) == '{' ? "" : ",").append(pair(item.getKey(), String.valueOf(Math.round(item.getValue()))));
        }
        return s.append("}]}").toString();
    }

    // ---------------------------------------------------------------- complaints

    private String register(Map<String, String> request) {
        Complaint c = new Complaint();
        c.ticket = String.valueOf(nextTicket.getAndIncrement());
        c.ref = request.getOrDefault("ref_no", "");
        c.name = request.getOrDefault("name", "");
        c.mobile = request.getOrDefault("mobile", "");
        c.place = request.getOrDefault("nearest_place", "");
        c.category = request.getOrDefault("cat_id", "").trim();
        c.details = request.containsKey("description") ? request.get("description") : request.getOrDefault("details", "");
        c.status = "Pending";
        c.lodged = LocalDateTime.now();
        if (c.ref.isEmpty() || c.name.isEmpty() || c.mobile.isEmpty()) {
            return "{\"REGISTER_COMPLAINT\":[{\"STATUS\":\"FALSE\"}]}";
        }
        complaints.put(c.ticket, c);
        return "{\"REGISTER_COMPLAINT\":[{\"STATUS\":\"TRUE\"},{" + pair("TICKET_NO", c.ticket) + "}]}";
    }

    private String track(String ticket) {
        Complaint c = ticket == null ? null : complaints.get(ticket.trim());
        if (c == null) {
            return "{\"COMPLAINT_SEARCH\":[{\"RECORD_FOUND\":\"FALSE\"}]}";
        }
        long elapsed = java.time.Duration.between(c.lodged, LocalDateTime.now()).toHours();
        return "{\"COMPLAINT_SEARCH\":[{\"RECORD_FOUND\":\"TRUE\"},{" + pair("ticket_no", c.ticket) + "," + pair("complainant_name", c.name)
                + "," + pair("complainant_mobile", c.mobile) + "," + pair("ref_no", c.ref) + "," + pair("complaint_detail", c.details)
                + "," + pair("esc_status", c.status) + "," + pair("created_on", c.lodged.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")))
                + "," + pair("nearest_place", c.place) + "," + pair("esc_level_id", "SDO HESCO")
                + "," + pair("complaint_time_elapsed", elapsed + " Hr(s)")
                + "," + pair("complaint_resolution_time", allowedHours.getOrDefault(c.category, 72) + " Hr(s)") + "}]}";
    }

    private String otp(String ticket) {
        Complaint c = ticket == null ? null : complaints.get(ticket);
        if (c == null || !c.status.equals("Resolved")) {
            return "{\"success\":\"false\",\"message\":\"Only a resolved complaint can be reopened\"}";
        }
        c.otp = String.format("%04d", random.nextInt(10000));
        return "{\"success\":\"true\"," + pair("ticket_no", c.ticket) + "," + pair("otp", c.otp) + "}";
    }

    /** Reopens a resolved complaint when the request carries the OTP last sent for it. */
    private String reopen(Map<String, String> request) {
        String ticket = request.get("ticket_no");
        Complaint c = ticket == null ? null : complaints.get(ticket);
        if (c == null || !c.status.equals("Resolved") || c.otp == null || !c.otp.equals(request.get("otp"))) {
            return "{\"success\":\"false\",\"message\":\"Complaint can not be reopened\"}";
        }
        c.status = "Reopened";
        return "{\"success\":\"true\",\"message\":\"Complaint " + c.ticket + " reopened successfully\"}";
    }

    // ---------------------------------------------------------------- plumbing

    static Map<String, String> form(String encoded) {
        Map<String, String> values = new LinkedHashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String part : encoded.split("&")) {
                int eq = part.indexOf('=');
                String key = eq < 0 ? part : part.substring(0, eq);
                String value = eq < 0 ? "" : part.substring(eq + 1);
                values.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    /** The string members of a flat JSON object, as the app sends them. */
    static Map<String, String> json(String body) {
        Map<String, String> values = new LinkedHashMap<>();
        Matcher m = Pattern.compile("\"((?:[^\"\\\\]|\\\\.)*)\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(body);
        while (m.find()) {
            values.put(m.group(1), m.group(2).replace("\\n", "\n").replace("\\/", "/").replace("\\\"", "\"").replace("\\\\", "\\"));
        }
        return values;
    }

    static String quote(String s) {
        StringBuilder out = new StringBuilder("\"");
        for (char ch : s.toCharArray()) {
            if (ch == '"' || ch == '\\') {
                out.append('\\').append(ch);
            } else if (ch < 0x20) {
                out.append(String.format("\\u%04x", (int) ch));
            } else {
                out.append(ch);
            }
        }
        return out.append('"').toString();
    }

    private static String pair(String key, String value) {
        return quote(key) + ":" + quote(value);
    }

    private static String array(List<String> values) {
        List<String> quoted = new ArrayList<>();
        for (String v : values) {
            quoted.add(quote(v));
        }
        return "[" + String.join(",", quoted) + "]";
    }
}
