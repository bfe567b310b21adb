package unnamed;

import android.view.View;

/**
 * Forwards a row action to the adapter's listener, which is read at click time.
 */
final class HarassSmsClickListener implements View.OnClickListener {
	
	int position;
	int id;

	final HarassSmsAdapter adapter;

	public HarassSmsClickListener(HarassSmsAdapter adapter ,int position, int id){
		this.adapter = adapter;
		this.position = position;
		this.id = id;
	}

	@Override
	public void onClick(View view) {
		
		adapter.listener.onItemClick2(view,position,id);

	}

}
