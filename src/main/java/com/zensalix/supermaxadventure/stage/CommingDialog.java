package com.zensalix.supermaxadventure.stage;

import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

import unnamed.is;
import unnamed.li;

/**
 * Placeholder dialog with only a background and a close image.
 */
public class CommingDialog extends DialogStage {

    public CommingDialog() {
        this(null);
    }

    public CommingDialog(is pos) {
        super(pos);

        li background = new li(NewAssetsManager.getInstance().getTextureRegion(TexturePath.commingBg));
        background.setPosition(223, 149);
        addActor(background);

        li closeBtn = new li(NewAssetsManager.getInstance().getTextureRegion(TexturePath.closeBtn));
        closeBtn.setPosition(547,316);
        closeBtn.setSize(25,28);
        addActor(closeBtn);
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        back();
        return true;
    }
}
