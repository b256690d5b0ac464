/*
 * Shows a modal reward prompt for an ItemBrick with a watch-video button and a back-to-map button,
 * each drawn as a normal image and a pressed twin at the same spot. touchDown swaps a button to
 * its pressed twin, and touchUp acts only when the release lands on that pressed twin. Confirm
 * stores the bonus flag and asks GameServicesProxy for an ad. Cancel empties the brick, pops the
 * dialog and resumes the game, the HUD countdown and the stage. closeDialog and showTreasure are
 * two more ways to close it.
 */
package com.zensalix.supermaxadventure.stage;

import com.zensalix.supermaxadventure.actor.ItemBrick;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

import java.util.HashMap;

import com.badlogic.gdx.scenes.scene2d.Actor;
import unnamed.AnalyticsEvent;
import unnamed.GameServicesProxy;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import unnamed.NewMaxController;
import unnamed.PlayerManager;
import unnamed.PreferenceStore;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.zensalix.supermaxadventure.resource.StringResource;

public class RewardDialog extends DialogStage{
    /**
     * Set by addItemBrick; it must be set before a Cancel release or a showTreasure call, since
     * both use it without a null check.
     */
    private ItemBrick brick;
    Image bonusDialogBg = new Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.bonusDialogBg));
    Image watchVideoButton = new Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.watchVideo));
    Image watchVideoPressedButton = new Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.watchVideoPressed));
    Image backToMapButton = new Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.backToMap));
    Image backToMapPressedButton = new Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.backToMapPressed));

    public RewardDialog(Vector2 size){
        super(size);
        watchVideoButton.setName("Confirm");
        watchVideoPressedButton.setName("ConfirmPressed");
        backToMapButton.setName("Cancel");
        backToMapPressedButton.setName("CancelPressed");
        bonusDialogBg.setPosition(217, 128);
        watchVideoButton.setPosition(420, 139);
        watchVideoPressedButton.setPosition(420, 139);
        watchVideoButton.setVisible(true);
        watchVideoPressedButton.setVisible(false);
        backToMapButton.setPosition(260, 139);
        backToMapPressedButton.setPosition(260, 139);
        backToMapButton.setVisible(true);
        backToMapPressedButton.setVisible(false);
        // Each pressed image is added after its normal image, so it would be drawn and hit on top;
        // keeping only one image of each pair visible is what lets the names seen in touchDown and
        // touchUp tell press from release.
        addActor(bonusDialogBg);
        addActor(watchVideoButton);
        addActor(watchVideoPressedButton);
        addActor(backToMapButton);
        addActor(backToMapPressedButton);
    }

    public void addItemBrick(ItemBrick brick){
        this.brick = brick;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // convert screen coordinates to stage coordinates
        Vector3 hitPoint = new Vector3(screenX, screenY, 0);
        // unproject turns window pixels, whose y grows downward, into the stage's world
        // coordinates that hit expects.
        getViewport().getCamera().unproject(hitPoint);
        Actor listener = hit(hitPoint.x, hitPoint.y, true);
        if(listener != null){
            if("Confirm".equals(listener.getName())){
                watchVideoButton.setVisible(false);
                watchVideoPressedButton.setVisible(true);
            }else if("Cancel".equals(listener.getName())){
                backToMapButton.setVisible(false);
                backToMapPressedButton.setVisible(true);
            }
        }
        // Every touch is reported as handled, even one that hits nothing.
        return true;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        Vector3 hitPoint = new Vector3(screenX, screenY, 0);
        getViewport().getCamera().unproject(hitPoint);
        Actor listener = hit(hitPoint.x, hitPoint.y, true);
        if(listener != null){
            // Only a release over the visible pressed image counts; a release elsewhere leaves
            // that pressed image showing.
            if("ConfirmPressed".equals(listener.getName())){
                watchVideoButton.setVisible(true);
                watchVideoPressedButton.setVisible(false);
                // The bonus flag is stored before the ad check, so it stays true even when the
                // toast branch runs.
                PreferenceStore.getInstance().putBoolean(PreferenceStore.keyWatchVideoBonus, true);
                if (GameServicesProxy.getInstance().isPurchased("video_group")) {
                    GameServicesProxy.getInstance().showVideoAd("video_group", true, "chest", 0);
                    GameServicesProxy.getInstance().showDialog("video_group");
                    PlayerManager.getInstance().setAdChoice(PlayerManager.AdChoice.NO);
                    {
                        HashMap<String, String> params = new HashMap<String, String>();
                        // The level index becomes a string by concatenation, so level 3 is sent as
                        // "3".
                        params.put("level", NewMaxController.getInstance().getLevelIndex() + "");
                        GameServicesProxy.getInstance().trackEventWithParams(AnalyticsEvent.CoinBrick_Video.name(), params);
                    }
                } else {
                    GameServicesProxy.getInstance().showToast(StringResource.no_video_ready_toast);
                }
            }else if("CancelPressed".equals(listener.getName())){
                backToMapButton.setVisible(true);
                backToMapPressedButton.setVisible(false);
                // Cancel gives up the reward: the brick becomes an empty box, the flag is cleared,
                // and the game resumes through the same three calls as closeDialog.
                brick.becomeEmptyBox();
                back();
                PreferenceStore.getInstance().putBoolean(PreferenceStore.keyWatchVideoBonus, false);
                NewMaxController.getInstance().resume();
                NewMaxController.getInstance().getStage().getHUDStage().resumeCountdown();
                NewMaxController.getInstance().getStage().resumeStage();
            }
        }
        return true;
    }

    /**
     * Pops the dialog, then lets the brick reveal its treasure; unlike Cancel, it does not resume
     * the controller or the stage.
     */
    public void showTreasure(){
        back();
        brick.showTreasure();
    }

    /**
     * Runs the same pop-and-resume steps as Cancel but leaves the brick and the stored bonus flag
     * as they are.
     */
    public void closeDialog() {
        back();
        NewMaxController.getInstance().resume();
        NewMaxController.getInstance().getStage().getHUDStage().resumeCountdown();
        NewMaxController.getInstance().getStage().resumeStage();
    }
}
