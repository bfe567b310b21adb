/*
 * Builds the SIM info dialog from four linked spinners (province, city, operator, card type)
 * filled from AreaDatabase. It preselects the codes saved in TrafficPrefs, wires both buttons to
 * SimSettingClickListener, and also sends SMS messages. A single list, configList, holds the four
 * selected codes. SimSpinnerListener updates that list as the user picks, and the click listener
 * saves it. The adapters wrap lists that are filled afterwards in place and then refreshed with
 * notifyDataSetChanged.
 */
package unnamed;

import android.app.Activity;
import android.telephony.SmsManager;
import android.widget.Button;
import android.widget.Spinner;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.components.DialogFactory;

import java.util.ArrayList;
import java.util.List;

public class SimSettingDialogs
{

    public static DialogFactory setupSimSettingDialog(DialogFactory dialogFactory, Activity activity, boolean isCorrectTraffic)
    {
        AreaDatabase areaDatabase = AreaDatabase.getInstance(activity);
        dialogFactory.addView(R.layout.traffic_card_setting);
        dialogFactory.setTitle(R.string.sim_info_setting);
        Spinner provinceSpinner = (Spinner)dialogFactory.findViewById(R.id.net_manger_area_belongto);
        Spinner citySpinner = (Spinner)dialogFactory.findViewById(R.id.net_manger_area_city);
        Spinner operatorSpinner = (Spinner)dialogFactory.findViewById(R.id.net_manger_sim_operator);
        Spinner cardTypeSpinner = (Spinner)dialogFactory.findViewById(R.id.net_manger_sim_type);
        Button leftButton = (Button)dialogFactory.findViewById(R.id.btn_left);
        Button middleButton = (Button)dialogFactory.findViewById(R.id.btn_middle);
        List<LabelledCode> provinceList = new ArrayList<>();
        List<LabelledCode> cityList = new ArrayList<>();
        List<LabelledCode> carryOperatorList =  new ArrayList<>();
        List<LabelledCode> cardTypeList = new ArrayList<>();
        // Fixed order that every reader relies on: 0 province, 1 city, 2 operator, 3 card type.
        List<String> configList = new ArrayList<>();
        TrafficPrefs trafficPrefs = TrafficPrefs.getInstance(activity.getApplicationContext());
        configList.add(TrafficPrefs.getSimProvince());
        configList.add(TrafficPrefs.getSimCity());
        configList.add(TrafficPrefs.getSimOperator());
        configList.add(TrafficPrefs.getSimBrand());
        SimSpinnerAdapter provinceAdapter = new SimSpinnerAdapter(activity, provinceList);
        SimSpinnerAdapter cityAdapter = new SimSpinnerAdapter(activity, cityList);
        SimSpinnerAdapter CarryOperatorAdapter = new SimSpinnerAdapter(activity, carryOperatorList);
        SimSpinnerAdapter CardTypeAdapter = new SimSpinnerAdapter(activity, cardTypeList);
        provinceSpinner.setAdapter(provinceAdapter);
        citySpinner.setAdapter(cityAdapter);
        operatorSpinner.setAdapter(CarryOperatorAdapter);
        cardTypeSpinner.setAdapter(CardTypeAdapter);
        // Registered on all four spinners before the lists are filled and positions set;
        // SimSpinnerListener drops its first four callbacks.
        SimSpinnerListener listener = new SimSpinnerListener(activity, cityList, carryOperatorList, cardTypeList, configList, areaDatabase, citySpinner, operatorSpinner, cardTypeSpinner);
        provinceSpinner.setOnItemSelectedListener(listener);
        citySpinner.setOnItemSelectedListener(listener);
        operatorSpinner.setOnItemSelectedListener(listener);
        cardTypeSpinner.setOnItemSelectedListener(listener);
        provinceList.addAll(areaDatabase.getProvinces());
        // Cities and operators are loaded for the saved province; card types are loaded for the
        // saved province and operator.
        cityList.addAll(areaDatabase.getCities(configList.get(0)));
        carryOperatorList.addAll(areaDatabase.getCarriers(configList.get(0)));
        cardTypeList.addAll(areaDatabase.getCardTypes(configList.get(0), configList.get(2)));
        provinceAdapter.notifyDataSetChanged();
        cityAdapter.notifyDataSetChanged();
        CarryOperatorAdapter.notifyDataSetChanged();
        CardTypeAdapter.notifyDataSetChanged();
        // Each loop selects the position of the saved code; when the code is not in the list, the
        // spinner keeps its default position.
        for(int j = 0; j < provinceList.size();j++) {
            if(provinceList.get(j).code.equals(configList.get(0)))
            {
                provinceSpinner.setSelection(j);

                LogUtil.info((new StringBuilder()).append("Province Position").append(j).toString());

                break;
            }
        }
        for(int k = 0; k < cityList.size();k++) {
            if(cityList.get(k).code.equals(configList.get(1)))
            {
                citySpinner.setSelection(k);
                LogUtil.info((new StringBuilder()).append("City Position").append(k).toString());
                break;
            }
        }
        for(int l = 0; l < carryOperatorList.size();l++) {
            if(carryOperatorList.get(l).code.equals(configList.get(2)))
            {
                operatorSpinner.setSelection(l);
                LogUtil.info((new StringBuilder()).append("Operator Position").append(l).toString());
                break;
            }
        }
        for(int m = 0; m < cardTypeList.size();m++) {
            if(cardTypeList.get(m).code.equals(configList.get(3)))
            {
                cardTypeSpinner.setSelection(m);
                LogUtil.info((new StringBuilder()).append("Sim Position").append(m).toString());
                break;
            }
        }
        // Receives the same configList, so it saves whatever the spinners last wrote into it.
        SimSettingClickListener settingClickListener = new SimSettingClickListener(activity, dialogFactory, configList, isCorrectTraffic);
        leftButton.setOnClickListener(settingClickListener);
        middleButton.setOnClickListener(settingClickListener);
        return dialogFactory;
    }


    /**
     * Content of 70 characters or more is split with divideMessage and sent as a multipart
     * message; shorter text goes as one message. Any exception is printed and swallowed, so
     * callers get no sign of failure.
     */
    public static void sendSms(String num, String content)
    {
        try
        {
            SmsManager smsMgr = SmsManager.getDefault();
            if (content.length() >= 70)
            {
                List ms = new ArrayList();
                ms = smsMgr.divideMessage(content);
                smsMgr.sendMultipartTextMessage(num, null, (ArrayList)ms, null, null);
            }
            else
            {
                smsMgr.sendTextMessage(num, null, content, null, null);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
