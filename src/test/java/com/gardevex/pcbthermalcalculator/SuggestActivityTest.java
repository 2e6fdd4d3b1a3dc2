/*
 * Tests the feedback screen reached from the tools screen, against a per-test server copy whose
 * suggestions.txt the test reads back. The first test checks the empty-content toast, then that a
 * suggestion with special characters arrives intact along with the device id and contact, and that
 * both fields clear on success. The second checks that with no network, or with the server down,
 * the text stays and nothing is recorded.
 */
package com.gardevex.pcbthermalcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SuggestActivityTest {
	@Rule
	public Device.Server server = new Device.Server();
	private Activity suggest;

	@Before
	public void start() throws Exception {
		Device.fresh();
		// ToolsActivityTest's helpers open the tools screen and tap the item by its label; follow
		// then builds the screen that tap started.
		Activity tools = ToolsActivityTest.openTools();
		ToolsActivityTest.tap(tools, "意见反馈");
		suggest = Device.follow(tools);
	}

	@Test
	public void aSuggestionReachesTheServerAsSent() throws Exception {
		// A fixed device id makes the recorded line predictable.
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
		EditText content = suggest.findViewById(R.id.suggestInput);
		EditText contact = suggest.findViewById(R.id.contactInput);
		suggest.findViewById(R.id.submitButton).performClick();
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

		// The & and = in the text must reach the file unchanged, so they cannot be treated as
		// separators on the way.
		content.setText("希望增加单位 & 结果=保留两位");
		contact.setText("qq 12345");
		suggest.findViewById(R.id.submitButton).performClick();
		// Sending runs off the main thread, so the looper is pumped until the success toast
		// appears.
		Device.waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertEquals("", content.getText().toString() + contact.getText());
		// The file holds one line per suggestion, with imei, content and contact separated by
		// tabs.
		assertEquals("imei=860000000000001\tcontent=希望增加单位 & 结果=保留两位\tcontact=qq 12345\n",
				new String(Files.readAllBytes(new File(server.getRoot(), "suggestions.txt").toPath()),
						StandardCharsets.UTF_8));

		suggest.findViewById(R.id.return_bt).performClick();
		assertTrue(suggest.isFinishing());
	}

	@Test
	public void withoutNetworkOrWhenSendingFailsTheTextStays() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The original network info is kept so it can be restored for the second half of the test.
		NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		((EditText) suggest.findViewById(R.id.suggestInput)).setText("内容");
		suggest.findViewById(R.id.submitButton).performClick();
		assertEquals("网络连接失败 请检查您的网络", ShadowToast.getTextOfLatestToast());
		assertEquals("内容", ((EditText) suggest.findViewById(R.id.suggestInput)).getText().toString());
		// Nothing was sent, so the server's file was never created.
		assertTrue(!new File(server.getRoot(), "suggestions.txt").exists());

		// a network, but the server does not answer
		shadowOf(cm).setActiveNetworkInfo(network);
		server.stop();
		suggest.findViewById(R.id.submitButton).performClick();
		// With the server stopped the request fails on its thread, and the failure toast arrives
		// through the looper.
		Device.waitFor(() -> "提交失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("提交失败", ShadowToast.getTextOfLatestToast());
		assertEquals("内容", ((EditText) suggest.findViewById(R.id.suggestInput)).getText().toString());
	}
}
