/*
 * ListView that shows a floating delete button beside a row when the user swipes left on that row.
 * dispatchTouchEvent records the press point and row, and a new press while the popup is open
 * closes it. It flags a swipe once the finger moves left by more than the touch slop and
 * vertically by less than it. While that flag is set, onTouchEvent consumes the events, showing
 * the popup on each move and clearing the flag on release. The popup is built and measured once in
 * the constructor; its click goes to DeleteClickListener, which reaches the delete listener, the
 * position and the popup through the static accessors.
 */
package com.torrovik.mobileguard.toolkit.gameacc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.torrovik.mobileguard.R;

import unnamed.DeleteClickListener;
import unnamed.SwipeDeleteListener;

public class SwipeListView extends ListView{
    /**
     * Set from pointToPosition on each press; it is INVALID_POSITION (-1) when the press misses
     * every row.
     */
    private int touchedPosition;
    private View touchedView; 
    private Button deleteButton;  
    private int popupWidth;  
    private int popupHeight;  
    private LayoutInflater inflater;  
    private PopupWindow popupWindow; 
    private SwipeDeleteListener deleteListener;
    private int downX,downY,moveX,moveY;
    
    private boolean swiping ;
    private int touchSlop;
    
    
     public final void hideDeleteButton(){  
         if(popupWindow != null && popupWindow.isShowing()){  
             popupWindow.dismiss();  
         }  
     }  
       
     public final void showDeleteButton(int position){   
         //将列表位置换算为当前可见子视图的下标
         touchedView = getChildAt(position - getFirstVisiblePosition());  
         showPopup();  
     }
     
     public final void setDeleteListener(SwipeDeleteListener listener){  
         deleteListener = listener;  
     }  

     // 供外部监听器类访问的方法
     public static SwipeDeleteListener getDeleteListener(SwipeListView view) {
         return view.deleteListener;
     }

     public static int getTouchedPosition(SwipeListView view) {
         return view.touchedPosition;
     }

     public static PopupWindow getPopupWindow(SwipeListView view) {
         return view.popupWindow;
     }
    
     /** 
     * 初始化删除按钮的popupWindow并测量其大小
     */  
     public SwipeListView(Context context, AttributeSet attrs) {  
         super(context, attrs);  
         inflater = LayoutInflater.from(context);  
         
         touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
         //由于每个item的高度都一样，所以这里获取一下大小就OK了  
         View view = inflater.inflate(R.layout.delete_btn, null);  
         deleteButton = (Button) view.findViewById(R.id.id_item_btn);
         popupWindow = new PopupWindow(view,  ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);  
         // The popup is measured with UNSPECIFIED to get its natural size, and that height is used
         // to centre it on the row.
         popupWindow.getContentView().measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);  
         popupHeight = popupWindow.getContentView().getMeasuredHeight();  
         popupWidth = popupWindow.getContentView().getMeasuredWidth();  
     }  
   
     /** 
     * 显示popupWindow 
      */  
     private void showPopup(){  
         //这里是让popupWindow靠着childView的右边  
         final int[] location = new int[2];  
         touchedView.getLocationOnScreen(location);  
         popupWindow.setAnimationStyle(R.style.popwindow_delete_btn_anim_style);  
         popupWindow.update();  
         // The popup sits at the row's right edge, centred vertically. For example, a row at y=400
         // that is 120 high, with a popup 60 high, gives y = 400 + 60 − 30 = 430.
         popupWindow.showAtLocation(touchedView, Gravity.LEFT | Gravity.TOP, location[0]  
                 + touchedView.getWidth(), location[1] + touchedView.getHeight() / 2  
                 - popupHeight / 2);  
         //popupWindow按钮的事件  
         deleteButton.setOnClickListener(new DeleteClickListener(this));
     }

     @Override
     public boolean dispatchTouchEvent(MotionEvent ev) {
         
         switch (ev.getAction()) {
         case MotionEvent.ACTION_DOWN:
             downX = (int) ev.getX();
             downY = (int) ev.getY();
             // Returning false on a press makes the list ignore the rest of that gesture, so a tap
             // while the popup is open only closes it and never clicks a row.
             if(popupWindow.isShowing()){
                 hideDeleteButton();
                 return false;
             }
             touchedPosition = pointToPosition(downX, downY);
             // Recorded here so that onTouchEvent, which super calls later, can show the popup
             // beside this row.
             touchedView =  getChildAt(touchedPosition - getFirstVisiblePosition());
             break;
             
         case MotionEvent.ACTION_MOVE:
             moveX = (int)ev.getX();
             moveY = (int)ev.getY();
             int deltaX = moveX - downX; 
             int deltaY = moveY - downY;
             if(moveX < downX){
                 //这里横向滑动以后手动拦截该事件
                 if(Math.abs(deltaX) > touchSlop && Math.abs(deltaY) < touchSlop){
                     swiping = true;
                 }
               
             }
             
          break;

         default:
             break;
         }
         // Every event still goes to ListView, which delivers it to children and onTouchEvent.
         return super.dispatchTouchEvent(ev);
     }
     
     @Override
     public boolean onTouchEvent(MotionEvent ev) {
         boolean ret = true;
         int action = ev.getAction();

         // While swiping, events are consumed without reaching ListView, so the list neither
         // scrolls nor clicks a row during the swipe.
         if (swiping) {
             switch (action) {
             case MotionEvent.ACTION_UP:
                 swiping = false;
                 break;

             case MotionEvent.ACTION_MOVE:
                 // touchedView is null when the press missed every row, and showPopup needs a view
                 // to place the popup against.
                 if(touchedView != null){
                     showPopup();
                 }
                 break;

             default:
                 break;
             }

         } else {
             ret = super.onTouchEvent(ev);
         }
         
         return ret;
}

}
