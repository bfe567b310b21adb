package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/** Scatters pieces of rubbish over an area, each with its own delay, turn and alpha. */
public class RubbishFactory {
    private final Random random = new Random();

    public List<Rubbish> create(int count, int width, int height) {
        List<Rubbish> rubbishes = new ArrayList<Rubbish>();
        for (int i = 0; i < count; i++) {
            Rubbish rubbish = new Rubbish();
            rubbish.x = random.nextInt(width);
            rubbish.y = random.nextInt(height);
            rubbish.startTime = random.nextInt(4000);
            rubbish.rotation = random.nextInt(360);
            rubbish.alpha = 128 + random.nextInt(128);
            rubbishes.add(rubbish);
        }
        return rubbishes;
    }
}
