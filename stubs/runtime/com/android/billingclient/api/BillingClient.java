/*
 * Stand-in for Google Play Billing's BillingClient, with the Play account's store state for this app (shared by
 * all clients): products from billing-catalog.json, owned purchases until consumed, consumed purchases.
 * The purchase screen ends as cancelled unless a test called approveNextPurchase() first. Answers run on the
 * main looper; a client that has not connected gets SERVICE_DISCONNECTED.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class BillingClient {

    public interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_UNAVAILABLE = 4;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public interface SkuType {
        String INAPP = "inapp";
    }

    private static final Object LOCK = new Object();
    private static final List<Purchase> owned = new ArrayList<>();
    private static final List<Purchase> consumed = new ArrayList<>();
    private static final Random random = new Random();
    private static Map<String, JSONObject> catalog;
    private static KeyPair keyPair;
    private static int approvals;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private volatile boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** Test hook: the next purchase screen ends paid instead of cancelled. */
    public static void approveNextPurchase() {
        synchronized (LOCK) {
            approvals++;
        }
    }

    /** Test hook: purchases the account owns and has not consumed. */
    public static List<Purchase> ownedPurchases() {
        synchronized (LOCK) {
            return new ArrayList<>(owned);
        }
    }

    /** Test hook: purchases consumed so far, oldest first. */
    public static List<Purchase> consumedPurchases() {
        synchronized (LOCK) {
            return new ArrayList<>(consumed);
        }
    }

    /** The key that verifies purchase signatures (SHA1withRSA over the original JSON); the game server holds it. */
    public static PublicKey signingKey() {
        return keys().getPublic();
    }

    /** Test hook: forgets purchases and pending approvals. */
    public static void reset() {
        synchronized (LOCK) {
            owned.clear();
            consumed.clear();
            approvals = 0;
        }
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;
        private boolean pendingPurchases;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            pendingPurchases = true;
            return this;
        }

        public BillingClient build() {
            if (context == null) throw new IllegalArgumentException("Please provide a valid Context.");
            if (listener == null) throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            if (!pendingPurchases) throw new IllegalArgumentException("Support for pending purchases must be enabled.");
            return new BillingClient(listener);
        }
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        mainHandler.post(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
        });
    }

    public void querySkuDetailsAsync(final SkuDetailsParams params, final SkuDetailsResponseListener responseListener) {
        mainHandler.post(() -> {
            if (!ready) {
                responseListener.onSkuDetailsResponse(disconnected(), null);
                return;
            }
            List<SkuDetails> found = new ArrayList<>();
            for (String sku : params.getSkusList()) {
                JSONObject product = catalog().get(sku);
                if (product != null && params.getSkuType().equals(product.optString("type"))) {
                    try {
                        found.add(new SkuDetails(product.toString()));
                    } catch (JSONException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
            responseListener.onSkuDetailsResponse(result(BillingResponseCode.OK, ""), found);
        });
    }

    /** Opens the purchase screen; how it ends reaches the PurchasesUpdatedListener. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) return disconnected();
        String sku = params.getSkuDetails().getSku();
        if (!catalog().containsKey(sku)) return result(BillingResponseCode.ITEM_UNAVAILABLE, "Item is unavailable for purchase.");
        final BillingResult outcome;
        final List<Purchase> purchases;
        synchronized (LOCK) {
            if (findOwned(sku, null) != null) {
                outcome = result(BillingResponseCode.ITEM_ALREADY_OWNED, "Item is already owned.");
                purchases = null;
            } else if (approvals > 0) {
                approvals--;
                Purchase purchase = newPurchase(activity.getPackageName(), sku, params.getObfuscatedAccountId());
                owned.add(purchase);
                outcome = result(BillingResponseCode.OK, "");
                purchases = new ArrayList<>();
                purchases.add(purchase);
            } else {
                outcome = result(BillingResponseCode.USER_CANCELED, "User canceled the purchase.");
                purchases = null;
            }
        }
        mainHandler.post(() -> listener.onPurchasesUpdated(outcome, purchases));
        return result(BillingResponseCode.OK, "");
    }

    public void queryPurchasesAsync(final String skuType, final PurchasesResponseListener responseListener) {
        mainHandler.post(() -> {
            List<Purchase> found = new ArrayList<>();
            if (!ready) {
                responseListener.onQueryPurchasesResponse(disconnected(), found);
                return;
            }
            synchronized (LOCK) {
                for (Purchase purchase : owned) {
                    JSONObject product = catalog().get(purchase.getProductId());
                    if (product != null && skuType.equals(product.optString("type"))) found.add(purchase);
                }
            }
            responseListener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), found);
        });
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener responseListener) {
        mainHandler.post(() -> {
            String token = params.getPurchaseToken();
            if (!ready) {
                responseListener.onConsumeResponse(disconnected(), token);
                return;
            }
            BillingResult outcome;
            synchronized (LOCK) {
                Purchase purchase = findOwned(null, token);
                if (purchase == null) {
                    outcome = result(BillingResponseCode.ITEM_NOT_OWNED, "Item is not owned by the user.");
                } else {
                    owned.remove(purchase);
                    consumed.add(purchase);
                    outcome = result(BillingResponseCode.OK, "");
                }
            }
            responseListener.onConsumeResponse(outcome, token);
        });
    }

    private static Purchase findOwned(String sku, String token) {
        for (Purchase purchase : owned) {
            if (sku != null && sku.equals(purchase.getProductId())) return purchase;
            if (token != null && token.equals(purchase.getPurchaseToken())) return purchase;
        }
        return null;
    }

    private static Purchase newPurchase(String packageName, String sku, String accountId) {
        try {
            JSONObject json = new JSONObject()
                    .put("orderId", String.format("GPA.%04d-%04d-%04d-%05d", random.nextInt(10000), random.nextInt(10000),
                            random.nextInt(10000), random.nextInt(100000)))
                    .put("packageName", packageName)
                    .put("productId", sku)
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", 0)
                    .put("purchaseToken", UUID.randomUUID().toString().replace("-", "") + UUID.randomUUID().toString().replace("-", ""))
                    .put("quantity", 1)
                    .put("acknowledged", false);
            if (accountId != null) json.put("obfuscatedAccountId", accountId);
            String text = json.toString();
            Signature signer = Signature.getInstance("SHA1withRSA");
            signer.initSign(keys().getPrivate());
            signer.update(text.getBytes(StandardCharsets.UTF_8));
            return new Purchase(text, Base64.getEncoder().encodeToString(signer.sign()));
        } catch (JSONException | GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static synchronized KeyPair keys() {
        if (keyPair == null) {
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(2048);
                keyPair = generator.generateKeyPair();
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }
        return keyPair;
    }

    private static synchronized Map<String, JSONObject> catalog() {
        if (catalog == null) {
            try (InputStream in = BillingClient.class.getClassLoader().getResourceAsStream("billing-catalog.json")) {
                if (in == null) throw new IllegalStateException("billing-catalog.json is not on the class path");
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                JSONArray products = new JSONArray(out.toString(StandardCharsets.UTF_8.name()));
                Map<String, JSONObject> map = new LinkedHashMap<>();
                for (int i = 0; i < products.length(); i++) {
                    JSONObject product = products.getJSONObject(i);
                    map.put(product.getString("productId"), product);
                }
                catalog = map;
            } catch (IOException | JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return catalog;
    }

    private static BillingResult disconnected() {
        return result(BillingResponseCode.SERVICE_DISCONNECTED, "Service connection is disconnected.");
    }

    private static BillingResult result(int code, String message) {
        return new BillingResult(code, message);
    }
}
