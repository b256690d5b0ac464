package unnamed;

/**
 * On creation it runs a scale pulse: down to 0.9 over 0.3 s, then back to 1 over 0.3 s.
 */
public class SolitaireActor extends Image {
    public SolitaireActor(eb textureRegion) {
        super(textureRegion);
        setName("Solitaire");
        addAction(Actions.b(Actions.a(Actions.b(0.9f,0.9f, 0.3f),
                Actions.b(1f, 1f, 0.3f))));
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
