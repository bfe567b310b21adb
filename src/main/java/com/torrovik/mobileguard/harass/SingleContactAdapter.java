/*
 * Adapter that lists contacts by name and number and puts a letter header on the first row of each
 * run of names sharing an initial. The constructor fills the static alphaIndexer (letter → first
 * position) and sections (position → letter) from the list order, and the pick activity reads
 * these for its letter bar. Names with the same initial must be adjacent for one header per
 * letter, and each new adapter overwrites the shared statics.
 */
package com.torrovik.mobileguard.harass;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.harass.entity.ContactsEntry;

import java.util.HashMap;
import java.util.List;

import unnamed.BadPinyinFormatException;
import unnamed.PinyinConverter;
import unnamed.PinyinCaseType;
import unnamed.PinyinFormat;
import unnamed.PinyinToneType;

public class SingleContactAdapter extends ArrayAdapter<ContactsEntry> {

	private LayoutInflater mInflater;
	private List<ContactsEntry> contacts;

	public SingleContactAdapter(Context context, int resource,
			List<ContactsEntry> objects) {
		super(context, resource, objects);
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.contacts = objects;
		initLetterView(this.contacts);
	}

	/**
	 * 汉语转变为首字母
	 */
	public static String converterToFirstSpell(String chinese) {
		// Builds one character per input character and returns the first as uppercase. For "李明"
		// this gives "LM", so the result is "L". The name must be non-null.
		StringBuffer bufferPinyin = new StringBuffer();
		char[] nameChar = chinese.toCharArray();

		PinyinFormat options = new PinyinFormat();
		options.toneType = PinyinToneType.WITHOUT_TONE;
		options.caseType = PinyinCaseType.UPPERCASE;
		for (int i = 0; i < nameChar.length; i++) {
			// Characters above 128 go through the pinyin converter (toneless, uppercase) and
			// contribute the first letter of their first reading; character 128 and below is kept
			// as is.
			if (nameChar[i] > 128) {
				try {
					String[] ret = PinyinConverter.toPinyinArray(nameChar[i],
							options);
					// A null result, meaning no reading, drops that character.
					if (null != ret)
						bufferPinyin.append(ret[0].charAt(0));

				} catch (BadPinyinFormatException e) {
					e.printStackTrace();
				}
			} else {
				bufferPinyin.append(nameChar[i]);
			}
		}
		// \W removes everything except letters, digits and underscore, so "7 Days" yields "7". If
		// nothing is left, the empty string is returned.
		String letters = bufferPinyin.toString().replaceAll("\\W", "").trim();
		// 名字中没有可用字符时没有首字母
		if (letters.isEmpty()) {
			return letters;
		}
		return letters.substring(0, 1).toUpperCase();
	}

	class ViewHolder {
		TextView name;
		TextView address;
		TextView alpha;
	}

	/**
	 * If one letter occurs in two separate runs, the later run's position wins.
	 */
	public static HashMap<String, Integer> alphaIndexer;// 存放存在的汉语拼音首字母和与之对应的列表位置

	/**
	 * Sized to the list; only positions that start a group are filled, the rest stay null.
	 */
	public static String[] sections;// 存放存在的汉语拼音首字母

	private void initLetterView(List<ContactsEntry> contacts) {
		alphaIndexer = new HashMap<String, Integer>();
		int listSize = contacts.size();
		sections = new String[contacts.size()];

		// Row 0 is compared with " ", which converterToFirstSpell never returns because spaces are
		// stripped, so the first row always starts a group.
		for (int i = 0; i < listSize; i++) {
			String currentStr = converterToFirstSpell(contacts.get(i).getName());
			String previewStr = (i - 1) >= 0 ? converterToFirstSpell(contacts
					.get(i - 1).getName()) : " ";
			if (!previewStr.equals(currentStr)) {

				String name = converterToFirstSpell(contacts.get(i).getName());
				alphaIndexer.put(name, i);
				sections[i] = name;
			}
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.listitem_contacts_single, parent, false);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.address = (TextView) convertView.findViewById(R.id.code);
			holder.alpha = (TextView) convertView.findViewById(R.id.alpha);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.name.setText(contacts.get(position).getName());
		holder.address.setText(contacts.get(position).getCode());

		String currentStr = converterToFirstSpell(contacts.get(position)
				.getName());
		String previewStr = (position - 1) >= 0 ? converterToFirstSpell(contacts
				.get(position - 1).getName()) : " ";
		// Uses the same comparison as initLetterView so headers line up with alphaIndexer.
		// Consecutive names with no usable characters share one header with empty text.
		if (!previewStr.equals(currentStr)) {
     	    holder.alpha.setVisibility(View.VISIBLE);
     	    holder.alpha.setText(currentStr);
		}else{
			holder.alpha.setVisibility(View.GONE);
		}
		return convertView;
	}
}
