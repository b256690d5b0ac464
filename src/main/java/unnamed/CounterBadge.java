package unnamed;

public class CounterBadge extends Actor {
	private int count; 
	private TextureRegion2 background;
	private GameFont font;
	
	@Override
	public void act(float delta) {
		super.act(delta);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		batch.draw(background, getX(), getY(), background.getWidth(), background.getHeight());
		
		// Right-aligns up to three digits in 10-pixel steps; counts of 1000 or more draw no
		// number.
		if(count < 10){
			font.draw(batch,"" + count,this.getX()+ 43, this.getY() + 22);
		}else if(count < 100){
			font.draw(batch,"" + count,this.getX()+ 33, this.getY() + 22);
		}else if(count < 1000){
			font.draw(batch,"" + count,this.getX()+ 23, this.getY() + 22);
		}
	}
	
	public void refresh(){
		// Shows the integer part of life, dropping any fraction.
		count = (int) PlayerData.getInstance().getLife();
	}
}
