// Stands in for the app's backend (its maker's server, which cannot be had): a small HTTP server (the
// JDK's HttpServer and Gson) with in-memory state for one user, seeded from seed.json beside this file
// (read from the class path). It answers the calls of network.Api in the ResponseObject / ResponseList
// envelope and does each call's work from its input.
// Start: java -cp target/classes:<gson jar> backend.BackendServer [port]  (8085 by default, the port
// of the app's api_base_url); in-process: BackendServer.start(port) ... stop().
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class BackendServer {
    private static final DateTimeFormatter ISO =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);
    private static final DateTimeFormatter PLAIN =
            DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneOffset.UTC);

    private final HttpServer http;
    private final JsonObject seed;
    private final Gson gson = new Gson();
    private final Random random = new Random();
    private int nextId = 1;

    // The user's state: lines, subscription, credits, messages and calls
    private final List<Line> lines = new ArrayList<>();
    private JsonObject plan;
    private String subscriptionId, transactionId, subscribedAt, expiresAt;
    private int credits;
    private final List<Map<String, Object>> packagesBought = new ArrayList<>();
    private final Set<String> purchaseTokens = new HashSet<>();
    private final Map<String, Conversation> conversations = new LinkedHashMap<>();
    private final List<Message> messages = new ArrayList<>();
    private final List<Map<String, Object>> calls = new ArrayList<>();

    private static final class Line { String id, number, countryId, areaId, name, createdAt; int typeId; boolean selected; }
    private static final class Conversation { String id, lineId, foreign, lastMessage, updatedAt; boolean read; }
    private static final class Message { String id, conversationId, from, to, body, createdAt; }
    private record Reply(Object data, String message) { }

    /** A refused call: status is the HTTP status, code the envelope's code (40: the line may not do this). */
    private static final class Refusal extends RuntimeException {
        final int status, code;

        Refusal(int status, int code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    private BackendServer(int port) throws IOException {
        try (Reader reader = new InputStreamReader(BackendServer.class.getResourceAsStream("seed.json"), UTF_8)) {
            seed = JsonParser.parseReader(reader).getAsJsonObject();
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8085;
        start(port);
        System.out.println("Stub backend on http://127.0.0.1:" + port + "/");
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        Map<String, Object> envelope;
        try {
            String path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            Reply reply = route(exchange.getRequestMethod() + " " + path, params(exchange));
            envelope = obj("success", true, "message", reply.message(), "data", reply.data(), "code", 0);
        } catch (Refusal refusal) {
            status = refusal.status;
            envelope = obj("success", false, "message", refusal.getMessage(), "code", refusal.code);
        } catch (RuntimeException e) {
            status = 400;
            envelope = obj("success", false, "message", "Bad request: " + e, "code", 0);
        }
        byte[] body = gson.toJson(envelope).getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Reply route(String call, Map<String, String> in) {
        if (call.matches("GET countries/[^/]+/number-types")) return ok(numberTypes(country(call.split("/")[1])));
        return switch (call) {
            case "GET countries" -> ok(obj("main_countries", countries(true), "other_countries", countries(false)));
            case "GET areas" -> ok(areas(in));
            case "GET numbers/available" -> ok(availableNumbers(in));
            case "GET plans", "GET plans/cached" -> ok(obj("plans", plans(country(in.get("country_id")), num(in, "phone_type_id")),
                    "offering_identifier", str(seed, "plan_offering")));
            case "GET plans/geo" -> ok(onboarding(country(in.get("country_id"))));
            case "GET plans/onboarding" -> ok(onboarding(countryByCode(in.get("country_code"))));
            case "POST subscribe" -> ok(subscribe(in), "Subscribed");
            case "POST numbers/buy" -> ok(buyNumber(in), "Number added");
            case "GET numbers" -> ok(numbersByCountry());
            case "POST numbers/rename" -> ok(rename(in), "Number renamed");
            case "POST numbers/select" -> ok(select(in), "Default number changed");
            case "POST numbers/delete" -> ok(deleteNumber(in), "Number deleted");
            case "GET subscriptions" -> ok(subscriptions());
            case "GET settings" -> ok(settings());
            case "GET packages" -> ok(obj("packages", seed.getAsJsonArray("packages"), "offering_identifier", str(seed, "credit_offering")));
            case "POST packages/purchase" -> ok(purchasePackage(in), "Credits added");
            case "GET conversations" -> ok(conversationList());
            case "POST conversations/delete" -> ok(deleteConversation(in), "Conversation deleted");
            case "GET messages" -> ok(conversationMessages(in));
            case "GET messages/status" -> ok(sendStatus(in));
            case "POST messages/send" -> ok(sendMessage(in), "Message sent");
            case "POST messages/delete" -> ok(deleteMessage(in), "Message deleted");
            case "GET calls/token" -> ok(obj("token", "token-" + requireLine().id + "-" + UUID.randomUUID()));
            case "GET calls/status" -> ok(callStatus(in));
            case "GET calls" -> ok(obj("has_credits", credits > 0, "should_display_custom_review", false,
                    "calls", newestFirst(calls)));
            default -> throw new Refusal(404, 0, "No such call: " + call);
        };
    }

    // Onboarding: countries, number types, areas, numbers, plans

    private List<Object> countries(boolean main) {
        List<Object> out = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("countries")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("main").getAsBoolean() != main) continue;
            String caps = c.getAsJsonArray("capabilities").toString();
            out.add(obj("id", str(c, "id"), "name", str(c, "name"), "code", str(c, "code"), "flag_url", str(c, "flag"),
                    "dialing_code", str(c, "dialing_code"), "available", true, "has_areas", c.get("has_areas").getAsBoolean(),
                    "multiMedia", caps.contains("Media"), "text", caps.contains("SMS"), "voice", caps.contains("Voice"),
                    "capabilities", c.getAsJsonArray("capabilities")));
        }
        return out;
    }

    private List<Object> numberTypes(JsonObject country) {
        List<Object> out = new ArrayList<>();
        for (JsonElement t : country.getAsJsonArray("types")) {
            int id = t.getAsJsonObject().get("id").getAsInt();
            out.add(obj("id", id, "type", typeName(id), "dialing_code", str(country, "dialing_code")));
        }
        return out;
    }

    private Map<String, Object> areas(Map<String, String> in) {
        JsonObject country = country(in.get("country_id"));
        int typeId = num(in, "phone_type_id");
        type(country, typeId);
        List<Object> areas = new ArrayList<>();
        for (JsonElement e : country.getAsJsonArray("areas")) {
            JsonObject a = e.getAsJsonObject();
            areas.add(obj("id", str(a, "id"), "code", a.get("code").getAsInt(), "name", str(a, "name"),
                    "dialing_code", str(country, "dialing_code") + " " + a.get("code").getAsInt(), "available", true));
        }
        return obj("areas", areas, "number_details", numberDetails(country, typeId));
    }

    /** The country's pool number for this type, while nobody holds it. */
    private Map<String, Object> numberDetails(JsonObject country, int typeId) {
        JsonObject pool = country.has("pool") ? country.getAsJsonObject("pool") : null;
        boolean free = pool != null && pool.get("phone_type_id").getAsInt() == typeId && !taken(str(pool, "number"));
        return obj("is_from_pool", free, "number", free ? str(pool, "number") : "", "phone_type_id", String.valueOf(typeId),
                "country_id", str(country, "id"), "offer_text", free ? str(pool, "offer_text") : "");
    }

    private Map<String, Object> availableNumbers(Map<String, String> in) {
        JsonObject country = country(in.get("country_id"));
        int typeId = num(in, "phone_type_id");
        JsonObject type = type(country, typeId);
        String prefix = str(type, "prefix");
        JsonObject area = null;
        if (prefix.contains("{area}")) {
            area = area(country, in.getOrDefault("area_id", ""));
            prefix = prefix.replace("{area}", String.valueOf(area.get("code").getAsInt()));
        }
        String caps = country.getAsJsonArray("capabilities").toString();
        Set<String> numbers = new HashSet<>();
        List<Object> out = new ArrayList<>();
        while (out.size() < 10) {
            StringBuilder number = new StringBuilder(prefix);
            for (int i = 0; i < type.get("digits").getAsInt(); i++) number.append(random.nextInt(10));
            if (taken(number.toString()) || !numbers.add(number.toString())) continue;
            out.add(obj("capabilities", obj("MMS", caps.contains("Media"), "SMS", caps.contains("SMS"), "voice", caps.contains("Voice")),
                    "friendly_name", friendly(number.toString()), "iso_country", str(country, "code"),
                    "locality", area == null ? null : str(area, "name"), "phone_number", number.toString()));
        }
        return obj("availableNumbers", out, "number_details", numberDetails(country, typeId));
    }

    /** Every plan template of the seed, offered for this country and number type. */
    private List<Object> plans(JsonObject country, int typeId) {
        type(country, typeId);
        List<Object> out = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("plans")) out.add(planJson(country, typeId, e.getAsJsonObject()));
        return out;
    }

    private Map<String, Object> planJson(JsonObject country, int typeId, JsonObject p) {
        return obj("id", str(country, "code") + "-" + typeId + "-" + str(p, "key"), "name", str(p, "name"),
                "description", p.get("credits").getAsInt() + " credits every " + p.get("duration").getAsInt() + " days",
                "product_id", str(p, "product_id"), "credits", p.get("credits").getAsInt(), "duration", p.get("duration").getAsInt(),
                "is_favorite", p.get("is_favorite").getAsBoolean(), "plan_type", str(p, "plan_type"), "phone_type", typeName(typeId),
                "price", str(p, "price"), "has_free_trial", p.get("has_free_trial").getAsBoolean() && plan == null && subscriptionId == null,
                "country_id", str(country, "id"), "phone_type_id", typeId);
    }

    /** A plan id is "<country code>-<number type id>-<plan key>". */
    private JsonObject plan(String id) {
        String[] parts = id == null ? new String[0] : id.split("-", 3);
        if (parts.length == 3) {
            JsonObject country = countryByCode(parts[0]);
            for (JsonElement e : seed.getAsJsonArray("plans")) {
                if (str(e.getAsJsonObject(), "key").equals(parts[2])) {
                    return gson.toJsonTree(planJson(country, Integer.parseInt(parts[1]), e.getAsJsonObject())).getAsJsonObject();
                }
            }
        }
        throw new Refusal(404, 0, "Unknown plan " + id);
    }

    /** Plans for an onboarding case that offers a number: the pool number, else a new one of the first type. */
    private Map<String, Object> onboarding(JsonObject country) {
        int typeId = country.getAsJsonArray("types").get(0).getAsJsonObject().get("id").getAsInt();
        Map<String, Object> details = numberDetails(country, typeId);
        String number = (String) details.get("number");
        if (number.isEmpty()) {
            JsonObject area = country.getAsJsonArray("areas").isEmpty() ? null : country.getAsJsonArray("areas").get(0).getAsJsonObject();
            Map<String, String> in = stringMap("country_id", str(country, "id"), "phone_type_id", String.valueOf(typeId),
                    "area_id", area == null ? "" : str(area, "id"));
            number = (String) ((Map<?, ?>) ((List<?>) availableNumbers(in).get("availableNumbers")).get(0)).get("phone_number");
        }
        return obj("phone", number, "phone_type_id", typeId, "phone_type", typeName(typeId), "country_id", str(country, "id"),
                "country_code", str(country, "code"), "country_name", str(country, "name"), "has_used_free_trial", subscriptionId != null,
                "offering_identifier", str(seed, "plan_offering"), "is_from_pool", details.get("is_from_pool"),
                "offer_text", details.get("offer_text"), "plans", plans(country, typeId));
    }

    private Map<String, Object> subscribe(Map<String, String> in) {
        JsonObject chosen = plan(in.get("plan_id"));
        Line line = addLine(chosen, in);
        lines.forEach(l -> l.selected = l == line);
        plan = chosen;
        subscriptionId = "sub-" + nextId++;
        transactionId = in.get("transaction_id");
        Instant now = Instant.now();
        subscribedAt = ISO.format(now);
        expiresAt = PLAIN.format(now.plus(chosen.get("duration").getAsInt(), ChronoUnit.DAYS));
        credits += chosen.get("credits").getAsInt();
        List<Object> phones = new ArrayList<>();
        for (Line l : lines) {
            List<Object> caps = new ArrayList<>();
            country(l.countryId).getAsJsonArray("capabilities").forEach(c -> caps.add(obj("name", c.getAsString())));
            phones.add(obj("area_id", l.areaId, "capabilities", caps, "country_id", l.countryId, "created_at", l.createdAt,
                    "current", l.selected, "friendly_name", friendly(l.number), "id", l.id, "name", l.name, "number", l.number,
                    "phone_type_id", l.typeId, "sid", "PN" + l.id));
        }
        return obj("active", true, "created_at", subscribedAt, "expires_at", expiresAt, "phones", phones,
                "plan_id", str(plan, "id"), "product_id", str(plan, "product_id"), "remaining_credits", credits,
                "subscription_id", subscriptionId, "subscription_type", str(plan, "plan_type"), "transaction_id", transactionId);
    }

    // The user's lines

    private Line addLine(JsonObject plan, Map<String, String> in) {
        String number = in.get("phone_number");
        if (number == null || number.isBlank()) throw new Refusal(400, 0, "Choose a number");
        if (taken(number)) throw new Refusal(409, 0, "The number " + number + " is taken");
        String areaId = in.getOrDefault("area_id", "");
        if (!areaId.isEmpty()) area(country(str(plan, "country_id")), areaId);
        Line line = new Line();
        line.id = String.valueOf(nextId++);
        line.number = number;
        line.countryId = str(plan, "country_id");
        line.typeId = plan.get("phone_type_id").getAsInt();
        line.areaId = areaId.isEmpty() ? null : areaId;
        line.name = "Line " + (lines.size() + 1);
        line.createdAt = ISO.format(Instant.now());
        lines.add(line);
        return line;
    }

    private Map<String, Object> buyNumber(Map<String, String> in) {
        requireSubscription();
        addLine(plan(in.get("plan_id")), in);
        return obj("numbers", obj("by_phone", numbersByCountry()));
    }

    private List<Object> numbersByCountry() {
        Map<String, List<Line>> byCountry = new LinkedHashMap<>();
        lines.forEach(l -> byCountry.computeIfAbsent(l.countryId, k -> new ArrayList<>()).add(l));
        List<Object> out = new ArrayList<>();
        byCountry.forEach((countryId, countryLines) -> {
            JsonObject country = country(countryId);
            List<Object> phones = new ArrayList<>();
            countryLines.forEach(l -> phones.add(obj("current", l.selected, "friendly_name", friendly(l.number), "id", l.id,
                    "name", l.name, "number", l.number, "type", typeName(l.typeId))));
            out.add(obj("id", countryId, "country", str(country, "code"), "country_flag", str(country, "flag"),
                    "lines", countryLines.size(), "phone_type", typeName(countryLines.get(0).typeId),
                    "offering_identifier", str(seed, "plan_offering"),
                    "downgrade_to_product_id", plan == null ? "" : str(plan, "product_id"), "phones", phones));
        });
        return out;
    }

    private Map<String, Object> rename(Map<String, String> in) {
        Line line = line(in.get("phone"));
        String name = in.getOrDefault("name", "").trim();
        if (name.isEmpty()) throw new Refusal(400, 0, "The name cannot be empty");
        line.name = name;
        return obj("id", line.id, "name", line.name);
    }

    private Map<String, Object> select(Map<String, String> in) {
        Line line = line(in.get("phone"));
        lines.forEach(l -> l.selected = l == line);
        return obj("id", line.id, "number", line.number);
    }

    private Map<String, Object> deleteNumber(Map<String, String> in) {
        Line line = line(in.get("phone"));
        lines.remove(line);
        if (line.selected && !lines.isEmpty()) lines.get(0).selected = true;
        return obj("id", line.id, "number", line.number, "remaining_lines", lines.size());
    }

    // Subscription, settings, credits

    /** One entry per country the user has lines in, with the plans to switch between. */
    private List<Object> subscriptions() {
        List<Object> out = new ArrayList<>();
        if (plan == null) return out;
        Map<String, List<Line>> byCountry = new LinkedHashMap<>();
        lines.forEach(l -> byCountry.computeIfAbsent(l.countryId, k -> new ArrayList<>()).add(l));
        byCountry.forEach((countryId, countryLines) -> {
            JsonObject country = country(countryId);
            List<Object> phones = new ArrayList<>();
            countryLines.forEach(l -> phones.add(l.number + " \u2022 " + typeName(l.typeId)));
            List<Object> plans = new ArrayList<>();
            for (Object o : plans(country, countryLines.get(0).typeId)) {
                Map<?, ?> p = (Map<?, ?>) o;
                boolean subscribed = p.get("product_id").equals(str(plan, "product_id"));
                plans.add(obj("id", p.get("id"), "plan_type", p.get("plan_type"), "description", p.get("description"),
                        "product_id", p.get("product_id"), "renews_at", subscribed ? expiresAt : null, "subscribed", subscribed));
            }
            out.add(obj("country", str(country, "name"), "country_flag", str(country, "flag"), "phones", phones,
                    "offering_identifier", str(seed, "plan_offering"), "plans", plans));
        });
        return out;
    }

    private Map<String, Object> settings() {
        requireSubscription();
        JsonObject country = country(str(plan, "country_id"));
        Line selected = lines.stream().filter(l -> l.selected).findFirst().orElse(null);
        Object phone = null;
        if (selected != null) {
            JsonObject area = selected.areaId == null ? null : area(country(selected.countryId), selected.areaId);
            phone = obj("id", selected.id, "number", selected.number, "name", selected.name, "area_id", selected.areaId,
                    "area_name", area == null ? null : str(area, "name"));
        }
        return obj("plan", obj("plan_type", str(plan, "plan_type"), "lines", lines.size(), "country", str(country, "name"),
                        "country_id", str(country, "id"), "phone_type", str(plan, "phone_type"),
                        "phone_type_id", plan.get("phone_type_id").getAsInt()),
                "subscription", obj("remaining_credits", credits, "expires_at", expiresAt,
                        "human_readable_description", str(plan, "name") + " plan: " + str(plan, "description")),
                "phone", phone);
    }

    private Map<String, Object> purchasePackage(Map<String, String> in) {
        requireSubscription();
        JsonObject pack = null;
        for (JsonElement e : seed.getAsJsonArray("packages")) {
            if (str(e.getAsJsonObject(), "id").equals(in.get("package_id"))) pack = e.getAsJsonObject();
        }
        if (pack == null) throw new Refusal(404, 0, "Unknown package " + in.get("package_id"));
        String token = in.get("purchase_token");
        if (token != null && !purchaseTokens.add(token)) throw new Refusal(409, 0, "This purchase is already registered");
        credits += pack.get("credits").getAsInt();
        packagesBought.add(obj("best_value", pack.get("best_value").getAsBoolean(), "credits", pack.get("credits").getAsInt(),
                "description", str(pack, "name"), "id", str(pack, "id"), "name", str(pack, "name"), "os_type", 1,
                "price", "", "product_id", str(pack, "product_id")));
        return obj("active", true, "additional_packages", packagesBought, "expires_at", expiresAt,
                "human_readable_description", str(plan, "name") + " plan with " + credits + " credits", "id", subscriptionId,
                "remaining_credits", credits, "subscription_type", str(plan, "plan_type"),
                "transaction_id", in.getOrDefault("order_id", ""), "user_id", "user-1");
    }

    // Messages

    private Map<String, Object> conversationList() {
        List<Object> out = new ArrayList<>();
        conversations.values().stream().sorted(Comparator.comparing((Conversation c) -> c.updatedAt).reversed()).forEach(c -> {
            Line line = lines.stream().filter(l -> l.id.equals(c.lineId)).findFirst().orElse(null);
            out.add(obj("id", c.id, "foreign_number", c.foreign, "phone_id", c.lineId, "phone_name", line == null ? "" : line.name,
                    "last_message", c.lastMessage, "updated_at", c.updatedAt, "read", c.read, "missed", false, "onboarding", false));
        });
        return obj("has_credits", credits > 0, "conversations", out);
    }

    private String deleteConversation(Map<String, String> in) {
        Conversation conversation = conversations.values().stream().filter(c -> c.id.equals(in.get("id"))).findFirst()
                .orElseThrow(() -> new Refusal(404, 0, "Unknown conversation"));
        conversations.values().remove(conversation);
        messages.removeIf(m -> m.conversationId.equals(conversation.id));
        return conversation.id;
    }

    private List<Object> conversationMessages(Map<String, String> in) {
        Conversation conversation = conversations.get(line(in.get("phone_id")).id + " " + in.get("phone_number"));
        List<Object> out = new ArrayList<>();
        if (conversation == null) return out;
        conversation.read = true;
        messages.stream().filter(m -> m.conversationId.equals(conversation.id)).forEach(m -> out.add(obj("body", m.body,
                "conversation_id", m.conversationId, "created_at", m.createdAt, "from", m.from, "id", m.id, "status", "delivered",
                "to", m.to)));
        return out;
    }

    /** A line may text while the subscription runs and credits remain. */
    private Map<String, Object> sendStatus(Map<String, String> in) {
        line(in.get("phone_id"));
        requireSubscription();
        if (credits < seed.get("message_credits").getAsInt()) throw new Refusal(200, 40, "You have no credits left to send messages");
        return obj("can_send", true, "remaining_credits", credits);
    }

    private Map<String, Object> sendMessage(Map<String, String> in) {
        Line line = line(in.get("phone_id"));
        String to = in.get("phone_number"), body = in.get("body");
        if (to == null || to.isBlank() || body == null || body.isBlank()) throw new Refusal(400, 0, "A message needs a number and a text");
        sendStatus(in);
        credits -= seed.get("message_credits").getAsInt();
        Conversation conversation = conversations.computeIfAbsent(line.id + " " + to, k -> new Conversation());
        if (conversation.id == null) {
            conversation.id = "conv-" + nextId++;
            conversation.lineId = line.id;
            conversation.foreign = to;
        }
        Message message = new Message();
        Instant now = Instant.now();
        message.id = "msg-" + nextId++;
        message.conversationId = conversation.id;
        message.from = line.number;
        message.to = to;
        message.body = body;
        message.createdAt = ISO.format(now);
        messages.add(message);
        conversation.lastMessage = body;
        conversation.updatedAt = message.createdAt;
        conversation.read = true;
        Map<String, Object> date = obj("date", PLAIN.format(now) + ".000000", "timezone", "UTC", "timezone_type", 3);
        return obj("accountSid", "AC-stub", "apiVersion", "2010-04-01", "body", body, "dateCreated", date, "dateSent", date,
                "dateUpdated", date, "direction", "outbound-api", "from", line.number, "numMedia", "0", "numSegments", "1",
                "priceUnit", "USD", "sid", message.id, "status", "sent", "subresourceUris", obj("feedback", "", "media", ""),
                "to", to, "uri", "/messages/" + message.id);
    }

    private String deleteMessage(Map<String, String> in) {
        Message message = messages.stream().filter(m -> m.id.equals(in.get("id"))).findFirst()
                .orElseThrow(() -> new Refusal(404, 0, "Unknown message"));
        messages.remove(message);
        conversations.values().stream().filter(c -> c.id.equals(message.conversationId)).forEach(c -> c.lastMessage =
                messages.stream().filter(m -> m.conversationId.equals(c.id)).reduce((a, b) -> b).map(m -> m.body).orElse(null));
        return message.id;
    }

    // Calls

    /** A call is allowed while credits remain; an allowed call is charged and recorded for recent calls. */
    private Map<String, Object> callStatus(Map<String, String> in) {
        Line line = line(in.get("from_phone_id"));
        String to = in.get("to");
        if (to == null || to.isBlank()) throw new Refusal(400, 0, "Whom to call?");
        int price = seed.get("call_credits").getAsInt();
        boolean voice = country(line.countryId).getAsJsonArray("capabilities").toString().contains("Voice");
        boolean allowed = plan != null && voice && credits >= price;
        if (allowed) {
            credits -= price;
            String now = ISO.format(Instant.now());
            calls.add(obj("charged", true, "created_at", now, "direction", "outbound", "from", line.number, "id", "call-" + nextId++,
                    "phone_id", line.id, "price", seed.get("call_price").getAsString(), "price_credits", price, "sid", "CA" + nextId,
                    "start_time", now, "status", "completed", "to", to, "updated_at", now,
                    "from_country", str(country(line.countryId), "code"), "missed", false, "phone_name", line.name));
        }
        return obj("call_price", seed.get("call_price").getAsDouble(), "call_price_credits", price, "can_make_call", allowed,
                "error_message", allowed ? null : !voice ? "This number cannot make calls" : "You have no credits left for calls",
                "has_voice_capability", voice, "remaining_minutes", credits / price, "user_remaining_credits", credits);
    }

    // Look-ups

    private void requireSubscription() {
        if (plan == null) throw new Refusal(200, 40, "You have no active subscription");
    }

    private Line requireLine() {
        return lines.stream().filter(l -> l.selected).findFirst()
                .orElseThrow(() -> new Refusal(200, 40, "You have no number yet"));
    }

    private Line line(String id) {
        return lines.stream().filter(l -> l.id.equals(id)).findFirst().orElseThrow(() -> new Refusal(404, 0, "Unknown number " + id));
    }

    private boolean taken(String number) {
        return lines.stream().anyMatch(l -> l.number.equals(number));
    }

    private JsonObject country(String id) {
        for (JsonElement e : seed.getAsJsonArray("countries")) {
            if (str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        }
        throw new Refusal(404, 0, "Unknown country " + id);
    }

    private JsonObject countryByCode(String code) {
        for (JsonElement e : seed.getAsJsonArray("countries")) {
            if (str(e.getAsJsonObject(), "code").equalsIgnoreCase(code)) return e.getAsJsonObject();
        }
        throw new Refusal(404, 0, "Unknown country " + code);
    }

    private JsonObject type(JsonObject country, int typeId) {
        for (JsonElement e : country.getAsJsonArray("types")) {
            if (e.getAsJsonObject().get("id").getAsInt() == typeId) return e.getAsJsonObject();
        }
        throw new Refusal(404, 0, str(country, "name") + " has no " + typeName(typeId) + " numbers");
    }

    private JsonObject area(JsonObject country, String areaId) {
        for (JsonElement e : country.getAsJsonArray("areas")) {
            if (str(e.getAsJsonObject(), "id").equals(areaId)) return e.getAsJsonObject();
        }
        throw new Refusal(404, 0, "Unknown area " + areaId);
    }

    private String typeName(int typeId) {
        for (JsonElement e : seed.getAsJsonArray("number_types")) {
            if (e.getAsJsonObject().get("id").getAsInt() == typeId) return str(e.getAsJsonObject(), "type");
        }
        throw new Refusal(404, 0, "Unknown number type " + typeId);
    }

    private static List<Object> newestFirst(List<? extends Object> items) {
        List<Object> out = new ArrayList<>(items);
        Collections.reverse(out);
        return out;
    }

    private static String friendly(String number) {
        return number.startsWith("+1") && number.length() == 12
                ? "(" + number.substring(2, 5) + ") " + number.substring(5, 8) + "-" + number.substring(8) : number;
    }

    // Plumbing

    private static Reply ok(Object data) {
        return new Reply(data, "OK");
    }

    private static Reply ok(Object data, String message) {
        return new Reply(data, message);
    }

    private static String str(JsonObject o, String key) {
        return o.get(key).getAsString();
    }

    private static int num(Map<String, String> in, String key) {
        return Integer.parseInt(in.getOrDefault(key, "0"));
    }

    private static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    private static Map<String, String> stringMap(String... keysAndValues) {
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put(keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    /** The query's parameters and, for a form POST, the body's. */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> in = new LinkedHashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        String body = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
        for (String part : ((query == null ? "" : query) + "&" + body).split("&")) {
            if (part.isEmpty()) continue;
            String[] kv = part.split("=", 2);
            in.put(URLDecoder.decode(kv[0], UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], UTF_8) : "");
        }
        return in;
    }
}
