/*
 * Loads a word list from two asset files on first use and shares it through the public words list.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public final class SensitiveWordList {

	private static SensitiveWordList instance;
	private Context context;

	public List<String> words;

	private SensitiveWordList(Context context) throws IOException {
		this.words = new ArrayList<String>();
		this.context = context;
		Resources res = context.getResources();
		AssetManager mng = res.getAssets();
		// Each line of w1.sec and then w2.sec becomes one entry, in file order, with duplicates
		// and empty lines kept. Bytes are decoded with the platform default charset.
		BufferedReader reader = new BufferedReader(new InputStreamReader(mng.open("w1.sec")));

		while (true) {
			String line = reader.readLine();
			if (line == null) {
				break;
			}
			this.words.add(line);
		}
		reader.close();

		reader = new BufferedReader(new InputStreamReader(mng.open("w2.sec")));
		while (true) {
			String line = reader.readLine();
			if (line == null) {
				break;
			}
			this.words.add(line);
		}

		reader.close();
	}

	public static SensitiveWordList getInstance(Context context) {
		if (null == instance && null == context) {
			throw new IllegalArgumentException("Argument context can't be null!!!");
		}
		if (instance == null) {
			try {
				instance = new SensitiveWordList(context);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return instance;
	}
}
