/*
 * Shows a floating panel with caller details above other windows during a call, and removes it on
 * request. onCreate loads the window manager, preferences, screen metrics and lookup helpers that
 * onStart relies on. onStart reads the "operation" extra: 100 builds the view in the configured
 * style and adds it, and 101 removes it. The comprehensive style fills the name, carrier,
 * last-call text and 30-day call count from contacts and the call log, and also sends a network
 * query. The simple style shows the name and attribution at a saved position. The static isShowing
 * flag and windowManager are shared with removeFloatView, and static accessors expose private
 * fields to code outside the class.
 */
package com.torrovik.mobileguard.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.IBinder;
import android.provider.CallLog;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrovik.mobileguard.R;
import com.torrovik.mobileguard.harass.dal.NumberRemarkDal;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

import unnamed.CallStateHandler;
import unnamed.CloseButtonClickListener;
import unnamed.FloatViewClickListener;
import unnamed.NumberInfoCallback;
import unnamed.SimpleCloseClickListener;
import unnamed.SimpleFloatViewClickListener;
import unnamed.SimpleFloatViewTouchListener;
import unnamed.NetworkAvailability;
import unnamed.AppConfig;
import unnamed.FloatStyle;
import unnamed.ContactNameHelper;
import unnamed.DeviceUtil;
import unnamed.PrivateNumberChecker;
import unnamed.NumberAttributionQuery;
import unnamed.NetworkClient;
import unnamed.NumberRequestBuilder;

public class WindowFloatPhoneCallService extends Service
{
  /**
   * Static, so removeFloatView can use it without an instance; set in onCreate and fetched again
   * in the simple style branch.
   */
  public static WindowManager windowManager;

  public static boolean isCallActive;

  /**
   * Static; true once a show request has been handled. It makes a repeated show request do nothing
   * and makes hide requests and removeFloatView act only while it is set.
   */
  public static boolean isShowing = false;

  private TextView communicateFrequencyLabel;

  private ImageView communicatorImage;

  private Bitmap communicatorBitmap;

  private Bitmap scaledCommunicatorBitmap;

  /**
   * Display density from onCreate; a value of exactly 1.0 forces a fixed title size.
   */
  private float density;

  /**
   * Kept in pixels and converted to sp only when applied; the name text uses two pixels more.
   */
  private int titleTextSize;

  /**
   * Already in sp, so it is passed straight to setTextSize, which takes sp.
   */
  private int infoTextSize;

  private TextView simpleNameText;

  private ImageView simpleCloseButton;

  private Calendar calendar;

  private NumberRemarkDal numberRemarkDal;

  private LinearLayout markSignLayout;

  private Resources resources;

  private View floatView;

  private FloatStyle floatStyle;

  private SharedPreferences preferences;

  private RelativeLayout floatLayout;

  private RelativeLayout netCallLayout;

  private LinearLayout netCallInfoLayout;

  private TextView dangerousNumberText;

  public AppConfig appConfig;

  public WindowManager.LayoutParams layoutParams;

  public TextView nameText;

  public TextView addressText;

  /**
   * Set from display metrics in onCreate; the simple style overwrites it with the default
   * display's width.
   */
  public int screenWidth;

  public int screenHeight;

  NumberAttributionQuery attributionQuery;

  private TextView phoneText;

  private TextView lastCallText;

  private TextView callCountText;

  private TextView carrierText;

  private TextView hasText;

  private TextView markText;

  private TextView extraText;

  private TextView titleText;

  private TextView latelyText;

  /**
   * Starts as the empty string; onStart replaces it with the "phoneNum" extra, which may be null.
   */
  String phoneNumber = "";

  public boolean isMoved = false;

  public float startX = 0.0F;

  public float startY = 0.0F;

  public float lastX = 0.0F;

  public float lastY = 0.0F;

  private boolean initialized = false;

  /**
   * Messages with what 1 are queued and cancelled by onStart; the handler receives this service
   * when it is built.
   */
  public Handler handler = new CallStateHandler(this);

  // Counts the answered/dialed calls with this number during the last 30 days.
  private static int getCallCountInLastMonth(Context context, String number)
  {
    // A null number gives 0 without a call-log query.
    if (number == null)
      return 0;

    List<String> callDates = new ArrayList<String>();
    // Type 3 is the call log's missed-call type, so missed calls are left out; rows come newest
    // first.
    Cursor cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, new String[] { "number", "date" }, "number = ? AND type != 3", new String[] { number }, "date DESC");
    if (cursor != null)
    {
      while (cursor.moveToNext())
      {
        long date = cursor.getLong(cursor.getColumnIndex("date"));
        // The day count is the whole-day floor of the absolute gap. A call 30 days and 23 hours
        // ago gives 30 and is counted, while 31 days gives 31 and is not. A date in the future is
        // measured the same way.
        if ((int)(Math.abs(new Date().getTime() - date) / 86400000L) <= 30)
          callDates.add(String.valueOf(date));
      }
      cursor.close();
    }
    // Only the size is used; the stored date strings just mark each match.
    return callDates.size();
  }

  public static View getFloatView(WindowFloatPhoneCallService service)
  {
    return service.floatView;
  }

  // Describes when the last call with this number took place.
  private String getLastCallDescription(String number)
  {
    // Resets the shared calendar to now on each call.
    this.calendar = Calendar.getInstance();
    String lastDate;
    if (number == null)
    {
      lastDate = "尚未通话";
    }
    else
    {
      this.calendar.setTime(new Date());
      lastDate = null;
      try
      {
        // Only the newest row is read, because results are sorted by date descending.
        Cursor cursor = getApplicationContext().getContentResolver().query(CallLog.Calls.CONTENT_URI, new String[] { "date" }, "number = ?", new String[] { number }, "date DESC");
        if (cursor != null)
        {
          if (cursor.moveToFirst())
            lastDate = cursor.getString(0);
          cursor.close();
        }
        if (lastDate == null)
          return "尚未通话";
        long time = 0L;
        try
        {
          // Call-log dates are normally epoch milliseconds stored as a number, so this parse
          // usually succeeds.
          time = Long.parseLong(lastDate);
        }
        catch (NumberFormatException numberFormatException)
        {
          numberFormatException.printStackTrace();
          SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
          try
          {
            // Fallback for a formatted date string; if this also fails, time stays 0, the epoch.
            time = dateFormat.parse(lastDate).getTime();
          }
          catch (ParseException parseException)
          {
            parseException.printStackTrace();
          }
        }
        Calendar callCalendar = Calendar.getInstance();
        callCalendar.setTimeInMillis(time);
        // Calendar days are compared, so the year counts and 31 Dec to 1 Jan is one day. A week
        // is the same when both days go back to the same first day of the week.
        Calendar todayStart = (Calendar) this.calendar.clone();
        Calendar callStart = (Calendar) callCalendar.clone();
        for (Calendar day : new Calendar[] { todayStart, callStart })
        {
          day.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE), 0, 0, 0);
          day.set(Calendar.MILLISECOND, 0);
        }
        // Both values are midnights, so the gap is close to a whole number of days. Rounding
        // absorbs 23- or 25-hour days around daylight-saving changes. For example, a gap of 1.96
        // days becomes 2.
        long dayDiff = Math.round((todayStart.getTimeInMillis() - callStart.getTimeInMillis()) / 86400000.0);
        if (dayDiff == 0)
          return "今天";
        // A gap of one day in either direction gives the yesterday label.
        if (Math.abs(dayDiff) == 1)
          return "昨天";
        for (Calendar day : new Calendar[] { todayStart, callStart })
          day.add(Calendar.DATE, -((day.get(Calendar.DAY_OF_WEEK) - day.getFirstDayOfWeek() + 7) % 7));
        if (todayStart.getTimeInMillis() == callStart.getTimeInMillis())
          return "本周";
        // Any call whose week start differs from today's, however long ago, gets this label.
        return "一周前";
      }
      catch (IllegalStateException illegalStateException)
      {
        illegalStateException.printStackTrace();
      }
    }
    // Reached only when a null number gives the fixed text, or when an IllegalStateException
    // leaves lastDate as the raw call-log value or null.
    return lastDate;
  }

  public static void removeFloatView(WindowManager manager, View view)
  {
    // The flag check keeps a second call from removing a view that is no longer attached.
    if (isShowing)
    {
      manager.removeView(view);
      isShowing = false;
    }
  }

  public static RelativeLayout getFloatLayout(WindowFloatPhoneCallService service)
  {
    return service.floatLayout;
  }

  public static TextView getHasText(WindowFloatPhoneCallService service)
  {
    return service.hasText;
  }

  public static TextView getMarkText(WindowFloatPhoneCallService service)
  {
    return service.markText;
  }

  public static SharedPreferences getPreferences(WindowFloatPhoneCallService service)
  {
    return service.preferences;
  }

  @Override
  public IBinder onBind(Intent intent)
  {
    return null;
  }

  @Override
  public void onCreate()
  {
    super.onCreate();
    // "window" is the window service name; the manager is stored in the static field.
    windowManager = (WindowManager)getSystemService("window");
    this.calendar = Calendar.getInstance();
    // The same "config" file holds the saved float position ("lastx"/"lasty").
    this.preferences = getSharedPreferences("config", Context.MODE_PRIVATE);
    this.appConfig = AppConfig.getInstance();
    DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
    this.screenWidth = displayMetrics.widthPixels;
    // Taken once here; the comprehensive style derives its text sizes from these values.
    this.screenHeight = displayMetrics.heightPixels;
    this.density = displayMetrics.density;
    // Both lookup helpers are singletons built from the application context, so they can outlive
    // this service.
    this.attributionQuery = NumberAttributionQuery.getInstance(getApplicationContext());
    this.numberRemarkDal = NumberRemarkDal.getInstance(getApplicationContext());
    this.resources = getResources();
  }

  @Override
  public void onStart(Intent intent, int startId)
  {
    super.onStart(intent, startId);
    Log.e("floatcall", "11111111111");
    try
    {
      // Read on every start, so a style change in settings applies to the next call.
      this.floatStyle = this.appConfig.getFloatStyle();
      if (intent != null)
      {
        // A missing extra defaults to 100, which is treated as a show request.
        switch (intent.getIntExtra("operation", 100))
        {
        case 100:
          // A show request while a view is already showing is ignored until a hide request clears
          // the flag.
          if (!isShowing)
          {
            this.phoneNumber = intent.getStringExtra("phoneNum");
            // Call forwarding codes dialed by the app itself get no float view
            if ((this.phoneNumber != null) && (("**67*13800000000#".equals(this.phoneNumber)) || ("**67*13900000001#".equals(this.phoneNumber)) || ("**67*13900000002#".equals(this.phoneNumber)) || ("##67#".equals(this.phoneNumber)) || ("*43#".equals(this.phoneNumber)) || ("#43#".equals(this.phoneNumber)) || ("**67*13900000003#".equals(this.phoneNumber))))
            {
              // stopSelf does not end this method; the break below skips the rest of the case, so
              // isShowing stays false.
              stopSelf();
              break;
            }
            if ((this.floatStyle == FloatStyle.Comprehensive) && (this.appConfig.isFloatWindowEnabled()))
            {
              // Replaced with "" so the startsWith checks below cannot throw on a null number.
              if (this.phoneNumber == null)
                this.phoneNumber = "";
              String number = this.phoneNumber;
              this.floatView = View.inflate(getApplicationContext(), R.layout.layout_incoming_float_view, null);
              this.floatLayout = ((RelativeLayout)this.floatView.findViewById(R.id.float_relativeLayout));
              this.netCallLayout = ((RelativeLayout)this.floatView.findViewById(R.id.rl_is_net_call));
              this.netCallInfoLayout = ((LinearLayout)this.floatView.findViewById(R.id.ll_is_net_call));
              this.dangerousNumberText = ((TextView)this.floatView.findViewById(R.id.tv_isdangerous_number));
              this.markSignLayout = ((LinearLayout)this.floatView.findViewById(R.id.layout_isByMarkSigin));
              this.phoneText = ((TextView)this.floatView.findViewById(R.id.float_view_phone_tv));
              this.nameText = ((TextView)this.floatView.findViewById(R.id.float_view_name_tv));
              this.callCountText = ((TextView)this.floatView.findViewById(R.id.float_view_frequncy_number_tv));
              this.lastCallText = ((TextView)this.floatView.findViewById(R.id.float_view_weekend_tv));
              this.carrierText = ((TextView)this.floatView.findViewById(R.id.float_view_beijing_tv));
              this.extraText = ((TextView)this.floatView.findViewById(R.id.float_view_xx_tv));
              this.titleText = ((TextView)this.floatView.findViewById(R.id.float_view_title_tv));
              this.communicatorImage = ((ImageView)this.floatView.findViewById(R.id.float_view_communicator));
              this.hasText = ((TextView)this.floatView.findViewById(R.id.float_view_has_tv));
              this.markText = ((TextView)this.floatView.findViewById(R.id.float_view_mark_tv));
              this.latelyText = ((TextView)this.floatView.findViewById(R.id.float_view_lately_tv));
              this.communicateFrequencyLabel = ((TextView)this.floatView.findViewById(R.id.float_view_comunicate_frequncy_tv));
              this.communicatorBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.normal_communicator);
              Matrix matrix = new Matrix();
              float scale = DeviceUtil.getImageScale(this);
              int width = this.communicatorBitmap.getWidth();
              int height = this.communicatorBitmap.getHeight();
              matrix.postScale(scale, scale);
              // Scales the decoded bitmap by the device factor in both axes. For example, 1.5
              // turns 40×40 pixels into 60×60, and filtering smooths the result.
              this.scaledCommunicatorBitmap = Bitmap.createBitmap(this.communicatorBitmap, 0, 0, width, height, matrix, true);
              this.communicatorImage.setImageBitmap(this.scaledCommunicatorBitmap);
              // Uses the shorter screen side so rotation does not change the size. For example,
              // 720 px wide at density 2 gives (720 − 200) / 14 = 37 px.
              if (this.screenWidth <= this.screenHeight)
                this.titleTextSize = ((this.screenWidth - DeviceUtil.dipToPx(getApplicationContext(), 100.0F)) / 14);
              else
                this.titleTextSize = ((this.screenHeight - DeviceUtil.dipToPx(getApplicationContext(), 100.0F)) / 14);
              if (this.density == 1.0D)
                this.titleTextSize = 16;
              // One twenty-third of the screen width, converted to sp. For example, 720 / 23 = 31
              // px after integer division.
              this.infoTextSize = DeviceUtil.pxToSp(getApplicationContext(), this.screenWidth / 23);
              this.titleText.setTextSize(DeviceUtil.pxToSp(getApplicationContext(), this.titleTextSize));
              this.nameText.setTextSize(DeviceUtil.pxToSp(getApplicationContext(), this.titleTextSize + 2));
              this.phoneText.setTextSize(this.infoTextSize);
              this.hasText.setTextSize(this.infoTextSize);
              this.markText.setTextSize(this.infoTextSize);
              this.carrierText.setTextSize(this.infoTextSize);
              this.latelyText.setTextSize(this.infoTextSize);
              this.lastCallText.setTextSize(this.infoTextSize);
              this.communicateFrequencyLabel.setTextSize(this.infoTextSize);
              this.callCountText.setTextSize(this.infoTextSize);
              // Numbers with either of these two prefixes show the extra warning text; all others
              // hide it.
              if ((!number.startsWith("+019")) && (!number.startsWith("00019")))
                this.dangerousNumberText.setVisibility(View.GONE);
              else
                this.dangerousNumberText.setVisibility(View.VISIBLE);
              this.layoutParams = new WindowManager.LayoutParams();
              this.layoutParams.gravity = Gravity.TOP;
              this.layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
              this.layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
              // TYPE_SYSTEM_ERROR draws above the call screen.
              this.layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
              // Touches outside the view and key input reach the windows below.
              this.layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
              ((ImageView)this.floatView.findViewById(R.id.float_smart_view_close_bt)).setOnClickListener(new CloseButtonClickListener(this));
              this.floatView.setOnClickListener(new FloatViewClickListener(this));
              // The network query runs only when a connection is reported; without one, the panel
              // keeps the local details.
              if (NetworkAvailability.isNetworkAvailable(getApplicationContext()))
              {
                ContactNameHelper.preloadNumberInfo(getApplicationContext(), number);
                try
                {
                  // A JSONException while building the request is only printed, so the local
                  // details below still fill the panel.
                  NetworkClient.getInstance().sendRequest(NumberRequestBuilder.buildNumberQuery(getApplicationContext(), number), new NumberInfoCallback(this));
                }
                catch (JSONException jsonException)
                {
                  jsonException.printStackTrace();
                }
              }
              else
              {
                this.floatLayout.setBackgroundColor(Color.parseColor("#8abd7a"));
              }
              // The name set here stays only when the number is empty; otherwise the branch below
              // overwrites it with the contact name or the stranger text.
              if (PrivateNumberChecker.isPrivateNumber(this.phoneNumber))
              {
                this.nameText.setText("私人电话");
                this.netCallLayout.setVisibility(View.GONE);
                this.netCallInfoLayout.setVisibility(View.GONE);
              }
              if ((this.phoneNumber != null) && (!this.phoneNumber.equals("")))
              {
                this.phoneText.setText(this.phoneNumber);
                String contactName = ContactNameHelper.getContactName(this, this.phoneNumber);
                Log.e("floatcall", "号码：" + this.phoneNumber + "---联系人姓名" + contactName);
                if ((contactName != null) && (!contactName.equals("")))
                {
                  this.nameText.setText(contactName);
                }
                else
                {
                  Log.e("floatcall", "没有获取到联系人姓名");
                  this.nameText.setText("陌生号码");
                }
                // String.valueOf turns a null result into the text "null", which is not empty and
                // so is shown as is.
                String lastCall = new StringBuilder(String.valueOf(getLastCallDescription(this.phoneNumber))).toString();
                if (!lastCall.equals(""))
                  this.lastCallText.setText(new StringBuilder(String.valueOf(lastCall)).toString());
                else
                  this.lastCallText.setText("尚未通话");
                // Zero matches show the same text as a number with no calls.
                int callCount = getCallCountInLastMonth(this, this.phoneNumber);
                if (callCount != 0)
                  this.callCountText.setText(new StringBuilder(String.valueOf(callCount)).append("次").toString());
                else
                  this.callCountText.setText("尚未通话");
                // A null result throws here and is caught by the method's outer handler.
                String attribution = this.attributionQuery.getAttribution(this.phoneNumber);
                if (!attribution.equals(""))
                  this.carrierText.setText(attribution);
                else
                  this.carrierText.setText("未知运营商");
                // The result of this lookup is not used by the code here.
                this.numberRemarkDal.getByNumber(this.phoneNumber);
              }
              else
              {
                this.phoneText.setText("未知号码");
              }
              try
              {
                // Sets the same colour as the offline branch, so every comprehensive panel starts
                // with it.
                this.floatLayout.setBackgroundColor(Color.parseColor("#8abd7a"));
                // Only IllegalArgumentException is handled here; other failures reach the catch at
                // the end of onStart.
                windowManager.addView(this.floatView, this.layoutParams);
              }
              catch (IllegalArgumentException illegalArgumentException)
              {
                illegalArgumentException.printStackTrace();
              }
            }
            else if ((this.floatStyle == FloatStyle.Simple) && (this.appConfig.isFloatWindowEnabled()))
            {
              this.floatView = View.inflate(getApplicationContext(), R.layout.layout_incoming_smart_floatview, null);
              this.addressText = ((TextView)this.floatView.findViewById(R.id.tv_address));
              this.simpleNameText = ((TextView)this.floatView.findViewById(R.id.tv_name));
              this.simpleCloseButton = ((ImageView)this.floatView.findViewById(R.id.float_view_close_bt));
              // Overwrites the static manager with the application context's one.
              windowManager = (WindowManager)getApplicationContext().getSystemService("window");
              this.simpleCloseButton.setOnClickListener(new SimpleCloseClickListener(this));
              this.floatView.setOnClickListener(new SimpleFloatViewClickListener(this));
              // Replaces the onCreate metrics with the default display size.
              this.screenWidth = windowManager.getDefaultDisplay().getWidth();
              this.screenHeight = windowManager.getDefaultDisplay().getHeight();
              this.layoutParams = new WindowManager.LayoutParams();
              // x and y are offsets from the top centre.
              this.layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
              // RGBA_8888 gives a translucent-capable surface.
              this.layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
              this.layoutParams.format = PixelFormat.RGBA_8888;
              this.layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
              this.layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
              this.layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
              // Dragging is attached only when the window is unlocked; a locked panel stays where
              // it is placed.
              if (!this.appConfig.isFloatWindowLocked())
                this.floatView.setOnTouchListener(new SimpleFloatViewTouchListener(this));
              // An empty number skips the lookups and shows the stranger text only.
              if ((this.phoneNumber != null) && (!this.phoneNumber.equals("")))
              {
                String contactName = ContactNameHelper.getContactName(getApplicationContext(), this.phoneNumber);
                if ((contactName != null) && (!contactName.equals("")))
                  this.simpleNameText.setText(contactName);
                else
                  this.simpleNameText.setText("陌生号码");
                String attribution = this.attributionQuery.getAttribution(this.phoneNumber);
                if ((attribution != null) && (!attribution.equals("")))
                  this.addressText.setText(attribution);
                else
                  this.addressText.setText("未知运营商");
              }
              else
              {
                this.simpleNameText.setText("陌生号码");
              }
              if ((this.appConfig.getFloatStyle() == FloatStyle.Simple) && (!this.appConfig.isFloatWindowLocked()))
              {
                this.layoutParams.x = this.preferences.getInt("lastx", 0);
                this.layoutParams.y = this.preferences.getInt("lasty", 0);
              }
              // The saved offsets are applied whether or not the window is locked; with nothing
              // saved, both default to 0, the top centre.
              this.layoutParams.x = this.preferences.getInt("lastx", 0);
              this.layoutParams.y = this.preferences.getInt("lasty", 0);
              try
              {
                windowManager.addView(this.floatView, this.layoutParams);
              }
              catch (IllegalArgumentException illegalArgumentException)
              {
                illegalArgumentException.printStackTrace();
              }
            }
            // Set after either style branch, and also when the float window is disabled and no
            // view was added.
            isShowing = true;
            // Outgoing calls hide the float view again after 15 seconds
            if (intent.getIntExtra("flag_out_in", 0) == 1)
            {
              // Removing first keeps only one delayed message pending when show requests repeat.
              this.handler.removeMessages(1);
              this.handler.sendEmptyMessageDelayed(1, 15000L);
            }
            isShowing = true;
          }
          break;
        case 101:
          if (isShowing)
          {
            try
            {
              // Cancels the pending delayed message before removing the view by hand.
              this.handler.removeMessages(1);
              // Removing a view that is not attached throws IllegalArgumentException, which is
              // ignored so the flag is still cleared.
              windowManager.removeView(this.floatView);
            }
            catch (IllegalArgumentException illegalArgumentException)
            {
            }
            isShowing = false;
          }
          break;
        default:
          break;
        }
      }
    }
    catch (Exception exception)
    {
      // Any other failure during the request is printed, and the service keeps running.
      exception.printStackTrace();
    }
  }
}
