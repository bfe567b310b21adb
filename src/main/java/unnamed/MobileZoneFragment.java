/*
 * Shows a fixed list of seven download entries. Each entry is an AppItem built from one icon, one
 * label and one URL, and SoftDownAdapter displays them. Most lifecycle overrides only call through
 * to the superclass; onDetach hands the fields to FieldClearer.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.torrovik.mobileguard.R;

import java.util.ArrayList;

public class MobileZoneFragment extends Fragment {


  private ListView listView;

  /**
   * 移动专区数据
   */
  private ArrayList<AppItem> items;

  private SoftDownAdapter adapter;

  /**
   * 返回按钮
   */
  View.OnClickListener backClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      // Closes the whole hosting activity, not just this fragment.
      getActivity().finish();
    }
  };

  private View rootView;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    rootView = inflater.inflate(R.layout.activity_soft_down_activity_fragment, container, false);

    // icons, labels and urls are parallel arrays: index i of each describes the same entry.
    int[] icons = new int[]{R.drawable.with_jiangsu_mobile_icon, R.drawable.with_game_icon,
            R.drawable.news_flash_icon, R.drawable.with_life_icon,
            R.drawable.with_reading_icon, R.drawable.uc_icon,
            R.drawable.with_cloud_icon};
    String[] labels = new String[]{"掌上营业厅", "和游戏",
            "冲浪快讯", "和生活",
            "和阅读", "UC浏览器快讯版",
            "和彩云"};
    String[] urls = new String[]{"http://hall.example/apps/hall.apk",
            "http://games.example/go/portal",
            "http://news.example/tools/desktop.jsp",
            "http://life.example/apk/life.apk",
            "http://reading.example/download?type=1",
            "http://browser.example:8081/download/browser.apk",
            "http://cloud.example:7070/portal/client.jsp"
    };

    items = new ArrayList<AppItem>();

    // The bound 7 matches the length of each array; adding an entry needs all three arrays and
    // this bound changed together, or the loop either skips it or throws
    // ArrayIndexOutOfBoundsException.
    for (int i = 0; i < 7; i++) {
      items.add(new AppItem(icons[i], labels[i], urls[i]));
    }

    listView = (ListView) rootView.findViewById(R.id.mobile_zone_lv);
    // The adapter gets the items list built above, so changing the list needs a
    // notifyDataSetChanged on this adapter.
    adapter = new SoftDownAdapter(items, getActivity());
    listView.setAdapter(adapter);

    return rootView;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }

  @Override
  public void onDetach() {
    FieldClearer.clearFields(MobileZoneFragment.class, this);
    super.onDetach();
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
  }
}
