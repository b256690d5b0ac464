/*
 * Runs in-app billing for the remove-ads, coin and gem products. Construction starts billing
 * setup; on success it queries inventory and consumes any owned item among the nine known SKUs.
 * Buy methods launch a purchase flow with request code 10001, purchaseListener consumes each
 * accepted purchase, and consumeListener grants the goods through PlayerManager and saves. Every
 * product, including "remove_allad", is consumed, so goods are granted only in the consume
 * callback, and owned items left unconsumed are picked up at the next setup. Failures are logged
 * as analytics events through GameServicesProxy.
 */
package unnamed;

import android.content.Intent;
import android.util.Log;

public class InAppPurchaseManager {

    private final IabHelper billingClient;
    private GameBridge host;

    InAppPurchaseManager(final GameBridge host, String key) {

        this.host = host;

        billingClient = new IabHelper(host.getContext(), key);

        // Debug logging in the billing helper follows DebugFlags.cheatEnabled.
        billingClient.setDebugEnabled(DebugFlags.cheatEnabled);

        billingClient.startSetup(new IabHelper.OnSetupFinishedListener() {
            @Override
            public void onSetupFinished(IabResult result) {
                Log.d("InAppPurchase", "Setup finished.");

                // On failure the inventory is never queried, so owned but unconsumed items wait
                // for the next construction.
                if (!result.isSuccess()) {
                   GameServicesProxy.getInstance().openUrl(AnalyticsEvent.IAB_ERROR_INIT.name());
                    return;
                }
                if (billingClient == null) return;
                Log.d("InAppPurchase", "Setup successful. Querying inventory.");
                billingClient.queryInventory(inventoryListener);
            }
        });
    }


    /**
     * Field initialisers run before the constructor body, so these listeners already exist when
     * setup completes and queries inventory.
     */
    IabHelper.OnPurchaseFinishedListener purchaseListener = new IabHelper.OnPurchaseFinishedListener() {
        @Override
        public void onPurchaseFinished(IabResult result, Purchase purchase) {

            Log.d("InAppPurchase", "Purchase finished: " + result + ", purchase: " + purchase);

            if (billingClient == null) return;

            // Failed purchases end here; nothing is consumed or granted.
            if (result.isFailure()) {
                return;
            }

            if (!isValidPurchase(purchase)) {
                // A purchase that fails isValidPurchase logs IAB_ERROR_Payload and is neither
                // consumed nor granted.
                GameServicesProxy.getInstance().openUrl(AnalyticsEvent.IAB_ERROR_Payload.name());
                return;
            }

            Log.d("InAppPurchase", "Purchase successful.");
            String sku = purchase.getSku();
            // Each known SKU is consumed with the same listener; an unknown SKU is neither
            // consumed nor granted.
            if (sku.equals("remove_allad")) {
                // handle ad removal logic
                billingClient.consumeAsync(purchase, consumeListener);
            } else if(sku.equals("coin500")){

                billingClient.consumeAsync(purchase, consumeListener);

            }else if(sku.equals("coin1000")){

                billingClient.consumeAsync(purchase, consumeListener);

            }else if(sku.equals("coin2000")){

                billingClient.consumeAsync(purchase, consumeListener);

            }else if(sku.equals("coin5000")){

                billingClient.consumeAsync(purchase, consumeListener);

            }else if(sku.equals("gem10")){

                billingClient.consumeAsync(purchase, consumeListener);

            }else if(sku.equals("gem20")){

                billingClient.consumeAsync(purchase, consumeListener);

            }else if(sku.equals("gem50")){

                billingClient.consumeAsync(purchase, consumeListener);

            }
            else if(sku.equals("gem100")){

                billingClient.consumeAsync(purchase, consumeListener);

            }


        }
    };

    IabHelper.OnConsumeFinishedListener consumeListener = new IabHelper.OnConsumeFinishedListener() {

        @Override
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            Log.d("InAppPurchase", "Consumption finished. Purchase: " + purchase + ", result: " + result);
            if (billingClient == null) return;

            if (result.isSuccess()) {
                String sku = purchase.getSku();
                if (sku.equals("remove_allad")) {
                    // consume successful, now handle ad removal
                    Log.d("InAppPurchase", "Consumption successful. Provisioning.");
                    // Ad removal is granted when the item is consumed, not by keeping the item
                    // owned.
                    PlayerManager.getInstance().onRemoveAdPurchased();
                } else if(sku.equals("coin500")){

                    // Coin packs also turn on ad removal before adding coins; e.g. "coin500" adds
                    // 500.
                    PlayerManager.getInstance().onRemoveAdPurchased();
                    PlayerManager.getInstance().addCoins(500);
                    PlayerManager.getInstance().savePlayDb();
                }else if(sku.equals("coin1000")){
                    PlayerManager.getInstance().onRemoveAdPurchased();
                    PlayerManager.getInstance().addCoins(1000);
                    PlayerManager.getInstance().savePlayDb();
                }
                else if(sku.equals("coin2000")){
                    PlayerManager.getInstance().onRemoveAdPurchased();
                    PlayerManager.getInstance().addCoins(2000);
                    PlayerManager.getInstance().savePlayDb();
                }
                else if(sku.equals("coin5000")){
                    PlayerManager.getInstance().onRemoveAdPurchased();
                    PlayerManager.getInstance().addCoins(5000);
                    PlayerManager.getInstance().savePlayDb();
                }else if(sku.equals("gem10")){

                     // Gem packs add gems only, without ad removal.
                     PlayerManager.getInstance().addGems(10);

                     PlayerManager.getInstance().savePlayDb();
                }else if(sku.equals("gem20")){

                    PlayerManager.getInstance().addGems(20);

                    PlayerManager.getInstance().savePlayDb();
                }else if(sku.equals("gem50")){

                    PlayerManager.getInstance().addGems(50);

                    PlayerManager.getInstance().savePlayDb();
                }
                else if(sku.equals("gem100")){

                    PlayerManager.getInstance().addGems(100);

                    PlayerManager.getInstance().savePlayDb();
                }

                // Runs for any successfully consumed SKU, so an unmatched SKU still gets a save
                // and the thank-you toast.
                PlayerManager.getInstance().savePlayDb();
                host.showToast("Thank you , purchase successful ");
            } else {
                // Nothing is granted when consumption fails.
                GameServicesProxy.getInstance().openUrl(AnalyticsEvent.IAB_ERROR_CONSUME.name());
            }
            Log.d("InAppPurchase", "End consumption flow.");
        }

    };


    IabHelper.OnInventoryQueryListener inventoryListener = new IabHelper.OnInventoryQueryListener() {

        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.d("InAppPurchase", "Query inventory finished.");
            if (billingClient == null) return;

            if (result.isFailure()) {
              // A failed query logs IAB_ERROR_QUERY and consumes nothing.
              GameServicesProxy.getInstance().openUrl(AnalyticsEvent.IAB_ERROR_QUERY.name());
                return;
            }

            Log.d("InAppPurchase", "Query inventory was successful.");

            // Any owned product found here is consumed, which grants it through consumeListener
            // just as a new purchase is granted.
            consumeIfOwned(inventory,"remove_allad");

            consumeIfOwned(inventory,"coin500");
            consumeIfOwned(inventory,"coin1000");
            consumeIfOwned(inventory,"coin2000");
            consumeIfOwned(inventory,"coin5000");
            consumeIfOwned(inventory,"gem10");
            consumeIfOwned(inventory,"gem20");
            consumeIfOwned(inventory,"gem50");
            consumeIfOwned(inventory,"gem100");



        }

    };

    boolean isValidPurchase(Purchase purchase) {
        purchase.verifyPayload();
        return true;
    }

    private void consumeIfOwned(Inventory inventory,String sku) {
        Purchase purchase = inventory.getPurchase(sku);

        // Only non-null purchases are consumed; SKUs absent from the inventory are skipped.
        boolean hasAdFree = purchase != null && isValidPurchase(purchase);
        if (hasAdFree) {
            billingClient.consumeAsync(purchase, consumeListener);
            System.out.println("do the consume"+purchase.getSku());
        }

    }

    public void buyRemoveAds() {
        if (billingClient == null) return;

        try {
            // The empty string is the developer payload; the result comes back through
            // handleActivityResult and then purchaseListener.
            billingClient.launchPurchaseFlow(host.getActivity(), "remove_allad",
                    10001, purchaseListener, "");
        } catch (Exception ex) {
            host.showToast("please  try later,thanks");
            // A launch failure shows a retry toast and closes the billing helper.
            billingClient.close();
        }
    }

    public void buyCoins(int coins,WaitingButtonActor waitingButtonActor) {
        // Only these four amounts map to products, e.g. 500 becomes "coin500"; any other amount
        // returns at once.
        if(coins != 500 && coins != 1000 && coins != 2000 && coins != 5000){
            return;
        }
        if (billingClient != null) {
            try {
                String itemSku = "coin"+ coins;
                billingClient.launchPurchaseFlow(host.getActivity(),itemSku,
                        10001, purchaseListener, "");
            } catch (Exception ex) {
                host.showToast("please  try later,thanks");
                billingClient.close();

            }
        }
        // The spinner stops once the flow has launched or failed to launch, not when the purchase
        // completes.
        waitingButtonActor.stopSpin();
    }

    public void buyGems(int coins,WaitingButtonActor waitingButtonActor) {
        // Gem amounts map the same way, e.g. 20 becomes "gem20".
        if(coins != 10 && coins != 20 && coins != 50 && coins != 100){
            return;
        }
        if (billingClient != null) {
            try {

                String itemSku = "gem"+coins;
                billingClient.launchPurchaseFlow(host.getActivity(),itemSku,
                        10001, purchaseListener, "");
            } catch (IllegalStateException ex) {
                host.showToast("please  try later,thanks");
                billingClient.close();
            }catch (NullPointerException ex){
                host.showToast("please  try later,thanks");
                billingClient.close();
            }
        }
        waitingButtonActor.stopSpin();
    }




    public static InAppPurchaseManager create(GameBridge host) {
        final String key = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
        InAppPurchaseManager iapManager = new InAppPurchaseManager(host, key);
        // 把purchaseManager传回host
        host.setPurchaseManager(iapManager);
        return iapManager;
    }

    public void dispose() {
        billingClient.dispose();
        // Unregistering turns the host's purchase calls into no-ops.
        host.setPurchaseManager(null);
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {

        // Activity results need to reach this method so that the billing helper can finish the
        // flow and call purchaseListener; false tells the caller the result was not handled.
        if (billingClient != null) {

            return billingClient.handleResult(requestCode, resultCode, data);

        } else {
            return false;

        }
    }


}
