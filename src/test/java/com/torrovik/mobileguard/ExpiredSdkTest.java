package com.torrovik.mobileguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torrovik.mobileguard.permissionlib.SecurityApplication;
import com.torrovik.mobileguard.tmsecure.common.ManagerCreator;
import com.torrovik.mobileguard.tmsecure.module.phoneservice.IpDialManager;
import com.torrovik.mobileguard.tmsecure.module.phoneservice.IpDialManagerSetting;
import com.torrovik.mobileguard.tmsecure.module.phoneservice.LocationManager;
import com.torrovik.mobileguard.tmsecure.module.phoneservice.UsefulNumberManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AreaDatabase;

/**
 * The security SDK's licence has expired: number location, IP dial and useful numbers answer
 * nothing, though the area database knows the number's area and an IP prefix is set.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpiredSdkTest {

    @Test
    public void phoneServicesAnswerNothingWhileExpired() {
        SecurityApplication.getInstance().initPermission(RuntimeEnvironment.getApplication());
        AreaDatabase.getInstance(RuntimeEnvironment.getApplication()).db.execSQL(
                "insert into llcx values ('北京','北京','10','CMCC','szx_card','CXLL','10086')");

        assertEquals("", ManagerCreator.getManager(LocationManager.class).getLocation("01012345678"));
        assertTrue(ManagerCreator.getManager(LocationManager.class).getProvinceNameList().isEmpty());

        IpDialManager ipDial = ManagerCreator.getManager(IpDialManager.class);
        IpDialManagerSetting setting = new IpDialManagerSetting();
        setting.ipHeader = "17951";
        setting.ipDialMode = 1;
        ipDial.setIpDialSetting(setting);
        assertEquals("01012345678", ipDial.getDialPhoneNumber("01012345678"));
        assertEquals(null, ipDial.getIpDialSetting().ipHeader);

        assertTrue(ManagerCreator.getManager(UsefulNumberManager.class).getAllYellowNumbers().isEmpty());
    }
}
