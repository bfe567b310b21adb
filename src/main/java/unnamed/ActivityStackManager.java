package unnamed;

import com.torrovik.mobileguard.TAActivity;

import java.util.Stack;

/**
 * Process-wide stack of the open TAActivity screens, so the application can finish them all on
 * exit.
 */
public class ActivityStackManager {
    public static ActivityStackManager instance;
    /**
     * Created by the first TAActivity and shared by every activity in the process.
     */
    public static Stack<TAActivity> activities;
}
