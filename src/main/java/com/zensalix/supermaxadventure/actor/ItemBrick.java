/*
 * A map brick that Max hits from below, either breaking it or handing out the item named by its
 * PropertyID property. setHit is the entry point: a breakable brick shatters into four pieces
 * unless Max is small, and any other brick calls showItem while it is not empty. showItem spawns
 * the item above the brick, counts down the brick's stock and, at zero, turns it into an empty
 * box. A Coins brick instead pays out ten coins and then pauses the game for a reward dialog, and
 * showTreasure ends that pause.
 */
package com.zensalix.supermaxadventure.actor;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.zensalix.supermaxadventure.resource.AnimationPath;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;
import com.zensalix.supermaxadventure.stage.NewLevelStage;
import com.zensalix.supermaxadventure.stage.RewardDialog;

import unnamed.AxeItem;
import com.badlogic.gdx.graphics.g2d.Batch;
import unnamed.BumpBrickBody;
import unnamed.FishItem;
import unnamed.GameScreen;
import com.zensalix.supermaxadventure.stage.NewLevelStage;
import unnamed.HiddenCoinItem;
import unnamed.HolyWaterItem;
import unnamed.MapObject2;
import unnamed.NewMaxController;
import unnamed.PieceItem;
import unnamed.SoundManager;
import unnamed.SpeedBootsItem;
import unnamed.StrawberryItem;
import unnamed.VineItem;
import com.badlogic.gdx.math.Vector2;

// Item class
public class ItemBrick extends TileActor
{
    float elapsedTime;
    /**
     * Time of the last Coins hit in ms, used to size how many coins the next hit takes.
     */
    long lastCoinMillis;
    int coinCount;
    int powerUpCount;
    int holyWaterCount;
    int speedBootsCount;
    int lifeCount;
    /**
     * Where spawned items appear and how big they are, both computed once by initItem.
     */
    Vector2 itemPosition;
    Vector2 itemSize;
    MapObject2 tileInfo;
    BumpBrickBody body;
    boolean hitFlag;
    boolean empty; // if the box is empty
    /**
     * True only for the Brick type; setHit clears it before shattering.
     */
    boolean breakable;
    /**
     * Drives the frame of the shine animation.
     */
    float shineTime;

    public ItemBrick(MapObject2 layer)
    {
        super(layer);
        tileInfo = layer;
        screenRectangle.x = layer.getX();
        screenRectangle.y = layer.getY();

        shineTime = 0f;
        body = layer.getBody();

        initItem(); // init item's type, size and others
        hitFlag = false;
    }

    @Override
    public void act(float delta)
    {
        elapsedTime += delta;
        shineTime += delta;
        // Only the height follows the bump body, drawn 0.3 below it, so the brick moves up and
        // down with the bump while x stays fixed. act does not call super.act.
        screenRectangle.y = transformToScreen(body.getY() - 0.3f);
    }

    @Override
    public void draw(Batch batch, float parentAlpha)
    {
        if (!isInCamera())
        {
            return;
        }

        if (isOutLeftEdge())
        {
            remove();
        }

        super.draw(batch, parentAlpha);
        // The texture depends on type first, then state: Brick uses its own tile image, an empty
        // box shows the empty texture, Vine, Coins and Life look like plain bricks, and every
        // other type shows the shining animation.
        if (tileInfo.getProperty("PropertyID").equals("Brick"))
        {
            batch.draw(tileInfo.getLayer(),
                    screenRectangle.x,
                    screenRectangle.y,
                    screenRectangle.width,
                    screenRectangle.height);
        }
        else if (empty)
        {
            batch.draw(NewAssetsManager.getInstance().getTextureRegion(TexturePath.TileSet1_EmptyBox),
                    screenRectangle.x,
                    screenRectangle.y,
                    screenRectangle.width,
                    screenRectangle.height);
        }
        else if (tileInfo.getProperty("PropertyID").equals("Vine") ||
                tileInfo.getProperty("PropertyID").equals("Coins") ||
                tileInfo.getProperty("PropertyID").equals("Life"))
        {
            batch.draw(NewAssetsManager.getInstance().getTextureRegion(TexturePath.TileSet1_Brick),
                    screenRectangle.x,
                    screenRectangle.y,
                    screenRectangle.width,
                    screenRectangle.height);
        }
        else
        {
            batch.draw(NewAssetsManager.getInstance().getAnimation(AnimationPath.brickShine).getKeyFrame(shineTime),
                    screenRectangle.x,
                    screenRectangle.y,
                    screenRectangle.width,
                    screenRectangle.height);
        }
    }

    private boolean isInCamera()
    {
        // Visible while the body lies between 12.5 left of the screen edge and 25.5 right of it:
        // with the edge at 100, x strictly between 87.5 and 125.5.
        if (body.getX() < WorldUtils.getScreenEdgePosition() + 25f + 0.5f
                && body.getX() > WorldUtils.getScreenEdgePosition() - 12.5f)
        {
            return true;
        }
        return false;
    }

    private boolean isOutLeftEdge()
    {
        return body.getX() < WorldUtils.getScreenEdgePosition() - 12.5f;
    }

    // 通过ItemBrick自己来显示Item出来
    public void showItem()
    {
        if (tileInfo.getProperty("PropertyID") != null)
        {
            String itemName = tileInfo.getProperty("PropertyID");

            // A Fish or Axe box gives whichever suits Max's size at the moment of the hit, not the
            // type the map names.
            if ("Fish".equals(itemName) || "Axe".equals(itemName))
            {
                // 小Max得到鱼，否则得到斧子
                if (NewMaxController.getInstance().isSmallMax())
                {
                    itemName = "Fish";
                }
                else
                {
                    itemName = "Axe";
                }
            }

            if (itemName.equals("Coin"))
            {
                // 硬币
                HiddenCoinItem coin = new HiddenCoinItem(itemPosition.x, itemPosition.y,
                        itemSize.x, itemSize.y);
                getStage().addActor(coin);
                // setZIndex(getZIndex()) puts the new actor at the brick's place among the stage's
                // actors, moving the brick one step up so it is drawn over the item as the item
                // pops out.
                coin.setZIndex(getZIndex());

                coin.pop();
                coinCount--;// each coinbox has different number of coins
                if (coinCount == 0)// if no coins, become empty box
                {
                    becomeEmptyBox();
                }
                NewMaxController.getInstance().addCoins(1);
                SoundManager.getInstance().playSound("audio/coin.wav");
            }
            else if (itemName.equals("Coins"))
            {
                // 一箱子的硬币
                HiddenCoinItem coin = new HiddenCoinItem(itemPosition.x, itemPosition.y,
                        itemSize.x, itemSize.y);
                getStage().addActor(coin);
                coin.setZIndex(getZIndex());
                
                coin.pop();

                // The first hit takes exactly one coin, since lastCoinMillis is still zero then.
                // Later hits take one coin per full 500 ms since the previous hit, at least one: a
                // hit 1200 ms after the last takes floor(2.4) = 2, one 300 ms after takes 1. The
                // double result is narrowed to int by the compound assignment.
                coinCount -= (coinCount == 10) ? 1 : Math.max(1, Math.floor((System.currentTimeMillis() - lastCoinMillis) / 500f));
                
                lastCoinMillis = System.currentTimeMillis();
                // Reaching zero or below ends the payout with a reward dialog instead of
                // becomeEmptyBox; each hit still adds only one coin to Max.
                if (coinCount <= 0)
                {
                    showRewardDialog();
                }
                NewMaxController.getInstance().addCoins(1);
                SoundManager.getInstance().playSound("audio/coin.wav");
            }
            else if (itemName.equals("Life") || itemName.equals("LifeBrick"))
            {
                // 树莓
                StrawberryItem item = new StrawberryItem(itemPosition.x, itemPosition.y,
                        itemSize.x, itemSize.y);
                getStage().addActor(item);
                item.setZIndex(getZIndex());

                item.pop();

                lifeCount--;
                if (lifeCount == 0)
                {
                    becomeEmptyBox();
                }

                SoundManager.getInstance().playSound("audio/powerup.mp3");
            }
            else if (itemName.equals("Fish"))
            {
                // Fish
                FishItem item = new FishItem(itemPosition.x, itemPosition.y,
                        itemSize.x, itemSize.y * 0.5f);
                getStage().addActor(item);
                item.setZIndex(getZIndex());

                item.pop();

                powerUpCount--;
                if (powerUpCount == 0)
                {
                    becomeEmptyBox();
                }

                SoundManager.getInstance().playSound("audio/powerup.mp3");
            }
            else if (itemName.equals("Axe"))
            {
                // 斧子
                AxeItem item = new AxeItem(itemPosition.x, itemPosition.y,
                        itemSize.x, itemSize.y);
                getStage().addActor(item);
                item.setZIndex(getZIndex());

                item.pop();

                powerUpCount--;
                if (powerUpCount == 0)
                {
                    becomeEmptyBox();
                }

                SoundManager.getInstance().playSound("audio/powerup.mp3");
            }
            else if (itemName.equals("HolyWater"))
            {
                // 圣水
                HolyWaterItem item = new HolyWaterItem(itemPosition.x, itemPosition.y,
                        itemSize.x, itemSize.y);
                getStage().addActor(item);
                item.setZIndex(getZIndex());

                item.pop();

                holyWaterCount--;
                if (holyWaterCount == 0)
                {
                    becomeEmptyBox();
                }

                SoundManager.getInstance().playSound("audio/powerup.mp3");
            }
            else if (itemName.equals("SpeedBoots"))
            {
                // 神行靴
                SpeedBootsItem item = new SpeedBootsItem(itemPosition.x, itemPosition.y,
                        itemSize.x, itemSize.y);
                getStage().addActor(item);
                item.setZIndex(getZIndex());

                item.pop();

                speedBootsCount--;
                if (speedBootsCount == 0)
                {
                    becomeEmptyBox();
                }

                SoundManager.getInstance().playSound("audio/powerup.mp3");
            }
            else if (itemName.equals("Vine"))
            {
                // 藤蔓
                VineItem item = new VineItem(tileInfo.getX(), tileInfo.getY() + 10f);
                getStage().addActor(item);
                item.setZIndex(getZIndex());

                item.pop();

                // A vine box has no stock count, so one hit empties it; the vine is placed 10
                // above the tile position rather than at itemPosition.
                becomeEmptyBox();
            }
        }
    }

    @Override
    public void reset()
    {
        // do nothing
    }

    /**
     * Splits the brick's screen rectangle into four quarters, each a PieceItem using the Piece
     * property, and pushes them apart; the break sound and the body's break request happen even
     * when no stage is found.
     */
    private void shatter()
    {
        float width = screenRectangle.width;
        float height = screenRectangle.height;
        float x = screenRectangle.x;
        float y = screenRectangle.y;

        NewLevelStage stage = NewMaxController.getInstance().getStage();

        if (stage != null)
        {
            // 根据自身这个BrickItem Actor创建四个碎片物体，由Stage接管
            PieceItem leftBottomItem = new PieceItem((String) tileInfo.getProperties().get("Piece"), x, y, width * 0.5f, height * 0.5f);
            PieceItem rightBottomItem = new PieceItem((String) tileInfo.getProperties().get("Piece"), x + width * 0.5f, y, width * 0.5f, height * 0.5f);
            PieceItem leftTopItem = new PieceItem((String) tileInfo.getProperties().get("Piece"), x, y + height * 0.5f, width * 0.5f, height * 0.5f);
            PieceItem rightTopItem = new PieceItem((String) tileInfo.getProperties().get("Piece"), x + width * 0.5f, y + height * 0.5f, width * 0.5f, height * 0.5f);
            stage.addActor(leftBottomItem);
            stage.addActor(rightBottomItem);
            stage.addActor(leftTopItem);
            stage.addActor(rightTopItem);

            // 模拟一个爆炸的效果，给四个碎片各自施加一个初速度
            leftBottomItem.applyImpulse(-5, 5);
            rightBottomItem.applyImpulse(5, 5);
            leftTopItem.applyImpulse(-5, 15);
            rightTopItem.applyImpulse(5, 15);
        }
        
        SoundManager.getInstance().playSound("audio/breakblock.wav");
        
        body.requestBreak();
    }

    public void becomeEmptyBox()
    {
        // A brick only turns empty when it has a ReplaceID property; without one it keeps its look
        // and stays non-empty, so further hits still reach showItem.
        if (tileInfo.getProperty("ReplaceID") != null)
        {
            empty = true;
            body.requestHit();
        }
    }

    private void initItem()
    {
        empty = false;
        // config item type
        if (tileInfo.getProperty("PropertyID").equals("Brick"))
        {
            breakable = true;
        }
        else
        {
            breakable = false;
        }

        // config item size
        float w = 0.8f * screenRectangle.width;
        float h = 0.8f * screenRectangle.height;
        float x = screenRectangle.x + 0.1f * w;
        float y = screenRectangle.y + 1.1f * screenRectangle.height;
        itemPosition = new Vector2(x, y);
        itemSize = new Vector2(w, h);

        // config item number
        coinCount = 0;
        powerUpCount = 0;
        holyWaterCount = 0;
        speedBootsCount = 0;
        if ("Coin".equals(tileInfo.getProperty("PropertyID")))
        {
            coinCount = 1;
        }
        else if ("Coins".equals(tileInfo.getProperty("PropertyID")))
        {
            coinCount = 10;
        }
        else if ("Fish".equals(tileInfo.getProperty("PropertyID")))
        {
            powerUpCount = 1;
        }
        else if ("HolyWater".equals(tileInfo.getProperty("PropertyID")))
        {
            holyWaterCount = 1;
        }
        else if ("Axe".equals(tileInfo.getProperty("PropertyID")))
        {
            powerUpCount = 1;
        }
        else if ("SpeedBoots".equals(tileInfo.getProperty("PropertyID")))
        {
            speedBootsCount = 1;
        }
        else if ("Life".equals(tileInfo.getProperty("PropertyID")))
        {
            lifeCount = 1;
        }
        else if("LifeBrick".equals(tileInfo.getProperty("PropertyID"))){
            lifeCount = 1;
        }
        else if ("Brick".equals(tileInfo.getProperty("PropertyID")))
        {
            breakable = true;
        }
    }

    public void setHit(boolean isHitted)
    {
        System.out.println("Hit by Max");
        // A breakable brick only bumps for small Max and shatters for big Max, leaving the stage;
        // other bricks hand out an item while not empty and just bump once empty.
        if (breakable)
        {
            if (NewMaxController.getInstance().isSmallMax())
            {
                SoundManager.getInstance().playSound("audio/bump.wav");
            }
            else
            {
                // 销毁
                breakable = false;
                shatter();
                this.remove();
            }
        }
        else
        {
            // for coins, as long as the coin is not 0, it could be hit down
            if (!empty)
            {
                showItem();

            }
            else
            {
                SoundManager.getInstance().playSound("audio/bump.wav");
            }
        }
    }

    public boolean isEmpty()
    {
        return empty;
    }

    /**
     * 暂停游戏并弹出奖励对话框
     */
    private void showRewardDialog()
    {
        // The brick must be on a NewLevelStage whose screen is a GameScreen, or these casts throw
        // ClassCastException.
        NewLevelStage levelStage = (NewLevelStage) getStage();
        GameScreen gameScreen = (GameScreen) levelStage.getScreen();

        // Max, the HUD countdown and the stage are paused here; showTreasure resumes all three.
        NewMaxController.getInstance().pause();
        levelStage.getHUDStage().pauseCountdown();
        NewMaxController.getInstance().getStage().stopStage();

        RewardDialog dialog = (RewardDialog) gameScreen.createDialog(RewardDialog.class, new Vector2(400f, 240f));
        dialog.addItemBrick(this);
        dialog.install();
    }

    public void showTreasure()
    {
        // Pays the reward as a CoinGenerator of 30 coins at the item position; if the brick is no
        // longer on a stage, 20 coins go straight to Max instead.
        CoinGenerator generator = new CoinGenerator();
        generator.setShowVideoAd(false);
        generator.setNumCoins(30);
        generator.setPosition(itemPosition.x, itemPosition.y);

        if (getStage() != null)
        {
            getStage().addActor(generator);
        }
        else
        {
            NewMaxController.getInstance().addCoins(20);
        }
        // becomeEmptyBox runs before resuming, so the box is already empty when play continues.
        becomeEmptyBox();
        NewMaxController.getInstance().resume();
        NewMaxController.getInstance().getStage().getHUDStage().resumeCountdown();
        NewMaxController.getInstance().getStage().resumeStage();
    }

    @Override
    public void beginContact(Contact contact, Fixture myFixture, Fixture otherFixture)
    {
    }

    @Override
    public void preSolve(Contact contact, Fixture myFixture, Fixture otherFixture)
    {
    }
}
