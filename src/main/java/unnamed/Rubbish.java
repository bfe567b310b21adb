package unnamed;

/** A piece of rubbish that the home screen's progress view draws flying into its circle. */
public class Rubbish {
    public float x;
    public float y;
    /** Until the animation starts: its delay (ms); then the time it starts at. */
    public long startTime;
    public boolean finished;
    public float orbitAngle;
    public int rotation;
    public int alpha;
}
