/*
 * Contact list adapter that shows each name and number under a letter header, with a selection
 * checkbox when checkable. A name's header is its first letter; characters above 128 are first
 * turned into the first letter of their pinyin, and digits are grouped under "#".
 * buildSectionIndex records each section's first position in two static tables that the side bar
 * reads. It runs on construction and on every notifyDataSetChanged so the tables follow the list.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.torrovik.mobileguard.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ContactAdapter extends ArrayAdapter<ContactItem> {
	private final LayoutInflater inflater;
	private final List<ContactItem> items;
	private boolean checkable = true;
	public List<ContactItem> selected;
	/**
	 * Static, so the most recently built adapter's index replaces any earlier one; it maps a
	 * header letter to the first row of its section.
	 */
	public static HashMap<String, Integer> sectionIndex;
	/**
	 * Sized to the list; only positions that start a section hold a letter, and the rest stay
	 * null.
	 */
	public static String[] sectionLetters;

	public ContactAdapter(Context context, List<ContactItem> objects) {
		this(context, objects, (byte) 0);
		checkable = true;
		// Runs the index build a second time; the private constructor has already run it.
		buildSectionIndex(objects);
	}

	/** The privacy space's contacts, without boxes. */
	public ContactAdapter(List<? extends Contact> contacts, Context context) {
		// Copies each Contact's name and number into a new ContactItem list, so later changes to
		// that list do not touch the caller's list.
		this(context, toItems(contacts), (byte) 0);
		checkable = false;
	}

	private static List<ContactItem> toItems(List<? extends Contact> contacts) {
		List<ContactItem> items = new ArrayList<ContactItem>();
		for (Contact contact : contacts) {
			ContactItem item = new ContactItem();
			item.name = contact.name;
			item.phoneNumber = contact.number;
			items.add(item);
		}
		return items;
	}

	private ContactAdapter(Context context, List<ContactItem> objects, byte index) {
		super(context, R.layout.listitem_from_contact_adapter, objects);

		this.inflater = ((LayoutInflater) context.getSystemService("layout_inflater"));
		this.items = objects;
		this.selected = new ArrayList();
		buildSectionIndex(items);
	}

	/**
	 * 取首字母（非 ASCII 字符按拼音取首字母），大写返回。
	 */
	private static String getPinyinInitial(String pinyin) {
		StringBuffer sb = new StringBuffer();
		char[] chars = pinyin.toCharArray();
		PinyinFormat config = new PinyinFormat();
		config.caseType = PinyinCaseType.LOWERCASE;
		config.toneType = PinyinToneType.WITHOUT_TONE;
		for (int i = 0; i < chars.length; i++) {
			// Characters up to 128 are kept as they are. Others become the first letter of their
			// first pinyin reading, or are dropped when the converter returns null or throws.
			if (chars[i] <= 128) {
				sb.append(chars[i]);
			} else {
				try {
					String[] array = PinyinConverter.toPinyinArray(chars[i], config);
					if (array != null)
						sb.append(array[0].charAt(0));
				} catch (BadPinyinFormatException e) {
					e.printStackTrace();
				}
			}
		}

		// \W strips everything except letters, digits and underscore. For example, "张 Li" gives "z
		// Li", then "zLi", then "Z"; a name of only punctuation becomes empty and returns "#".
		String initial = sb.toString().replaceAll("\\W", "").trim();
		if (initial.length() == 0) {
			return "#";
		}
		return initial.substring(0, 1).toUpperCase();
	}

	/**
	 * 建立字母索引。
	 * 
	 * @param contacts
	 *            联系人列表。
	 */
	private void buildSectionIndex(List<ContactItem> contacts) {
		LogUtil.debug("devlog", "获得的数据：" + contacts.size());
		sectionIndex = new HashMap<String, Integer>();
		sectionLetters = new String[items.size()];
		// Every call in this class passes items, so contacts and items are the same list here.
		for (int i = 0; i < contacts.size(); i++) {
			String currentStr = getPinyinInitial(items.get(i).name);
			// Position 0 is compared with " ", which no initial can equal, so the first row always
			// opens a section.
			String previewStr = i - 1 >= 0 ? getPinyinInitial(
					items.get(i - 1).name) : " ";
			// Digits become "#" before comparing, so consecutive digit rows share one "#"
			// section, as in getView.
			if (Character.isDigit(currentStr.getBytes()[0])) {
				currentStr = "#";
			}
			if (Character.isDigit(previewStr.getBytes()[0])) {
				previewStr = "#";
			}
			// For example, names "Anna", "Bo" and "Ben" give A at 0 and B at 1; "Ben" adds nothing
			// because its letter matches the row before.
			if (!previewStr.equals(currentStr)) {
				String name = getPinyinInitial(items.get(i).name);
				if (Character.isDigit(name.getBytes()[0])) {
					name = "#";
				}
				// put overwrites, so a letter that appears again after another section maps to its
				// latest start.
				sectionIndex.put(name, i);
				sectionLetters[i] = name;
			}
		}
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ContactViewHolder holder;
		if (convertView == null) {
			holder = new ContactViewHolder();
			convertView = this.inflater.inflate(
					R.layout.listitem_from_contact_adapter, parent, false);

			holder.checkBox = ((CheckBox) convertView.findViewById(R.id.check));
			holder.alpha = ((TextView) convertView.findViewById(R.id.alpha));
			holder.name = ((TextView) convertView.findViewById(R.id.name));
			holder.code = ((TextView) convertView.findViewById(R.id.code));
			holder.checkBox
					.setVisibility(this.checkable ? View.VISIBLE : View.GONE);

			convertView.setTag(holder);
		} else {
			holder = (ContactViewHolder) convertView.getTag();
		}

		ContactItem item = this.items.get(position);
		holder.name.setText(item.name);
		holder.code.setText(item.phoneNumber);

		holder.checkBox.setChecked(item.selected);

		// Repeats buildSectionIndex's comparison for this position, so the header shows only on a
		// section's first row.
		String currentStr = getPinyinInitial(items.get(position).name);
		String previewStr = position - 1 >= 0 ? getPinyinInitial(items.get(
				position - 1).name) : " ";
		if (Character.isDigit(currentStr.getBytes()[0])) {
			currentStr = "#";
		}
		if (Character.isDigit(previewStr.getBytes()[0])) {
			previewStr = "#";
		}
		if (!previewStr.equals(currentStr)) {
			holder.alpha.setVisibility(View.VISIBLE);
			holder.alpha.setText(currentStr);
		} else {
			holder.alpha.setVisibility(View.GONE);
		}

		convertView.setOnClickListener(new ContactClickListener(this, item));
		return convertView;
	}

	@Override
	public final void notifyDataSetChanged() {
		buildSectionIndex(items);
		super.notifyDataSetChanged();
	}
}
