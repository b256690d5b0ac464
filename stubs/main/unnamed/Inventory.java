// Stand-in for the in-app billing helper library's inventory (see IabHelper): nothing is owned, so
// it is always empty.
package unnamed;

public class Inventory {

    public Purchase getPurchase(String sku) {
        return null;
    }
}
