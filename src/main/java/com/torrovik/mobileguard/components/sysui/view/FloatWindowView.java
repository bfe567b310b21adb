/*
 * Shows an overlay window with caller details during a call and removes it again. One shared
 * instance holds the inflated view, its layout params and the static added flag. addCallFloating
 * builds either the full-width layout or the small draggable layout, chosen by the user's
 * attribution style setting, and then adds it to the window manager; removeCallFloating,
 * removeView and the delayed runnable detach it and clear the flag. The full layout fills in
 * contact, call-history, region and stored mark data, then sends a network query whose handler
 * writes the highest-counted mark back through setMarkInfoByNet.
 */
package com.torrovik.mobileguard.components.sysui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrovik.mobileguard.R;

import java.util.Iterator;
import java.util.Set;

import org.json.JSONException;

import unnamed.CallFloatingStyle;
import unnamed.AppManager;
import unnamed.AppSettings;
import unnamed.ClientInfoSender;
import unnamed.ContactsManager;
import unnamed.CallInterceptor;
import unnamed.DeviceInfo;
import unnamed.JsonResponseHandler;
import unnamed.LogUtil;
import unnamed.NumberRemarkDao;
import unnamed.PhoneNumberHelper;
import unnamed.PhoneRegionLookup;
import unnamed.ResponseParser;
import unnamed.SettingKeys;

public class FloatWindowView {
	AppSettings mSetting;//用户设置
	private Context mcontext;
	private PhoneRegionLookup regionManager;// 电话号码归属地管理器
	private ContactsManager contactdao;
	/**
	 * Created on the first getInstance call and reused afterwards, so the Context passed on that
	 * first call is the one kept.
	 */
	private static FloatWindowView instance;
	public TextView tv_address;
	public TextView telepone_name;
	private TextView tv_name;
	private TextView tv_phone;
	public TextView address;
	/**
	 * Static and assigned again in createMiniFloatWindow, so every instance and listener uses
	 * whichever manager was fetched last.
	 */
	public static WindowManager mWindowManager;
	public static final int OPERATION_SHOW = 100;
	public static final int OPERATION_HIDE = 101;
	public static final String OPERATION = "operation";
	public static final String FLAG_OUT_IN = "flag_out_in";
	public static final int FLAG_OUT_GOING = 1;
	public WindowManager.LayoutParams wmParams;
	private ImageView float_view_close_bt;
	String currNum = "";
	View floatview;
	//窗口宽和高
	public int screenWidth;
	public int screenHeight;
	//类属性
    public static boolean isAdded = false;
	public boolean ifNeedAdded = false;
	public float viewX = 0f;
	public float viewY = 0f;
	public float viewWidth = 0f;
	public float viewHeight = 0f;
	//手指触摸屏幕点坐标
	public float x;
	public float y;
	public float mTouchStartX;
	public float mTouchStartY;

	//下面是正常样式的窗口设置
	private ImageView float_view_communicator;
	private TextView accountcurrentTime;
	private TextView connectionLastTime;
	private TextView isMoveOrconnect;
	//标记信息
	private LinearLayout markInfoLlyt;
	private LinearLayout markNumLlyt;
	private TextView floatViewMarkNum;
	private TextView flow_view_title_tv;//标记字样
	private TextView floatViewMarkType;
	private TextView float_view_lately_tv;
	private TextView float_view_comunicate_frequncy_tv;
	
	private int NumWidth=0;
	private int Titlewidth=0;
	private int attributionStyle;
	private TextView textview;// 归属地
	public ImageView smart_closefloat;
	private Bitmap original_bitmap;
	private float density;
	private Bitmap newbmp;
	
	
	private FloatWindowView(Context context) {
		mcontext = context;
		mSetting = AppSettings.getInstance(context.getApplicationContext());
		regionManager = PhoneRegionLookup.getInstance(AppManager.getInstance().context);
		mWindowManager = (WindowManager) mcontext.getSystemService(Context.WINDOW_SERVICE);
		contactdao = ContactsManager.getInstance(mcontext);
	}

	public static FloatWindowView getInstance(Context context) {
		if(null==instance){
			instance = new FloatWindowView(context);
		}
		return instance;
	}
	
	/**
	 * When the device check returns true, nothing is shown. When a window is already added, the
	 * call does nothing, so a second incoming number does not replace the first window.
	 */
	public void addCallFloating(String currNum){
		if(DeviceInfo.isFlymeDevice()){
			return ;
		}
		if(!isAdded) {

		attributionStyle = mSetting.getAttributionStyle();
			if (attributionStyle == CallFloatingStyle.ADVANCED) {
				createNormalFloatWindow(currNum);
		  } else if (attributionStyle == CallFloatingStyle.SMART){
			createMiniFloatWindow(currNum);
		  }

		// Must follow the create call, because that call assigns both floatview and wmParams.
		mWindowManager.addView(floatview, wmParams);
		isAdded = true;
		}
	}
	
	
		/**
		 * 移除弹窗
		 */
	public void removeCallFloating(){
		// WindowManager throws IllegalArgumentException for a view that is not attached. It is
		// caught so the flag is still reset.
		if (isAdded) {
			try {
				mWindowManager.removeView(floatview);
			} catch (IllegalArgumentException e) {
			}
				isAdded = false;
		}
}
	
	public void createMiniFloatWindow(String currNum) {
		floatview = View.inflate(mcontext.getApplicationContext(),	R.layout.layout_incoming_smart_floatview, null);
		// 公用
		tv_address = (TextView) floatview.findViewById(R.id.tv_address);
		tv_name = (TextView) floatview.findViewById(R.id.tv_name);
		float_view_close_bt = (ImageView) floatview.findViewById(R.id.float_view_close_bt);
		// 小窗口
		mWindowManager = (WindowManager) mcontext.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);// 电话窗口管理器
		float_view_close_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 removeView(mWindowManager,floatview);
			}
		});
				
		floatview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				removeView(mWindowManager,floatview);
			}
		});
		// 屏幕宽度
		screenWidth = mWindowManager.getDefaultDisplay().getWidth();
		// 屏幕高度
		screenHeight = mWindowManager.getDefaultDisplay().getHeight();
		// Placed at the top centre as a system alert. Not focusable, so key input stays with the
		// call screen. Not touch modal, so touches outside the small window reach the windows
		// below it.
		wmParams = new WindowManager.LayoutParams();
		wmParams.gravity = Gravity.TOP + Gravity.CENTER_HORIZONTAL;
		wmParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		wmParams.format = PixelFormat.RGBA_8888;
		wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
				| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		
		// 需要添加移动效果
		if (!mSetting.isCallFloatingLocation()) {

			// Dragging is only enabled when the fixed-location setting is off. Returning true
			// consumes every touch, so while this listener is set the click listener is not
			// triggered by touches.
			floatview.setOnTouchListener(new View.OnTouchListener() {
				int startX;
				int startY;

				//触屏监听事件
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction())
					{
						case MotionEvent.ACTION_DOWN:
							startX = (int) event.getRawX();
							startY = (int) event.getRawY();
							break;
						// Each move adds only the step since the previous event, then resets the
						// start point. For example, down at raw x 100 and a move to 130 shifts
						// wmParams.x by 30; a later move to 140 adds just 10.
						case MotionEvent.ACTION_MOVE:
							int dx = (int) event.getRawX() - startX;
							int dy = (int) event.getRawY() - startY;
							//移动状况下的layout
							wmParams.x = wmParams.x + dx;
							wmParams.y = wmParams.y + dy;
							mWindowManager.updateViewLayout(floatview, wmParams);
							startX = (int) event.getRawX();
							startY = (int) event.getRawY();
							break;
						// Saving on release lets the next small window open where this one was
						// left.
						case MotionEvent.ACTION_UP:
							//记录悬浮窗位置
							mSetting.prefs.putInt2(SettingKeys.miniFloatXKey, wmParams.x);
							mSetting.prefs.putInt2(SettingKeys.miniFloatYKey, wmParams.y);
							break;
					}
					return true;
				}
		});
		}

		//设置号码
		this.currNum = currNum;
		// A null or empty number shows only the stranger label, and the address view keeps its
		// layout text.
		if (this.currNum!=null&&!this.currNum.equals("")) 
		{
			contactdao.getContactName(this.currNum);
			String name = contactdao.getContactName(currNum);

			if (name != null && !name.equals("")) {
				tv_name.setText(name);
			} else {
				tv_name.setText("陌生号码");
			}
			
			String location = regionManager.getLocation(currNum);
			if (location != null && !location.equals("")) {
				tv_address.setText(location);
			} else {
				tv_address.setText("未知运营商");
			}
		}
		else
		{
			tv_name.setText("陌生号码");
		}	
		   //设置小窗口的具体显示位置
		if(mSetting.getAttributionStyle() == CallFloatingStyle.SMART) {
			if (!mSetting.isCallFloatingLocation())
			{
				wmParams.x = mSetting.getMiniFloatX();
				wmParams.y = mSetting.getMiniFloatY();
			}
		}
		
		// Applied unconditionally, so the position saved at the last drag release is used in every
		// case.
		wmParams.x=mSetting.getMiniFloatX();
	    wmParams.y=mSetting.getMiniFloatY();
	}
	
	/**
	 * 
	 * @param currNum  同时对正常窗口进行设置
	 *
	 */
	public void createNormalFloatWindow(String currNum) {
		floatview = View.inflate(mcontext, R.layout.layout_call_floating_view,
				null);
		tv_phone = (TextView) floatview.findViewById(R.id.float_view_phone_tv);
		telepone_name = (TextView) floatview.findViewById(R.id.float_view_name_tv);
		accountcurrentTime = (TextView) floatview
				.findViewById(R.id.float_view_frequncy_number_tv);
		connectionLastTime = (TextView) floatview
				.findViewById(R.id.float_view_weekend_tv);
		isMoveOrconnect = (TextView) floatview
				.findViewById(R.id.float_view_beijing_tv);
		markInfoLlyt = (LinearLayout) floatview.findViewById(R.id.float_view_mark_info_llyt);
		markNumLlyt = (LinearLayout) floatview.findViewById(R.id.float_view_mark_num_llyt);
		floatViewMarkNum = (TextView) floatview.findViewById(R.id.float_view_mark_number_tv);
		flow_view_title_tv = (TextView) floatview.findViewById(R.id.float_view_title_tv);
		float_view_communicator = (ImageView) floatview.findViewById(R.id.float_view_communicator);
		//标记种类
		floatViewMarkType = (TextView) floatview.findViewById(R.id.float_view_mark_type_tv);
		float_view_lately_tv = (TextView) floatview.findViewById(R.id.float_view_lately_tv);
		float_view_comunicate_frequncy_tv = (TextView) floatview.findViewById(R.id.float_view_comunicate_frequncy_tv);
		//设置号码
		this.currNum = currNum;
		if (this.currNum!=null&&!this.currNum.equals(""))
		{
			// When stored marks exist, index 0 fills the type view and index 1 fills the count
			// view. Otherwise the mark row keeps its layout visibility.
			String[] markInfos = NumberRemarkDao.getInstance(AppManager.getInstance().context).
					getMarkReasons(this.currNum);
			if(markInfos!=null){
				markInfoLlyt.setVisibility(View.VISIBLE);
				floatViewMarkNum.setText(markInfos[1]);
				floatViewMarkType.setText(markInfos[0]);
				}
			tv_phone.setText(this.currNum);
			//电话簿好友名称
			String contactsName = contactdao.getContactName(this.currNum);
			if(contactsName != null && !contactsName.equals("")) {
				telepone_name.setText(contactsName);			
			} else {
				telepone_name.setText("陌生号码");
			}
			
			//联系最后的日期
			String lastConnectionDate = "" + contactdao.getLastCallDay(this.currNum);
			if(!lastConnectionDate.equals("")) {
				connectionLastTime.setText(lastConnectionDate);	
			}else {
				connectionLastTime.setText("尚未通话");	
			}	
			
			//此帐号在该手机上联系次数
			//去掉+86对应的号码
			String tempNumber = "";
			tempNumber = this.currNum;
			// Calls are counted for the number both without and with the +86 prefix, and the two
			// counts are summed. For example, "+86123" is counted as "123" plus "+86123".
			// replaceFirst removes the first "+86" wherever it occurs, not only at the start.
			tempNumber = tempNumber.replaceFirst("\\+86","");
			int currentNumberOfTime = contactdao.getRecentCallCount(tempNumber);
			tempNumber = "+86"+tempNumber;
			currentNumberOfTime += contactdao.getRecentCallCount(tempNumber);
			if(currentNumberOfTime != 0) {
				accountcurrentTime.setText(currentNumberOfTime + "次");	
			}else {
				accountcurrentTime.setText("尚未通话");	
			}
			
			  //设置这个号码的归属地
			String location = regionManager.getLocation(currNum);
			if(!location.equals("")) {
				isMoveOrconnect.setText(location);	
			}else {
				isMoveOrconnect.setText("未知运营商");	
			}
			//以下是云端查找
			String isFound = currNum;
			// The cloud query runs only for a number that is not special and contains no special
			// characters; in every other case the number text is replaced by the hidden-number
			// label. The reply arrives in floatViewGetMarkInfoHandler.
			if (!PhoneNumberHelper.isSpecialNumber(currNum)) {
				CallInterceptor.getInstance(AppManager.getInstance().context);
				if (!CallInterceptor.hasSpecialChars(isFound)) {
					ClientInfoSender.getInstance(AppManager.getInstance().context).sendPhoneQuery(floatViewGetMarkInfoHandler, currNum);
					
				} else {
					tv_phone.setText("隐藏号码");
					
				}
			} else {
				tv_phone.setText("隐藏号码");
			
			}
			}
		else {
			//不合法的号码
			tv_phone.setText("隐藏号码");
		}
		
	
		//正常样式的窗口设置
		wmParams = new WindowManager.LayoutParams();
		// Spans the full width at the top, with the same pass-through and no-focus flags as the
		// small window.
		wmParams.gravity = Gravity.TOP;
		wmParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// 通话界面之上
		wmParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
		wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
				| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		// 关闭View
		ImageView close = (ImageView) floatview.findViewById(R.id.float_smart_view_close_bt);
		// Both the close button and a tap anywhere on the window use removeCallFloating, which
		// tolerates a view that is already detached.
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				removeCallFloating();
			}
		});
		//点击悬浮窗关闭窗口
		floatview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				removeCallFloating();	
			}
		});
	}
	
	/**
	 * Posted by countDown so that the window removes itself.
	 */
	private Runnable runnable = new Runnable() {		
		@Override
		public void run() {
			removeCallFloating();
		}
	};
	
	/**
	 * Created without an explicit Looper, so it binds to the Looper of the thread that builds the
	 * instance; getInstance must first be called on a thread that has one.
	 */
	private Handler handler = new Handler();
	
	/**
	 * Cancels every pending auto-close post of the runnable. Call it when the window should stay
	 * open.
	 */
	public void removeCountDown() {
		handler.removeCallbacks(runnable);
	}
	
	/**
	 * 设置回影时间
	 */
	public void countDown(){
		// Removes the window after 15000 ms, that is 15 seconds. If it is posted twice, both posts
		// run, and the later one finds isAdded false and does nothing.
		handler.postDelayed(runnable, 15000);
	}
	
	//移除窗口
		public void removeView(WindowManager windowmanager,View view)
		{
			// Unlike removeCallFloating, this does not catch IllegalArgumentException, so a view
			// detached elsewhere while the flag is still set would throw here.
			if(isAdded){
			windowmanager.removeView(view);
			isAdded = false;
			}
		}
		

		//处理标记信息，获取标记信息成功的回调
		public void setMarkInfoByNet(String num, String markType) {
			LogUtil.debug("set setMarkInfoByNet");

			// The mark views exist only after createNormalFloatWindow has run. Before that, the
			// result is ignored; afterwards it goes to the most recently built full window.
			if(markInfoLlyt != null) {
				LogUtil.debug("in in iin in set setMarkInfoByNet");
			markInfoLlyt.setVisibility(View.VISIBLE);
			markNumLlyt.setVisibility(View.VISIBLE);
			floatViewMarkNum.setText(num);
			floatViewMarkType.setText(markType);
			}
		}

		//快速标记信息回调接口
		public JsonResponseHandler floatViewGetMarkInfoHandler = new JsonResponseHandler() {
			@Override
			public void onSuccess(String content) {
				LogUtil.debug("Harass","获取标记记录成功:" + content + "---" + Thread.currentThread().toString());
				try {
					// Each entry holds a mark type at index 0 and an Integer count at index 1. An
					// empty set leaves the mark views unchanged.
					Set<Object[]> markinfos = ResponseParser.parseDetailSet(content);
					if (markinfos.size() != 0) {
						Iterator<Object[]> it = markinfos.iterator();
					int val = 0;
					String markType = "";
		       Object[] info = null;
			// Keeps the entry with the strictly largest count, so on a tie the first one iterated
			// wins. For example, ("a",3) then ("b",5) gives b with 5. If no count is above 0, val
			// stays 0 and an empty type is shown.
			while (it.hasNext()) {
				info = it.next();
			if ((Integer) info[1] > val) {
				markType = (String)info[0];
				val =  (Integer) info[1];
					}
				}

				// The winning count is passed as text, for example 5 becomes "5".
				setMarkInfoByNet("" + val, markType);

			}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable e) {
				LogUtil.error("Harass","获取标记记录失败" + e.toString());
			}
		};
}
