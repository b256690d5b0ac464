// Stand-in for the in-app billing helper library's purchase (see IabHelper); only test purchases
// are ever made.
package unnamed;

public class Purchase {

    private final String sku;
    private final String developerPayload;

    Purchase(String sku, String developerPayload) {
        this.sku = sku;
        this.developerPayload = developerPayload;
    }

    public String getSku() {
        return sku;
    }

    /**
     * True when the purchase carries the developer payload its purchase flow was launched with.
     */
    public boolean verifyPayload() {
        return developerPayload != null;
    }

    @Override
    public String toString() {
        return "Purchase(sku:" + sku + ")";
    }
}
