/*
 * One selection listener shared by the four SIM setting spinners, which it tells apart by view id.
 * It writes each chosen code into the shared selections list (province 0, city 1, operator 2, card
 * type 3). It also keeps the dependent spinners in step: a new province reloads cities and
 * operators, and a new operator reloads card types. Each reload reselects the saved code if it is
 * still offered. The first four callbacks are counted and ignored.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.torrovik.mobileguard.R;

import java.util.List;

final class SimSpinnerListener
    implements AdapterView.OnItemSelectedListener
{

    private Activity activity;
    private List<LabelledCode> cities;
    private List<LabelledCode> operators;
    private List<LabelledCode> simTypes;
    private List<String> selections;
    private android.widget.Spinner operatorSpinner;
    private android.widget.Spinner cardTypeSpinner;
    /**
     * Counts ignored callbacks up to 4; every callback after that is handled.
     */
    private int clickCount;
    private AreaDatabase dataSource;
    private SimSpinnerAdapter cityAdapter;
    private SimSpinnerAdapter operatorAdapter;
    private SimSpinnerAdapter cardTypeAdapter;

    public SimSpinnerListener(Activity activity, List<LabelledCode> citiesList, List<LabelledCode> operatorsList, List<LabelledCode> simTypeList, List<String> configs, AreaDatabase areaDatabase, android.widget.Spinner citySpinner, android.widget.Spinner operatorSpinner, android.widget.Spinner cardTypeSpinner)
    {
        this.activity = activity;
        cities = citiesList;
        operators = operatorsList;
        simTypes = simTypeList;
        selections = configs;
        dataSource = areaDatabase;
        this.operatorSpinner = operatorSpinner;
        this.cardTypeSpinner = cardTypeSpinner;
        cityAdapter = (SimSpinnerAdapter)(citySpinner.getAdapter());
        operatorAdapter = (SimSpinnerAdapter)operatorSpinner.getAdapter();
        cardTypeAdapter = (SimSpinnerAdapter)cardTypeSpinner.getAdapter();
    }


    /**
     * Selects the index of keyCode in codeList, or index 0 when the code is absent or the list is
     * empty; for example, "B" in [A, B] selects 1. Setting the spinner's own adapter again makes
     * it rebuild from its list, which callers changed in place without notifyDataSetChanged.
     */
    private static void selectPosition(String keyCode, List<LabelledCode> codeList, android.widget.Spinner spinner)
    {
        boolean result = true;

        int i = 0;
        int size = codeList.size();
        do
        {
            if (i < size)
            {
                if (!keyCode.equals(((LabelledCode)codeList.get(i)).code))
                {

                    i++;
                    continue;
                }
                else
                {
                    android.widget.SpinnerAdapter adapter = spinner.getAdapter();
                    spinner.setAdapter(adapter);
                    spinner.setSelection(i);
                    result = false;
                }
                break;
            }
            break;
        } while (true);

        if (result)
        {
            android.widget.SpinnerAdapter adapter = spinner.getAdapter();
            spinner.setAdapter(adapter);
            spinner.setSelection(0);
        }

    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int pos, long id)
    {
        if (clickCount < 4)
        {
            clickCount = 1 + clickCount;
        }
        else
        {
            LabelledCode selectItem = (LabelledCode) parent.getSelectedItem();
            String selectValue = selectItem.code;
            switch(parent.getId())
            {
                case R.id.net_manger_area_belongto:
                    LogUtil.error((new StringBuilder()).append("Province ").append(selectItem.label).append("---- start").toString());
                    // Picking the province already stored changes nothing.
                    if (!selections.get(0).equals(selectValue))
                    {
                        selections.set(0, selectValue);
                        // The city list is refreshed, but selections[1] keeps the old city code
                        // until a city is picked.
                        cities.clear();
                        List<LabelledCode> citiesList = dataSource.getCities(selectValue);
                        cities.addAll(citiesList);
                        cityAdapter.notifyDataSetChanged();
                        List<LabelledCode> operatorsList = dataSource.getCarriers(selectValue);
                        operators.clear();
                        operators.addAll(operatorsList);
                        // Searches the fresh database list, whose contents equal operators after
                        // the addAll, and reselects the stored operator code.
                        SimSpinnerListener.selectPosition(selections.get(2), operatorsList, operatorSpinner);
                        LogUtil.info((new StringBuilder()).append("Province ").append(selectItem.label).append("---- End  ").toString());
                    }
                    break;

                case R.id.net_manger_area_city:
                    LogUtil.error((new StringBuilder()).append("city ").append(selectItem.label).toString());
                    selections.set(1, selectValue);
                    break;

                case R.id.net_manger_sim_operator:
                    LogUtil.error((new StringBuilder()).append("Operator ").append(selectItem.label).append("---- start").toString());
                    selections.set(2, selectValue);
                    simTypes.clear();
                    // Card types depend on both the stored province and the operator just chosen.
                    List<LabelledCode> simTypeList = dataSource.getCardTypes(selections.get(0), selectValue);
                    simTypes.addAll(simTypeList);
                    SimSpinnerListener.selectPosition(selections.get(3), simTypeList, cardTypeSpinner);
                    LogUtil.info((new StringBuilder()).append("Operator ").append(selectItem.label).append("---- End").toString());
                    break;

                case R.id.net_manger_sim_type:
                    LogUtil.error((new StringBuilder()).append("sim type ").append(selectItem.label).toString());
                    selections.set(3, selectValue);

                    break;
            }
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent)
    {
    }
}
