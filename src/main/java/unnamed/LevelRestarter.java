/*
 * Puts the player back into a level through the shared controller. It resets the player's motion,
 * scale, velocity and state, places the player, then shrinks and flashes it. setStartPosition must
 * run before start or respawn, because it records both the start point and the scale those methods
 * restore.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;

/**
 * Allows multiple restart techniques
 */
public class LevelRestarter
{
	/**
	 * Zero until setStartPosition runs, so restoring it earlier sets the player's scale to 0.
	 */
	private float savedScale;
	private Vector2 startPosition = new Vector2();
	private NewMaxController game = NewMaxController.getInstance();

	public void setStartPosition(Vector2 startPosition)
	{
		this.startPosition.set(startPosition);
		savedScale = game.getPlayer().getSprite().getScale();
	}

	public Vector2 getStartPosition()
	{
		// Returns the stored vector itself, so changing it moves the start point used by later
		// restarts.
		return startPosition;
	}
	
	/**
	 * Start the level, with original settings.
	 */
	public void start(boolean cheats)
	{
		game.getPlayer().releaseJump();
		game.getPlayer().resetMotion();
		game.getPlayer().stop();
		game.getPlayer().setScale(savedScale);
		game.getPlayer().setVelocity(new Vector2(0, 0));
		// With an attached body, the player keeps that body's x and takes only the start y.
		if(game.getPlayer().getAttachedBody() != null)
		{
			game.getPlayer().setPosition(new Vector2(
					game.getPlayer().getAttachedBody().getPosition().x,
					startPosition.y));
		}
		else
		{
			game.getPlayer().setPosition(startPosition);
		}
		
		// The save point nearest the position just set overrides it.
		if (game.getStage().getLevel().hasSavePoints())
		    game.getPlayer().setPosition(game.getStage().getLevel().nearestSavePoint(game.getPlayer().getX(), game.getPlayer().getY()));
		
        if (game.getStage().getLevel().hasLevelPoints())
            game.getStage().getLevel().nearestLevelPoint(game.getPlayer().getX(), game.getPlayer().getY());
		
		game.getPlayer().resetState();
		game.shrinkToSmall();
		game.setMotion(NewMaxController.MotionState.RIGHT_STOP);
		// Passes 3 with cheats and 1 without, while respawn always passes 3.
		game.startFlash(cheats ? 3 : 1);
	}
	
	/**
	 * Respawn player at the level's exit point, or else at the start position
	 * @param releaseJump also release jump, reset motion and restore the saved scale
	 */
	public void respawn(boolean releaseJump)
	{		  
	    if (releaseJump)
	    {
	        game.getPlayer().releaseJump();
	        game.getPlayer().resetMotion();
	        game.getPlayer().stop();
	        game.getPlayer().setScale(savedScale);
	    }
	    
        game.getPlayer().setVelocity(new Vector2(0, 0));

        // Picks the level point nearest the player's current position rather than the start point.
        if (game.getStage().getLevel().hasLevelPoints())
        {
            Vector2 newPos = game.getStage().getLevel().nearestLevelPoint(game.getPlayer().getX(), game.getPlayer().getY());
            game.getPlayer().setPosition(newPos);
        }
        else
            game.getPlayer().setPosition(startPosition);
        
        game.getPlayer().resetState();
	    game.shrinkToSmall();
        game.setMotion(NewMaxController.MotionState.RIGHT_STOP);
        game.startFlash(3);
	}
}
