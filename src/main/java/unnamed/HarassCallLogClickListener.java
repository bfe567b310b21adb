package unnamed;

import android.view.View;

/**
 * Forwards a row action to the adapter's listener, which is read at click time.
 */
final class HarassCallLogClickListener implements View.OnClickListener {
	
	int position;
	int id;

	final HarassCallLogAdapter adapter;

	public HarassCallLogClickListener(HarassCallLogAdapter adapter ,int position, int id){
		this.adapter = adapter;
		this.position = position;
		this.id = id;
	}

	@Override
	public void onClick(View view) {
		
		adapter.listener.onItemClick2(view,position,id);

	}

}
