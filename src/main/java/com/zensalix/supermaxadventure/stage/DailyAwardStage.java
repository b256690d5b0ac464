/*
 * Runs a ten-day login reward calendar. configDailyAward reads reward progress and the last reward
 * time from PlayerManager, resets both when the streak is broken or finished, and turns them into
 * a status for each day. initDailyAwardActor then lays out one AwardActor per day in two rows. A
 * tap on a day whose status is 2 sets it to 4, grants the reward through award, sends an analytics
 * event and stores that day number and the server time as the new progress. configDailyAward must
 * run before initDailyAwardActor because the actors are built from beans.
 */
package com.zensalix.supermaxadventure.stage;

import com.zensalix.supermaxadventure.resource.AnimationPath;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

import java.util.HashMap;

import unnamed.AnimationActor;
import unnamed.DateUtil;
import unnamed.AnalyticsEvent;
import unnamed.GameServicesProxy;
import unnamed.PlayerManager;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class DailyAwardStage extends DialogStage {

    /**
     * beans, actors and states are indexed by day minus one, so index 0 is day 1.
     */
    AwardBean[] beans;
    AwardActor[] actors;
    Rectangle[] shadows;
    int[] states;
    private long daylong = 62400000L;
    /**
     * Origin of the calendar layout; every tile and shadow offset in initDailyAwardActor is added
     * to it, and the background is placed at the same 150, 50.
     */
    float originX = 150;
    float originY = 50;

    public DailyAwardStage() {
        this(null);
    }

    private void configDailyAward() {
        // Read before any reset below, so the same-day test still sees the old reward time even
        // after progress is cleared.
        long daily = PlayerManager.getInstance().getRewardTime();
        int day = PlayerManager.getInstance().getRewardProgress();

        long now = DateUtil.getServerTime();
        // Progress restarts at zero when the last reward was neither on the same day as now nor on
        // the day before it, or when all ten days have been taken.
        if (!isContinueAward() || day == 10) {
            // initData
            PlayerManager.getInstance().setRewardProgress(0);
            PlayerManager.getInstance().setRewardTime(0L);
        }

        states = new int[10];
        int usesize = PlayerManager.getInstance().getRewardProgress();

        // Days up to the progress get 1; the next day gets 2 unless a reward was already taken
        // today, in which case it gets 3; later days get 3. Example: progress 3 with the last
        // reward yesterday gives 1,1,1,2,3,3,3,3,3,3, while progress 3 with the last reward today
        // turns day 4 into 3. After a reset that follows day 10 taken today, day 1 stays 3 until
        // the next day.
        for (int i = 0; i <= 9; i++) {
            if (i + 1 <= usesize) {
                states[i] = 1;
            } else if (i + 1 == usesize + 1) {
                 if (DateUtil.isSameDay(now,daily)) {
                    states[i] = 3;
                } else {
                    states[i] = 2;
                }
            } else {
                states[i] = 3;
            }
        }

        // The third argument is the day number, which touchDown stores as progress, so it must
        // equal the index plus one.
        beans = new AwardBean[10];
        beans[0] = new AwardBean(AWARDTYPE.burger, 1, 1,states[0]);
        beans[1] = new AwardBean(AWARDTYPE.ball, 1, 2,states[1]);
        beans[2] = new AwardBean(AWARDTYPE.coin, 100, 3,states[2]);
        beans[3] = new AwardBean(AWARDTYPE.cola,1,4,states[3]);
        beans[4] = new AwardBean(AWARDTYPE.gem, 2, 5,states[4]);
        beans[5] = new AwardBean(AWARDTYPE.ball, 1, 6,states[5]);
        beans[6] = new AwardBean(AWARDTYPE.cola,1,7,states[6]);
        beans[7] = new AwardBean(AWARDTYPE.burger, 1, 8,states[7]);
        beans[8] = new AwardBean(AWARDTYPE.coin, 500, 9,states[8]);
        beans[9] = new AwardBean(AWARDTYPE.gem, 10, 10,states[9]);
    }

    private void initDailyAwardActor() {
        actors = new AwardActor[10];
        shadows = new Rectangle[10];
        for (int i = 0; i < 10; i++) {
            // add actors
            actors[i] = new AwardActor(beans[i]);
            addActor(actors[i]);
        }

        // Days 1 to 5 run left to right on the upper row (y offset 153), and days 6 to 10 run
        // right to left on the lower row (y offset 52).
        actors[0].setContentV(originX + 55,originY + 153);
        actors[1].setContentV(originX + 123,originY + 153);
        actors[2].setContentV(originX + 200,originY + 153);
        actors[3].setContentV(originX + 270,originY + 153);
        actors[4].setContentV(originX + 337,originY + 153);
        actors[5].setContentV(originX + 337,originY + 52);
        actors[6].setContentV(originX + 270,originY + 52);
        actors[7].setContentV(originX + 193,originY + 52);
        actors[8].setContentV(originX + 123,originY + 52);
        actors[9].setContentV(originX + 55,originY + 52);

        // Shadow positions are set apart from the content positions; AwardActor draws the shadow
        // here only while its status is 3.
        actors[0].setShadowV(originX + 52,originY + 138);
        actors[1].setShadowV(originX + 106,originY + 138);
        actors[2].setShadowV(originX + 177,originY + 138);
        actors[3].setShadowV(originX + 248,originY + 138);
        actors[4].setShadowV(originX + 319,originY + 138);
        actors[5].setShadowV(originX + 322,originY + 37);
        actors[6].setShadowV(originX + 251,originY + 37);
        actors[7].setShadowV(originX + 180,originY + 37);
        actors[8].setShadowV(originX + 109,originY + 37);
        actors[9].setShadowV(originX + 52,originY + 37);


    }

    public DailyAwardStage(Vector2 pos) {
        super(pos);
        configDailyAward();
        // add background
        Image background = new Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.dailyAwardBg));
        background.setPosition(150, 50);
        addActor(background);

        Image closeBtn = new Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.closeBtn));
        closeBtn.setPosition(550,402);
        closeBtn.setSize(30,30);
        addActor(closeBtn);
        // Named so touchDown can close the dialog on it; unlike the shop dialogs, taps on unnamed
        // actors or on empty space do nothing here.
        closeBtn.setName("close");

        AnimationActor blink = new AnimationActor(NewAssetsManager.getInstance().getAnimation(AnimationPath.maxBlink));
        blink.setPlay(true);
        blink.setPosition(270,330);
        addActor(blink);

        // Called last, so the day tiles sit above the background and the blink animation in both
        // drawing and hit testing.
        initDailyAwardActor();
    }

    private boolean isContinueAward() {
        long daily = PlayerManager.getInstance().getRewardTime();
        long now = DateUtil.getServerTime();
        // True when the stored reward time and the server time fall on the same day or on
        // consecutive days, as DateUtil judges them.
        if (DateUtil.isNextDay(daily,now) || DateUtil.isSameDay(daily,now)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        Vector3 vec = new Vector3(screenX, screenY,0);
        getViewport().getCamera().unproject(vec);
        Actor actor = hit(vec.x, vec.y,true);
        // Tiles can be hit because setContentV gives them 50 by 60 bounds; hit returns the tile
        // itself because AwardActor has no children.
        if (actor != null && (actor instanceof AwardActor)) {
            AwardActor awardActor = (AwardActor) actor;
            // Only a day in status 2 can be claimed; switching it to 4 at once makes a second tap
            // do nothing and starts its claim animation in act.
            if (awardActor.bean.status == 2){
                awardActor.bean.status = 4;
                GameServicesProxy.getInstance().showToast("You get "+ awardActor.bean.amount+" " + awardActor.bean.type);
                award(awardActor.bean);
                HashMap<String, String> params = new HashMap<String, String>();
                // The analytics parameter maps the reward type name, such as coin, to its amount
                // as text, such as 100.
                params.put("" + awardActor.bean.type, "" + awardActor.bean.amount);
                GameServicesProxy.getInstance().trackEventWithParams(AnalyticsEvent.UI_AWARD.name(),params);

                // Stores the day number rather than adding one, so claiming day 4 sets progress to
                // 4; together with the saved server time, the next configDailyAward treats today
                // as already used.
                PlayerManager.getInstance().setRewardProgress(awardActor.bean.day);
                PlayerManager.getInstance().setRewardTime(DateUtil.getServerTime());
            }
        } else if (actor != null && ("shadow".equals(actor.getName()) || "close".equals(actor.getName()))) {
            back();
        }
        return true;
    }

    /**
     * Gems and coins are added by amount; burger, cola and ball add a single item only when the
     * player holds none, whatever the amount, and LUCKY grants nothing.
     */
    private void award(AwardBean awardBean) {
        switch (awardBean.type) {
            case gem:
                PlayerManager.getInstance().addGems(awardBean.amount);
                break;
            case burger:
                if (PlayerManager.getInstance().getItemCount("burger") == 0)
                        PlayerManager.getInstance().addItem("burger");
                break;
            case cola:
                if (PlayerManager.getInstance().getItemCount("cola") == 0)
                    PlayerManager.getInstance().addItem("cola");
                break;
            case ball:
                if (PlayerManager.getInstance().getItemCount("ball") == 0)
                    PlayerManager.getInstance().addItem("ball");
                break;
            case coin:
                PlayerManager.getInstance().addCoins(awardBean.amount);
                break;
            case LUCKY:
                break;
        }
    }

    /**
     * Draws one calendar day from its bean at contentV rather than at the actor's own position,
     * and shares that bean with touchDown, which changes its status.
     */
    class AwardActor extends Actor {

        private AwardBean bean;
        private int num;
        private Vector2 contentV;
        private TextureRegion textureRegion;
        private TextureRegion xRegion;
        private TextureRegion shadow;
        private Vector2 shadowV;
        private TextureRegion yes;
        float stateTime = 0;
        private BitmapFont font;
        private Animation<TextureRegion> animationGet;

        /**
         * Also gives the actor 50 by 60 bounds at that point; an Actor starts with zero size, so
         * without this call the tile cannot be hit.
         */
        public void setContentV(float x,float y) {
            contentV = new Vector2(x,y);
            setPosition(contentV.x,contentV.y);
            setSize(50,60);
        }

        public void setShadowV(float x,float y) {
            shadowV = new Vector2(x,y);
        }

        /**
         * Picks the shadow by bean.day and the icon by bean.type; a day outside 1 to 10 leaves
         * shadow null.
         */
        public AwardActor(AwardBean bean) {
            this.bean = bean;
            num = bean.amount;
            xRegion = NewAssetsManager.getInstance().getTextureRegion(TexturePath.dailyX);
            font = NewAssetsManager.getInstance().getFont("font/dailyfont.fnt");
            yes = NewAssetsManager.getInstance().getTextureRegion(TexturePath.dailyGetFin);
            animationGet = NewAssetsManager.getInstance().getAnimation(AnimationPath.dailyGet);
            switch (this.bean.day) {
                case 1:
                    shadow = NewAssetsManager.getInstance().getTextureRegion(TexturePath.dayShadow1);
                    break;
                case 2:
                    shadow = NewAssetsManager.getInstance().getTextureRegion(TexturePath.dayShadow2);
                    break;
                case 3:
                    shadow = NewAssetsManager.getInstance().getTextureRegion(TexturePath.dayShadow3);
                    break;
                case 4:
                    shadow = NewAssetsManager.getInstance().getTextureRegion(TexturePath.dayShadow4);
                    break;
                case 5:
                    shadow = NewAssetsManager.getInstance().getTextureRegion(TexturePath.dayShadow5);
                    break;
                case 6:
                    shadow = NewAssetsManager.getInstance().getTextureRegion(TexturePath.dayShadow6);
                    break;
                case 7:
                    shadow = NewAssetsManager.getInstance().getTextureRegion(TexturePath.dayShadow7);
                    break;
                case 8:
                    shadow = NewAssetsManager.getInstance().getTextureRegion(TexturePath.dayShadow8);
                    break;
                case 9:
                    shadow = NewAssetsManager.getInstance().getTextureRegion(TexturePath.dayShadow9);
                    break;
                case 10:
                    shadow = NewAssetsManager.getInstance().getTextureRegion(TexturePath.dayShadow10);
                    break;
            }
            switch (this.bean.type) {
                case gem:
                    textureRegion = NewAssetsManager.getInstance().getTextureRegion(TexturePath.dailyGem);
                    break;
                case burger:
                    textureRegion = NewAssetsManager.getInstance().getTextureRegion(TexturePath.dailyBurger);
                    break;
                case cola:
                    textureRegion = NewAssetsManager.getInstance().getTextureRegion(TexturePath.dailyCola);
                    break;
                case ball:
                    textureRegion = NewAssetsManager.getInstance().getTextureRegion(TexturePath.dailyBall);
                    break;
                case coin:
                    textureRegion = NewAssetsManager.getInstance().getTextureRegion(TexturePath.dailyCoin);
                    break;
                case LUCKY:
                    textureRegion = NewAssetsManager.getInstance().getTextureRegion(TexturePath.dailyQ);
                    break;
            }
        }

        @Override
        public void act(float delta) {
            super.act(delta);
            // The claim animation time advances only while the status is 4 and is reset otherwise,
            // so the animation starts from its first frame after a claim.
            if (bean.status == 4) {
                stateTime += delta;
            } else {
                stateTime = 0;
            }
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {

            batch.draw(textureRegion,contentV.x,contentV.y);
            // LUCKY days show only their icon, without the multiplier mark and amount.
            if (this.bean.type != AWARDTYPE.LUCKY) {
                batch.draw(xRegion,contentV.x + 5,contentV.y - 15);
                font.draw(batch, "" + num, contentV.x  + 25,contentV.y + 2);
            }
            // Status 1 overlays the finished mark, 3 overlays the day's shadow, 4 plays the claim
            // animation where the finished mark goes, and 2 draws no overlay.
            switch (this.bean.status) {
                case 1:
                    batch.draw(yes,contentV.x + 12,contentV.y - 5);
                    break;
                case 3:
                    batch.draw(shadow,shadowV.x,shadowV.y);
                    break;
                case 4:
                    batch.draw(animationGet.getKeyFrame(stateTime),contentV.x + 12,contentV.y - 5);
                    break;
            }

        }
    }


    /**
     * Mutable holder; touchDown rewrites status after construction, and the AwardActor reads it on
     * every frame.
     */
    class AwardBean {
        AWARDTYPE type;
        int amount;
        int day;
        int status;
        public AwardBean(AWARDTYPE type,int amount,int day,int status) {
            this.type = type;
            this.amount = amount;
            this.day = day;
            this.status = status;
        }

    }

    enum AWARDTYPE {
        gem,
        burger,
        cola,
        ball,
        coin,
        LUCKY
    }
}
