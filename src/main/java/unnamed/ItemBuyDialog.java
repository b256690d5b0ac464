/*
 * Pop-up stage that offers a power-up item for 100 coins or for watching a video ad. The
 * constructor builds the background, the two offer buttons and a close button, and layoutChildren
 * places them around a chosen origin. touchDown maps the touch into stage space, finds the image
 * under it and either pays, shows the ad or closes. Every way out goes through back, which also
 * resumes the level's stage. setItemType must be called first, or touches do nothing.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;
import com.zensalix.supermaxadventure.stage.BuyCoinStage;
import com.zensalix.supermaxadventure.stage.DialogStage;

import java.util.HashMap;

public class ItemBuyDialog extends DialogStage {
    private Image coinButton;
    private Image videoButton;
    private Image closeButton;
    private Image background;
    private PowerUpItem.ItemType itemType;

    public ItemBuyDialog() {
        this(null);
    }
    public ItemBuyDialog(Vector2 camera) {
        super(camera);

        background = new Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.itemBuyBg));
        background.setName("bg");

        coinButton = new Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.coin100));
        coinButton.setSize(58,45);
        coinButton.setName("buyCoins100");

        videoButton = new Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.videoIcon));
        videoButton.setSize(58,45);
        videoButton.setName("buyVideo");

        closeButton = new Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.close_small));
        closeButton.setSize(18, 18);

        // Children added later are drawn on top and are hit first, so the background sits beneath
        // the three buttons.
        addActor(background);
        addActor(videoButton);
        addActor(coinButton);
        addActor(closeButton);

        coinButton.setVisible(true);
    }

    /**
     * Offsets are in stage units from the background's corner. For origin (100,50) the video
     * button goes to (119,56), the coin button to (189,56) and the close button to (247,95).
     */
    public void layoutChildren(float originX, float originY) {
        coinButton.setPosition(originX+89, originY+6);
        videoButton.setPosition(originX + 19, originY + 6);
        background.setPosition(originX, originY);
        closeButton.setPosition(originX+147, originY+45);
    }

    public void setItemType(PowerUpItem.ItemType itemType) {
        this.itemType = itemType;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {

        System.out.println("touch down");
        Vector3 touchPoint = new Vector3(screenX, screenY, 0);
        // Screen coordinates grow downward, so they are unprojected through the camera before
        // hit-testing the stage's touchable actors.
        getViewport().getCamera().unproject(touchPoint);
        Actor actor = hit(touchPoint.x, touchPoint.y, true);

        // With no item chosen, or nothing under the touch, the touch is swallowed without any
        // effect.
        if(actor != null && itemType != null) {
            System.out.println("hit:"+actor.getName());
            if(actor == coinButton) {
                // Coins are deducted before the item is granted. With too few coins, the coin shop
                // stage is opened and the dialog stays up.
                if(PlayerManager.getInstance().getCoins() >= 100) {
                    PlayerManager.getInstance().addCoins(-100);
                    PlayerManager.getInstance().addItem(itemType.toString());
                    String eventName = "ItemCoin";
                    // Item types outside these four keep the generic event name "ItemCoin".
                    switch (itemType) {
                        case ball:
                            eventName = AnalyticsEvent.Item_Coin_Ball.name();
                            break;
                        case cola:
                            eventName = AnalyticsEvent.Item_Coin_Cole.name();
                            break;
                        case burger:
                            eventName = AnalyticsEvent.Item_Coin_Burger.name();
                            break;
                        case speedboots:
                            eventName = AnalyticsEvent.Item_Coin_Boots.name();
                            break;
                    }

                    HashMap<String, String> params = new HashMap<String, String>();
                    // The level index is sent as a string parameter with the analytics event.
                    params.put("level", ""+ NewMaxController.getInstance().getLevelIndex());
                    GameServicesProxy.getInstance().trackEventWithParams(eventName, params);
                    back();
                } else {
                    ((GameScreen)getScreen()).createStage(BuyCoinStage.class).install();
                }
            } else if(actor == videoButton) {
                GameServicesProxy proxy = GameServicesProxy.getInstance();
                // The event is tracked and the ad is requested for one unit of this item. The
                // dialog closes at once, without waiting for the ad to finish.
                if(proxy.isPurchased("video_group")) {
                    String eventName = "ItemVideo";
                    switch (itemType) {
                        case ball:
                            eventName = AnalyticsEvent.Item_Video_Ball.name();
                            break;
                        case cola:
                            eventName = AnalyticsEvent.Item_Video_Cole.name();
                            break;
                        case burger:
                            eventName = AnalyticsEvent.Item_Video_Burger.name();
                            break;
                        case speedboots:
                            eventName = AnalyticsEvent.Item_Video_Boots.name();
                            break;
                    }
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("level", ""+ NewMaxController.getInstance().getLevelIndex());
                    GameServicesProxy.getInstance().trackEventWithParams(eventName, params);
                    proxy.showVideoAd("video_group",true, itemType.toString(), 1);
                    back();
                } else {
                    // When no video is available the dialog stays open.
                    proxy.showToast("video do not ready, pls try later");
                }
            } else {
                // Any other hit, the background or the close button, closes the dialog.
                back();
            }
        }

        // Always reports the touch as handled, so it never passes through to anything beneath the
        // dialog.
        return true;
    }

    @Override
    public void back() {
        super.back();
        // The level's stage is resumed after the dialog is removed.
        NewMaxController.getInstance().getStage().resumeStage();
    }
}
