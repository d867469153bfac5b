// Stand-in for the app's backend, which can't be had here: a small HTTP server (JDK
// com.sun.net.httpserver + Gson) that answers every endpoint of app.api.ApiService, plus the
// geo-IP "GET /json", for the primary, secondary and geo-IP hosts alike (their paths don't
// collide), with in-memory state seeded from seed.json (classpath resource "standin/seed.json").
// Nothing is persisted: every start() begins again from the seed. Bound to 127.0.0.1 only.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StandInBackend {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final DateTimeFormatter TS = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final int TOKEN_TTL_SECONDS = 86400;
    private static final int MAX_LOGIN_ATTEMPTS = 3;
    private static final double VAT_RATE = 0.16;
    private static final double MPESA_LIMIT = 250000;
    // The app's device-login password is AES/CBC/PKCS5 of "deviceId;timestamp" under these
    // values (app/storage/AesCipher.java); the stand-in decrypts it to check the device id.
    private static final String AES_KEY = "AES_KEY_PLACEHLD";
    private static final String AES_IV = "AES_IV_PLACEHLDR";

    private final HttpServer server;
    private final ExecutorService executor;
    private final Object lock = new Object();
    private final SecureRandom random = new SecureRandom();
    private final List<Route> routes = new ArrayList<>();

    // ---- in-memory state (guarded by lock) ----
    private JsonObject country;
    private final Map<String, Region> regions = new LinkedHashMap<>();
    private final Map<String, Loc> locations = new LinkedHashMap<>();
    private final Map<String, Customer> customers = new LinkedHashMap<>();
    private final Map<String, Product> products = new LinkedHashMap<>();
    private final List<Promotion> promotions = new ArrayList<>();
    private final List<String> cancellationReasons = new ArrayList<>();
    private JsonObject supportContacts;
    private final Map<String, Contract> contracts = new LinkedHashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, Beneficiary> beneficiaries = new LinkedHashMap<>();
    private final Map<String, Token> tokens = new HashMap<>();
    private final Map<String, String> sms = new HashMap<>();
    private int orderSeq = 100400;

    private StandInBackend(int port) throws IOException {
        loadSeed();
        registerRoutes();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByAddress(new byte[]{127, 0, 0, 1}), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-http");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    // =====================================================================================
    // Public API
    // =====================================================================================

    /** Starts a server on 127.0.0.1 (port 0 = any free port) and returns it running. */
    public static StandInBackend start(int port) {
        try {
            return new StandInBackend(port);
        } catch (IOException e) {
            throw new IllegalStateException("stand-in backend could not start: " + e.getMessage(), e);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Text of the last SMS "sent" to this phone (any of 07.., 2547.., +2547.. forms), or null. */
    public String lastSms(String phone) {
        synchronized (lock) {
            return sms.get(normPhone(phone));
        }
    }

    /** The push token last sent for this customer and how many updates brought it, e.g. "t1 x1". */
    public String pushToken(String phone) {
        synchronized (lock) {
            Customer c = byPhone(phone);
            return c.firebaseToken + " x" + c.firebaseTokenUpdates;
        }
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        StandInBackend backend = start(port);
        System.out.println(backend.getBaseUrl());
        System.out.flush();
        while (true) {
            Thread.sleep(TimeUnit.HOURS.toMillis(1));
        }
    }

    // =====================================================================================
    // State types
    // =====================================================================================

    private static final class Region {
        String id, name, countryCode;
        boolean status;
        JsonObject currency;
        final List<Loc> locations = new ArrayList<>();
    }

    private static final class Loc {
        String id, name;
        Region region;
    }

    private static final class Pack {
        String id, name, description;
        int inner, outer, cases;
        boolean defaultPack, defaultSellable, sellable;

        int units() {
            return Math.max(1, inner) * Math.max(1, outer) * Math.max(1, cases);
        }
    }

    private static final class Product {
        String id, code, description, labelDescription, departmentId, departmentName, supplierName;
        double sellPrice, branchSellPrice;
        boolean status;
        final List<Pack> packs = new ArrayList<>();
        final Map<String, int[]> stock = new LinkedHashMap<>(); // region id -> {soh, reserved_stock}

        double unitPrice() {
            return branchSellPrice != 0 ? branchSellPrice : sellPrice;
        }

        Pack pack(String packId) {
            for (Pack p : packs) if (p.id.equals(packId)) return p;
            return null;
        }

        Pack defaultPack() {
            Pack found = null;
            for (Pack p : packs) {
                if (p.defaultPack) return p;
                if (p.sellable) found = p;
            }
            return found;
        }
    }

    private static final class Txn {
        String id, number, type, refType, date;
        double amount, prevBalance, profit;
    }

    private static final class Wallet {
        String id;
        double balance, credit, outstanding;
        final List<Txn> txns = new ArrayList<>(); // oldest first
    }

    private static final class Customer {
        String id, phone, pin, storeName, firstName, lastName, gender, email, code, landMark, language, locationName;
        Region region;
        Loc location;
        JsonObject currency;
        boolean walletEnabled;
        double creditLimit, amountThreshold, creditFeePerThreshold, openingBalance;
        int creditDays, delinquency, failedLogins;
        String firebaseToken;
        int firebaseTokenUpdates;
        final Wallet wallet = new Wallet();

        double availableCredit() {
            return Math.max(0, creditLimit - wallet.outstanding);
        }
    }

    private static final class Promotion {
        String id, code, description;
        boolean status, approved, active;
        final Set<String> regionIds = new LinkedHashSet<>();
        JsonObject discount;
        final List<JsonObject> attributes = new ArrayList<>(); // seed form: product_id, product_package_id, ...
    }

    private static final class Contract {
        String id, customerId, state, createdAt;
        double creditLimit;
    }

    private static final class Line {
        String id;
        Product product;
        Pack pack;
        int quantity;
        double packPrice, discount;
        String promoCode;

        int units() {
            return quantity * pack.units();
        }
    }

    private static final class Order {
        String id, number, createdAt, scheduledDeliveryTime, deliveredAt, loadingStatus, deliveryNoteNumber,
                invoiceNumber, esdSignature, promoCode, cancellationReason, source, deliveryCode, bookedThrough, bookedBy;
        Customer customer;
        Region region;
        List<Line> lines = new ArrayList<>();
        double gross, discount, net, tax, walletPaid, creditUsed, lat, lon;
        boolean walletPay, wantsCredit, creditFeePaid, cancelled;
        int creditFee, otpCount;

        boolean delivered() {
            return deliveredAt != null;
        }

        boolean active() {
            return !cancelled && !delivered();
        }
    }

    private static final class BenProduct {
        String id, description, code;
        double price, costPrice, maxAllowed;
        JsonObject pack, packaging;

        int packUnits() {
            int i = Math.max(1, intOf(packaging, "inner_count", 1));
            int o = Math.max(1, intOf(packaging, "outer_count", 1));
            int c = Math.max(1, intOf(packaging, "case_count", 1));
            return i * o * c;
        }
    }

    private static final class Pending {
        String code, customerId;
        Map<String, Double> quantities = new LinkedHashMap<>();
    }

    private static final class Beneficiary {
        String id, phone, name;
        double balance;
        final List<BenProduct> products = new ArrayList<>();
        Pending pending;

        BenProduct product(String productId) {
            for (BenProduct p : products) if (p.id.equals(productId)) return p;
            return null;
        }
    }

    private static final class Token {
        String value;
        boolean user;
        String customerId, deviceId;
        long expiresAtMillis;
    }

    // =====================================================================================
    // Seed
    // =====================================================================================

    private void loadSeed() throws IOException {
        InputStream in = StandInBackend.class.getClassLoader().getResourceAsStream("standin/seed.json");
        if (in == null) throw new IOException("classpath resource standin/seed.json not found");
        JsonObject seed;
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            seed = GSON.fromJson(reader, JsonObject.class);
        }
        country = seed.getAsJsonObject("country");
        for (JsonElement e : seed.getAsJsonArray("regions")) {
            JsonObject o = e.getAsJsonObject();
            Region r = new Region();
            r.id = str(o, "id");
            r.name = str(o, "name");
            r.countryCode = str(o, "country_code");
            r.status = boolOf(o, "status", true);
            r.currency = o.getAsJsonObject("currency");
            for (JsonElement le : o.getAsJsonArray("organization_locations")) {
                Loc l = new Loc();
                l.id = str(le.getAsJsonObject(), "id");
                l.name = str(le.getAsJsonObject(), "name");
                l.region = r;
                r.locations.add(l);
                locations.put(l.id, l);
            }
            regions.put(r.id, r);
        }
        for (JsonElement e : seed.getAsJsonArray("products")) {
            JsonObject o = e.getAsJsonObject();
            Product p = new Product();
            p.id = str(o, "id");
            p.code = str(o, "code");
            p.description = str(o, "description");
            p.labelDescription = str(o, "label_description");
            p.departmentId = str(o, "department_id");
            p.departmentName = str(o, "department_name");
            p.supplierName = str(o, "supplier_name");
            p.sellPrice = numOf(o, "sell_price", 0);
            p.branchSellPrice = numOf(o, "branch_sell_price", 0);
            p.status = boolOf(o, "status", true);
            for (JsonElement pe : o.getAsJsonArray("product_packages")) p.packs.add(parsePack(pe.getAsJsonObject()));
            for (Map.Entry<String, JsonElement> s : o.getAsJsonObject("stock").entrySet()) {
                JsonObject so = s.getValue().getAsJsonObject();
                p.stock.put(s.getKey(), new int[]{intOf(so, "soh", 0), intOf(so, "reserved_stock", 0)});
            }
            products.put(p.id, p);
        }
        for (JsonElement e : seed.getAsJsonArray("promotions")) {
            JsonObject o = e.getAsJsonObject();
            Promotion pr = new Promotion();
            pr.id = str(o, "id");
            pr.code = str(o, "promo_code");
            pr.description = str(o, "description");
            pr.status = boolOf(o, "status", true);
            pr.approved = boolOf(o, "approved", true);
            pr.active = boolOf(o, "active", true);
            for (JsonElement r : o.getAsJsonArray("region_ids")) pr.regionIds.add(r.getAsString());
            pr.discount = o.getAsJsonObject("promotion_discount");
            for (JsonElement a : o.getAsJsonArray("promotion_products_attributes")) pr.attributes.add(a.getAsJsonObject());
            promotions.add(pr);
        }
        for (JsonElement e : seed.getAsJsonArray("cancellation_reasons")) cancellationReasons.add(e.getAsString());
        supportContacts = seed.getAsJsonObject("support_contacts");
        for (JsonElement e : seed.getAsJsonArray("customers")) {
            JsonObject o = e.getAsJsonObject();
            Customer c = new Customer();
            c.id = str(o, "id");
            c.phone = normPhone(str(o, "phoneNumber"));
            c.pin = str(o, "pin");
            c.storeName = str(o, "storeName");
            c.firstName = str(o, "managerFirstName");
            c.lastName = str(o, "managerLastName");
            c.gender = str(o, "gender");
            c.email = str(o, "email");
            c.code = str(o, "code");
            c.region = regions.get(str(o.getAsJsonObject("region"), "id"));
            c.location = locations.get(str(o.getAsJsonObject("location"), "id"));
            c.locationName = str(o, "location_name");
            c.currency = o.getAsJsonObject("currency");
            c.walletEnabled = boolOf(o, "walletEnabled", true);
            c.delinquency = intOf(o, "delinquency", 0);
            JsonObject cp = o.getAsJsonObject("customerProfile");
            c.creditLimit = numOf(cp, "creditLimit", 0);
            c.amountThreshold = numOf(cp, "amountThreshold", 0);
            c.creditFeePerThreshold = numOf(cp, "creditFeePerThreshold", 0);
            c.creditDays = intOf(cp, "creditDays", 0);
            c.openingBalance = numOf(cp, "openingBalance", 0);
            JsonObject w = o.getAsJsonObject("wallet");
            c.wallet.id = str(w, "id");
            c.wallet.balance = numOf(w, "balance", 0);
            c.wallet.credit = numOf(w, "credit", 0);
            // The wallet's unallocated_amount is the one source of truth for outstanding credit.
            c.wallet.outstanding = numOf(w, "unallocated_amount", 0);
            for (JsonElement te : w.getAsJsonArray("transactions")) {
                JsonObject to = te.getAsJsonObject();
                Txn t = new Txn();
                t.id = str(to, "id");
                t.amount = numOf(to, "amount", 0);
                t.prevBalance = numOf(to, "prev_balance", 0);
                t.profit = numOf(to, "profit", 0);
                t.number = str(to, "number");
                t.type = str(to, "type");
                t.refType = str(to, "ref_type");
                t.date = str(to, "trans_date");
                c.wallet.txns.add(t);
            }
            customers.put(c.id, c);
        }
        for (JsonElement e : seed.getAsJsonArray("contracts")) {
            JsonObject o = e.getAsJsonObject();
            Contract k = new Contract();
            k.id = str(o, "id");
            k.customerId = str(o, "customer_id");
            k.state = str(o, "aasm_state");
            k.creditLimit = numOf(o, "credit_limit", 0);
            k.createdAt = str(o, "created_at");
            contracts.put(k.id, k);
        }
        for (JsonElement e : seed.getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            Order od = new Order();
            od.id = str(o, "id");
            od.number = str(o, "sales_order_number");
            od.customer = customers.get(str(o, "customer_id"));
            od.region = regions.get(str(o, "region_id"));
            od.createdAt = str(o, "created_at");
            od.scheduledDeliveryTime = str(o, "scheduled_delivery_time");
            od.deliveredAt = str(o, "delivered_at");
            od.loadingStatus = str(o, "loading_status");
            od.deliveryNoteNumber = str(o, "delivery_note_number");
            JsonObject inv = o.has("customer_invoice") && o.get("customer_invoice").isJsonObject() ? o.getAsJsonObject("customer_invoice") : null;
            if (inv != null) {
                od.invoiceNumber = str(inv, "invoice_number");
                od.esdSignature = str(inv, "esd_signature");
            }
            od.walletPay = boolOf(o, "wallet_pay", false);
            od.walletPaid = numOf(o, "wallet_pay_amount", 0);
            od.wantsCredit = boolOf(o, "wants_credit", false);
            od.creditFeePaid = boolOf(o, "paid_credit_fee", false);
            od.creditFee = intOf(o, "credit_fee", 0);
            od.discount = numOf(o, "total_discount", 0);
            od.otpCount = intOf(o, "otp_count", 0);
            od.source = "mobile_app";
            od.bookedThrough = "customer";
            od.bookedBy = od.customer.id;
            od.deliveryCode = code4();
            for (JsonElement ie : o.getAsJsonArray("items")) {
                JsonObject io = ie.getAsJsonObject();
                Line l = new Line();
                l.id = uuid();
                l.product = products.get(str(io, "product_id"));
                l.pack = l.product.pack(str(io, "product_package_id"));
                l.quantity = intOf(io, "pack_quantity", 1);
                l.packPrice = round2(l.product.unitPrice() * l.pack.units());
                od.lines.add(l);
            }
            computeTotals(od);
            if (od.wantsCredit) od.creditUsed = round2(od.net - od.walletPaid);
            // reserved_stock in seed.json excludes the seeded active orders; reserve them now.
            if (od.active()) for (Line l : od.lines) l.product.stock.get(od.region.id)[1] += l.units();
            orders.put(od.id, od);
        }
        for (JsonElement e : seed.getAsJsonArray("beneficiaries")) {
            JsonObject o = e.getAsJsonObject();
            Beneficiary b = new Beneficiary();
            b.id = str(o, "id");
            b.phone = normPhone(str(o, "phone"));
            b.name = str(o, "name");
            b.balance = numOf(o, "balance", 0);
            for (JsonElement pe : o.getAsJsonArray("products")) {
                JsonObject po = pe.getAsJsonObject();
                BenProduct bp = new BenProduct();
                bp.id = str(po, "id");
                bp.description = str(po, "description");
                bp.code = str(po, "code");
                bp.price = numOf(po, "price", 0);
                bp.costPrice = numOf(po, "cost_price", 0);
                bp.maxAllowed = numOf(po, "max_allowed_quantity", 0);
                bp.pack = po.getAsJsonObject("pack");
                bp.packaging = po.getAsJsonObject("packaging");
                b.products.add(bp);
            }
            beneficiaries.put(b.id, b);
        }
    }

    private static Pack parsePack(JsonObject o) {
        Pack p = new Pack();
        p.id = str(o, "id");
        JsonObject d = o.has("product_pack_description") && o.get("product_pack_description").isJsonObject()
                ? o.getAsJsonObject("product_pack_description") : new JsonObject();
        p.name = str(d, "name");
        p.description = str(d, "description");
        p.inner = intOf(o, "inner_count", 1);
        p.outer = intOf(o, "outer_count", 1);
        p.cases = intOf(o, "case_count", 1);
        p.defaultPack = boolOf(o, "default_pack", false);
        p.defaultSellable = boolOf(o, "default_sellable", false);
        p.sellable = boolOf(o, "sellable", true);
        return p;
    }

    // =====================================================================================
    // HTTP plumbing
    // =====================================================================================

    private interface Handler {
        Object handle(Req r);
    }

    private static final class Route {
        final Set<String> methods;
        final Pattern pattern;
        final Handler handler;

        Route(String methods, String regex, Handler handler) {
            this.methods = new LinkedHashSet<>(Arrays.asList(methods.split(",")));
            this.pattern = Pattern.compile(regex);
            this.handler = handler;
        }
    }

    private static final class Reply {
        final int code;
        final JsonElement body;

        Reply(int code, JsonElement body) {
            this.code = code;
            this.body = body;
        }
    }

    private static final class ApiException extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;
        final JsonObject body;

        ApiException(int code, JsonObject body) {
            super(str(body, "error_description"));
            this.code = code;
            this.body = body;
        }
    }

    private static final class Req {
        String method, path, rawBody, authorization;
        Map<String, String> query = new HashMap<>();
        String[] groups;
        private JsonObject body;

        JsonObject body() {
            if (body == null) {
                if (rawBody == null || rawBody.trim().isEmpty()) {
                    body = new JsonObject();
                } else {
                    JsonElement e;
                    try {
                        e = GSON.fromJson(rawBody, JsonElement.class);
                    } catch (JsonParseException ex) {
                        throw fail(400, "request body is not valid JSON");
                    }
                    if (e == null || e.isJsonNull()) e = new JsonObject();
                    if (!e.isJsonObject()) throw fail(400, "request body must be a JSON object");
                    body = e.getAsJsonObject();
                }
            }
            return body;
        }

        String q(String name) {
            String v = query.get(name);
            return v == null || v.isEmpty() ? null : v;
        }
    }

    private void route(String methods, String regex, Handler h) {
        routes.add(new Route(methods, regex, h));
    }

    private void handle(HttpExchange ex) throws IOException {
        int code;
        JsonElement body;
        try {
            Req r = new Req();
            r.method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            String path = ex.getRequestURI().getRawPath();
            path = path == null || path.isEmpty() ? "/" : path;
            path = path.replaceAll("/{2,}", "/");
            if (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
            r.path = path;
            String rawQuery = ex.getRequestURI().getRawQuery();
            if (rawQuery != null) {
                for (String part : rawQuery.split("&")) {
                    if (part.isEmpty()) continue;
                    int eq = part.indexOf('=');
                    String k = decode(eq < 0 ? part : part.substring(0, eq));
                    String v = eq < 0 ? "" : decode(part.substring(eq + 1));
                    r.query.put(k, v);
                }
            }
            r.authorization = ex.getRequestHeaders().getFirst("Authorization");
            r.rawBody = readAll(ex.getRequestBody());
            Route matched = null;
            Set<String> allowed = new LinkedHashSet<>();
            for (Route rt : routes) {
                Matcher m = rt.pattern.matcher(path);
                if (!m.matches()) continue;
                allowed.addAll(rt.methods);
                if (rt.methods.contains(r.method)) {
                    matched = rt;
                    r.groups = new String[m.groupCount()];
                    for (int i = 0; i < m.groupCount(); i++) r.groups[i] = decode(m.group(i + 1));
                    break;
                }
            }
            if (matched == null && allowed.isEmpty()) throw fail(404, "no such endpoint: " + r.method + " " + path);
            if (matched == null) {
                ex.getResponseHeaders().set("Allow", String.join(", ", allowed));
                throw fail(405, "method " + r.method + " not allowed on " + path + "; use " + String.join(" or ", allowed));
            }
            Object result;
            synchronized (lock) {
                result = matched.handler.handle(r);
            }
            if (result instanceof Reply) {
                code = ((Reply) result).code;
                body = ((Reply) result).body;
            } else {
                code = 200;
                body = (JsonElement) result;
            }
        } catch (ApiException e) {
            code = e.code;
            body = e.body;
        } catch (RuntimeException e) {
            code = 500;
            body = err(500, "internal stand-in error: " + e);
        }
        byte[] bytes = GSON.toJson(body == null ? new JsonObject() : body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
        ex.close();
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /** Error body in the shape the app reads (ApiError / OperationResult / ApiResponse / ErrorDetail). */
    private static JsonObject err(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status_code", code);
        o.addProperty("successCode", code);
        o.addProperty("error_description", message);
        o.addProperty("errorDescription", message);
        o.addProperty("message", message);
        o.addProperty("server_message", message);
        o.addProperty("success", false);
        return o;
    }

    private static ApiException fail(int code, String message) {
        return new ApiException(code, err(code, message));
    }

    private static JsonObject ok(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status_code", 200);
        o.addProperty("successCode", 200);
        o.addProperty("success", true);
        o.addProperty("status", true);
        o.addProperty("message", message);
        o.addProperty("server_message", message);
        return o;
    }

    // ---- auth ----

    private Token token(Req r) {
        String h = r.authorization;
        if (h == null || h.trim().isEmpty()) throw fail(401, "missing Authorization header");
        h = h.trim();
        if (!h.regionMatches(true, 0, "Bearer ", 0, 7)) throw fail(401, "Authorization must be 'Bearer <token>'");
        String value = h.substring(7).trim();
        Token t = tokens.get(value);
        if (t == null) throw fail(401, "invalid or unknown access token");
        if (System.currentTimeMillis() > t.expiresAtMillis) {
            tokens.remove(value);
            throw fail(401, "access token has expired");
        }
        return t;
    }

    /** The customer of a user token; device tokens are refused. */
    private Customer user(Req r) {
        Token t = token(r);
        if (!t.user) throw fail(401, "this call needs a customer (user) token, not a device token");
        Customer c = customers.get(t.customerId);
        if (c == null) throw fail(401, "the token's customer no longer exists");
        return c;
    }

    private static void sameCustomer(Customer c, String claimedId) {
        if (claimedId != null && !claimedId.isEmpty() && !claimedId.equals(c.id))
            throw fail(403, "not allowed: customer " + claimedId + " is not the logged-in customer");
    }

    private Token issue(boolean user, String customerId, String deviceId) {
        byte[] b = new byte[24];
        random.nextBytes(b);
        Token t = new Token();
        t.value = (user ? "usr_" : "dev_") + Base64.getUrlEncoder().withoutPadding().encodeToString(b);
        t.user = user;
        t.customerId = customerId;
        t.deviceId = deviceId;
        t.expiresAtMillis = System.currentTimeMillis() + TOKEN_TTL_SECONDS * 1000L;
        tokens.put(t.value, t);
        return t;
    }

    private static JsonObject tokenEnvelope(Token t, boolean statusAsBoolean, String description) {
        JsonObject details = new JsonObject();
        details.addProperty("access_token", t.value);
        details.addProperty("ttl", TOKEN_TTL_SECONDS);
        JsonObject data = new JsonObject();
        data.add("token_details", details);
        JsonObject o = new JsonObject();
        o.add("data", data);
        if (statusAsBoolean) o.addProperty("status", true);
        else o.addProperty("status", "success");
        o.addProperty("successCode", "200");
        o.addProperty("successDescription", description);
        return o;
    }

    // =====================================================================================
    // Routes
    // =====================================================================================

    private void registerRoutes() {
        route("GET", "/json", this::geoIp);
        route("POST", "/security/auth/token", this::deviceToken);
        route("POST", "/security/auth/login", this::login);
        route("GET", "/security/verify/([^/]+)", this::verify);
        route("POST", "/security/verify_phone/([^/]+)", this::verifyPhone);
        route("POST", "/security/v1/update_token", this::updateToken);
        route("GET", "/common/v1/region", this::regionsList);
        route("GET", "/common/v1/customer/token-based", this::tokenCustomer);
        route("POST", "/crm/v1/customers", this::createCustomer);
        route("GET", "/crm/v1/customers/get_sw_representatives/([^/]+)", this::supportContacts);
        route("GET", "/crm/v1/credit_customer_contracts", this::contractsList);
        route("PATCH,PUT", "/crm/v1/credit_customer_contracts/accept/([^/]+)", this::acceptContract);
        route("GET", "/scm-ib/v1/products", this::productsList);
        route("GET", "/api/v1/promotions", this::promotionsList);
        route("GET", "/oms/sales_orders/cancellation_reasons", this::reasons);
        route("PATCH,PUT", "/oms/sales_orders/deactivate", this::deactivate);
        route("POST", "/oms/sales_orders", this::createOrder);
        route("PUT,PATCH", "/oms/sales_orders", this::updateOrder);
        route("GET", "/oms/sales_orders", this::ordersList);
        route("GET", "/oms/customer_order_history", this::orderHistory);
        route("POST", "/oms/mark_sale", this::markSale);
        route("POST", "/oms/push_payment/buy_goods", this::buyGoods);
        route("POST", "/api/v3/sell_airtime", this::sellAirtime);
        route("POST", "/api/v1/voucher/pay", this::voucherPay);
        route("GET", "/api/v1/voucher/wallet/([^/]+)", this::walletOf);
        route("GET", "/api/v3/verify_ben", this::verifyBeneficiary);
        route("POST", "/api/v3/verify_sms", this::verifySms);
        route("POST", "/api/v3/redeem", this::redeem);
    }

    // ---- geo-IP, device login, regions ----

    private Object geoIp(Req r) {
        JsonObject o = country.deepCopy();
        o.addProperty("status", "success");
        o.addProperty("query", "127.0.0.1");
        return o;
    }

    private Object deviceToken(Req r) {
        JsonObject b = r.body();
        if (!"password".equals(str(b, "grant_type"))) throw fail(400, "grant_type must be \"password\"");
        if (!boolOf(b, "device", false)) throw fail(400, "device must be true for a device token");
        String deviceId = str(b, "device_id");
        if (deviceId == null || deviceId.isEmpty()) throw fail(422, "device_id is required");
        String password = str(b, "password");
        if (password == null || password.isEmpty()) throw fail(401, "password is required");
        String plain = aesDecrypt(password);
        if (plain == null || !plain.startsWith(deviceId + ";"))
            throw fail(401, "invalid device credentials");
        Token t = issue(false, null, deviceId);
        return tokenEnvelope(t, true, "device authenticated");
    }

    private static String aesDecrypt(String b64) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(AES_IV.getBytes(StandardCharsets.UTF_8)));
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(b64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private Object regionsList(Req r) {
        token(r);
        String cc = r.q("country_code");
        Boolean status = r.q("status") == null ? null : Boolean.parseBoolean(r.q("status"));
        int size = intParam(r, "page_size", 500);
        JsonArray data = new JsonArray();
        for (Region g : regions.values()) {
            if (cc != null && !cc.equalsIgnoreCase(g.countryCode)) continue;
            if (status != null && status != g.status) continue;
            if (data.size() >= size) break;
            data.add(regionJson(g));
        }
        JsonObject o = new JsonObject();
        o.add("data", data);
        return o;
    }

    private JsonObject regionJson(Region g) {
        JsonObject o = new JsonObject();
        o.addProperty("id", g.id);
        o.addProperty("name", g.name);
        o.addProperty("country_code", g.countryCode);
        o.add("currency", g.currency.deepCopy());
        JsonArray locs = new JsonArray();
        for (Loc l : g.locations) {
            JsonObject lo = new JsonObject();
            lo.addProperty("id", l.id);
            lo.addProperty("name", l.name);
            lo.add("currency", g.currency.deepCopy());
            lo.add("organization_locations", new JsonArray());
            locs.add(lo);
        }
        o.add("organization_locations", locs);
        return o;
    }

    // ---- phone verification, sign-up, login ----

    private Customer byPhone(String phone) {
        String n = normPhone(phone);
        for (Customer c : customers.values()) if (c.phone.equals(n)) return c;
        return null;
    }

    private JsonObject verifyReply(int code, Customer c, String description) {
        JsonObject o = new JsonObject();
        o.addProperty("statuS", code);
        o.addProperty("successCode", code);
        o.addProperty("status_code", code);
        o.addProperty("request_country", str(country, "countryCode"));
        if (description != null) {
            o.addProperty("errorDescription", description);
            o.addProperty("error_description", description);
            o.addProperty("error", code == 404 ? "not_found" : "invalid_request");
        }
        JsonObject data = new JsonObject();
        // set_password = the customer still has to choose a PIN (also true for unknown phones).
        data.addProperty("set_password", c == null || c.pin == null);
        if (c != null) data.addProperty("customer_id", c.id);
        o.add("data", data);
        return o;
    }

    private static boolean validPhone(String normalized) {
        return normalized.matches("0[17]\\d{8}");
    }

    private Object verify(Req r) {
        String phone = normPhone(r.groups[0]);
        if (!validPhone(phone)) return new Reply(422, verifyReply(422, null, "invalid phone number"));
        Customer c = byPhone(phone);
        if (c == null) return new Reply(404, verifyReply(404, null, "no customer with this phone number"));
        return verifyReply(200, c, null);
    }

    private Object verifyPhone(Req r) {
        String phone = normPhone(r.groups[0]);
        r.body();
        if (!validPhone(phone)) return new Reply(422, verifyReply(422, null, "invalid phone number"));
        String code = code4();
        sms.put(phone, "Your verification code is " + code);
        JsonObject o = verifyReply(200, byPhone(phone), null);
        o.addProperty("message", "verification code sent");
        return o;
    }

    private Object createCustomer(Req r) {
        token(r);
        JsonObject b = r.body();
        JsonObject d = b.has("customer") && b.get("customer").isJsonObject() ? b.getAsJsonObject("customer") : b;
        String phone = normPhone(str(d, "phone_number"));
        if (!validPhone(phone)) throw fail(422, "phone_number is missing or invalid");
        if (byPhone(phone) != null) throw fail(422, "phone number has already been taken");
        String store = trimmed(str(d, "store_name"));
        if (store == null) throw fail(422, "store_name is required");
        String first = trimmed(str(d, "manager_first_name"));
        if (first == null) throw fail(422, "manager_first_name is required");
        Loc loc = locations.get(str(d, "organization_location_id"));
        if (loc == null) throw fail(422, "organization_location_id is missing or unknown");
        Customer c = new Customer();
        c.id = uuid();
        c.phone = phone;
        String pw = trimmed(str(d, "self_password"));
        c.pin = pw; // the sign-up password (the SMS code in the app) is the initial PIN
        c.storeName = store;
        c.firstName = first;
        c.lastName = trimmed(str(d, "manager_last_name"));
        c.gender = str(d, "gender");
        c.language = str(d, "language");
        c.landMark = str(d, "land_mark");
        c.region = loc.region;
        c.location = loc;
        String ln = trimmed(str(d, "location_name"));
        c.locationName = ln != null ? ln : (c.landMark != null ? c.landMark : loc.name + ", " + loc.region.name);
        c.currency = new JsonObject();
        c.currency.addProperty("id", str(loc.region.currency, "symbol"));
        c.currency.addProperty("symbol", str(loc.region.currency, "symbol"));
        c.walletEnabled = true;
        c.code = "CUS-" + phone.substring(phone.length() - 4);
        c.wallet.id = uuid();
        customers.put(c.id, c);
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("status_code", 201);
        o.addProperty("message", "customer created");
        return new Reply(201, o);
    }

    private Object login(Req r) {
        JsonObject b = r.body();
        if (!"password".equals(str(b, "grant_type"))) throw fail(400, "grant_type must be \"password\"");
        Customer c = byPhone(str(b, "phone_number"));
        if (c == null) throw fail(404, "no customer with this phone number");
        String password = str(b, "password");
        if (boolOf(b, "login_token", false)) {
            // phone-only mode: the phone was verified by SMS on the device
            return tokenEnvelope(issue(true, c.id, null), false, "login successful");
        }
        if (boolOf(b, "reset_password", false)) {
            if (password == null || !password.matches("\\d{4}")) throw fail(422, "the new PIN must be exactly 4 digits");
            c.pin = password;
            c.failedLogins = 0;
            return tokenEnvelope(issue(true, c.id, null), false, "PIN set");
        }
        if (c.failedLogins >= MAX_LOGIN_ATTEMPTS)
            throw fail(401, "Maximum login attempts exceeded. Your account is locked; reset your PIN to continue.");
        if (c.pin == null) throw fail(401, "No PIN has been set for this account; set a PIN first.");
        if (password == null || !password.equals(c.pin)) {
            c.failedLogins++;
            if (c.failedLogins >= MAX_LOGIN_ATTEMPTS)
                throw fail(401, "Maximum login attempts exceeded. Your account is locked; reset your PIN to continue.");
            int left = MAX_LOGIN_ATTEMPTS - c.failedLogins;
            throw fail(401, "Incorrect PIN. You have " + left + (left == 1 ? " attempt" : " attempts") + " left.");
        }
        c.failedLogins = 0;
        return tokenEnvelope(issue(true, c.id, null), false, "login successful");
    }

    private Object tokenCustomer(Req r) {
        Customer c = user(r);
        String token = r.authorization.trim().substring(7).trim();
        return customerJson(c, token);
    }

    private JsonObject customerJson(Customer c, String token) {
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("managerFirstName", c.firstName);
        o.addProperty("managerLastName", c.lastName);
        o.addProperty("phoneNumber", c.phone);
        o.addProperty("storeName", c.storeName);
        o.addProperty("walletEnabled", c.walletEnabled);
        o.addProperty("login_success", true);
        o.addProperty("user_verified", true);
        o.addProperty("location_name", c.locationName);
        JsonObject loc = new JsonObject();
        loc.addProperty("id", c.location.id);
        loc.addProperty("name", c.location.name);
        o.add("location", loc);
        JsonObject reg = new JsonObject();
        reg.addProperty("id", c.region.id);
        reg.addProperty("name", c.region.name);
        o.add("region", reg);
        o.add("currency", c.currency.deepCopy());
        o.addProperty("credit_limit", c.creditLimit);
        o.addProperty("unallocatedAmount", (int) Math.round(c.wallet.outstanding));
        o.addProperty("available_balance", round2(c.availableCredit()));
        o.addProperty("token_expires_in", TOKEN_TTL_SECONDS);
        o.addProperty("access_token", token);
        JsonObject p = new JsonObject();
        p.addProperty("id", c.id);
        p.addProperty("name", c.storeName);
        p.addProperty("code", c.code);
        p.addProperty("email", c.email);
        p.addProperty("country_code", c.region.countryCode);
        p.addProperty("functional_role", "customer");
        p.addProperty("from_nairobi_region", String.valueOf(c.region.name.equalsIgnoreCase("Nairobi")));
        p.addProperty("amountThreshold", c.amountThreshold);
        p.addProperty("creditFeePerThreshold", c.creditFeePerThreshold);
        p.addProperty("creditLimit", c.creditLimit);
        p.addProperty("creditDays", c.creditDays);
        p.addProperty("unallocatedAmount", (int) Math.round(c.wallet.outstanding));
        p.addProperty("availableBalance", round2(c.availableCredit()));
        p.addProperty("openingBalance", c.openingBalance);
        o.add("customerProfile", p);
        // no "login_attempts" key: the app treats a non-null value as a failed login
        return o;
    }

    private Object updateToken(Req r) {
        Customer c = user(r);
        String userId = r.q("user_id");
        if (userId == null) throw fail(422, "user_id is required");
        sameCustomer(c, userId);
        if (!"customer".equals(r.q("user_type"))) throw fail(422, "user_type must be \"customer\"");
        String ft = trimmed(str(r.body(), "firebase_token"));
        if (ft == null) throw fail(422, "firebase_token is required");
        c.firebaseToken = ft;
        c.firebaseTokenUpdates++;
        return ok("token updated");
    }

    // ---- support, contracts ----

    private Object supportContacts(Req r) {
        Customer c = user(r);
        sameCustomer(c, r.groups[0]);
        JsonObject o = supportContacts.deepCopy();
        o.addProperty("credit_balance", round2(c.wallet.outstanding));
        o.addProperty("delinquency", c.delinquency);
        return o;
    }

    private JsonObject contractJson(Contract k) {
        JsonObject o = new JsonObject();
        o.addProperty("id", k.id);
        o.addProperty("customer_id", k.customerId);
        o.addProperty("aasm_state", k.state);
        o.addProperty("credit_limit", k.creditLimit);
        o.addProperty("created_at", k.createdAt);
        return o;
    }

    private Object contractsList(Req r) {
        Customer c = user(r);
        String cid = r.q("customer_id");
        sameCustomer(c, cid);
        String status = r.q("status");
        JsonArray data = new JsonArray();
        for (Contract k : contracts.values()) {
            if (!k.customerId.equals(c.id)) continue;
            if (status != null && !status.equalsIgnoreCase(k.state)) continue;
            data.add(contractJson(k));
        }
        JsonObject o = new JsonObject();
        o.add("data", data);
        return o;
    }

    private Object acceptContract(Req r) {
        Customer c = user(r);
        Contract k = contracts.get(r.groups[0]);
        if (k == null || !k.customerId.equals(c.id)) throw fail(404, "contract not found");
        String state = str(r.body(), "aasm_state");
        if (!"signed".equals(state) && !"cancelled".equals(state))
            throw fail(422, "aasm_state must be \"signed\" or \"cancelled\"");
        if (!"pending".equals(k.state)) throw fail(422, "contract is already " + k.state);
        k.state = state;
        return contractJson(k);
    }

    // ---- catalogue, promotions ----

    private Region regionParam(Req r) {
        String id = r.q("hierarchy_id");
        if (id == null) throw fail(422, "hierarchy_id is required");
        Region g = regions.get(id);
        if (g == null) throw fail(404, "unknown hierarchy_id " + id);
        return g;
    }

    private List<String> promoCodesFor(Product p, Region g) {
        List<String> codes = new ArrayList<>();
        for (Promotion pr : promotions) {
            if (!pr.regionIds.contains(g.id) || !pr.active) continue;
            for (JsonObject a : pr.attributes) if (p.id.equals(str(a, "product_id"))) {
                codes.add(pr.code);
                break;
            }
        }
        return codes;
    }

    private static JsonObject packJson(Pack k) {
        JsonObject o = new JsonObject();
        o.addProperty("id", k.id);
        JsonObject d = new JsonObject();
        d.addProperty("name", k.name);
        d.addProperty("description", k.description);
        o.add("product_pack_description", d);
        o.addProperty("default_pack", k.defaultPack);
        o.addProperty("default_sellable", k.defaultSellable);
        o.addProperty("sellable", k.sellable);
        o.addProperty("inner_count", k.inner);
        o.addProperty("outer_count", k.outer);
        o.addProperty("case_count", k.cases);
        return o;
    }

    private JsonObject productJson(Product p, Region g) {
        int[] s = g == null ? null : p.stock.get(g.id);
        JsonObject o = new JsonObject();
        o.addProperty("id", p.id);
        o.addProperty("code", p.code);
        o.addProperty("description", p.description);
        o.addProperty("label_description", p.labelDescription);
        o.addProperty("department_id", p.departmentId);
        o.addProperty("department_name", p.departmentName);
        o.addProperty("supplier_name", p.supplierName);
        o.addProperty("sell_price", p.sellPrice);
        o.addProperty("branch_sell_price", p.branchSellPrice);
        o.addProperty("soh", s == null ? 0 : s[0]);
        o.addProperty("reserved_stock", s == null ? 0 : s[1]);
        JsonArray packs = new JsonArray();
        for (Pack k : p.packs) packs.add(packJson(k));
        o.add("product_packages", packs);
        List<String> codes = g == null ? new ArrayList<>() : promoCodesFor(p, g);
        if (codes.isEmpty()) o.add("promo_code", JsonNull.INSTANCE);
        else o.addProperty("promo_code", codes.get(0));
        JsonArray list = new JsonArray();
        for (String cd : codes) list.add(cd);
        o.add("promo_code_list", list);
        return o;
    }

    private Object productsList(Req r) {
        token(r);
        Region g = regionParam(r);
        String locId = r.q("location_id");
        if (locId != null) {
            Loc l = locations.get(locId);
            if (l == null || l.region != g) throw fail(422, "location_id " + locId + " is not in hierarchy " + g.id);
        }
        boolean sellableOnly = "true".equalsIgnoreCase(r.q("sellable"));
        boolean activeOnly = !"false".equalsIgnoreCase(r.q("status"));
        int size = intParam(r, "page_size", 300);
        JsonArray data = new JsonArray();
        for (Product p : products.values()) {
            if (!p.stock.containsKey(g.id)) continue;
            if (activeOnly && !p.status) continue;
            if (sellableOnly) {
                boolean any = false;
                for (Pack k : p.packs) any |= k.sellable;
                if (!any) continue;
            }
            if (data.size() >= size) break;
            data.add(productJson(p, g));
        }
        JsonObject o = new JsonObject();
        o.add("data", data);
        return o;
    }

    private Promotion promoByCode(String code, Region g) {
        for (Promotion pr : promotions)
            if (pr.code.equalsIgnoreCase(code) && pr.regionIds.contains(g.id) && pr.active) return pr;
        return null;
    }

    private Object promotionsList(Req r) {
        token(r);
        Region g = regionParam(r);
        Boolean status = r.q("status") == null ? null : Boolean.parseBoolean(r.q("status"));
        Boolean approved = r.q("approved") == null ? null : Boolean.parseBoolean(r.q("approved"));
        Boolean active = r.q("active") == null ? null : Boolean.parseBoolean(r.q("active"));
        JsonArray data = new JsonArray();
        for (Promotion pr : promotions) {
            if (!pr.regionIds.contains(g.id)) continue;
            if (status != null && status != pr.status) continue;
            if (approved != null && approved != pr.approved) continue;
            if (active != null && active != pr.active) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", pr.id);
            o.addProperty("promo_code", pr.code);
            o.addProperty("description", pr.description);
            o.addProperty("discount_accrued", 0);
            JsonObject d = pr.discount.deepCopy();
            d.addProperty("promotion_id", pr.id);
            o.add("promotion_discount", d);
            JsonArray attrs = new JsonArray();
            for (JsonObject a : pr.attributes) {
                Product p = products.get(str(a, "product_id"));
                Pack k = p.pack(str(a, "product_package_id"));
                if (k == null) k = p.defaultPack();
                JsonObject ao = new JsonObject();
                ao.addProperty("id", str(a, "id"));
                ao.add("product", productJson(p, g));
                ao.add("product_package", packJson(k));
                ao.addProperty("quantity", intOf(a, "quantity", 1));
                ao.addProperty("max_quantity", intOf(a, "max_quantity", 0));
                ao.addProperty("main", boolOf(a, "main", false));
                ao.addProperty("pack_price", (int) Math.round(p.unitPrice() * k.units()));
                attrs.add(ao);
            }
            o.add("promotion_products_attributes", attrs);
            data.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("data", data);
        return o;
    }

    // ---- orders ----

    private Object reasons(Req r) {
        user(r);
        JsonArray a = new JsonArray();
        for (String s : cancellationReasons) a.add(s);
        return a;
    }

    private static void computeTotals(Order od) {
        double gross = 0, lineDiscounts = 0;
        for (Line l : od.lines) {
            gross += l.packPrice * l.quantity;
            lineDiscounts += l.discount;
        }
        od.gross = round2(gross);
        double disc = od.discount > 0 ? od.discount : lineDiscounts;
        od.discount = round2(Math.max(0, Math.min(disc, od.gross)));
        od.net = round2(od.gross - od.discount);
        od.tax = round2(od.net * VAT_RATE / (1 + VAT_RATE));
    }

    /**
     * Builds (and fully checks) the order described by body without touching state. When
     * editing, the old order's stock, wallet payment and credit count as released.
     */
    private Order planOrder(Customer c, Region g, JsonObject b, Order editing) {
        sameCustomer(c, str(b, "customer_id"));
        JsonArray items = b.has("sales_order_items_attributes") && b.get("sales_order_items_attributes").isJsonArray()
                ? b.getAsJsonArray("sales_order_items_attributes") : new JsonArray();
        if (items.size() == 0) throw fail(422, "the order has no items");
        Order od = new Order();
        od.customer = c;
        od.region = g;
        Map<Product, Integer> need = new LinkedHashMap<>();
        for (JsonElement ie : items) {
            if (!ie.isJsonObject()) throw fail(422, "order items must be objects");
            JsonObject io = ie.getAsJsonObject();
            String pid = str(io, "product_id");
            if (pid == null && io.has("product") && io.get("product").isJsonObject()) pid = str(io.getAsJsonObject("product"), "id");
            Product p = pid == null ? null : products.get(pid);
            if (p == null) throw fail(422, "unknown product_id " + pid);
            if (!p.stock.containsKey(g.id) || !p.status) throw fail(422, p.description + " is not sold in " + g.name);
            String kid = str(io, "product_package_id");
            if (kid == null && io.has("product_package") && io.get("product_package").isJsonObject())
                kid = str(io.getAsJsonObject("product_package"), "id");
            Pack k = kid == null ? p.defaultPack() : p.pack(kid);
            if (k == null) throw fail(422, "unknown product_package_id " + kid + " for " + p.description);
            if (!k.sellable) throw fail(422, "package " + k.name + " of " + p.description + " is not sellable");
            int qty = intOf(io, "pack_quantity", 0);
            if (qty < 1) throw fail(422, "pack_quantity must be at least 1 for " + p.description);
            String lineCode = trimmed(str(io, "promo_code"));
            if (lineCode != null && promoByCode(lineCode, g) == null) throw fail(422, "unknown promo code " + lineCode);
            Line l = new Line();
            l.id = uuid();
            l.product = p;
            l.pack = k;
            l.quantity = qty;
            l.packPrice = round2(p.unitPrice() * k.units());
            l.discount = Math.max(0, numOf(io, "total_discount", 0));
            l.promoCode = lineCode;
            od.lines.add(l);
            need.merge(p, l.units(), Integer::sum);
        }
        for (Map.Entry<Product, Integer> e : need.entrySet()) {
            int[] s = e.getKey().stock.get(g.id);
            int available = s[0] - s[1];
            if (editing != null && editing.region == g)
                for (Line l : editing.lines) if (l.product == e.getKey()) available += l.units();
            if (e.getValue() > available)
                throw fail(422, "insufficient stock for " + e.getKey().description + ": " + Math.max(0, available)
                        + " units available, " + e.getValue() + " ordered");
        }
        String promo = trimmed(str(b, "promo_code"));
        if (promo != null && promoByCode(promo, g) == null) throw fail(422, "unknown promo code " + promo);
        od.promoCode = promo;
        od.discount = Math.max(0, numOf(b, "total_discount", 0));
        computeTotals(od);
        od.walletPay = boolOf(b, "wallet_pay", false);
        od.wantsCredit = boolOf(b, "wants_credit", false);
        od.creditFeePaid = boolOf(b, "paid_credit_fee", false);
        od.creditFee = (int) Math.round(numOf(b, "credit_fee", 0));
        double walletAvailable = c.wallet.balance + (editing != null ? editing.walletPaid : 0);
        if (od.walletPay) {
            double want = numOf(b, "wallet_pay_amount", 0);
            if (want <= 0) throw fail(422, "wallet_pay_amount must be more than 0 when wallet_pay is true");
            if (want > walletAvailable + 1e-9) throw fail(422, "insufficient wallet balance");
            od.walletPaid = round2(Math.min(want, od.net));
        }
        if (od.wantsCredit) {
            double part = round2(od.net - od.walletPaid);
            double creditAvailable = Math.max(0, c.creditLimit - (c.wallet.outstanding - (editing != null ? editing.creditUsed : 0)));
            if (part > creditAvailable + 1e-9)
                throw fail(422, "insufficient credit: " + fmt(creditAvailable) + " available, " + fmt(part) + " needed");
            od.creditUsed = part;
        }
        od.scheduledDeliveryTime = str(b, "scheduled_delivery_time");
        od.bookedThrough = str(b, "booked_through");
        od.bookedBy = str(b, "booked_by");
        od.lat = numOf(b, "lat", 0);
        od.lon = numOf(b, "lon", 0);
        return od;
    }

    private void reserve(Order od, int sign) {
        for (Line l : od.lines) l.product.stock.get(od.region.id)[1] += sign * l.units();
    }

    /** Moves money in/out of the wallet and records a transaction (amount > 0 credits). */
    private void walletMove(Customer c, double amount, String refType, String number, double profit) {
        if (Math.abs(amount) < 0.005) return;
        Wallet w = c.wallet;
        Txn t = new Txn();
        t.id = uuid();
        t.amount = round2(Math.abs(amount));
        t.prevBalance = round2(w.balance);
        t.profit = round2(profit);
        t.number = number;
        t.type = amount > 0 ? "credit" : "debit";
        t.refType = refType;
        t.date = now();
        w.balance = round2(w.balance + amount);
        if (amount > 0) w.credit = round2(w.credit + amount);
        w.txns.add(t);
    }

    private Object createOrder(Req r) {
        Customer c = user(r);
        Region g = regionParam(r);
        Order od = planOrder(c, g, r.body(), null);
        od.id = uuid();
        od.number = "SO_" + (orderSeq++);
        od.createdAt = now();
        od.loadingStatus = "pending";
        od.source = r.q("source");
        od.deliveryCode = code4();
        reserve(od, +1);
        if (od.walletPaid > 0) walletMove(c, -od.walletPaid, "sales_order", od.number, 0);
        c.wallet.outstanding = round2(c.wallet.outstanding + od.creditUsed);
        orders.put(od.id, od);
        JsonObject o = ok("order placed");
        o.addProperty("status_code", 201);
        o.addProperty("successCode", 201);
        o.addProperty("id", od.id);
        o.addProperty("sales_order_number", od.number);
        return new Reply(201, o);
    }

    private Order ownOrder(Customer c, String id) {
        Order od = id == null ? null : orders.get(id);
        if (od == null || od.customer != c) throw fail(404, "order " + id + " not found");
        return od;
    }

    private Object updateOrder(Req r) {
        Customer c = user(r);
        JsonObject b = r.body();
        String id = trimmed(str(b, "id"));
        if (id == null) id = trimmed(str(b, "sale_order_id"));
        if (id == null) throw fail(422, "id of the order to edit is required");
        Order old = ownOrder(c, id);
        if (old.cancelled) throw fail(422, "order " + old.number + " is cancelled");
        if (old.delivered()) throw fail(422, "order " + old.number + " is already delivered");
        if ("transferred".equalsIgnoreCase(old.loadingStatus) || "loaded".equalsIgnoreCase(old.loadingStatus))
            throw fail(422, "order " + old.number + " is " + old.loadingStatus + " and can no longer be edited");
        String h = r.q("hierarchy_id");
        if (h != null && !h.equals(old.region.id)) throw fail(422, "hierarchy_id does not match the order's region");
        Order nw = planOrder(c, old.region, b, old);
        reserve(old, -1);
        reserve(nw, +1);
        walletMove(c, old.walletPaid - nw.walletPaid, old.walletPaid > nw.walletPaid ? "order_refund" : "sales_order", old.number, 0);
        c.wallet.outstanding = round2(Math.max(0, c.wallet.outstanding - old.creditUsed + nw.creditUsed));
        old.lines = nw.lines;
        old.gross = nw.gross;
        old.discount = nw.discount;
        old.net = nw.net;
        old.tax = nw.tax;
        old.walletPay = nw.walletPay;
        old.walletPaid = nw.walletPaid;
        old.wantsCredit = nw.wantsCredit;
        old.creditUsed = nw.creditUsed;
        old.creditFee = nw.creditFee;
        old.creditFeePaid = nw.creditFeePaid;
        old.promoCode = nw.promoCode;
        if (nw.scheduledDeliveryTime != null) old.scheduledDeliveryTime = nw.scheduledDeliveryTime;
        JsonObject o = ok("order updated");
        o.addProperty("id", old.id);
        o.addProperty("sales_order_number", old.number);
        return o;
    }

    private Object deactivate(Req r) {
        Customer c = user(r);
        JsonObject b = r.body();
        if (!b.has("ids") || !b.get("ids").isJsonArray() || b.getAsJsonArray("ids").size() == 0)
            throw fail(422, "ids must list at least one order");
        List<Order> list = new ArrayList<>();
        for (JsonElement e : b.getAsJsonArray("ids")) {
            Order od = ownOrder(c, e.isJsonPrimitive() ? e.getAsString() : null);
            if (od.cancelled) throw fail(422, "order " + od.number + " is already cancelled");
            if (od.delivered()) throw fail(422, "order " + od.number + " is already delivered");
            if ("transferred".equalsIgnoreCase(od.loadingStatus))
                throw fail(422, "order " + od.number + " is on its way and can no longer be cancelled");
            if (!list.contains(od)) list.add(od);
        }
        String reason = trimmed(str(b, "cancellation_reason"));
        for (Order od : list) {
            reserve(od, -1);
            if (od.walletPaid > 0) walletMove(c, od.walletPaid, "order_refund", od.number, 0);
            c.wallet.outstanding = round2(Math.max(0, c.wallet.outstanding - od.creditUsed));
            od.cancelled = true;
            od.loadingStatus = "cancelled";
            od.cancellationReason = reason;
        }
        JsonObject o = ok(list.size() == 1 ? "order cancelled" : list.size() + " orders cancelled");
        JsonArray ids = new JsonArray();
        for (Order od : list) ids.add(od.id);
        o.add("ids", ids);
        return o;
    }

    private JsonObject orderJson(Order od) {
        JsonObject o = new JsonObject();
        o.addProperty("id", od.id);
        o.addProperty("sales_order_number", od.number);
        JsonObject cust = new JsonObject();
        cust.addProperty("id", od.customer.id);
        o.add("customer", cust);
        o.addProperty("customer_id", od.customer.id);
        o.addProperty("hierarchy_id", od.region.id);
        o.addProperty("created_at", od.createdAt);
        o.addProperty("scheduled_delivery_time", od.scheduledDeliveryTime);
        o.addProperty("delivered_at", od.deliveredAt);
        o.addProperty("loading_status", od.loadingStatus);
        o.addProperty("status", !od.cancelled);
        o.addProperty("delivered", od.delivered());
        o.addProperty("gross_amount", od.gross);
        o.addProperty("net_amount", od.net);
        o.addProperty("tax_amount", od.tax);
        o.addProperty("total_discount", (int) Math.round(od.discount));
        o.addProperty("wallet_pay", od.walletPay);
        o.addProperty("wallet_pay_amount", od.walletPaid);
        o.addProperty("wants_credit", od.wantsCredit);
        o.addProperty("paid_credit_fee", od.creditFeePaid);
        o.addProperty("credit_fee", od.creditFee);
        o.addProperty("otp_count", od.otpCount);
        o.addProperty("promo_code", od.promoCode);
        o.addProperty("cancellation_reason", od.cancellationReason);
        o.addProperty("delivery_note_number", od.deliveryNoteNumber);
        if (od.invoiceNumber != null) {
            JsonObject inv = new JsonObject();
            inv.addProperty("invoice_number", od.invoiceNumber);
            inv.addProperty("esd_signature", od.esdSignature);
            o.add("customer_invoice", inv);
        }
        JsonArray items = new JsonArray();
        for (Line l : od.lines) items.add(lineJson(l, od.region));
        o.add("sales_order_items_attributes", items);
        JsonArray dn = new JsonArray();
        if (od.delivered()) for (Line l : od.lines) dn.add(lineJson(l, od.region));
        o.add("delivery_note_items_attributes", dn);
        return o;
    }

    private JsonObject lineJson(Line l, Region g) {
        int[] s = l.product.stock.get(g.id);
        JsonObject o = new JsonObject();
        o.addProperty("id", l.id);
        o.addProperty("product_id", l.product.id);
        o.addProperty("product_package_id", l.pack.id);
        o.addProperty("pack_price", l.packPrice);
        o.addProperty("pack_quantity", l.quantity);
        o.addProperty("current_stock", s == null ? 0 : Math.max(0, s[0] - s[1]));
        o.addProperty("total_discount", l.discount);
        o.addProperty("promo_code", l.promoCode);
        o.add("product", productJson(l.product, g));
        o.add("product_package", packJson(l.pack));
        return o;
    }

    private Object ordersList(Req r) {
        Customer c = user(r);
        sameCustomer(c, r.q("customer_id"));
        String delivered = r.q("delivered");
        String status = r.q("status");
        String h = r.q("hierarchy_id");
        int size = intParam(r, "page_size", 100);
        List<Order> list = new ArrayList<>();
        for (Order od : orders.values()) {
            if (od.customer != c) continue;
            if (delivered != null && Boolean.parseBoolean(delivered) != od.delivered()) continue;
            if (status != null && Boolean.parseBoolean(status) == od.cancelled) continue;
            if (h != null && !h.equals(od.region.id)) continue;
            list.add(od);
        }
        return ordersReply(list, size);
    }

    private Object orderHistory(Req r) {
        Customer c = user(r);
        String cid = r.q("customer_id");
        if (cid == null) throw fail(422, "customer_id is required");
        sameCustomer(c, cid);
        List<Order> list = new ArrayList<>();
        // The history holds the delivered orders; active ones come from /oms/sales_orders.
        for (Order od : orders.values()) if (od.customer == c && od.delivered()) list.add(od);
        return ordersReply(list, Integer.MAX_VALUE);
    }

    /** {data:[OrderSummary]} newest first. */
    private JsonObject ordersReply(List<Order> list, int size) {
        list.sort(Comparator.comparing((Order x) -> x.createdAt == null ? "" : x.createdAt).reversed());
        JsonArray data = new JsonArray();
        for (Order od : list) {
            if (data.size() >= size) break;
            data.add(orderJson(od));
        }
        JsonObject o = new JsonObject();
        o.add("data", data);
        return o;
    }

    private Object markSale(Req r) {
        Customer c = user(r);
        JsonObject b = r.body();
        String id = trimmed(str(b, "id"));
        if (id == null) throw fail(422, "id of the order is required");
        Order od = ownOrder(c, id);
        if (od.cancelled) throw fail(422, "order " + od.number + " is cancelled");
        if (od.delivered()) throw fail(422, "order " + od.number + " is already delivered");
        String otp = trimmed(str(b, "otp"));
        JsonObject o = new JsonObject();
        if (!boolOf(b, "resend", false) && otp != null) {
            if (!otp.equals(od.deliveryCode)) throw fail(422, "invalid delivery code");
            // confirmed: the goods leave the stock for good
            for (Line l : od.lines) {
                int[] s = l.product.stock.get(od.region.id);
                s[0] -= l.units();
                s[1] -= l.units();
            }
            od.deliveredAt = now();
            od.loadingStatus = "delivered";
            od.deliveryNoteNumber = "DN_" + od.number.substring(3);
            od.invoiceNumber = "INV_" + od.number.substring(3);
            od.esdSignature = "KRAESD" + Long.toHexString(random.nextLong()).toUpperCase(Locale.ROOT);
            o.addProperty("message", "delivery confirmed");
        } else {
            od.otpCount++;
            sms.put(c.phone, "Your delivery code is " + od.deliveryCode);
            o.addProperty("message", "delivery code sent");
        }
        o.addProperty("status_code", 200);
        o.addProperty("status", 200);
        o.addProperty("success", "true");
        o.addProperty("server_message", str(o, "message"));
        o.addProperty("otp_count", od.otpCount);
        return o;
    }

    // ---- wallet, airtime, M-Pesa, credit repayment ----

    private static double amountOf(JsonObject b, String key) {
        double a = numOf(b, key, Double.NaN);
        if (Double.isNaN(a) || a <= 0) throw fail(422, key + " must be a number greater than 0");
        return round2(a);
    }

    private Object sellAirtime(Req r) {
        Customer c = user(r);
        JsonObject b = r.body();
        sameCustomer(c, str(b, "customer_id"));
        String mode = str(b, "pay_mode");
        if (mode != null && !mode.equalsIgnoreCase("wallet")) throw fail(422, "unsupported pay_mode " + mode);
        String phone = normPhone(str(b, "phone_number"));
        if (!validPhone(phone)) throw fail(422, "phone_number is missing or invalid");
        double amount = amountOf(b, "amount");
        if (amount > c.wallet.balance + 1e-9) throw fail(422, "insufficient wallet balance");
        // Only the wallet is debited and a transaction recorded; no airtime reaches the number.
        walletMove(c, -amount, "airtime_purchase", phone, 0);
        JsonObject o = ok("Airtime of KES " + fmt(amount) + " sent to " + phone);
        o.addProperty("balance", c.wallet.balance);
        return o;
    }

    private Object buyGoods(Req r) {
        Customer c = user(r);
        JsonObject b = r.body();
        sameCustomer(c, str(b, "customer_id"));
        String phone = normPhone(str(b, "phone"));
        if (!validPhone(phone)) throw fail(422, "phone is missing or invalid");
        double amount = amountOf(b, "amount");
        if (amount > MPESA_LIMIT) throw fail(422, "amount exceeds the M-Pesa limit of KES " + fmt(MPESA_LIMIT));
        String receipt = receipt();
        // The wallet is credited as soon as the push is accepted, whereas a mobile-money push pays
        // only after the payer approves it on the phone; no such approval is awaited here.
        walletMove(c, amount, "mpesa_topup", receipt, 0);
        JsonObject o = new JsonObject();
        o.addProperty("id", uuid());
        o.addProperty("MerchantRequestID", (10000 + random.nextInt(89999)) + "-" + (1000000 + random.nextInt(8999999)) + "-1");
        o.addProperty("CheckoutRequestID", "ws_CO_" + receipt);
        o.addProperty("ResponseCode", "0");
        o.addProperty("ResponseDescription", "Success. Request accepted for processing");
        o.addProperty("CustomerMessage", "Success. Request accepted for processing");
        return o;
    }

    private Object voucherPay(Req r) {
        Customer c = user(r);
        JsonObject b = r.body();
        double amount = amountOf(b, "pay_amount");
        if (c.wallet.outstanding <= 0) throw fail(422, "there is no outstanding credit to pay");
        if (amount > c.wallet.balance + 1e-9) throw fail(422, "insufficient wallet balance");
        if (amount > c.wallet.outstanding + 1e-9)
            throw fail(422, "pay_amount is more than the outstanding balance of KES " + fmt(c.wallet.outstanding));
        walletMove(c, -amount, "credit_repayment", receipt(), 0);
        c.wallet.outstanding = round2(c.wallet.outstanding - amount);
        JsonObject o = ok("payment received");
        o.addProperty("balance", c.wallet.balance);
        o.addProperty("unallocated_amount", c.wallet.outstanding);
        return o;
    }

    private Object walletOf(Req r) {
        Customer c = user(r);
        sameCustomer(c, r.groups[0]);
        Wallet w = c.wallet;
        JsonObject d = new JsonObject();
        d.addProperty("id", w.id);
        d.addProperty("customer_id", c.id);
        d.addProperty("name", c.storeName);
        d.addProperty("balance", w.balance);
        d.addProperty("debit", w.outstanding);
        d.addProperty("credit", w.credit);
        d.addProperty("unallocated_amount", w.outstanding);
        JsonArray txns = new JsonArray();
        for (int i = w.txns.size() - 1; i >= 0; i--) {
            Txn t = w.txns.get(i);
            JsonObject to = new JsonObject();
            to.addProperty("id", t.id);
            to.addProperty("amount", t.amount);
            to.addProperty("prev_balance", t.prevBalance);
            to.addProperty("profit", t.profit);
            to.addProperty("number", t.number);
            to.addProperty("type", t.type);
            to.addProperty("ref_type", t.refType);
            to.addProperty("trans_date", t.date);
            txns.add(to);
        }
        d.add("transactions", txns);
        JsonObject o = new JsonObject();
        o.add("data", d);
        return o;
    }

    // ---- beneficiary vouchers ----

    private Beneficiary beneficiaryOf(JsonObject b) {
        String id = trimmed(str(b, "id"));
        if (id != null) {
            Beneficiary ben = beneficiaries.get(id);
            if (ben == null) throw fail(404, "beneficiary not found");
            return ben;
        }
        String phone = normPhone(str(b, "phone"));
        for (Beneficiary ben : beneficiaries.values()) if (ben.phone.equals(phone)) return ben;
        throw fail(404, "beneficiary not found");
    }

    private Object verifyBeneficiary(Req r) {
        user(r);
        String phone = r.q("phone");
        if (phone == null) throw fail(422, "phone is required");
        String n = normPhone(phone);
        Beneficiary ben = null;
        for (Beneficiary x : beneficiaries.values()) if (x.phone.equals(n)) ben = x;
        if (ben == null) throw fail(404, "no voucher beneficiary with phone " + phone);
        JsonObject o = new JsonObject();
        o.addProperty("id", ben.id);
        o.addProperty("phone", ben.phone);
        o.addProperty("name", ben.name);
        o.addProperty("balance", ben.balance);
        JsonArray ps = new JsonArray();
        for (BenProduct p : ben.products) {
            JsonObject po = new JsonObject();
            po.addProperty("id", p.id);
            po.addProperty("description", p.description);
            po.addProperty("code", p.code);
            po.addProperty("price", p.price);
            po.addProperty("cost_price", p.costPrice);
            po.addProperty("max_allowed_quantity", p.maxAllowed);
            po.addProperty("supplier_name", products.containsKey(p.id) ? products.get(p.id).supplierName : "");
            po.add("pack", p.pack.deepCopy());
            po.add("packaging", p.packaging.deepCopy());
            ps.add(po);
        }
        o.add("products", ps);
        return o;
    }

    /** Checks quantities against the voucher; returns {total, profit}. */
    private static double[] checkVoucher(Beneficiary ben, Map<String, Double> quantities) {
        if (quantities.isEmpty()) throw fail(422, "select at least one product");
        double total = 0, cost = 0;
        for (Map.Entry<String, Double> e : quantities.entrySet()) {
            BenProduct p = ben.product(e.getKey());
            if (p == null) throw fail(422, "product " + e.getKey() + " is not on this voucher");
            if (e.getValue() <= 0) throw fail(422, "quantity for " + p.description + " must be more than 0");
            if (e.getValue() > p.maxAllowed + 1e-9)
                throw fail(422, "quantity for " + p.description + " exceeds the allowed maximum of " + fmt(p.maxAllowed));
            total += p.price * p.packUnits() * e.getValue();
            cost += p.costPrice * p.packUnits() * e.getValue();
        }
        total = round2(total);
        if (total > ben.balance + 1e-9)
            throw fail(422, "voucher balance is not enough: KES " + fmt(ben.balance) + " left, KES " + fmt(total) + " requested");
        return new double[]{total, round2(total - cost)};
    }

    private Object verifySms(Req r) {
        Customer c = user(r);
        JsonObject b = r.body();
        Beneficiary ben = beneficiaryOf(b);
        Map<String, Double> q = new LinkedHashMap<>();
        if (b.has("products") && b.get("products").isJsonArray()) {
            for (JsonElement e : b.getAsJsonArray("products")) {
                if (!e.isJsonObject()) throw fail(422, "products must be objects");
                JsonObject io = e.getAsJsonObject();
                String pid = str(io, "id");
                if (pid == null) throw fail(422, "each product needs an id");
                double qty = numOf(io, "quantity", 0);
                if (qty == 0) qty = numOf(io, "pack_quantity", 0);
                q.merge(pid, qty, Double::sum);
            }
        }
        double[] tp = checkVoucher(ben, q);
        Pending p = new Pending();
        p.code = code4();
        p.customerId = c.id;
        p.quantities = q;
        ben.pending = p;
        sms.put(ben.phone, "Your voucher redemption code is " + p.code);
        JsonObject o = ok("verification code sent to the beneficiary");
        o.addProperty("total", tp[0]);
        o.addProperty("profit", tp[1]);
        return o;
    }

    private Object redeem(Req r) {
        Customer c = user(r);
        JsonObject b = r.body();
        sameCustomer(c, str(b, "customer"));
        Beneficiary ben = beneficiaryOf(b);
        String code = trimmed(str(b, "verify_code"));
        if (code == null) throw fail(422, "verify_code is required");
        Pending p = ben.pending;
        if (p == null || !p.customerId.equals(c.id))
            throw fail(422, "no redemption is waiting for a code; request a verification code first");
        if (!code.equals(p.code)) throw fail(422, "invalid verification code");
        double[] tp = checkVoucher(ben, p.quantities);
        ben.balance = round2(ben.balance - tp[0]);
        for (Map.Entry<String, Double> e : p.quantities.entrySet()) {
            BenProduct bp = ben.product(e.getKey());
            bp.maxAllowed = Math.max(0, bp.maxAllowed - e.getValue());
        }
        ben.pending = null;
        walletMove(c, tp[0], "beneficiary_redemption", ben.phone, tp[1]);
        JsonObject o = ok("voucher redeemed");
        o.addProperty("amount", tp[0]);
        o.addProperty("profit", tp[1]);
        o.addProperty("voucher_balance", ben.balance);
        return o;
    }

    // =====================================================================================
    // Small helpers
    // =====================================================================================

    /** Kenyan numbers in any of 07xx / 2547xx / +2547xx / 7xx forms become 07xxxxxxxx. */
    private static String normPhone(String phone) {
        if (phone == null) return "";
        String d = phone.replaceAll("\\D", "");
        if (d.startsWith("254") && d.length() == 12) return "0" + d.substring(3);
        if (d.length() == 9 && (d.startsWith("7") || d.startsWith("1"))) return "0" + d;
        return d;
    }

    private String code4() {
        return String.valueOf(1000 + random.nextInt(9000));
    }

    private String receipt() {
        String abc = "ABCDEFGHJKLMNPQRSTUVWXYZ0123456789";
        StringBuilder sb = new StringBuilder("Q");
        for (int i = 0; i < 9; i++) sb.append(abc.charAt(random.nextInt(abc.length())));
        return sb.toString();
    }

    private static String uuid() {
        return java.util.UUID.randomUUID().toString();
    }

    private static String now() {
        return LocalDateTime.now(ZoneOffset.UTC).format(TS);
    }

    private static double round2(double v) {
        return Math.round(v * 100.0) / 100.0;
    }

    private static String fmt(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.format(Locale.ROOT, "%.2f", v);
    }

    private static String trimmed(String s) {
        if (s == null) return null;
        s = s.trim();
        return s.isEmpty() ? null : s;
    }

    private static int intParam(Req r, String name, int def) {
        String v = r.q(name);
        if (v == null) return def;
        try {
            int n = Integer.parseInt(v);
            return n > 0 ? n : def;
        } catch (NumberFormatException e) {
            throw fail(422, name + " must be a whole number");
        }
    }

    private static String str(JsonObject o, String key) {
        if (o == null || !o.has(key)) return null;
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull() || !e.isJsonPrimitive()) return null;
        return e.getAsString();
    }

    private static boolean boolOf(JsonObject o, String key, boolean def) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull() || !o.get(key).isJsonPrimitive()) return def;
        JsonPrimitive p = o.getAsJsonPrimitive(key);
        if (p.isBoolean()) return p.getAsBoolean();
        if (p.isNumber()) return p.getAsDouble() != 0;
        String s = p.getAsString().trim();
        return s.equalsIgnoreCase("true") || s.equals("1");
    }

    private static double numOf(JsonObject o, String key, double def) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) return def;
        JsonElement e = o.get(key);
        if (!e.isJsonPrimitive()) throw fail(422, key + " must be a number");
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isNumber()) return p.getAsDouble();
        String s = p.getAsString().trim().replace(",", "");
        if (s.isEmpty()) return def;
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException ex) {
            throw fail(422, key + " must be a number");
        }
    }

    private static int intOf(JsonObject o, String key, int def) {
        return (int) Math.round(numOf(o, key, def));
    }
}
