/*
 * Shows the mobile data plan screen: remaining quota, today's and this month's usage and a daily
 * figure, with buttons to set the plan size, calibrate usage by SMS and open TrafficListActivity.
 * Values come from static TrafficStore, TrafficPrefs and TrafficManager getters. refreshTraffic
 * reads the usage figures and then calls updateViews, which fills in the plan-related labels. A
 * bus handler registered in onAttach and removed in onDetach calls refreshTraffic on each
 * traffic_update_event, and onResume calls updateViews. Button taps share one 500 ms debounce
 * window, and a touch listener draws the pressed states.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.components.DialogFactory;
import com.torrovik.mobileguard.module.traffic.service.TrafficService;
import com.torrovik.mobileguard.module.traffic.view.TrafficListActivity;

public final class TrafficMonitorFragment extends Fragment {
	private View rootView;
	Context context;
	@SuppressWarnings("unused")
	private TrafficStore trafficData;
	private View.OnClickListener clickListener;
	
	private View.OnTouchListener touchListener;
	/**
	 * Set in onCreateView; the figures themselves are read through static TrafficManager methods.
	 */
	TrafficManager trafficCounter;
	DialogFactory dialog;
	/**
	 * Its prefs hold the SIM-setup flag and the stored query SMS content used by calibration.
	 */
	TrafficPrefs trafficPlan;
	/*last time the button click*/
	long lastClickTime = System.currentTimeMillis();
	/*-----View-----*/
	private RelativeLayout monitorLayout;
	
	private View changeSuitButton;
	
	private View calibrateButton;
	
	private View listButton;
	
	private TextView restAmountValue;
	
	private TextView restAmountUnit;
	
	private TextView todayUsedText;
	
	private TextView monthUsedText;
	
	private TextView dayAverageText;
	
	/**
	 * Icons and labels recoloured by the touch listener to show the pressed state.
	 */
	ImageView changeSuitIcon;
	
	ImageView calibrateIcon;
	
	ImageView listIcon;
	
	TextView changeSuitText;
	
	TextView calibrateText;
	
	TextView listText;
	/**
	 * Label colours for pressed and released buttons, loaded in onCreateView.
	 */
	int pressedColor;
	int normalColor;
	/*-----View-----*/
	
	/**
	 * Traffic update listener
	 */
	private EventHandler trafficUpdateListener = new EventHandler() {
		@Override
		public final String getName() {
			return "traffic_update_event";
		}

		@Override
		public final void handleEvent(Event event) {
			// Every traffic_update_event re-reads all figures; the handler is registered only
			// while the fragment is attached.
			refreshTraffic();
		}
		
	};
	/**
	 * 重新拉取网络统计数据
	 */
	final synchronized void refreshTraffic()
	  {
	    // The day string holds two numbers split by '/': index 0 is mobile and index 1 is wifi,
	    // e.g. "2048/1024" gives a today total of 3072. It must contain two numeric parts.
	    String[] arrayOfString1 = TrafficStore.getGprsUsedDay().split("/");
	    long wifiUsedTotal = Long.parseLong(arrayOfString1[1]);
	    long gprsUsedTotal = Long.parseLong(arrayOfString1[0]);
	    long wifiUsedOfNow = 0L;
	    long gprsUsedOfNow = 0L;
	    // Negative parts count as zero, so a negative figure never lowers the sum.
	    if (wifiUsedTotal > 0L)
	    	wifiUsedOfNow = wifiUsedTotal;
	    if (gprsUsedTotal > 0L)
	      gprsUsedOfNow = gprsUsedTotal;
	    this.todayUsedText.setText(ByteFormatter.formatBytes(Long.valueOf(gprsUsedOfNow + wifiUsedOfNow)));
	    // wifiUsedOfNow is reused to hold the month total.
	    wifiUsedOfNow = TrafficStore.getTotalForMonthUsed();
	    this.monthUsedText.setText(ByteFormatter.formatBytes(Long.valueOf(wifiUsedOfNow)));
	    // updateViews writes the month label again, showing 0MB when the total is negative.
	    updateViews();
	  }

	/**
	 * Refresh the value which about traffic
	 */
	final synchronized void updateViews() {
		// A negative month total means no plan has been set. The unit TypedValue.COMPLEX_UNIT_PX
		// matches getDimension returning pixels.
		if(TrafficPrefs.getMonthTotal() < 0L){
			this.restAmountValue.setText("未设置套餐");
			this.restAmountValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.large_text_size));
			this.restAmountUnit.setText("");
		}else{
			// toUnitParts splits the remaining amount into a number and a unit shown in separate
			// views; the number uses the huge size, the no-plan message the large one.
			String str[] = ByteFormatter.toUnitParts(TrafficManager.getRemainingTraffic());
			this.restAmountValue.setText(str[0]);
			this.restAmountValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.huge_text_size));
			this.restAmountUnit.setText(str[1]);
		}
		if(TrafficStore.getTotalForMonthUsed() < 0L){
			this.monthUsedText.setText("0MB");
		}else{
			this.monthUsedText.setText(ByteFormatter.formatBytes(TrafficStore.getTotalForMonthUsed()));
		}
		// The button label invites setting a plan when none exists and changing it otherwise.
		if(TrafficPrefs.getMonthTotal() < 0L)
			this.changeSuitText.setText(getString(R.string.traffic_set_suit));
		else
			this.changeSuitText.setText(getString(R.string.traffic_change_suit));
		
		// Values below 1 show a placeholder instead of a size.
		long l = TrafficManager.getDayWarnValue(false);
		if (l < 1L)
			this.dayAverageText.setText("- -");
		else
			this.dayAverageText.setText(ByteFormatter.formatBytes(l));
	}
	
	@Override
	public final void onAttach(Activity acitvity){
		super.onAttach(acitvity);
		// Registration here pairs with unregistration in onDetach, so events reach the fragment
		// only while it is attached.
		EventBus.getInstance().register(this.trafficUpdateListener);
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
	          Bundle savedInstanceState){
		super.onCreateView(inflater, container, savedInstanceState);
		// Inflated without attaching; the framework adds the returned view to the container.
		this.rootView = inflater.inflate(R.layout.fragment_traffic_monitor, container,false);		
		// The application context is kept for the listeners, stats counters and the service
		// started later.
		this.context = this.getActivity().getApplicationContext();
		this.trafficCounter = TrafficManager.getInstance(this.context);
		
		this.pressedColor = getResources().getColor(R.color.traffic_btn_pressed);
		this.normalColor = getResources().getColor(R.color.white);
		//get the size of window
	    DisplayMetrics metrics = new DisplayMetrics();    
	    this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);    
	    
	    monitorLayout = (RelativeLayout)rootView.findViewById(R.id.rl_traffic_monitor);
	    
	    changeSuitIcon = (ImageView)rootView.findViewById(R.id.iv_traffic_suit);

	    calibrateIcon = (ImageView)rootView.findViewById(R.id.iv_traffic_calibrate);
	    listIcon = (ImageView)rootView.findViewById(R.id.iv_traffic_list);
	    changeSuitText = (TextView)rootView.findViewById(R.id.tv_traffic_suit);
	    calibrateText = (TextView)rootView.findViewById(R.id.tv_traffic_calibrate);
	    listText = (TextView)rootView.findViewById(R.id.tv_traffic_list);
	    
	    //reset the layout param of the loading pic after getting the size of widow
	    float oWidth = getResources().getDimension(R.dimen.traffic_monitor_width);
	    float oHeight = getResources().getDimension(R.dimen.traffic_monitor_height);
	    
	    // Height keeps the monitor's designed aspect ratio at full screen width: dimensions of 360
	    // by 240 on a 1080-pixel-wide screen give 1080 * 240 / 360 = 720.
	    int scaled_height = (int)(metrics.widthPixels * oHeight / oWidth);
	    
	    // The cast requires the monitor layout's parent to be a LinearLayout.
	    LinearLayout.LayoutParams params  = (LinearLayout.LayoutParams)this.monitorLayout.getLayoutParams();    
	    params.width = metrics.widthPixels;      
	    params.height = scaled_height;           
	    this.monitorLayout.setLayoutParams(params);
	    //Bind button
		this.changeSuitButton = rootView.findViewById(R.id.btn_traffic_change_suit);
		this.calibrateButton = rootView.findViewById(R.id.btn_traffic_calibrate);
		this.listButton = rootView.findViewById(R.id.btn_traffic_list);
		
		this.restAmountValue = (TextView)rootView.findViewById(R.id.tv_traffic_rest_amount_value);
		this.restAmountUnit = (TextView)rootView.findViewById(R.id.tv_traffic_rest_amount_unit);
		this.todayUsedText = (TextView)rootView.findViewById(R.id.tv_traffic_today_used);
		this.monthUsedText = (TextView)rootView.findViewById(R.id.tv_traffic_month_used);
		this.dayAverageText = (TextView)rootView.findViewById(R.id.tv_traffic_day_average);
		this.changeSuitText = (TextView)rootView.findViewById(R.id.tv_traffic_suit);
		
		this.trafficPlan = TrafficPrefs.getInstance(this.context);
		
		 /*-----Set Button Click Listener-----*/
		 clickListener =  new View.OnClickListener()
		    {
		      @Override
		      public void onClick(View view)
		      {
		        switch (view.getId())
		        {
		        case R.id.btn_traffic_change_suit:
			  	      // The usage counter is incremented before the debounce check, so rapid
			  	      // repeated taps are still counted.
			  	      StatsReporter.getInstance(context);
			  	      StatsReporter.store.putInt("traffic_packages_setting", StatsReporter.store.getInt("traffic_packages_setting", 0) + 1);
						// Debounce: a tap less than 500 ms after the last accepted one is ignored,
						// while a non-positive difference lets it through. Because lastClickTime
						// starts at construction, a tap within 500 ms of creation is ignored too.
						if ((System.currentTimeMillis() - lastClickTime < 500L) && (System.currentTimeMillis() - lastClickTime > 0L))
					        break;
					    lastClickTime = System.currentTimeMillis();
			  	  //设置自身流量套餐
		          Context activity = getActivity();
			      // Any dialog still showing is closed before the shared field is replaced.
			      if (dialog != null)
			          dialog.dismiss();
			      dialog = new DialogFactory(activity, R.string.traffic_setting_title);
			      View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_traffic_set_value, null);
			      final EditText gprs_value = (EditText)dialogView.findViewById(R.id.et_gprs_value);
			      // The stored total is in bytes and the hint shows megabytes, e.g. 1073741824
			      // becomes 1024.
			      long totalValue = TrafficPrefs.getMonthTotal() / 1024L / 1024L;
			      gprs_value.setHint(ByteFormatter.formatFloat(totalValue));
			        // One listener serves both dialog buttons: btn_left confirms and any other id
			        // closes the dialog.
			        View.OnClickListener clickListener = new View.OnClickListener(){
			    			@Override
			    			public void onClick(View v) {
			    				switch(v.getId()){
			    					case R.id.btn_left:  //Confirm button click
			    						String conStr = gprs_value.getText().toString();
			    			            if (!TextUtils.isEmpty(conStr))
			    			              try{
			    			                // Input is taken as megabytes: "1.5" gives 1.5 * 1024
			    			                // * 1024 = 1572864 bytes, which is saved and shown at
			    			                // once.
			    			                float fl = Float.parseFloat(conStr);
			    			                long pac = (long)(fl * 1024.0F * 1024.0F);
			    			                if(pac < Long.MAX_VALUE){
			    			                	TrafficPrefs.setMonthTotal(pac);
					    			            updateViews();
					    			            dialog.dismiss();
					    			            break;
			    			                }else{
			    			                	showToast(String.format(getString(R.string.traffic_toast_no_more_than), new Object[] { conStr, Float.toString(8.796093E12F) }));
			    			                	break;   
			    			                }
			    			              }catch (NumberFormatException e){
			    			            	  // Non-numeric input shows the illegal-value toast
			    			            	  // and leaves the dialog open for correction.
			    			            	  showToast(String.format(getString(R.string.traffic_toast_illegal), new Object[] { conStr }));
			    			            	  break;
			    			              }
			    			            // Empty input closes the dialog without changing the plan.
			    			            dialog.dismiss();
			    			            break;
			    			         default:
			    			        	dialog.dismiss();
			    			        	break;
			    					}
			    				}
			    			};
			            dialog.addView(dialogView);
			            dialog.setButtonOnClickListener(R.id.btn_left, clickListener);
			            dialog.setButtonOnClickListener(R.id.btn_middle, clickListener);
			            dialog.show();
		        break;
		        case R.id.btn_traffic_calibrate:
		    	  //统计
			        StatsReporter.getInstance(context);
			        StatsReporter.store.putInt("traffic_usage_adjust", StatsReporter.store.getInt("traffic_usage_adjust", 0) + 1);
		    	  //Adjust the traffic number
			        if(SimInfoConstants.debugFlag)
			        	Toast.makeText(context, R.string.waiting_for_traffic_adjusting, Toast.LENGTH_SHORT).show();
			        else{
			        	// Without saved SIM information, the SIM setup dialog is shown instead of
			        	// sending a query.
			        	boolean flag = trafficPlan.prefs.getBoolean(SimInfoConstants.KEY_HAD_USER_SET_SIM_INFO, false);
					    if(flag){
					    	if ((System.currentTimeMillis() - lastClickTime < 500L) && (System.currentTimeMillis() - lastClickTime > 0L))
						        break;
						    lastClickTime = System.currentTimeMillis();
			        		Toast.makeText(context, R.string.adjusting_traffic_now, Toast.LENGTH_SHORT).show();
							// From here on, taps show only the waiting toast while debugFlag stays
							// true.
							SimInfoConstants.debugFlag = true;
							// The stored content is split on ';' and must contain at least one.
							// Its two parts go to sendSms in reverse order, and the second part
							// also goes to TrafficService as the number extra.
							String[] args = trafficPlan.prefs.getString("query_cellular_sms_content", "").split(";");
					    	SimSettingDialogs.sendSms(args[1], args[0]);
							Intent intent = new Intent(context, TrafficService.class);
							intent.putExtra("number", args[1]);
							intent.setAction("traffic_adjust_sms_listener_register_action");
						    context.startService(intent);
					    }else{
					    	if ((System.currentTimeMillis() - lastClickTime < 500L) && (System.currentTimeMillis() - lastClickTime > 0L))
						        break;
						    lastClickTime = System.currentTimeMillis();
					      if (dialog != null)
					          dialog.dismiss();
					      //For Unify the requirement, show dialog frame
						    dialog = new DialogFactory(getActivity());
						    SimSettingDialogs.setupSimSettingDialog(dialog, getActivity(), true);
						    dialog.show();  
					    }
			        }
		        break;
		        case R.id.btn_traffic_list:
		        	//Show the detail data
		      	  if ((System.currentTimeMillis() - lastClickTime < 500L) && (System.currentTimeMillis() - lastClickTime > 0L))
				        break;
				      lastClickTime = System.currentTimeMillis();
		      	  // Here the debounce runs before counting, so ignored taps are not counted.
		      	  StatsReporter.getInstance(context);
		      	  StatsReporter.store.putInt("traffic_usage_detail", StatsReporter.store.getInt("traffic_usage_detail", 0) + 1);
		          Intent listIntent = new Intent(context, TrafficListActivity.class);
		          startActivity(listIntent);
		        break;
		        default:
		        }
		      }
		    };
		  /*-----Set Button Touch Listener-----*/
		    touchListener = new View.OnTouchListener(){
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch(v.getId()){
					case R.id.btn_traffic_change_suit:
						if(event.getAction() == MotionEvent.ACTION_DOWN){
							changeSuitIcon.setImageResource(R.drawable.traffic_btn_change_suit_pressed);
							changeSuitText.setTextColor(pressedColor);
						}else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
							changeSuitIcon.setImageResource(R.drawable.traffic_btn_change_suit);
							changeSuitText.setTextColor(normalColor);
						}
						break;
						
				    case R.id.btn_traffic_calibrate:
				    	if(event.getAction() == MotionEvent.ACTION_DOWN){
							calibrateIcon.setImageResource(R.drawable.traffic_btn_calibrate_pressed);
							calibrateText.setTextColor(pressedColor);
						}else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
							calibrateIcon.setImageResource(R.drawable.traffic_btn_calibrate);
							calibrateText.setTextColor(normalColor);
						}
					    break;
				    case R.id.btn_traffic_list:
				    	if(event.getAction() == MotionEvent.ACTION_DOWN){
							listIcon.setImageResource(R.drawable.traffic_btn_list_pressed);
							listText.setTextColor(pressedColor);
						}else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
							listIcon.setImageResource(R.drawable.traffic_btn_list);
							listText.setTextColor(normalColor);
						}
				    	break;
					}  
	        		// Passing the event to the view's own handler keeps the normal click
	        		// processing, so the click listener still fires.
	        		return v.onTouchEvent(event);
				}
		    	
		    };
		    
		    // All three buttons share the same click and touch listeners, which switch on the view
		    // id.
		    changeSuitButton.setOnClickListener(clickListener);
		    changeSuitButton.setOnTouchListener(touchListener);
		    calibrateButton.setOnClickListener(clickListener );
		    calibrateButton.setOnTouchListener(touchListener);
		    listButton.setOnClickListener(clickListener);
		    listButton.setOnTouchListener(touchListener);
		
		this.trafficData = TrafficStore.getInstance(this.context);
		// The first fill happens before the view is returned; onResume later refreshes the plan
		// labels.
		refreshTraffic();
		return rootView;
	}
	
	/**
	 * Display toast quickly
	 * @param str
	 */
	final synchronized void showToast(final String str)
	  {
		  // The toast is built later on AppManager's handler rather than in the caller; a
		  // NullPointerException while building it is printed, not rethrown.
		  AppManager.getInstance().handler.post(new Runnable()
		    {
		      @Override
		      public final void run()
		      {
		    	  try{
		    		  Toast.makeText(getActivity(), str, Toast.LENGTH_LONG).show();
		    	  }catch(NullPointerException e){
		    		  e.printStackTrace();
		    	  }
		      }
		    });
	  }

	@Override
    public final void onDetach(){
		super.onDetach();
		EventBus.getInstance().unregister(this.trafficUpdateListener);
	}
	
	@Override
	public final void onResume(){
		super.onResume();
		// Plan labels are refreshed on each resume, so a changed plan or calibration shows when
		// the fragment returns to the foreground.
		this.updateViews();
	}
}
