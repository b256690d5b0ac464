/*
 * Launches hornets from a pool of four at random intervals while the map object's Start to End
 * range overlaps the screen. act waits 600 to 2000 ms between launches, takes the first pooled
 * hornet, picks its start point and speed from the player's movement state, and adds it to the
 * stage. Each hornet hands itself back through recycleObject when it falls out. While the pool is
 * empty the timer is parked until a hornet returns.
 */
package com.zensalix.supermaxadventure.actor;

import unnamed.MapObject2;
import com.badlogic.gdx.math.MathUtils;
import unnamed.NewMaxController;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.TimeUtils;
import com.badlogic.gdx.math.Vector2;

public class HornetGenerator extends GameActor
{
    private float startPosition;
    private float endPosition;
    /**
     * Holds the hornets waiting to be launched, not those in flight: act takes from the front and
     * recycleObject adds to the back.
     */
    private Array<Hornet> hornetsOnScreen;
    private long startMillis;
    private long deltaMillis;
    private int maxNumOnScreen;
    private float maxHorizontalVelocity;
    private float maxVerticalVelocity;
    private long minDeltaMillis;
    private long maxDeltaMillis;

    public HornetGenerator(MapObject2 object)
    {
        startPosition = Float.MIN_VALUE;
        endPosition = Float.MAX_VALUE;
        maxNumOnScreen = 4;
        maxHorizontalVelocity = 10f;
        maxVerticalVelocity = 16f;
        minDeltaMillis = 600;
        maxDeltaMillis = 2000;
        hornetsOnScreen = new Array<Hornet>();
        for (int i = 0; i < maxNumOnScreen; ++i)
        {
            // Each hornet is built from a 34 by 34 object at y -50; act sets its real start point
            // before each launch.
            MapObject2 layer = new MapObject2(new Vector2(0, -50), new Vector2(34, 34), "Hornet");
            Hornet hornet = new Hornet(layer);
            hornet.setGenerator(this);
            hornetsOnScreen.add(hornet);
        }

        // 计算起始位置
        if (object.getProperties().containsKey("Start"))
        {
            startPosition = Float.parseFloat((String) object.getProperties().get("Start"))
                    * 32f / 32f;

        }

        // 计算结束位置
        if (object.getProperties().containsKey("End"))
        {
            endPosition = Float.parseFloat((String) object.getProperties().get("End"))
                    * 32f / 32f;
        }

        startMillis = TimeUtils.millis();
        deltaMillis = MathUtils.random(minDeltaMillis, maxDeltaMillis);
    }

    @Override
    public void act(float delta)
    {
        // 只有当位置在屏幕内部才会有胖子产生
        if (endPosition < WorldUtils.getScreenEdgePosition()
                || startPosition > WorldUtils.getScreenEdgePosition() + 25f)
        {
            return;
        }

        // While deltaMillis is Long.MAX_VALUE this never holds, so an empty pool is never read
        // from.
        if (TimeUtils.timeSinceMillis(startMillis) > deltaMillis)
        {
            Hornet hornet = hornetsOnScreen.get(0);
            hornetsOnScreen.removeIndex(0);

            Vector2 initPosition;
            Vector2 initVelocity;

            // 生成到底从屏幕左边还是右边进入
            if (NewMaxController.getInstance().isLeftStop()
                    || NewMaxController.getInstance().isRightStop()
                            || NewMaxController.getInstance().isLeftMove()
                    )
            {
                initVelocity = new Vector2(MathUtils.random(-1 * maxHorizontalVelocity, maxHorizontalVelocity),
                        maxVerticalVelocity);
                if (initVelocity.x > 0)
                {
                    // 从左边进入
                    initPosition = new Vector2(MathUtils.random(WorldUtils.getScreenEdgePosition(),
                            WorldUtils.getScreenEdgePosition()
                            + 12.5f), -2f);
                }
                else
                {
                    // 从右边进入
                    initPosition = new Vector2(MathUtils.random(WorldUtils.getScreenEdgePosition()
                            + 12.5f,
                            WorldUtils.getScreenEdgePosition() + 25f), -2f);
                }

            }
            else
            {
                // Otherwise it may start anywhere across the 25-unit screen and always drifts
                // right, with a horizontal speed of 3 to 10.
                initPosition = new Vector2(MathUtils.random(WorldUtils.getScreenEdgePosition(),
                        WorldUtils.getScreenEdgePosition() + 25f), -2f);
                initVelocity = new Vector2(MathUtils.random(3f, maxHorizontalVelocity), maxVerticalVelocity);
            }

            // 重置物理模型
            hornet.reset();
            // 设置移动速度
            hornet.setMovementSpeed(initVelocity);
            // 设置初始位置
            hornet.setInitPosition(initPosition);
            getStage().addActor(hornet);

            startMillis = TimeUtils.millis();
            if (hornetsOnScreen.size > 0)
            {
                deltaMillis = MathUtils.random(minDeltaMillis, maxDeltaMillis);
            }
            else
            {
                // 如果已经没有可用的实体，那么超时时间设置为无限大
                deltaMillis = Long.MAX_VALUE;
            }
        }
    }

    /**
     * 回收一个实体
     */
    public void recycleObject(Hornet hornet)
    {
        // An empty pool means act parked the timer at Long.MAX_VALUE, so the first hornet back
        // starts a fresh 600 to 2000 ms wait.
        if (hornetsOnScreen.size == 0)
        {
            startMillis = TimeUtils.millis();
            deltaMillis = MathUtils.random(minDeltaMillis, maxDeltaMillis);
        }

        hornetsOnScreen.add(hornet);
    }
}
