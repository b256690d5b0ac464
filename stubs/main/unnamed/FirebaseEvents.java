// Stand-in for the game's wrapper of an analytics service (presumably Firebase Analytics) that is
// not part of this build: each event is logged with its parameters and kept, with a copy of its
// Bundle, in a thread-safe list that tests can read.
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class FirebaseEvents {

    private static final FirebaseEvents instance = new FirebaseEvents();

    private final List<LoggedEvent> events = new ArrayList<LoggedEvent>();
    private Context context;

    public static class LoggedEvent {
        public final String name;
        public final Bundle params;

        LoggedEvent(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }
    }

    public static FirebaseEvents getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void logEvent(String name, Bundle params) {
        Bundle copy = params == null ? new Bundle() : new Bundle(params);
        StringBuilder text = new StringBuilder(name);
        for (String key : copy.keySet()) {
            text.append(' ').append(key).append('=').append(copy.get(key));
        }
        Log.d("FirebaseEvents", text.toString());
        synchronized (events) {
            events.add(new LoggedEvent(name, copy));
        }
    }

    /**
     * For tests: the events logged so far, oldest first.
     */
    public List<LoggedEvent> getLoggedEvents() {
        synchronized (events) {
            return new ArrayList<LoggedEvent>(events);
        }
    }
}
