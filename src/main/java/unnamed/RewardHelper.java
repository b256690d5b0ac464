/*
 * Checks reward type names, builds Reward objects and applies a reward to the player's state.
 * applyReward turns each type into a PlayerManager change and a toast through GameServices. Gem
 * and coin add the amount, item types add exactly one item whatever the amount, and revive and
 * strawberry add the amount as lives. Chest sets the ad choice to YES and shows no toast. Nothing
 * is saved here; persisting needs PlayerManager.savePlayDb.
 */
package unnamed;

import java.util.HashSet;
import com.zensalix.supermaxadventure.resource.StringResource;

public class RewardHelper {
    /**
     * Filled with the eight accepted names on the first lookup.
     */
    private static HashSet<String> validRewardTypes;

    private static boolean isValidRewardType(String rewardType){
        if(validRewardTypes == null){
            validRewardTypes = new HashSet<String>();
        }

        if(validRewardTypes.size() == 0 ){
            validRewardTypes.add( "gem");
            validRewardTypes.add("ball");
            validRewardTypes.add("coin");
            validRewardTypes.add("burger");
            validRewardTypes.add("cola");
            validRewardTypes.add("speedboots");
            validRewardTypes.add("revive");
            validRewardTypes.add("chest");
        }
        return validRewardTypes.contains(rewardType);
    }
    /**
     * For a name outside the set, prints an error and returns null. Otherwise it copies the type
     * and amount as given, without checking the amount.
     */
    public static Reward createReward(String rewardType, int rewardQuantity ){

        if(isValidRewardType(rewardType)){

           Reward r = new Reward();
           r.type = rewardType;
           r.amount = rewardQuantity;

            return r;
        }else{
            System.err.print("error rewardType");
            return null;
        }
    }

    public static String  getRewardType(Reward r){
        if(r == null){
            return null;
        }

        try{
            return r.type;
        }catch (Exception ex){
            return null;
        }

    }

    public static int getRewardAmount(Reward r){
        if(r == null){
            return 0;
        }

        try{
            return r.amount;
        }catch (Exception ex){
            return 0;
        }
    }

    /**
     * Returns false only for a null reward or a null type. Any other type returns true, including
     * one that matches no branch.
     */
    public static boolean  applyReward(Reward r, GameServices gameServices){
        if(r == null){
            return false;
        }

        String rewardType = getRewardType(r);

        if(rewardType == null){
            return false;
        }

        int rewardQuantity = getRewardAmount(r);

        if("gem".equals(rewardType)){
            // getInstance loads the save here if it has not been loaded yet.
            PlayerManager.getInstance().addGems(rewardQuantity);

            gameServices.showToast(
                    String.format(StringResource.reward_gem_toast, rewardQuantity)  );

        }else if("coin".equals(rewardType)){
            PlayerManager.getInstance().addCoins(rewardQuantity);

            gameServices.showToast(
                    String.format(StringResource.reward_coin_toast, rewardQuantity )   );

        }else if("burger".equals(rewardType)){
            // Adds one burger whatever rewardQuantity is.
            PlayerManager.getInstance().addItem("burger");
            gameServices.showToast( StringResource.reward_burger_toast);

        }else if("cola".equals(rewardType)){
            PlayerManager.getInstance().addItem("cola");

            gameServices.showToast( StringResource.reward_cole_toast);

        }else if("ball".equals(rewardType)){
            PlayerManager.getInstance().addItem("ball");

            gameServices.showToast( StringResource.reward_baseball_toast);

        }else if("revive".equals(rewardType)) {
            PlayerManager.getInstance().addLife(rewardQuantity);
            System.out.println("show toast:" + StringResource.reward_revivelife_toast);
            gameServices.showToast( StringResource.reward_revivelife_toast);

        }else if("speedboots".equals(rewardType)){
            PlayerManager.getInstance().addItem("speedboots");
            gameServices.showToast( StringResource.reward_speedboots_toast);

        }else if("strawberry".equals(rewardType)){
            // strawberry is not in the valid set, so only a Reward built without createReward
            // reaches this branch.
            PlayerManager.getInstance().addLife(rewardQuantity);
            gameServices.showToast( StringResource.reward_life_toast);

        }else if("chest".equals(rewardType)){
            // No toast is shown for a chest; the YES choice is left for other code to read through
            // isAdChoiceYes.
            PlayerManager.getInstance().setAdChoice(PlayerManager.AdChoice.YES);
        }


        return true;
    }
}
