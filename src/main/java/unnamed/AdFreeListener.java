/*
 * Called by PlayerManager.onRemoveAdPurchased for each listener in its map.
 */
package unnamed;

public interface AdFreeListener {
    // name用于区分注册者
    void onAdFree(String name);
}
