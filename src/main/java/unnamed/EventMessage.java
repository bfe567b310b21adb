package unnamed;

import com.soldabex.safe.common.event.EventMode;

/** An event of the com.soldabex.safe app on the EventBus: its name and arguments. */
public class EventMessage extends Event {
    public Object[] args;

    public EventMessage(String name, Object... args) {
        super(name, args);
        this.args = args;
    }

    public EventMessage(String name, EventMode mode, Object[] args) {
        this(name, args);
        threadMode = mode == EventMode.BackgroundThread ? ThreadMode.Async : ThreadMode.MainThread;
    }

    public Object[] getArgs() {
        return args;
    }
}
