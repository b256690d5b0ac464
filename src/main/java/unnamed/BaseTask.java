/*
 * Both run and schedule are empty; HeartbeatTask overrides them to schedule itself.
 */
package unnamed;

import com.badlogic.gdx.utils.Timer;

//计时任务基类，需要继承后用
public class BaseTask extends Timer.Task {
	@Override
	public void run() {
		
	}

	public void schedule(Timer scheduler) {
		
	}
}
