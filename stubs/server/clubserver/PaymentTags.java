package clubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CompletableFuture;

import javax.crypto.Cipher;

import static clubserver.AccountTags.str;
import static clubserver.ClubServer.data;
import static clubserver.ClubServer.ok;

/**
 * The club server replacement's tags for card payments: the payment gateway stand-in, fees and payment records.
 *
 * <p>The payment gateway is a billing service that can't be had; its pages under api/ccavenue_gateway/ are a plain
 * stand-in. GetRSA.php answers the Base64 X.509 public key of an RSA pair made when the server starts (or "ERROR ..."
 * for an unknown access code or an order that can't be paid). initTrans.php takes the order that WebViewActivity
 * posts (access_code, merchant_id, order_id, redirect_url, cancel_url, enc_val = "amount=...&currency=..." encrypted
 * with that key, billing_*, merchant_param1/2), checks the amount and currency against the order, and answers the
 * gateway's page: a "pay" form to redirect_url and a "cancel" form to cancel_url, each with an encResp token.
 * ccavResponseHandler.php takes one of those forms and answers the outcome as the app's status screens read it
 * ("transMessage": data.result 1 success, 2 aborted, 0 failed, 3 invalid; data.payment_response[0]).
 *
 * <p>The gateway answers unpaid (failed; aborted on the cancel form) unless a test's own call sets it to paid with
 * {@link #payNextOrders(ClubServer, boolean)}; nothing in the app or a start command sets it. Only a paid answer
 * marks the order paid: a club_orders order gets order_status "Confirmed", pending dues get payment_status "Paid".
 *
 * <p>Orders that can be paid: club_orders entries (order_total, order_status "Pending"), and dues payments that
 * clubMaintenanceFeeUpdatePaymentInfoAPI records in "dues_payments" (payable = amount - credit). The gateway's
 * transactions are kept in "payment_transactions". Another area's booking tag makes an order payable by adding it
 * to club_orders with order_total set to the amount its screen sends to the gateway; a daily slot's order may carry
 * "slot_name", which the handler's slot_details show (else merchant_param2 as posted).
 *
 * <p>Fees: "payment_options" holds per payment option a percentage (fee_percent) or a fixed fee (fee_fixed) and the
 * cgst/sgst rates on that fee; getPaymentOptionFees answers them as the model fare_breakup reads them ("2%", or
 * "15" for a fixed fee; "9%"). The payment records check the amount the screen sends: clubOrderUpdatePaymentInfoAPI
 * against the order's total, clubMaintenanceFeeUpdatePaymentInfoAPI against the dues plus the convenience fee.
 */
public final class PaymentTags {

    static final String GATEWAY = "ccavenue_gateway/";

    /** The gateway stand-in of each running server: its key pair and whether it pays. */
    private static final Map<ClubServer, Gateway> GATEWAYS = Collections.synchronizedMap(new WeakHashMap<>());

    private static final class Gateway {
        /** Made in the background from the server's start, as it takes a while; GetRSA.php waits for it. */
        final CompletableFuture<KeyPair> keyPair;
        volatile boolean pays;

        Gateway(CompletableFuture<KeyPair> keyPair) {
            this.keyPair = keyPair;
        }

        KeyPair keys() {
            return keyPair.join();
        }
    }

    private PaymentTags() {
    }

    /**
     * For tests only: whether this server's gateway stand-in pays the orders posted to it from now on (true), or
     * declines them (false, as it starts).
     */
    public static void payNextOrders(ClubServer server, boolean paid) {
        GATEWAYS.get(server).pays = paid;
    }

    static void register(final ClubServer s) {
        final Gateway gateway = new Gateway(CompletableFuture.supplyAsync(() -> {
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(2048, s.random);
                return generator.generateKeyPair();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }));
        GATEWAYS.put(s, gateway);

        s.tag("getPaymentOptionFees", r -> {
            JsonObject option = s.find("payment_options", "payment_option_id", String.valueOf(r.needInt("payment_option_id")));
            if (option == null) {
                throw new ClubServer.Refusal("Payment option not found");
            }
            double percent = number(str(option, "fee_percent"));
            String fee = percent > 0 ? plain(percent) + "%" : plain(number(str(option, "fee_fixed")));
            return ok(r.tag, data("payment_fee_details", data("fee_per_transaction", fee,
                    "cgst", plain(number(str(option, "cgst"))) + "%", "sgst", plain(number(str(option, "sgst"))) + "%")));
        });

        s.tag("clubOrderUpdatePaymentInfoAPI", r -> {
            String userId = String.valueOf(r.needInt("user_id"));
            s.member(userId);
            JsonObject order = s.find("club_orders", "order_id", r.need("order_id"));
            if (order == null || !userId.equals(str(order, "user_id"))) {
                throw new ClubServer.Refusal("Order not found");
            }
            if (!"Pending".equals(str(order, "order_status"))) {
                throw new ClubServer.Refusal("This order is already paid");
            }
            double amount = amount(r.need("amount"));
            if (!same(amount, number(str(order, "order_total")))) {
                throw new ClubServer.Refusal("The amount does not match the order total");
            }
            order.add("billing", billing(r));
            order.addProperty("payment_amount", money(amount));
            return ok(r.tag, data("order", data("order_id", str(order, "order_id")), "message", "Payment details saved"));
        });

        s.tag("clubMaintenanceFeeUpdatePaymentInfoAPI", r -> {
            String userId = String.valueOf(r.needInt("user_id"));
            s.member(userId);
            JsonObject due = s.find("maintenance_dues", "mem_maintenance_id", r.need("mem_maintenance_id"));
            if (due == null || !userId.equals(str(due, "user_id"))) {
                throw new ClubServer.Refusal("Dues not found");
            }
            if ("Paid".equals(str(due, "payment_status"))) {
                throw new ClubServer.Refusal("These dues are already paid");
            }
            String orderId = r.need("order_id");
            if (s.find("dues_payments", "order_id", orderId) != null || s.find("club_orders", "order_id", orderId) != null) {
                throw new ClubServer.Refusal("This order id is already used");
            }
            double fee = r.get("convenience_fee") == null || r.get("convenience_fee").trim().isEmpty()
                    ? 0 : number(r.get("convenience_fee"));
            double amount = amount(r.need("amount"));
            if (fee < 0 || !same(amount, number(str(due, "amount")) + fee)) {
                throw new ClubServer.Refusal("The amount does not match the dues");
            }
            double credit = number(str(due, "credit"));
            double payable = amount - credit;
            if (payable <= 0) {
                throw new ClubServer.Refusal("Your credit covers these dues");
            }
            s.list("dues_payments").add(data("order_id", orderId, "user_id", userId,
                    "mem_maintenance_id", str(due, "mem_maintenance_id"), "amount", money(amount), "convenience_fee", money(fee),
                    "credit", money(credit), "payable", money(payable), "billing", billing(r), "payment_status", "Pending",
                    "created_on", now()));
            return ok(r.tag, data("order", data("order_id", orderId), "message", "Payment details saved"));
        });

        // ------------------------------------------------------------------ the gateway stand-in

        s.page(GATEWAY + "GetRSA.php", r -> {
            String answer;
            try {
                merchant(s, r, false);
                charge(s, r.need("order_id"));
                answer = Base64.getEncoder().encodeToString(gateway.keys().getPublic().getEncoded());
            } catch (ClubServer.Refusal refusal) {
                answer = "ERROR: " + refusal.getMessage();
            }
            return data("html", answer, "type", "text/plain; charset=utf-8");
        });

        s.page(GATEWAY + "initTrans.php", r -> {
            merchant(s, r, true);
            String orderId = r.need("order_id");
            Charge charge = charge(s, orderId);
            String redirectUrl = r.need("redirect_url");
            String cancelUrl = r.need("cancel_url");
            Map<String, String> order = decrypt(gateway, r.need("enc_val"));
            String currency = s.store.getAsJsonObject("payment_gateway").get("currency").getAsString();
            if (!currency.equals(order.get("currency"))) {
                throw new ClubServer.Refusal("Currency not accepted");
            }
            double amount = amount(order.get("amount"));
            if (!same(amount, charge.amount)) {
                throw new ClubServer.Refusal("The amount does not match the order");
            }
            String payToken = token(s);
            String cancelToken = token(s);
            JsonObject transaction = data("tracking_id", String.valueOf(310000000000L + s.list("payment_transactions").size() + 1),
                    "order_id", orderId, "amount", money(amount), "currency", currency, "pay_token", payToken,
                    "cancel_token", cancelToken, "order_status", "Initiated", "billing_name", r.get("billing_name"),
                    "billing_email", r.get("billing_email"), "merchant_param1", r.get("merchant_param1"),
                    "merchant_param2", r.get("merchant_param2"), "created_on", now());
            s.list("payment_transactions").add(transaction);
            return data("html", "<html><head><title>Card payment</title></head><body>"
                    + "<h3>Pay " + escapeText(currency + " " + money(amount)) + " for order " + escapeText(orderId) + "</h3>"
                    + form("pay", redirectUrl, orderId, payToken, "Pay")
                    + form("cancel", cancelUrl, orderId, cancelToken, "Cancel")
                    + "</body></html>");
        });

        s.page(GATEWAY + "ccavResponseHandler.php", r -> {
            String token = r.get("encResp");
            JsonObject transaction = null;
            if (token != null && !token.isEmpty()) {
                transaction = s.find("payment_transactions", "pay_token", token);
                if (transaction == null) {
                    transaction = s.find("payment_transactions", "cancel_token", token);
                }
            }
            if (transaction == null) {
                String orderNo = r.get("orderNo");
                return outcome(3, data("order_id", orderNo == null ? "" : orderNo, "tracking_id", "", "bank_ref_no", "",
                        "order_status", "Invalid", "message", "Invalid transaction", "amount", "", "currency", "",
                        "payment_mode", "", "slot_details", null));
            }
            if ("Initiated".equals(str(transaction, "order_status"))) {
                if (token.equals(str(transaction, "cancel_token"))) {
                    transaction.addProperty("order_status", "Aborted");
                } else if (gateway.pays) {
                    transaction.addProperty("order_status", "Success");
                    transaction.addProperty("bank_ref_no", String.valueOf(100000 + s.random.nextInt(900000))
                            + String.valueOf(100000 + s.random.nextInt(900000)));
                    markPaid(s, transaction);
                } else {
                    transaction.addProperty("order_status", "Failure");
                }
            }
            String status = str(transaction, "order_status");
            int result = "Success".equals(status) ? 1 : "Aborted".equals(status) ? 2 : 0;
            String message = result == 1 ? "Thank you for your payment. Your transaction was successful."
                    : result == 2 ? "You cancelled the transaction." : "Your transaction was declined by the bank.";
            return outcome(result, data("order_id", str(transaction, "order_id"),
                    "tracking_id", str(transaction, "tracking_id"),
                    "bank_ref_no", result == 1 ? str(transaction, "bank_ref_no") : "",
                    "order_status", status, "message", message, "amount", str(transaction, "amount"),
                    "currency", str(transaction, "currency"), "payment_mode", result == 1 ? "Credit Card" : "",
                    "slot_details", slotDetails(s, transaction)));
        });
    }

    /** What the gateway is to charge for an order: a pending club order, or a pending dues payment. */
    private static final class Charge {
        final JsonObject record;
        final boolean dues;
        final double amount;

        Charge(JsonObject record, boolean dues, double amount) {
            this.record = record;
            this.dues = dues;
            this.amount = amount;
        }
    }

    private static Charge charge(ClubServer s, String orderId) throws ClubServer.Refusal {
        JsonObject order = s.find("club_orders", "order_id", orderId);
        if (order != null) {
            if (!"Pending".equals(str(order, "order_status"))) {
                throw new ClubServer.Refusal("This order is already paid");
            }
            return new Charge(order, false, number(str(order, "order_total")));
        }
        JsonObject payment = s.find("dues_payments", "order_id", orderId);
        if (payment != null) {
            if (!"Pending".equals(str(payment, "payment_status"))) {
                throw new ClubServer.Refusal("This order is already paid");
            }
            return new Charge(payment, true, number(str(payment, "payable")));
        }
        throw new ClubServer.Refusal("Order not found");
    }

    private static void markPaid(ClubServer s, JsonObject transaction) throws ClubServer.Refusal {
        Charge charge = charge(s, str(transaction, "order_id"));
        if (charge.dues) {
            charge.record.addProperty("payment_status", "Paid");
            s.find("maintenance_dues", "mem_maintenance_id", str(charge.record, "mem_maintenance_id"))
                    .addProperty("payment_status", "Paid");
        } else {
            charge.record.addProperty("order_status", "Confirmed");
        }
        charge.record.addProperty("tracking_id", str(transaction, "tracking_id"));
        charge.record.addProperty("bank_ref_no", str(transaction, "bank_ref_no"));
        charge.record.addProperty("paid_on", now());
    }

    /** The booked slot of a daily product (merchant_param1 date, merchant_param2 slot), or null. */
    private static JsonObject slotDetails(ClubServer s, JsonObject transaction) {
        String date = str(transaction, "merchant_param1");
        String slot = str(transaction, "merchant_param2");
        if ((date == null || date.isEmpty()) && (slot == null || slot.isEmpty())) {
            return null;
        }
        JsonObject order = s.find("club_orders", "order_id", str(transaction, "order_id"));
        String slotName = order != null && str(order, "slot_name") != null ? str(order, "slot_name") : slot;
        return data("slot_name", slotName, "slot_date", date);
    }

    /** The handler's page: the answer as JSON text in the body, as the app's page reader takes it. */
    private static JsonObject outcome(int result, JsonObject paymentResponse) {
        com.google.gson.JsonArray responses = new com.google.gson.JsonArray();
        responses.add(paymentResponse);
        JsonObject answer = new JsonObject();
        answer.addProperty("tag", "ccavResponseHandler");
        answer.addProperty("success", result == 1 ? 1 : 0);
        answer.addProperty("error", result == 1 ? 0 : 1);
        answer.add("data", data("result", result, "payment_response", responses));
        return data("html", "<html><head><title>Payment status</title></head><body><pre>"
                + escapeText(ClubServer.GSON.toJson(answer)) + "</pre></body></html>");
    }

    private static void merchant(ClubServer s, ClubServer.Request r, boolean withMerchantId) throws ClubServer.Refusal {
        JsonObject config = s.store.getAsJsonObject("payment_gateway");
        if (!str(config, "access_code").equals(r.get("access_code"))) {
            throw new ClubServer.Refusal("Invalid access code");
        }
        if (withMerchantId && !str(config, "merchant_id").equals(r.get("merchant_id"))) {
            throw new ClubServer.Refusal("Invalid merchant id");
        }
    }

    private static Map<String, String> decrypt(Gateway gateway, String encVal) throws ClubServer.Refusal {
        String text;
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, gateway.keys().getPrivate());
            text = new String(cipher.doFinal(Base64.getMimeDecoder().decode(encVal)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new ClubServer.Refusal("The order could not be read");
        }
        Map<String, String> fields = new HashMap<>();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return fields;
    }

    private static JsonObject billing(ClubServer.Request r) throws ClubServer.Refusal {
        JsonObject billing = new JsonObject();
        for (String field : new String[]{"billing_name", "billing_address", "billing_email", "billing_city",
                "billing_zip", "billing_state", "billing_country"}) {
            billing.addProperty(field, r.need(field));
        }
        billing.addProperty("billing_tel", r.get("billing_tel") == null ? "" : r.get("billing_tel").trim());
        return billing;
    }

    private static String form(String id, String action, String orderId, String token, String button) {
        return "<form id=\"" + id + "\" method=\"post\" action=\"" + escape(action) + "\">"
                + "<input type=\"hidden\" name=\"orderNo\" value=\"" + escape(orderId) + "\">"
                + "<input type=\"hidden\" name=\"encResp\" value=\"" + escape(token) + "\">"
                + "<input type=\"submit\" value=\"" + button + "\"></form>";
    }

    private static String token(ClubServer s) {
        StringBuilder token = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            token.append(String.format("%02x", s.random.nextInt(256)));
        }
        return token.toString();
    }

    /** A money amount sent by the app: a positive number. */
    private static double amount(String text) throws ClubServer.Refusal {
        try {
            double amount = Double.parseDouble(text.trim());
            if (amount > 0 && !Double.isInfinite(amount)) {
                return amount;
            }
        } catch (RuntimeException e) {
            // refused below
        }
        throw new ClubServer.Refusal("Invalid amount");
    }

    /** A number kept in the store or sent by the app; blank is 0. */
    private static double number(String text) throws ClubServer.Refusal {
        if (text == null || text.trim().isEmpty()) {
            return 0;
        }
        try {
            return Double.parseDouble(text.trim().replace("%", ""));
        } catch (NumberFormatException e) {
            throw new ClubServer.Refusal("Invalid number " + text);
        }
    }

    /** Amounts are equal to the paisa (the app sends floats such as "1299.99994"). */
    private static boolean same(double a, double b) {
        return Math.abs(a - b) < 0.005;
    }

    private static String money(double amount) {
        return String.format(java.util.Locale.ROOT, "%.2f", amount);
    }

    private static String plain(double number) {
        return new BigDecimal(String.valueOf(number)).stripTrailingZeros().toPlainString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String escapeText(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String escape(String text) {
        return escapeText(text).replace("\"", "&quot;");
    }
}
