/*
 * Timer task that runs at once, then every second, printing a heartbeat line.
 */
package unnamed;

import com.badlogic.gdx.utils.Timer;

public class HeartbeatTask extends BaseTask {
	private int cnt = -1;
	private String msg = "**********";
	protected String prefix = null;
	@Override
	public void schedule(Timer scheduler) {
		scheduler.scheduleTask(this, 0.0f, 1.0f);
	}

	@Override
	public void run() {
		cnt ++;
		if(prefix != null) {
			System.out.print("[" + prefix + "]");
		}
		// Prints one to ten stars in a cycle: cnt 0 gives one star, cnt 9 gives ten, and cnt 10
		// starts again at one.
		System.out.println("heartbeat " + msg.substring(0, (cnt % 10) + 1));
	}
}
