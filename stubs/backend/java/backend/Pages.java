// Stand-in for the app's backend: the answer of each PHP page, computed from the per-number state, the data file
// and the request. Served by BackendStandIn. Data file keys (see example-data.json): "tables" (tbl_diet1..N rows
// {diet_day, diet_rejim}, tbl_payam rows {day, content}), "exercises" (type "1".."5": rows {title, photo file}),
// "faq", "guide", "design" (the pair for new numbers), optional "users" (mobile: {profile, weights}).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

class Pages {
    /** What the backend keeps per mobile number. */
    static class User {
        boolean known, subscribed, done;
        String code, reason;
        JsonObject design;
        Map<String, String> profile;
        final List<String[]> weights = new ArrayList<>();
        final List<String> feedback = new ArrayList<>();
    }

    private static final String[] PROFILE = {"height", "year", "weight", "sex", "activity", "global", "hand"};
    private static final double[] ACTIVITY = {1.2, 1.375, 1.55, 1.725};

    private final JsonObject data;
    private final Map<String, User> users = new HashMap<>();
    private final Random random = new Random();

    Pages(String dataJson) {
        data = JsonParser.parseString(dataJson).getAsJsonObject();
        // known users of the data file: profile (with CET and timeHouer) and weights; never a subscription
        if (data.has("users")) for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("users").entrySet()) {
            JsonObject d = e.getValue().getAsJsonObject();
            User u = user(e.getKey());
            u.known = true;
            if (d.has("profile")) {
                u.profile = new LinkedHashMap<>();
                for (Map.Entry<String, JsonElement> p : d.getAsJsonObject("profile").entrySet())
                    u.profile.put(p.getKey(), p.getValue().getAsString());
                u.done = true;
            }
            if (d.has("weights")) for (JsonElement w : d.getAsJsonArray("weights"))
                u.weights.add(new String[]{str(w, "date"), str(w, "weight")});
        }
    }

    User user(String mobile) {
        return users.computeIfAbsent(mobile, m -> {
            User u = new User();
            u.design = data.getAsJsonObject("design").deepCopy();
            return u;
        });
    }

    boolean hasPhoto(String file) {
        for (Map.Entry<String, JsonElement> type : data.getAsJsonObject("exercises").entrySet())
            for (JsonElement row : type.getValue().getAsJsonArray())
                if (str(row, "photo").equals(file)) return true;
        return false;
    }

    /** The answer to one page: a JsonArray, or the plain text "0"; null for a page the backend lacks. */
    Object answer(String page, Map<String, String> q, String photoHost) {
        String mobile = q.getOrDefault("mobile", "");
        User u = user(mobile);
        switch (page) {
            case "CheckMobile2.php":
            case "CheckMobile1.php": {
                if (mobile.trim().isEmpty()) return new JsonArray();
                if (page.equals("CheckMobile2.php") && !u.subscribed) {
                    u.code = String.format(Locale.US, "%04d", random.nextInt(10000));
                    System.out.println("backend stand-in: SMS to " + mobile + ": " + u.code);
                }
                JsonObject o = new JsonObject();
                o.addProperty("mobile", u.known ? 1 : 0);
                o.addProperty("vas_enabled", u.subscribed ? 1 : 0);
                o.addProperty("otp", u.code != null ? 1 : 0);
                if (page.equals("CheckMobile2.php")) {
                    o.addProperty("diet", field(u, "CET"));
                    o.addProperty("time", field(u, "timeHouer"));
                    o.addProperty("weight", u.weights.isEmpty() ? field(u, "weight")
                            : u.weights.get(u.weights.size() - 1)[1]);
                    o.addProperty("done", u.done ? 1 : 0);
                }
                return array(o);
            }
            case "saveNumberInTbl.php":
                u.known = true;
                return array(u.design.deepCopy());
            case "hamrahtext1.php": {
                boolean ok = u.subscribed && u.code != null && u.code.equals(q.get("regCode"));
                if (ok) u.code = null;
                return array(obj("answer", ok ? 1 : 0));
            }
            case "formul.php":
                return formula(q);
            case "SaveUserInfo.php": {
                u.profile = new LinkedHashMap<>();
                String[] keys = {"ghad", "old", "weightKG", "sex", "active", "global", "hand"};
                for (int i = 0; i < PROFILE.length; i++) u.profile.put(PROFILE[i], q.get(keys[i]));
                u.profile.put("CET", q.get("diet"));
                u.profile.put("timeHouer", q.get("timeHouer"));
                u.done = true;
                if (u.weights.isEmpty())
                    u.weights.add(new String[]{new SimpleDateFormat("yy/MM/dd").format(new Date()), q.get("weightKG")});
                return array(obj("result", 1));
            }
            case "howHoure.php":
                if (u.profile == null || u.profile.get("timeHouer") == null) return new JsonArray();
                return array(obj("timeHouer", u.profile.get("timeHouer")));
            case "service.php":
            case "downContent.php":
                JsonElement rows = data.getAsJsonObject("tables").get(q.getOrDefault("tblName", ""));
                return rows == null ? new JsonArray() : rows.deepCopy();
            case "getFaq.php":
                return array(obj("faq_question", data.get("faq").getAsString()));
            case "getguid.php":
                return array(obj("guide_content", data.get("guide").getAsString()));
            case "saveVote.php":
                u.feedback.add(q.get("vote"));
                return array(obj("result", 1));
            case "changeInfo.php":
                u.done = false;
                return array(obj("result", 1));
            case "notlow.php": {
                int n = u.weights.size();
                boolean notLow = n < 2 || Double.parseDouble(u.weights.get(n - 1)[1])
                        >= Double.parseDouble(u.weights.get(n - 2)[1]);
                return array(obj("notlow", notLow ? "1" : "0"));
            }
            case "UpdateWeight.php":
                if (q.containsKey("updateTime")) u.weights.add(new String[]{q.get("updateTime"), q.get("newweight")});
                else if (u.weights.isEmpty()) return "0";
                JsonArray history = new JsonArray();
                for (String[] w : u.weights) {
                    JsonObject o = obj("date", w[0]);
                    o.addProperty("weight", w[1]);
                    history.add(o);
                }
                return history;
            case "loadInfo.php": {
                if (u.profile == null) return new JsonArray();
                JsonObject o = new JsonObject();
                for (String key : PROFILE) o.addProperty(key, u.profile.get(key));
                return array(o);
            }
            case "enseraf1.php":
                u.reason = q.get("reason");
                u.subscribed = false;
                u.profile = null;
                u.done = false;
                return array(obj("result", 1));
            case "narmesh1.php": {
                JsonArray list = new JsonArray();
                JsonElement type = data.getAsJsonObject("exercises").get(q.getOrDefault("type", ""));
                if (type != null) for (JsonElement row : type.getAsJsonArray()) {
                    JsonObject o = obj("title", str(row, "title"));
                    o.addProperty("photo", photoHost + "/" + str(row, "photo"));
                    list.add(o);
                }
                return list;
            }
            default:
                return null;
        }
    }

    /** BMI, ideal weight and normal range from the height; CET = the diet table for the day's energy need. */
    private JsonArray formula(Map<String, String> q) {
        try {
            double kg = Double.parseDouble(q.get("weight")), cm = Double.parseDouble(q.get("height"));
            double age = Double.parseDouble(q.get("year")), h2 = cm * cm / 10000;
            double kcal = (10 * kg + 6.25 * cm - 5 * age + ("1".equals(q.get("sex")) ? 5 : -161))
                    * ACTIVITY[Integer.parseInt(q.get("activity")) - 1]
                    - (Integer.parseInt(q.get("global")) == 1 ? 500 : 0);
            int tables = 0;
            while (data.getAsJsonObject("tables").has("tbl_diet" + (tables + 1))) tables++;
            long table = Math.max(1, Math.min(tables, 1 + Math.round((kcal - 1200) / 200)));
            JsonObject o = obj("BMI", num(kg / h2));
            o.addProperty("VaznEdeal", num(22 * h2));
            o.addProperty("x1", num(18.5 * h2));
            o.addProperty("x2", num(24.9 * h2));
            o.addProperty("CET", String.valueOf(table));
            return array(o);
        } catch (RuntimeException e) {
            return new JsonArray();
        }
    }

    private static String field(User u, String key) {
        String v = u.profile == null ? null : u.profile.get(key);
        return v == null ? "" : v;
    }

    private static String num(double d) {
        return String.format(Locale.US, "%.2f", d);
    }

    private static String str(JsonElement row, String key) {
        return row.getAsJsonObject().get(key).getAsString();
    }

    private static JsonObject obj(String key, Object value) {
        JsonObject o = new JsonObject();
        if (value instanceof Number) o.addProperty(key, (Number) value);
        else o.addProperty(key, (String) value);
        return o;
    }

    private static JsonArray array(JsonObject o) {
        JsonArray a = new JsonArray();
        a.add(o);
        return a;
    }
}
