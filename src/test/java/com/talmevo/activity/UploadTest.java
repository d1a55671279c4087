/*
 * Runs the upload path end to end against an AppServer on a free local port. The photo reaches the
 * server, and the phone form files the number under the returned name. The fail screen and the
 * form's warnings are checked too.
 */
package com.talmevo.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.talmevo.tools.Common;
import com.talmevo.tools.Define;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.AppServer;

@RunWith(RobolectricTestRunner.class)
public class UploadTest {
	AppServer m_Server;

	@Before
	public void Start() throws Exception {
		AppPath.Mount();
		// Port 0 picks a free port, and the proxy properties send the app's plain HTTP requests
		// there whatever host it names.
		m_Server = new AppServer(0);
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", String.valueOf(m_Server.GetPort()));
	}

	@After
	public void Stop() {
		m_Server.Stop();
		// Cleared so that later tests in the same JVM connect directly.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	@Test
	public void uploadPhoneFormAndCallRunThroughToTheDialer() throws Exception {
		AppPath.Capture().findViewById(R.id.btn_camera_upload).performClick();
		// AwaitNext polls until the result screen has been started.
		UpIamgeSucessActivity form = (UpIamgeSucessActivity) AppPath.AwaitNext();
		// The server kept the bytes under the name it replied with, and they must match the saved
		// photo.
		assertArrayEquals(Files.readAllBytes(Paths.get(Define.strCameraPic)), m_Server.m_Photos.get(Common.m_Upfilename));

		((EditText) form.findViewById(R.id.phone)).setText("13800000000");
		form.findViewById(R.id.uptel).performClick();
		CustomTelActivity tel = (CustomTelActivity) AppPath.AwaitNext();
		assertEquals("13800000000", m_Server.m_Phones.get(Common.m_Upfilename));

		tel.findViewById(R.id.callTel).performClick();
		AppPath.AssertCalled("tel:4000123456");
		tel.findViewById(R.id.back).performClick();
		assertTrue(AppPath.Next() instanceof MainActivity);
	}

	@Test
	public void unreachableServerOpensFailScreenWhoseButtonsWork() throws Exception {
		// Stopping the server first makes the connection fail, which leads to the fail screen.
		m_Server.Stop();
		AppPath.Capture().findViewById(R.id.btn_camera_upload).performClick();
		UpIamgeFailActivity fail = (UpIamgeFailActivity) AppPath.AwaitNext();
		fail.findViewById(R.id.rephotograph).performClick();
		assertTrue(AppPath.Next() instanceof CameraActivity);
		fail.findViewById(R.id.back).performClick();
		assertTrue(AppPath.Next() instanceof CameraOneActivity);
	}

	@Test
	public void phoneFormWarnsOnDefaultTextAndFailedReply() throws Exception {
		// This is a name the server never stored, so its phone check answers fail.
		Common.m_Upfilename = "unknown.jpg";
		UpIamgeSucessActivity form = Robolectric.buildActivity(UpIamgeSucessActivity.class).setup().get();
		// The phone field still holds its default text here.
		form.findViewById(R.id.uptel).performClick();
		AppPath.Await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("请您填写好号码后。提交！", ShadowToast.getTextOfLatestToast());

		ShadowToast.reset();
		((EditText) form.findViewById(R.id.phone)).setText("13800000000");
		form.findViewById(R.id.uptel).performClick();
		// Await lets the reply come back before the toast is read.
		AppPath.Await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("提交号码，未成功。请您重新提交！", ShadowToast.getTextOfLatestToast());
		assertTrue(m_Server.m_Phones.isEmpty());
		assertNull(AppPath.Started());
	}
}
