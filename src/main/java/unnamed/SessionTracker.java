/*
 * Counts ad shows and clicks per video id for the current session, and checks whether the saved
 * login day differs from the session's start. startSession must run before recordShow or
 * recordClick, because it creates the maps they update. On the first session ever, it sets the
 * current time as the login time in PlayerManager's profile, in memory only.
 */
package unnamed;

import java.util.HashMap;

public class SessionTracker {
    private static SessionTracker instance;

    private static Object lock = new Object();

    private HashMap<Integer, Integer> showCounts;
    private HashMap<Integer, Integer> clickCounts;
    private HashMap<Integer, Integer> viewCounts;
    private HashMap<Integer, Long> lastShownTimes;
    private HashMap<Integer, Long> lastClickTimes;
    private int sessionCount;
    private long sessionStartTime; // 会话开始时间
    private boolean stopped;
    private boolean expired;

    public static SessionTracker getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new SessionTracker();
            }
        }
        return instance;
    }

    /**
     * The count starts at 1 on the first show of an id, so id 7 shown twice reads 2. Only the
     * latest show time is kept for each id.
     */
    public void recordShow(int videoId) {
        if (showCounts.containsKey(videoId)) {
            int count = showCounts.get(videoId);
            showCounts.put(videoId, count + 1);
        } else {
            showCounts.put(videoId, 1);
        }

        // Record last shown time
        long currentTime = System.currentTimeMillis();
        lastShownTimes.put(videoId, currentTime);
    }

    public void recordClick(int videoId) {
        if (clickCounts.containsKey(videoId)) {
            int count = clickCounts.get(videoId);
            clickCounts.put(videoId, count + 1);
        } else {
            clickCounts.put(videoId, 1);
        }
    }

    /**
     * Replaces every per-session map, so counts from an earlier session are lost.
     */
    public void startSession() {
        this.sessionStartTime = System.currentTimeMillis();
        showCounts = new HashMap<>();
        clickCounts = new HashMap<>();
        viewCounts = new HashMap<>();
        lastShownTimes = new HashMap<>();
        lastClickTimes = new HashMap<>();
        sessionCount = 0;
        long loginTime = PlayerManager.getInstance().getLoginTime();

        // 0 means no login time has been recorded yet.
        if (loginTime == 0) {
            loginTime = this.sessionStartTime;
            PlayerManager.getInstance().setLoginTime(loginTime);
        } else {
            // 与已保存的登录时间比较
            boolean sameDay = DateUtil.isSameDay(this.sessionStartTime, loginTime);
            if (loginTime != 0 && !sameDay) {
                // expired is set to true here, and startSession never clears it.
                expired = true;
            }
        }
    }

    public void stopSession() {
        this.stopped = true;
    }

    public boolean isActive() {
        return true;
    }


}
