/*
 * Screen shown after an image upload succeeds, where the user can submit a phone number for the
 * uploaded file. The number and Common.m_Upfilename are posted to the server on a worker thread,
 * and the reply is parsed there. The outcome is passed back as a message code to m_handler, which
 * acts on the main thread. Code 1 opens CustomTelActivity, 2 shows a submit-failed toast, and 3
 * asks the user to fill in the number. The back button and the hardware back key return to
 * CameraOneActivity instead.
 */
package com.talmevo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.talmevo.custom.ButtomBarView;
import com.talmevo.tools.Common;
import com.talmevo.tools.Tools;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

//这里是上传图片成功模块
public class UpIamgeSucessActivity extends Activity implements View.OnClickListener{
	EditText m_EditPhone;
	String m_strPhone;
	String m_Json;
	String m_strReply;
	/**
	 * The handler is built with the activity, so it runs on the main thread and the worker thread
	 * can safely trigger toasts and the activity switch through SendMessage.
	 */
	Handler m_handler=new Handler(){
		public void handleMessage(Message msg){
			switch(msg.what){
			case 1://成功链接到服务器的反馈消息
				Sucess2ServerTel();
				break;
			case 2:
				Toast.makeText(getApplicationContext(), "提交号码，未成功。请您重新提交！", Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(getApplicationContext(), "请您填写好号码后。提交！", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uploadimagesucess);
		ButtomBarView BottomView=(ButtomBarView)findViewById(R.id.MainBottom);
		BottomView.SetParent(this);
		
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.uptel).setOnClickListener(this);
		
		m_EditPhone=(EditText)findViewById(R.id.phone);
		LinearLayout lineLayout=(LinearLayout)findViewById(R.id.MainBottom);
		// Same sizing as the upload-fail screen: the bottom bar is 9% of the screen height.
		lineLayout.getLayoutParams().height=(int) (Common.mScreenSize.y*0.09);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			BackToLastActivity();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back:
			BackToLastActivity();
			break;
		case R.id.uptel:
			UpTel2Server();
			break;
		}
	}

	private void BackToLastActivity() {
		Intent intentView=new Intent();
		intentView.setClass(this, CameraOneActivity.class);
		this.startActivity(intentView);
		finish();
	}

	private void UpTel2Server() {
		m_strPhone=m_EditPhone.getText().toString();
		// The placeholder text or an empty field counts as not filled in. Any other text is sent.
		if("默认手机号码".equals(m_strPhone) || m_strPhone.length() == 0){
			SendMessage(3);
		}
		else{
			Map<String,String> params = new HashMap<String, String>();
			params.put("fname", Common.m_Upfilename);
			params.put("phone", m_strPhone);
			// The request body is the string form of what Tools.getRequestData builds from the
			// file name and phone number, using utf-8.
			m_Json=Tools.getRequestData(params, "utf-8").toString();
			try{
				// Network I/O runs off the main thread. The worker sets m_strReply and then reads
				// it back in DecodeServerJSON on the same thread.
				new Thread(){
					public void run() {
						try{
							m_strReply=Tools.submitPostData("http://www.app-server.example/?a=phone", m_Json);
							DecodeServerJSON();
						}catch(Exception e){
							e.printStackTrace();
						}
					};
				}.start();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	private void DecodeServerJSON() {
		try{
			// An empty reply counts as failure and gives code 2 without parsing.
			if("".equals(m_strReply)){
				SendMessage(2);
			}
			else{
				JSONTokener jsonParser=new JSONTokener(m_strReply);
				JSONObject object=(JSONObject)jsonParser.nextValue();
				try{
					// Only a status of exactly "success" gives code 1. A missing key or any other
					// value falls to code 2.
					String strStatus = object.getString("status");//{"status":"success"} 成功
					if("success".equals(strStatus)){
						SendMessage(1);
					}
					else{
						SendMessage(2);
					}
				}catch(Exception e){
					e.printStackTrace();
					SendMessage(2);
				}
			}
		}catch(JSONException e){
			e.printStackTrace();
			SendMessage(2);
		}
	}

	private void SendMessage(int istatus) {
		// A new Message is made for each code, so two quick sends never share one object.
		Message msg=new Message();
		msg.what=istatus;
		m_handler.sendMessage(msg);
	}

	private void Sucess2ServerTel() {
		Intent intentView=new Intent();
		intentView.setClass(this, CustomTelActivity.class);
		this.startActivity(intentView);
		// Finishing keeps this screen from staying in the back stack behind CustomTelActivity.
		finish();
	}
}
