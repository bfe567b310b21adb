package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.soldabex.safe.R;
import com.soldabex.safe.common.statistics.StatisticsType;
import com.soldabex.safe.home.common.presenter.AboutUsActivity;
import com.soldabex.safe.home.common.presenter.SoftShareActivity;
import com.soldabex.safe.home.common.presenter.UserLoginActivity;

/** "Mine": the account signed in (login, or logout), sharing the app and about us. */
public class MyInfoFragment extends Fragment implements View.OnClickListener {
    private TextView account;
    private Button login;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_info, container, false);
        account = view.findViewById(R.id.tv_my_account);
        login = view.findViewById(R.id.bt_my_login);
        login.setOnClickListener(this);
        view.findViewById(R.id.tv_my_share).setOnClickListener(this);
        view.findViewById(R.id.tv_my_about).setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        String user = UserManager.getInstance().getUserName();
        account.setText(user != null ? user : "未登录");
        login.setText(user != null ? "退出登录" : "登录");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_my_login) {
            if (UserManager.getInstance().getUserName() != null) {
                UserManager.getInstance().logout();
                onResume();
            } else {
                startActivity(new Intent(getActivity(), UserLoginActivity.class));
            }
        } else if (v.getId() == R.id.tv_my_share) {
            StatisticsType.SoftShare.hit();
            startActivity(new Intent(getActivity(), SoftShareActivity.class));
        } else {
            StatisticsType.About.hit();
            startActivity(new Intent(getActivity(), AboutUsActivity.class));
        }
    }
}
