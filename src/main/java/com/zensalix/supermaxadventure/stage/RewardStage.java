/*
 * Builds a reward popup whose prize is rolled once, in the constructor, and shows a board, a close
 * icon, a confirm button and the prize image. Touching close or confirm passes the rolled type and
 * count to GameServicesProxy.hasItemAtLeast, then pops this stage.
 */
package com.zensalix.supermaxadventure.stage;

import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

import com.badlogic.gdx.scenes.scene2d.Actor;
import unnamed.GameServicesProxy;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.math.MathUtils;
import unnamed.SimpleAnimationActor;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

public class RewardStage extends DialogStage {
    private SimpleAnimationActor appwall;
    private String rewardType;
    private int rewardNum;
    public RewardStage(Vector2 size) {
        super(size);

        // roll which reward is shown: coin, gem, ball or burger
        int rewardNo = MathUtils.random(1, 11);
        Image rewardBoard = new Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.rewardBoard));
        rewardBoard.setPosition(215, 100);
        addActor(rewardBoard);
        Image closeImg = new Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.closeBtn));
        closeImg.setName("close");
        closeImg.setPosition(550, 270);
        closeImg.setSize(25, 28);
        addActor(closeImg);
        Image confirmImage = new Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.rewardConfirm));
        confirmImage.setName("confirm");
        confirmImage.setPosition(330, 110);
        addActor(confirmImage);
        System.out.println("reward type: " + rewardNo);
        // MathUtils.random(1, 11) includes both ends, giving 11 equal outcomes: 1-5 is a coin (5
        // in 11), and 6-7, 8-9 and 10-11 are gem, ball and burger (2 in 11 each). A roll of 7, for
        // example, gives 2 gems. The ranges cover 1 to 11 without a gap, so rewardType and
        // rewardNum are always set before touchDown reads them.
        if(rewardNo >= 1 && rewardNo <= 5) {
            Image rewardImg = new Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.rewardCoin));
            rewardImg.setPosition(300, 180);
            addActor(rewardImg);
            rewardType = "coin";
            rewardNum = 50;
        }else if(rewardNo >= 6 && rewardNo <= 7){
            Image rewardImg = new Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.rewardGem));
            rewardImg.setPosition(320, 180);
            addActor(rewardImg);
            rewardType = "gem";
            rewardNum = 2;
        }else if(rewardNo >= 8 && rewardNo <= 9){
            Image rewardImg = new Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.rewardBall));
            rewardImg.setPosition(320, 180);
            addActor(rewardImg);
            rewardType = "ball";
            rewardNum = 1;
        }else if(rewardNo >=10 && rewardNo <= 11){
            Image rewardImg = new Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.rewardBurge));
            rewardImg.setPosition(320, 180);
            addActor(rewardImg);
            rewardType = "burger";
            rewardNum = 1;
        }
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        Vector3 hitPoint = new Vector3(screenX, screenY, 0);
        getViewport().getCamera().unproject(hitPoint);
        Actor actor = hit(hitPoint.x, hitPoint.y, true);
        if(actor != null){
            String name = actor.getName();
            if("close".equals(name) || "confirm".equals(name)){
                // Close and confirm take the same path, so dismissing the popup still passes the
                // reward along.
                GameServicesProxy.getInstance().hasItemAtLeast(rewardType, rewardNum);
                back();
            }
        }
        // Touches outside the two named images are also reported as handled.
        return true;
    }

    public void setAppWall(SimpleAnimationActor appwall){
        this.appwall = appwall;
    }
}
