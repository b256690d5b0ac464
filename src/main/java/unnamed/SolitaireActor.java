package unnamed;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * On creation it starts a repeating scale pulse: down to 0.9 over 0.3 s, then back to 1 over 0.3 s.
 */
public class SolitaireActor extends Image {
    public SolitaireActor(Texture textureRegion) {
        super(textureRegion);
        setName("Solitaire");
        addAction(Actions.forever(Actions.sequence(Actions.scaleTo(0.9f,0.9f, 0.3f),
                Actions.scaleTo(1f, 1f, 0.3f))));
    }
    @Override
    public void act(float delta) {
        super.act(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }
}
