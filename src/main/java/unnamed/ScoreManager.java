package unnamed;

import com.soldabex.safe.home.score.ScoreType;

import java.util.EnumMap;
import java.util.Map;

/** The com.soldabex.safe points tasks, one for each ScoreType. */
public final class ScoreManager {
    private static final ScoreManager INSTANCE = new ScoreManager();
    private final Map<ScoreType, ScoreTask> tasks = new EnumMap<ScoreType, ScoreTask>(ScoreType.class);

    public static ScoreManager getInstance() {
        return INSTANCE;
    }

    public synchronized ScoreTask getScoreTask(ScoreType type) {
        if (!tasks.containsKey(type)) {
            tasks.put(type, new ScoreTask());
        }
        return tasks.get(type);
    }
}
