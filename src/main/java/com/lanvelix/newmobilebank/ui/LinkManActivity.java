/*
 * Opens the system contact picker as soon as it is created and waits for the result. For the
 * chosen contact it reads the display name and the contact's phone numbers, and builds
 * {"data":{"RECACCNAME":name,"RECPHONE":number}}. It passes that to the task stored in
 * Parameters.taskMap under the "taskId" extra, then removes that task. Cancelling the picker just
 * closes the activity.
 */
package com.lanvelix.newmobilebank.ui;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;

import com.lanvelix.newmobilebank.common.Parameters;
import com.lanvelix.newmobilebank.common.util.LoggerUtil;
import com.garretor.bank.mobile.R;

import org.json.JSONException;
import org.json.JSONObject;

public class LinkManActivity extends com.lanvelix.newmobilebank.ui.BaseActivity {

    /**
     * Key into Parameters.taskMap for the callback that receives the picked contact. It comes from
     * the starting intent.
     */
    private String taskId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.linkman_activity);
        taskId = this.getIntent().getStringExtra("taskId");
        // The picker is launched immediately, so this screen's own layout is only briefly visible.
        this.startContactPicker();
    }

    private void startContactPicker() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setData(Contacts.CONTENT_URI);
        // Request code 1 is the only case onActivityResult handles.
        this.startActivityForResult(intent, 1);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 从联系人页面返回后，设置手势显示标识
        Parameters.userInfo.setShowGestureFlag(true);

        switch (requestCode) {
            case 1:
                // A cancelled pick returns no data. The activity then closes without calling the
                // task.
                if (data == null) {
                    finish();
                    return;
                }
                Uri contactData = data.getData();
                // Queries the picked contact's row for its display name and _ID.
                Cursor cursor = getContentResolver().query(contactData, null, null, null, null);
                try {
                    JSONObject json = new JSONObject();
                    JSONObject jsonobj = new JSONObject();
                    if (cursor.moveToFirst()) {
                        String fullName = cursor.getString(cursor.getColumnIndex(Contacts.DISPLAY_NAME));
                        String idCol = cursor.getString(cursor.getColumnIndex(Contacts._ID));
                        // Phone rows are matched by the contact's _ID, passed as a selection
                        // argument.
                        Cursor phones = getContentResolver().query(Phone.CONTENT_URI, null, Phone.CONTACT_ID + " = ?", new String[] { idCol }, null);
                        String phoneNumber = "";
                        while (phones.moveToNext()) {
                            // Each row overwrites the previous one, so with two numbers only the
                            // last row's number is returned. With none, the number stays "".
                            phoneNumber = phones.getString(phones.getColumnIndex(Phone.NUMBER));
                        }
                        phones.close();
                        jsonobj.put("RECACCNAME", fullName);
                        jsonobj.put("RECPHONE", phoneNumber);
                        json.put("data", jsonobj);
                    } else {
                        // An empty contact cursor still answers the task, with an empty name and
                        // phone.
                        jsonobj.put("RECACCNAME", "");
                        jsonobj.put("RECPHONE", "");
                        json.put("data", jsonobj);
                    }
                    // The task is called before it is removed from the map, so its entry must
                    // still be present at this point.
                    Parameters.taskMap.get(taskId).success(json);
                    Parameters.taskMap.remove(taskId);
                    finish();
                } catch (JSONException e) {
                    // On a JSON error the task is neither called nor removed, and the activity
                    // stays open.
                    LoggerUtil.exception(e);
                } finally {
                    // The contact cursor is closed on both the success and the error paths.
                    cursor.close();
                }
                break;

            default:
                break;
        }
    }

}
