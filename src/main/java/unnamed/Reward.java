/*
 * Serializable pair of a reward type name and an amount, built by RewardHelper.
 */
package unnamed;

import java.io.Serializable;

public class Reward implements Serializable {
    public String type;
    public int amount;
}
