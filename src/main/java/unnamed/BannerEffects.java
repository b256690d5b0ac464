/*
 * Plays a timed banner on a stage. Two black bars slide in from above and below, a shadow image
 * sits behind, and the title label and a progress icon slide in from the left. All pieces hold for
 * duration seconds, then slide out and remove themselves. Every piece is placed from the camera's
 * x, so the banner stays centred on the current view. The optional action is run from the label's
 * last step, just before the label is removed. A null stage only prints a message.
 */
package unnamed;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.zensalix.supermaxadventure.resource.NewAssetsManager;
import com.zensalix.supermaxadventure.resource.TexturePath;

public class BannerEffects {

    public static void showBanner( final Stage stage, final String title, float duration, final Action action) {
        if (stage == null) {
            System.out.println("updown  null stage");
            return;
        }
        // A 1x1 buffer filled with one colour, used as a plain black texture for both masks.
        Pixmap frameBuffer = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        frameBuffer.setColor(Color.BLACK);
        frameBuffer.fill();

        final TextureRegion region = new TextureRegion(new Texture(frameBuffer));

        final Image upMask = new Image(region);
        final Image downMask = new Image(region);

        upMask.setName("upmask");
        downMask.setName("downmask");

        // Bars and shadow start at camera x minus half this width, so they reach the same distance
        // on both sides of the view centre.
        float maskWidth = 2400f;

        upMask.setSize(maskWidth, 240f);
        downMask.setSize(maskWidth, 240f);
        // The top bar starts at y 480 and the bottom bar ends at y 0. After the 160-unit slides
        // below, the open band between them runs from y 160 to 320.
        upMask.setPosition(stage.getCamera().position.x - (maskWidth / 2) ,
                480f);

        downMask.setPosition(stage.getCamera().position.x - (maskWidth / 2) ,
                -240f);

        stage.addActor(upMask);
        stage.addActor(downMask);

        // The shadow is not animated. The bottom bar's last step removes it together with the bar.
        final Image back = new Image( NewAssetsManager.getInstance().getTextureRegion(TexturePath.hud2Shadow));
        back.setPosition(stage.getCamera().position.x - (maskWidth / 2) ,0);
        back.setSize(maskWidth, 500f);
        stage.addActor(back);
        back.setName("back");

        // Each piece takes 0.5 s to come in, holds for duration, takes 0.5 s to go out, then
        // removes itself, so it is on stage for duration plus one second.
        upMask.addAction(Actions.sequence(Actions.moveBy(0, -160,0.5f),
                Actions.delay(duration),
                Actions.moveBy(0,160,0.5f),
                new Action() {
                    @Override
                    public boolean act(float delta) {
                        upMask.remove();
                        return true;
                    }
                }));

        downMask.addAction(Actions.sequence(Actions.moveBy(0, 160,0.5f),
                Actions.delay(duration),
                Actions.moveBy(0,-160,0.5f),
                new Action() {
                    @Override
                    public boolean act(float delta) {
                        downMask.remove();
                        back.remove();
                        return true;
                    }
                }));

        final TextLabel label = new TextLabel(title);

        stage.addActor(label);
        // The label starts 450 left of camera x and makes two 400-unit moves right. With camera x
        // 400 it goes from -50 to 350, then out to 750.
        label.setPosition(stage.getCamera().position.x - 400 - 50,
                stage.getCamera().position.y + 20);
        label.addAction(Actions.sequence(Actions.moveBy(400, 0,0.5f),
                Actions.delay(duration),
                Actions.moveBy(400,0,0.5f),
                new Action() {
                    @Override
                    public boolean act(float delta) {
                        // The action gets exactly one act call with this frame's delta and is
                        // never added to an actor, so only an action that finishes in one step
                        // runs to completion.
                        if (action != null) {
                            action.act(delta);
                        }
                        label.remove();
                        return true;
                    }
                }));

        final Image progressIcon = new Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.progressIcon));
        stage.addActor(progressIcon);
        // The icon starts 30 units left of the label and makes the same moves, so it stays beside
        // it.
        progressIcon.setPosition(stage.getCamera().position.x - 400 - 80 ,
                stage.getCamera().position.y);
        progressIcon.addAction(Actions.sequence(Actions.moveBy(400, 0,0.5f),
                Actions.delay(duration),
                Actions.moveBy(400,0,0.5f),
                new Action() {
                    @Override
                    public boolean act(float delta) {
                        progressIcon.remove();
                        return true;
                    }
                }));
    }

}
