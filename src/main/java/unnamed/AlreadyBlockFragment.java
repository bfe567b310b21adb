package unnamed;

import com.torrovik.mobileguard.harass.dal.SmsHistoryDal;
import com.torrovik.mobileguard.harass.entity.SmsHistoryEntity;

import java.util.ArrayList;
import java.util.List;

/** The report screen's second page: the senders of the blocked SMS (the SMS history, from 0). */
public class AlreadyBlockFragment extends UnBlockFragment {
    @Override
    protected List<String> numbers() {
        List<String> numbers = new ArrayList<String>();
        for (SmsHistoryEntity entity : SmsHistoryDal.getInstance(getActivity()).getAll()) {
            numbers.add(entity.getPhoneNumber());
        }
        return numbers;
    }

    @Override
    protected int from() {
        return 0;
    }
}
