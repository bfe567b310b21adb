package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torrovik.mobileguard.toolkit.softManage.module.SoftEntry;
import com.torrovik.mobileguard.toolkit.softManage.ui.SoftManagerApi;

import java.util.ArrayList;

/**
 * A page of the older software manager: the entries that its scan finds, each with its name and
 * version or size; the scan runs on a worker thread when the page is first shown.
 */
public abstract class SoftListFragment extends Fragment implements SoftScanCallback {
    private ArrayAdapter<SoftEntry> adapter;

    /** Runs the scan; each entry found goes to onSoftFound. */
    protected abstract void scan(SoftManagerApi api);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Context context = inflater.getContext();
        adapter = new ArrayAdapter<SoftEntry>(context, android.R.layout.simple_list_item_2, android.R.id.text1,
                new ArrayList<SoftEntry>()) {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                view = super.getView(position, view, parent);
                SoftEntry entry = getItem(position);
                ((TextView) view.findViewById(android.R.id.text1)).setText(entry.appName);
                ((TextView) view.findViewById(android.R.id.text2)).setText((entry.versionName != null ? entry.versionName : "")
                        + (entry.softSizeText != null ? "  " + entry.softSizeText : ""));
                return view;
            }
        };
        ListView list = new ListView(context);
        list.setAdapter(adapter);
        final SoftManagerApi api = new SoftManagerApi(context.getApplicationContext(), this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                scan(api);
            }
        }).start();
        return list;
    }

    @Override
    public void onSoftFound(final SoftEntry entry) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.add(entry);
                }
            });
        }
    }

    @Override
    public void onScanFinished() {
    }
}
