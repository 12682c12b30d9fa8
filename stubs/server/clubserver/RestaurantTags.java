package clubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import static clubserver.AccountTags.str;
import static clubserver.ClubServer.data;
import static clubserver.ClubServer.ok;

/**
 * The club server replacement's tags for ordering food: menu, cart, shipping, payment mode and orders.
 * <p>
 * The store keeps the menu (restaurant_categories: top categories have parent_id 0, their
 * sub-categories the parent's id; restaurant_products, each in one category), one cart per member
 * (restaurant_carts: items of product id, quantity and instruction, and the promo code, shipment
 * and payment chosen at checkout), the promo codes, delivery areas, saved addresses, shipment and
 * payment methods, and the confirmed orders (restaurant_orders, read by the order history of the
 * member's account). Cart totals are computed on every read from the products' prices and the
 * quantities: total_amount is the sum of the lines, total_discount the promo code's discount (only
 * for a code the store holds), total_tax the GST on the discounted amount, and sub_total what the
 * member pays (total_amount - total_discount + total_tax).
 */
final class RestaurantTags {

    private RestaurantTags() {
    }

    static void register(final ClubServer s) {
        // --------------------------------------------------------------- menu

        s.tag("getAllCategory", r -> {
            JsonArray products = new JsonArray();
            for (JsonElement element : s.list("restaurant_products")) {
                JsonObject product = element.getAsJsonObject();
                products.add(data("product_id", str(product, "product_id"), "product_name", str(product, "product_name"),
                        "product_price", str(product, "product_price"), "product_type", str(product, "product_type"),
                        "sub_category_id", product.get("category_id").getAsInt()));
            }
            JsonObject answer = ok(r.tag, null);
            answer.add("data", products);
            return answer;
        });

        s.tag("getParentSubCateogry", r -> {
            JsonArray results = new JsonArray();
            for (JsonElement element : s.filter("restaurant_categories", "parent_id", "0")) {
                JsonObject category = element.getAsJsonObject();
                JsonArray children = new JsonArray();
                for (JsonElement child : s.filter("restaurant_categories", "parent_id", str(category, "category_id"))) {
                    children.add(data("child_category_id", child.getAsJsonObject().get("category_id").getAsInt(),
                            "child_category_name", str(child.getAsJsonObject(), "category_name")));
                }
                results.add(data("category_id", category.get("category_id").getAsInt(),
                        "category_name", str(category, "category_name"), "sub_cat", children));
            }
            return ok(r.tag, data("results", results));
        });

        // --------------------------------------------------------------- cart

        s.tag("viewCartSumary", r -> ok(r.tag, summary(s, cartOf(s, userOf(s, r)))));

        s.tag("addProductToCart", r -> {
            String userId = userOf(s, r);
            JsonObject product = product(s, r.need("product_id"));
            int quantity = quantity(r);
            JsonObject cart = cartOf(s, userId);
            if (cart == null) {
                cart = new JsonObject();
                cart.addProperty("cart_id", String.valueOf(s.nextId("restaurant_carts", "cart_id")));
                cart.addProperty("user_id", userId);
                cart.add("items", new JsonArray());
                s.list("restaurant_carts").add(cart);
            }
            JsonObject item = item(cart, str(product, "product_id"));
            if (item == null) {
                item = new JsonObject();
                item.addProperty("product_id", str(product, "product_id"));
                item.addProperty("qty", 0);
                item.addProperty("instruction", "");
                cart.getAsJsonArray("items").add(item);
            }
            item.addProperty("qty", item.get("qty").getAsInt() + quantity);
            return ok(r.tag, data("message", str(product, "product_name") + " added to your cart"));
        });

        s.tag("removeProductFromCart", r -> {
            String userId = userOf(s, r);
            JsonObject product = product(s, r.need("product_id"));
            int quantity = quantity(r);
            JsonObject cart = cartOf(s, userId);
            JsonObject item = cart == null ? null : item(cart, str(product, "product_id"));
            if (item == null) {
                throw new ClubServer.Refusal(str(product, "product_name") + " is not in your cart");
            }
            int left = item.get("qty").getAsInt() - quantity;
            if (left > 0) {
                item.addProperty("qty", left);
            } else {
                cart.getAsJsonArray("items").remove(item);
                if (cart.getAsJsonArray("items").size() == 0) {
                    s.list("restaurant_carts").remove(cart);
                }
            }
            return ok(r.tag, data("message", str(product, "product_name") + " removed from your cart"));
        });

        s.tag("insertProductInstruction", r -> {
            String userId = userOf(s, r);
            JsonObject product = product(s, r.need("product_id"));
            String instruction = r.need("instruction");
            JsonObject cart = cartOf(s, userId);
            JsonObject item = cart == null ? null : item(cart, str(product, "product_id"));
            if (item == null) {
                throw new ClubServer.Refusal(str(product, "product_name") + " is not in your cart");
            }
            item.addProperty("instruction", instruction);
            return ok(r.tag, data("message", "Special instruction saved"));
        });

        s.tag("submitPromoCodeAPICall", r -> {
            String code = r.need("promo_code");
            JsonObject cart = needCart(s, userOf(s, r));
            JsonObject promo = null;
            for (JsonElement element : s.list("restaurant_promo_codes")) {
                if (str(element.getAsJsonObject(), "promo_code").equalsIgnoreCase(code)) {
                    promo = element.getAsJsonObject();
                }
            }
            if (promo == null) {
                throw new ClubServer.Refusal("Invalid promo code");
            }
            double total = totals(s, cart)[0];
            double minimum = Double.parseDouble(str(promo, "min_order"));
            if (total < minimum) {
                throw new ClubServer.Refusal("Promo code " + str(promo, "promo_code") + " is for orders of "
                        + money(minimum) + " or more");
            }
            cart.addProperty("promo_code", str(promo, "promo_code"));
            return ok(r.tag, data("message", "Promo code " + str(promo, "promo_code") + " applied"));
        });

        // --------------------------------------------------------------- addresses and areas

        s.tag("getAddress", r -> {
            String userId = userOf(s, r);
            JsonArray addresses = new JsonArray();
            for (JsonElement element : s.filter("restaurant_addresses", "user_id", userId)) {
                JsonObject address = element.getAsJsonObject();
                addresses.add(data("address", str(address, "address"), "mobile", str(address, "mobile"),
                        "select_area", str(address, "select_area"), "location", str(address, "location")));
            }
            if (addresses.size() == 0) {
                // No address saved yet: the member's mobile number, to fill in the rest.
                addresses.add(data("address", "", "mobile", str(s.member(userId), "mobile"), "select_area", "", "location", ""));
            }
            JsonObject answer = ok(r.tag, null);
            answer.add("data", addresses);
            return answer;
        });

        s.tag("getselectArea", r -> {
            JsonArray areas = new JsonArray();
            for (JsonElement element : s.list("restaurant_areas")) {
                areas.add(data("area", str(element.getAsJsonObject(), "area")));
            }
            JsonObject answer = ok(r.tag, null);
            answer.add("data", areas);
            return answer;
        });

        s.tag("getLocation", r -> {
            JsonArray locations = new JsonArray();
            for (JsonElement location : area(s, r.need("area")).getAsJsonArray("locations")) {
                locations.add(data("location", location.getAsString()));
            }
            JsonObject answer = ok(r.tag, null);
            answer.add("data", locations);
            return answer;
        });

        // --------------------------------------------------------------- shipping

        s.tag("updateShipmentMethod", r -> {
            JsonObject cart = needCart(s, userOf(s, r));
            JsonObject method = s.find("restaurant_shipment_methods", "id", r.need("virtuemart_shipmentmethod_id"));
            if (method == null) {
                throw new ClubServer.Refusal("Unknown shipment method");
            }
            cart.addProperty("shipment_method_id", str(method, "id"));
            cart.addProperty("address_type", r.need("address_type"));
            cart.remove("shipment");
            return ok(r.tag, data("message", str(method, "name") + " selected"));
        });

        s.tag("updateShipmentAddress", r -> {
            String userId = userOf(s, r);
            JsonObject cart = needCart(s, userId);
            JsonObject method = s.find("restaurant_shipment_methods", "id", str(cart, "shipment_method_id"));
            if (method == null) {
                throw new ClubServer.Refusal("Please select a shipment method");
            }
            JsonObject shipment = new JsonObject();
            if ("1".equals(str(method, "needs_address"))) {
                String address = r.need("address");
                String areaName = r.need("area");
                String location = r.need("location");
                String mobile = r.need("mobile");
                boolean known = false;
                for (JsonElement element : area(s, areaName).getAsJsonArray("locations")) {
                    known |= element.getAsString().equals(location);
                }
                if (!known) {
                    throw new ClubServer.Refusal("We don't deliver to " + location + " in " + areaName);
                }
                if (!mobile.matches("[0-9]{10}")) {
                    throw new ClubServer.Refusal("Invalid mobile number");
                }
                shipment = data("address", address, "area", areaName, "location", location, "mobile", mobile);
                JsonObject saved = s.find("restaurant_addresses", "user_id", userId);
                if (saved == null) {
                    saved = new JsonObject();
                    saved.addProperty("user_id", userId);
                    s.list("restaurant_addresses").add(saved);
                }
                saved.addProperty("address", address);
                saved.addProperty("mobile", mobile);
                saved.addProperty("select_area", areaName);
                saved.addProperty("location", location);
            } else {
                int hour = r.needInt("hour");
                int minute = r.needInt("minute");
                String amPm = r.need("am_pm").toUpperCase(Locale.US);
                if (hour < 1 || hour > 12 || minute < 0 || minute > 59 || !(amPm.equals("AM") || amPm.equals("PM"))) {
                    throw new ClubServer.Refusal("Invalid pick-up time");
                }
                shipment.addProperty("pickup_time", String.format(Locale.US, "%d:%02d %s", hour, minute, amPm));
                shipment.addProperty("instruction", r.get("instruction") == null ? "" : r.get("instruction"));
                if (r.get("pickup_point") != null) {
                    shipment.addProperty("pickup_point", r.get("pickup_point"));
                }
            }
            cart.add("shipment", shipment);
            return ok(r.tag, data("message", "Shipment details saved"));
        });

        // --------------------------------------------------------------- payment and order

        s.tag("getPaymentList", r -> {
            JsonArray methods = new JsonArray();
            for (JsonElement element : s.list("restaurant_payment_methods")) {
                JsonObject method = element.getAsJsonObject();
                methods.add(data("virtuemart_paymentmethod_id", method.get("virtuemart_paymentmethod_id").getAsInt(),
                        "payment_name", str(method, "payment_name")));
            }
            JsonObject answer = ok(r.tag, null);
            answer.add("data", methods);
            return answer;
        });

        s.tag("updatePaymentMethod", r -> {
            JsonObject cart = needCart(s, userOf(s, r));
            String methodId = r.get("virtuemart_paymentmethod_id");
            if (methodId != null) {
                JsonObject method = s.find("restaurant_payment_methods", "virtuemart_paymentmethod_id", methodId.trim());
                if (method == null) {
                    throw new ClubServer.Refusal("Unknown payment method");
                }
                cart.addProperty("payment_method_id", str(method, "virtuemart_paymentmethod_id"));
                cart.remove("change_amount");
                return ok(r.tag, data("message", str(method, "payment_name") + " selected", "order_id", orderId(s, cart)));
            }
            String change = r.need("change_amount");
            JsonObject method = s.find("restaurant_payment_methods", "virtuemart_paymentmethod_id", str(cart, "payment_method_id"));
            if (method == null || !"1".equals(str(method, "is_cash"))) {
                throw new ClubServer.Refusal("Change is brought only for cash on delivery");
            }
            double note;
            try {
                note = Double.parseDouble(change);
            } catch (NumberFormatException e) {
                throw new ClubServer.Refusal("Invalid change amount");
            }
            double payable = totals(s, cart)[3];
            if (note < payable) {
                throw new ClubServer.Refusal("A note of " + money(note) + " does not cover the order total of " + money(payable));
            }
            cart.addProperty("change_amount", change);
            return ok(r.tag, data("message", "Our delivery person will bring change for " + money(note)));
        });

        s.tag("orderConfirmation", r -> {
            String userId = userOf(s, r);
            JsonObject cart = needCart(s, userId);
            JsonObject shipping = s.find("restaurant_shipment_methods", "id", str(cart, "shipment_method_id"));
            if (shipping == null || !cart.has("shipment")) {
                throw new ClubServer.Refusal("Please choose how you get your order");
            }
            JsonObject payment = s.find("restaurant_payment_methods", "virtuemart_paymentmethod_id", str(cart, "payment_method_id"));
            if (payment == null) {
                throw new ClubServer.Refusal("Please select payment method");
            }
            double[] totals = totals(s, cart);
            JsonArray products = new JsonArray();
            StringBuilder names = new StringBuilder();
            for (JsonElement element : cart.getAsJsonArray("items")) {
                JsonObject item = element.getAsJsonObject();
                JsonObject product = s.find("restaurant_products", "product_id", str(item, "product_id"));
                products.add(data("virtuemart_product_id", str(product, "product_id"),
                        "product_quantity", String.valueOf(item.get("qty").getAsInt()), "order_item_name", str(product, "product_name"),
                        "product_type", str(product, "product_type"), "product_item_price", str(product, "product_price"),
                        "instruction", str(item, "instruction")));
                names.append(names.length() > 0 ? ", " : "").append(str(product, "product_name"));
            }
            String orderId = orderId(s, cart);
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
            JsonObject order = data("virtuemart_order_id", orderId, "order_id", orderId, "user_id", userId,
                    "order_status", "Confirmed", "decline_status", "",
                    "order_subtotal", amount(totals[3]), "order_total", amount(totals[3]),
                    "total_amount", amount(totals[0]), "total_discount", amount(totals[1]), "total_tax", amount(totals[2]),
                    "promo_code", str(cart, "promo_code"), "product_name", names.toString(), "products", products,
                    "shipmentmethod", str(shipping, "name"), "shipment", cart.get("shipment"),
                    "paymentmethod_method", str(payment, "payment_name"), "change_amount", str(cart, "change_amount"),
                    "virtuemart_order_date", now, "created_on", now);
            s.list("restaurant_orders").add(order);
            s.list("restaurant_carts").remove(cart);
            return ok(r.tag, data("message", "Your order has been placed", "order_id", orderId));
        });
    }

    // ------------------------------------------------------------------------------ helpers

    /** The user id of the request, of a member of the store. */
    private static String userOf(ClubServer s, ClubServer.Request r) throws ClubServer.Refusal {
        String userId = String.valueOf(r.needInt("user_id"));
        s.member(userId);
        return userId;
    }

    private static JsonObject cartOf(ClubServer s, String userId) {
        return s.find("restaurant_carts", "user_id", userId);
    }

    private static JsonObject needCart(ClubServer s, String userId) throws ClubServer.Refusal {
        JsonObject cart = cartOf(s, userId);
        if (cart == null) {
            throw new ClubServer.Refusal("Your cart is empty");
        }
        return cart;
    }

    private static JsonObject product(ClubServer s, String productId) throws ClubServer.Refusal {
        JsonObject product = s.find("restaurant_products", "product_id", productId);
        if (product == null) {
            throw new ClubServer.Refusal("Product not found");
        }
        return product;
    }

    private static JsonObject item(JsonObject cart, String productId) {
        for (JsonElement element : cart.getAsJsonArray("items")) {
            if (productId.equals(str(element.getAsJsonObject(), "product_id"))) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static int quantity(ClubServer.Request r) throws ClubServer.Refusal {
        int quantity = r.needInt("quantity");
        if (quantity < 1) {
            throw new ClubServer.Refusal("Invalid quantity");
        }
        return quantity;
    }

    private static JsonObject area(ClubServer s, String name) throws ClubServer.Refusal {
        JsonObject area = s.find("restaurant_areas", "area", name);
        if (area == null) {
            throw new ClubServer.Refusal("We don't deliver to " + name);
        }
        return area;
    }

    /** The order number of the cart, kept from its first payment method on. */
    private static String orderId(ClubServer s, JsonObject cart) {
        if (!cart.has("order_id")) {
            int next = s.nextId("restaurant_orders", "virtuemart_order_id");
            for (JsonElement element : s.list("restaurant_carts")) {
                if (element.getAsJsonObject().has("order_id")) {
                    next = Math.max(next, element.getAsJsonObject().get("order_id").getAsInt() + 1);
                }
            }
            cart.addProperty("order_id", String.valueOf(next));
        }
        return str(cart, "order_id");
    }

    /** The promo code of the cart that the store holds, or null. */
    private static JsonObject promo(ClubServer s, JsonObject cart) {
        String code = str(cart, "promo_code");
        return code == null ? null : s.find("restaurant_promo_codes", "promo_code", code);
    }

    /** total_amount, total_discount, total_tax and sub_total of a cart (zeros for none). */
    private static double[] totals(ClubServer s, JsonObject cart) {
        double total = 0;
        if (cart != null) {
            for (JsonElement element : cart.getAsJsonArray("items")) {
                JsonObject item = element.getAsJsonObject();
                total += price(s, str(item, "product_id")) * item.get("qty").getAsInt();
            }
        }
        total = round(total);
        double discount = 0;
        JsonObject promo = cart == null ? null : promo(s, cart);
        if (promo != null && total >= Double.parseDouble(str(promo, "min_order"))) {
            double value = Double.parseDouble(str(promo, "discount"));
            discount = round("percent".equals(str(promo, "discount_type")) ? total * value / 100 : Math.min(value, total));
        }
        double tax = round((total - discount) * s.store.get("restaurant_gst_percent").getAsDouble() / 100);
        return new double[]{total, discount, tax, round(total - discount + tax)};
    }

    private static double price(ClubServer s, String productId) {
        return Double.parseDouble(str(s.find("restaurant_products", "product_id", productId), "product_price"));
    }

    /** The cart as viewCartSumary answers it; a member without a cart gets a null cart_id and no lines. */
    private static JsonObject summary(ClubServer s, JsonObject cart) {
        double[] totals = totals(s, cart);
        JsonArray lines = new JsonArray();
        if (cart != null) {
            double discountLeft = totals[1];
            for (Iterator<JsonElement> it = cart.getAsJsonArray("items").iterator(); it.hasNext(); ) {
                JsonObject item = it.next().getAsJsonObject();
                JsonObject product = s.find("restaurant_products", "product_id", str(item, "product_id"));
                int qty = item.get("qty").getAsInt();
                double price = Double.parseDouble(str(product, "product_price"));
                double amount = round(price * qty);
                // The discount is shared out by the lines' amounts; the last line takes what is left.
                double discount = it.hasNext() && totals[0] > 0 ? round(totals[1] * amount / totals[0]) : round(discountLeft);
                discountLeft -= discount;
                lines.add(data("product_id", str(product, "product_id"), "product_name", str(product, "product_name"),
                        "type", str(product, "product_type"), "qty", qty, "price", price,
                        "sub_total", round(amount - discount), "total_amount", amount, "total_discount", discount,
                        "instruction", str(item, "instruction")));
            }
        }
        return data("cart_details", data("cart_id", cart == null ? null : str(cart, "cart_id"),
                "sub_total", totals[3], "total_amount", totals[0], "total_tax", totals[2], "total_discount", totals[1]),
                "product_details", lines);
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    private static String amount(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    private static String money(double value) {
        return "\u20B9 " + amount(value);
    }
}
