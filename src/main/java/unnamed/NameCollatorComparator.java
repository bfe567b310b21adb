/*
 * Orders SoftEntity objects by app name with a Collator for the China locale, so names follow
 * locale collation rules rather than raw character codes; a comparison that throws makes the first
 * entity sort before the second.
 */
package unnamed;

import com.torrovik.mobileguard.module.softwaremanager.SoftEntity;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

final class NameCollatorComparator implements Comparator {
	@SuppressWarnings("unchecked")
	Comparator collator;
	private int compareAppNames(SoftEntity first,
			SoftEntity second) {
		int result = 1;
		try {
			result = this.collator.compare(first.getAppName(),
					second.getAppName());
		} catch (Exception e) {
			e.printStackTrace();
			result = -1;
		}
		return result;
	}

	public NameCollatorComparator() {
		this.collator = Collator.getInstance(Locale.CHINA);
	}

	@Override
	public final int compare(Object lhs, Object rhs) {
		return this.compareAppNames((SoftEntity) lhs, (SoftEntity) rhs);
	}
}
