package com.superadventure.boy;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

/** Coins as an earlier run would have saved them: the ".dame_gata" preferences and their checksum. */
class SavedCoins {

    static void seed(int coins) {
        // PlayerManager's checksum XORs the hashes of coins, gems (0), removeAd (false), rewardTime
        // (0) and rewardProgress (0); the item counts are XORed twice and cancel out.
        int zeta = Integer.hashCode(coins) ^ Boolean.hashCode(false);
        // commit writes synchronously, so the values are stored before the game launches and reads
        // them.
        RuntimeEnvironment.getApplication().getSharedPreferences(".dame_gata", Context.MODE_PRIVATE).edit()
                .putInt("coins", coins).putInt("zeta", zeta).commit();
    }
}
