package unnamed;

/** A com.soldabex.safe points task: done once its job (its ScoreType) has been done. */
public final class ScoreTask {
    public boolean completed;

    public void complete() {
        completed = true;
    }
}
