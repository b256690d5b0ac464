// Stand-in for the in-app billing helper library (Google's IabHelper sample, under the member names
// this game's build gave it); there is no billing service in this build. Setup succeeds with an
// empty inventory and every purchase comes back unpaid, unless a test has queued a purchase for its
// sku with queueTestPurchase. No key is used and no signature is checked. Listeners are called on
// the calling thread.
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class IabHelper {

    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;
    public static final int IABHELPER_USER_CANCELLED = -1005;

    // Skus a test has queued for purchase, and purchases delivered but not yet consumed; guarded by
    // the class lock.
    private static final List<String> queuedSkus = new ArrayList<String>();
    private static final List<Purchase> ownedPurchases = new ArrayList<Purchase>();

    public interface OnSetupFinishedListener {
        void onSetupFinished(IabResult result);
    }

    public interface OnInventoryQueryListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnPurchaseFinishedListener {
        void onPurchaseFinished(IabResult result, Purchase purchase);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public IabHelper(Context context, String base64PublicKey) {
    }

    /**
     * Test hook: the next purchase flow for this sku is delivered as paid.
     */
    public static synchronized void queueTestPurchase(String sku) {
        queuedSkus.add(sku);
    }

    private static synchronized Purchase takeQueuedPurchase(String sku, String developerPayload) {
        if (!queuedSkus.remove(sku)) {
            return null;
        }
        Purchase purchase = new Purchase(sku, developerPayload);
        ownedPurchases.add(purchase);
        return purchase;
    }

    private static synchronized boolean takeOwnedPurchase(Purchase purchase) {
        return ownedPurchases.remove(purchase);
    }

    public void setDebugEnabled(boolean enable) {
    }

    public void startSetup(OnSetupFinishedListener listener) {
        listener.onSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
    }

    public void queryInventory(OnInventoryQueryListener listener) {
        listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."),
                new Inventory());
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                   OnPurchaseFinishedListener listener, String extraData) {
        // There is no setup or busy check here. The sample throws IllegalStateException when this
        // is called before setup finishes or during another async operation.
        Purchase purchase = takeQueuedPurchase(sku, extraData);
        if (purchase == null) {
            listener.onPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "Purchase not paid: " + sku), null);
        } else {
            listener.onPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
        }
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
        if (takeOwnedPurchase(purchase)) {
            listener.onConsumeFinished(purchase,
                    new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku()));
        } else {
            listener.onConsumeFinished(purchase,
                    new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Item not owned: " + purchase.getSku()));
        }
    }

    /**
     * No purchase activity is ever started here, so no result belongs to this helper.
     */
    public boolean handleResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void close() {
    }

    /**
     * This does nothing. The sample unbinds the billing service here, and later calls on a
     * disposed helper throw.
     */
    public void dispose() {
    }
}
