package unnamed;

/** Hears a Tween's start, repeats, cancel and end. */
public interface TweenListener {
    void onTweenStart(Tween tween);

    void onTweenRepeat(Tween tween);

    void onTweenCancel(Tween tween);

    void onTweenEnd(Tween tween);
}
