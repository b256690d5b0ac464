/*
 * Plays a scene transition on a stage. Two black bars slide in from the top and bottom over 0.5 s,
 * hold for the given delay, and slide back out, while a text label moves across the middle and a
 * shadow image sits behind them. Each piece removes itself when its action sequence ends, and the
 * optional callback runs once at the end of the label's sequence.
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

/**
 * 过场黑幕
 *
 */
public class ScreenCurtain {

	/**
	 * Same transition with no callback.
	 */
	public static void showCurtain(Stage stage, String string, float delay) {
		showCurtain(stage, string, delay, null);
	}
	
    public static void showCurtain(Stage stage, String string, float delay, Action callback) {
        // Without a stage nothing is added and the callback never runs.
        if (stage== null){
            System.out.println("updown  null stage");
            return;
        }
        // A single black pixel, stretched by each Image's size, serves as both bars.
        Pixmap buffer = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        buffer.setColor(Color.BLACK);
        buffer.fill();
        TextureRegion blackRegion = new TextureRegion(new Texture(buffer));
        final Image upmask = new Image(blackRegion);
        final Image downmask = new Image(blackRegion);
        upmask.setName("upmask");
        downmask.setName("downmask");
        // Each bar is 240 tall (half of 480) and 2400 wide, centred on the camera x through the
        // offset of 1200.
        final float height = 480 / 2;
        upmask.setSize(2400, height);
        downmask.setSize(2400, height);
        // The bars start just outside the 0 to 480 band and each move 160 inward, so the top bar
        // ends at 320 to 560 and the bottom bar at -80 to 160, leaving 160 to 320 open.
        upmask.setPosition(stage.getCamera().position.x-1200, 480);
        downmask.setPosition(stage.getCamera().position.x-1200, -height);
        stage.addActor(upmask);
        stage.addActor(downmask);
        // The shadow image has no action of its own; the bottom bar's final action removes it.
        Image ia = new Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.hud2Shadow));
        ia.setPosition(stage.getCamera().position.x-1200, 0);
        ia.setSize(2400, 500);
        stage.addActor(ia);
        ia.setName("back");
        upmask.addAction(Actions.sequence(Actions.moveBy(0, -160, 0.5f), Actions.delay(delay), Actions.moveBy(0, 160, 0.5f),new Action() {
            @Override
            public boolean act(float delta) {
                upmask.remove();
                return true;
            }
        }));
        downmask.addAction(Actions.sequence(Actions.moveBy(0, 160, 0.5f), Actions.delay(delay), Actions.moveBy(0, -160, 0.5f), new Action() {
            @Override
            public boolean act(float delta) {
                downmask.remove();
                ia.remove();
                return true;
            }
        }));
        final TextLabel l = new TextLabel(string);
        stage.addActor(l);
        // The label starts 450 left of the camera centre, moves 400 right, holds, then moves 400
        // more, so it ends 350 right of centre after 1 s plus the delay.
        l.setPosition(stage.getCamera().position.x-400-50, stage.getCamera().position.y+20);
        l.addAction(Actions.sequence(Actions.moveBy(400, 0, 0.5f), Actions.delay(delay), Actions.moveBy(400, 0, 0.5f), new Action() {
            @Override
            public boolean act(float delta) {
                // The callback's act is called once with this frame's delta; returning true ends
                // the sequence so the label is not removed twice.
                if(callback != null){
                	callback.act(delta);
                }
                l.remove();
                return true;
            }
        }));
    }
}
