package unnamed;

import android.view.View;

/**
 * Forwards a row action to the adapter's listener, which is read at click time.
 */
final class SmsClickListener implements View.OnClickListener {
	
	int position;
	int id;

	final HarassSmsAdapter adapter;

	public SmsClickListener(HarassSmsAdapter paramAdapter ,int position, int id){
		this.adapter = paramAdapter;
		this.position = position;
		this.id = id;
	}

	@Override
	public void onClick(View view) {
		
		adapter.listener.onItemClick2(view,position,id);

	}

}
