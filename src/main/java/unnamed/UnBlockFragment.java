package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.torrovik.mobileguard.harass.entity.SmsEntry;
import com.torrovik.mobileguard.myachieve.DoingsAnumberHasMuchSMS;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The report screen's first page: the senders of the SMS that came through to the inbox, each
 * with its count; a tap opens the sender's SMS to report them (from 1).
 */
public class UnBlockFragment extends Fragment implements AdapterView.OnItemClickListener {
    private final List<Map<String, String>> rows = new ArrayList<Map<String, String>>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
        for (String number : numbers()) {
            counts.put(number, counts.containsKey(number) ? counts.get(number) + 1 : 1);
        }
        rows.clear();
        for (Map.Entry<String, Integer> count : counts.entrySet()) {
            Map<String, String> row = new HashMap<String, String>();
            row.put("number", count.getKey());
            row.put("count", count.getValue() + " 条短信");
            rows.add(row);
        }
        ListView list = new ListView(getActivity());
        list.setAdapter(new SimpleAdapter(getActivity(), rows, android.R.layout.simple_list_item_2,
                new String[] {"number", "count"}, new int[] {android.R.id.text1, android.R.id.text2}));
        list.setOnItemClickListener(this);
        return list;
    }

    /** The sender of each SMS, newest first. */
    protected List<String> numbers() {
        List<String> numbers = new ArrayList<String>();
        for (SmsEntry entry : SmsHelper.getSmsEntries(getActivity())) {
            numbers.add(entry.getAddress());
        }
        return numbers;
    }

    protected int from() {
        return 1;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        startActivity(new Intent(getActivity(), DoingsAnumberHasMuchSMS.class)
                .putExtra("number", rows.get(position).get("number")).putExtra("from", from()));
    }
}
