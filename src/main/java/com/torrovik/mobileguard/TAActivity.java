/*
 * Builds each screen during onCreate: after the activity registers on the shared stack, it derives
 * a module name and a layout name, fills annotated fields, and loads the layout through the
 * application's LayoutLoader. All three setContentView overloads run Injector.inject and then the
 * onAfterSetContentView hook, so subclasses get that hook whenever content is set. The exit
 * methods delegate to TAApplication.exitApplication, and showProgress and hideProgress manage one
 * progress dialog under a fixed id. The connection and data handlers are empty hooks for
 * subclasses; TAApplication forwards connect and disconnect events to onConnect and onDisConnect.
 */
package com.torrovik.mobileguard;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.util.Stack;

import unnamed.ActivityStackManager;
import unnamed.ConnectionInfo;
import unnamed.DataPacket;
import unnamed.InjectInstance;
import unnamed.InjectResource;
import unnamed.Injector;

/**
 * Each activity adds itself to ActivityStackManager.activities in onCreate and removes itself in
 * finish or onDestroy. It takes its layout name from its class name and fills annotated fields through
 * reflection.
 */
public abstract class TAActivity extends Activity {

    /**
     * An empty string means not yet derived; a value given through setModuleName or setLayouName
     * before initActivity runs is kept instead.
     */
    private String moduleName = "";
    private String layouName = "";

    /**
     * Fixed id shared by showDialog, removeDialog and the case in onCreateDialog that builds the
     * progress dialog.
     */
    private final static int DIALOG_ID_PROGRESS_DEFAULT = 1526144;

    private void initActivity() {
        // The order matters: getLayouName builds on moduleName, so if it ran first with an empty
        // module name it would cache just "activity_"; resource fields are also filled before the
        // layout loads.
        getModuleName();
        getLayouName();

        initInjector();
        loadDefautLayout();
    }

    private void initInjector() {

        // 注入根据 Resources 中的 id 从 r文件注入内容如 布局
        {
            // 只有在请求 Injector 的时候 Injector才会被创建 之后以单例调用各级 Injector 中的方法
            getTAApplication().getInjector();

            Field[] fields;
            // getDeclaredFields returns only the fields declared on the runtime subclass itself,
            // not inherited ones.
            fields = this.getClass().getDeclaredFields();


            if (fields != null && fields.length > 0) {

                for (Field field : fields) {

                    if (field.isAnnotationPresent(InjectResource.class)) {

                        if (field.isAnnotationPresent(InjectResource.class)) {

                            int resid = field.getAnnotation(InjectResource.class).id();

                            try {
                                field.setAccessible(true);
                                // The resource's type name decides how it is read; a type not
                                // matched below leaves the field unchanged.
                                String tName = getResources().getResourceTypeName(resid);

                                if (tName.equalsIgnoreCase("string")) {
                                    field.set(this, this.getResources().getString(resid));
                                } else if (tName.equalsIgnoreCase("drawable")) {
                                    field.set(this, this.getResources().getDrawable(resid));
                                } else if (tName.equalsIgnoreCase("layout")) {
                                    // getLayout returns an XmlResourceParser, so the field's type
                                    // must accept that object.
                                    field.set(this, this.getResources().getLayout(resid));
                                } else if (tName.equalsIgnoreCase("array")) {
                                    // An int[] field gets an int array; every other field type
                                    // gets a String array.
                                    if (field.getType().equals(int[].class)) {
                                        field.set(this, getResources().getIntArray(resid));
                                    } else if (field.getType().equals(String[].class)) {
                                        field.set(this, getResources().getStringArray(resid));
                                    } else {
                                        field.set(this, getResources().getStringArray(resid));
                                    }
                                } else if (tName.equalsIgnoreCase("color")) {
                                    // A primitive int field gets the packed color value; any other
                                    // type gets a ColorStateList.
                                    if (field.getType().equals(int.class)) {
                                        field.set(this, getResources().getColor(resid));
                                    } else {
                                        field.set(this, getResources().getColorStateList(resid));
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                    }
                }
            }
        }

        // 为带注解的字段创建其类型的新实例
        {
            getTAApplication().getInjector();

            Field[] fields;
            fields = this.getClass().getDeclaredFields();

            if (fields != null && fields.length > 0) {
                for (Field field : fields) {

                    if (field.isAnnotationPresent(InjectInstance.class)) {

                        try {
                            field.setAccessible(true);
                            // newInstance needs an accessible no-argument constructor on the
                            // declared type; otherwise the exception is printed and the field
                            // keeps its value.
                            field.set(this, field.getType().newInstance());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

    }

    private void loadDefautLayout() {
        try {
            String xmlName = this.layouName;
            // The id is looked up by the derived name; if the lookup or setContentView throws, the
            // exception is printed and onCreate carries on without this layout.
            int layouId = (getTAApplication().getLayoutLoader().getLayoutId(xmlName));
            this.setContentView(layouId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void notifiyApplicationActivityCreated() {

    }

    private void notifiyApplicationActivityCreating() {

    }

    /**
     * false makes exitApplication end the process with System.exit, while exitAppToBackground
     * passes true, which leaves the process running.
     */
    public void exitApp() {
        getTAApplication().exitApplication(false);
    }

    public void exitApp(Boolean nomalExit) {
        getTAApplication().exitApplication(nomalExit);
    }

    public void exitAppToBackground() {
        getTAApplication().exitApplication(true);
    }

    @Override
    public void finish() {
        // This makes sure ActivityStackManager.instance exists before the static activities stack
        // is changed.
        getTAApplication().getActivityStack();
        if (this != null) {
            ActivityStackManager.activities.remove(this);
        }
        super.finish();
    }

    public String getLayouName() {

        String temp = this.layouName;
        // A null or empty name becomes "activity_" plus the module name, for example
        // "activity_mobileguard", and is cached.
        if (this.layouName == null || this.layouName.equalsIgnoreCase("")) {
            temp = "activity_"
                    + this.moduleName;
            this.layouName = temp;
        }

        return temp;
    }

    /**
     * The last 8 characters, the length of "Activity", are dropped, then the last dotted segment
     * is lowercased. For example, com.torrovik.mobileguard.MobileGuardActivity gives "mobileguard".
     * Names that do not end in "Activity" still lose 8 characters.
     */
    public String getModuleName() {

        String temp = this.moduleName;

        if (this.moduleName == null || this.moduleName.equalsIgnoreCase("")) {

            String oldName = this.getClass().getName().substring(0,
                    this.getClass().getName().length() - 8);

            String regex = "\\.";
            String[] tmpName = oldName.split(regex);

            temp = tmpName[tmpName.length - 1].toLowerCase();

            this.moduleName = temp;
        }

        return temp;
    }

    public TAApplication getTAApplication() {
        return ((TAApplication) getApplication());
    }

    protected void hideProgress() {

        try {
            // An IllegalArgumentException from removeDialog is caught and ignored, so hideProgress
            // can be called when no progress dialog is showing.
            removeDialog(DIALOG_ID_PROGRESS_DEFAULT);
        } catch (IllegalArgumentException e) {

        }

    }

    protected void onAfterOnCreate(Bundle savedInstanceState) {
    }

    protected void onAfterSetContentView() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getTAApplication().getActivityStack();

        // The first activity created sets up the stack, and all later activities share it.
        if (ActivityStackManager.activities == null) {
            ActivityStackManager.activities = new Stack<TAActivity>();
        }

        ActivityStackManager.activities.add(this);

        // The default layout loads inside initActivity, so when it loads, onAfterSetContentView
        // runs before onAfterOnCreate.
        initActivity();

        onAfterOnCreate(savedInstanceState);

        notifiyApplicationActivityCreated();
    }

    @Override
    protected void onDestroy() {
        getTAApplication().getActivityStack();
        // If finish already removed this activity, this second removal finds nothing and changes
        // nothing.
        ActivityStackManager.activities.remove(this);
        super.onDestroy();
    }

    @Override
    protected Dialog onCreateDialog(int id) {

        Dialog dialog = null;

        switch (id) {

            // Built on the first showDialog with this id; being cancelable, it can be dismissed
            // with the back key.
            case DIALOG_ID_PROGRESS_DEFAULT:
                ProgressDialog progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("正在加载...");
                progressDialog.setCancelable(true);
                dialog = progressDialog;
                break;

            default:
                dialog = super.onCreateDialog(id);
                break;
        }

        return dialog;

    }

    public void onConnect(ConnectionInfo loginInfo) {
    }

    public void onDisConnect() {

    }

    public void preProcessData(DataPacket pdu) {
    }

    public void processData(DataPacket pdu) {

    }

    @Override
    public void setContentView(int layoutResID) {

        // The content is set first, then Injector.inject runs, and the hook runs last; the other
        // two overloads keep the same order.
        super.setContentView(layoutResID);

        getTAApplication().getInjector();
        Injector.inject(this);

        onAfterSetContentView();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        getTAApplication().getInjector();
        Injector.inject(this);
        onAfterSetContentView();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);

        getTAApplication().getInjector();
        Injector.inject(this);

        onAfterSetContentView();
    }

    protected void setLayouName(String layouName) {
        this.layouName = layouName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    protected void showProgress() {
        showDialog(DIALOG_ID_PROGRESS_DEFAULT);
    }
}
