/*
 * Scrolls the contact list to the section of the touched side-bar letter and shows that letter in
 * an overlay, using ContactAdapter's static index. Each touch cancels the pending hide runnable
 * and posts it again 1500 ms later, so the overlay disappears 1.5 seconds after the last letter
 * change.
 */
package unnamed;

import android.view.View;

import com.torrovik.mobileguard.components.SideBar.OnTouchingLetterChangedListener;
import com.torrovik.mobileguard.module.common.view.AddFromSysContactActivity;

public final class ContactSideBarListener implements
		OnTouchingLetterChangedListener {
	final AddFromSysContactActivity activity;

	private ContactSideBarListener(AddFromSysContactActivity activity) {
		this.activity = activity;
	}

	/**
	 * The byte argument is ignored.
	 */
	public ContactSideBarListener(AddFromSysContactActivity activity, byte marker) {
		this(activity);
	}

	public final void onTouchingLetterChanged(String s) {
		// A letter with no contacts has no entry, so the list and the overlay stay unchanged.
		if (ContactAdapter.sectionIndex.get(s) != null) {
			int position = ContactAdapter.sectionIndex.get(s);
			AddFromSysContactActivity.getContactList(activity).setSelection(position);
			AddFromSysContactActivity.getOverlayText(activity).setText(ContactAdapter.sectionLetters[position]);
			AddFromSysContactActivity.getOverlayText(activity).setVisibility(View.VISIBLE);
			AddFromSysContactActivity.getHandler(activity).removeCallbacks(AddFromSysContactActivity.getLetterListener(activity));
			AddFromSysContactActivity.getHandler(activity).postDelayed(AddFromSysContactActivity.getLetterListener(activity), 1500L);
		}
	}
}
