package com.lanvelix.newmobilebank.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanvelix.cbframework.callback.AbstractTask;
import com.lanvelix.cbframework.callback.TaskListener;
import com.lanvelix.newmobilebank.common.Parameters;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * A page waits in Parameters.taskMap while the native dialog is open; its confirm button hands the
 * answer back to that task and drops it from the map.
 */
@RunWith(RobolectricTestRunner.class)
public class HtmlDialogTaskHandBackTest {

	@Test
	public void confirmAnswersTheWaitingTaskOnce() throws Exception {
		final List<JSONObject> answers = new ArrayList<JSONObject>();
		AbstractTask<JSONObject> task = new AbstractTask<JSONObject>() {
			@Override
			public JSONObject doTask() {
				return null;
			}
		};
		task.addTaskListener(new TaskListener<JSONObject>() {
			public void onStart() {
			}

			public void onCancel() {
			}

			public void onTimeout() {
			}

			public void onError(Exception exception) {
			}

			public void onSuccess(JSONObject result) {
				answers.add(result);
			}

			public void onComplete(int state, JSONObject result) {
			}
		});
		task.call();
		Parameters.taskMap.put(task.getTaskId(), task);

		HtmlShowDialogActivity activity = Robolectric.buildActivity(HtmlShowDialogActivity.class).get();
		activity.taskId = task.getTaskId();
		new DialogPositiveClickListener(activity).onClick(null);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(1, answers.size());
		assertEquals("true", answers.get(0).getJSONObject("data").getString("btn"));
		assertFalse(Parameters.taskMap.containsKey(task.getTaskId()));
		assertTrue(activity.isFinishing());
	}

	/** The page's two-button alert (activity.do alert): the dialog shows the page's title and text, cancel answers "false". */
	@Test
	public void pageAlertShowsThePagesTextAndCancelAnswersFalse() throws Exception {
		WebPageStage.startBank();
		try {
			WebPageStage stage = new WebPageStage();
			stage.openPage();
			stage.call("alert", new JSONObject().put("type", "2").put("log", "").put("title", "转账确认").put("content", "确认转出100.00元？"));
			HtmlShowDialogActivity dialog = WebPageStage.next(HtmlShowDialogActivity.class);
			String shown = WebPageStage.dialogText();
			assertTrue(shown, shown.contains("转账确认") && shown.contains("确认转出100.00元？"));
			WebPageStage.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消").performClick();
			WebPageStage.idle();
			assertEquals("false", stage.answers.get(0).getJSONObject("data").getString("btn"));
			assertTrue(dialog.isFinishing());
		} finally {
			WebPageStage.stopBank();
		}
	}
}
