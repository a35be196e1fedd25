/*
 * Saves and reads one phone number under LoginConstant.KEY_PHONE in a private SharedPreferences
 * file named by SAVEPPHONENUMBER, and shows a toast on every write and read. It extends Activity
 * to reach getSharedPreferences and a Context for Toast.
 */
package com.android.mediaplanet.login.util;

import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.android.mediaplanet.login.constant.LoginConstant;

public class SavePhoneNumber extends Activity{
	
	public static final String SAVEPPHONENUMBER= "Save_Phone_Number";
	
	//写入手机号码
	public void setPhone(String mphone){
	    SharedPreferences sp =getSharedPreferences(SAVEPPHONENUMBER, MODE_PRIVATE);
	    SharedPreferences.Editor editor = sp.edit();  
	    editor.putString(LoginConstant.KEY_PHONE,mphone);
	    editor.commit();
        Toast.makeText(this, "数据写人成功：\n" +"mphone：" + mphone, Toast.LENGTH_SHORT).show();
    }
	
//	读取手机号码
	public String getPhone(){
        SharedPreferences sp =getSharedPreferences(SAVEPPHONENUMBER, MODE_PRIVATE); 
        // Gives the empty string when nothing has been saved yet.
        String mphone = sp.getString(LoginConstant.KEY_PHONE,"");
        Toast.makeText(this, "读取数据如下：\n" +"mphone：" + mphone, Toast.LENGTH_SHORT).show();
		return mphone;
	}
}
