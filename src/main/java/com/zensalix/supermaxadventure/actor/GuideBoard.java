/*
 * On-screen guide banner tied to a GuideTrigger body. showGuide makes it active at full alpha, and
 * fadeoutGuide starts a fade. While active, draw places a translucent 900 by 100 band at y 310, 50
 * pixels left of the scrolled screen edge, then runs the Actor draw.
 */
package com.zensalix.supermaxadventure.actor;

import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.Color;
import unnamed.GuideTrigger;
import unnamed.MapObject2;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class GuideBoard extends GameActor {

    private GuideTrigger body;
    private TextureRegion guideBackground;
    private Rectangle guideBackgroundRectangle;
    private Color color;
    private static final float guideBackgroundWidth = 900;
    private static final float guideBackgroundHeight = 100;
    private boolean isFadeout;
    private float fadeoutAlpha;

    public GuideBoard(MapObject2 mapObject) {
        super(mapObject);
        body = WorldUtils.createGuideBoard(mapObject.getX(), mapObject.getY(), mapObject.getWidth(), mapObject.getHeight());
        body.setGuide(this);
        guideBackground = NewAssetsManager.getInstance().getTextureRegion(TexturePath.translucent);
        guideBackgroundRectangle = new Rectangle(-50, 310, guideBackgroundWidth, guideBackgroundHeight);
        // Keeps the actor's own Color object, so the setColor call in showGuide changes what this
        // field reads.
        this.color = getColor();
    }

    @Override
    public void draw(Batch batch, float alpha) {
        if (active) {
            if (isFadeout) {
                // Shrinks by 10% on each drawn frame: 1, 0.9, 0.81, and about 0.35 after ten
                // frames.
                fadeoutAlpha *= 0.90;
                batch.setColor(color.r, color.g, color.b, fadeoutAlpha * color.a);
            }
            batch.draw(guideBackground,
                    transformToScreen(WorldUtils.getScreenEdgePosition()) + guideBackgroundRectangle.x, guideBackgroundRectangle.y,
                    guideBackgroundRectangle.width, guideBackgroundRectangle.height);
            // Sets the batch back to full alpha so later draws are not faded.
            batch.setColor(color.r, color.g, color.b, 1f);
            super.draw(batch, alpha);
        }
    }

    @Override
    public void act(float delta) {
        if (active) {
            super.act(delta);
        }
    }

    public void showGuide() {
        active = true;
        isFadeout = false;
        setColor(color.r, color.g, color.b, 1f);
    }

    public void fadeoutGuide() {
        fadeoutAlpha = 1;
        isFadeout = true;
    }
}
