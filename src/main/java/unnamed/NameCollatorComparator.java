package unnamed;

import com.torrovik.mobileguard.module.softwaremanager.SoftEntity;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * Orders by app name using Chinese-locale collation rather than plain code-point order.
 */
final class NameCollatorComparator implements Comparator {
	@SuppressWarnings("unchecked")
	Comparator collator;
	private int compareAppNames(SoftEntity paramSoftEntity1,
			SoftEntity paramSoftEntity2) {
		// Any exception during comparison, such as from a null name, yields -1 instead of being
		// thrown.
		int m = 1;
		try {
			int k = this.collator.compare(paramSoftEntity1.getAppName(),
					paramSoftEntity2.getAppName());
			m = k;
		} catch (Exception localException) {
			localException.printStackTrace();
			m = -1;
		}
		return m;
	}

	public NameCollatorComparator() {
		this.collator = Collator.getInstance(Locale.CHINA);
	}

	@Override
	public final int compare(Object obj1, Object obj2) {
		return this.compareAppNames((SoftEntity) obj1, (SoftEntity) obj2);
	}
}
