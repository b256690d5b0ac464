/*
 * Shows a static notice image with a close image and calls back() on any touch.
 */
package com.zensalix.supermaxadventure.stage;

import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class CommingDialog extends DialogStage {

    public CommingDialog() {
        this(null);
    }

    public CommingDialog(Vector2 pos) {
        super(pos);

        Image background = new Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.commingBg));
        background.setPosition(223, 149);
        addActor(background);

        Image closeBtn = new Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.closeBtn));
        closeBtn.setPosition(547,316);
        closeBtn.setSize(25,28);
        addActor(closeBtn);
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // No hit test is done, so the close image, the background and taps outside the dialog all
        // behave the same way.
        back();
        return true;
    }
}
