/*
 * Wraps the Play Billing client in an activity base class that sells hint, skip, ad-removal,
 * unlimited-mode and subscription products and applies their effects to the saved game state.
 * onCreate calls initialize, which connects the client; on a successful setup it starts the
 * product detail queries that fill two maps and then queries owned purchases. Both that query and
 * the purchase listener feed processPurchases, which grants each purchased SKU and then consumes
 * consumables or acknowledges non-consumables, with most non-consumable grants running only after
 * an OK acknowledgement. The justCheck flag marks a restore pass (true, from queryPurchases)
 * versus a fresh purchase (false, from the listener), and it gates event tracking and the bonus
 * hints inside grantHints20 and the limited offer; consumable packs add their amounts either way.
 * Subclasses override the button hooks and may set adHandler so that ads are refreshed after
 * entitlement changes.
 */
package com.obbevel.common.billing;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.obbevel.common.ObbevelBaseActivity;
import com.obbevel.common.ads.AdHandler;
import com.obbevel.common.tracking.EventTracker;
import com.obbevel.common.tracking.ObbevelCBAndTrackActivity;
import com.obbevel.common.ui.AutoResizeTextViewNew;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public abstract class ObbevelBillingActivity extends ObbevelBaseActivity {
    final public String BILLING_TAG = ObbevelBillingActivity.class.getName();
    public static final String SUBSA = "subscription";
    public static final String SUBSB = "subscription_month";
    public static final String LIMITED_OFFER_PRODUCT_ID = "limited_offer";
    public static final String NO_ADS_PRODUCT_ID = "no_ads";
    public static final String HINTS_AND_NO_ADS_PRODUCT_ID = "20hints_noads";
    public static final String HINTS10_PRODUCT_ID = "10hints";
    public static final String HINTS25_PRODUCT_ID = "25hints";
    public static final String SKIPS5_PRODUCT_ID = "skip5";
    public static final String SKIPS10_PRODUCT_ID = "skip10";
    public static final String UNLIMMODE_PRODUCT_ID = "unlim";
    private BillingClient billingClient;

    /**
     * Static and shared by every instance; getSkuList hands out this list itself, so any later
     * addition changes every later details query.
     */
    public static ArrayList<String> skuListInApp = new ArrayList<> ();
    public static ArrayList<String> skuListSubs = new ArrayList<> ();


    static {

        // Only IDs added here are ever asked for details, and a purchase method finds nothing to
        // launch for an ID whose details never reached the map, so it returns without doing
        // anything.
        skuListInApp.add(ObbevelBillingActivity.NO_ADS_PRODUCT_ID);
        skuListInApp.add(ObbevelBillingActivity.HINTS_AND_NO_ADS_PRODUCT_ID);
        skuListInApp.add(ObbevelBillingActivity.HINTS10_PRODUCT_ID);
        skuListInApp.add(ObbevelBillingActivity.HINTS25_PRODUCT_ID);
        skuListInApp.add(ObbevelBillingActivity.SKIPS5_PRODUCT_ID);
        skuListInApp.add(ObbevelBillingActivity.SKIPS10_PRODUCT_ID);
        skuListInApp.add(ObbevelBillingActivity.UNLIMMODE_PRODUCT_ID);
        skuListInApp.add(ObbevelBillingActivity.LIMITED_OFFER_PRODUCT_ID);


        // Queried with SkuType.SUBS; a subscription ID that is missing here can never be launched
        // through purchaseSubscriptionA or purchaseSubscriptionB.
        skuListSubs.add(ObbevelBillingActivity.SUBSA);
        skuListSubs.add(ObbevelBillingActivity.SUBSB);
    }

    /**
     * May stay null; every posted refresh in this class checks it before calling refreshAds, so a
     * subclass without ads needs no handler.
     */
    protected AdHandler adHandler;

    /**
     * Keyed by SKU string and filled asynchronously by querySkuDetails; lookups return null until
     * the matching response arrives, and loadPurchasesInfo swaps in new maps before each query.
     */
    public Map<String, SkuDetails> skuInAppResultMap;
    public Map<String, SkuDetails> skuSubsResultMap;
    /**
     * When this equals 1, each hint pack gains 10 extra hints: 10hints gives 20, 20hints_noads
     * gives 30 and 25hints gives 35; any other value adds nothing.
     */
    public int sale = 0;


    /**
     * Set true by updateNoAdsInfo for each purchased non-consumable and for the limited offer;
     * reset to false when the stored subscription flag is set but no subscription-type SKU is in
     * the list.
     */
    public boolean noAdsPurchased = false;

    /**
     * A no-argument Handler binds to the looper of the thread that builds the activity, so the
     * refreshes it posts run later on that thread instead of inside the billing callback.
     */
    Handler handler = new Handler();

    /**
     * Starting with empty maps lets price lookups and purchase launches made before setup finishes
     * get null back instead of failing.
     */
    public ObbevelBillingActivity() {
        skuInAppResultMap = new HashMap<>();
        skuSubsResultMap = new HashMap<>();
    }

    /**
     * Receives the outcome of every launchBillingFlow call. Only an OK code with a non-null list
     * is processed, with justCheck false; cancellations and errors fall through the switch after
     * the log line.
     */
    private PurchasesUpdatedListener purchaseUpdateListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            printLog(BILLING_TAG, "On Purchase updated");
            int responseCode = billingResult.getResponseCode();
            switch (responseCode) {
                case BillingClient.BillingResponseCode.OK:

                    if (purchases != null) {
                        printLog(BILLING_TAG, "On Purchase updated OK");
                        processPurchases(purchases, false);
                    }
                    break;
            }
        }
    };

    public String NO_ADS_PRICE = null;
    public String LIMITED_OFFER_PRICE = null;
    public String HINTS20_PRICE = null;
    public String HINTS10_PRICE = null;
    public String HINTS25_PRICE = null;
    public String SKIPS5_PRICE = null;
    public String SKIPS10_PRICE = null;
    public String UNLIMMODE_PRICE = null;

    /**
     * billingClient is assigned before the asynchronous connection completes, so a non-null client
     * does not by itself mean that setup succeeded.
     */
    public void initialize() {
        printLog(BILLING_TAG, "Creating Billing client.");
        BillingClient.Builder builder = BillingClient.newBuilder(this);
        builder.setListener(purchaseUpdateListener);

        // Pending purchases are accepted, so processPurchases can receive state 2 entries, which
        // it logs but never grants.
        builder.enablePendingPurchases();
        billingClient = builder.build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                int responseCode = billingResult.getResponseCode();

                // Only a successful setup loads details and restores purchases; after a failed
                // setup the maps stay empty, so each purchase method returns without launching
                // anything.
                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    printLog(BILLING_TAG, "Setup successful. Querying inventory.");
                    // loadPurchasesInfo only starts asynchronous queries and returns, so the
                    // restore below runs at once and does not wait for the details maps.
                    loadPurchasesInfo();
                    queryPurchases();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Nulling the field makes every guard in this class return early. Nothing here
                // reconnects; only another initialize call, such as from a later onCreate, builds
                // a new client.
                billingClient = null;
            }
        });
    }

    /**
     * Reports only that a client object exists, not that its connection is ready.
     */
    public boolean isPurchaseServiceReady() {
        return billingClient != null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        initialize();
    }
    public static void printLog(String TAG, String message) {

            Log.d(TAG, message);
    }

    /**
     * Works in two passes. The first looks at every entry, whatever its state, to decide whether a
     * subscription-type SKU is present; the second grants only purchased entries. For example, a
     * restore list holding a pending subscription plus a purchased 10hints keeps the subscription
     * flag and adds 10 hints.
     */
    private void processPurchases(List<Purchase> purchases, boolean justCheck) {

        if(purchases.size()>0) {

            printLog(BILLING_TAG,"purchase list size: "+purchases.size());
        }

        // SUBSA, SUBSB and the unlim product all count here, because grantSubscription and
        // grantUnlimMode both set the same stored flag.
        boolean any_subscription_atm = false;

        for (Purchase purchase : purchases) {
            if(purchase.getSku().equals(ObbevelBillingActivity.SUBSA)||purchase.getSku().equals(ObbevelBillingActivity.SUBSB)||purchase.getSku().equals(ObbevelBillingActivity.UNLIMMODE_PRODUCT_ID)){
                any_subscription_atm = true;
            }

            if (purchase.getPurchaseState() == 1) {
                printLog(BILLING_TAG, "purchase state purchased: " + purchase);

            }else if(purchase.getPurchaseState() == 2) {
                printLog(BILLING_TAG, "Received a pending purchase of SKU: " + purchase.getSku());

            }
        }

        // The check runs on every call, including listener updates, so its outcome depends on
        // which purchases that particular list holds. With the flag stored and no
        // subscription-type SKU in the list, ad removal is turned off.
        if(saves.getBoolean("subscription_issued",false) &&  !any_subscription_atm){
            //subscription canceled or not active or has been refunded
            saves.setBoolean("subscription_issued",false);
            ObbevelCBAndTrackActivity.NO_AD_NO_LINKS = false;



            // Ad removal is cleared both in storage and in the instance flag before the refresh is
            // posted, so the refresh sees the new state.
            saves.setAdRemoved(false);
            noAdsPurchased = false;

            // Posted rather than called, so the refresh runs after this pass finishes, on the
            // handler's thread.
            handler.post(new Runnable() {
                             @Override
                             public void run() {
                                 if(adHandler !=null){
                                     adHandler.refreshAds();
                                 }
                             }
                         });
        }

        for (Purchase purchase : purchases) {

            // Skips pending and any other non-purchased state, so a pending purchase grants
            // nothing until a later update reports it as purchased.
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                continue;
            }

            // Non-consumables are acknowledged, and each grant runs in the acknowledgement
            // callback, so it happens only on an OK reply. Consumables add their amount right away
            // and then start a consume request.
            switch (purchase.getSku()) {
                case ObbevelBillingActivity.NO_ADS_PRODUCT_ID:
                    // noAdsPurchased turns true here, before the acknowledgement reply, so it
                    // stays set even when acknowledgement fails and grantNoAds never runs.
                    updateNoAdsInfo();
                    acknowledgeNonConsumablePurchases(purchase, () -> grantNoAds(justCheck));
                    break;
                case ObbevelBillingActivity.HINTS_AND_NO_ADS_PRODUCT_ID:
                    updateNoAdsInfo();
                    acknowledgeNonConsumablePurchases(purchase, () -> grantHints20(justCheck));
                    break;
                case ObbevelBillingActivity.HINTS10_PRODUCT_ID:
                    // With sale at 1 this adds 20 hints, otherwise 10; the amount is added
                    // whatever the justCheck value.
                    if (sale == 1) {
                        saves.setHints(saves.getHints() + 10 + 10);
                    } else {
                        saves.setHints(saves.getHints() + 10);
                    }
                    updateHintsButton();
                    // The hints are already added by this point; onConsumeResponse only logs the
                    // outcome, so a failed consume does not take them back.
                    handleConsumablePurchases(purchase);
                    // The label sent with the event is the total number of saved games as a
                    // string, as in every tracking call in this class.
                    EventTracker.getInstance().sendEvent("Hint_" + Locale.getDefault().getLanguage(), "BuyPack1", "" + saves.getTotalSavedGames(), 1L);
                    break;

                case ObbevelBillingActivity.HINTS25_PRODUCT_ID:
                    if (sale == 1) {
                        saves.setHints(saves.getHints() + 25 + 10);
                    } else {
                        saves.setHints(saves.getHints() + 25);
                    }
                    updateHintsButton();
                    handleConsumablePurchases(purchase);
                    EventTracker.getInstance().sendEvent("Hint_" + Locale.getDefault().getLanguage(), "BuyPack3", "" + saves.getTotalSavedGames(), 1L);
                    break;
                case ObbevelBillingActivity.SKIPS5_PRODUCT_ID:
                    saves.setSkips(saves.getSkips() + 5);
                    updateSkipsButton();
                    handleConsumablePurchases(purchase);
                    EventTracker.getInstance().sendEvent("Skip_" + Locale.getDefault().getLanguage(), "BuyPack1", "" + saves.getTotalSavedGames(), 1L);
                    break;

                case ObbevelBillingActivity.SKIPS10_PRODUCT_ID:
                    // Same pattern as the 5-skip pack with 10 added, except that the consume
                    // request starts after the event is sent rather than before it.
                    saves.setSkips(saves.getSkips() + 10);
                    updateSkipsButton();
                    EventTracker.getInstance().sendEvent("Skip_" + Locale.getDefault().getLanguage(), "BuyPack1", "" + saves.getTotalSavedGames(), 1L);
                    handleConsumablePurchases(purchase);
                    break;
                // Acknowledged like the other non-consumables; grantUnlimMode also sets the
                // subscription flag, so this product counts as a subscription in the revocation
                // check above.
                case UNLIMMODE_PRODUCT_ID:
                    updateNoAdsInfo();
                    acknowledgeNonConsumablePurchases(purchase, () -> grantUnlimMode(justCheck));
                    break;
                // Both subscription SKUs share one grant; grantSubscription picks the tracking
                // event from stored data rather than from which SKU was bought.
                case SUBSA:
                case SUBSB:
                    updateNoAdsInfo();
                    acknowledgeNonConsumablePurchases(purchase, () -> grantSubscription(justCheck));//granting NonConsumablePurchases
                    break;
                // Handled inline: no acknowledge or consume call is made for this SKU, and ad
                // removal takes effect at once without waiting for a reply.
                case LIMITED_OFFER_PRODUCT_ID:
                    updateNoAdsInfo();
                    ObbevelCBAndTrackActivity.NO_AD_NO_LINKS = true;
                    saves.setAdRemoved(true);
                    // A new Handler created on the current thread's looper posts the refresh,
                    // rather than the shared handler field.
                    new Handler().post(new Runnable() {
                                           @Override
                                           public void run() {
                                               if(adHandler !=null){
                                                   adHandler.refreshAds();
                                               }
                                           }
                                       });
                    // The 15 bonus hints are added only for a fresh purchase, so restoring the
                    // offer on each setup does not add them again.
                    if (!justCheck) {
                        saves.setHints(saves.getHints() + 15);
                        updateHintsButton();
                        EventTracker.getInstance().sendEvent("Hint_" + Locale.getDefault().getLanguage(), "SpecialOffer", "" + saves.getTotalSavedGames(), 1L);
                    }

                    break;

            }
        }
    }

    /**
     * Builds consume parameters from the purchase token and sends them asynchronously; the reply
     * is only logged through onConsumeResponse.
     */
    private void handleConsumablePurchases(Purchase purchase) {

        ConsumeResponseListener listener = (billingResult, purchaseToken) -> onConsumeResponse(billingResult, purchaseToken);

        ConsumeParams.Builder builder = ConsumeParams.newBuilder();
        builder.setPurchaseToken(purchase.getPurchaseToken());
        ConsumeParams consumeParams = builder.build();
        billingClient.consumeAsync(consumeParams, listener);
    }

    /**
     * Each restore pass calls this again for every owned non-consumable, whether or not it was
     * acknowledged before, and the grant in the runnable depends on that call returning OK.
     */
    private void acknowledgeNonConsumablePurchases(Purchase purchase, Runnable runnable) {
        AcknowledgePurchaseParams.Builder builder = AcknowledgePurchaseParams.newBuilder();
        builder.setPurchaseToken(purchase.getPurchaseToken());
        AcknowledgePurchaseParams params = builder.build();
        billingClient.acknowledgePurchase(params, billingResult -> onAcknowledgeResponse(runnable, billingResult));
    }

    /**
     * A null runnable is allowed and simply skipped; on any non-OK code the grant is dropped and
     * only the debug message is logged.
     */
    private void onAcknowledgeResponse(Runnable runnable, BillingResult result) {
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            printLog(BILLING_TAG, "onAcknowledgePurchaseResponse OK: " + result.getResponseCode());

            if (runnable != null) {
                runnable.run();
            }
        } else {
            printLog(BILLING_TAG, "onAcknowledgePurchaseResponse: " + result.getDebugMessage());
        }
    }

    private void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            printLog(BILLING_TAG, "onConsumeResponse, Purchase Token: " + purchaseToken);
        } else {
            printLog(BILLING_TAG, "onConsumeResponse: " + billingResult.getDebugMessage());
        }
    }

    /**
     * Ad removal and the links flag are applied on every pass, restores included; the 20 hints, or
     * 30 with sale at 1, plus the event, only on a fresh purchase.
     */
    private void grantHints20(boolean check) {
        ObbevelCBAndTrackActivity.NO_AD_NO_LINKS = true;

        if (!check) {
            if (sale == 1) {
                saves.setHints(saves.getHints() + 20 + 10);
            } else {
                saves.setHints(saves.getHints() + 20);
            }
            updateHintsButton();
            EventTracker.getInstance().sendEvent("Hint_" + Locale.getDefault().getLanguage(), "BuyPack2", "" + saves.getTotalSavedGames(), 1L);
        }


        saves.setAdRemoved(true);
        handler.post(new Runnable() {
                         @Override
                         public void run() {
                             if(adHandler !=null){
                                adHandler.refreshAds();
                             }
                         }
                     });




    }

    /**
     * Looks in the in-app map first, then the subscription map, and writes the f() string from the
     * matching details with spaces removed; if neither map has the name, the view's current text
     * is set again.
     */
    public void setActualItemPrice(AutoResizeTextViewNew excellent, String name) {
        if (skuInAppResultMap.get(name) != null) {
            excellent.setText(skuInAppResultMap.get(name).f().replace(" ", ""));
        } else if (skuSubsResultMap.get(name) != null) {
            excellent.setText(skuSubsResultMap.get(name).f().replace(" ", ""));
        } else {
            excellent.setText((String) excellent.getText());
        }
    }

    /**
     * Same lookup order as setActualItemPrice; for example getActualItemPrice("10hints", x)
     * returns x until the in-app details response has put 10hints in the map.
     */
    public String getActualItemPrice(String sku, String defaultPrice) {
        String ret = defaultPrice;

        if (skuInAppResultMap.get(sku) != null) {
            ret = skuInAppResultMap.get(sku).f().replace(" ", "");
        } else if (skuSubsResultMap.get(sku) != null) {
            ret = skuSubsResultMap.get(sku).f().replace(" ", "");
        }
        return ret;
    }


    /**
     * Ad removal is applied on every pass so that a restore brings it back; only a fresh purchase
     * sends the tracking event.
     */
    private void grantNoAds(boolean check) {


        ObbevelCBAndTrackActivity.NO_AD_NO_LINKS = true;

        saves.setAdRemoved(true);
        handler.post(new Runnable() {
                         @Override
                         public void run() {
                             if(adHandler !=null){
                                 adHandler.refreshAds();
                             }
                         }
                     });


        if (!check) {
            EventTracker.getInstance().sendEvent("NoAds_" + Locale.getDefault().getLanguage(), "Buy", "" + saves.getTotalSavedGames(), 1L);
        }

    }

    /**
     * Reads the client's local purchase cache synchronously and merges in-app and subscription
     * entries into one list; a null list from either query is skipped. Even an empty result
     * reaches processPurchases, so the revocation check still runs.
     */
    private void queryPurchases() {

        if (billingClient == null) {
            return;
        }


        Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        List<Purchase> result = new ArrayList<>();

        if (purchasesResult.getPurchasesList() != null) {
            result.addAll(purchasesResult.getPurchasesList());
        }

        // When subscriptions are not supported, no subscription entries are added, so a stored
        // subscription flag is cleared unless an unlim purchase is present.
        if (areSubscriptionsSupported()) {
            Purchase.PurchasesResult subscriptionResult =
                    billingClient.queryPurchases(BillingClient.SkuType.SUBS);
            List<Purchase> subscriptions = subscriptionResult.getPurchasesList();
            if (subscriptions != null) {
                printLog(BILLING_TAG, "Subscription purchase result size: " + subscriptions.size());
                result.addAll(subscriptions);
            } else {
                printLog(BILLING_TAG, "Subscription purchase result is null:");
            }
        }

        printLog(BILLING_TAG, "Local Query Purchase List Size: " + result.size());

        processPurchases(result, true);
    }


    /**
     * Returns false for a missing client or any non-OK feature check.
     */
    private boolean areSubscriptionsSupported() {
        if (billingClient == null) {
            return false;
        }
        BillingResult billingResult = billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            printLog(BILLING_TAG, "Subscription supported: " + false);
            return false;
        }

        printLog(BILLING_TAG, "Subscription supported: " + true);
        return true;
    }

    /**
     * Ends the connection when the activity is destroyed; the field is left set.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (billingClient != null) {
            billingClient.endConnection();
        }
    }

    /**
     * Replaces both maps, then starts one in-app and one subscription details query; both return
     * at once and fill their maps when the replies come in.
     */
    public void loadPurchasesInfo() {


        if (billingClient == null) {
            return;
        }

        // Fresh maps drop any earlier details, so price lookups fall back to their defaults until
        // the new replies land. Each reply fills the map it was handed, even if a later call has
        // swapped in another one.
        skuInAppResultMap = new HashMap<>();
        skuSubsResultMap = new HashMap<>();

        SkuDetailsParams.Builder builder;
        builder = SkuDetailsParams.newBuilder();
        builder.setSkusList(getSkuList(BillingClient.SkuType.INAPP));
        builder.setType(BillingClient.SkuType.INAPP);
        querySkuDetails(skuInAppResultMap, builder, "inapp");

        builder = SkuDetailsParams.newBuilder();
        builder.setSkusList(getSkuList(BillingClient.SkuType.SUBS));
        builder.setType(BillingClient.SkuType.SUBS);
        querySkuDetails(skuSubsResultMap, builder, "subs");

    }


    /**
     * Launches the flow only once the details for this SKU are loaded, and otherwise returns
     * silently; the result comes back through purchaseUpdateListener, not through this method.
     */
    public void purchaseSubscriptionA() {
        if (billingClient == null) {
            return;
        }
        if (skuSubsResultMap.get(SUBSA) != null) {
            BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();
            builder.setSkuDetails(skuSubsResultMap.get(SUBSA));
            BillingFlowParams purchaseParams = builder.build();
            billingClient.launchBillingFlow(this, purchaseParams);
        }
    }

    public void purchaseSubscriptionB() {
        if (billingClient == null) {
            return;
        }
        if (skuSubsResultMap.get(SUBSB) != null) {
            BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();
            builder.setSkuDetails(skuSubsResultMap.get(SUBSB));
            BillingFlowParams purchaseParams = builder.build();
            billingClient.launchBillingFlow(this, purchaseParams);
        }
    }

    /**
     * Same launch pattern as the subscription methods; the log line records the client reference,
     * including null, before the guard.
     */
    public void purchaseNoAds() {
        printLog(BILLING_TAG, " Purchase NoAds. BillingClient:" + billingClient);
        if (billingClient == null) {

            return;
        }
        if (skuInAppResultMap.get(NO_ADS_PRODUCT_ID) != null) {
            BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();
            builder.setSkuDetails(skuInAppResultMap.get(NO_ADS_PRODUCT_ID));
            BillingFlowParams purchaseParams = builder.build();
            billingClient.launchBillingFlow(this, purchaseParams);
        }
    }

    public void purchaseUnlimMode() {
        if (billingClient == null) {
            return;
        }

        if (skuInAppResultMap.get(UNLIMMODE_PRODUCT_ID) != null) {
            BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();
            builder.setSkuDetails(skuInAppResultMap.get(UNLIMMODE_PRODUCT_ID));
            BillingFlowParams purchaseParams = builder.build();
            billingClient.launchBillingFlow(this, purchaseParams);
        }
    }

    /**
     * Launching needs details for the limited offer, which are requested because the static block
     * adds its ID to the in-app list.
     */
    public void purchaseLimitedOffer() {
        if (billingClient == null) {
            return;
        }

        if (skuInAppResultMap.get(LIMITED_OFFER_PRODUCT_ID) != null) {
            BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();
            builder.setSkuDetails(skuInAppResultMap.get(LIMITED_OFFER_PRODUCT_ID));
            BillingFlowParams purchaseParams = builder.build();
            billingClient.launchBillingFlow(this, purchaseParams);
        }
    }

    public void purchase20HintsAndNoAds() {
        printLog(BILLING_TAG, " Purchase 20 hints + NoAds. BillingClient:" + billingClient);

        if (billingClient == null) {

            return;
        }
        if (skuInAppResultMap.get(HINTS_AND_NO_ADS_PRODUCT_ID) != null) {
            BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();
            builder.setSkuDetails(skuInAppResultMap.get(HINTS_AND_NO_ADS_PRODUCT_ID));
            BillingFlowParams purchaseParams = builder.build();
            billingClient.launchBillingFlow(this, purchaseParams);
        }
    }

    public void purchase10Hints() {
        printLog(BILLING_TAG, " Purchase 10 hints. BillingClient:" + billingClient);
        if (billingClient == null) {
            return;
        }
        if (skuInAppResultMap.get(HINTS10_PRODUCT_ID) != null) {
            BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();
            builder.setSkuDetails(skuInAppResultMap.get(HINTS10_PRODUCT_ID));
            BillingFlowParams purchaseParams = builder.build();
            billingClient.launchBillingFlow(this, purchaseParams);
        }
    }

    public void purchase25Hints() {
        if (billingClient == null) {
            return;
        }
        if (skuInAppResultMap.get(HINTS25_PRODUCT_ID) != null) {
            BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();
            builder.setSkuDetails(skuInAppResultMap.get(HINTS25_PRODUCT_ID));
            BillingFlowParams purchaseParams = builder.build();
            billingClient.launchBillingFlow(this, purchaseParams);
        }
    }

    public void purchase5Skips() {
        printLog(BILLING_TAG, " Purchase 5 Skips. BillingClient:" + billingClient);
        if (billingClient == null) {
            return;
        }
        if (skuInAppResultMap.get(SKIPS5_PRODUCT_ID) != null) {
            BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();
            builder.setSkuDetails(skuInAppResultMap.get(SKIPS5_PRODUCT_ID));
            BillingFlowParams purchaseParams = builder.build();
            billingClient.launchBillingFlow(this, purchaseParams);
        }
    }

    public void purchase10Skips() {
        printLog(BILLING_TAG, " Purchase 10 Skips. BillingClient:" + billingClient);
        if (billingClient == null) {
            return;
        }
        if (skuInAppResultMap.get(SKIPS10_PRODUCT_ID) != null) {
            BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();

            builder.setSkuDetails(skuInAppResultMap.get(SKIPS10_PRODUCT_ID));
            BillingFlowParams purchaseParams = builder.build();
            billingClient.launchBillingFlow(this, purchaseParams);
        }
    }

    /**
     * Sets the stored flag that the revocation check in processPurchases tests later. The event
     * uses the stored SubscriptionType: 1 sends the A event, and any other value, including the
     * default 0 when nothing is stored, sends the B event.
     */
    private void grantSubscription(boolean check) {

        saves.setBoolean("subscription_issued", true);

        ObbevelCBAndTrackActivity.NO_AD_NO_LINKS = true;
        saves.setAdRemoved(true);
        handler.post(new Runnable() {
                         @Override
                         public void run() {
                             if(adHandler !=null){
                                 adHandler.refreshAds();
                             }
                         }
                     });



        if (!check) {
            if (saves.getCustomInt("SubscriptionType", 0) == 1) {
                EventTracker.getInstance().sendEvent("SubscriptionA", "BuyPackA", "" + saves.getTotalSavedGames(), 1L);
            } else {
                EventTracker.getInstance().sendEvent("SubscriptionB", "BuyPackB", "" + saves.getTotalSavedGames(), 1L);
            }
        }

    }

    /**
     * Uses the same stored flag as grantSubscription, so the unlim product is treated as an active
     * subscription until a purchase list no longer contains it.
     */
    private void grantUnlimMode(boolean check) {

        saves.setBoolean("subscription_issued", true);

        ObbevelCBAndTrackActivity.NO_AD_NO_LINKS = true;
        saves.setAdRemoved(true);
        handler.post(new Runnable() {
                         @Override
                         public void run() {
                             if(adHandler !=null){
                                 adHandler.refreshAds();
                             }
                         }
                     });




        if (!check) {
            EventTracker.getInstance().sendEvent("UnlimMode", "Buy", "" + saves.getTotalSavedGames(), 1L);
        }

    }

    /**
     * Empty hook that processPurchases and grantHints20 call after changing hint counts;
     * subclasses override it to redraw.
     */
    public void updateHintsButton() {

    }

    /**
     * Empty hook called after skip counts change; subclasses override it.
     */
    public void updateSkipsButton() {

    }

    /**
     * Called for each non-consumable and the limited offer before any acknowledgement reply; an
     * override that skips the super call leaves noAdsPurchased unchanged.
     */
    public void updateNoAdsInfo() {
        noAdsPurchased = true;
    }


    /**
     * May return null before initialize or after a disconnect.
     */
    public BillingClient getBillingClient() {
        return billingClient;
    }

    /**
     * Sends the query asynchronously. On OK with a non-empty list, each details object goes into
     * the given map under its SKU, replacing any earlier entry; an empty or null list leaves the
     * map as it was, and any other code is only logged with the type label.
     */
    public void querySkuDetails(Map<String, SkuDetails> skuDetailsResultMap, SkuDetailsParams.Builder builder, String type) {
        if (billingClient == null) {
            return;
        }
        billingClient.querySkuDetailsAsync(builder.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                int responseCode = billingResult.getResponseCode();
                switch (responseCode) {
                    case BillingClient.BillingResponseCode.OK:
                        if (skuDetailsList != null && skuDetailsList.size() > 0) {
                            for (SkuDetails details : skuDetailsList) {
                                printLog(BILLING_TAG, "Sku :" + details.getSku());
                                printLog(BILLING_TAG, "Price: " + details.g() + ";" + details.f() + ";" + details.i());
                                skuDetailsResultMap.put(details.getSku(), details);
                            }
                        }

                        break;
                    default:
                        printLog(BILLING_TAG, "Unsuccessful query for type: " + type + ". Error code: " + responseCode);
                        break;
                }
            }
        });

    }

    /**
     * Any type other than INAPP gets the subscription list, and the shared static list itself is
     * returned rather than a copy.
     */
    static List<String> getSkuList(String type) {
        List<String> result;
        if (type.equals(BillingClient.SkuType.INAPP)) {
            result = skuListInApp;
        } else {
            result = skuListSubs;
        }

        return result;
    }

}
